/*
 * Checks the send-program tab. With no shown lines it only shows a toast. With two lines it sends
 * its commands and a data block that starts with a line table. A controller reporting unknown
 * hardware stops the send after its first command. Against a ScriptedController whose replies
 * carry the wrong code or a bad checksum, the app keeps resending until a correct reply comes.
 * addLine drives the editor the way a user would, and u16/u32 read the little-endian header
 * fields.
 */
package com.hw.hwapp.hwled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.hw.hwapp.hwled.ui.AddProgramActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.ControllerStub;

/** Job 5: the send-program tab, and the rules of the send pipeline it rests on. */
public class SendProgramTest extends SendTestBase
{
	@Test
	public void sendsShownLinesToController() throws Exception
	{
		connect();
		sendProgram();
		assertEquals(app.getString(R.string.NoLineShow), ShadowToast.getTextOfLatestToast());

		addLine("AB");
		addLine("AB");
		sendProgram();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		assertTrue(host.runUntil(20000, this::sent));
		assertFalse(progress.isShowing());
		// These are the distinct command codes, in the order each first appeared.
		assertEquals(Arrays.asList(0x13, 0x01, 0x04, 0x05), new ArrayList<>(new LinkedHashSet<>(controller.getCodes())));
		byte[] data = controller.getProgramData(); // as long as the app announced with 0x04
		// The 10-byte header holds a 2-byte count and two 4-byte offsets, and both "AB" lines
		// encode to the same length. For example, 410 bytes of data gives 200 per line.
		int lineLength = (data.length - 10) / 2; // the list (count, two offsets), then two equal lines
		assertEquals(2, u16(data, 0));
		// The first line starts at 4096 plus the header length, and the second starts one line
		// length later.
		assertEquals(4096 + 10, u32(data, 2));
		assertEquals(4096 + 10 + lineLength, u32(data, 6));
		assertTrue(lineLength > 180);
	}

	@Test
	public void otherControllerStopsSendWithQueryScreenVerErr() throws Exception
	{
		connect();
		addLine("Hello");
		controller.stop();
		ControllerStub other = new ControllerStub(ControllerStub.screenRecord("X9Z9", 32, 16, 1, false, 0, false, false));
		other.start();
		try
		{
			sendProgram();
			String error = app.getString(R.string.QueryScreenVerErr);
			assertTrue(host.runUntil(10000, () -> error.equals(ShadowToast.getTextOfLatestToast())));
			// The extra 300 ms gives any later command time to arrive, yet only 0x01 is ever
			// received.
			host.runUntil(300, () -> false);
			assertEquals(Arrays.asList(0x01), other.getCodes());
			assertNull(other.getProgramData());
		}
		finally
		{
			// Stopping in finally frees the port for the next test even if an assertion fails.
			other.stop();
		}
	}

	@Test
	public void replyWithBadChecksumOrWrongCodeIsResent() throws Exception
	{
		connect();
		controller.stop();
		AtomicBoolean good = new AtomicBoolean();
		// The counter alternates the faults: calls 0, 2 and 4 get another command's reply, and
		// calls 1, 3 and 5 get a broken checksum.
		int[] bad = {0};
		try (ScriptedController scripted = new ScriptedController((code, payload) -> {
			if (good.get())
			{
				return ScriptedController.reply(code, (byte) 0);
			}
			if (bad[0]++ % 2 == 0)
			{
				return ScriptedController.reply(0x01, (byte) 0); // another command's reply
			}
			byte[] reply = ScriptedController.reply(code, (byte) 0);
			// The last byte of the reply frame is the checksum, so adding one breaks it.
			reply[reply.length - 1]++; // checksum off by one
			return reply;
		}))
		{
			tapToolbox(5); // clear programs: one command, 0x0A
			// Clear-programs sends a single command, so six received frames are six resends of it,
			// three of each faulty kind, and none has succeeded.
			assertTrue(host.runUntil(5000, () -> scripted.count() >= 6));
			assertFalse(sent());
			good.set(true);
			// Once good is set, the next resend gets a correct reply and the success toast.
			assertTrue(host.runUntil(5000, this::sent));
		}
	}

	/** Taps the "add" row, types the text and goes back: the new line joins the list. */
	private void addLine(String text) throws Exception
	{
		main.findViewById(R.id.layoutprogramlist).performClick();
		ListView list = (ListView) main.findViewById(R.id.mListView);
		// The last row is the "add" row.
		shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		ActivityController<AddProgramActivity> edit = Robolectric.buildActivity(AddProgramActivity.class, started.intent).setup();
		((EditText) edit.get().findViewById(R.id.editContent)).setText(text);
		edit.get().onBackPressed();
		// The editor's result is handed to the main activity as the system would, so the list
		// gains the line.
		shadowOf(main).receiveResult(started.intent, shadowOf(edit.get()).getResultCode(), shadowOf(edit.get()).getResultIntent());
		// One step lets the work queued by the result run.
		host.step();
	}

	private void sendProgram() throws Exception
	{
		// The reset makes the latest toast come from this tap alone.
		ShadowToast.reset();
		tap(R.id.layoutsendprogram);
	}

	private static int u16(byte[] d, int off)
	{
		// Two bytes are read low first, and u32 joins two such halves. For example, 0A 10 00 00
		// reads as 4106.
		return (d[off] & 0xFF) | (d[off + 1] & 0xFF) << 8;
	}

	private static int u32(byte[] d, int off)
	{
		return u16(d, off) | u16(d, off + 2) << 16;
	}
}
