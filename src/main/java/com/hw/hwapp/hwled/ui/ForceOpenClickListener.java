/*
 * Click listener for the force-open button of the screen activity. It registers the activity's
 * receiver under the send broadcast action, then asks that receiver to start a send whose command
 * list holds only the force-open command.
 */
package com.hw.hwapp.hwled.ui;

import android.content.IntentFilter;
import android.view.View;

import com.hw.hwapp.hwled.exportFormat.ExportDataInterface;
import com.hw.hwapp.hwled.receiver.SendBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

final class ForceOpenClickListener implements android.view.View.OnClickListener {

	final ScreenOnOffActivity activity;

	ForceOpenClickListener(ScreenOnOffActivity screenOnOffActivity) {
		super();
		activity = screenOnOffActivity;
	}

	public final void onClick(View view) {
		activity.registerReceiver(activity.receiver, new IntentFilter(
				"com.hw.hwapp.hwled.sendBroadcast"));
		List enumList = new ArrayList();
		enumList.add(ExportDataInterface.CmdTypeEnum.CmdTypeForceOpen);
		((SendBroadcastReceiver) activity.receiver)
				.startSend(activity, enumList, null, 0);
	}
}
