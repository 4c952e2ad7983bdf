/*
 * Robolectric tests for the two About activities. One opens AboutProduct_1Activity from the
 * toolbox grid, checks the software and hardware version labels, and waits for the up-to-date
 * toast after pressing update. The other builds AboutProductActivity directly and checks its
 * version label. main, app, host and versionName are not declared here and come from AppTestBase.
 */
package com.hw.hwapp.hwled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.hw.hwapp.hwled.ui.AboutProductActivity;
import com.hw.hwapp.hwled.ui.AboutProduct_1Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 16: toolbox 9 shows the app's and the controller's versions; its button runs the update check. */
public class AboutTest extends AppTestBase
{
	@Test
	public void aboutShowsVersionsAndChecksForUpdate() throws Exception
	{
		main.findViewById(R.id.layouttoolboxsetup).performClick();
		GridView grid = (GridView) main.findViewById(R.id.toolBoxGridView);
		// performItemClick needs the item view, so the adapter builds view 9; position and id are
		// both 9.
		grid.performItemClick(grid.getAdapter().getView(9, null, grid), 9, 9);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutProduct_1Activity.class.getName(), intent.getComponent().getClassName());
		// Robolectric records the start without launching it, so the recorded intent is built into
		// a real activity and setup() brings it to the resumed state.
		AboutProduct_1Activity about = Robolectric.buildActivity(AboutProduct_1Activity.class, intent).setup().get();

		assertEquals(versionName(), text(about.findViewById(R.id.aboutProductCurSoftVer)));
		String hardware = text(about.findViewById(R.id.aboutProductCurHardVer));
		assertTrue(hardware, hardware.startsWith("W1A1")); // the configured controller's type and version

		about.findViewById(R.id.aboutProductSoftwareUpdate).performClick();
		// only the About screen's handler says so (start-up's handler ignores an up-to-date answer)
		assertTrue(host.runUntil(10000, () -> app.getString(R.string.CheckUpdateNewestVersion).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void aboutProductShowsAppVersion() throws Exception
	{
		AboutProductActivity about = Robolectric.buildActivity(AboutProductActivity.class).setup().get();
		assertEquals("Ver:" + versionName(), text(about.findViewById(R.id.aboutProductVersion)));
	}

	/**
	 * Casts to TextView so callers can pass findViewById results directly; a view that is not a
	 * TextView throws ClassCastException.
	 */
	private static String text(Object view)
	{
		return ((TextView) view).getText().toString();
	}
}
