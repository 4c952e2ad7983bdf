/*
 * Click listener that sends a single force-close command for the screen activity. It first
 * registers the activity's receiver for the send broadcast action, then calls startSend on that
 * same receiver with a list holding only that command.
 */
package com.hw.hwapp.hwled.ui;

import android.content.IntentFilter;
import android.view.View;

import com.hw.hwapp.hwled.exportFormat.ExportDataInterface;
import com.hw.hwapp.hwled.receiver.SendBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

final class ForceCloseClickListener implements
		android.view.View.OnClickListener {

	final ScreenOnOffActivity activity;

	ForceCloseClickListener(ScreenOnOffActivity screenOnOffActivity) {
		super();
		activity = screenOnOffActivity;
	}

	public final void onClick(View view) {
		activity.registerReceiver(activity.receiver, new IntentFilter(
				"com.hw.hwapp.hwled.sendBroadcast"));
		List enumList = new ArrayList();
		enumList.add(ExportDataInterface.CmdTypeEnum.CmdTypeForceClose);
		((SendBroadcastReceiver) activity.receiver)
				.startSend(activity, enumList, null, 0);
	}
}
