/*
 * Supplies the border spinner's rows from the controller's dateList, resolving each entry through
 * modelData.getEffect. Rows for the NO and random borders show a 200×30 black bitmap with the
 * border's listName centred in white. Other rows show the border image stretched five times across
 * and three times down. A row view passed back by the spinner is reused, and positions double as
 * item ids.
 */
package com.hw.hwapp.hwled.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hw.hwapp.hwled.BorderGraphic;
import com.hw.hwapp.hwled.R;

public final class BorderImageAdapter extends BaseAdapter
{
	final AddProgramActivity activity;

	public BorderImageAdapter(AddProgramActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount()
	{
		return activity.project.currentState.currentScreen.controller.dateList.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return activity.project.currentState.currentScreen.controller.dateList.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.border_image_item, null);
		}

		BorderGraphic border = activity.project.modelData.getEffect(activity.project.currentState.currentScreen.controller.dateList.get(position));
		
		if(border.name.length() > 0 && (border.name.equalsIgnoreCase("NO") || border.name.equalsIgnoreCase("random")))
		{
				ImageView imageView = (ImageView)convertView.findViewById(R.id.border_image_item);
				Paint paint = new Paint();
				Bitmap bt = Bitmap.createBitmap(200, 30, Bitmap.Config.ARGB_8888);
	            Canvas cv = new Canvas(bt);
	            
	            cv.drawRGB(Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK));
	            paint.setColor(Color.WHITE);
	            paint.setTextSize(20);
	            paint.setTextScaleX(1);
	            paint.setDither(true);
	            paint.setTypeface(Typeface.DEFAULT);
	            paint.setFilterBitmap(true);
	            
	            Rect rec = new Rect();
	            //取得字符串的宽度
	            paint.getTextBounds(border.listName, 0, border.listName.length(), rec);
	            //取得字符串的高度宽度基准线(baseline)
	            int textY = (bt.getHeight() - rec.height()) / 2 - rec.top;
        		// Text bounds are relative to the baseline, so top is negative, and subtracting it
        		// places the box's top at the vertical margin. For example, a top of -15 and a
        		// height of 20 in the 30-pixel bitmap give textY = (30-20)/2+15 = 20. A
        		// 60-pixel-wide text gives textX = (200-60)/2 = 70.
        		int textX = (bt.getWidth() - rec.width()) / 2;
	            cv.drawText(border.listName, 0, border.listName.length(), textX, textY, paint);
	
	            imageView.setImageBitmap(bt);
		}
		else
		{
			ImageView imageView = (ImageView)convertView.findViewById(R.id.border_image_item);
			Bitmap bitmap = border.image;
			Matrix matrix = new Matrix();
			// Scales 5 times horizontally and 3 times vertically, so a 10×4 border strip becomes
			// 50×12.
			matrix.postScale(5, 3);
			bitmap = Bitmap.createBitmap(border.image, 0, 0, border.image.getWidth(), border.image.getHeight(), matrix, true);
			imageView.setImageBitmap(bitmap);
		}
		return convertView;
	}

}
