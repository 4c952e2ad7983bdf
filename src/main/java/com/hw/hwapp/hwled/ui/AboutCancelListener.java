package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class AboutCancelListener implements DialogInterface.OnClickListener{
    final AboutProduct_1Activity owner;
    AboutCancelListener(AboutProduct_1Activity activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Whatever the class name says, this click starts the update through updateChecker.
        owner.updateChecker.startUpdate();
    }
}
