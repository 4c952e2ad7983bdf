/*
 * Handler that closes its LightAdjustActivity when it receives a message whose what code is 1;
 * every message, including that one, is then passed to the base handling.
 */
package com.hw.hwapp.hwled.ui;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler {
	final LightAdjustActivity activity;
	
	FinishHandler(LightAdjustActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1)
			activity.finish();
		
		super.handleMessage(msg);
	}	
}
