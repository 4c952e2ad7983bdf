/*
 * Button handler for a Wi-Fi setting dialog that passes its activity to the static
 * WifiSettingActivity.onConnectFailed, the same call the Back key makes.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class WifiExitListener implements DialogInterface.OnClickListener {
    final WifiSettingActivity activity;

    WifiExitListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        WifiSettingActivity.onConnectFailed(activity);
    }
}
