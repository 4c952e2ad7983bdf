/*
 * Dismiss listener holding the main activity; its onDismiss takes no action, so closing the dialog
 * changes no state.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class MainDismissListener implements DialogInterface.OnDismissListener {

    final ActivityMain activity;

    MainDismissListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
    }
}
