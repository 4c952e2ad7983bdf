package com.hw.hwapp.hwled.ui;

import android.widget.Button;
import android.widget.TextView;

/**
 * Per-row cache of the SSID text and connect button, kept as the row view's tag.
 */
public final class WifiItemHolder
{
	final ActivityMain activity;
	public WifiItemHolder(ActivityMain a) {
		this.activity = a;
	}

	public TextView ssidText;
	public Button connectButton;

}
