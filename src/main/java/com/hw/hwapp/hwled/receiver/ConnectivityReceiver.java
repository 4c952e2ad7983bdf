package com.hw.hwapp.hwled.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Waits for a connectivity change while a send is held back, and starts the pending commands once
 * the controller's Wi-Fi is reached.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	final SendBroadcastReceiver receiver;
	
	ConnectivityReceiver(SendBroadcastReceiver rec) {
		receiver = rec;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (receiver.udpSender != null && receiver.udpSender.tryWifiConnect() == 1
				&& receiver.udpSender.openSocket()) {
			receiver.context.unregisterReceiver(this);
			receiver.sendNextCommand();
		}
	}
}
