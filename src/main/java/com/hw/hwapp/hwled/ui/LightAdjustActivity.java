/*
 * Edits the brightness of the current LED screen. onCreate copies the screen's nLight and
 * bLightInvalid into a seek bar that runs from 0 to 100, a text label and a checkbox. It then
 * hands this activity to listener objects for the seek bar, the checkbox and the back and confirm
 * buttons. The light and lightInvalid fields hold the starting values taken from the screen.
 */
package com.hw.hwapp.hwled.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.receiver.SendBroadcastReceiver;

public class LightAdjustActivity extends Activity {

	Handler handler = new FinishHandler(this);
	BroadcastReceiver receiver = new SendBroadcastReceiver();
	private Button confirmButton;
	private Button backButton;
	STRU_SCREEN screen;
	boolean lightInvalid=false;
	int light=100;
	TextView currentLightText;
	SeekBar lightSeekBar;
	private CheckBox lightCheckBox;
	private LedApplication application;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light_settings_layout);
		lightSeekBar=(SeekBar)findViewById(R.id.seekBarLight);
		confirmButton = (Button) this.findViewById(R.id.manualSettingConfirm);
		backButton = (Button) this.findViewById(R.id.manualSettingBack);
		currentLightText=(TextView) this.findViewById(R.id.lightCurrent);
		
		lightCheckBox = (CheckBox) findViewById(R.id.lightSettingLight100);
		
		// The maximum is set before the progress so the stored light value is placed on a 0–100
		// scale.
		lightSeekBar.setMax(100);
    	application=(LedApplication)this.getApplication();
    	screen=application.ledData.currentState.currentScreen;
    	lightInvalid=screen.bLightInvalid;
    	light=screen.nLight;
    	lightCheckBox.setChecked(lightInvalid);
    	lightSeekBar.setProgress(light);
    	// When the checkbox is ticked, the seek bar starts disabled, so the level cannot be
    	// dragged while light is marked invalid.
    	lightSeekBar.setEnabled(!lightInvalid);
    	lightSeekBar.setOnSeekBarChangeListener(new LightSeekBarListener(this));
    	// The label is the CurrentLight string with the number appended, for example followed by
    	// 100.
    	currentLightText.setText(this.getResources().getString(R.string.CurrentLight)+light);
    	backButton.setOnClickListener(new CloseOnClickListener(this));
    	confirmButton.setOnClickListener(new SendLightClickListener(this));
    	lightCheckBox.setOnCheckedChangeListener(new LightCheckedListener(this));
	}
}
