/*
 * Handles the border dialog's confirm and cancel buttons. Confirm writes the chosen border, its
 * random flag, its speed (looked up in speedMap by the speed spinner position) and the motion mode
 * into activity.line. It then falls through to cancel, so both buttons dismiss the dialog.
 */
package com.hw.hwapp.hwled.ui;

import android.view.View;

import com.hw.hwapp.hwled.R;

public final class BorderSetClickListener implements View.OnClickListener
{
	final AddProgramActivity activity;
	
	public BorderSetClickListener(AddProgramActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.borderSetConfirm:
			// Unlike the background spinner there is no "none" entry, so positions map directly
			// into dateList.
			activity.line.border = activity.project.modelData.getEffect(activity.project.currentState.currentScreen.controller.dateList.get(activity.borderGraphicSpinner.getSelectedItemPosition()));
			//随机
			activity.line.bBorderRandom = activity.line.border.name.equalsIgnoreCase("random");
			activity.line.nBorderSpeed = activity.line.border.speedMap.get(activity.borderMoveSpeedSpinner.getSelectedItemPosition());
			activity.line.nBorderMotion = activity.borderMoveModeSpinner.getSelectedItemPosition();
			// nBorder is 0 for the NO border and 2 for every other border, random included.
			if(activity.line.border.name.equalsIgnoreCase("NO"))
			{
				activity.line.nBorder = 0;
			}
			else
			{
				activity.line.nBorder = 2;
			}
		case R.id.borderSetCancel:
			activity.dialog.dismiss();
			break;
		}
		
	}

}
