/*
 * Checks persistence. A double Back press saves the program and exits with status 0, and a saved
 * line's content, effects and font settings come back after a restart. A save file cut short still
 * lets start-up finish, and importScreenFromBytes accepts only a 36-byte record naming a known
 * controller. newLine and returnLine skip the editor's UI by handing a line straight to the
 * program-list fragment's onActivityResult. restart tears the main activity down, reruns the
 * application's onCreate and builds a new main activity, waiting until the list has an adapter.
 * exitStatusOf installs a SecurityManager so System.exit becomes a caught exception.
 */
package com.hw.hwapp.hwled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.ui.ActivityMain;
import com.hw.hwapp.hwled.ui.ProgramEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import stubs.ControllerStub;

/** Job 17 and the saved program (a.txt) that start-up restores, and the loader's screen record import. */
public class ProjectStateTest extends AppTestBase
{
	@Test
	public void backTwiceSavesProgramAndExits() throws Exception
	{
		returnLine(newLine("Open"));
		ListView list = list();
		((CheckBox) list.getChildAt(0).findViewById(R.id.checkId)).performClick(); // not saved yet
		// The first Back only shows the exit prompt; the activity keeps running.
		pressBack();
		assertEquals(app.getString(R.string.exit_app_prompt), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second Back reaches System.exit, which the test turns into a caught exception
		// carrying status 0.
		assertEquals(Integer.valueOf(0), exitStatusOf(this::pressBack));
		assertTrue(main.isFinishing());
		// The line is hidden after the restart, so the exit path wrote the checkbox change that
		// had not been saved before.
		restart();
		assertEquals(1, lines().size());
		assertFalse(lines().get(0).bShow);
	}

	@Test
	public void savedLineComesBackAfterRestart() throws Exception
	{
		ProjectData model = ledApp.ledData.modelData;
		STRU_LINE line = newLine("Sale 50%");
		// The effect, border and background come from the model's maps by id and are compared by
		// id after reload.
		line.effect = model.getScreen(model.screenMap.get("F2"));
		line.border = model.getEffect(model.effectMap.get("B1"));
		line.background = model.getItem(model.itemMap.get("G1"));
		line.strFontName = "serif";
		line.nFontSize = 24;
		line.nColor = 0xFF00FF00;
		line.nBorderColor = 2;
		line.bBold = true;
		returnLine(line);
		restart();
		STRU_LINE back = lines().get(0);
		assertEquals("Sale 50%", back.strContent);
		assertEquals("Line0", back.cName);
		assertEquals("F2", back.effect.id);
		assertEquals("B1", back.border.id);
		assertEquals("G1", back.background.id);
		assertEquals("serif", back.strFontName);
		assertEquals(24, back.nFontSize);
		assertEquals(0xFF00FF00, back.nColor);
		assertEquals(2, back.nBorderColor);
		assertTrue(back.bBold);
		// The two rows are the restored line and the "add" row.
		assertEquals(2, list().getAdapter().getCount());
	}

	@Test
	public void cutShortSaveFileStillEndsStartUp() throws Exception
	{
		returnLine(newLine("Open"));
		File saved = new File(LedApplication.getAppDirectory(), "a.txt");
		try (RandomAccessFile file = new RandomAccessFile(saved, "rw"))
		{
			// Cutting 20 bytes off the end leaves the last saved record incomplete.
			file.setLength(file.length() - 20);
		}
		restart(); // ends with the list shown, holding only the "add" row
		assertEquals(1, list().getAdapter().getCount());
	}

	@Test
	public void screenRecordMustBe36BytesAndNameAKnownController()
	{
		LedConfigLoader loader = ledApp.ledData;
		STRU_SCREEN before = loader.currentState.currentScreen;
		byte[] record = ControllerStub.screenRecord("W2A1", 128, 32, 2, true, 0x21, true, false);
		// A 35-byte record is refused, and so is one naming W9A9.
		assertFalse(loader.importScreenFromBytes(Arrays.copyOf(record, 35)));
		assertFalse(loader.importScreenFromBytes(ControllerStub.screenRecord("W9A9", 128, 32, 2, true, 0x21, true, false)));
		// A refused record leaves the current screen as it was.
		assertSame(before, loader.currentState.currentScreen);
		assertTrue(loader.importScreenFromBytes(record));
		STRU_SCREEN screen = loader.currentState.currentScreen;
		assertEquals("C2", screen.controller.name); // hardtype W2 + hardver A1
		assertEquals("2", screen.module.key);
		assertEquals(4, screen.nUnitPerLine); // 128 px / 32 px
		assertEquals(1, screen.nLines); // 32 px / 16 px / 2 colours
		assertTrue(screen.bVerticalPlace);
		assertTrue(screen.bOEPolar);
		assertFalse(screen.bDAPolar);
		assertEquals(2, screen.nDutyRadio); // duty value 2: "1/2"
		assertEquals(1, screen.nClockFeq); // frequency value 1: "8MHz"
		// Adding the screen succeeds and keeps the imported object current.
		assertTrue(loader.addScreen());
		assertSame(screen, loader.currentState.currentScreen); // the imported screen stays current
	}

	private ListView list()
	{
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) main.findViewById(R.id.mListView);
	}

