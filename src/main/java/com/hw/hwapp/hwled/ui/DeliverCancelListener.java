/*
 * No button of the file-deliver mismatch dialog: it only dismisses the dialog, so sendFileData is
 * not called.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class DeliverCancelListener implements DialogInterface.OnClickListener {
    final FileDeliverCallback owner;

    DeliverCancelListener(FileDeliverCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
