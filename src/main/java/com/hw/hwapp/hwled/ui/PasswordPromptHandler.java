/*
 * Shows the Wi-Fi password prompt when a message with code 1 arrives, the code MainNetworkReceiver
 * sends to passwordPromptHandler. The dialog is titled with the target SSID and holds a text
 * field. Cancel simply closes it, and OK is handled by PasswordPromptConfirmListener.
 */
package com.hw.hwapp.hwled.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.hw.hwapp.hwled.application.LedApplication;

final class PasswordPromptHandler extends Handler{
    final ActivityMain activity;
    PasswordPromptHandler(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        if(msg.what==1)
        {
            // The typed text is read only when OK is pressed, by PasswordPromptConfirmListener.
            final EditText passwordInput=new EditText(activity);
            AlertDialog.Builder builder=new AlertDialog.Builder(activity);
            builder.setTitle(((LedApplication)activity.getApplication()).wifiInfo.ssid).setIcon(android.R.drawable.ic_dialog_info).setView(passwordInput).setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(android.R.string.ok, new PasswordPromptConfirmListener(this, passwordInput));
            builder.show();
        }
        super.handleMessage(msg);
    }
}
