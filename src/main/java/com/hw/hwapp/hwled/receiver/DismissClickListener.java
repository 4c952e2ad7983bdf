/*
 * Button handler that only closes the dialog it belongs to, leaving the receiver and any send
 * state as they are.
 */
package com.hw.hwapp.hwled.receiver;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final SendBroadcastReceiver receiver;
	
	DismissClickListener(SendBroadcastReceiver rec) {
		receiver = rec;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
