/*
 * About screen with software and hardware details and an update check. onCreate shows the
 * installed version, shows the application's last message or else the current screen's controller
 * text, and wires the update button. The update flow registers the init/update receiver with the
 * update flag set. showUpdateDialog then replaces the progress dialog with an OK/Cancel prompt.
 */
package com.hw.hwapp.hwled.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.hw.hwapp.hwled.AppUpdater;
import com.hw.hwapp.hwled.Program;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.receiver.InitAndUpdateReceiver;

public class AboutProduct_1Activity extends Activity {

	ProgressDialog progressDialog = null;
	private AlertDialog updateDialog = null;
	AppUpdater updateChecker=null;
	Handler handler = new AboutProductHandler(this);
	private InitAndUpdateReceiver receiver = new InitAndUpdateReceiver();
	/**
	 * Any progress dialog is dismissed and cleared first, so the prompt does not sit over it; OK
	 * goes to the start listener and Cancel to the skip listener.
	 */
	public final void showUpdateDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(R.string.VersionUpdatingTitle);
		ad.setMessage(R.string.CheckUpdateCanUpdate);
		
		ad.setPositiveButton(android.R.string.ok, new AboutStartUpdateListener(this));
		
		ad.setNegativeButton(android.R.string.cancel, new AboutSkipUpdateListener(this));
		
		updateDialog=ad.create();
		updateDialog.show();
	}
	
	/**
	 * true is passed as the update flag, whereas ActivityMain passes false at start-up.
	 */
	public final void registerUpdateReceiver(Handler h)
	{	
		registerReceiver(receiver, new IntentFilter("com.hw.hwapp.hwled.InitAndUpdateReceiver"));
		receiver.start(this, h,true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);	
    	setContentView(R.layout.aboutproduct_1);

    	PackageManager pm  = getPackageManager();
  		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	TextView tv = (TextView)findViewById(R.id.aboutProductCurSoftVer);
    	tv.setText(pi==null ? "1.0.0.0" : pi.versionName);
    	
    	Button btnUpdate = (Button)findViewById(R.id.aboutProductSoftwareUpdate);
		btnUpdate.setOnClickListener(new AboutInitClickListener(this));
		
		Program controller = ((LedApplication)getApplication()).ledData.currentState.currentScreen.controller;
		
		tv = (TextView)findViewById(R.id.aboutProductCurHardVer);
		// A non-empty lastMessage takes precedence; otherwise the controller's fileName, colorText
		// and colorName are joined with no separator. This needs currentScreen, which init Step4
		// sets.
		tv.setText(((LedApplication)getApplication()).lastMessage.length()==0 ? controller.fileName + controller.colorText + controller.colorName : ((LedApplication)getApplication()).lastMessage);

	}

}
