/*
 * Holds Wi-Fi credentials and link state for the app. It starts with an empty SSID and password,
 * network type 3, disconnected, and no WifiHelper. toString leaves the password out.
 */
package com.hw.hwapp.hwled.application;

import com.hw.hwapp.hwled.WifiHelper;

public final class WifiConnectionInfo
{
    final LedApplication app;

    public String ssid;
    public String password;
    public int networkType;
    public boolean connected;
    public WifiHelper wifiDevice;

    public WifiConnectionInfo(LedApplication app)
    {
        this.app = app;
        this.ssid = "";
        this.password = "";
        this.networkType = 3;
        this.connected = false;
        this.wifiDevice = null;
    }

    @Override
    final public String toString()
    {
        return "SSID=" + this.ssid + ",nType=" + networkType + ",connected=" + connected;
    }
}
