/*
 * Edits a copy of the current LED screen configuration and, on confirm, writes it back, saves
 * application state and sends it to the screen. Color, controller and module spinners form a
 * cascade: each selection handled in onItemSelected fills the next spinner's adapter, from
 * dataSet.modelData or from the chosen controller. The initializing flag, set again in onStop,
 * makes onStart fill the color spinner and lets the cascade re-select the saved controller and
 * module. The module selection then clears the flag, and from then on a user's pick resets
 * dependent fields. All edits go into screenConfig, and dataSet.currentState.currentScreen is only
 * changed on confirm.
 */
package com.hw.hwapp.hwled.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.hw.hwapp.hwled.LedConfigLoader;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.exportFormat.ExportDataInterface.CmdTypeEnum;
import com.hw.hwapp.hwled.receiver.SendBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own two buttons and all seven spinners; every spinner shares one onItemSelected,
 * which tells them apart by view id.
 */
public class ScreenParaSettingsActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener
{	
	private CheckBox light100Check;
	private CheckBox verticalFontCheck;
	private Spinner colorSpinner;
	private Spinner controllerSpinner;
	private Spinner moduleSpinner;
	
	private Button confirmButton;
	private Button backButton;
	
	private Spinner dataPolarSpinner;
	private Spinner oePolarSpinner;
	private Spinner clockFeqSpinner;
	private Spinner spaceRadioSpinner;
	
	EditText heightEdit;
	EditText widthEdit;
	TextView lightTextView;
	SeekBar lightSeekBar;
	
	/**
	 * Used on each confirm: it is registered for the send broadcast action just before startSend
	 * is called on it.
	 */
	private BroadcastReceiver sendReceiver = new SendBroadcastReceiver();
	/**
	 * Maps a color spinner position to an index in modelData.layerLists. Only
	 * colors with at least one controller get a position.
	 */
	private List colorIndexes;
	
	/**
	 * True from creation and again after each onStop. While true, spinner callbacks restore saved
	 * selections instead of writing positions into screenConfig. The module spinner's first
	 * callback sets it to false.
	 */
	private boolean initializing = true;
	/**
	 * Application-wide data taken from LedApplication; its currentState.currentScreen is what
	 * confirm updates or replaces.
	 */
	LedConfigLoader dataSet;
	/**
	 * Working copy that every listener edits. It is copied fresh from currentScreen in onCreate
	 * and again in each onStart, so edits not confirmed are lost when the activity restarts.
	 */
	STRU_SCREEN screenConfig;
	
