package com.hw.hwapp.hwled.ui;

import android.content.res.ColorStateList;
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
	/** the SSID text's own colours, for rows that are not the connected network */
	public ColorStateList ssidColors;

}
