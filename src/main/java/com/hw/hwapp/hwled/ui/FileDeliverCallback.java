/*
 * Loads a deliver file named by the bundle's Path and starts sending it to the current screen.
 * applyBundle reads the 66-byte head and the remaining data into the application. It then compares
 * the first 36 head bytes with the current screen's encoded parameters, ignoring bytes 4 to 7 and
 * 23. On a match only format and data are sent; otherwise a yes/no dialog lets
 * DeliverConfirmListener send the head as well. sendFileData closes the fragment's file dialog,
 * registers the send receiver and hands it the command list.
 */
package com.hw.hwapp.hwled.ui;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;

import com.hw.hwapp.hwled.LedBitmapUtils;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.exportFormat.ExportDataInterface;
import com.hw.hwapp.hwled.receiver.SendBroadcastReceiver;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class FileDeliverCallback implements BundleCallback {
    final ToolboxFragment fragment;

    FileDeliverCallback(ToolboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void applyBundle(Bundle bundle) {
        FileInputStream inputFile;

        int fileLen = 0;

        try {
            inputFile = new FileInputStream(bundle.getString("Path"));
            // available() gives the byte count that serves as the file length, both for the size
            // check and for sizing the data buffer.
            fileLen=inputFile.available();
            // the file starts with a 66 byte head, followed by 12 skipped bytes and the data
            if(fileLen<78){
                inputFile.close();
                LedBitmapUtils.showMessageDialog(fragment.getActivity(),R.string.DELIVERFILEFILEERROR);
            }
            else{
                ((LedApplication) fragment.getActivity().getApplication()).fileHead = new byte[66];
                inputFile.read(((LedApplication) fragment.getActivity().getApplication()).fileHead);
                // Only the first 36 head bytes are compared with the screen parameters; the other
                // 30 are stored but not checked.
                byte[] parameter=new byte[36];
                System.arraycopy(((LedApplication) fragment.getActivity().getApplication()).fileHead, 0, parameter, 0, 36);
                inputFile.skip(12);
                // For a 1078-byte file this is 1078 - 66 - 12 = 1000 bytes of data.
                byte[] fileData = new byte[fileLen-78];
                inputFile.read(fileData);
                inputFile.close();
                ((LedApplication) fragment.getActivity().getApplication()).fileData = fileData;

                byte[] screenPara_old = ((LedApplication) fragment.getActivity().getApplication()).ledData.currentState.currentScreen.controller.exporter.exportData.encodeText(((LedApplication) fragment.getActivity().getApplication()).ledData.currentState.currentScreen.screenId);
                // Bytes 4 to 7 and 23 are zeroed in both arrays, so differences at those positions
                // never cause a mismatch.
                screenPara_old[4] = 0x0;
                screenPara_old[5] = 0x0;
                screenPara_old[6] = 0x0;
                screenPara_old[7] = 0x0;
                screenPara_old[23] = 0x0;
                parameter[4] = 0x0;
                parameter[5] = 0x0;
                parameter[6] = 0x0;
                parameter[7] = 0x0;
                parameter[23] = 0x0;
                // Arrays.equals also needs equal lengths, so an encodeText result that is not 36
                // bytes always leads to the confirm dialog.
                if (Arrays.equals(screenPara_old, parameter)) {
                    // Passing false leaves out the data-head command, so only format and data are
                    // sent.
                    sendFileData(false);
                } else {
                    new AlertDialog.Builder(fragment.getActivity())
                            .setTitle(android.R.string.dialog_alert_title)
                            .setMessage(R.string.DELIVERFILEScreenPramNotSame)
                            .setPositiveButton(android.R.string.yes, new DeliverConfirmListener(this))
                            .setNegativeButton(android.R.string.no, new DeliverCancelListener(this)).show();
                }

            }
        } catch (FileNotFoundException e) {
            // A missing file and a read failure both show the same file-error dialog.
            LedBitmapUtils.showMessageDialog(fragment.getActivity(), R.string.DELIVERFILEFILEERROR);
            e.printStackTrace();
        } catch (IOException e) {
            LedBitmapUtils.showMessageDialog(fragment.getActivity(),R.string.DELIVERFILEFILEERROR);
            e.printStackTrace();
        }


    }

    public void sendFileData(boolean dataHeadSend) {
        // The file dialog is closed first, on both the direct path and the confirmed path.
        fragment.fileDialog.dismiss();

        // Registers the activity's send receiver for the sendBroadcast action before startSend is
        // called on that same receiver.
        fragment.getActivity().registerReceiver(((ActivityMain)fragment.getActivity()).sendReceiver, new IntentFilter("com.hw.hwapp.hwled.sendBroadcast"));
        List<ExportDataInterface.CmdTypeEnum> cmdTypeList = new ArrayList<>();
        // The command order is head (only when requested), then format, then data, and startSend
        // receives them in that order.
        if (dataHeadSend) {
            cmdTypeList.add(ExportDataInterface.CmdTypeEnum.CmdTypeDeliveFileDataHead);
        }
        cmdTypeList.add(ExportDataInterface.CmdTypeEnum.CmdTypeDeliveFileDataFormat);
        cmdTypeList.add(ExportDataInterface.CmdTypeEnum.CmdTypeDeliveFileData);
        ((SendBroadcastReceiver) ((ActivityMain)fragment.getActivity()).sendReceiver).startSend(fragment.getActivity(), cmdTypeList, null, 0);
    }
}
