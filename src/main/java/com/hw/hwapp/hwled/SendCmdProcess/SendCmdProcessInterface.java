/*
 * Declares what a controller command exposes: packet building, reply parsing and its result,
 * timeout, wait time and whether a reply comes at all.
 */
package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

public interface SendCmdProcessInterface {
	void setQueryMode(boolean bQuery);
	int getTimeout();
	boolean hasResponse();
	List createCommands(Context c);
	int parseResponse(Context c,byte[] resp,int head);
	SuccessInfo getResult();
	int getWaitTime();
	public class SuccessInfo implements Serializable{
		private static final long serialVersionUID = -8928359699668437893L;
		public int type = 0;  //type 1:information,2:data
		public String str;    //information text
		public byte[] data;    //returned data
	}
}
