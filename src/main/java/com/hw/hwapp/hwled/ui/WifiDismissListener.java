/*
 * Button handler for a Wi-Fi setting dialog: closes the dialog on click and calls nothing on the
 * activity.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class WifiDismissListener implements DialogInterface.OnClickListener {
    final WifiSettingActivity activity;

    WifiDismissListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
