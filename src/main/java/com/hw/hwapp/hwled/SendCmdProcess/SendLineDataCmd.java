/*
 * Sends one packet whose payload is the total byte length of the program block. The block is built
 * by the same line selection, layout and encoding that SendLineDataChunks uses before paging.
 */
package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.STRU_LINE;
import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.LedBitmapUtils;
import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.LineGroup;

import java.util.ArrayList;
import java.util.List;

public class SendLineDataCmd extends BaseSendCmdProcess {

	@Override
	public final int getTimeout() {
		return 10 * 1000;
	}

	public List createCommands(Context c) {
		List result = new ArrayList();
		LedApplication app = (LedApplication) c.getApplicationContext();
		STRU_SCREEN screen = app.ledData.currentState.currentScreen;
		List<STRU_LINE> lines = new ArrayList<STRU_LINE>();
		// This takes lines in list order, keeping only those with bShow set. It stops after
		// controller.columns kept lines, and hidden lines do not count toward the limit.
		for (int i = 0; (i < ((LineGroup) app.ledData.screenData.projects.get(screen.screenId)).lines.size()) && (lines.size() < app.ledData.currentState.currentScreen.controller.columns); i++) {
			if (!((LineGroup) app.ledData.screenData.projects.get(screen.screenId)).lines.isEmpty() && ((STRU_LINE) ((LineGroup) app.ledData.screenData.projects.get(screen.screenId)).lines.get(i)).bShow) {
				lines.add((STRU_LINE) ((LineGroup) app.ledData.screenData.projects.get(screen.screenId)).lines.get(i));
			}
		} 
		List<byte[]> dataList = new ArrayList<byte[]>();
		if (lines.size() > 0) {
			for (int i = 0; i < lines.size(); i++) {
				// layoutLineItems is called for its effect on items, and encodeLine then reads
				// that same list. A line encoded to null adds nothing.
				List items = LedBitmapUtils.buildLineItems(app,lines.get(i));
				LedBitmapUtils.layoutLineItems(items,app,lines.get(i),screen.bVerticalPlace);
				byte[] data = screen.controller.exporter.exportData.encodeLine(lines.get(i),items);
				if (data != null) dataList.add(data);
			}
		}
		// The length is the header plus every encoded line, so a 10-byte header with lines of 100
		// and 50 bytes gives 160. The header is built even when no line is kept, so the sent
		// length can be the header size alone.
		byte[] header = screen.controller.exporter.exportData.encodeProgramList(dataList);
		int length = header.length;
		for (int i = 0; i < dataList.size(); i++) {
			length += dataList.get(i).length;
		}
		result.add(buildPacket(screen.controller.exporter.exportData.getQueryBytes(),screen.controller.exporter.exportData.getCommandCode(),screen.bInterfaceEth,LedBitmapUtils.intToBytes(length)));
		return result;}
}
