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
 * Edits a copy of the project's screen settings. Nothing reaches the project until Confirm is
 * pressed; the screen configuration is then saved and sent.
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
	
	private BroadcastReceiver sendReceiver = new SendBroadcastReceiver();
	/**
	 * Maps a color spinner position to an index in controllerCatalog.controllersByColor. Only
	 * colors with at least one controller get a position.
	 */
	private List colorIndexes;
	
	/**
	 * True from creation, and again after onStop, until the color, controller and module spinners
	 * have been restored from the saved config. While it is true, spinner callbacks restore
	 * selections instead of overwriting values.
	 */
	private boolean initializing = true;
	LedConfigLoader dataSet;
	STRU_SCREEN screenConfig;
	
	@Override
	public void onClick(View v) 
	{
		List<CmdTypeEnum> sendItemList;
		switch(v.getId())
		{
		case R.id.screenParaSettingConfirm:
			// If the controller, module and vertical placement are unchanged, the fields are
			// copied into the existing screen object, so the same instance stays current. A change
			// to any of the three goes through setCurrentScreen instead. The names and keys must
			// be non-null, or compareTo throws.
			if(dataSet.project.screen.controller.name.compareTo(screenConfig.controller.name) == 0
				&& dataSet.project.screen.module.key.compareTo(screenConfig.module.key) == 0
				&& dataSet.project.screen.bVerticalPlace == screenConfig.bVerticalPlace)
			{
				dataSet.project.screen.sort = screenConfig.sort;
				dataSet.project.screen.kind = screenConfig.kind;
				dataSet.project.screen.type = screenConfig.type;
				dataSet.project.screen.strScreenDescription = screenConfig.strScreenDescription;
				dataSet.project.screen.nColor = screenConfig.nColor;
				dataSet.project.screen.nUnitPerLine = screenConfig.nUnitPerLine;
				dataSet.project.screen.nLines = screenConfig.nLines;
				dataSet.project.screen.widthdots = screenConfig.widthdots;
				dataSet.project.screen.heightdots = screenConfig.heightdots;
				dataSet.project.screen.spacedots = screenConfig.spacedots;
				dataSet.project.screen.widthsize = screenConfig.widthsize;
				dataSet.project.screen.heightsize = screenConfig.heightsize;
				dataSet.project.screen.thicksize = screenConfig.thicksize;
				dataSet.project.screen.weight = screenConfig.weight;
				dataSet.project.screen.power = screenConfig.power;
				dataSet.project.screen.name = screenConfig.name; 
				dataSet.project.screen.strComm = screenConfig.strComm;
				dataSet.project.screen.commSettings = screenConfig.commSettings;
				dataSet.project.screen.nLight = screenConfig.nLight;			//0-100
				dataSet.project.screen.nDelayMinute = screenConfig.nDelayMinute;
				dataSet.project.screen.nDelayScecond = screenConfig.nDelayScecond;
				dataSet.project.screen.timeStartTime = screenConfig.timeStartTime;
				dataSet.project.screen.timeStopTime = screenConfig.timeStopTime;
				dataSet.project.screen.bOEPolar = screenConfig.bOEPolar;	//0:正    1: 反
				dataSet.project.screen.bDAPolar = screenConfig.bDAPolar;	//0:正	  1：反
				dataSet.project.screen.strFontNameDefault = screenConfig.strFontNameDefault;
				dataSet.project.screen.nFontSizeDefault = screenConfig.nFontSizeDefault;
				dataSet.project.screen.bVerticalPlace = screenConfig.bVerticalPlace;
				dataSet.project.screen.bInterfaceEth = screenConfig.bInterfaceEth;
				dataSet.project.screen.nClockFeq = screenConfig.nClockFeq;
				dataSet.project.screen.nDutyRadio = screenConfig.nDutyRadio;
				dataSet.project.screen.bVerticalPlace = screenConfig.bVerticalPlace;
				dataSet.project.screen.bLightInvalid = screenConfig.bLightInvalid;
			}
			else
			{
				dataSet.setCurrentScreen(screenConfig);
			}
			((LedApplication)this.getApplication()).saveState();
			// The receiver is registered for the send action before startSend runs with the single
			// screen-config command.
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
		// This copy is replaced again in onStart before any spinner is filled.
		screenConfig = dataSet.project.screen.copy();
		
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
		// Matches the 0-100 range stored in nLight.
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
		
		// These listeners also fire when the module branch of onItemSelected sets text, check
		// state and progress, not only on user input.
		this.heightEdit.addTextChangedListener(new LinesTextWatcher(this));
		this.widthEdit.addTextChangedListener(new WidthTextWatcher(this));
		this.lightSeekBar.setOnSeekBarChangeListener(new LightSeekBarListener2(this));
		this.light100Check.setOnCheckedChangeListener(new LightInvalidCheckListener(this));
		this.verticalFontCheck.setOnCheckedChangeListener(new VerticalPlaceCheckListener(this));
		
	}

	/**
	 * Selections cascade. Color refills the controller spinner; controller refills the module,
	 * clock and duty spinners; module writes the config back to every other widget. Spinner
	 * selection callbacks come after layout, so each step runs in a later callback.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) 
	{
		String[] spinnerValues;
		ArrayAdapter<String> adapter;
		int m;
		switch(parent.getId())
		{
		case R.id.screenParaColor:
			screenConfig.nColor = position;
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataSet.controllerCatalog.getControllerNames((Integer)this.colorIndexes.get(position)));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.controllerSpinner.setAdapter(adapter);
			// During init the saved controller is reselected by name. If no name matches, the
			// spinner keeps its first item.
			if(initializing)
			{
				for(m = 0; m < dataSet.controllerCatalog.controllersByColor.get(position).size(); m++)
				{
					if(dataSet.controllerCatalog.controllersByColor.get(position).get(m).name.equals(screenConfig.controller.name))
					{
						this.controllerSpinner.setSelection(m);
						break;
					}
				}
			}
			break;
		case R.id.screenParaController:
			// The color spinner position is mapped through colorIndexes. For example, colorIndexes
			// [0, 2] turns position 1 into catalog index 2.
			screenConfig.controller = dataSet.controllerCatalog.controllersByColor.get((Integer)this.colorIndexes.get((int)this.colorSpinner.getSelectedItemPosition())).get(position);
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, screenConfig.controller.getLayerNames(
					(Integer)this.colorIndexes.get((int)this.colorSpinner.getSelectedItemPosition())));
			adapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
			this.moduleSpinner.setAdapter(adapter);
			
			// A controller with an empty groupList falls back to the default clock frequency array
			// from resources.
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
			
			// A controller with an empty groupRefs list falls back to the default duty ratio
			// array.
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
			if(initializing)
			{
				// colorType is 1-based, so colorType 1 reads layerLists index 0.
				for(m = 0; m < screenConfig.controller.layerLists.get(screenConfig.module.colorType-1).size(); m++)
				{
					if(screenConfig.controller.layerLists.get(screenConfig.module.colorType-1).get(m).key.equals(screenConfig.module.key))
					{
						this.moduleSpinner.setSelection(m);
						break;
					}
				}
			}
			else
			{
				// Picking a controller by hand resets clock and duty to index 0, because the old
				// index may not exist in the newly loaded lists.
				screenConfig.nClockFeq = 0;
				screenConfig.nDutyRadio = 0;
			}
			break;
		case R.id.screenParaModules:
			screenConfig.module = screenConfig.controller.layerLists.get((Integer)this.colorIndexes.get((int)this.colorSpinner.getSelectedItemPosition())).get(position);
			// A module picked by hand resets lines, units per line and vertical placement. It
			// takes the data and OE polarity from the module's italic and bold flags.
			if(!initializing)
			{
				screenConfig.nLines = 1;
				screenConfig.nUnitPerLine = 1;
				screenConfig.bDAPolar = screenConfig.module.italic;
				screenConfig.bOEPolar = screenConfig.module.bold;
				screenConfig.bVerticalPlace = false;
			}
			else
			{
				// Module selection is the last step of the restore chain, so init ends here. Later
				// selections count as user changes.
				initializing = false;
			}
			//更新ui
			this.heightEdit.setText(String.valueOf(screenConfig.nLines));
			this.widthEdit.setText(String.valueOf(screenConfig.nUnitPerLine));
			this.lightTextView.setText(String.valueOf(screenConfig.nLight));
			this.light100Check.setChecked(screenConfig.bLightInvalid);
			this.lightSeekBar.setProgress(screenConfig.nLight);
			this.lightSeekBar.setEnabled(!screenConfig.bLightInvalid);
			// Position 1 stands for true and 0 for false, the same mapping the polarity branches
			// below read back.
			this.dataPolarSpinner.setSelection(screenConfig.bDAPolar?1:0);
			this.oePolarSpinner.setSelection(screenConfig.bOEPolar?1:0);
			// nClockFeq and nDutyRadio are positions in whichever lists the controller branch just
			// loaded.
			this.clockFeqSpinner.setSelection(screenConfig.nClockFeq);
			this.spaceRadioSpinner.setSelection(screenConfig.nDutyRadio);
			this.verticalFontCheck.setChecked(screenConfig.bVerticalPlace);
			// Clearing and then requesting focus leaves the focus in the width field.
			this.widthEdit.clearFocus();
			this.widthEdit.requestFocus();
			break;
		case R.id.screen_para_clock_feq_spinner:
			// Setting a new adapter fires a selection at position 0. Without this check, that
			// callback would overwrite the restored value during init.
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
				// Any position other than 1 maps to false.
				screenConfig.bDAPolar = position!=1? false : true;
			}
			break;
		case R.id.screenParaOePolar:
			if(!initializing)
			{
				screenConfig.bOEPolar = position!=1? false : true;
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
		// Every start discards unconfirmed edits and restarts from the saved screen.
		screenConfig = this.dataSet.project.screen.copy();
		
		if(initializing)
		{	
			//填充ui
			
			String[] colorStrings = this.getResources().getStringArray(R.array.screen_para_color_array1);
			List<String> colorNames = new ArrayList<String>();
			this.colorIndexes = new ArrayList<Integer>();
			int m;
			// Example: controllersByColor sizes [3, 0, 2] give names from colorStrings[0] and
			// colorStrings[2], and colorIndexes [0, 2]. colorStrings needs at least as many
			// entries as controllersByColor.
			for(m = 0; m < this.dataSet.controllerCatalog.controllersByColor.size(); m++)
			{
				if(dataSet.controllerCatalog.controllersByColor.get(m).size() > 0)
				{
					colorNames.add(colorStrings[m]);
					colorIndexes.add(m);
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,colorNames);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.colorSpinner.setAdapter(adapter);
			// colorType is 1-based. Selecting it starts the restore cascade through
			// onItemSelected.
			this.colorSpinner.setSelection((int)screenConfig.module.colorType - 1);
		}
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		// Makes the next onStart refill the spinners and restore the selections from the saved
		// config.
		this.initializing = true;
	}

}
