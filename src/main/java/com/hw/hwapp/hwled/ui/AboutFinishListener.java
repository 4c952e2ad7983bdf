/*
 * Click handler that closes the AboutProductActivity it was built with by calling finish on it.
 */
package com.hw.hwapp.hwled.ui;

import android.view.View;

final class AboutFinishListener implements android.view.View.OnClickListener
{
	final AboutProductActivity activity;
	
	AboutFinishListener(AboutProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}

}
