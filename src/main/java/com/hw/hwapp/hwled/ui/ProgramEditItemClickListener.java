/*
 * Opens the add-program screen for a tapped row of the program list, passing the current screen id
 * and the row's line number.
 */
package com.hw.hwapp.hwled.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hw.hwapp.hwled.application.LedApplication;

final class ProgramEditItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final ProgramEditActivity activity;

	ProgramEditItemClickListener(ProgramEditActivity programEditActivity) {
		super();
		activity = programEditActivity;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {

		Intent intent = new Intent();
		intent.setClass(activity.getActivity(), AddProgramActivity.class);
		intent.putExtra("ScreenId",
				((LedApplication) activity.getActivity().getApplication()).ledData.currentState.currentScreen.screenId);

		// Rows at or past the line count are the trailing add row, so -1 is sent; with 3 lines,
		// position 3 sends -1.
		if (position >= activity.lineGroup.lines.size()) {
			intent.putExtra("nLineNo", -1);
		} else {
			intent.putExtra("nLineNo", position);
		}
		// The result comes back to ProgramEditActivity under request code 0.
		activity.startActivityForResult(intent, 0);
	}
}
