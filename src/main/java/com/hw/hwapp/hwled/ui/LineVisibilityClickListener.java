/*
 * Click listener that flips the bShow flag of one program line, in the current screen's project,
 * inside the shared application data.
 */
package com.hw.hwapp.hwled.ui;

import android.content.Context;
import android.view.View;

import com.hw.hwapp.hwled.application.LedApplication;

public final class LineVisibilityClickListener implements
		android.view.View.OnClickListener {

	final ProgramEditActivity activity;
	
	private Context context;
	/**
	 * Position of the line within that project's lines, fixed when the listener is built.
	 */
	private int index;

	public LineVisibilityClickListener(ProgramEditActivity activity,
			Context context, int index) {
		this.activity = activity;
		this.context = context;
		this.index = index;
	}

	/**
	 * The project is looked up by the current screen's screenId on every click, so the flip lands
	 * on whichever screen is current at that moment.
	 */
	@Override
	public void onClick(View view) {
		((LedApplication) context.getApplicationContext()).ledData.screenData.projects
				.get(((LedApplication) context.getApplicationContext()).ledData.currentState.currentScreen.screenId).lines
				.get(index).bShow = !((LedApplication) context
				.getApplicationContext()).ledData.screenData.projects
				.get(((LedApplication) context.getApplicationContext()).ledData.currentState.currentScreen.screenId).lines
				.get(index).bShow;
	}

}
