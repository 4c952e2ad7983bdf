/*
 * Progress dialog created with the dlgTransparent style whose content is replaced by the
 * wificonnprogressdialog layout once the dialog is created.
 */
package com.hw.hwapp.hwled.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.hw.hwapp.hwled.R;

public final class WifiConnProgressDialog extends ProgressDialog {	
	public WifiConnProgressDialog(Context context) {
		super(context, R.style.dlgTransparent);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wificonnprogressdialog);			
	}
}
