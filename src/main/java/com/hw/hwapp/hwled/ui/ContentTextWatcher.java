package com.hw.hwapp.hwled.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ContentTextWatcher implements TextWatcher {
    final AddProgramActivity activity;

    ContentTextWatcher(AddProgramActivity a) {
        activity = a;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void onTextChanged(CharSequence pSeq, int start, int before, int count) {
        // Copies the whole text on every change and redraws the preview, so it follows each
        // keystroke.
        activity.line.strContent = pSeq.toString();
        activity.preview.invalidate();
    }
}
