/*
 * Handler for the main activity that maps message codes to UI steps of the init and update flow.
 * Code 257 asks the user to confirm an update, and 260 broadcasts a continue step to the
 * InitAndUpdateReceiver action. Code 261 shows the init dialog with a string resource, while 262
 * and 263 close it with a success or an error toast. Unknown codes are ignored.
 */
package com.hw.hwapp.hwled.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hw.hwapp.hwled.R;

final class MainMessageHandler extends Handler {
    final ActivityMain activity;

    MainMessageHandler(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 257: {
                activity.showUpdateConfirm();
                break;
            }
            case 259: {
                Toast.makeText(activity.getApplicationContext(), R.string.VersionUpdatingFail2, Toast.LENGTH_LONG).show();
            }
            case 260: {
                Intent messageIntent = new Intent();
                messageIntent.setAction("com.hw.hwapp.hwled.InitAndUpdateReceiver");
                messageIntent.putExtra("extraStep", R.string.InitServiceContinue);
                activity.sendBroadcast(messageIntent);
                break;
            }
            case 261: {
                if (!activity.initDialog.isShowing()) {
                    activity.initDialog.show();
                }
                // msg.arg1 must hold a string resource id; repeated 261 messages reuse one dialog
                // and only change its text.
                activity.initDialog.setMessage(activity.getResources().getString(msg.arg1));
                break;
            }
            case 262: {
                if (activity.initDialog != null) activity.initDialog.dismiss();
                ((ProgramEditActivity) ActivityMain.fragments[0]).setupList();
                Toast.makeText(activity, R.string.InitServiceStep0, Toast.LENGTH_LONG).show();
                break;
            }
            case 263: {
                if (activity.initDialog != null) activity.initDialog.dismiss();
                Toast.makeText(activity, R.string.InitServiceError, Toast.LENGTH_LONG).show();
                break;
            }
            default:
                break;
        }
    }

}
