/*
 * Overrides SendScreenConfigCmd.createCommands to send one packet for the current screen, with the
 * same query bytes, command code and interface flag as its parent but with app.fileHead as the
 * payload.
 */
package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;

import java.util.ArrayList;
import java.util.List;

public final class SendFileHeadCmd extends SendScreenConfigCmd {
	public final List createCommands(Context c) {
		List result = new ArrayList();
		LedApplication app = (LedApplication) c.getApplicationContext();
		// A null current screen, controller or exporter makes the chained lookups below throw
		// NullPointerException.
		STRU_SCREEN screen = app.ledData.currentState.currentScreen;
		// The payload is app.fileHead in place of the parent's encoded screen config.
		result.add(buildPacket(screen.controller.exporter.exportData.getQueryBytes(),screen.controller.exporter.exportData.getCommandCode(),screen.bInterfaceEth,app.fileHead));
		return result;}
}
