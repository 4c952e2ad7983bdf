/*
 * Sends an empty-payload query and accepts only a 16-byte reply, which is copied into result.
 */
package com.hw.hwapp.hwled.SendCmdProcess;

public final class SendDeviceIdQuery extends BaseSendCmdProcess {
	public SendDeviceIdQuery(){
		this.expectedLength = 16;
	}
}
