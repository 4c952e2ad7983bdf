/*
 * Runs the update check from toolbox position 7 against a local HTTP server whose reported version
 * each test controls. It then follows the app to one outcome: an up-to-date toast, an error toast,
 * or an offer dialog whose positive button downloads the apk and starts the installer. The static
 * shownDialog is also used by the start-up test.
 */
package com.hw.hwapp.hwled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.hw.hwapp.hwled.application.LedApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.UpdateServerStub;

/** Job 14: toolbox 7 reads the version file; up to date, or an update offered, downloaded and installed. */
public class UpdateCheckTest extends AppTestBase
{
	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception
	{
		// A version above the installed one makes the app show the offer under the
		// VersionUpdatingTitle dialog.
		server.setVersion("9.9.9.9");
		tool(7);
		assertTrue(host.runUntil(10000, () -> shownDialog(app.getString(R.string.VersionUpdatingTitle)) != null));
		AlertDialog offer = shownDialog(app.getString(R.string.VersionUpdatingTitle));
		assertEquals(app.getString(R.string.CheckUpdateCanUpdate), shadowOf(offer).getMessage());

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.runUntil(15000, () -> shadowOf(app).peekNextStartedActivity() != null));

		// Accepting saves the download as updata.apk in the app directory and starts a VIEW intent
		// on that file with the package-archive type.
		Intent install = shadowOf(app).getNextStartedActivity();
		File apk = new File(LedApplication.getAppDirectory(), "updata.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(1, server.getCount(UpdateServerStub.APK_PATH)); // the <url> of the version file
		assertTrue(apk.length() > 0);
	}

	@Test
	public void sameVersionIsUpToDate() throws Exception
	{
		// Without setVersion the server keeps the version it started with, so the app finds
		// nothing newer and must also close its progress dialog.
		tool(7);
		assertTrue(host.runUntil(10000, () -> app.getString(R.string.CheckUpdateNewestVersion).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(checkProgressShowing());
		assertNull(shownDialog(app.getString(R.string.VersionUpdatingTitle)));
	}

	@Test
	public void unreachableUpdateServerGivesCheckError() throws Exception
	{
		server.stop();
		tool(7);
		assertTrue(host.runUntil(15000, () -> app.getString(R.string.CheckUpdateError).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(checkProgressShowing());
	}

	/** The apk download failing (server gone after the offer) says so and installs nothing. */
	@Test
	public void failedApkDownloadInstallsNothing() throws Exception
	{
		server.setVersion("9.9.9.9");
		tool(7);
		assertTrue(host.runUntil(10000, () -> shownDialog(app.getString(R.string.VersionUpdatingTitle)) != null));
		// Stopping between the offer and the click makes only the apk request fail.
		server.stop();
		shownDialog(app.getString(R.string.VersionUpdatingTitle)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertTrue(host.runUntil(15000, () -> app.getString(R.string.VersionUpdatingFail2).equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * Unlike ToolboxTestBase.tapTool, this clicks without idling the main looper; the tests wait
	 * afterwards through host.runUntil.
	 */
	private void tool(int position)
	{
		main.findViewById(R.id.layouttoolboxsetup).performClick();
		GridView grid = (GridView) main.findViewById(R.id.toolBoxGridView);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private boolean checkProgressShowing()
	{
		// Scans every dialog shown so far, not only the latest, and is true while any progress
		// dialog is still up.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			if (dialog instanceof ProgressDialog && dialog.isShowing())
			{
				return true;
			}
		}
		return false;
	}

	static AlertDialog shownDialog(String title)
	{
		// Returns the first still-showing AlertDialog with this title, or null. String.valueOf
		// turns the CharSequence title into a String so equals compares text.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
			{
				return (AlertDialog) dialog;
			}
		}
		return null;
	}
}
