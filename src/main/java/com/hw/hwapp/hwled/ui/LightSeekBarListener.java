/*
 * Copies each seek bar change, whether made by the user or by code, into the activity's light
 * field and shows it after the CurrentLight label; the touch callbacks do nothing.
 */
package com.hw.hwapp.hwled.ui;

import android.widget.SeekBar;

import com.hw.hwapp.hwled.R;

final class LightSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final LightAdjustActivity activity;
	
	LightSeekBarListener(LightAdjustActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.light = progress;
		activity.currentLightText.setText(
				activity.getResources().getString(R.string.CurrentLight) + activity.light);						
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
