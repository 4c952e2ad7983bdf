/*
 * On click, copies the activity's light value and invalid flag into its screen object, registers
 * the activity's receiver for the send broadcast action, then asks that receiver to send a single
 * adjust-light command.
 */
package com.hw.hwapp.hwled.ui;

import android.content.IntentFilter;
import android.view.View;

import com.hw.hwapp.hwled.exportFormat.ExportDataInterface;
import com.hw.hwapp.hwled.receiver.SendBroadcastReceiver;

import java.util.ArrayList;

final class SendLightClickListener implements View.OnClickListener {
	final LightAdjustActivity activity;
	
	SendLightClickListener(LightAdjustActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.screen.nLight = activity.light;
		activity.screen.bLightInvalid = activity.lightInvalid;
		
		activity.registerReceiver(activity.receiver, new IntentFilter("com.hw.hwapp.hwled.sendBroadcast"));
						
		ArrayList<ExportDataInterface.CmdTypeEnum> cmdList = new ArrayList<ExportDataInterface.CmdTypeEnum>();
		
		cmdList.add(ExportDataInterface.CmdTypeEnum.CmdTypeAdjustLight);
		
		((SendBroadcastReceiver)(activity.receiver)).startSend(activity, cmdList, activity.handler, 1);
	}
}
