/*
 * Shows a grid of ten tool entries and dispatches clicks by grid position. onCreateView builds one
 * image and text map per entry in a fixed order, and the switch in onItemClick depends on that
 * same order. An entry either starts an activity, sends one command through the host
 * ActivityMain's sendReceiver, starts an online update check, or opens a file browser for
 * delivering files. The update check passes handler to a new AppUpdater and to the host's init
 * receiver, and showUpdateDialog later replaces the progress dialog with a confirm dialog.
 */
package com.hw.hwapp.hwled.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.hw.hwapp.hwled.AppUpdater;
import com.hw.hwapp.hwled.LedBitmapUtils;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.UdpSender;
import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.exportFormat.ExportDataInterface.CmdTypeEnum;
import com.hw.hwapp.hwled.receiver.SendBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolboxFragment extends Fragment implements AdapterView.OnItemClickListener
{
	private GridView toolboxGrid;
	/**
	 * The same AppUpdater instance the application stores as appUpdater; set by the update-check
	 * entry.
	 */
	AppUpdater updateTask = null;
	/**
	 * Last file browser dialog opened by the deliver entry.
	 */
	Dialog fileDialog = null;
	private AlertDialog updateDialog = null;
	/**
	 * Shown while the update check runs; showUpdateDialog dismisses it and sets it back to null.
	 */
	ProgressDialog progressDialog = null;
	
	/**
	 * Passed both to AppUpdater and to registerInitReceiver; ToolboxHandler is given this
	 * fragment.
	 */
	Handler handler = new ToolboxHandler(this);
	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View contentView = inflater.inflate(R.layout.toolbox1_layout, container, false);
		this.toolboxGrid = (GridView)contentView.findViewById(R.id.toolBoxGridView);
		
		// The SimpleAdapter binds each map's ItemImage and ItemText keys to R.id.ItemImage and
		// R.id.ItemText. List order is the position used in onItemClick, so inserting an entry
		// shifts every later case.
		List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.wifi_setting);			
		map.put("ItemText", this.getResources().getString(R.string.ToolboxWifiSetting));			
		data_list.add(map);
		
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.screen_para_setting);			
		map1.put("ItemText", this.getResources().getString(R.string.ToolboxScreenParaSetting));			
		data_list.add(map1);
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.light_adjust);		
		map2.put("ItemText", this.getResources().getString(R.string.ToolboxLightAdjust));		
		data_list.add(map2);
		
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.screen_on_off);		
		map3.put("ItemText", this.getResources().getString(R.string.ToolboxScreenOnOff));		
		data_list.add(map3);
		
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.adjust_time);
		map4.put("ItemText", this.getResources().getString(R.string.ToolboxTimeAdjust));
		data_list.add(map4);
		
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.program_clear);
		map5.put("ItemText", this.getResources().getString(R.string.ToolboxProgDelete));
		data_list.add(map5);
		
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("ItemImage", R.drawable.font_download);
		map6.put("ItemText", this.getResources().getString(R.string.ToolboxFontDownload));
		data_list.add(map6);
		
		Map<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ItemImage", R.drawable.update_online);
		map7.put("ItemText", this.getResources().getString(R.string.ToolboxUpdateOnline));
		data_list.add(map7);
		
		Map<String, Object> map8 = new HashMap<String, Object>();
		map8.put("ItemImage", R.drawable.data_deliver);
		map8.put("ItemText", this.getResources().getString(R.string.ToolboxDataDeviler));
		data_list.add(map8);
		
		Map<String, Object> map9 = new HashMap<String, Object>();
		map9.put("ItemImage", R.drawable.about_product);
		map9.put("ItemText", this.getResources().getString(R.string.ToolboxAboutProduct));
		data_list.add(map9);
		//初始化适配器
		SimpleAdapter adapter = new SimpleAdapter(this.getActivity(), data_list, R.layout.toolbox1_item_layout, new String[] {"ItemImage","ItemText"},new int[]{R.id.ItemImage,R.id.ItemText});
		this.toolboxGrid.setAdapter(adapter);
		toolboxGrid.setOnItemClickListener(this);
		return contentView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		Intent intent;
		// Cases follow the insertion order of data_list in onCreateView.
		switch(position)
    	{
    	
    	case 0:// wifi setting
    		intent = new Intent();
    		intent.setClass(this.getActivity(), WifiSettingActivity.class);
    		this.startActivity(intent);
    		break;
    	case 1://screen para setting
    		intent = new Intent();
    		intent.setClass(this.getActivity(), ScreenParaSettingsActivity.class);
    		this.startActivity(intent);
    		break;
    	case 2://light adjust
    		intent = new Intent();
    		intent.setClass(this.getActivity(), LightAdjustActivity.class);
    		this.startActivity(intent);
    		break;
    	case 3://screen on or off
    		intent = new Intent();
    		intent.setClass(this.getActivity(),  ScreenOnOffActivity.class);
    		this.startActivity(intent);
    		break;
    	case 4:// time adjust
    		// The host is cast to ActivityMain, so this fragment must be attached to one. Its
    		// shared receiver is registered for the send broadcast action, then startSend runs
    		// with a one-command list.
    		this.getActivity().registerReceiver(((ActivityMain)this.getActivity()).sendReceiver, new android.content.IntentFilter("com.hw.hwapp.hwled.sendBroadcast"));
    		List<CmdTypeEnum> sendItemList = new ArrayList<CmdTypeEnum>();
    		sendItemList.add(CmdTypeEnum.CmdTypeAdjustTime);
    		((SendBroadcastReceiver)((ActivityMain)this.getActivity()).sendReceiver).startSend(this.getActivity(),sendItemList,null,0);
    		break;
    	case 5:// clear all program
    		// Same steps as time adjust, with CmdTypeSystemReset as the only command.
    		this.getActivity().registerReceiver(((ActivityMain)this.getActivity()).sendReceiver, new android.content.IntentFilter("com.hw.hwapp.hwled.sendBroadcast"));
    		sendItemList = new ArrayList<CmdTypeEnum>();
    		sendItemList.add(CmdTypeEnum.CmdTypeSystemReset);
    		((SendBroadcastReceiver)((ActivityMain)this.getActivity()).sendReceiver).startSend(this.getActivity(),sendItemList,null,0);
    		break;
    		
    	case 6://font download
    		intent = new Intent();
    		intent.setClass(this.getActivity(), FontDownloadActivity.class);
    		this.startActivity(intent);
    		break;
    	case 7://check update online
    		// The progress dialog is shown before the checker is created; its cancel button goes
    		// to CancelClickListener.
    		this.progressDialog = new ProgressDialog(this.getActivity());
    		this.progressDialog.setMessage(this.getResources().getString(R.string.InitServiceStep6));
    		this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,this.getResources().getString(android.R.string.cancel),new CancelClickListener(this));
			this.progressDialog.show();
			/*启动检查程序，将handler传给AppUpdater*/
			((LedApplication)this.getActivity().getApplication()).appUpdater = new AppUpdater(handler,this.getActivity());
			// The same AppUpdater is held both by the application as appUpdater and here as
			// updateTask.
			this.updateTask = ((LedApplication)this.getActivity().getApplication()).appUpdater;
			((ActivityMain)this.getActivity()).registerInitReceiver(handler,true);
    		break;
    	case 8://deliver to led
    		UdpSender udpSender = new UdpSender(this.getActivity());
    		// A result of 0 shows a message asking the user to query the screen first; any other
    		// value opens the file browser.
    		int ok = udpSender.tryWifiConnect();
    		if(ok == 0)
    		{
    			LedBitmapUtils.showMessageDialog(this.getActivity(), R.string.NeedQueryScreen);
    		}
    		else
    		{
    			Map<String, Integer> images = new HashMap<String, Integer>();
    			// 下面几句设置各文件类型的图标
    			images.put("/",R.drawable.filedialog_root);	// 根目录图标
    			images.put("..",R.drawable.filedialog_folder_up);	// 返回上一层的图标
    			images.put(".",R.drawable.filedialog_folder);	// 文件夹图标
    			images.put("",R.drawable.filedialog_file);	// 默认图标
    			FragmentActivity activity = this.getActivity();
    			String title = this.getResources().getString(R.string.DeliverFileOpenFile);
    			FileDeliverCallback callback = new FileDeliverCallback(this);
    			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    			// The browser filters with the ".DAT;" string, takes its icons from images and
    			// reports picks to FileDeliverCallback.
    			builder.setView(new FileBrowserView(activity, callback, ".DAT;", images));
    			Dialog dialog = builder.create();
    			dialog.setTitle(title);
    			this.fileDialog = dialog;
    			this.fileDialog.show();
    		}	
    		break;
    	case 9:// about product
    		intent = new Intent();
    		intent.setClass(this.getActivity(),AboutProduct_1Activity.class);
    		this.startActivity(intent);
    		break;
    	}
	}
	
	public final void showUpdateDialog() 
	{
		// The null check covers a progress dialog that was never created or was already dismissed;
		// clearing the field prevents a second dismiss.
		if(this.progressDialog != null)
		{
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());
		alertDialogBuilder.setTitle(R.string.VersionUpdatingTitle);
		alertDialogBuilder.setMessage(R.string.CheckUpdateCanUpdate);
		// OK goes to ToolboxActionListener and cancel to ToolboxRetryListener, both given this
		// fragment.
		alertDialogBuilder.setPositiveButton(android.R.string.ok, new ToolboxActionListener(this));
		alertDialogBuilder.setNegativeButton(android.R.string.cancel, new ToolboxRetryListener(this));
		this.updateDialog = alertDialogBuilder.create();
		this.updateDialog.show();
	}
}
