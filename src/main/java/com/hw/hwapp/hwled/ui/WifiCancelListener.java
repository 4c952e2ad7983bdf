/*
 * Cancel button of a Wi-Fi setting dialog: only dismisses the dialog, without calling back into
 * the activity.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class WifiCancelListener implements DialogInterface.OnClickListener{
    final WifiSettingActivity activity;

    WifiCancelListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
