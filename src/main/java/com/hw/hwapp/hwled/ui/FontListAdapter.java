/*
 * List adapter that shows one row for each entry of the application's extra-font list, with the
 * font name and a status text that reads as the complete string when the font is installed and as
 * the download string otherwise. Rows are recycled: a new row is inflated only when no old view is
 * offered, and its two text views are cached in a FontItemViewHolder stored as the row's tag.
 */
package com.hw.hwapp.hwled.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hw.hwapp.hwled.FontEntry;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.application.LedApplication;

final class FontListAdapter extends BaseAdapter {
	final FontDownloadActivity activity;
	
	FontListAdapter(FontDownloadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		return ((LedApplication)activity.getApplication()).textResources.getExtraFonts().size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself; getView and FontItemClickListener look the entry up by
		// position instead.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FontItemViewHolder itemHolder;
		
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
			
			convertView = inflater.inflate(R.layout.font_download_listview_item_layout, null);
		
			itemHolder = new FontItemViewHolder(activity);
		
			itemHolder.nameView = (TextView)(convertView.findViewById(R.id.fontName));
			itemHolder.statusView = (TextView)(convertView.findViewById(R.id.fontStatus));
			
			convertView.setTag(itemHolder);		
		}
		else {
			// A recycled row carries the holder set when it was inflated.
			itemHolder = (FontItemViewHolder) convertView.getTag();
		}
		
		itemHolder.nameView.setText(((FontEntry) ((LedApplication)(activity.getApplication())).textResources.getExtraFonts().get(position)).fontName);
		itemHolder.statusView.setText(((FontEntry) ((LedApplication)(activity.getApplication())).textResources.getExtraFonts().get(position)).installed ? R.string.complete : R.string.download);
		
		return convertView;
	}
}
