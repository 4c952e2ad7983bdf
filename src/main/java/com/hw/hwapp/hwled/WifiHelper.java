/*
 * Wraps WifiManager to find saved networks by SSID, replace and join a network with a chosen
 * security type, and scan for access points whose SSID starts with "WLED_". scanWledNetworks fills
 * the list that getWledResults and getWledSsids read, so it must run first; until then that list
 * is null.
 */
package com.hw.hwapp.hwled;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class WifiHelper
  {
  private List configuredNetworks;
  /**
   * Captured once at construction; getConnectionInfo asks the manager again instead of using it.
   */
  private WifiInfo connectionInfo;
  private WifiManager wifiManager;
  private List wledResults;

  public WifiHelper(Context context)
    {
    this.wifiManager = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE));
    this.connectionInfo = this.wifiManager.getConnectionInfo();
    }

  private WifiConfiguration findConfiguration(String strSSID)
    {
    List configs = this.wifiManager.getConfiguredNetworks();
    // null while Wi-Fi is off or still turning on: nothing saved can be found then
    if (configs == null)
      return null;
    Iterator iterator = configs.iterator();
    while (iterator.hasNext())
      {
      WifiConfiguration config = (WifiConfiguration)iterator.next();
      // Saved configurations store the SSID in double quotes, so "Lamp" matches a stored
      // "\"Lamp\"".
      if (config.SSID.equals("\"" + strSSID + "\""))
        return config;
      }
    return null;
    }

  public final boolean connectToNetwork(String strSSID, String password, int nSecurityType)
    {
    boolean bResult = false;
    WifiConfiguration config = new WifiConfiguration();
    config.allowedAuthAlgorithms.clear();
    config.allowedGroupCiphers.clear();
    config.allowedKeyManagement.clear();
    config.allowedPairwiseCiphers.clear();
    config.allowedProtocols.clear();
    config.SSID = "\"" + strSSID + "\"";
    WifiConfiguration existing = findConfiguration(strSSID);
    // Any saved network with this SSID is removed first, so the new settings replace it instead of
    // sitting beside it.
    if (existing != null)
      this.wifiManager.removeNetwork(existing.networkId);
    // Type 1 uses an empty WEP key, type 2 puts password in WEP key slot 0, and type 3 uses it
    // as a pre-shared key; any other value adds the network with no key at all.
    if (nSecurityType == 1)
      {
      config.wepKeys[0] = "";
      // Key management bit 0 is NONE, so no WPA key is used.
      config.allowedKeyManagement.set(0);
      config.wepTxKeyIndex = 0;
      }
    else if (nSecurityType == 2)
      {
      config.hiddenSSID = true;
      config.wepKeys[0] = ("\"" + password + "\"");
      // Bit indices are WifiConfiguration constants: auth 1 is SHARED, and group ciphers 0 to 3
      // are WEP40, WEP104, TKIP and CCMP.
      config.allowedAuthAlgorithms.set(1);
      config.allowedGroupCiphers.set(3);
      config.allowedGroupCiphers.set(2);
      config.allowedGroupCiphers.set(0);
      config.allowedGroupCiphers.set(1);
      config.allowedKeyManagement.set(0);
      config.wepTxKeyIndex = 0;
      }
    else if (nSecurityType == 3)
      {
      // The quotes mark the key as ASCII text rather than hex; key management 1 is WPA_PSK,
      // pairwise ciphers 1 and 2 are TKIP and CCMP, and status 2 is ENABLED.
      config.preSharedKey = ("\"" + password + "\"");
      config.hiddenSSID = true;
      config.allowedAuthAlgorithms.set(0);
      config.allowedGroupCiphers.set(2);
      config.allowedKeyManagement.set(1);
      config.allowedPairwiseCiphers.set(1);
      config.allowedGroupCiphers.set(3);
      config.allowedPairwiseCiphers.set(2);
      config.status = 2;
      }
    int nID = this.wifiManager.addNetwork(config);
    // True only when the network was added and enableNetwork accepted it, passing true, which also
    // disables other networks. True means the request was accepted, not that a connection exists.
    if (nID != -1 && this.wifiManager.enableNetwork(nID, true))
      bResult = true;
    return bResult;
    }

  public final void disableNetwork(int nID)
    {
    this.wifiManager.disableNetwork(nID);
    this.wifiManager.disconnect();
    }

  public final void enableWifi()
    {
    // Does nothing when Wi-Fi is already on.
    if (!this.wifiManager.isWifiEnabled())
      this.wifiManager.setWifiEnabled(true);
    }

  public final WifiInfo getConnectionInfo()
    {
    return this.wifiManager.getConnectionInfo();
    }

  public final DhcpInfo getDhcpInfo()
    {
    return this.wifiManager.getDhcpInfo();
    }

  public final List<ScanResult> getWledResults()
    {
    return this.wledResults;
    }

  public final List<String> getWledSsids()
    {
    ArrayList ssids = new ArrayList();
    // Throws NullPointerException until a scan has run, since wledResults is still null.
    for (int i = 0; i < this.wledResults.size(); i++)
      ssids.add(((ScanResult)this.wledResults.get(i)).SSID);
    return ssids;
    }

  public final void removeNetwork(String strSSID)
    {
    WifiConfiguration config = findConfiguration(strSSID);
    if (config != null)
      this.wifiManager.removeNetwork(config.networkId);
    }

  public final void scanWledNetworks()
    {
    // startScan only requests a scan; getScanResults returns the latest finished results, which
    // may come from an earlier scan.
    this.wifiManager.startScan();
    this.wledResults = new ArrayList();
    Set seenSsids = new HashSet();
    // keep only "WLED_" access points, one result per SSID
    for (int i = 0; this.wifiManager.getScanResults() != null && i < this.wifiManager.getScanResults().size(); i++)
      {
      // getScanResults is fetched again for each check; a null list ends the loop with an empty
      // result, and the first result seen for each SSID is the one kept.
      if (((ScanResult)this.wifiManager.getScanResults().get(i)).SSID.startsWith("WLED_")
          && !seenSsids.contains(((ScanResult)this.wifiManager.getScanResults().get(i)).SSID))
        {
        seenSsids.add(((ScanResult)this.wifiManager.getScanResults().get(i)).SSID);
        this.wledResults.add((ScanResult)this.wifiManager.getScanResults().get(i));
        }
      }
    this.configuredNetworks = this.wifiManager.getConfiguredNetworks();
    }
  }
