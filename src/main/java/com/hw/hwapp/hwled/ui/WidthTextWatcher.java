package com.hw.hwapp.hwled.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.hw.hwapp.hwled.R;

final class WidthTextWatcher implements TextWatcher {

	final ScreenParaSettingsActivity activity;

	WidthTextWatcher(ScreenParaSettingsActivity screenParaSettingsActivity) {
		super();
		activity = screenParaSettingsActivity;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	/**
	 * Same rules as the lines watcher, applied to units per line against the current nLines.
	 */
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		float f = 1.0F;
		int units;
		if (s.length() == 0) {
			units = 1;
		} else {
			try {
				units = Integer.parseInt(s.toString());
			} catch (NumberFormatException e) {
				// more digits than an int holds: far beyond any card, so the old value goes back
				activity.widthEdit.setText(String.format("%d", activity.screenConfig.nUnitPerLine));
				return;
			}
			units = Math.max(units, 1);
		}
		// A colour mode outside 1 to 3 keeps f at 1.
		if (activity.screenConfig.module.colorCount == 1) {
			f = 1.0F;
		} else if (activity.screenConfig.module.colorCount == 2) {
			f = activity.screenConfig.controller.twoRatio;
		} else if (activity.screenConfig.module.colorCount == 3) {
			f = activity.screenConfig.controller.sevenRatio;
		}

		// reject sizes the control card cannot drive
		if ((int) ((float) activity.screenConfig.controller.maxDots / f) < (activity.screenConfig.module.calHeightDots / activity.screenConfig.module.colorCount)
				* activity.screenConfig.module.calWidthDots * activity.screenConfig.nLines * units
				|| activity.screenConfig.controller.maxWidthDots < activity.screenConfig.module.calWidthDots * units) {
			// Reached when the dots needed exceed (int)(controller.maxDots / f), or when calWidthDots *
			// units exceeds controller.maxWidthDots. Dots needed are (calHeightDots / colorCount) * calWidthDots *
			// nLines * units, with integer division. For example, 32/2 * 64 * 2 * 3 = 6144.
			activity.widthEdit.setText(String.format("%d", activity.screenConfig.nUnitPerLine));
		} else {
			activity.screenConfig.nUnitPerLine = units;
			TextView textView = (TextView) activity
					.findViewById(R.id.screenWidthDot);
			textView.setText("(" + activity.screenConfig.nUnitPerLine * activity.screenConfig.module.sizeX + ")"
					+ activity.getResources().getString(R.string.ScreenDot));
		}
	}

}
