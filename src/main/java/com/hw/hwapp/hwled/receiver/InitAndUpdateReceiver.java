/*
 * Drives an init service and an update service and relays their step broadcasts to a caller's
 * Handler as messages. start launches both, or only the update service when updateVersion is true.
 * Each step the init service reports makes this receiver restart it at the next step, passing that
 * step in the "extraStep" extra. A 257 result from the update service is held back while the init
 * service still runs, and the next init step is then parked until InitServiceContinue arrives. The
 * receiver unregisters itself from appContext once both services are marked stopped.
 */
package com.hw.hwapp.hwled.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.hw.hwapp.hwled.R;

public class InitAndUpdateReceiver extends BroadcastReceiver {
	private Context appContext = null;
	private boolean initServiceStopped = false;
	private boolean updateServiceStopped = false;
	private Handler handler = null;
	/**
	 * Set when the update service's 257 result arrived while init was still running; that message
	 * is sent on a later init step report.
	 */
	private boolean deferredContinue = false;
	/**
	 * The init step to start when InitServiceContinue arrives; -1 means none.
	 */
	private int pendingStep = -1;

	private void sendContinueMessage() {
		Message msg;
		msg = new Message();
		msg.what = 257;
		handler.sendMessage(msg);
	}

	private void sendProgressMessage(int step) {
		Message msg;
		msg = new Message();
		msg.what = 261;
		msg.arg1 = step;
		handler.sendMessage(msg);
	}

	/**
	 * Each service is stopped at most once per start call, and the flags record it. Once both are
	 * set, the receiver unregisters from appContext, so it must have been registered there.
	 */
	private void stopServices(boolean stopInitService, boolean stopUpdateService) {
		Intent intent;
		if (!initServiceStopped && stopInitService) {
			intent = new Intent();
			intent.setAction("com.hw.hwapp.hwled.service.LedInitService").setPackage(appContext.getPackageName());
			appContext.stopService(intent);
			initServiceStopped = true;
		}

		if (!updateServiceStopped && stopUpdateService) {
			intent = new Intent();
			intent.setAction("com.hw.hwapp.hwled.service.LedUpdateService").setPackage(appContext.getPackageName());
			appContext.stopService(intent);
			updateServiceStopped = true;
		}

		if (updateServiceStopped && initServiceStopped) {
			appContext.unregisterReceiver(this);
		}
	}

	/**
	 * Reports the step to the handler as message 261, then stops and restarts the init service
	 * with that step, so the service begins each step as a fresh start.
	 */
	private void restartInitServiceAtStep(int step) {
		Intent intent;
		sendProgressMessage(step);

		intent = new Intent();
		intent.setAction("com.hw.hwapp.hwled.service.LedInitService").setPackage(appContext.getPackageName());
		appContext.stopService(intent);

		intent = new Intent();
		intent.setAction("com.hw.hwapp.hwled.service.LedInitService").setPackage(appContext.getPackageName());
		intent.putExtra("extraStep", step);
		appContext.startService(intent);
	}

	public final void start(Context context, Handler serviceHandler, boolean updateVersion) {
		Intent intent;

		appContext = context;
		// When true, the init service counts as already stopped, so only the update service runs
		// and stopping it alone unregisters the receiver.
		initServiceStopped = updateVersion;
		updateServiceStopped = false;
		handler = serviceHandler;

		if (initServiceStopped == false) {
			restartInitServiceAtStep(R.string.InitServiceStep2);
		}

		if (updateServiceStopped == false) {
			intent = new Intent();
			intent.setAction("com.hw.hwapp.hwled.service.LedUpdateService").setPackage(appContext.getPackageName());
			context.startService(intent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int step = intent.getIntExtra("extraStep", 0);
		Message msg;

		// Steps are string resource ids, so a missing extra (0) matches no case and the broadcast
		// is ignored.
		switch (step) {
		case R.string.InitServiceStep0:
			stopServices(true, false);
			msg = new Message();
			msg.what = 262;
			handler.sendMessage(msg);
			if (deferredContinue) {
				sendContinueMessage();
				pendingStep = -1;
			}
			break;
		case R.string.InitServiceError:
			stopServices(true, false);
			msg = new Message();
			msg.what = 263;
			handler.sendMessage(msg);
			if (deferredContinue) {
				sendContinueMessage();
				pendingStep = -1;
			}
			break;
		case R.string.InitServiceContinue:
			stopServices(false, true);
			deferredContinue = false;
			if (pendingStep != -1) {
				restartInitServiceAtStep(pendingStep);
			}
			break;
		// Step 2 leads to step 3 and step 3 to step 4. If a continue result is waiting, that
		// result is sent instead and the next step waits in pendingStep.
		case R.string.InitServiceStep2:
			if (deferredContinue) {
				sendContinueMessage();
				pendingStep = R.string.InitServiceStep3;
			} else {
				restartInitServiceAtStep(R.string.InitServiceStep3);
			}
			break;
		case R.string.InitServiceStep3:
			if (deferredContinue) {
				sendContinueMessage();
				pendingStep = R.string.InitServiceStep4;
			} else {
				restartInitServiceAtStep(R.string.InitServiceStep4);
			}
			break;
		case R.string.InitServiceStep5:
			sendProgressMessage(R.string.InitServiceStep5);
			break;
		case R.string.InitServiceStep6:
			stopServices(false, true);
			// Without the extra the result is 264. Any value other than 257, or 257 after init has
			// stopped, goes straight to the handler.
			int ret = intent.getIntExtra(
					"extraContinue",
					264);
			if (ret == 257) {
				// Init service still running: hold the continue message until it finishes
				if (!initServiceStopped) {
					deferredContinue = true;
					break;
				}
			}

			msg = new Message();
			msg.what = ret;
			handler.sendMessage(msg);

		}
	}
}
