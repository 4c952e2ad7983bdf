/*
 * Handles a tap on a Wi-Fi list row. It fills the app-wide connection info from the scan result at
 * that position, with a stored password or a fallback code, and a security type taken from the
 * capability string. If the device is already on that Wi-Fi network, it closes the dialog and
 * requests screen parameters. Otherwise it asks the helper to connect and starts a network watch.
 */
package com.hw.hwapp.hwled.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import com.hw.hwapp.hwled.LedBitmapUtils;
import com.hw.hwapp.hwled.WifiDbHelper;
import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.application.WifiConnectionInfo;

final class WifiItemClickListener implements AdapterView.OnItemClickListener
{
	final ActivityMain activity;

	WifiItemClickListener(ActivityMain a) {
		this.activity = a;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		WifiConnectionInfo wifiInfo = ((LedApplication)activity.getApplication()).wifiInfo;
		wifiInfo.ssid = activity.wifiHelper.getWledResults().get(position).SSID;
		wifiInfo.password = new WifiDbHelper(activity).getPassword(wifiInfo.ssid);	//读取秘密
		// With no password stored for this SSID, the value from getFixedCode is used.
		if (wifiInfo.password == null)
			wifiInfo.password = LedBitmapUtils.getFixedCode();
		wifiInfo.networkType = 3;
		// WEP is checked before WPA, so WEP gives 2 and WPA gives 3. A capability string with
		// neither gives 1.
		if (activity.wifiHelper.getWledResults().get(position).capabilities.contains("WEP"))
		{
			wifiInfo.networkType = 2;
		}
		else if (activity.wifiHelper.getWledResults().get(position).capabilities.contains("WPA"))
		{
			wifiInfo.networkType = 3;
		}
		else
		{
			wifiInfo.networkType = 1;
		}

		wifiInfo.connected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
		{
			if (activity.wifiHelper.getConnectionInfo() != null)
			{
				if (activity.wifiHelper.getConnectionInfo().getSSID() != null)
				{
					// getSSID may return the name wrapped in double quotes, so both the quoted and
					// the bare form count as a match.
					if (activity.wifiHelper.getConnectionInfo().getSSID().equals("\"" + wifiInfo.ssid + "\"") || activity.wifiHelper.getConnectionInfo().getSSID().equals(wifiInfo.ssid))
					{
						wifiInfo.connected = true;
						activity.wifiDialog.dismiss();

						activity.clearWifiDialog();
						activity.requestScreenParam();

						// Returning here skips the connect attempt and the network watch.
						return;
					}
				}
			}
		}

		if (wifiInfo.connected == false)
		{
			activity.wifiHelper.connectToNetwork(wifiInfo.ssid, wifiInfo.password, wifiInfo.networkType);

			activity.startNetworkWatch();
		}
	}
}
