/*
 * Sends a list of command types to an LED screen one at a time, showing a cancellable progress
 * dialog while LedCommService carries out each command over a shared UdpSender. startSend sets up
 * the dialog and the Wi-Fi link. Each progress or result broadcast then arrives at onReceive,
 * which starts the next command, reports success to the caller's Handler or a toast, or shows an
 * error. finishSending tears everything down and unregisters this receiver, so it expects to be
 * registered on the sending context.
 */
package com.hw.hwapp.hwled.receiver;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.SendCmdProcess.SendCmdProcessInterface;
import com.hw.hwapp.hwled.UdpSender;
import com.hw.hwapp.hwled.exportFormat.ExportDataInterface;
import com.hw.hwapp.hwled.service.LedCommService;

import java.util.List;

public class SendBroadcastReceiver extends BroadcastReceiver {

	Context context;

	private ProgressDialog progressDialog = null;
	/**
	 * Commands still to start, in order; the head is removed as it is handed to the service.
	 * Non-null and non-empty means a send is in progress.
	 */
	private List pendingCommands = null;
	private Handler handler = null;
	private int resultWhat = 0;
	private int totalSteps = 0;
	/**
	 * Starts at 1 and is bumped before each command, so it reaches totalSteps, the list size plus
	 * 1, when the last command starts.
	 */
	private int currentStep = 0;
	
	BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	
	UdpSender udpSender = null;

	private void stopCommService() {
		Intent intent = new Intent(context, LedCommService.class);
		context.stopService(intent);
	}
	
	/**
	 * Called on success, on a failure result, and from the dialog's cancel button and back key. It
	 * stops the service, closes the dialog and the socket, and clears the pending list.
	 */
	final void finishSending() {
		stopCommService();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		context.unregisterReceiver(this);
		pendingCommands = null;
		udpSender.stopAndClose();
		udpSender = null;
	}

	/**
	 * Returns false when nothing is left. Otherwise it starts the head command and tells the
	 * service whether more follow. With 3 commands, totalSteps is 4, so the first call moves
	 * currentStep from 1 to 2 and the bar to 2*100/4 = 50%.
	 */
	final boolean sendNextCommand() {
		if (pendingCommands.size() == 0) {
			return false;
		} else {
			currentStep++;
			progressDialog
					.setProgress(currentStep * 100 / totalSteps);
			LedCommService.start(context,
					(ExportDataInterface.CmdTypeEnum) pendingCommands.get(0),
					udpSender, 
					pendingCommands.size() > 1);
			pendingCommands.remove(0);
			return true;
		}
	}

	public final void startSend(Context context, List commands, Handler h, int what) {
		// The application context is the shared lock. A second call while commands are still
		// pending returns without touching the current send.
		synchronized (context.getApplicationContext()) {
			if (pendingCommands != null && pendingCommands.size() > 0) {
				return;
			}
			pendingCommands = commands;
		}
		currentStep = 1;
		// The extra step means totalSteps is never zero, so the progress divisions stay valid even
		// for an empty list.
		totalSteps = commands.size() + 1;
		handler = h;
		resultWhat = what;
		this.context = context;

		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context
				.getResources().getString(android.R.string.cancel),
				new CancelClickListener(this));
		progressDialog.setOnKeyListener(new CancelKeyListener(this));
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(context.getResources().getString(
				R.string.sendDlgStep3));
		progressDialog.show();
		
		udpSender = new UdpSender(context);
		
		int result = udpSender.tryWifiConnect();
		
