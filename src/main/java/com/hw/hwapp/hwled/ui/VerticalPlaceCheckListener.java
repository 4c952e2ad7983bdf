/*
 * Copies each change of the checkbox straight into the bVerticalPlace flag of the screen settings
 * being edited, with no other effect here.
 */
package com.hw.hwapp.hwled.ui;

import android.widget.CompoundButton;

final class VerticalPlaceCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final ScreenParaSettingsActivity activity;

	VerticalPlaceCheckListener(ScreenParaSettingsActivity screenParaSettingsActivity) {
		super();
		activity = screenParaSettingsActivity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.screenConfig.bVerticalPlace = isChecked;
	}
}
