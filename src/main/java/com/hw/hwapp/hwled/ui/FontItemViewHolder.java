/*
 * Caches a font row's name and status views for reuse by FontListAdapter.
 */
package com.hw.hwapp.hwled.ui;

import android.widget.TextView;

public final class FontItemViewHolder {
	final FontDownloadActivity activity;
	
	public TextView nameView;
	public TextView statusView;
	
	public FontItemViewHolder(FontDownloadActivity activity) {
		this.activity = activity;
	}
}