	private ProgramEditActivity programList()
	{
		// The program list is a fragment inside the main activity, found by its container id.
		return (ProgramEditActivity) main.getSupportFragmentManager().findFragmentById(R.id.fragmentprogramList);
	}

	private List<STRU_LINE> lines()
	{
		return ((LineGroup) ledApp.ledData.screenData.projects.get(ledApp.ledData.currentState.currentScreen.screenId)).lines;
	}

	/** A new line as the line editor makes it. */
	private STRU_LINE newLine(String text)
	{
		// Index -1 asks loadLine for a fresh line; it matches the -1 position handed back in
		// returnLine.
		STRU_LINE line = ledApp.ledData.currentState.loadLine(ledApp.ledData.currentState.currentScreen.screenId, -1);
		line.strContent = text;
		return line;
	}

	/** The line editor's result for a new line, as the system hands it back to the list. */
	private void returnLine(STRU_LINE line)
	{
		// Request code 0 with RESULT_OK and position -1 makes the fragment append the line, and it
		// saves at once.
		programList().onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("tempLine", line).putExtra("tempLinePos", -1));
	}

	private void pressBack()
	{
		// Only the key-down event is sent; the app's Back handling reacts to it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Closes the main screen and starts the app anew, as a new process would, until the list shows. */
	private void restart() throws Exception
	{
		// The activity goes through pause, stop and destroy before the application's onCreate runs
		// again and start-up reads a.txt.
		mainController.pause().stop().destroy();
		ledApp.onCreate();
		mainController = Robolectric.buildActivity(ActivityMain.class).setup();
		main = mainController.get();
		ListView list = (ListView) main.findViewById(R.id.mListView);
		// Start-up finishes asynchronously; the list getting an adapter marks its end.
		assertTrue(host.runUntil(20000, () -> list.getAdapter() != null));
	}

	/** Runs the action with System.exit turned into an exception; returns the exit status, or null if it did not exit. */
	private static Integer exitStatusOf(Runnable action)
	{
		// A one-element array lets the anonymous SecurityManager record the status.
		Integer[] status = {null};
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager()
		{
			// The empty permission checks allow everything else, so only checkExit changes
			// behaviour while the manager is installed.
			@Override
			public void checkPermission(Permission permission)
			{
			}

			@Override
			public void checkPermission(Permission permission, Object context)
			{
			}

			@Override
			public void checkExit(int code)
			{
				status[0] = code;
				// Throwing unwinds out of System.exit, so the test JVM keeps running.
				throw new SecurityException("exit " + code);
			}
		});
		try
		{
			action.run();
		}
		catch (SecurityException e)
		{
			// A SecurityException thrown without an exit call is passed on unchanged.
			if (status[0] == null)
			{
				throw e;
			}
		}
		finally
		{
			// The previous manager is restored even when the action fails.
			System.setSecurityManager(previous);
		}
		// This returns null if the action came back without calling System.exit.
		return status[0];
	}
}
