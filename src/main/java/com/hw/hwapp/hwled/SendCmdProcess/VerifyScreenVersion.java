package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.application.LedApplication;

public final class VerifyScreenVersion extends BaseSendCmdProcess {
		@Override
	public int parseResponse(Context c,byte[] response,int postion) {
		result = null;
		// The length is read little-endian from offsets 3 and 4. Only a 12-byte reply is handled,
		// and every other length returns 0 with result null.
		int length = (short) ((response[postion + 4] << 8) | response[postion + 3]);
		if (length == 12) {//检测屏幕版本是否改变
			if (queryMode) {
				byte[] newVer = new byte[4];
				System.arraycopy(response, postion + 5, newVer, 0, 4);
				String currentVersion = ((LedApplication) c.getApplicationContext()).ledData.currentState.currentScreen.controller.fileName
					+ ((LedApplication) c.getApplicationContext()).ledData.currentState.currentScreen.controller.colorText;
				// new String uses the default charset, so the first 4 payload bytes must match the
				// text of fileName followed by colorText. A match leaves result null.
				if (!currentVersion.equals(new String(newVer))) {
					result = new SuccessInfo();
					result.type = 1;
					result.str = c.getResources().getString(R.string.QueryScreenVerErr);
				}
			} else {
				result = new SuccessInfo();
				result.type = 2;
				result.data = new byte[12];
				System.arraycopy(response, postion + 5, result.data, 0, 12);
			}
			return -1;
		}
		return 0;
	}
}
