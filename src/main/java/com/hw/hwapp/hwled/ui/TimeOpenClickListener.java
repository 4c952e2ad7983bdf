/*
 * Click listener that stores the power-on and power-off times picked in the activity on the
 * current screen, then sends them as the time open/close command. Both dates come from one
 * Calendar holding today's date, with only hour and minute replaced.
 */
package com.hw.hwapp.hwled.ui;

import android.content.IntentFilter;
import android.view.View;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.exportFormat.ExportDataInterface;
import com.hw.hwapp.hwled.receiver.SendBroadcastReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class TimeOpenClickListener implements android.view.View.OnClickListener {

	final ScreenOnOffActivity activity;

	TimeOpenClickListener(ScreenOnOffActivity screenOnOffActivity) {
		super();
		activity = screenOnOffActivity;
	}

	public final void onClick(View view) {
		STRU_SCREEN stru_screen = ((LedApplication) activity.getApplication()).ledData.currentState.currentScreen;
		Calendar calendar = Calendar.getInstance();
		// Seconds and milliseconds keep the current clock values; 07:30 picked at 12:05:41 gives
		// 07:30:41 today.
		calendar.set(Calendar.HOUR_OF_DAY, activity.powerOnPicker.getCurrentHour());
		calendar.set(Calendar.MINUTE, activity.powerOnPicker.getCurrentMinute());
		stru_screen.timeStartTime = new Date(calendar.getTimeInMillis());

		// The same Calendar is reused, so the stop time shares the start time's date and seconds.
		calendar.set(Calendar.HOUR_OF_DAY, activity.powerOffPicker.getCurrentHour());
		calendar.set(Calendar.MINUTE, activity.powerOffPicker.getCurrentMinute());
		stru_screen.timeStopTime = new Date(calendar.getTimeInMillis());

		activity.registerReceiver(activity.receiver, new IntentFilter(
				"com.hw.hwapp.hwled.sendBroadcast"));
		List enumList = new ArrayList();
		enumList.add(ExportDataInterface.CmdTypeEnum.CmdTypeTimeOpenClose);
		((SendBroadcastReceiver) activity.receiver).startSend(activity,
				enumList, null, 0);
	}
}
