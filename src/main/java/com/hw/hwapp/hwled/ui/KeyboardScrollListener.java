package com.hw.hwapp.hwled.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AddProgramActivity activity;
    private final View contentView;
    private final View anchorView;

    KeyboardScrollListener(AddProgramActivity a, View curView, View anchor) {
        activity = a;
        contentView = curView;
        anchorView = anchor;
    }

    @Override
    public final void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(visibleFrame);
        // soft keyboard shown: scroll so the anchor's bottom stays visible
        if (this.contentView.getRootView().getHeight() - visibleFrame.bottom > 100) {
            int[] loc = new int[2];
            this.anchorView.getLocationInWindow(loc);
            // The anchor's window position already reflects the current scroll, which is added
            // back; never above the top. E.g. scroll 0, visible bottom 1100, anchor top 1000 and
            // height 200 give scrollY 100.
            int scrollY = Math.max(0, this.contentView.getScrollY() + (loc[1] + this.anchorView.getHeight()) - visibleFrame.bottom);
            this.contentView.scrollTo(0, scrollY);
        } else {
            // Keyboard gone: back to the unscrolled position.
            this.contentView.scrollTo(0, 0);
        }
    }
}
