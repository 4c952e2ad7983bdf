/*
 * Checks the screen's line count as the user types it, and either stores it or puts the old value
 * back in the field. onTextChanged parses the text and checks it against an area limit looked up
 * for the module. It also checks it against the control card's dot limits, then writes nLines and
 * refreshes the height-in-dots label.
 */
package com.hw.hwapp.hwled.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.hw.hwapp.hwled.R;

final class LinesTextWatcher implements TextWatcher {

	final ScreenParaSettingsActivity activity;

	LinesTextWatcher(ScreenParaSettingsActivity screenParaSettingsActivity) {
		super();
		activity = screenParaSettingsActivity;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		int lines;
		// An empty field counts as 1, and values below 1 are raised to 1. A number too long for an
		// int puts the old value back.
		if (s.length() == 0) {
			// Empty text stores 1 without changing the field, so clearing it to retype does not
			// bounce.
			lines = 1;
		} else {
			try {
				lines = Integer.parseInt(s.toString());
			} catch (NumberFormatException e) {
				// Putting the old text back fires this watcher again with a number that parses and
				// passes, so nLines ends up unchanged.
				activity.heightEdit.setText(String.format("%d", activity.screenConfig.nLines));
				return;
			}
			lines = Math.max(lines, 1);
		}

		// The upper limit comes from screenById, keyed by the area index found for the module's
		// key; more lines than that restores nLines.
		if (((Integer) activity.screenConfig.controller.screenById
				.get(activity.dataSet.modelData.areaIndexByName.get(activity.screenConfig.module.key))).intValue() < lines) {
			activity.heightEdit.setText(String.format("%d", activity.screenConfig.nLines));
		} else {
			// f scales the card's maxDots by color count: 1 keeps it, 2 uses twoRatio, 3 uses
			// sevenRatio, and any other count keeps it.
			float f;
			if (activity.screenConfig.module.colorCount == 1) {
				f = 1.0F;
			} else if (activity.screenConfig.module.colorCount == 2) {
				f = activity.screenConfig.controller.twoRatio;
			} else if (activity.screenConfig.module.colorCount == 3) {
				f = activity.screenConfig.controller.sevenRatio;
			} else {
				f = 1.0F;
			}

			// reject sizes the control card cannot drive
			if ((int) ((float) activity.screenConfig.controller.maxDots / f) < (activity.screenConfig.module.calHeightDots / activity.screenConfig.module.colorCount)
					* activity.screenConfig.module.calWidthDots * lines
					* activity.screenConfig.nUnitPerLine
					|| activity.screenConfig.controller.maxWidthDots < activity.screenConfig.module.calWidthDots
							* activity.screenConfig.nUnitPerLine) {
				// Dots needed are (calHeightDots / colorCount) * calWidthDots * lines *
				// nUnitPerLine, with the integer division first. For example, 16/1 * 32 * 2 * 4 =
				// 4096 must not exceed (int)(maxDots / f).
				activity.heightEdit.setText(String.format("%d", activity.screenConfig.nLines));
			} else {
				// The displayed height in dots is nLines * sizeY.
				activity.screenConfig.nLines = lines;
				TextView textView = (TextView) activity
						.findViewById(R.id.screenHeightDot);
				textView.setText("(" + activity.screenConfig.nLines * activity.screenConfig.module.sizeY + ")"
						+ activity.getResources().getString(R.string.ScreenDot));
			}
		}
	}
}
