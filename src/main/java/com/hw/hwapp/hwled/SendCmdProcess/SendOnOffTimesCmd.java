package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * This sends one packet whose payload is the export data's on/off time bytes. The reply goes
 * through the base one-byte acknowledgement check.
 */
public final class SendOnOffTimesCmd extends BaseSendCmdProcess {
	public final List createCommands(Context c) {
		List result = new ArrayList();
		LedApplication app = (LedApplication) c.getApplicationContext();
		STRU_SCREEN screen = app.ledData.currentState.currentScreen;
		result.add(buildPacket(screen.controller.exporter.exportData.getQueryBytes(),screen.controller.exporter.exportData.getCommandCode(),screen.bInterfaceEth,screen.controller.exporter.exportData.getOnOffTimeBytes()));
		return result;}
}
