package com.hw.hwapp.hwled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import stubs.ControllerStub;

/** Job 15: toolbox entry 8 browses the .DAT files and sends the picked one's head and data. */
public class DeliverFileTest extends SendTestBase
{
	@Test
	public void deliversPickedFileAfterAskingAboutOtherScreen() throws Exception
	{
		connect();
		byte[] head = Arrays.copyOf(ControllerStub.screenRecord("W1A1", 64, 32, 1, false, 0, false, false), 66);
		byte[] data = pattern(600);
		pick(writeDat("show.DAT", head, data));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.DELIVERFILEScreenPramNotSame), shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.runUntil(20000, this::sent));
		// The LinkedHashSet drops repeats but keeps first-seen order, so resends and the many data
		// frames each count once.
		assertEquals(Arrays.asList(0x13, 0x03, 0x04, 0x05), new ArrayList<>(new LinkedHashSet<>(controller.getCodes())));
		assertArrayEquals(head, controller.getScreenConfig());
		assertArrayEquals(data, controller.getProgramData());
	}

	@Test
	public void pagedTransferSendsThePageTheControllerAsksFor() throws Exception
	{
		connect();
		controller.stop();
		// The head is the current screen's own encoding, so the app finds the same screen and
		// sends without asking.
		byte[] head = Arrays.copyOf(ledApp.ledData.currentState.currentScreen.controller.exporter.exportData
				.encodeText(ledApp.ledData.currentState.currentScreen.screenId), 66); // this screen: no question
		byte[] data = pattern(600);
		byte[] got = new byte[data.length];
		List<Integer> order = Arrays.asList(0, 2, 1); // the pages in the order this controller wants them
		List<Integer> pages = new ArrayList<>();
		try (ScriptedController scripted = new ScriptedController((code, p) -> {
			// Every command other than 0x05 gets a one-byte zero reply.
			if (code != 0x05)
			{
				return ScriptedController.reply(code, (byte) 0);
			}
			// The first two payload bytes carry the page number, low byte first, and the page data
			// starts at payload byte 4.
			int page = (p[0] & 0xFF) | (p[1] & 0xFF) << 8;
			// Only the page the script expects next is kept; a repeated or out-of-order page is
			// dropped, and the reply below asks for the expected page again.
			if (pages.size() < 3 && page == order.get(pages.size()))
			{
				pages.add(page);
				System.arraycopy(p, 4, got, page * 256, p.length - 4);
			}
			// Each reply either asks for the next page in order (1, page, 0) or, once all three
			// pages are kept, ends the transfer with zeros. For 600 bytes the pages are 0, 2 and
			// 1, and page 2 holds 88 bytes at offset 512.
			return pages.size() == 3 ? ScriptedController.reply(code, (byte) 0, (byte) 0, (byte) 0)
					: ScriptedController.reply(code, (byte) 1, (byte) (int) order.get(pages.size()), (byte) 0);
		}))
		{
			pick(writeDat("other.DAT", head, data));
			assertTrue(host.runUntil(20000, this::sent));
			// The script runs on the socket thread while holding the codes lock, so reading here
			// takes the same lock.
			synchronized (scripted.codes)
			{
				// Because the head matches, the 0x03 command seen after confirming in the first
				// test is never sent.
				assertFalse(scripted.codes.contains(0x03));
				assertArrayEquals(data, got);
			}
		}
	}

	private File writeDat(String name, byte[] head, byte[] data) throws Exception
	{
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(head);
			// The 12 zero bytes sit between head and data; the data assertions pass only if the
			// app skips them.
			out.write(new byte[12]);
			out.write(data);
		}
		return file;
	}

	/** Toolbox entry 8, then through the browser's folders from "/" down to the file. */
	private void pick(File file)
	{
		tapToolbox(8);
		ListView browser = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// The path minus its leading slash gives one browser row per folder. For example,
		// "/a/b/show.DAT" gives "a", "b" and "show.DAT".
		for (String name : file.getAbsolutePath().substring(1).split("/"))
		{
			ListAdapter rows = browser.getAdapter();
			int i = 0;
			while (!name.equals(((Map<?, ?>) rows.getItem(i)).get("Name")))
			{
				i++;
			}
			shadowOf(browser).performItemClick(i);
		}
	}

	private static byte[] pattern(int n)
	{
		byte[] d = new byte[n];
		for (int i = 0; i < n; i++)
		{
			// Adding i / 256 shifts each page's bytes, so a page copied to the wrong offset fails
			// the comparison. Byte 0 is 0, but byte 256 is (byte) 1793, which is 1.
			d[i] = (byte) (i * 7 + i / 256);
		}
		return d;
	}
}
