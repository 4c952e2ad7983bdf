/*
 * Waits for the Wi-Fi setting activity to join the network named WLED_ plus the typed name. On
 * each connectivity broadcast it checks for an available Wi-Fi network with a matching SSID. It
 * then closes the progress dialog and unregisters the activity's connectivityReceiver. Finally it
 * stores the SSID, password and connected flag in the application's wifiInfo and shows the new
 * SSID.
 */
package com.hw.hwapp.hwled.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.application.LedApplication;

final class WifiConnectReceiver extends BroadcastReceiver {
    final WifiSettingActivity activity;

    WifiConnectReceiver(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            ConnectivityManager cManager=(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info=cManager.getActiveNetworkInfo();
            // An inactive, unavailable or non-Wi-Fi network leaves everything unchanged until the
            // next broadcast.
            if(info==null || !info.isAvailable()) return;
            int netType=info.getType();
            if(netType!=ConnectivityManager.TYPE_WIFI) return;
            // The SSID can come with or without double quotes, so both forms are tried; a typed
            // name of Room1 matches "WLED_Room1" or WLED_Room1.
            if(activity.wifiHelper.getConnectionInfo().getSSID().equals("\"WLED_"+((EditText)activity.findViewById(R.id.inputWifiName)).getText().toString()+"\"")||activity.wifiHelper.getConnectionInfo().getSSID().equals("WLED_"+((EditText)activity.findViewById(R.id.inputWifiName)).getText().toString()))
            {
                activity.progressDialog.dismiss();
                activity.unregisterReceiver(activity.connectivityReceiver);
                Toast.makeText(activity, R.string.connSucc, Toast.LENGTH_LONG).show();
                ((LedApplication)activity.getApplication()).wifiInfo.ssid="WLED_"+((EditText)activity.findViewById(R.id.inputWifiName)).getText().toString();
                ((LedApplication)activity.getApplication()).wifiInfo.password="WLED_"+((EditText)activity.findViewById(R.id.inputWifiPasswd)).getText().toString();
                ((LedApplication)activity.getApplication()).wifiInfo.connected=true;
                //更新当前网络设置界面显示的连接信息
                ((TextView)activity.findViewById(R.id.wifiSettingCurrConnSSID)).setText(((LedApplication)activity.getApplication()).wifiInfo.ssid);
            }
        }
    }
}
