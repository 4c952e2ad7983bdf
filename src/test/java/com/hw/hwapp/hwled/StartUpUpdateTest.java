package com.hw.hwapp.hwled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 14 at start-up: a newer version on the server is offered; declining it lets start-up finish. */
public class StartUpUpdateTest extends AppTestBase
{
	@Override
	protected String versionName()
	{
		return "9.9.9.9"; // what the update server serves from the start
	}

	@Test
	public void newerVersionIsOfferedAtStartUpAndDecliningFinishesInit() throws Exception
	{
		String title = app.getString(R.string.VersionUpdatingTitle);
		assertTrue(host.runUntil(10000, () -> UpdateCheckTest.shownDialog(title) != null));
		AlertDialog offer = UpdateCheckTest.shownDialog(title);
		assertEquals(app.getString(R.string.CheckUpdateCanUpdate), shadowOf(offer).getMessage());

		// The offer holds the init where it was (InitAndUpdateReceiver); Cancel lets it go on.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(host.runUntil(10000, () -> app.getString(R.string.InitServiceStep0).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, ((ListView) main.findViewById(R.id.mListView)).getAdapter().getCount());
	}
}
