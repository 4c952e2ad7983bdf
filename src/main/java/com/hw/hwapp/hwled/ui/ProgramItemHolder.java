/*
 * Holds the four views of one program list row, so ProgramLineAdapter looks them up once when the
 * row is inflated and reuses them through the row's tag.
 */
package com.hw.hwapp.hwled.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ProgramItemHolder {

	public CheckBox checkBox;
	public TextView contentView;
	public TextView noteTextView;
	public ImageView noteImageView;

	final ProgramEditActivity activity;

	public ProgramItemHolder(ProgramEditActivity programEditActivity) {
		super();
		activity = programEditActivity;
	}

}
