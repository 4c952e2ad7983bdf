/*
 * Feeds a list of bitmaps to an AdapterView, one color_image_item row per entry, with each row id
 * equal to its position.
 */
package com.hw.hwapp.hwled;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public final class ColorImageAdapter extends BaseAdapter
{
	/**
	 * Raw list; getView casts every element to Bitmap, so only Bitmaps may be stored in it.
	 */
	private List bitmaps;
	private Context context;
	private LayoutInflater inflater;
	
	public ColorImageAdapter(Context context, List bitmaps)
	{
		this.context = context;
		this.bitmaps = bitmaps;
		this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	@Override
	public final int getCount()
	{
		return this.bitmaps.size();
	}

	@Override
	public final Object getItem(int nPosition)
	{
		return this.bitmaps.get(nPosition);
	}

	@Override
	public final long getItemId(int nPosition)
	{
		return nPosition;
	}

	@Override
	public final View getView(int nPosition, View convertView, ViewGroup parent)
	{
		View v = convertView;
		// A recycled row is reused as is; only a missing row is inflated, with no parent attached.
		if (v == null)
			v = this.inflater.inflate(R.layout.color_image_item, null);
		ImageView imageView = (ImageView)v.findViewById(R.id.border_image_item);
		Bitmap bitmap = (Bitmap)this.bitmaps.get(nPosition);
		Bitmap shownBitmap;
		// very thin bitmaps are scaled up so they stay visible
		if (bitmap.getHeight() < 5)
		{
			Matrix matrix = new Matrix();
			// The copy is scaled 5× wide and 3× high with filtering, so a 40×2 bitmap is shown as
			// 200×6. A new copy is made on every call.
			matrix.postScale(5.0F, 3.0F);
			shownBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} else
		{
			shownBitmap = bitmap;
		}
		imageView.setImageBitmap(shownBitmap);
		return v;
	}
}
