/*
 * Checks the font list that toolbox entry 6 opens. Tapping a row downloads that font from the test
 * server into the font directory, and its status turns from "download" to "complete". The line
 * editor's font spinner then offers it. openFontList and openNewLine build each started activity
 * from the recorded intent, because Robolectric records the intent instead of launching the
 * activity. topActivity fakes the system task list before a download ends, so the completion code
 * sees the intended screen on top. The second test starts a download, opens the editor, and waits
 * for that editor's spinner to gain the font.
 */
package com.hw.hwapp.hwled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.ui.AddProgramActivity;
import com.hw.hwapp.hwled.ui.FontDownloadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 13: toolbox 6 lists the extra fonts; a tapped one is downloaded into the font folder and offered. */
public class FontDownloadTest extends AppTestBase
{
	@Test
	public void tappedFontIsDownloadedShownInstalledAndOffered() throws Exception
	{
		FontDownloadActivity fonts = openFontList();
		ListView list = fonts.fontListView;
		// The list holds exactly two fonts, and row 0 is DejaVu Sans.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("DejaVu Sans", text(list, 0, R.id.fontName));
		assertEquals(app.getString(R.string.download), text(list, 0, R.id.fontStatus));
		// This is set before the tap, so the download ends while the font list counts as the top
		// activity.
		topActivity(FontDownloadActivity.class);

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The test polls for up to 10000 ms until row 0's freshly built view reads "complete".
		assertTrue(host.runUntil(10000, () -> app.getString(R.string.complete).equals(text(list, 0, R.id.fontStatus))));

		// The server counts exactly one request for the file, and the file now exists with
		// content.
		assertEquals(1, server.getCount("/update/wf3/DejaVuSans.ttf"));
		assertTrue(new File(LedApplication.getFontDirectory(), "DejaVuSans.ttf").length() > 0);
		assertEquals(app.getString(R.string.download), text(list, 1, R.id.fontStatus)); // not tapped: not downloaded
		// A second tap on an installed row makes no new request; the count stays at 1 after one
		// step.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // installed: nothing to do
		host.step();
		assertEquals(1, server.getCount("/update/wf3/DejaVuSans.ttf"));
		// The editor built now reads the font folder after the download, so it lists Sans; Serif
		// was never tapped.
		List<String> offered = fontSpinnerNames(openNewLine());
		assertTrue(offered.contains("DejaVu Sans"));
		assertFalse(offered.contains("DejaVu Serif"));
	}

	/** A download that ends while the line editor is on top refreshes that editor's font spinner. */
	@Test
	public void downloadEndingUnderLineEditorRefreshesItsFontSpinner() throws Exception
	{
		ListView list = openFontList().fontListView;
		// Row 1 is tapped and the editor opened before the download can finish, so the spinner
		// starts without the font.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		AddProgramActivity editor = openNewLine();
		topActivity(AddProgramActivity.class);
		assertFalse(fontSpinnerNames(editor).contains("DejaVu Serif"));

		// The spinner is polled on the same editor instance; the font only appears if the
		// completion refreshes the open editor.
		assertTrue(host.runUntil(10000, () -> fontSpinnerNames(editor).contains("DejaVu Serif")));
	}

	private FontDownloadActivity openFontList()
	{
		main.findViewById(R.id.layouttoolboxsetup).performClick();
		GridView grid = (GridView) main.findViewById(R.id.toolBoxGridView);
		// Position and id 6 select the font list in the toolbox grid.
		grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 6);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FontDownloadActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FontDownloadActivity.class, intent).setup().get();
	}

	/** The user taps the program list's "add" row, as ProgramEditItemClickListener starts the editor. */
	private AddProgramActivity openNewLine()
	{
		main.findViewById(R.id.layoutprogramlist).performClick();
		ListView lines = (ListView) main.findViewById(R.id.mListView);
		// The last row of the program list is the "add" row.
		int add = lines.getAdapter().getCount() - 1;
		lines.performItemClick(lines.getAdapter().getView(add, null, lines), add, add);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(AddProgramActivity.class, intent).setup().get();
	}

	/** What the system's task list reports as the top activity, read by DownloadCompleteReceiver. */
	private void topActivity(Class<?> cls)
	{
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, cls);
		// The task list holds one task, whose top activity is the given class.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private static String text(ListView list, int row, int id)
	{
		// A null convertView makes the adapter build a new row each time, so the text reflects the
		// adapter's current state.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	private static List<String> fontSpinnerNames(AddProgramActivity editor)
	{
		Spinner spinner = (Spinner) editor.findViewById(R.id.fontSp);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++)
		{
			// Each item's String.valueOf text is taken as the font name the spinner shows.
			names.add(String.valueOf(spinner.getAdapter().getItem(i)));
		}
		return names;
	}
}
