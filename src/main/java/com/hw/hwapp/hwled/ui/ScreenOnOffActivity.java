/*
 * Lets the user switch the LED screen on or off now, or set a daily on/off timer. onCreate finds
 * five buttons and two time pickers and sets both pickers to 24-hour display. It fills the pickers
 * from the current screen's stored start and stop times when those exist. Each button then gets
 * its own listener object, which receives this activity. The pickers are package-visible fields,
 * while the buttons are private.
 */
package com.hw.hwapp.hwled.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TimePicker;

import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.receiver.SendBroadcastReceiver;

import java.util.Calendar;

public class ScreenOnOffActivity  extends Activity {
	BroadcastReceiver receiver = new SendBroadcastReceiver();
	private Button powerOnButton;
	private Button powerOffButton;
	private Button timerStartButton;
	private Button timerStopButton;
	private Button backButton;
	TimePicker powerOnPicker;
	TimePicker powerOffPicker;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_onoff_settings_layout);
		timerStartButton = (Button) this.findViewById(R.id.timerFunctionStart);
		timerStopButton = (Button) this.findViewById(R.id.timerFunctionStop);
		backButton = (Button) this.findViewById(R.id.screenOnOffBack);
		powerOnButton = (Button) this.findViewById(R.id.immediatelyPowerOnBtn);
		powerOffButton = (Button) this.findViewById(R.id.immediatelyPowerOffBtn);
		
		powerOnPicker = (TimePicker) this.findViewById(R.id.powerOnTimePicker);
		powerOffPicker = (TimePicker) this.findViewById(R.id.powerOffTimePicker);
		// 24-hour display matches the HOUR_OF_DAY values (0–23) written into the pickers below.
		powerOnPicker.setIs24HourView(true);
		powerOffPicker.setIs24HourView(true);
		
    	LedApplication application = (LedApplication) this.getApplication();
    	STRU_SCREEN currentScreen = application.ledData.currentState.currentScreen;
    	// A null start time leaves the picker at its own default value.
    	if (currentScreen.timeStartTime!=null){
    		Calendar cal = Calendar.getInstance();
    		// Only the hour and minute of the stored date are used, read in the device's default
    		// time zone; for example, a stored 21:30 sets hour 21 and minute 30.
    		cal.setTime(currentScreen.timeStartTime);
    		powerOnPicker.setCurrentMinute(cal.get(Calendar.MINUTE));
    		powerOnPicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
    	}
    	// The stop time is handled the same way as the start time, and a null value is skipped in
    	// the same way.
    	if (currentScreen.timeStopTime!=null){
    		Calendar cal = Calendar.getInstance();
    		cal.setTime(currentScreen.timeStopTime);
    		powerOffPicker.setCurrentMinute(cal.get(Calendar.MINUTE));
    		powerOffPicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
    	}
    	
    	// Each button has its own listener class, and every listener is given the activity so it
    	// can use these fields.
    	backButton.setOnClickListener(new ScreenOnOffCloseListener(this));
    	powerOnButton.setOnClickListener(new ForceOpenClickListener(this));
    	powerOffButton.setOnClickListener(new ForceCloseClickListener(this));
    	timerStartButton.setOnClickListener(new TimeOpenClickListener(this));
    	timerStopButton.setOnClickListener(new ClearTimeClickListener(this));
	}
}
