/*
 * Builds command packets for the LED controller and checks its replies, with subclasses overriding
 * only the parts they change. createCommands gives the packets to send, parseResponse reads each
 * reply, and getResult returns what that last parse stored.
 */
package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.LedBitmapUtils;
import com.hw.hwapp.hwled.application.LedApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSendCmdProcess implements SendCmdProcessInterface {
	protected SendCmdProcessInterface.SuccessInfo result = null;
	protected boolean queryMode = false;
	/**
	 * The default timeout is 10. SendLineDataCmd and SendSsidPasswordCmd override it with 10 *
	 * 1000 and 1 * 1000.
	 */
	private int timeout = 10;
	protected int expectedLength = 1;

	public final void setQueryMode(boolean bQuery) {
		this.queryMode = bQuery;
	}
	
	public int getTimeout() {
		return this.timeout;
	}
	
	
	public int getWaitTime() {
		return 100;
	}

	public boolean hasResponse() {
		return true;
	}

	// serial frames are wrapped in 0xAA markers; ethernet frames are not
	protected static byte[] buildPacket(byte[] qBytes,byte commandCode,boolean bEth,byte[] dataBytes) {
		// The packet holds an optional marker, the query bytes, the command code, two length bytes
		// low first, the payload, the checksum and an optional marker. With serial, 2 query bytes
		// and 3 payload bytes, the array is 11 long: the code is at 3, the length at 4 and 5, the
		// payload at 6 to 8 and the checksum at 9.
		byte[] command = new byte[(bEth ? 0 : 2) + (4 + qBytes.length + ((dataBytes == null) ? 0 : dataBytes.length))];
		int destPos = bEth ? 0 : 1;
		System.arraycopy(qBytes, 0, command, destPos, qBytes.length);
		destPos += qBytes.length;
		command[destPos] = commandCode;
		destPos++;
		command[destPos] = (byte) ((dataBytes == null) ? 0 : dataBytes.length & 255);
		destPos++;
		command[destPos] = (byte) ((dataBytes == null) ? 0 : dataBytes.length >> 8 & 255);
		destPos++;
		if (dataBytes != null) {
			System.arraycopy(dataBytes, 0, command, destPos, dataBytes.length);
			destPos += dataBytes.length;
		}
		// The checksum call starts at the command code and spans 3 plus the payload length. It
		// covers the code, the length and the payload, but not the query bytes or the markers.
		command[destPos] = LedBitmapUtils.checksum(command,(bEth ? 0 : 1) + qBytes.length, 3 + ((dataBytes == null) ? 0 : dataBytes.length));
		if (!bEth) {
			command[0] = -86;
			command[command.length - 1] = -86;
		}
		return command;
	}
	
	public int parseResponse(Context c,byte[] response,int postion) {
		result = null;
		// The payload length sits low byte first at offsets 3 and 4 from postion, and the payload
		// starts at offset 5.
		int length = (short) ((response[postion + 4] << 8) | response[postion + 3] & 0xff);
		if (length == expectedLength) {
			//仅对只有应答没有数据的做较验，其余直接保存
			if (expectedLength == 1) {
				// A one-byte reply returns 0 when that byte is non-zero and -1 when it is zero.
				// Any length other than expectedLength returns 0.
				return response[postion + 5] != 0 ? 0 : -1;
			} else {
				result = new SuccessInfo();
				result.type = 2;
				result.data = new byte[expectedLength];
				System.arraycopy(response, postion + 5, result.data, 0, expectedLength);
				return -1;
			}
		}
		return 0;
	}

	public List createCommands(Context c) {
		List result = new ArrayList();
		LedApplication app = (LedApplication) c.getApplicationContext();
		STRU_SCREEN screen = app.ledData.currentState.currentScreen;
		result.add(buildPacket(screen.controller.exporter.exportData.getQueryBytes(),screen.controller.exporter.exportData.getCommandCode(),screen.bInterfaceEth,null));
		return result;
		}


	public final SuccessInfo getResult() {
		return result;
	}
}
