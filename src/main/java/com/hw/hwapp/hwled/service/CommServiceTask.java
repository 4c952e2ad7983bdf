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
		
		LedApplication mApp = (LedApplication)LedCommService.appContext.getApplicationContext();
		STRU_SCREEN currentScreen = mApp.ledData.currentState.currentScreen;
	
		service.startCode = 0x1771;
		currentScreen.controller.exporter.exportData.setup(LedCommService.appContext, service.cmdType);
		currentScreen.controller.exporter.exportData.getSendProcess().setQueryMode(service.hasNextStage);

		if (service.running==true)
		{
			service.dataList = currentScreen.controller.exporter.exportData.getSendProcess().createCommands(LedCommService.appContext);
			service.dataType = currentScreen.controller.exporter.exportData.getSendProcess().getWaitTime();
			service.itemCount = currentScreen.controller.exporter.exportData.getSendProcess().getTimeout();
		
			if (service.running==true)
			{
				LedCommService.controller.configure(service.dataList, service.startCode, service.itemCount, service.dataType);
				LedCommService.controller.startSending();
				service.running = false;

				service.running = false;
			}
		}
	}
}
