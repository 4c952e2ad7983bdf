/*
 * Copies each edit of a text field into the line being edited and redraws the preview, so the
 * preview follows typing.
 */
package com.hw.hwapp.hwled.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ContentTextWatcher implements TextWatcher {
    final AddProgramActivity activity;

    ContentTextWatcher(AddProgramActivity a) {
        activity = a;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current text replaces strContent on every change, not just the changed span.
        activity.line.strContent = s.toString();
        activity.preview.invalidate();
    }
}
