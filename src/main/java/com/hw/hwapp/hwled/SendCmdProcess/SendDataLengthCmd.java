package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.LedBitmapUtils;
import com.hw.hwapp.hwled.application.LedApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * This class keeps the final 10 * 1000 timeout of SendLineDataCmd. It sends app.fileData's
 * length, so fileData must be filled before commands are built.
 */
public final class SendDataLengthCmd extends SendLineDataCmd {
	@Override
	public final List createCommands(Context c) {
		List result = new ArrayList();
		LedApplication app = (LedApplication) c.getApplicationContext();
		STRU_SCREEN screen = app.ledData.currentState.currentScreen;
		result.add(buildPacket(screen.controller.exporter.exportData.getQueryBytes(),screen.controller.exporter.exportData.getCommandCode(),screen.bInterfaceEth,LedBitmapUtils.intToBytes(app.fileData.length)));
		return result;
	}
}
