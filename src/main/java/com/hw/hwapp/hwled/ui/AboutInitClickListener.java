/*
 * Starts an init-and-update check from the About screen. A click shows a cancellable progress
 * dialog and creates a fresh AppUpdater bound to the activity's handler. It stores that updater on
 * both the application and the activity, then registers the activity's update receiver with the
 * same handler.
 */
package com.hw.hwapp.hwled.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.hw.hwapp.hwled.AppUpdater;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.application.LedApplication;

final class AboutInitClickListener implements View.OnClickListener {
    final AboutProduct_1Activity owner;
    AboutInitClickListener(AboutProduct_1Activity activity) {
        owner = activity;
    }
    @Override
    public void onClick(View v) {
        owner.progressDialog = new ProgressDialog(owner);
        owner.progressDialog.setMessage(owner.getResources().getString(R.string.InitServiceStep6));
        // ProgressCancelListener only cancels the dialog and touches nothing else.
        owner.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,owner.getResources().getString(android.R.string.cancel),new ProgressCancelListener(this));
        owner.progressDialog.show();
        ((LedApplication) owner.getApplication()).appUpdater = new AppUpdater(owner.handler, owner);
        owner.updateChecker= ((LedApplication) owner.getApplication()).appUpdater;
        owner.registerUpdateReceiver(owner.handler);
    }
}
