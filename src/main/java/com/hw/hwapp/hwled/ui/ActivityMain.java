/*
 * Main tabbed screen, with a program list fragment, a toolbox fragment, and tab bars for checking
 * the panel over Wi-Fi and for sending the program. onCreate shows a start-up spinner and
 * registers the init/update receiver with dialogHandler. Send actions register
 * SendBroadcastReceiver and hand it an ordered list of command types. The fragments and tab bars
 * live in static arrays filled in onCreate, so onClick relies on onCreate having run. Two back
 * presses within two seconds save state and end the process.
 */
package com.hw.hwapp.hwled.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.hw.hwapp.hwled.AppUpdater;
import com.hw.hwapp.hwled.ClickThrottle;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.WifiHelper;
import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.exportFormat.ExportDataInterface;
import com.hw.hwapp.hwled.receiver.InitAndUpdateReceiver;
import com.hw.hwapp.hwled.receiver.SendBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public class ActivityMain extends FragmentActivity implements View.OnClickListener {
	
	private LinearLayout rootLayout;
	/**
	 * Index 0 is the program list and index 1 the toolbox.
	 */
	public static Fragment[] fragments;
	/**
	 * Index 0 is the check panel, 1 the program list, 2 the toolbox and 3 send; only 1 and 2
	 * change background when switching tabs.
	 */
	public static LinearLayout[] tabLayouts;
	public BroadcastReceiver sendReceiver=new SendBroadcastReceiver();		
	ProgressDialog initDialog = null;	
	AppUpdater appUpdater = null;
	boolean programTab = true;
	private InitAndUpdateReceiver initReceiver = new InitAndUpdateReceiver();
	Handler panelCheckHandler = new PanelCheckHandler(ActivityMain.this);
	ListView wifiList;
	WifiHelper wifiHelper = null;
	Handler passwordPromptHandler = new PasswordPromptHandler(this);
	Dialog wifiDialog = null;
	private long lastBackTime = 0;
	Handler dialogHandler = new MainMessageHandler(this);
	private AlertDialog updateDialog = null;
	/**
	 * Guards against registering connReceiver twice; startNetworkWatch sets it and
	 * stopNetworkWatch clears it.
	 */
	boolean connReceiverRegistered = false;
	ProgressDialog connDialog = null;
	int retryCount = 0;
	BroadcastReceiver connReceiver = new MainNetworkReceiver(this);
	
	//watch network changes while waiting for the connection
	void startNetworkWatch()
	{
		// Only the first call registers the receiver, resets retryCount and shows the progress
		// dialog; repeat calls while watching do nothing.
		if (!connReceiverRegistered)
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			filter.addAction("android.net.wifi.STATE_CHANGE");
			filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
			registerReceiver(connReceiver, filter);
			connReceiverRegistered = true;
			retryCount = 0;
			connDialog = new WifiConnProgressDialog(this);
			connDialog.setOnKeyListener(new MainBackKeyListener(this));
			connDialog.show();
		}
	}
	
	void stopNetworkWatch()
	{
		// Must follow startNetworkWatch, since unregistering a receiver that is not registered
		// throws IllegalArgumentException and connDialog is null before the first watch.
		unregisterReceiver(connReceiver);
		connReceiverRegistered = false;
		connDialog.dismiss();
	}
	
	void clearWifiDialog()
	{
		// Lets the next check-panel click build a new Wi-Fi dialog.
		wifiDialog = null;
	}
	
	void requestScreenParam()
	{
		// This is the same flow as the send tab, but with one GetScreenParm command,
		// panelCheckHandler as the handler and 1 instead of 0.
		registerReceiver(sendReceiver, new IntentFilter(
				"com.hw.hwapp.hwled.sendBroadcast"));
		
		List types = new ArrayList();
		types.add(ExportDataInterface.CmdTypeEnum.CmdTypeGetScreenParm);
		((SendBroadcastReceiver)sendReceiver).startSend(this, types, panelCheckHandler, 1);
	}
	
	public final void registerInitReceiver(Handler h, boolean update)
	{	
		registerReceiver(initReceiver, new IntentFilter("com.hw.hwapp.hwled.InitAndUpdateReceiver"));
		initReceiver.start(this, h,update);
	}
	
	public final void showUpdateConfirm()
	{
	
		// initDialog is dismissed but kept, so onPause later finds it not showing.
		if (initDialog != null)
		{
			initDialog.dismiss();
		}
		
		AlertDialog.Builder adiag  = new AlertDialog.Builder(this);
		adiag.setTitle(R.string.VersionUpdatingTitle);
		adiag.setMessage(R.string.CheckUpdateCanUpdate);
		
		MainActionListener lco = new MainActionListener(this);
		adiag.setPositiveButton(android.R.string.ok, lco);
		
		MainRetryListener lcc = new MainRetryListener(this);
		adiag.setNegativeButton(android.R.string.cancel, lcc);
		
		updateDialog = adiag.create();
		updateDialog.show();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layoutcheckpanel:
		{
			// Rapid repeat clicks are ignored before Wi-Fi is enabled and scanned.
			if(ClickThrottle.isDoubleClick())
			{
				break;
			}
			wifiHelper = new WifiHelper(ActivityMain.this);
			wifiHelper.enableWifi();
			wifiHelper.scanWledNetworks();
	
			// The dialog is built only once and stays set until clearWifiDialog resets it, so
			// later clicks only rescan.
			if(wifiDialog == null)
			{
				wifiDialog = new Dialog(ActivityMain.this,R.style.setting_dialog);
				wifiDialog.setContentView(R.layout.querywifi_layout);// 自定义布局应该在这里添加，要在dialog.show()的前面
				wifiDialog.setCancelable(true);
				wifiDialog.setCanceledOnTouchOutside(false);

				wifiDialog.setOnKeyListener(new MainDialogBackKeyListener(ActivityMain.this));
				wifiDialog.setOnDismissListener(new MainDismissListener(ActivityMain.this));
				View btnReScan = wifiDialog.findViewById(R.id.btnQueryWifiReScan);
				btnReScan.setOnClickListener(new MainRefreshClickListener(ActivityMain.this));
				
				wifiList = (ListView)wifiDialog.findViewById(R.id.listSSID);
				wifiList.setDrawingCacheEnabled(true);
				WifiListAdapter wifiAdapter=new WifiListAdapter(ActivityMain.this);
				wifiList.setAdapter(wifiAdapter);			
				wifiList.setOnItemClickListener(new WifiItemClickListener(ActivityMain.this));
		
				wifiDialog.show();
			}
			
		}
			break;
		case R.id.layoutprogramlist: {

			// Hiding both fragments and then showing one leaves exactly one visible, whichever tab
			// was active before.
			getSupportFragmentManager().beginTransaction()
					.hide(ActivityMain.fragments[0])
					.hide(ActivityMain.fragments[1])
					.show(ActivityMain.fragments[0]).commit();
			ActivityMain.tabLayouts[1].setBackgroundResource(R.drawable.item_pressed);
			ActivityMain.tabLayouts[2].setBackgroundResource(R.drawable.item_normal);		
			ProgramEditActivity programEdit = (ProgramEditActivity) ActivityMain.fragments[0];
			// The program list is rebuilt each time this tab is shown.
			programEdit.setupList();
			programTab = true;
		}
			break;

		case R.id.layouttoolboxsetup: {
			getSupportFragmentManager().beginTransaction()
					.hide(ActivityMain.fragments[0])
					.hide(ActivityMain.fragments[1])
					.show(ActivityMain.fragments[1]).commit();
			ActivityMain.tabLayouts[1].setBackgroundResource(R.drawable.item_normal);
			ActivityMain.tabLayouts[2].setBackgroundResource(R.drawable.item_pressed);
			programTab = false;
		}
			break;
		case R.id.layoutsendprogram:
			if(ClickThrottle.isDoubleClick())
			{
				break;
			}
			LedApplication app = (LedApplication) getApplication();
			// Without a visible line nothing is sent, and a toast says so.
			if(!app.hasVisibleLine())
			{
				Toast.makeText(ActivityMain.this, R.string.NoLineShow, Toast.LENGTH_LONG).show();
				break;
			}
			registerReceiver(sendReceiver, new IntentFilter(
					"com.hw.hwapp.hwled.sendBroadcast"));
			
			// Commands are passed in this order: query, format flash, then program data; no
			// handler is given and the last argument is 0.
			List types = new ArrayList();
			types.add(ExportDataInterface.CmdTypeEnum.CmdTypeSendQuery);
			types.add(ExportDataInterface.CmdTypeEnum.CmdTypeFormatFlash);
			types.add(ExportDataInterface.CmdTypeEnum.CmdTypeSendProgramData);  
			((SendBroadcastReceiver)sendReceiver).startSend(ActivityMain.this, types, null, 0);

			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		rootLayout = (LinearLayout) findViewById(R.id.activitymainLayout);
		rootLayout.setBackgroundDrawable(new GradientDrawable(
				GradientDrawable.Orientation.TL_BR, new int[] { 0xFFFFFFFF,
						0xFFCCCCCC }));
		
		// LedUpdateService reads appUpdater from the application, so it is stored there before any
		// update check.
		appUpdater = new AppUpdater(dialogHandler,this);
		((LedApplication)getApplication()).appUpdater = appUpdater;
		
		fragments = new Fragment[2];
		fragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragmentprogramList);
		fragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragmenttoolboxsetup);

		getSupportFragmentManager().beginTransaction().hide(fragments[0]).hide(fragments[1]).show(fragments[0]).commit();
		
		tabLayouts=new LinearLayout[4];
		tabLayouts[0] = (LinearLayout) findViewById(R.id.layoutcheckpanel);
		tabLayouts[1] = (LinearLayout) findViewById(R.id.layoutprogramlist);
		tabLayouts[2] = (LinearLayout) findViewById(R.id.layouttoolboxsetup);
		tabLayouts[3] = (LinearLayout) findViewById(R.id.layoutsendprogram);
		tabLayouts[0].setOnClickListener(this);
		tabLayouts[1].setOnClickListener(this);
		tabLayouts[2].setOnClickListener(this);
		tabLayouts[3].setOnClickListener(this);
	
		// The program list tab starts highlighted to match the fragment shown above.
		tabLayouts[1].setBackgroundResource(R.drawable.item_pressed);
		
		initDialog=new ProgressDialog(this);
		initDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The spinner cannot be cancelled by the user and stays until code dismisses it, as
		// showUpdateConfirm and onPause do.
		initDialog.setCancelable(false);
		initDialog.show();
		
		// false selects start-up mode, unlike the About screen's update check, which passes true.
		registerInitReceiver(dialogHandler,false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bRet=true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() ==  KeyEvent.ACTION_DOWN)) {

			// Example: lastBackTime starts at 0, so the first press only shows the toast; a press
			// 1500 ms after it exits, while one 2500 ms after it shows the toast again and becomes
			// the new reference.
			long currentTime = System.currentTimeMillis();
			
			// 如果时间间隔大于2秒, 只提示
			if ((currentTime - lastBackTime) > 2 * 1000) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit_app_prompt), Toast.LENGTH_SHORT).show();
				lastBackTime = currentTime;
			}

			// 如果时间间隔小于2秒, 退出应用。
			else {
				((LedApplication) getApplication()).saveState();	
				// saveState runs first, because System.exit(0) ends the process and nothing after
				// it runs.
				finish();
				System.exit(0);

			}
			// Every back key-down is consumed here, so the default back handling never closes the
			// activity.
			bRet=true;
		}
		else
		{
			bRet= super.onKeyDown(keyCode, event);
		}
		
		return bRet;
}
	
	@Override
	protected void onPause()
	{
		// The start-up spinner is closed whenever the activity pauses.
		if ((initDialog!=null && initDialog.isShowing()))
		{
			initDialog.dismiss();
		}
		super.onPause();
	}
}
