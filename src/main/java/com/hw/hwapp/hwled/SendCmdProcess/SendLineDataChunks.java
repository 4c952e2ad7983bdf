/*
 * Encodes the current screen's shown lines into one program block, splits it into pages of up to
 * 256 bytes and wraps each page in its own packet. parseResponse reads which page the controller
 * asks for next, and getWaitTime gives 500 instead of the base 100.
 */
package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.STRU_LINE;
import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.LedBitmapUtils;
import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.LineGroup;

import java.util.ArrayList;
import java.util.List;

public class SendLineDataChunks extends BaseSendCmdProcess {

	@Override
	public final int getWaitTime() {
		
		return 500;
	}

	@Override
	public final int parseResponse(Context c,byte[] response,int postion) {
		// Status 0 or 3 returns -1, and any other status returns the page number at offsets 6 and
		// 7, low byte first, so bytes 5 and 1 give 261. Unlike the base parse, result is not reset
		// here, so a status 0 reply leaves the previous result in place.
		int nextPage = -1;
		if (response[postion + 5] == 0) {
		} else if (response[postion + 5] == 3) {
			result = new SuccessInfo();
			result.type = 1;
			result.str = c.getResources().getString(R.string.SENDDATARETURNERROR);
		} else {
			nextPage =   
				((response[postion + 6] & 0xff)
				+ ((response[postion + 7] & 0xff) << 8)) ;
		}

		return nextPage;
	}

	public List createCommands(Context c) {
		LedApplication app = (LedApplication) c.getApplicationContext();
		STRU_SCREEN screen =  app.ledData.currentState.currentScreen;
		List<STRU_LINE> lines = new ArrayList<STRU_LINE>();
		// Lines are chosen as in SendLineDataCmd, and a line whose encodeLine returns null is
		// dropped.
		for (int i = 0; (i < ((LineGroup) app.ledData.screenData.projects.get(screen.screenId)).lines.size()) && (lines.size() < app.ledData.currentState.currentScreen.controller.columns); i++) {
			if (!((LineGroup) app.ledData.screenData.projects.get(screen.screenId)).lines.isEmpty() && ((STRU_LINE) ((LineGroup) app.ledData.screenData.projects.get(screen.screenId)).lines.get(i)).bShow) {
				lines.add((STRU_LINE) ((LineGroup) app.ledData.screenData.projects.get(screen.screenId)).lines.get(i));
			}
		} 
		List<byte[]> dataList = new ArrayList<byte[]>();
		if (lines.size() > 0) {
			for (int i = 0; i < lines.size(); i++) {
				List items = LedBitmapUtils.buildLineItems(app,lines.get(i));
				LedBitmapUtils.layoutLineItems(items,app,lines.get(i),screen.bVerticalPlace);
				byte[] data = screen.controller.exporter.exportData.encodeLine(lines.get(i),items);
				if (data != null) dataList.add(data);
			}
		}
		// The header is encoded from the lines that survived, and the block is that header
		// followed by each line's bytes in order.
		byte[] header = screen.controller.exporter.exportData.encodeProgramList(dataList);
		int length = header.length;
		for (int i = 0; i < dataList.size(); i++) {
			length += dataList.get(i).length;
		}
		byte[] data = new byte[length];
		int destPos = 0;
		System.arraycopy(header, 0, data, destPos, header.length);
		destPos += header.length;
		for (int i = 0; i < dataList.size(); i++) {
			System.arraycopy(dataList.get(i), 0, data, destPos, dataList.get(i).length);
			destPos += dataList.get(i).length;
		}
	
		List packages = new ArrayList();
		byte[] temp;
		int pos = 0;
	
		// Pages are rounded up, so 600 bytes give 3 pages carrying 256, 256 and 88 bytes, each
		// with 4 prefix bytes. Since only the last page is short, curPage * 256 equals pos on
		// every copy, and an empty block yields no packets.
		int totalPages =  data.length / 256   + ((data.length % 256  == 0) ? 0 : 1) ;
		byte[] queryBytes = screen.controller.exporter.exportData.getQueryBytes();

		int curPage = 0;

		// each packet: page index, page count (little endian), then up to 256 data bytes
		while(pos < data.length){
			temp = new byte[(Math.min(256, data.length-pos)) + 4];
			temp[0] = (byte)(curPage & 0xFF);
			temp[1] = (byte)((curPage >> 8) & 0xFF);
			temp[2] = (byte)(totalPages & 0xFF);
			temp[3] = (byte)((totalPages >> 8) & 0xFF);
			System.arraycopy(data, curPage * 256, temp, 4, temp.length-4);
			packages.add(buildPacket(queryBytes,screen.controller.exporter.exportData.getCommandCode(),screen.bInterfaceEth,temp));
			curPage++; pos+=temp.length-4;
		}
		return packages;
	}
}
