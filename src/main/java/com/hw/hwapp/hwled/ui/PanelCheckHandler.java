/*
 * Receives a panel-check result and compares it with the parameters of the current screen. A
 * message with code 1 carries the panel bytes in obj; anything other than 36 bytes is rejected
 * with a failure toast. A match gives a confirmation toast. A mismatch opens a yes/no dialog whose
 * listeners read panelData from this handler.
 */
package com.hw.hwapp.hwled.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.application.LedApplication;

import java.util.Arrays;

final class PanelCheckHandler extends Handler {
    final ActivityMain activity;
    //buffer for the check panel result
    public byte[] panelData;

    PanelCheckHandler(ActivityMain activity) {
        panelData = null;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        switch(msg.what)
        {
            case 1:
            {
                // msg.obj must be a non-null byte array; it replaces any earlier result in
                // panelData.
                panelData =(byte[]) msg.obj;
                if(panelData.length!=36)
                {
                    Toast.makeText(activity, R.string.check_panel_failed, Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The first 8 bytes are decoded with the platform charset and stored as the
                    // application's lastMessage.
                    byte[] panelName=new byte[8];
                    System.arraycopy(panelData, 0, panelName, 0, 8);
                    ((LedApplication)activity.getApplication()).lastMessage=new String(panelName);
                    byte[] paraTemp=((LedApplication)activity.getApplication()).ledData.currentState.currentScreen.controller.exporter.exportData.encodeText(((LedApplication)activity.getApplication()).ledData.currentState.currentScreen.screenId);
                    //clear the bytes that are not compared
                    paraTemp[4]=0x0;paraTemp[7]=0x0;paraTemp[6]=0x0;paraTemp[5]=0x0;paraTemp[23]=0x0;
                    // panelData is changed in place, so the field keeps these zeroed bytes for a
                    // later import.
                    panelData[4]=0x0;
                    panelData[7]=0x0;
                    panelData[6]=0x0;
                    panelData[5]=0x0;
                    panelData[23]=0x0;
                    // Arrays.equals also needs equal lengths, so an encoded screen that is not 36
                    // bytes always opens the mismatch dialog.
                    if(Arrays.equals(paraTemp, panelData))
                        Toast.makeText(activity, R.string.ScreenParaCorrect, Toast.LENGTH_LONG).show();
                    else
                        new AlertDialog.Builder(activity)
                                .setTitle(android.R.string.dialog_alert_title)
                                .setMessage(R.string.ScreenPramNotSame)
                                .setPositiveButton(android.R.string.yes, new PanelCheckConfirmListener(this))
                                .setNegativeButton(android.R.string.no, new PanelCheckCancelListener(this))
                                .show();
                }
                break;
            }
        }
        super.handleMessage(msg);
    }
}
