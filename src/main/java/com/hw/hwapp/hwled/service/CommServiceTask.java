/*
 * Builds and sends one command batch for the current screen. Using the command type and query flag
 * that LedCommService took from its start intent, it sets up the screen's exporter and collects
 * the commands, wait time and timeout. It then passes them, with a fixed port, to the shared UDP
 * sender.
 */
package com.hw.hwapp.hwled.service;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;

final class CommServiceTask implements Runnable
{
	final LedCommService service;
	
	CommServiceTask(LedCommService svc)
	{
		service = svc;
	}

	
	@Override
	public final void run() {
		
		LedApplication mApp = (LedApplication)LedCommService.callerContext.getApplicationContext();
		STRU_SCREEN currentScreen = mApp.ledData.currentState.currentScreen;
	
		service.port = 0x1771;
		currentScreen.controller.exporter.exportData.setup(LedCommService.callerContext, service.cmdType);
		currentScreen.controller.exporter.exportData.getSendProcess().setQueryMode(service.hasNextStage);

		// running is checked again after the commands are built, because onDestroy can clear it in
		// the meantime, and a stop between the two checks then skips sending.
		if (service.running)
		{
			service.dataList = currentScreen.controller.exporter.exportData.getSendProcess().createCommands(LedCommService.callerContext);
			service.waitTime = currentScreen.controller.exporter.exportData.getSendProcess().getWaitTime();
			service.timeout = currentScreen.controller.exporter.exportData.getSendProcess().getTimeout();
		
			if (service.running)
			{
				LedCommService.sender.configure(service.dataList, service.port, service.timeout, service.waitTime);
				LedCommService.sender.startSending();
				service.running = false;
			}
		}
	}
}