		// 0: screen must be queried first, 1: connected, otherwise wait for a connectivity change
		switch (result) {
		// Failures go through the same broadcast path the service uses, so onReceive tears down
		// and shows the message as for any failure.
		case 0: {
			Intent intent = new Intent();
			intent.setAction("com.hw.hwapp.hwled.sendBroadcast");
			intent.putExtra("step", 1);
			intent.putExtra("failResult", R.string.NeedQueryScreen);
			this.context.sendBroadcast(intent);
			break;
		}
		case 1: {
			if ( !udpSender.openSocket() ) {
				Intent intent = new Intent();
				intent.setAction("com.hw.hwapp.hwled.sendBroadcast");
				intent.putExtra("step", 1);
				intent.putExtra("failResult", R.string.connFail);
				this.context.sendBroadcast(intent);
				break;
			}
			
			sendNextCommand();
			break;
		}
		// Nothing is sent yet; sending waits for connectivityReceiver to act on a connectivity
		// change.
		default: {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			this.context.registerReceiver(connectivityReceiver, intentFilter);
			break;
		}
		}
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Ignores broadcasts delivered to any context other than the one sending. Android hands
		// the receiver the activity it was registered on; a host that hands over the activity's
		// base context instead means the same one.
		if (context != this.context && !(this.context instanceof ContextWrapper
				&& context == ((ContextWrapper) this.context).getBaseContext())) {
			return;
		}

		int step = intent.getIntExtra("step", 0);
		int failResult = intent.getIntExtra("failResult", 0);
		int progress = intent.getIntExtra("Progress", 0);
		int sendProgressTotalSteps = intent.getIntExtra("ProgressSize", 0);
		int communicateErrorCount = intent.getIntExtra("ErrorCommuncateCount",
				0);

		// Error-count reports only show a toast. They take priority over the other extras in the
		// same intent and do not end the send.
		if (communicateErrorCount > 0) {
			Toast.makeText(
					context,
					context.getString(R.string.CommunicateErrorCount)
							+ communicateErrorCount, Toast.LENGTH_LONG).show();
		} else if (failResult > 0) {
			finishSending();
			new AlertDialog.Builder(context).setMessage(failResult)
					.setPositiveButton(android.R.string.ok,
							new DismissClickListener(this)).show();
		} else {
			// A success payload ends the whole send. Type 2 passes its data to the handler, and
			// type 1's text is toasted only when there is no handler.
			if (step == R.string.sendDlgStep0) {
				SendCmdProcessInterface.SuccessInfo sendSuccessExtra = (SendCmdProcessInterface.SuccessInfo) intent
						.getSerializableExtra("SuccessExtraString");
				if (sendSuccessExtra != null) {

					if (handler != null) {
						Message msg = new Message();
						msg.what = resultWhat;
						if (sendSuccessExtra.type == 2) {
							msg.obj = sendSuccessExtra.data;
						}
						handler.sendMessage(msg);
					} else {
						if (sendSuccessExtra.type == 1) {
							Toast.makeText(context, sendSuccessExtra.str,
									Toast.LENGTH_LONG).show();
						}
					}
					finishSending();

				} else if (pendingCommands == null
						|| pendingCommands.size() == 0) {
					if (handler != null) {
						Message msg = new Message();
						msg.what = resultWhat;
						handler.sendMessage(msg);
					} else {
						Toast.makeText(context, R.string.sendDlgStep0,
								Toast.LENGTH_LONG).show();
					}
					finishSending();
				} else {
					// More commands remain, so the service for the finished command is stopped
					// before the next one starts.
					stopCommService();
					sendNextCommand();
				}
			} else {
				// During the last command, the service's Progress and ProgressSize fill the upper
				// half: 3 of 6 gives 3*100/2/6+50 = 75%. Earlier commands map to the lower half:
				// currentStep 2 of totalSteps 4 gives (1*100/2)/3 = 16%.
				if (progressDialog != null) {
					if (currentStep == totalSteps) {
						if (sendProgressTotalSteps > 0) {
							progressDialog
									.setProgress(((progress * 100 / 2) / sendProgressTotalSteps)
											+ 50);
						} else {
							progressDialog.setProgress(100);
						}
					} else {
						progressDialog.setProgress(((currentStep - 1) * 100 / 2)
								/ (totalSteps - 1));
					}
				}
			}
		}
	}
}
