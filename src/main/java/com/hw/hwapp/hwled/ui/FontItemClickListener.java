/*
 * Starts a system download for a font the user taps in the font list, unless that font is already
 * installed or its earlier download is still running. The tapped position indexes the
 * application's extra-font list. The DownloadManager id is kept in default shared preferences
 * under the font name so a later tap can find it, and is also put in the application's extraData
 * map with the tag "FontDown". On Wi-Fi with a password saved for the current network, that
 * network is disabled and removed before the download is queued.
 */
package com.hw.hwapp.hwled.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.hw.hwapp.hwled.FontEntry;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.WifiDbHelper;
import com.hw.hwapp.hwled.WifiHelper;
import com.hw.hwapp.hwled.application.LedApplication;

final class FontItemClickListener implements AdapterView.OnItemClickListener {
	final FontDownloadActivity activity;
	
	FontItemClickListener(FontDownloadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The position maps directly into getExtraFonts, the same list FontListAdapter renders, so
		// both must keep the same order.
		FontEntry font = (FontEntry) ((LedApplication)(activity.getApplication())).textResources.getExtraFonts().get(position);
		
		if (font.installed)
			return;
		
		final ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo info = cm.getActiveNetworkInfo();
				
		if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {			
			WifiHelper mWifiHelper = new WifiHelper(activity);
			WifiDbHelper mWifiDbHelper = new WifiDbHelper(activity);
			
			WifiInfo wifiInfo = mWifiHelper.getConnectionInfo();

			// The quotes around the reported SSID are stripped so the bare network name is used
			// for the password lookup and removal.
			String curSsid = wifiInfo.getSSID().replace("\"", "");
			
			String curPwd = mWifiDbHelper.getPassword(curSsid);

			if (curPwd != null) {
				mWifiHelper.disableNetwork(mWifiHelper.getConnectionInfo().getNetworkId());
				mWifiHelper.removeNetwork(curSsid);
			}
		}
		
		final DownloadManager downloadManager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
		
		SharedPreferences appPreference = PreferenceManager.getDefaultSharedPreferences(activity);	
		
		// 0 is the default when no download was recorded for this font, so only positive ids are
		// queried.
		long downloadId = appPreference.getLong(font.fontName, 0);
		
		if (downloadId > 0) {
			Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				
				int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
				
				// A running download makes the tap do nothing; any other status is removed so the
				// new request below replaces it.
				if (c.getInt(columnIndex) == DownloadManager.STATUS_RUNNING) {	
					c.close();
					return;
				}				
				
				downloadManager.remove(downloadId);
			}
			if (c != null) {
				c.close();
			}
		}		
  		
		// The source URL is the FontDownloadUrl string resource followed by the font's file name.
		Uri source = Uri.parse(activity.getString(R.string.FontDownloadUrl) + font.fileName);
  		  		
		DownloadManager.Request request = new DownloadManager.Request(source);
  		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
  		request.setTitle(font.fontName);
  		request.setVisibleInDownloadsUi(true);  	
  		// The font folder is not one of the public standard directories, which the platform
  		// refuses for setDestinationInExternalPublicDir, so the file is given by its path.
  		request.setDestinationUri(Uri.fromFile(new java.io.File(LedApplication.getFontDirectory(), font.fileName)));

  		downloadId = downloadManager.enqueue(request);
  		
  		// The new id overwrites any old one under the font name, and commit writes it
  		// synchronously.
  		SharedPreferences.Editor prefsEditor = appPreference.edit();				
		prefsEditor.putLong(font.fontName, downloadId);
		prefsEditor.commit();
		
		((LedApplication)(activity.getApplication())).extraData.put(downloadId, "FontDown");
	}	
}
