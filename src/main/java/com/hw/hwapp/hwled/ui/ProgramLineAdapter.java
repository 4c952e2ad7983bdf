/*
 * Adapter for the program line list that shows one row per line of activity.lineGroup plus a
 * trailing add row. Rows are inflated once, with their views cached in a ProgramItemHolder stored
 * as the view tag, and are reused when the list recycles them. Each call then sets up the holder
 * for either a line or the add row. Line rows bind the content text and the bShow checkbox, whose
 * clicks flip that flag through LineVisibilityClickListener.
 */
package com.hw.hwapp.hwled.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.hwapp.hwled.R;

final class ProgramLineAdapter extends BaseAdapter {

	final ProgramEditActivity activity;

	ProgramLineAdapter(ProgramEditActivity programEditActivity) {
		super();
		activity = programEditActivity;
	}

	public final int getCount() {
		// The extra 1 is the add row, so an empty line group still shows one row.
		return 1 + activity.lineGroup.lines.size();
	}

	public final Object getItem(int position) {
		// Item and id are both just the position.
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ProgramItemHolder programItemHolder = null;
		View layout;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) activity.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = layoutInflater.inflate(R.layout.listview_item_layout,
					null);

			programItemHolder = new ProgramItemHolder(activity);
			programItemHolder.checkBox = ((CheckBox) layout
					.findViewById(R.id.checkId));
			programItemHolder.contentView = ((TextView) layout
					.findViewById(R.id.programItem));
			programItemHolder.noteTextView = ((TextView) layout
					.findViewById(R.id.ProgramListAddProgram_noteR));
			programItemHolder.noteImageView = ((ImageView) layout
					.findViewById(R.id.ProgramListAddProgram_note));

			layout.setTag(programItemHolder);
		} else {
			layout = convertView;
		}

		ProgramItemHolder programItemHolder1;

		// A fresh holder is used as is; a recycled view hands its holder back through the tag.
		if (programItemHolder == null) {
			programItemHolder1 = (ProgramItemHolder) layout.getTag();
		} else {
			programItemHolder1 = programItemHolder;
		}

		// the extra last row is the "add program" entry
		if (position >= activity.lineGroup.lines.size()) {
			programItemHolder1.noteTextView.setVisibility(View.VISIBLE);
			programItemHolder1.noteImageView.setVisibility(View.VISIBLE);
			programItemHolder1.contentView.setVisibility(View.GONE);
			programItemHolder1.checkBox.setVisibility(View.GONE);
			// The listener is cleared because a recycled row may still carry one from an earlier
			// line row.
			programItemHolder1.checkBox.setOnClickListener(null);
		} else {
			// Every view the add-row branch hides is made visible again here, since a recycled
			// view may have been an add row.
			programItemHolder1.noteTextView.setVisibility(View.GONE);
			programItemHolder1.noteImageView.setVisibility(View.GONE);
			programItemHolder1.contentView
					.setText(activity.lineGroup.lines.get(position).strContent);
			programItemHolder1.contentView.setVisibility(View.VISIBLE);
			programItemHolder1.checkBox
					.setChecked(activity.lineGroup.lines.get(position).bShow);
			programItemHolder1.checkBox.setVisibility(View.VISIBLE);

			// A new listener on each bind ties the checkbox to this position, and the checked
			// state shown was just set from bShow.
			programItemHolder1.checkBox
					.setOnClickListener(new LineVisibilityClickListener(
							activity, activity.getActivity(), position));
		}

		return layout;
	}
}
