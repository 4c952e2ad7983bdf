/*
 * Negative button of the About screen's progress dialog: it cancels the dialog, so any cancel
 * listener on it runs, and does nothing else.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnClickListener{
    final AboutInitClickListener owner;
    ProgressCancelListener(AboutInitClickListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
