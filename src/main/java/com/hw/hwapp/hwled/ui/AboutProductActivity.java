/*
 * Shows the installed app version after "Ver:" and wires the back button to AboutFinishListener.
 */
package com.hw.hwapp.hwled.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.hw.hwapp.hwled.R;

public class AboutProductActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutproduct);
		
		PackageManager pm  = getPackageManager();
  		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		TextView tv = (TextView)findViewById(R.id.aboutProductVersion);
		StringBuilder sb = new StringBuilder("Ver:");
		sb.append(pi==null ? "1.0.0.0" : pi.versionName);
		tv.setText(sb.toString());
		
		Button btnBack = (Button)findViewById(R.id.aboutProductButtonBack);
		btnBack.setOnClickListener(new AboutFinishListener(this));
	}

}
