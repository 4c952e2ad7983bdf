/*
 * Forwards a row's connect-button click to the Wi-Fi list's own item click, passing the stored row
 * view and position, with the position also used as the id.
 */
package com.hw.hwapp.hwled.ui;

import android.view.View;

public final class ConnectClickListener implements View.OnClickListener
{
	final ActivityMain activity;
	private View itemView;
	private int position;
	public ConnectClickListener(ActivityMain a, View v, int pos) {
		this.activity = a;
		itemView = v;
		position = pos;
	}

	@Override
	public final void onClick(View v) {
		activity.wifiList.performItemClick(itemView, position, position);
	}
}
