/*
 * Key handler for the send progress dialog: the back key ends the send through the receiver, and
 * other keys keep default handling.
 */
package com.hw.hwapp.hwled.receiver;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelKeyListener implements DialogInterface.OnKeyListener {
	final SendBroadcastReceiver receiver;
	
	CancelKeyListener(SendBroadcastReceiver rec) {
		receiver = rec;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			receiver.finishSending();
			// Returning true consumes the back key, so the dialog does not also run its own
			// cancel.
			return true;
		}
		return false;
	}
}
