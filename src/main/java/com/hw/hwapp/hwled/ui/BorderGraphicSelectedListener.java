package com.hw.hwapp.hwled.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.hw.hwapp.hwled.BorderGraphic;
import com.hw.hwapp.hwled.R;

/**
 * Handles the border spinner, keeping the chosen border and speed between selections and rejecting
 * borders too large for the screen.
 */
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
			BorderGraphic border = activity.project.graphics.borders.get(activity.project.programState.screen.model.borderIds.get(position).intValue());
			//判断当前边线图片是否为空
			if(border.type.equalsIgnoreCase("NO"))
			{
				activity.borderMoveModeSpinner.setEnabled(false);
				activity.borderMoveSpeedSpinner.setEnabled(false);
			}
			//超出屏的物理尺寸，改回默认边线图片
			else if(border.size * 2 >= activity.project.programState.screen.nLines *  activity.project.programState.screen.unit.height || border.size * 2 >= activity.project.programState.screen.nUnitPerLine * activity.project.programState.screen.unit.width)
			{
				BorderGraphic border_temp = activity.project.getDefaultBorder(activity.project.programState.screen.model);
				int count;
				for (count = 0; count < activity.project.programState.screen.model.borderIds.size(); count++)
				{
					if (activity.project.graphics.getBorderById(activity.project.programState.screen.model.borderIds.get(count)).id.equals(border_temp.id))
					{
						// Selecting another position makes the spinner call onItemSelected again
						// for the default border.
						activity.borderGraphicSpinner.setSelection(count);
						break;
					}
				}
				activity.borderMoveModeSpinner.setEnabled(false);
				activity.borderMoveSpeedSpinner.setEnabled(false);
				// Leaves before the speed list is rebuilt for the rejected border. The
				// re-selection rebuilds it.
				break;
			}
			else
			{
				activity.borderMoveModeSpinner.setEnabled(true);
				activity.borderMoveSpeedSpinner.setEnabled(true);
			}
			
			// The "NO" border also reaches this point, so its speeds load even though the spinners
			// are disabled.
			if(border.id.equals(selectedBorder.id) == false)
			{
				//当前选择的边线图片已经变化
				selectedSpeed = border.defaultSpeed;
				selectedBorder = border;
			}
			
			ArrayAdapter<Integer> borderSpeedArrayAdapter = new ArrayAdapter<Integer>(activity, android.R.layout.simple_spinner_item, selectedBorder.speeds.toArray(new Integer[1]));
			borderSpeedArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			activity.borderMoveSpeedSpinner.setAdapter(borderSpeedArrayAdapter);
			for(int count = 0; count < selectedBorder.speeds.size(); count++)
			{
				// The Integer is unboxed, so this is a numeric comparison. With no match, the
				// first speed stays selected.
				if(selectedBorder.speeds.get(count) == selectedSpeed)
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
