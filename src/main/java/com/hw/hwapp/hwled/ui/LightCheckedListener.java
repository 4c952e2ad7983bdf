/*
 * Checking the box marks the light value invalid on the activity and disables the brightness seek
 * bar; unchecking re-enables it.
 */
package com.hw.hwapp.hwled.ui;

import android.widget.CompoundButton;

final class LightCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final LightAdjustActivity activity;
	
	LightCheckedListener(LightAdjustActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.lightInvalid = isChecked;
		activity.lightSeekBar.setEnabled(!activity.lightInvalid);		
	}
}
