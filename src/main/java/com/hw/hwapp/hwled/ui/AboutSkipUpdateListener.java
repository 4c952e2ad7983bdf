/*
 * Closes the clicked dialog and posts a message with what code 260 to the About activity's
 * handler, which decides the next step.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;
import android.os.Message;

final class AboutSkipUpdateListener implements DialogInterface.OnClickListener{
    final AboutProduct_1Activity owner;
    AboutSkipUpdateListener(AboutProduct_1Activity activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Message msg1 = new Message();
        msg1.what=260;
        owner.handler.sendMessage(msg1);
    }
}
