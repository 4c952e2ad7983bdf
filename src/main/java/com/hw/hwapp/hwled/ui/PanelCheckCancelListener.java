package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

/**
 * No button: keeps the project's parameters and closes the dialog.
 */
final class PanelCheckCancelListener implements DialogInterface.OnClickListener {
    final PanelCheckHandler owner;

    PanelCheckCancelListener(PanelCheckHandler o) {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
