package com.hw.hwapp.hwled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.hw.hwapp.hwled.ui.ScreenParaSettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubs.ControllerStub;

/** Job 8: the screen parameters are edited, checked against the controller's limits and sent (0x03). */
public class ScreenParaTest extends ToolboxTestBase
{
	private ScreenParaSettingsActivity para;

	private void open()
	{
		joinController();
		para = openTool(1, ScreenParaSettingsActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pick(int spinner, int position)
	{
		((Spinner) para.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String type(int field, String text)
	{
		EditText edit = (EditText) para.findViewById(field);
		edit.setText(text);
		return edit.getText().toString();
	}

	/** Confirms and waits for the controller's answer; returns the record it now holds. */
	private byte[] confirm() throws Exception
	{
		int toasts = ShadowToast.shownToastCount();
		para.findViewById(R.id.screenParaSettingConfirm).performClick();
		assertTrue(host.runUntil(10000, () -> ShadowToast.shownToastCount() > toasts));
		assertEquals(app.getString(R.string.sendDlgStep0), ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singleton(0x03), codesSent());
		return controller.getScreenRecord();
	}

	private static void assertRecord(byte[] expected, byte[] record)
	{
		assertArrayEquals(Arrays.copyOf(expected, 16), Arrays.copyOf(record, 16));
		assertEquals(expected[18], record[18]);
		assertEquals(expected[19], record[19]);
	}

	@Test
	public void editedScreenIsSentToTheController() throws Exception
	{
		open();
		pick(R.id.screenParaColor, 1);                      // dual colour: controller C2, module P10-RG
		type(R.id.screenParaHeight, "2");
		type(R.id.screenParaWidth, "3");
		pick(R.id.screenParaDataPolar, 1);
		pick(R.id.screenParaOePolar, 1);
		pick(R.id.screen_para_clock_feq_spinner, 1);        // 8MHz, register value 1
		pick(R.id.screen_para_space_radio_spinner, 2);      // 1/2, register value 2
		((CheckBox) para.findViewById(R.id.alignFontVerial)).setChecked(true);
		byte[] record = confirm();
		assertRecord(ControllerStub.screenRecord("W2A1V1.0", 96, 2 * 16 * 2, 2, true, 0x21, true, true), record);
		assertEquals("C2", ledApp.ledData.currentState.currentScreen.controller.name);
		type(R.id.screenParaHeight, "1");                   // edited again, then left without OK
		para.findViewById(R.id.screenParaSettingBack).performClick();
		assertEquals(2, ledApp.ledData.currentState.currentScreen.nLines);

		open();                                             // reopened: OK sends the same screen again
		assertArrayEquals(record, confirm());
	}

	@Test
	public void editOnTheSameControllerUpdatesTheCurrentScreen() throws Exception
	{
		open();
		STRU_SCREEN screen = ledApp.ledData.currentState.currentScreen;
		type(R.id.screenParaHeight, "2");
		type(R.id.screenParaWidth, "4");
		pick(R.id.screenParaDataPolar, 1);
		pick(R.id.screen_para_clock_feq_spinner, 5);        // no frequency list: the raw value
		pick(R.id.screen_para_space_radio_spinner, 1);      // no duty list: 0x40
		byte[] record = confirm();
		assertRecord(ControllerStub.screenRecord("W1A1V1.0", 128, 32, 1, false, 0x45, false, true), record);
		assertTrue(screen == ledApp.ledData.currentState.currentScreen);   // edited in place
	}

	@Test
	public void linesBeyondTheModuleMaximumAreRefused()
	{
		open();
		assertEquals("1", type(R.id.screenParaHeight, "9"));  // C1 drives at most 8 lines of module 1
		assertEquals("8", type(R.id.screenParaHeight, "8"));
		assertEquals("8", type(R.id.screenParaHeight, "99999999999"));   // more than an int holds
		assertEquals("(128)" + para.getString(R.string.ScreenDot), ((TextView) para.findViewById(R.id.screenHeightDot)).getText().toString());
	}

	@Test
	public void widthBeyondTheControllersDotsIsRefused()
	{
		open();
		assertEquals("1", type(R.id.screenParaWidth, "33"));  // 33 x 32 dots > 1024 dots a line
		type(R.id.screenParaHeight, "8");
		assertEquals("1", type(R.id.screenParaWidth, "17"));  // 8 x 17 modules of 512 dots > 65536
		assertEquals("16", type(R.id.screenParaWidth, "16"));
		assertEquals("16", type(R.id.screenParaWidth, "99999999999"));
	}
}
