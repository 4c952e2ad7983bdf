/*
 * Sends the inherited empty-payload packet, and hasResponse returning false means no reply is
 * expected.
 */
package com.hw.hwapp.hwled.SendCmdProcess;

public final class SendNoReplyCommand extends BaseSendCmdProcess {
	public boolean hasResponse() {
		return false;
	}

}
