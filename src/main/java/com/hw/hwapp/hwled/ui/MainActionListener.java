package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class MainActionListener implements DialogInterface.OnClickListener{

    final ActivityMain activity;

    MainActionListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Starts the update through the activity's appUpdater when the button is pressed.
        activity.appUpdater.startUpdate();
    }
}
