/*
 * Reacts to finished DownloadManager downloads that the application has tagged in its extraData
 * map. For a tag marked as a font download, it checks the download's status, reloads the extra
 * fonts from the app's text resources and then refreshes whichever font view is on top: the font
 * list adapter or the add-program screen's font spinner. After handling, the tag is removed,
 * except when a font download did not succeed, which returns before removal.
 */
package com.hw.hwapp.hwled.receiver;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.BaseAdapter;

import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.ui.AddProgramActivity;
import com.hw.hwapp.hwled.ui.FontDownloadActivity;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId;
        LedApplication application;
        DownloadManager manager;
        Cursor c;
        ActivityManager.RunningTaskInfo runningTaskInfo;
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            application = (LedApplication) context.getApplicationContext();
            downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // Downloads not registered in extraData are ignored, and a missing id extra reads as
            // 0.
            if (application.extraData.containsKey(Long.valueOf(downloadId))) {
                if (application.extraData.get(Long.valueOf(downloadId)) == "FontDown") {
                    manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    c = manager.query(query);
                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        // Any status but success returns early and leaves the entry in extraData. A null
                        // or empty cursor falls through and reloads anyway.
                        if (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                            c.close();
                            return;
                        }
                    }
                    if (c != null) {
                        c.close();
                    }
                    ((LedApplication) context.getApplicationContext()).textResources.refreshExtraFonts();
                    // Only the single topmost task is asked for, and its top activity decides
                    // which screen gets refreshed. If any other activity is in front, only the
                    // font reload happens.
                    runningTaskInfo = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
                    if (runningTaskInfo.topActivity.getClassName().equals(FontDownloadActivity.class.getName())) {
                        ((BaseAdapter) ((LedApplication) context.getApplicationContext()).fontDownloadActivity.fontListView.getAdapter()).notifyDataSetChanged();
                    } else if (runningTaskInfo.topActivity.getClassName().equals(AddProgramActivity.class.getName())) {
                        ((LedApplication) context.getApplicationContext()).addProgramActivity.initFontSpinner();
                    }
                }
                // This is reached for every tracked id, font or not, so each entry is dropped once
                // its download completes.
                application.extraData.remove(Long.valueOf(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)));
            }
        }
    }
}
