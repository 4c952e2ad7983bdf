/*
 * OK button of the Wi-Fi password prompt. It stores the typed password in the application's
 * wifiInfo and reconnects to the stored SSID with that password and the stored network type. It
 * then starts the network watch again so the new attempt is tracked.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.hw.hwapp.hwled.application.LedApplication;

final class PasswordPromptConfirmListener implements DialogInterface.OnClickListener{
    final PasswordPromptHandler owner;
    private final EditText input;
    PasswordPromptConfirmListener(PasswordPromptHandler owner, EditText input ) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((LedApplication)owner.activity.getApplication()).wifiInfo.password=input.getText().toString();
        owner.activity.wifiHelper.connectToNetwork(((LedApplication) owner.activity.getApplication()).wifiInfo.ssid, ((LedApplication) owner.activity.getApplication()).wifiInfo.password, ((LedApplication) owner.activity.getApplication()).wifiInfo.networkType);
        owner.activity.startNetworkWatch();
    }
}
