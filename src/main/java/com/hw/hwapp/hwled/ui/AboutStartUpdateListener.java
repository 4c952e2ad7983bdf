/*
 * Answers the confirm button of the About screen's update dialog. Unlike AboutSkipUpdateListener,
 * it neither dismisses the dialog itself nor posts to the handler.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class AboutStartUpdateListener implements DialogInterface.OnClickListener{
    final AboutProduct_1Activity owner;
    AboutStartUpdateListener(AboutProduct_1Activity activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts the update through updateChecker.
        owner.updateChecker.startUpdate();
    }
}
