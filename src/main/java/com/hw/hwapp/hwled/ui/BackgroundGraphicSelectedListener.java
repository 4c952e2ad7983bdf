/*
 * Reacts to picks in the program background spinner of AddProgramActivity. Entry 0 turns off the
 * speed and show-way spinners. Any other entry looks up the matching controller area and refills
 * the speed spinner from its speedMap. selectedBackground and selectedSpeed persist across calls,
 * so picking the same background again keeps the remembered speed. Spinners with other ids pass
 * through the switch without effect.
 */
package com.hw.hwapp.hwled.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.hw.hwapp.hwled.BackgroundGraphic;
import com.hw.hwapp.hwled.R;

public final class BackgroundGraphicSelectedListener implements
		AdapterView.OnItemSelectedListener
{
	final AddProgramActivity activity;
	//当前选择的背景图片，方便进行前后图片的对比变化
	public BackgroundGraphic selectedBackground;
	//当前选择图片的速度
	public int selectedSpeed;
	
	public BackgroundGraphicSelectedListener(AddProgramActivity activity)
	{
		this.activity = activity;
		selectedBackground = null;
		selectedSpeed = 0;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		switch(parent.getId())
		{
		case R.id.programBackgroundGraphicSpinner:
			if(position == 0)
			{
				selectedBackground = null;
				activity.backgroundShowSpeedSpinner.setEnabled(false);
				activity.backgroundShowWaySpinner.setEnabled(false);
			}
			else
			{
				activity.backgroundShowSpeedSpinner.setEnabled(true);
				activity.backgroundShowWaySpinner.setEnabled(false);
				
				// Entry n maps to controller area n-1 because entry 0 stands for no background;
				// for example, entry 3 loads area 2.
				BackgroundGraphic b = activity.project.currentState.currentScreen.controller.getAreaAt(activity.backgroundGraphicSpinner.getSelectedItemPosition() - 1);
				// Only a background with a different id resets selectedSpeed to that background's
				// default speed; the same id keeps the current value.
				if(selectedBackground == null || selectedBackground.id.equals(b.id) == false)
				{
					selectedBackground = b;
					selectedSpeed = selectedBackground.speed;
				}
				
				ArrayAdapter<Integer> backgroundSpeedArrayAdapter = new ArrayAdapter<Integer>(activity, android.R.layout.simple_spinner_item, b.speedMap.toArray(new Integer[1]));
				backgroundSpeedArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity.backgroundShowSpeedSpinner.setAdapter(backgroundSpeedArrayAdapter);
				// Selects the first speedMap entry equal to selectedSpeed; if none matches, no
				// selection call is made and the new adapter's first entry stays selected.
				for(int count = 0; count < selectedBackground.speedMap.size(); count++)
				{
					if(selectedBackground.speedMap.get(count) == selectedSpeed)
					{
						activity.backgroundShowSpeedSpinner.setSelection(count, true);
						break;
					}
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
