/*
 * Sends the current time as whole seconds since the fixed moment set by calendar.set. The count is
 * measured in the default time zone and packed by intToBytes.
 */
package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.LedBitmapUtils;
import com.hw.hwapp.hwled.application.LedApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SyncTimeCmd extends BaseSendCmdProcess {

	public final List createCommands(Context c) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2000, 0, 1, 0, 0, 0);
		// Each instant is divided by 1000 before the subtraction, so the milliseconds that
		// calendar.set leaves unchanged drop out. A moment one day past the reference gives 86400.
		int seconds = (int)((Calendar.getInstance().getTimeInMillis() / 1000) - (calendar.getTimeInMillis() / 1000));
		List result = new ArrayList();
		LedApplication app = (LedApplication) c.getApplicationContext();
		STRU_SCREEN screen = app.ledData.currentState.currentScreen;
		result.add(buildPacket(screen.controller.exporter.exportData.getQueryBytes(),screen.controller.exporter.exportData.getCommandCode(),screen.bInterfaceEth,LedBitmapUtils.intToBytes(seconds)));
		return result;
	}
}
