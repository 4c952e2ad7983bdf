/*
 * Dialog button listener that only dismisses the dialog whose button was pressed;
 * TimeSetClickListener uses it for the cancel button of its size-error alert.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final TimeSetClickListener owner;
	
	DismissDialogListener(TimeSetClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    }
}
