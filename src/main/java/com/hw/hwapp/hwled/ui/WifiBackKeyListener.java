/*
 * Back-key handler for a Wi-Fi setting dialog: any Back key event calls
 * WifiSettingActivity.onConnectFailed and returns true, while other keys return false to the
 * system.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class WifiBackKeyListener implements DialogInterface.OnKeyListener{
    final WifiSettingActivity activity;

    WifiBackKeyListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            WifiSettingActivity.onConnectFailed(activity);
            return true;
        }
        return false;
    }
}
