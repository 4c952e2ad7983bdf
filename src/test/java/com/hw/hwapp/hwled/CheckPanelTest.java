/*
 * Tests the check panel tab of ActivityMain against the controller stub and the shadowed Wi-Fi.
 * Each test opens the network list dialog, taps a row, then drives AndroidHost until a toast, an
 * alert or another condition appears. Helpers change the phone's current SSID, find the network
 * the app enabled, and swap the controller stub for one holding another screen record. One test
 * answers queries itself from a UDP socket with a record one byte short. Assertions cover the
 * requested SSID and key, the stored password, the command codes received and the screen applied
 * to ledData.
 */
package com.hw.hwapp.hwled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hw.hwapp.hwled.ui.WifiConnProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.ControllerStub;

/** Job 6: the check panel tab lists the controller networks, connects, queries the screen and offers its parameters. */
public class CheckPanelTest extends AppTestBase
{
	private WifiManager wifi()
	{
		return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	/** The phone is on another network, so tapping the controller's one has to connect. */
	private void joinNetwork(String ssid)
	{
		// Only the SSID is set; this replaces the connected info from setUpDevice, so the app sees
		// the phone on the named network.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi()).setConnectionInfo(info);
	}

	private ListView openNetworkList() throws Exception
	{
		// The condition never holds, so host rounds run for the full 600 ms.
		host.runUntil(600, () -> false); // a tap within 0.5 s of the last one is ignored (ClickThrottle)
		main.findViewById(R.id.layoutcheckpanel).performClick();
		// The network list lives in the dialog the tap just opened.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listSSID);
	}

	private void tapNetwork(ListView list, int position)
	{
		// The row view is built fresh, and the position doubles as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private WifiConfiguration enabledNetwork()
	{
		// first is the id of the network enabled most recently; null comes back if no configured
		// network has that id.
		int id = shadowOf(wifi()).getLastEnabledNetwork().first;
		for (WifiConfiguration config : wifi().getConfiguredNetworks())
		{
			if (config.networkId == id)
			{
				return config;
			}
		}
		return null;
	}

	private void useController(byte[] record) throws Exception
	{
		// The old stub is stopped first, so the new one can take its port.
		controller.stop();
		controller = new ControllerStub(record);
		controller.start();
	}

	private boolean notSameDialogShown()
	{
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert != null && alert.isShowing()
				&& app.getString(R.string.ScreenPramNotSame).equals(shadowOf(alert).getMessage().toString());
	}

	@Test
	public void connectQueryAndApplyTheControllersScreen() throws Exception
	{
		// A 96 by 32 record differs from the app's default screen, so the query ends in the
		// not-same dialog.
		useController(ControllerStub.screenRecord("W1A1", 96, 32, 1, false, 0, false, false));
		joinNetwork("HomeNet");
		ListView list = openNetworkList();
		tapNetwork(list, 0);
		WifiConfiguration asked = enabledNetwork();
		// WifiConfiguration holds the SSID in double quotes.
		assertEquals("\"" + AndroidHost.CONTROLLER_SSID + "\"", asked.SSID);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// the system joins the network and reports it
		joinNetwork(AndroidHost.CONTROLLER_SSID);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(host.runUntil(10000, this::notSameDialogShown));
		assertFalse(progress.isShowing());
		// The key sent, quoted, matches the password stored for the controller afterwards.
		assertEquals(asked.preSharedKey, "\"" + new WifiDbHelper(app).getPassword(AndroidHost.CONTROLLER_SSID) + "\""); // saved as used
		// Exactly one command reached the controller: code 0x13.
		assertEquals(Arrays.asList(0x13), controller.getCodes());

		// Accepting the dialog applies the controller's screen; with module 1 at 32 by 16, 96 by
		// 32 gives 96/32 = 3 units per line and 32/16 = 2 lines.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String applied = app.getString(R.string.check_panel_success);
		assertTrue(host.runUntil(5000, () -> applied.equals(ShadowToast.getTextOfLatestToast())));
		STRU_SCREEN screen = ledApp.ledData.currentState.currentScreen;
		assertEquals(3, screen.nUnitPerLine);
		assertEquals(2, screen.nLines);
		assertEquals("1", screen.module.key);
	}

	@Test
	public void sameRecordIsReportedCorrect() throws Exception
	{
		// right after start-up the launcher's controller holds the app's default screen
		STRU_SCREEN screen = ledApp.ledData.currentState.currentScreen;
		// setUpDevice already left the phone on the controller's network.
		tapNetwork(openNetworkList(), 0); // already on the controller's network: no connect needed
		String correct = app.getString(R.string.ScreenParaCorrect);
		assertTrue(host.runUntil(10000, () -> correct.equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(notSameDialogShown());
		// A correct report leaves the very same screen object in place.
		assertSame(screen, ledApp.ledData.currentState.currentScreen);
	}

	@Test
	public void storedPasswordIsUsedWithoutAsking() throws Exception
	{
		new WifiDbHelper(app).saveWifi(AndroidHost.CONTROLLER_SSID, "secret99", 3);
		joinNetwork("HomeNet");
		tapNetwork(openNetworkList(), 0);
		assertEquals("\"secret99\"", enabledNetwork().preSharedKey);
		// The latest dialog being the connect progress dialog shows that no password prompt was
		// opened.
		assertTrue(ShadowDialog.getLatestDialog() instanceof WifiConnProgressDialog); // no password dialog
	}

	@Test
	public void refusedPasswordIsAskedForAndTheTypedOneUsed() throws Exception
	{
		joinNetwork("HomeNet");
		tapNetwork(openNetworkList(), 0);
		// With no saved password, the first key tried is the fixed code.
		assertEquals("\"" + LedBitmapUtils.getFixedCode() + "\"", enabledNetwork().preSharedKey);
		// Each handshake report is followed by a step; after four of them the test expects the
		// password prompt to have appeared.
		for (int i = 0; i < 4; i++) // the controller turns the key down at each handshake
		{
			app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
					.putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.FOUR_WAY_HANDSHAKE));
			host.step();
		}
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(AndroidHost.CONTROLLER_SSID, shadowOf(ask).getTitle().toString());
		((EditText) shadowOf(ask).getView()).setText("mypass88");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The step runs the work posted by the click before the enabled network is checked.
		host.step();
		assertEquals("\"mypass88\"", enabledNetwork().preSharedKey);

		joinNetwork(AndroidHost.CONTROLLER_SSID);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		String correct = app.getString(R.string.ScreenParaCorrect);
		assertTrue(host.runUntil(10000, () -> correct.equals(ShadowToast.getTextOfLatestToast())));
		// The typed password is stored once the connection succeeds.
		assertEquals("mypass88", new WifiDbHelper(app).getPassword(AndroidHost.CONTROLLER_SSID));
	}

	@Test
	public void onlyControllerNetworksAreListed() throws Exception
	{
		// Only WLED_0002 is expected in the list, so row 0 is that network.
		shadowOf(wifi()).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("HomeNet", "02:00:00:00:00:09", "[WPA2-PSK-CCMP][ESS]", -30, 2412),
				ShadowScanResult.newInstance("WLED_0002", "02:00:00:00:00:02", "[ESS]", -50, 2437)));
		ListView list = openNetworkList();
		assertEquals(1, list.getAdapter().getCount());
		tapNetwork(list, 0);
		assertEquals("\"WLED_0002\"", enabledNetwork().SSID);
	}

