/*
 * Handles the cancel button of the update progress dialog. It dismisses the dialog, clears the
 * updater's active flag so DownloadThread skips installation, and posts message 260 to the
 * updater's handler.
 */
package com.hw.hwapp.hwled;

import android.content.DialogInterface;
import android.os.Message;

final class UpdateCancelListener
  implements DialogInterface.OnClickListener
{
  final AppUpdater owner;

  UpdateCancelListener(AppUpdater updater)
  {
    owner = updater;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    owner.active = false;
    Message message = new Message();
    message.what = 260;
    owner.handler.sendMessage(message);
  }
}
