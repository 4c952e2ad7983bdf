/*
 * Retry button for the toolbox fragment: dismisses the dialog and posts message code 260 to the
 * fragment's handler, which carries on from there.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;
import android.os.Message;

final class ToolboxRetryListener implements DialogInterface.OnClickListener{
    final ToolboxFragment fragment;

    ToolboxRetryListener(ToolboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        Message msg1 = new Message();
        msg1.what=260;
        fragment.handler.sendMessage(msg1);
    }
}
