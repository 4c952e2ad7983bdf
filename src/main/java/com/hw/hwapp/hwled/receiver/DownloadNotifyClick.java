/*
 * Opens the system downloads list in a new task when the user taps a download notification, and
 * ignores any other action.
 */
package com.hw.hwapp.hwled.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadNotifyClick extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		long downloadId = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		String action = intent.getAction();
		if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
			Intent viewDownloadIntent = new Intent(
					DownloadManager.ACTION_VIEW_DOWNLOADS);
			// A receiver has no activity task of its own, so starting an activity from here needs
			// FLAG_ACTIVITY_NEW_TASK.
			viewDownloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(viewDownloadIntent);
		}
	}
}
