package com.hw.hwapp.hwled;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.ListView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.ControllerStub;

/** What the send tests share: connecting as a user does, taps, and a controller whose answers a test writes. */
public abstract class SendTestBase extends AppTestBase
{
	/**
	 * Taps the controller's network in the check-panel list, as a user does before sending; the app
	 * then reads the screen parameters, and the user keeps the project's if they differ.
	 */
	protected void connect() throws Exception
	{
		tap(R.id.layoutcheckpanel);
		ListView ssids = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listSSID);
		shadowOf(ssids).performItemClick(0);
		assertTrue(host.runUntil(10000, AppLauncher::startUpFinished));
		AlertDialog differ = ShadowAlertDialog.getLatestAlertDialog();
		if (differ != null && differ.isShowing())
		{
			differ.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		assertTrue(ledApp.wifiInfo.connected);
		ShadowToast.reset();
	}

	/** Taps a tab the app guards against double taps (500 ms, ClickThrottle): a user's tap comes later. */
	protected void tap(int id) throws Exception
	{
		host.runUntil(550, () -> false);
		main.findViewById(id).performClick();
	}

	protected void tapToolbox(int position)
	{
		main.findViewById(R.id.layouttoolboxsetup).performClick();
		GridView grid = (GridView) main.findViewById(R.id.toolBoxGridView);
		grid.performItemClick(null, position, position);
	}

	protected boolean sent()
	{
		return app.getString(R.string.sendDlgStep0).equals(ShadowToast.getTextOfLatestToast());
	}

	/** Answers one command: the reply frame, or null for none. */
	protected interface Script
	{
		byte[] answer(int code, byte[] payload);
	}

	/** A controller on 127.0.0.1:6001 (stop the stand-in first) that answers as its script says. */
	protected static final class ScriptedController implements AutoCloseable
	{
		final List<Integer> codes = new ArrayList<>();
		private final DatagramSocket socket;
		private final Thread thread;

		ScriptedController(Script script) throws Exception
		{
			socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 6001));
			thread = new Thread(() -> {
				byte[] buf = new byte[2048];
				while (!socket.isClosed())
				{
					try
					{
						DatagramPacket in = new DatagramPacket(buf, buf.length);
						socket.receive(in);
						int h = buf[0] == 'H' ? 0 : 1; // a serial screen's frame starts with 0xAA
						int code = buf[h + 2] & 0xFF;
						int len = (buf[h + 3] & 0xFF) | (buf[h + 4] & 0xFF) << 8;
						byte[] reply;
						synchronized (codes)
						{
							codes.add(code);
							reply = script.answer(code, Arrays.copyOfRange(buf, h + 5, h + 5 + len));
						}
						if (reply != null)
						{
							socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
						}
					}
					catch (Exception e)
					{
						// closed
					}
				}
			});
			thread.start();
		}

		int count()
		{
			synchronized (codes)
			{
				return codes.size();
			}
		}

		@Override
		public void close() throws Exception
		{
			socket.close();
			thread.join(2000);
		}

		/** A reply frame, built as the controller stand-in builds it. */
		static byte[] reply(int code, byte... payload)
		{
			return ControllerStub.reply(code, payload);
		}
	}
}
