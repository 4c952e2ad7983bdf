/*
 * Watches Wi-Fi broadcasts for the main activity while it joins the network held in the
 * application's wifiInfo. Supplicant handshake events count retries; past the limit they stop the
 * watch and ask for a password through passwordPromptHandler. Connectivity events check whether
 * the joined network is the wanted one. On success it marks wifiInfo connected, stops watching,
 * saves the credentials, closes the Wi-Fi dialog and requests the screen parameters; otherwise
 * connected is set false.
 */
package com.hw.hwapp.hwled.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.hw.hwapp.hwled.WifiDbHelper;
import com.hw.hwapp.hwled.application.LedApplication;

@SuppressWarnings("deprecation")
final class MainNetworkReceiver extends BroadcastReceiver {
    final ActivityMain activity;

    MainNetworkReceiver(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            SupplicantState supState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);

            // Starting from 0, three handshakes raise retryCount to 3; the fourth stops connecting
            // and posts what code 1 to passwordPromptHandler.
            if (supState == SupplicantState.FOUR_WAY_HANDSHAKE) {
                if (activity.retryCount < 3) {
                    activity.retryCount++;
                } else {
                    activity.stopNetworkWatch();
                    Message msgTemp = new Message();
                    msgTemp.what = 1;
                    activity.passwordPromptHandler.sendMessage(msgTemp);
                }
            }
        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            // wifi network state changes are not handled here
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // With no connectivity, or no target SSID chosen yet, the state is marked disconnected
            // and nothing else is checked.
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if (noConnectivity || ((LedApplication) activity.getApplication()).wifiInfo.ssid == null) {
                ((LedApplication) activity.getApplication()).wifiInfo.connected = false;
                return;
            }
            ConnectivityManager cManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cManager.getActiveNetworkInfo();
            // Android can report the SSID with or without surrounding double quotes, so both forms
            // are compared with the stored name; a stored MyLed matches both "MyLed" and MyLed.
            if (info != null && info.isAvailable() && activity.wifiHelper != null
                    && info.getType() == ConnectivityManager.TYPE_WIFI
                    && activity.wifiHelper.getConnectionInfo() != null && activity.wifiHelper.getConnectionInfo().getSSID() != null
                    && (activity.wifiHelper.getConnectionInfo().getSSID().equals("\"" + ((LedApplication) activity.getApplication()).wifiInfo.ssid + "\"") || activity.wifiHelper.getConnectionInfo().getSSID().equals(((LedApplication) activity.getApplication()).wifiInfo.ssid))) {
                ((LedApplication) activity.getApplication()).wifiInfo.connected = true;

                // Stopping the watch here ends the attempt once the target network is confirmed.
                activity.stopNetworkWatch();

                // Credentials are saved only after the connection is confirmed, using the password
                // and type stored in wifiInfo.
                WifiDbHelper dbOps = new WifiDbHelper(activity);
                dbOps.saveWifi(((LedApplication) activity.getApplication()).wifiInfo.ssid, ((LedApplication) activity.getApplication()).wifiInfo.password, ((LedApplication) activity.getApplication()).wifiInfo.networkType);
                activity.wifiDialog.dismiss();
                activity.clearWifiDialog();
                // Screen parameters are requested last, after the Wi-Fi dialog is cleared.
                activity.requestScreenParam();
            } else {
                ((LedApplication) activity.getApplication()).wifiInfo.connected = false;
            }
        }
    }
}
