package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;

import java.util.ArrayList;
import java.util.List;

public final class SendBrightnessCmd extends BaseSendCmdProcess {

	public List createCommands(Context c) {
		List result = new ArrayList();
		LedApplication app = (LedApplication) c.getApplicationContext();
		STRU_SCREEN screen = app.ledData.currentState.currentScreen;
		// The payload is the export data's brightness bytes. The query bytes,
		// command code and interface flag come from the current screen, as in every command here.
		result.add(buildPacket(screen.controller.exporter.exportData.getQueryBytes(),screen.controller.exporter.exportData.getCommandCode(),screen.bInterfaceEth,screen.controller.exporter.exportData.getBrightnessBytes()));
		return result;
	}
}
