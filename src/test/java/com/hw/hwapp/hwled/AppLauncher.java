/*
 * Runs the app from start to finish under Robolectric. main runs the single JUnit test through
 * JUnitCore and exits with 0 or 1. The test starts the controller and update-server stubs on
 * loopback, prepares the device through AndroidHost, builds ActivityMain and lets the host work
 * until start-up settles or 20 s pass. It then prints the main list's rows, the dialogs still
 * showing and every toast shown. AppTestBase reuses firstScreenRecord and startUpFinished and
 * repeats this start sequence.
 */
package com.hw.hwapp.hwled;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hw.hwapp.hwled.ui.ActivityMain;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import stubs.ControllerStub;
import stubs.UpdateServerStub;

/**
 * The start: runs the app under Robolectric as Android would, with the stand-ins on loopback, and
 * prints what the main screen shows once start-up has finished. Run with `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher
{
	public static void main(String[] args)
	{
		// Going through JUnitCore lets the Robolectric runner set up the Android environment; each
		// failure's trace is printed, and the exit code reports the outcome.
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (Failure failure : result.getFailures())
		{
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The controller's first screen configuration: the record the app sends for its default screen
	 * (controller C1 with firmware V1.0, one module 1), as BaseExportFormat.encodeScreenConfig fills it.
	 */
	public static byte[] firstScreenRecord()
	{
		// Starts from the stub's record for a 32 by 16 screen and overwrites the fields the app
		// fills for its default screen; the check-panel tests rely on the two matching, so a query
		// right after start-up is reported correct.
		byte[] record = ControllerStub.screenRecord("W1A1V1.0", 32, 16, 1, false, 0, false, false);
		record[16] = 1;                            // C1's grey level
		record[20] = 32;                           // module 1: 32 dots wide,
		record[24] = 32;                           // its calibrated width
		record[26] = 16;                           // and height
		Arrays.fill(record, 30, 36, (byte) 0xFF);
		return record;
	}

	@Test
	public void start() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// The update server is given the installed package's versionName, so it matches the
		// running app.
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		ControllerStub controller = new ControllerStub(firstScreenRecord());
		UpdateServerStub server = new UpdateServerStub(version, new File("src/main/res/raw/extrafont.xml"));
		controller.start();
		server.start();
		try
		{
			AndroidHost host = new AndroidHost(app);
			host.setUpDevice();
			ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
			// The result is not checked: whatever the screen shows when waiting ends is printed.
			host.runUntil(20000, AppLauncher::startUpFinished);
			System.out.println("== main screen ==");
			ListView list = (ListView) activity.findViewById(R.id.mListView);
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++)
			{
				// Each row is built fresh, with no view to reuse; a visible checkbox prints as [x]
				// or [ ], and a hidden item text prints as (add a line).
				View row = adapter.getView(i, null, list);
				TextView item = (TextView) row.findViewById(R.id.programItem);
				View check = row.findViewById(R.id.checkId);
				System.out.println("row " + i + ": " + (check.getVisibility() == View.VISIBLE ? "[" + (((android.widget.CheckBox) check).isChecked() ? "x" : " ") + "] " : "")
						+ (item.getVisibility() == View.VISIBLE ? item.getText() : "(add a line)"));
			}
			for (Dialog dialog : ShadowDialog.getShownDialogs())
			{
				if (dialog.isShowing())
				{
					System.out.println("dialog: " + (dialog instanceof AlertDialog
							? shadowOf((AlertDialog) dialog).getTitle() + " " + shadowOf((AlertDialog) dialog).getMessage()
							: shadowOf(dialog).getTitle()));
				}
			}
			for (Toast toast : shadowOf(app).getShownToasts())
			{
				// The toast's text is read by reflection from the shadow's field named text.
				System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
			}
		}
		finally
		{
			// In finally, so both stubs stop even when a step throws.
			server.stop();
			controller.stop();
		}
	}

	/** Start-up has finished when no progress dialog shows any more. */
	static boolean startUpFinished()
	{
		// Not finished while any progress dialog shows; after that, it only counts as finished
		// once a toast or alert has appeared, so the moment before any progress dialog opens is
		// not mistaken for the end.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			if (dialog instanceof ProgressDialog && dialog.isShowing())
			{
				return false;
			}
		}
		return ShadowToast.shownToastCount() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null;
	}
}
