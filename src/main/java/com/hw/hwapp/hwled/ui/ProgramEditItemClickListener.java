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
		intent.setClass(activity.c(), AddProgramActivity.class);
		// Passes the id of the currently selected screen.
		intent.putExtra("ScreenId",
				((LedApplication) activity.c().getApplication()).ledData.selection.screen.screenId);

		// The row after the last line is the trailing extra row, so it is sent as -1. Other rows
		// pass their line index.
		if (position >= activity.program.lines.size()) {
			intent.putExtra("nLineNo", -1);
		} else {
			intent.putExtra("nLineNo", position);
		}
		activity.b(intent);
	}
}
