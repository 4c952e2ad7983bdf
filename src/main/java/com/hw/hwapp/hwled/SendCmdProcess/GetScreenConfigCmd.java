package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;

import java.util.ArrayList;
import java.util.List;

public final class GetScreenConfigCmd extends BaseSendCmdProcess {

	public List createCommands(Context c) {
		List result = new ArrayList();
		LedApplication app = (LedApplication) c.getApplicationContext();
		STRU_SCREEN screen = app.ledData.lineLoader.currentScreen;
		// The payload is the export data's fixed code. The query bytes, command code and interface
		// flag come from the current screen, as in every command here.
		result.add(buildPacket(screen.cardParam.exportInfo.exportData.getQueryBytes(),screen.cardParam.exportInfo.exportData.getCommandCode(),screen.bInterfaceEth,screen.cardParam.exportInfo.exportData.getFixedCode()));
		return result;
	}
}
