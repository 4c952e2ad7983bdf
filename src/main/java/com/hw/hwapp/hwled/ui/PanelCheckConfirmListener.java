/*
 * Yes button of the panel-check mismatch dialog: imports the panel bytes into the local screen
 * data. On success it shows a toast, saves state and, when programTab is set, rebuilds the program
 * list; on failure it only shows a failure toast.
 */
package com.hw.hwapp.hwled.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.application.LedApplication;

final class PanelCheckConfirmListener implements DialogInterface.OnClickListener {
    final PanelCheckHandler owner;

    PanelCheckConfirmListener(PanelCheckHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // owner.panelData already has bytes 4 to 7 and 23 zeroed by the compare step, so those
        // positions are imported as zero.
        if(((LedApplication)owner.activity.getApplication()).ledData.importScreenFromBytes(owner.panelData))
        {
            Toast.makeText(owner.activity, R.string.check_panel_success, Toast.LENGTH_LONG).show();
            ((LedApplication)owner.activity.getApplication()).saveState();
            if(owner.activity.programTab)
            {
                ((ProgramEditActivity)ActivityMain.fragments[0]).setupList();
            }
        }
        else
        {
            Toast.makeText(owner.activity, R.string.check_panel_failed, Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }
}
