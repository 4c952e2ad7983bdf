/*
 * Responds to picks in the border graphic spinner of AddProgramActivity, where each position maps
 * straight into the controller's dateList. A border named NO disables the move mode and speed
 * spinners, and a border that fits the screen enables them. In both cases the speed spinner is
 * then rebuilt from the border's speedMap. A border too big for the screen is swapped for the
 * controller's none border, and nothing more happens. selectedBorder and selectedSpeed carry over
 * between calls, so repeating a pick keeps its speed.
 */
package com.hw.hwapp.hwled.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.hw.hwapp.hwled.BorderGraphic;
import com.hw.hwapp.hwled.R;

public final class BorderGraphicSelectedListener implements
	AdapterView.OnItemSelectedListener
{
	final AddProgramActivity activity;
	//当前选择的边线图片，方便进行前后图片的对比变化
	public BorderGraphic selectedBorder;
	//当前选择图片的速度
	public int selectedSpeed;
	
	
	public BorderGraphicSelectedListener(AddProgramActivity activity)
	{
		this.activity = activity;
		selectedBorder = null;
		selectedSpeed = 0;
	}
	

	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		switch(parent.getId())
		{
		case R.id.programBorderGraphicSpinner:
			BorderGraphic border = activity.project.modelData.getEffect(activity.project.currentState.currentScreen.controller.dateList.get(position));
			//判断当前边线图片是否为空
			if(border.name.equalsIgnoreCase("NO"))
			{
				activity.borderMoveModeSpinner.setEnabled(false);
				activity.borderMoveSpeedSpinner.setEnabled(false);
			}
			//超出屏的物理尺寸，改回默认边线图片
			else if(border.imgHeight * 2 >= activity.project.currentState.currentScreen.nLines *  activity.project.currentState.currentScreen.module.sizeY || border.imgHeight * 2 >= activity.project.currentState.currentScreen.nUnitPerLine * activity.project.currentState.currentScreen.module.sizeX)
			{
				// Twice the image height must stay below both the screen height (nLines ×
				// module.sizeY) and width (nUnitPerLine × module.sizeX). For example, with 2 lines
				// of 16-pixel modules, a 16-pixel border gives 32 >= 32 and is rejected. The
				// spinner is moved to the none border's entry and the break skips the speed
				// refresh, leaving selectedBorder unchanged.
				BorderGraphic noneBorder = activity.project.findNoneBorderEffect(activity.project.currentState.currentScreen.controller);
				int count;
				for (count = 0; count < activity.project.currentState.currentScreen.controller.dateList.size(); count++)
				{
					if (activity.project.modelData.getEffect(activity.project.currentState.currentScreen.controller.dateList.get(count)).id.equals(noneBorder.id))
					{
						activity.borderGraphicSpinner.setSelection(count);
						break;
					}
				}
				activity.borderMoveModeSpinner.setEnabled(false);
				activity.borderMoveSpeedSpinner.setEnabled(false);
				break;
			}
			else
			{
				activity.borderMoveModeSpinner.setEnabled(true);
				activity.borderMoveSpeedSpinner.setEnabled(true);
			}
			
			// Only a border with a new id resets selectedSpeed to that border's default; repeating
			// the same border keeps the remembered speed.
			if(selectedBorder == null || border.id.equals(selectedBorder.id) == false)
			{
				//当前选择的边线图片已经变化
				selectedSpeed = border.speed;
				selectedBorder = border;
			}
			
			ArrayAdapter<Integer> borderSpeedArrayAdapter = new ArrayAdapter<Integer>(activity, android.R.layout.simple_spinner_item, selectedBorder.speedMap.toArray(new Integer[1]));
			borderSpeedArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.borderMoveSpeedSpinner.setAdapter(borderSpeedArrayAdapter);
			for(int count = 0; count < selectedBorder.speedMap.size(); count++)
			{
				if(selectedBorder.speedMap.get(count) == selectedSpeed)
				{
					activity.borderMoveSpeedSpinner.setSelection(count, true);
					break;
				}
			}
			break;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent)
	{
	}

	
}
