/*
 * Keeps the light-invalid flag of the screen settings in step with a checkbox. While the flag is
 * set, it disables the brightness seek bar, so the light value cannot be moved through it.
 */
package com.hw.hwapp.hwled.ui;

import android.widget.CompoundButton;

final class LightInvalidCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final ScreenParaSettingsActivity activity;

	LightInvalidCheckListener(ScreenParaSettingsActivity screenParaSettingsActivity) {
		super();
		activity = screenParaSettingsActivity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.screenConfig.bLightInvalid = isChecked;
		if (isChecked) {
			activity.lightSeekBar.setEnabled(false);
		} else {
			activity.lightSeekBar.setEnabled(true);
		}
	}

}
