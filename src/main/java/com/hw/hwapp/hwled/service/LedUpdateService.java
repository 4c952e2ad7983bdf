/*
 * Checks for an app update on the IntentService worker thread and broadcasts Step6, with
 * checkVersion's result as extraContinue. It uses the AppUpdater that ActivityMain.onCreate stores
 * on the application.
 */
package com.hw.hwapp.hwled.service;

import android.app.IntentService;
import android.content.Intent;

import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.application.LedApplication;

public class LedUpdateService extends IntentService {
	
	public LedUpdateService()
	{
		super("LedUpdateService");
	}

	@Override
	protected void onHandleIntent(Intent arg0) {
		
		Intent intent=new Intent();
		intent.setAction("com.hw.hwapp.hwled.InitAndUpdateReceiver"); 		
		intent.putExtra("extraStep", R.string.InitServiceStep6);
		LedApplication app = (LedApplication)getApplication();
		intent.putExtra("extraContinue", app.appUpdater.checkVersion());		
		sendBroadcast(intent);
	}

}
