/*
 * Handles the background dialog's confirm and cancel buttons. Confirm copies the chosen
 * background, its speed and the show way into activity.line, then falls through to the cancel
 * case, so both buttons end by dismissing the dialog.
 */
package com.hw.hwapp.hwled.ui;

import android.view.View;

import com.hw.hwapp.hwled.R;

public final class BackgroundSetClickListener implements View.OnClickListener
{
	final AddProgramActivity activity;
	
	public BackgroundSetClickListener(AddProgramActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.backgroundSetConfirm:
			// Position 0 means no background. Other positions are offset by one into
			// areaIdList.
			if(activity.backgroundGraphicSpinner.getSelectedItemPosition() == 0)
			{
				activity.line.background = null;
			}
			else
			{
				activity.line.background = activity.project.modelData.getItem(activity.project.currentState.currentScreen.controller.areaIdList.get(activity.backgroundGraphicSpinner.getSelectedItemPosition() - 1));
			}
			if(activity.line.background != null)
			{
				// The speed spinner position indexes the background's speedMap, the same list the
				// selection listener loaded into that spinner.
				activity.line.nBackGroundShowSpeed = activity.line.background.speedMap.get(activity.backgroundShowSpeedSpinner.getSelectedItemPosition());
			}
			activity.line.nBackGroundShowWay = activity.backgroundShowWaySpinner.getSelectedItemPosition();
			
		case R.id.backgroundSetCancel:
			activity.dialog.dismiss();
			break;
		}
		
	}

}
