/*
 * Click listener that closes the LightAdjustActivity it was built with by calling finish on any
 * click.
 */
package com.hw.hwapp.hwled.ui;

import android.view.View;

final class CloseOnClickListener implements View.OnClickListener {
	final LightAdjustActivity activity;
	
	CloseOnClickListener(LightAdjustActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
