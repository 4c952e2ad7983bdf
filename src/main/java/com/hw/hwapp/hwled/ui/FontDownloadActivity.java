/*
 * Shows the downloadable font list: onCreate fills the list through FontListAdapter, sends item
 * taps to FontItemClickListener, stores itself on the application object as fontDownloadActivity,
 * and closes through FinishOnClickListener on the back button.
 */
package com.hw.hwapp.hwled.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.application.LedApplication;

/**
 *<p> 通用字库下载页面显示
 *<p>
 */
public class FontDownloadActivity extends Activity {
	/** 通用字库下载列表*/
	public ListView fontListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.font_download_layout);
		
		fontListView=(ListView) findViewById(R.id.mFontItemListView);
		fontListView.setDrawingCacheEnabled(true);
		// The adapter and the click listener both get this activity as their context.
		FontListAdapter fontListAdapter=new FontListAdapter(FontDownloadActivity.this);
		fontListView.setAdapter(fontListAdapter);
		FontItemClickListener fontItemClickListener=new FontItemClickListener(FontDownloadActivity.this);
		fontListView.setOnItemClickListener(fontItemClickListener);
		((LedApplication)getApplication()).fontDownloadActivity=this;
		
		Button buttonBack=(Button)findViewById(R.id.fontButtonBack);
		buttonBack.setOnClickListener(new FinishOnClickListener(FontDownloadActivity.this));
	}
}
