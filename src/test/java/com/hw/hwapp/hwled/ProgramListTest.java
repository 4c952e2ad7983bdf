package com.hw.hwapp.hwled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hw.hwapp.hwled.application.LedApplication;
import com.hw.hwapp.hwled.ui.AddProgramActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 2: the program list shows the screen's lines and an "add" row; a checkbox shows or hides a line; the context menu deletes one line or all. */
public class ProgramListTest extends AppTestBase
{
	private static final int DELETE_LINE = 0;
	private static final int DELETE_ALL = 1;

	@Test
	public void addHideAndDeleteLines()
	{
		File saved = new File(LedApplication.getAppDirectory(), "a.txt");
		assertFalse(saved.exists());
		editRow(0, "Hello");
		editRow(1, "World");
		assertEquals(Arrays.asList("Hello", "World", "+"), rows());
		assertTrue(saved.exists()); // an added line is saved at once

		CheckBox check = (CheckBox) list().getChildAt(0).findViewById(R.id.checkId);
		assertTrue(check.isChecked());
		check.performClick();
		assertFalse(lines().get(0).bShow);
		assertTrue(lines().get(1).bShow);

		longPressAndPick(0, DELETE_LINE);
		assertEquals(Arrays.asList("World", "+"), rows());
		longPressAndPick(0, DELETE_ALL);
		assertEquals(Arrays.asList("+"), rows());
	}

	@Test
	public void newLineTakesFirstFreeNameAndAddRowDeletesNothing()
	{
		editRow(0, "a");
		editRow(1, "b");
		editRow(2, "c");
		longPressAndPick(1, DELETE_LINE);
		longPressAndPick(2, DELETE_LINE); // the "add" row: no line to delete
		assertEquals(Arrays.asList("a", "c", "+"), rows());
		assertEquals(Integer.valueOf(1), lineGroup().lineIndex.get("Line2")); // c moved up
		editRow(2, "d");
		List<String> names = new ArrayList<>();
		for (STRU_LINE line : lines())
		{
			names.add(line.cName);
		}
		assertEquals(Arrays.asList("Line0", "Line2", "Line1"), names);
	}

	private ListView list()
	{
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) main.findViewById(R.id.mListView);
	}

	private LineGroup lineGroup()
	{
		return (LineGroup) ledApp.ledData.screenData.projects.get(ledApp.ledData.currentState.currentScreen.screenId);
	}

	private List<STRU_LINE> lines()
	{
		return lineGroup().lines;
	}

	/** The rows' texts, "+" for the "add" row. */
	private List<String> rows()
	{
		ListView list = list();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.programItem);
			rows.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "+");
		}
		return rows;
	}

	/** Taps the row, types the text into the line editor and goes Back to the list. */
	private void editRow(int row, String text)
	{
		ListView list = list();
		list.performItemClick(list.getChildAt(row), row, row);
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		AddProgramActivity editor = Robolectric.buildActivity(AddProgramActivity.class, started).setup().get();
		((EditText) editor.findViewById(R.id.editContent)).setText(text);
		editor.onBackPressed();
		shadowOf(main).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/** Long-presses the row and picks an item of the context menu it opens. */
	private void longPressAndPick(int row, int item)
	{
		ListView list = list();
		assertTrue(list.showContextMenuForChild(list.getChildAt(row)));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}
}
