/*
 * Click listener that finishes the screen on/off activity, closing it without sending anything.
 */
package com.hw.hwapp.hwled.ui;

import android.view.View;

final class ScreenOnOffCloseListener implements android.view.View.OnClickListener {

	final ScreenOnOffActivity activity;

	ScreenOnOffCloseListener(ScreenOnOffActivity screenOnOffActivity) {
		super();
		activity = screenOnOffActivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