	@Test
	public void rowReusedForAnotherNetworkLosesTheConnectedBlue() throws Exception
	{
		shadowOf(wifi()).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance(AndroidHost.CONTROLLER_SSID, "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412),
				ShadowScanResult.newInstance("WLED_0002", "02:00:00:00:00:02", "[ESS]", -50, 2437)));
		tapNetwork(openNetworkList(), 0); // already on it: connected
		String correct = app.getString(R.string.ScreenParaCorrect);
		assertTrue(host.runUntil(10000, () -> correct.equals(ShadowToast.getTextOfLatestToast())));
		ListView list = openNetworkList();
		View row = list.getAdapter().getView(0, null, list);
		TextView ssid = (TextView) row.findViewById(R.id.textQueryWifiItemSSID);
		// Opaque blue marks the network the phone is connected to.
		assertEquals(0xFF0000FF, ssid.getCurrentTextColor());
		// Passing row as the view to reuse makes the adapter fill it for position 1, as a scroll
		// would.
		list.getAdapter().getView(1, row, list); // the list scrolled: the row shows the next network
		assertEquals("WLED_0002", ssid.getText().toString());
		assertFalse(0xFF0000FF == ssid.getCurrentTextColor());
	}

	@Test
	public void replyOfWrongLengthIsRefused() throws Exception
	{
		STRU_SCREEN before = ledApp.ledData.currentState.currentScreen;
		controller.stop();
		AtomicInteger queries = new AtomicInteger();
		// Binds the controller's port on loopback once the stub has let it go; closing the socket
		// at the end of the try ends the responder thread.
		try (DatagramSocket sign = new DatagramSocket(ControllerStub.DEFAULT_PORT, InetAddress.getByName("127.0.0.1")))
		{
			Thread responder = new Thread(() -> answerShort(sign, queries));
			responder.setDaemon(true);
			responder.start();
			tapNetwork(openNetworkList(), 0);
			// Waits for at least three queries, counted by the responder, before cancelling.
			assertTrue(host.runUntil(10000, () -> queries.get() >= 3));
			Dialog sending = ShadowDialog.getLatestDialog();
			((AlertDialog) sending).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertTrue(host.runUntil(5000, () -> !sending.isShowing()));
		}
		assertFalse(notSameDialogShown());
		assertFalse(app.getString(R.string.ScreenParaCorrect).equals(ShadowToast.getTextOfLatestToast()));
		// The shortened reply changes nothing: no dialog, no correct toast, same screen.
		assertSame(before, ledApp.ledData.currentState.currentScreen);
	}

	/** Answers each query with a 35-byte screen record: one byte short. */
	private static void answerShort(DatagramSocket sign, AtomicInteger queries)
	{
		byte[] buf = new byte[2048];
		// 41 bytes: 'H', 'W', a code byte, length 35, a zero byte, the first 35 bytes of the
		// default record, and a checksum.
		byte[] reply = new byte[6 + 35];
		reply[0] = 'H';
		reply[1] = 'W';
		reply[2] = (byte) 0x93;
		reply[3] = 35;
		System.arraycopy(AppLauncher.firstScreenRecord(), 0, reply, 5, 35);
		int sum = 0;
		// The checksum is the low byte of the sum of the signed bytes from the code byte up to the
		// last record byte.
		for (int i = 2; i < reply.length - 1; i++)
		{
			sum += reply[i];
		}
		reply[reply.length - 1] = (byte) sum;
		try
		{
			// Runs until receive throws because the test closed the socket.
			while (true)
			{
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				sign.receive(in);
				queries.incrementAndGet();
				sign.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
			}
		}
		catch (Exception closed)
		{
			// the test closed the socket
		}
	}
}
