/*
 * Click handler that dismisses whatever dialog the AddProgramActivity currently holds in its
 * dialog field.
 */
package com.hw.hwapp.hwled.ui;

import android.view.View;

final class AddProgramDismissListener implements
		android.view.View.OnClickListener
{
	final AddProgramActivity activity;

	AddProgramDismissListener(AddProgramActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.dialog.dismiss();
	}

}
