/*
 * Sends one packet carrying the single payload byte 2, and the inherited one-byte acknowledgement
 * parse checks the reply.
 */
package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;

import java.util.ArrayList;
import java.util.List;

public final class SendControlCodeTwo extends BaseSendCmdProcess {

	public final List createCommands(Context c) {
		List result = new ArrayList();
		LedApplication app = (LedApplication) c.getApplicationContext();
		STRU_SCREEN screen = app.ledData.currentState.currentScreen;
		// The length field reads 1 low and 0 high, and the checksum covers the code, those two
		// bytes and this one.
		byte[] cmd = {0x2};
		result.add(buildPacket(screen.controller.exporter.exportData.getQueryBytes(),screen.controller.exporter.exportData.getCommandCode(),screen.bInterfaceEth,cmd));
		return result;}
}
