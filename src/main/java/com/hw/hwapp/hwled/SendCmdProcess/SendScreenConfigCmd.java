package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is not final, so SendFileHeadCmd can extend it. The payload is the screen config
 * encoded for the current screenId.
 */
public class SendScreenConfigCmd extends BaseSendCmdProcess {
	
	
	public List createCommands(Context c) {
		List result = new ArrayList();
		LedApplication app = (LedApplication) c.getApplicationContext();
		STRU_SCREEN screen = app.ledData.currentState.currentScreen;
		result.add(buildPacket(screen.controller.exporter.exportData.getQueryBytes(),screen.controller.exporter.exportData.getCommandCode(),screen.bInterfaceEth,screen.controller.exporter.exportData.encodeScreenConfig(screen.screenId)));
		return result;}
}
