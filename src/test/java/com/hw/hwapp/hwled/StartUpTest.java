package com.hw.hwapp.hwled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 1: start-up loads the language table and the config, makes a default screen and shows the list. */
public class StartUpTest extends AppTestBase
{
	@Test
	public void startUpMakesDefaultScreenAndShowsProgramList()
	{
		assertEquals(app.getString(R.string.InitServiceStep0), ShadowToast.getTextOfLatestToast());
		STRU_SCREEN screen = ledApp.ledData.currentState.currentScreen;
		assertNotNull(screen.controller);
		assertNotNull(screen.module);
		ListView list = (ListView) main.findViewById(R.id.mListView);
		assertEquals(1, list.getAdapter().getCount()); // no line yet: only the "add" row
	}
}
