/*
 * Click listener that clears the timed power on and off window of the current screen and then
 * sends that setting. It nulls both time fields on the shared application state and registers the
 * activity's receiver for the send broadcast action. It then starts a send of only the time
 * open/close command.
 */
package com.hw.hwapp.hwled.ui;

import android.content.IntentFilter;
import android.view.View;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.exportFormat.ExportDataInterface;
import com.hw.hwapp.hwled.receiver.SendBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

final class ClearTimeClickListener implements android.view.View.OnClickListener {

	final ScreenOnOffActivity activity;

	ClearTimeClickListener(ScreenOnOffActivity screenOnOffActivity) {
		super();
		activity = screenOnOffActivity;
	}

	public final void onClick(View view) {
		STRU_SCREEN stru_screen = ((LedApplication) activity.getApplication()).ledData.currentState.currentScreen;

		stru_screen.timeStartTime = null;
		stru_screen.timeStopTime = null;
		// Registration comes before startSend, so the receiver is already listening under this
		// action when the send begins.
		activity.registerReceiver(activity.receiver, new IntentFilter(
				"com.hw.hwapp.hwled.sendBroadcast"));
		// This is the same single command TimeOpenClickListener sends after filling the window in.
		List enumList = new ArrayList();
		enumList.add(ExportDataInterface.CmdTypeEnum.CmdTypeTimeOpenClose);
		((SendBroadcastReceiver) activity.receiver).startSend(activity,
				enumList, null, 0);
	}
}
