/*
 * Screen for renaming the device's access point and changing its password. onCreate turns Wi-Fi on
 * and, when the phone is joined to the network the application records as connected, fills in that
 * SSID and the name without its first five characters. The modify button stores the new name and
 * password through WifiDbHelper, copies them onto the current screen and sends a CmdTypeSSIDPasswd
 * command with WifiSettingHandler as handler. connectNewWifi opens a progress dialog and registers
 * connectivityReceiver; onConnectFailed undoes both.
 */
package com.hw.hwapp.hwled.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hw.hwapp.hwled.LedBitmapUtils;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.WifiDbHelper;
import com.hw.hwapp.hwled.WifiHelper;
import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.exportFormat.ExportDataInterface.CmdTypeEnum;
import com.hw.hwapp.hwled.receiver.SendBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public class WifiSettingActivity extends Activity implements
	View.OnClickListener
{
	WifiHelper wifiHelper;
	//搜索圈
	ProgressDialog progressDialog = null;
	
	BroadcastReceiver connectivityReceiver = new WifiConnectReceiver(this);
	private Handler handler = new WifiSettingHandler(this);
	private BroadcastReceiver sendReceiver = new SendBroadcastReceiver();

	WifiDbHelper wifiDb;
	
	//使用新的名称和密码连接热点
	static void connectNewWifi(WifiSettingActivity activity)
	{
		// The name field holds only the suffix; the WLED_ prefix is added here, just as in the
		// database update under the modify button.
		String ssid = "WLED_" + ((TextView)activity.findViewById(R.id.inputWifiName)).getText().toString();
		String password = ((TextView)activity.findViewById(R.id.inputWifiPasswd)).getText().toString();
		int securityType = ((LedApplication)activity.getApplication()).wifiInfo.networkType;
		// Only an accepted connect request saves the network and waits for a connectivity
		// broadcast; a refused request marks the application's wifiInfo as not connected at once.
		if(activity.wifiHelper.connectToNetwork(ssid, password, securityType))
		{
			activity.wifiDb = new WifiDbHelper(activity);
			activity.wifiDb.saveWifi(ssid, password, securityType);
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(android.R.string.cancel), new WifiExitListener(activity));
			activity.progressDialog.setOnKeyListener(new WifiBackKeyListener(activity));
			activity.progressDialog.setMessage(activity.getResources().getString(R.string.WifiConnectTest));
			activity.progressDialog.show();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			activity.registerReceiver(activity.connectivityReceiver, filter);
		}
		else
		{
			Toast.makeText(activity, R.string.connFail, Toast.LENGTH_LONG).show();
			((LedApplication)activity.getApplication()).wifiInfo.connected = false;
		}
	}
	
	//连接失败
	static void onConnectFailed(WifiSettingActivity activity)
	{
		// Unregistering and dismissing rely on connectNewWifi having succeeded first; otherwise
		// unregisterReceiver throws IllegalArgumentException and progressDialog may still be null.
		activity.unregisterReceiver(activity.connectivityReceiver);
		activity.progressDialog.dismiss();
		Toast.makeText(activity, R.string.connFail, Toast.LENGTH_LONG).show();
		((LedApplication)activity.getApplication()).wifiInfo.connected = false;
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.modifyPasswd:
			//判断当前连接状态
			if(((TextView)findViewById(R.id.wifiSettingCurrConnSSID)).getText().length() == 0)
			{
				//当前不处于连接状态
    			new AlertDialog.Builder(this).setMessage(R.string.NeedQueryScreen).setPositiveButton(android.R.string.ok, new WifiDismissListener(this)).show(); //当前不处于连接状态，请重新连接后再操作
				break;
			}
			if(((TextView)findViewById(R.id.inputWifiPasswd)).getText().length() == 0)
			{
				//密码为空时使用设备默认密码
				((TextView)findViewById(R.id.inputWifiPasswd)).setText(LedBitmapUtils.getFixedCode());
			}
			// Both the shown current SSID and the password need at least 8 characters. For
			// example, a 9-character current SSID with an 8-character password passes, while a
			// 7-character password brings up the tips dialog.
			if(((TextView)findViewById(R.id.wifiSettingCurrConnSSID)).getText().length() >= 8 && ((TextView)findViewById(R.id.inputWifiPasswd)).getText().length() >= 8)
			{
				WifiDbHelper db = new WifiDbHelper(this);
				// The row keyed by the current SSID is updated to the WLED_-prefixed new name, the
				// new password and the recorded network type.
				db.updateWifi(((TextView)findViewById(R.id.wifiSettingCurrConnSSID)).getText().toString(),
						"WLED_" + ((TextView)findViewById(R.id.inputWifiName)).getText().toString(), ((TextView)findViewById(R.id.inputWifiPasswd)).getText().toString(),
						((LedApplication)getApplication()).wifiInfo.networkType);
				
				//向终端发送修改密码的指令
				IntentFilter filter = new IntentFilter("com.hw.hwapp.hwled.sendBroadcast"); 
				registerReceiver(sendReceiver, filter);
				
				((LedApplication)getApplication()).ledData.currentState.currentScreen.cSsidPasswd = ((TextView)findViewById(R.id.inputWifiPasswd)).getText().toString();
				((LedApplication)getApplication()).ledData.currentState.currentScreen.cSsidSSID = ((TextView)findViewById(R.id.inputWifiName)).getText().toString();
				
				
				List<CmdTypeEnum> cmd = new ArrayList<CmdTypeEnum>();
				cmd.add(CmdTypeEnum.CmdTypeSSIDPasswd);
				((SendBroadcastReceiver)sendReceiver).startSend(this, cmd, handler, 1);
			}
			else
			{
				//名称或密码长度不足8个字符
    			new AlertDialog.Builder(this).setMessage(R.string.WifiSettingModifyTips).setPositiveButton(android.R.string.ok, new WifiCancelListener(this)).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_settings_layout);
		
		findViewById(R.id.modifyPasswd).setOnClickListener(this);
		wifiHelper = new WifiHelper(this);
		wifiHelper.enableWifi();
		
		// The fields are filled only when the phone reports a non-empty SSID and the application
		// already marks wifiInfo as connected.
		if(wifiHelper.getConnectionInfo() != null
				&& wifiHelper.getConnectionInfo().getSSID()!= null
				&& wifiHelper.getConnectionInfo().getSSID().length() != 0
				&& ((LedApplication)getApplication()).wifiInfo.connected)
		{
			// Android may report the SSID wrapped in double quotes, so both the bare and the
			// quoted forms of the recorded ssid are accepted.
			if(wifiHelper.getConnectionInfo().getSSID().equals(((LedApplication)getApplication()).wifiInfo.ssid)
        			|| wifiHelper.getConnectionInfo().getSSID().equals("\"" + ((LedApplication)getApplication()).wifiInfo.ssid + "\""))
			{
				((TextView)findViewById(R.id.wifiSettingCurrConnSSID)).setText(((LedApplication)getApplication()).wifiInfo.ssid);
				((EditText)findViewById(R.id.inputWifiName)).setText(((LedApplication)getApplication()).wifiInfo.ssid.substring(5));
			}
		}
	}
	

	@Override
	protected void onStart()
	{
        super.onStart();
        // Enables Wi-Fi again before scanning each time the activity starts.
        wifiHelper.enableWifi();
        
        wifiHelper.scanWledNetworks();
	}

}
