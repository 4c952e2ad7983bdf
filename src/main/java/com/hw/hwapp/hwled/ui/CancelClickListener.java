/*
 * Dialog button listener that cancels the dialog it is attached to, whatever button index arrives
 * in which.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class CancelClickListener implements
		android.content.DialogInterface.OnClickListener {

	final ToolboxFragment fragment;

	CancelClickListener(ToolboxFragment toolboxFragment) {
		super();
		fragment = toolboxFragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
