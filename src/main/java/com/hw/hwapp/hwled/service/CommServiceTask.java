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
		STRU_SCREEN currentScreen = mApp.ledData.programState.currentScreen;
	
		service.startCode = 0x1771;
		currentScreen.program.exporter.exportHelper.prepare(LedCommService.appContext, service.cmdType);
		currentScreen.program.exporter.exportHelper.getWriter().setNextStage(service.hasNextStage);

		if (service.running==true)
		{
			service.dataList = currentScreen.program.exporter.exportHelper.getWriter().buildDataList(LedCommService.appContext);
			service.dataType = currentScreen.program.exporter.exportHelper.getWriter().getDataType();
			service.itemCount = currentScreen.program.exporter.exportHelper.getWriter().getItemCount();
		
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
