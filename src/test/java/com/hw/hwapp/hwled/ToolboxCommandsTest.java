/*
 * Drives the toolbox screens through their widgets and checks what the UDP controller in this
 * process received: the command code, and the values it decoded from the payload. Each test except
 * the refusal checks first calls joinController, then opens a tool by its grid position (0 Wi-Fi,
 * 2 brightness, 3 power and timer, 4 clock, 5 clear). It then waits with host.runUntil for the
 * toast or dialog that follows the answer.
 */
package com.hw.hwapp.hwled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hw.hwapp.hwled.ui.LightAdjustActivity;
import com.hw.hwapp.hwled.ui.ScreenOnOffActivity;
import com.hw.hwapp.hwled.ui.WifiSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/** Jobs 7 and 9-12: the toolbox commands reach the controller with their payload, and the app shows the answer. */
public class ToolboxCommandsTest extends ToolboxTestBase
{
	/** Waits until the app has shown one more toast than before and returns its text. */
	private String nextToast(int before) throws Exception
	{
		// Counting, rather than comparing text, matters because every command here toasts the same
		// sendDlgStep0 text. The caller reads the count before clicking, so an older toast with
		// that text cannot satisfy the wait.
		assertTrue(host.runUntil(10000, () -> ShadowToast.shownToastCount() > before));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void wifiSettingSendsNewNameAndPasswordThenJoinsIt() throws Exception
	{
		joinController();
		WifiSettingActivity wifi = openTool(0, WifiSettingActivity.class);
		assertEquals(AndroidHost.CONTROLLER_SSID, ((TextView) wifi.findViewById(R.id.wifiSettingCurrConnSSID)).getText().toString());
		((TextView) wifi.findViewById(R.id.inputWifiName)).setText("SIGN2");
		((TextView) wifi.findViewById(R.id.inputWifiPasswd)).setText("secret123");
		wifi.findViewById(R.id.modifyPasswd).performClick();
		// ProgressDialog is tested first because the message check casts the latest dialog to
		// AlertDialog. Adding "" turns the CharSequence message into a String so equals compares
		// text.
		assertTrue(host.runUntil(10000, () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& wifi.getString(R.string.WifiConnectTest).equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage() + "")));
		// Only the Wi-Fi code arrived, and the controller split its payload
		// [ssidLen][pwdLen][ssid][pwd] into the two strings checked next.
		assertEquals(Collections.singleton(0x14), codesSent());
		assertEquals("SIGN2", controller.getSsid());
		assertEquals("secret123", controller.getPassword());

		// the controller restarts its access point under the new name, and the phone joins it
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Sets the connection info the phone will report; the broadcast then makes the app toast
		// connSucc and store this SSID in ledApp.wifiInfo.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("WLED_SIGN2");
		shadowOf(wm).setConnectionInfo(info);
		int toasts = ShadowToast.shownToastCount();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(wifi.getString(R.string.connSucc), nextToast(toasts));
		assertEquals("WLED_SIGN2", ledApp.wifiInfo.ssid);
	}

	@Test
	public void wifiSettingRefusesPasswordShorterThanEight() throws Exception
	{
		joinController();
		WifiSettingActivity wifi = openTool(0, WifiSettingActivity.class);
		((TextView) wifi.findViewById(R.id.inputWifiPasswd)).setText("1234567");
		wifi.findViewById(R.id.modifyPasswd).performClick();
		// The eight-character minimum is checked before any send, so the latest dialog is the
		// warning itself and the controller has logged no frame.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog(); // no send started: no progress dialog
		assertEquals(wifi.getString(R.string.WifiSettingModifyTips), shadowOf(alert).getMessage().toString());
		assertTrue(controller.getCodes().isEmpty());
	}

