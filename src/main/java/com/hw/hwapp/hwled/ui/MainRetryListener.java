/*
 * Retry button of a main-activity dialog: dismisses it and posts message code 260 to the
 * activity's dialogHandler, which carries the flow on from there.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;
import android.os.Message;

final class MainRetryListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    MainRetryListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        Message msg1 = new Message();
        msg1.what = 260;
        activity.dialogHandler.sendMessage(msg1);
    }
}
