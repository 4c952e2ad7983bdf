/*
 * Click listener that closes its FontDownloadActivity on any click of the view it is attached to.
 */
package com.hw.hwapp.hwled.ui;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
	final FontDownloadActivity activity;
	
	FinishOnClickListener(FontDownloadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();		
	}
}