	@Override
	public void onClick(View v) 
	{
		List<CmdTypeEnum> sendItemList;
		switch(v.getId())
		{
		case R.id.screenParaSettingConfirm:
			// If controller name, module key and vertical placement are unchanged, the existing
			// currentScreen object keeps its controller and module, and only its other fields are
			// overwritten one by one. Otherwise a new copy of screenConfig is handed to
			// setCurrentScreen.
			if(dataSet.currentState.currentScreen.controller.name.compareTo(screenConfig.controller.name) == 0
				&& dataSet.currentState.currentScreen.module.key.compareTo(screenConfig.module.key) == 0
				&& dataSet.currentState.currentScreen.bVerticalPlace == screenConfig.bVerticalPlace)
			{
				dataSet.currentState.currentScreen.sort = screenConfig.sort;
				dataSet.currentState.currentScreen.kind = screenConfig.kind;
				dataSet.currentState.currentScreen.type = screenConfig.type;
				dataSet.currentState.currentScreen.strScreenDescription = screenConfig.strScreenDescription;
				dataSet.currentState.currentScreen.nColor = screenConfig.nColor;
				dataSet.currentState.currentScreen.nUnitPerLine = screenConfig.nUnitPerLine;
				dataSet.currentState.currentScreen.nLines = screenConfig.nLines;
				dataSet.currentState.currentScreen.widthdots = screenConfig.widthdots;
				dataSet.currentState.currentScreen.heightdots = screenConfig.heightdots;
				dataSet.currentState.currentScreen.spacedots = screenConfig.spacedots;
				dataSet.currentState.currentScreen.widthsize = screenConfig.widthsize;
				dataSet.currentState.currentScreen.heightsize = screenConfig.heightsize;
				dataSet.currentState.currentScreen.thicksize = screenConfig.thicksize;
				dataSet.currentState.currentScreen.weight = screenConfig.weight;
				dataSet.currentState.currentScreen.power = screenConfig.power;
				dataSet.currentState.currentScreen.name = screenConfig.name; 
				dataSet.currentState.currentScreen.strComm = screenConfig.strComm;
				dataSet.currentState.currentScreen.commSettings = screenConfig.commSettings;
				dataSet.currentState.currentScreen.nLight = screenConfig.nLight;			//0-100
				dataSet.currentState.currentScreen.nDelayMinute = screenConfig.nDelayMinute;
				dataSet.currentState.currentScreen.nDelayScecond = screenConfig.nDelayScecond;
				dataSet.currentState.currentScreen.timeStartTime = screenConfig.timeStartTime;
				dataSet.currentState.currentScreen.timeStopTime = screenConfig.timeStopTime;
				dataSet.currentState.currentScreen.bOEPolar = screenConfig.bOEPolar;	//0:正    1: 反
				dataSet.currentState.currentScreen.bDAPolar = screenConfig.bDAPolar;	//0:正	  1：反
				dataSet.currentState.currentScreen.strFontNameDefault = screenConfig.strFontNameDefault;
				dataSet.currentState.currentScreen.nFontSizeDefault = screenConfig.nFontSizeDefault;
				dataSet.currentState.currentScreen.bVerticalPlace = screenConfig.bVerticalPlace;
				dataSet.currentState.currentScreen.bInterfaceEth = screenConfig.bInterfaceEth;
				dataSet.currentState.currentScreen.nClockFeq = screenConfig.nClockFeq;
				dataSet.currentState.currentScreen.nDutyRadio = screenConfig.nDutyRadio;
				dataSet.currentState.currentScreen.bLightInvalid = screenConfig.bLightInvalid;
			}
			else
			{
				dataSet.setCurrentScreen(screenConfig.copy());
			}
			((LedApplication)this.getApplication()).saveState();
			// State is saved before sending, so the stored state already holds the new
			// configuration. The send list holds only CmdTypeSendScreenConfig.
			this.registerReceiver(this.sendReceiver,new android.content.IntentFilter("com.hw.hwapp.hwled.sendBroadcast"));
			sendItemList = new ArrayList<CmdTypeEnum>();
			sendItemList.add(CmdTypeEnum.CmdTypeSendScreenConfig);
			((SendBroadcastReceiver)this.sendReceiver).startSend(this, sendItemList, null, 0);
			break;
		case R.id.screenParaSettingBack:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.screen_para_settings_layout);
		
		dataSet = ((LedApplication)this.getApplication()).ledData;
		// Spinner and text edits act on this copy, so the live configuration stays unchanged until
		// confirm.
		screenConfig = dataSet.currentState.currentScreen.copy();
		
		this.colorSpinner = (Spinner)this.findViewById(R.id.screenParaColor);
		this.controllerSpinner = (Spinner)this.findViewById(R.id.screenParaController);
		this.moduleSpinner = (Spinner)this.findViewById(R.id.screenParaModules);
		this.dataPolarSpinner = (Spinner)this.findViewById(R.id.screenParaDataPolar);
		this.oePolarSpinner = (Spinner)this.findViewById(R.id.screenParaOePolar);
		this.clockFeqSpinner = (Spinner)this.findViewById(R.id.screen_para_clock_feq_spinner);
		this.spaceRadioSpinner = (Spinner)this.findViewById(R.id.screen_para_space_radio_spinner);
		
		this.heightEdit = (EditText)this.findViewById(R.id.screenParaHeight);
		this.widthEdit = (EditText)this.findViewById(R.id.screenParaWidth);
		this.lightTextView = (TextView)this.findViewById(R.id.screenParaLightTextView);
		this.lightSeekBar = (SeekBar)this.findViewById(R.id.screenParaLightSeekBar);
		// Brightness runs 0 to 100, the same range as nLight.
		this.lightSeekBar.setMax(100);
		
		this.confirmButton = (Button)this.findViewById(R.id.screenParaSettingConfirm);
		this.backButton = (Button)this.findViewById(R.id.screenParaSettingBack);
		this.light100Check = (CheckBox)this.findViewById(R.id.screenParaLight100);
		this.verticalFontCheck = (CheckBox)this.findViewById(R.id.alignFontVerial);
		
		this.colorSpinner.setOnItemSelectedListener(this);
		this.controllerSpinner.setOnItemSelectedListener(this);
		this.moduleSpinner.setOnItemSelectedListener(this);
		this.dataPolarSpinner.setOnItemSelectedListener(this);
		this.oePolarSpinner.setOnItemSelectedListener(this);
		this.clockFeqSpinner.setOnItemSelectedListener(this);
		this.spaceRadioSpinner.setOnItemSelectedListener(this);
		this.confirmButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		
		// Text, seek bar and check box changes go to separate listener classes, each given this
		// activity.
		this.heightEdit.addTextChangedListener(new LinesTextWatcher(this));
		this.widthEdit.addTextChangedListener(new WidthTextWatcher(this));
		this.lightSeekBar.setOnSeekBarChangeListener(new ScreenLightSeekBarListener(this));
		this.light100Check.setOnCheckedChangeListener(new LightInvalidCheckListener(this));
		this.verticalFontCheck.setOnCheckedChangeListener(new VerticalPlaceCheckListener(this));
		
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) 
	{
		String[] spinnerValues;
		ArrayAdapter<String> adapter;
		int m;
		// Color, controller and module positions are translated through colorIndexes and
		// layerLists. The polarity, clock and duty spinners store their positions directly.
		switch(parent.getId())
		{
		case R.id.screenParaColor:
			// Example: with colorIndexes [0, 2], position 1 sets nColor to 2 and lists the
			// controllers of layerLists entry 2.
			screenConfig.nColor = (Integer)this.colorIndexes.get(position);
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataSet.modelData.getLayerNames((Integer)this.colorIndexes.get(position)));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.controllerSpinner.setAdapter(adapter);
			// During restore the saved controller is found by name and selected. If no name
			// matches, the spinner keeps its default position.
			if(initializing)
			{
				for(m = 0; m < dataSet.modelData.layerLists.get((Integer)this.colorIndexes.get(position)).size(); m++)
				{
					if(dataSet.modelData.layerLists.get((Integer)this.colorIndexes.get(position)).get(m).name.equals(screenConfig.controller.name))
					{
						this.controllerSpinner.setSelection(m);
						break;
					}
				}
			}
			break;
		case R.id.screenParaController:
			// The controller comes from the layer list of the color currently selected, so the
			// color spinner must already have a selection.
			screenConfig.controller = dataSet.modelData.layerLists.get((Integer)this.colorIndexes.get(this.colorSpinner.getSelectedItemPosition())).get(position);
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, screenConfig.controller.getLayerNames(
					(Integer)this.colorIndexes.get(this.colorSpinner.getSelectedItemPosition())));
			adapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
			this.moduleSpinner.setAdapter(adapter);
			
