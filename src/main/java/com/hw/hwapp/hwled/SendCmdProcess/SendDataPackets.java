package com.hw.hwapp.hwled.SendCmdProcess;

import android.content.Context;

import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.application.LedApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * This sends app.fileData in pages instead of encoding lines. It keeps the parent's next-page
 * parsing and its 500 wait time. An empty fileData yields an empty list.
 */
public final class SendDataPackets extends SendLineDataChunks {
	@Override
	public final List createCommands(Context c) {
		LedApplication app = (LedApplication) c.getApplicationContext();
		STRU_SCREEN screen = app.ledData.currentState.currentScreen;
		byte[] data = app.fileData;
		List packages = new ArrayList();
		byte[] temp;

		// Ceiling division: 600 bytes give 2 + 1 = 3 pages, and 512 bytes give exactly 2.
		int totalPages = data.length / 256 + ((data.length % 256) == 0 ? 0 : 1);
		byte[] queryBytes = screen.controller.exporter.exportData.getQueryBytes();

		int curPage = 0;
		int pos = 0;
		// each packet: page index, page count (little endian), then up to 256 data bytes
		while(pos < data.length){
			temp = new byte[(Math.min(256, data.length-pos)) + 4];
			temp[0] = (byte)(curPage & 0xFF);
			temp[1] = (byte)((curPage >> 8) & 0xFF);
			temp[2] = (byte)(totalPages & 0xFF);
			temp[3] = (byte)((totalPages >> 8) & 0xFF);
			// curPage * 256 always equals pos, because every page before the last is full.
			System.arraycopy(data, curPage * 256, temp, 4, temp.length-4);
			packages.add(buildPacket(queryBytes,screen.controller.exporter.exportData.getCommandCode(),screen.bInterfaceEth,temp));
			curPage++; pos+=temp.length-4;
		}
		return packages;
	}
}
