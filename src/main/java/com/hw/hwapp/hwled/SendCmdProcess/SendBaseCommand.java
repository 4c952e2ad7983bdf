/*
 * Uses every inherited default, sending one packet with no payload.
 */
package com.hw.hwapp.hwled.SendCmdProcess;

public final class SendBaseCommand extends BaseSendCmdProcess {
}
