/*
 * Dialog click listener that dismisses the dialog whichever button was pressed.
 */
package com.hw.hwapp.hwled;

import android.content.DialogInterface;

 final class DialogDismissListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
