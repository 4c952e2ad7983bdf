/*
 * Sends an empty-payload query and accepts only a 36-byte reply, which is copied into result.
 */
package com.hw.hwapp.hwled.SendCmdProcess;

public final class SendDeviceInfoQuery extends BaseSendCmdProcess {
	public SendDeviceInfoQuery(){
		this.expectedLength = 36;
	}
}
