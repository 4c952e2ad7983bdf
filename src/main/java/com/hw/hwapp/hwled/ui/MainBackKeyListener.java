/*
 * Back-key handler for a main-activity dialog. On Back key-down it stops the network watch and
 * returns true; other keys and the key-up return false.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MainBackKeyListener implements DialogInterface.OnKeyListener{

    final ActivityMain activity;

    MainBackKeyListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
            activity.stopNetworkWatch();
            return true;
        }
        return false;
    }
}
