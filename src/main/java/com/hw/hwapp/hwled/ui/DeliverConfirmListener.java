/*
 * Yes button of the screen-parameter mismatch dialog: calls sendFileData(true), so the data head
 * goes out before format and data, then dismisses.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class DeliverConfirmListener implements DialogInterface.OnClickListener {
    final FileDeliverCallback owner;

    DeliverConfirmListener(FileDeliverCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.sendFileData(true);
        dialog.dismiss();
    }

}
