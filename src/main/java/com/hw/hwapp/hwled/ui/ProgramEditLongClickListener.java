/*
 * Records the long-pressed row position in selectedPos and returns false, so the long press is not
 * consumed and later long-click handling still runs.
 */
package com.hw.hwapp.hwled.ui;

import android.view.View;
import android.widget.AdapterView;

final class ProgramEditLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

	final ProgramEditActivity activity;

	ProgramEditLongClickListener(ProgramEditActivity programEditActivity) {
		super();
		activity = programEditActivity;
	}

	public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
		activity.selectedPos = position;
		return false;
	}
}
