/*
 * Refresh button: starts a scan for WLED networks and invalidates the list's views so they redraw
 * with the current data.
 */
package com.hw.hwapp.hwled.ui;

import android.view.View;

final class MainRefreshClickListener implements View.OnClickListener{
    final ActivityMain activity;

    MainRefreshClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.wifiHelper.scanWledNetworks();
        activity.wifiList.invalidateViews();
    }
}
