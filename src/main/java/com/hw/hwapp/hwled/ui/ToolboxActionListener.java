/*
 * Dialog button that calls startUpdate on the toolbox fragment's updateTask; it reads nothing from
 * the dialog or the button.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;

final class ToolboxActionListener implements DialogInterface.OnClickListener{
    final ToolboxFragment fragment;

    ToolboxActionListener(ToolboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        fragment.updateTask.startUpdate();
    }
}
