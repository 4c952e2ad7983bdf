/*
 * No button of the panel-check mismatch dialog: it only dismisses the dialog and leaves the local
 * screen data unchanged.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class PanelCheckCancelListener implements DialogInterface.OnClickListener {
    final PanelCheckHandler owner;

    PanelCheckCancelListener(PanelCheckHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
