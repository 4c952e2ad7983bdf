package com.hw.hwapp.hwled.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hw.hwapp.hwled.R;

final class AboutProductHandler extends Handler {

	final AboutProduct_1Activity activity;

	AboutProductHandler(AboutProduct_1Activity aboutProduct_1Activity) {
		super();
		activity = aboutProduct_1Activity;
	}

	/**
	 * 264 and 265 need progressDialog to be set, and they null it after dismissing. 257 opens the
	 * update dialog, 259 only shows a toast, and other codes are ignored.
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 264:
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
			Toast.makeText(activity.getApplicationContext(),
					R.string.CheckUpdateNewestVersion, Toast.LENGTH_LONG).show();
			break;
		case 265:
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
			Toast.makeText(activity.getApplicationContext(),
					R.string.CheckUpdateError, Toast.LENGTH_LONG).show();
			break;
		case 257:
			activity.showUpdateDialog();
			break;
		case 259:
			Toast.makeText(activity.getApplicationContext(),
					R.string.VersionUpdatingFail2, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
