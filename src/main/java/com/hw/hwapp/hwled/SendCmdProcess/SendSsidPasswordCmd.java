/*
 * Sends one packet whose payload is whatever getFileDataBytes returns from the current screen's
 * export data, read when the commands are built. The base one-byte acknowledgement check parses
 * the reply.
 */
package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;

import java.util.ArrayList;
import java.util.List;

public final class SendSsidPasswordCmd extends BaseSendCmdProcess {
	
	public int getTimeout() {
		return 1*1000;
	}
	
	public final List createCommands(Context c) {
		List result = new ArrayList();
		LedApplication app = (LedApplication) c.getApplicationContext();
		STRU_SCREEN screen = app.ledData.currentState.currentScreen;
		result.add(buildPacket(screen.controller.exporter.exportData.getQueryBytes(),screen.controller.exporter.exportData.getCommandCode(),screen.bInterfaceEth,screen.controller.exporter.exportData.getFileDataBytes()));
		return result;
	}
}
