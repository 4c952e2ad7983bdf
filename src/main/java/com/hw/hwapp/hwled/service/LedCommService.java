/*
 * Starts one background send for each start request. start stores the caller context and UDP
 * sender in static fields, then starts the service with the command type and query flag. onStart
 * copies those extras into fields and runs a CommServiceTask that reads them, and onDestroy clears
 * running and stops the sender.
 */
package com.hw.hwapp.hwled.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.hw.hwapp.hwled.UdpSender;
import com.hw.hwapp.hwled.exportFormat.ExportDataInterface;

import java.util.List;

public class LedCommService extends Service {
	
	private Thread worker;
	boolean running = false;
	List dataList = null;
	int port = 0x00;
	int timeout = 0;
	int waitTime = 0;
	ExportDataInterface.CmdTypeEnum cmdType;
	boolean hasNextStage;
	static UdpSender sender = null;
	/**
	 * These statics are set by start before startService is called, which is the order
	 * CommServiceTask relies on.
	 */
	static Context callerContext;
	
	public static void start(Context context, ExportDataInterface.CmdTypeEnum type, UdpSender udpSender, boolean hasNextStage)
	{
		callerContext = context; 
		sender = udpSender;
		Intent i = new Intent(context, LedCommService.class);
		i.putExtra("Cmd", type);
		i.putExtra("HasNextStage", hasNextStage);
		callerContext.startService(i);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
	
	@Override
    public void onStart(Intent intent,int startId)
    {
        super.onStart(intent, startId);
        cmdType = (ExportDataInterface.CmdTypeEnum) intent.getSerializableExtra("Cmd");
        hasNextStage = intent.getBooleanExtra("HasNextStage", false);
        // running is set before the worker starts, so the task's checks see true.
        running = true;
        worker = new Thread(new CommServiceTask(this));
        worker.start();
    }
	
	@Override
	public void onDestroy()
	{
		// Clearing running lets a CommServiceTask that has not yet passed its second check skip
		// sending.
		running = false;
		if(sender != null)
		{
			sender.stopSending();
		}
		super.onDestroy();
	}
    
}