			// An empty groupList makes the clock spinner fall back to the default resource array.
			// groupRefs does the same for the duty spinner below.
			if(screenConfig.controller.groupList.isEmpty())
			{
				spinnerValues = this.getResources().getStringArray(R.array.screen_para_clock_feq__default_array);
				adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerValues);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.clockFeqSpinner.setAdapter(adapter);
			}
			else
			{
				adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, screenConfig.controller.groupList);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.clockFeqSpinner.setAdapter(adapter);
			}
			
			if(screenConfig.controller.groupRefs.isEmpty())
			{
				spinnerValues = this.getResources().getStringArray(R.array.screen_para_duty_radio__default_array);
				adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerValues);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.spaceRadioSpinner.setAdapter(adapter);
			}
			else
			{
				adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, screenConfig.controller.groupRefs);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.spaceRadioSpinner.setAdapter(adapter);
			}
			// During restore the saved module is matched by key in the controller's list for
			// colorCount-1, the same bucket onStart selected in the color spinner.
			if(initializing)
			{
				// colorCount is 1-based, so colorCount 1 reads layerLists index 0.
				for(m = 0; m < screenConfig.controller.layerLists.get(screenConfig.module.colorCount-1).size(); m++)
				{
					if(screenConfig.controller.layerLists.get(screenConfig.module.colorCount-1).get(m).key.equals(screenConfig.module.key))
					{
						this.moduleSpinner.setSelection(m);
						break;
					}
				}
			}
			else
			{
				// After a controller is picked by hand, both indexes go back to 0, the first entry
				// of the lists just installed.
				screenConfig.nClockFeq = 0;
				screenConfig.nDutyRadio = 0;
			}
			break;
		case R.id.screenParaModules:
			// Looked up in the list for the selected color, the same list the controller case put
			// into the module adapter.
			screenConfig.module = screenConfig.controller.layerLists.get((Integer)this.colorIndexes.get(this.colorSpinner.getSelectedItemPosition())).get(position);
			// A module picked by hand resets lines, units per line and vertical placement. It
			// takes the data and OE polarity from the module's polarity flags.
			if(!initializing)
			{
				screenConfig.nLines = 1;
				screenConfig.nUnitPerLine = 1;
				screenConfig.bDAPolar = screenConfig.module.dataPolarity;
				screenConfig.bOEPolar = screenConfig.module.oePolarity;
				screenConfig.bVerticalPlace = false;
			}
			else
			{
				// Module restore is the last step of the cascade, so this ends initialization, and
				// later callbacks write their positions into screenConfig.
				initializing = false;
			}
			//更新ui
			this.heightEdit.setText(String.valueOf(screenConfig.nLines));
			this.widthEdit.setText(String.valueOf(screenConfig.nUnitPerLine));
			this.lightTextView.setText(String.valueOf(screenConfig.nLight));
			this.light100Check.setChecked(screenConfig.bLightInvalid);
			this.lightSeekBar.setProgress(screenConfig.nLight);
			this.lightSeekBar.setEnabled(!screenConfig.bLightInvalid);
			// false maps to position 0 and true to position 1, the inverse of the polarity cases
			// below.
			this.dataPolarSpinner.setSelection(screenConfig.bDAPolar?1:0);
			this.oePolarSpinner.setSelection(screenConfig.bOEPolar?1:0);
			// nClockFeq and nDutyRadio serve directly as spinner positions.
			this.clockFeqSpinner.setSelection(screenConfig.nClockFeq);
			this.spaceRadioSpinner.setSelection(screenConfig.nDutyRadio);
			this.verticalFontCheck.setChecked(screenConfig.bVerticalPlace);
			this.widthEdit.clearFocus();
			this.widthEdit.requestFocus();
			break;
		case R.id.screen_para_clock_feq_spinner:
			// Skipped during restore, so adapter defaults do not overwrite the saved index.
			if(!initializing)
			{
				screenConfig.nClockFeq = position;
			}
			break;
		case R.id.screen_para_space_radio_spinner:
			if(!initializing)
			{
				screenConfig.nDutyRadio = position;
			}
			break;
		case R.id.screenParaDataPolar:
			if(!initializing)
			{
				// Position 1 means true, position 0 false.
				screenConfig.bDAPolar = position == 1;
			}
			break;
		case R.id.screenParaOePolar:
			if(!initializing)
			{
				screenConfig.bOEPolar = position == 1;
			}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) 
	{
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Each start drops edits that were not confirmed and works on a fresh copy.
		screenConfig = this.dataSet.currentState.currentScreen.copy();
		
		if(initializing)
		{	
			//填充ui
			
			String[] colorStrings = this.getResources().getStringArray(R.array.screen_para_color_array1);
			List<String> colorNames = new ArrayList<String>();
			this.colorIndexes = new ArrayList<Integer>();
			int m;
			// Example: layerLists sizes [3, 0, 2] give names from colorStrings[0] and
			// colorStrings[2], and colorIndexes [0, 2]. colorStrings needs at least as many
			// entries as layerLists.
			for(m = 0; m < this.dataSet.modelData.layerLists.size(); m++)
			{
				if(dataSet.modelData.layerLists.get(m).size() > 0)
				{
					colorNames.add(colorStrings[m]);
					colorIndexes.add(m);
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,colorNames);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.colorSpinner.setAdapter(adapter);
			// colorCount is 1-based; the position of its bucket in colorIndexes is selected, which
			// starts the restore cascade through onItemSelected.
			this.colorSpinner.setSelection(this.colorIndexes.indexOf(screenConfig.module.colorCount - 1));
		}
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		// Makes the next onStart rebuild the color spinner and run the restore cascade again.
		this.initializing = true;
	}

}
