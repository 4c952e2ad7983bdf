/*
 * Copies the seek bar position into the screen's nLight and shows it in the light label, updating
 * both only when the value really changes. The touch start and stop callbacks do nothing.
 */
package com.hw.hwapp.hwled.ui;

import android.widget.SeekBar;

final class ScreenLightSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

	final ScreenParaSettingsActivity activity;

	ScreenLightSeekBarListener(ScreenParaSettingsActivity screenParaSettingsActivity) {
		super();
		activity = screenParaSettingsActivity;
	}

	public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
		if (activity.screenConfig.nLight != i) {
			activity.screenConfig.nLight = i;
			activity.lightTextView.setText(String.format("%d", i));
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
