/*
 * Dialog button handler that ends the whole send on the owning SendBroadcastReceiver when the
 * cancel button is pressed.
 */
package com.hw.hwapp.hwled.receiver;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final SendBroadcastReceiver receiver;
	
	CancelClickListener(SendBroadcastReceiver rec) {
		receiver = rec;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		receiver.finishSending();
	}
}
