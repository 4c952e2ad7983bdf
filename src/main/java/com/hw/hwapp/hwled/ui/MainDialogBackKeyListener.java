/*
 * Back-key handler for the main activity's Wi-Fi dialog. On Back key-down it dismisses that dialog
 * and calls clearWifiDialog, returning true so the system skips the key; other events return
 * false.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MainDialogBackKeyListener implements DialogInterface.OnKeyListener{
    final ActivityMain activity;

    MainDialogBackKeyListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
            activity.wifiDialog.dismiss();
            activity.clearWifiDialog();

            return true;
        }
        return false;
    }
}
