/*
 * Handler for the Wi-Fi setting activity: a message with code 1 calls the static connectNewWifi on
 * its activity, while other codes only reach the base Handler.
 */
package com.hw.hwapp.hwled.ui;

import android.os.Handler;
import android.os.Message;

final class WifiSettingHandler extends Handler {
    final WifiSettingActivity activity;

    WifiSettingHandler(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
            if(msg.what==1)
        {
            WifiSettingActivity.connectNewWifi(activity);
        }
            super.handleMessage(msg);
    }
}
