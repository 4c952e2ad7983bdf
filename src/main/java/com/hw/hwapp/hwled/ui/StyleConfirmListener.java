/*
 * Applies the style dialog's choices when it is confirmed. Bold, italic and underline come from
 * the checkboxes and the alignment from the radio buttons, and then the dialog closes. The time
 * button is enabled only when the current screen's controller is visible and bold and the screen
 * is not vertically placed.
 */
package com.hw.hwapp.hwled.ui;

import android.view.View;

final class StyleConfirmListener implements View.OnClickListener {
    final AddProgramActivity activity;

    StyleConfirmListener(AddProgramActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View src) {
        activity.line.bBold = activity.alignBoldCheck.isChecked();
        activity.line.bItalic = activity.alignItalicCheck.isChecked();
        activity.line.bUnderLine = activity.alignUnderlineCheck.isChecked();
        activity.timeButton.setEnabled(activity.project.currentState.currentScreen.controller.visible && activity.project.currentState.currentScreen.controller.bold && !activity.project.currentState.currentScreen.bVerticalPlace);
        // Middle gives 1 and right gives 2. Any other choice, including no radio checked, gives 0.
        if (activity.alignMiddleRadio.isChecked())
            activity.line.nParaAlign = 1;
        else if (activity.alignRightRadio.isChecked())
            activity.line.nParaAlign = 2;
        else
            activity.line.nParaAlign = 0;
        activity.dialog.dismiss();
    }
}
