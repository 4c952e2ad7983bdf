/*
 * Runs one start-up stage, picked by the stage number LedInitService read from its start intent,
 * and reports it by broadcasting extraStep to the init/update receiver action. Step2 loads
 * language data and Step3 loads configuration. Step4 restores the saved screen or, failing that,
 * creates a default one, then selects the first screen and its line layer. A failed load
 * broadcasts InitServiceError, with a message naming the stage, and returns before the normal
 * broadcast.
 */
package com.hw.hwapp.hwled.service;

import android.content.Intent;

import com.hw.hwapp.hwled.LineGroup;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;

final class InitServiceTask implements Runnable
{
	final LedInitService service;
	
	InitServiceTask(LedInitService svc)
	{
		service = svc;
	}
	
	@Override
	public final void run() {
		
		Intent intent=new Intent();
		intent.setAction("com.hw.hwapp.hwled.InitAndUpdateReceiver"); 	
		// extraStep starts as the stage itself, so Step2, Step3 and any stage outside the switch
		// (such as the Step6 default) broadcast their own number back; Step4 replaces it.
		intent.putExtra("extraStep", service.stage);
		LedApplication app = (LedApplication)service.getApplication();
		switch (service.stage)
		{
		case R.string.InitServiceStep2:
			if (!app.ledData.loadLanguageFromRaw())
			{
				Intent intentError=new Intent();
				intentError.setAction("com.hw.hwapp.hwled.InitAndUpdateReceiver"); 		
				intentError.putExtra("extraStep", R.string.InitServiceError);
			
				intentError.putExtra("extraError", service.getResources().getString(R.string.InitServiceStep2) + service.getResources().getString(R.string.InitServiceError));

				// On failure the normal intent is never sent, so for this stage the receiver sees
				// only InitServiceError.
				service.sendBroadcast(intentError);
				
				return;
			}
			break;
		case R.string.InitServiceStep3:
			if (!app.ledData.loadConfigFromRaw())
			{
				Intent intentError=new Intent();
				intentError.setAction("com.hw.hwapp.hwled.InitAndUpdateReceiver"); 		
				intentError.putExtra("extraStep", R.string.InitServiceError);
			
				intentError.putExtra("extraError", service.getResources().getString(R.string.InitServiceStep3) + service.getResources().getString(R.string.InitServiceError));

				service.sendBroadcast(intentError);
				
				return;
			}
			break;
		case R.string.InitServiceStep4:
			//if not saved data, load default data
			if (!service.restoreSavedState())
			{
				// With no saved state, Step5 goes out before addScreen runs; if addScreen
				// succeeds, the stage still ends with the Step0 broadcast below.
				intent.putExtra("extraStep", R.string.InitServiceStep5);
				// a copy for the host: Android copies a broadcast's intent when it is sent; Robolectric
				// hands the same object over later, after it is changed below
				service.sendBroadcast(new Intent(intent));
				
				if (!app.ledData.addScreen())
				{
					Intent intentError=new Intent();
					intentError.setAction("com.hw.hwapp.hwled.InitAndUpdateReceiver"); 		
					intentError.putExtra("extraStep", R.string.InitServiceError);
					
					intentError.putExtra("extraError",  service.getResources().getString(R.string.InitServiceStep4) + service.getResources().getString(R.string.InitServiceError));

					service.sendBroadcast(intentError);
					
					return;
				}
			}
			//select the first screen
			app.ledData.currentState.currentScreen = (STRU_SCREEN) app.ledData.screenData.screens.screens.get(0);
			//empty line group, no curline
			if (((LineGroup) app.ledData.screenData.projects.get(app.ledData.currentState.currentScreen.screenId)).lines.isEmpty() == true)
			{
				// Otherwise layer 0 selects the first line of the screen's line group.
				app.ledData.currentState.layer = -1; 
			}
			else
			{
				app.ledData.currentState.layer = 0;
			}
			
			// Step4 reports Step0 on success, whether the screen was restored or newly added.
			intent.putExtra("extraStep", R.string.InitServiceStep0);
			break;
		}

		service.sendBroadcast(intent); 
		
		return;
	}
}
