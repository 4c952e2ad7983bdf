/*
 * Handler that turns result codes posted to it into feedback on the toolbox fragment. Codes 264
 * and 265 close the progress dialog and toast the newest-version or error text. Code 257 asks the
 * fragment to show its update dialog, and 259 toasts an update failure.
 */
package com.hw.hwapp.hwled.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hw.hwapp.hwled.R;

final class ToolboxHandler extends Handler {

	final ToolboxFragment fragment;

	ToolboxHandler(ToolboxFragment toolboxFragment) {
		super();
		fragment = toolboxFragment;
	}

	/**
	 * 264 and 265 need progressDialog to be set, and they null it after dismissing.
	 */
	public final void handleMessage(Message message) {

		// Codes other than these four are ignored. The toasts go through getActivity(), so the
		// fragment must still be attached when such a message arrives.
		switch (message.what) {
		case 264:
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
			Toast.makeText(fragment.getActivity().getApplicationContext(),
					R.string.CheckUpdateNewestVersion, Toast.LENGTH_LONG).show();
			break;
		case 265:
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
			Toast.makeText(fragment.getActivity().getApplicationContext(),
					R.string.CheckUpdateError, Toast.LENGTH_LONG).show();
			break;
		case 257:
			fragment.showUpdateDialog();
			break;
		case 259:
			Toast.makeText(fragment.getActivity().getApplicationContext(),
					R.string.VersionUpdatingFail2, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
