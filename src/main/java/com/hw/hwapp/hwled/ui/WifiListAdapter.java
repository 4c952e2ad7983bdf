/*
 * Supplies the Wi-Fi dialog's list rows from the helper's SSID list. It reuses inflated rows
 * through a holder kept as the view tag. Each row shows an SSID and gets a connect button that
 * forwards to the list's item click. The row turns blue when its SSID is the network recorded as
 * connected.
 */
package com.hw.hwapp.hwled.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.application.LedApplication;

final class WifiListAdapter extends BaseAdapter
{
	final ActivityMain activity;
	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the SSID. The item click listener reads the helper's
		// scan results by position instead.
		return position;
	}
	@Override
	public final long getItemId(int position) {
		return position;
	}
	@Override
	public final int getCount() {
		return activity.wifiHelper.getWledSsids().size();
	}

	WifiListAdapter(ActivityMain a) {
		this.activity = a;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		WifiItemHolder itemHolder;

		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity.wifiDialog.getContext()).inflate(R.layout.querywifi_item_layout, null);

			itemHolder = new WifiItemHolder(activity);
			itemHolder.ssidText = (TextView)convertView.findViewById(R.id.textQueryWifiItemSSID);
			itemHolder.connectButton = (Button)convertView.findViewById(R.id.btnQueryWifiItemConnect);
			// The colours are captured once, right after inflation and before any blue is set, so
			// a recycled row can get its own colours back.
			itemHolder.ssidColors = itemHolder.ssidText.getTextColors();

			convertView.setTag(itemHolder);
		}
		else
		{
			itemHolder = (WifiItemHolder)convertView.getTag();
		}

		// bound on every call so a recycled row clicks its current position
		final ConnectClickListener listen = new ConnectClickListener(activity, convertView, position);
		itemHolder.connectButton.setOnClickListener(listen);

		itemHolder.ssidText.setText(activity.wifiHelper.getWledSsids().get(position));

		// Paints the connected network blue, and a recycled row back in its own colours. The
		// listed SSID may or may not carry surrounding quotes, so both forms are compared.
		itemHolder.ssidText.setTextColor(itemHolder.ssidColors);
		// The blue highlight applies only while the shared connection info is marked connected.
		// For example, a tap on a row whose network is already joined sets that flag before the
		// dialog closes.
		if (((LedApplication)activity.getApplication()).wifiInfo.connected)
		{
			if (activity.wifiHelper.getWledSsids().get(position).equals(((LedApplication)activity.getApplication()).wifiInfo.ssid)
					|| activity.wifiHelper.getWledSsids().get(position).equals("\"" + ((LedApplication)activity.getApplication()).wifiInfo.ssid + "\""))
			{
				itemHolder.ssidText.setTextColor(Color.BLUE);
			}
		}

		return convertView;
	}
}