	@Test
	public void commandWhileNotOnControllerNetworkAsksToConnectFirst() throws Exception
	{
		// Without joinController, ledApp.wifiInfo does not name the controller's network. The wait
		// skips past any progress dialog to the alert asking for a connection.
		tapTool(4);
		assertTrue(host.runUntil(5000, () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		assertEquals(app.getString(R.string.NeedQueryScreen),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(controller.getCodes().isEmpty());
	}

	@Test
	public void brightnessIsSentAndTheScreenCloses() throws Exception
	{
		joinController();
		LightAdjustActivity light = openTool(2, LightAdjustActivity.class);
		((SeekBar) light.findViewById(R.id.seekBarLight)).setProgress(40);
		light.findViewById(R.id.manualSettingConfirm).performClick();
		assertTrue(host.runUntil(10000, light::isFinishing));
		assertEquals(Collections.singleton(0x08), codesSent());
		// The controller reads nLight as the u16 at payload bytes 4-5; the same value must also
		// land in the current screen's state.
		assertEquals(40, controller.getBrightness());
		assertEquals(40, ledApp.ledData.currentState.currentScreen.nLight);
	}

	@Test
	public void invalidBrightnessSetsBit7OfEveryEntry() throws Exception
	{
		joinController();
		LightAdjustActivity light = openTool(2, LightAdjustActivity.class);
		((SeekBar) light.findViewById(R.id.seekBarLight)).setProgress(25);
		((CheckBox) light.findViewById(R.id.lightSettingLight100)).setChecked(true);
		// Ticking the full-brightness box disables the seek bar, yet the payload still carries the
		// slider's 25 as nLight.
		assertFalse(light.findViewById(R.id.seekBarLight).isEnabled());
		light.findViewById(R.id.manualSettingConfirm).performClick();
		assertTrue(host.runUntil(10000, light::isFinishing));
		// Each 6-byte entry is a little-endian u32 whose low byte 0x80 sets bit 7, then nLight 25
		// as a u16. Thirty bytes means five identical entries, compared at offsets 0, 6, 12, 18
		// and 24.
		byte[] entry = {(byte) 0x80, 0, 0, 0, 25, 0};
		byte[] sent = controller.getBrightnessBytes();
		assertEquals(30, sent.length);
		for (int i = 0; i < 5; i++)
		{
			assertArrayEquals(entry, Arrays.copyOfRange(sent, i * 6, i * 6 + 6));
		}
	}

	@Test
	public void screenIsForcedOnAndOffThenTimedAndTimerCleared() throws Exception
	{
		joinController();
		ScreenOnOffActivity onOff = openTool(3, ScreenOnOffActivity.class);
		int toasts = ShadowToast.shownToastCount();
		onOff.findViewById(R.id.immediatelyPowerOnBtn).performClick();
		assertEquals(app.getString(R.string.sendDlgStep0), nextToast(toasts));
		// Code 0x09 stores the first payload byte: 1 after forcing on, then 2 after forcing off.
		assertEquals(1, controller.getPower());

		toasts = ShadowToast.shownToastCount();
		onOff.findViewById(R.id.immediatelyPowerOffBtn).performClick();
		assertEquals(app.getString(R.string.sendDlgStep0), nextToast(toasts));
		assertEquals(2, controller.getPower());

		TimePicker on = (TimePicker) onOff.findViewById(R.id.powerOnTimePicker);
		TimePicker off = (TimePicker) onOff.findViewById(R.id.powerOffTimePicker);
		// The controller reads the 0x10 payload as BCD, minute byte then hour byte. So 7:30
		// arrives as 0x30 0x07 and prints as "07:30".
		on.setHour(7);
		on.setMinute(30);
		off.setHour(22);
		off.setMinute(15);
		toasts = ShadowToast.shownToastCount();
		onOff.findViewById(R.id.timerFunctionStart).performClick();
		assertEquals(app.getString(R.string.sendDlgStep0), nextToast(toasts));
		assertEquals("07:30", controller.getTimerOn());
		assertEquals("22:15", controller.getTimerOff());

		toasts = ShadowToast.shownToastCount();
		onOff.findViewById(R.id.timerFunctionStop).performClick();
		assertEquals(app.getString(R.string.sendDlgStep0), nextToast(toasts));
		// A cleared timer reads null; since a timer was set just before, the new payload must hold
		// 0xFF in bytes 0 and 2.
		assertNull(controller.getTimerOn());
		assertNull(controller.getTimerOff());
	}

	@Test
	public void timeAdjustSendsThePhonesClock() throws Exception
	{
		joinController();
		int toasts = ShadowToast.shownToastCount();
		tapTool(4);
		assertEquals(app.getString(R.string.sendDlgStep0), nextToast(toasts));
		assertEquals(Collections.singleton(0x07), codesSent());
		// Code 0x07 carries seconds since 2000-01-01 local time. Converted back to a Date, it must
		// lie within five seconds of now.
		assertTrue(Math.abs(controller.getClock().getTime() - new Date().getTime()) < 5000);
	}

	@Test
	public void clearProgramsSendsSystemReset() throws Exception
	{
		joinController();
		int toasts = ShadowToast.shownToastCount();
		tapTool(5);
		assertEquals(app.getString(R.string.sendDlgStep0), nextToast(toasts));
		assertEquals(Collections.singleton(0x0A), codesSent());
	}
}
