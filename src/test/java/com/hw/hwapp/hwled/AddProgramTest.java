/*
 * Robolectric tests that drive the program-line editor from the main list. A row tap starts
 * AddProgramActivity, spinners and dialogs are set as a user would set them, and back() hands the
 * editor's result to main through a parcel, so the stored STRU_LINE can be checked. The preview
 * tests put the Screen stub in place of the view's surface holder and count red pixels in each
 * posted frame. NATIVE graphics mode makes bitmaps and canvases draw real pixels, which lit() and
 * topLitRow depend on.
 */
package com.hw.hwapp.hwled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Parcel;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.hw.hwapp.hwled.ui.AddProgramActivity;
import com.hw.hwapp.hwled.ui.LedPreview;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Jobs 3 and 4: adding and editing a line in AddProgramActivity, and its live preview. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddProgramTest extends AppTestBase
{
	/**
	 * The intent that the last openRow call started; back() needs it so main receives the editor's
	 * result as the answer to that request.
	 */
	private Intent started;
	/**
	 * The editor that openRow built, or null before the first call; openRow and closeEditor tear
	 * it down so no two editors overlap.
	 */
	private ActivityController<AddProgramActivity> editor;

	@After
	public void closeEditor()
	{
		if (editor != null)
		{
			editor.pause().stop().destroy(); // stops the preview thread
		}
	}

	@Test
	public void newLineIsEditedAndShownInTheList() throws Exception
	{
		AddProgramActivity add = openRow(0);
		((EditText) add.findViewById(R.id.editContent)).setText("Hello");
		select((Spinner) add.findViewById(R.id.specialSp), "MoveLeft");
		select((Spinner) add.findViewById(R.id.speedSp), "4");
		select((Spinner) add.findViewById(R.id.delayTimeSp), "5");
		select((Spinner) add.findViewById(R.id.fontSp), "Monospace");
		select((Spinner) add.findViewById(R.id.sizeSp), "24");
		Dialog align = openDialog(add, R.id.align);
		align.findViewById(R.id.alignFontBold).performClick();
		align.findViewById(R.id.horizonAlignMiddle).performClick();
		align.findViewById(R.id.alignConfirm).performClick();
		Dialog background = openDialog(add, R.id.btnBackgroud);
		select((Spinner) background.findViewById(R.id.programBackgroundGraphicSpinner), "Stars");
		background.findViewById(R.id.backgroundSetConfirm).performClick();
		// One press of btnTextUp is what the nYOffset of -1 below checks.
		add.findViewById(R.id.btnTextUp).performClick();
		back(add);

		ListView list = (ListView) main.findViewById(R.id.mListView);
		// One line was saved, yet the list shows two rows; every test taps row 0 in an empty
		// project, so the list carries one row beyond the lines.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Hello", ((TextView) row.findViewById(R.id.programItem)).getText().toString());
		STRU_LINE line = lines().get(0);
		assertEquals("Line0", line.cName);
		assertEquals("MoveLeft", line.effect.name);
		assertEquals(4, line.nSpiecialSpeed);
		assertEquals(5, line.nSpiecialStayTime);
		assertEquals("Monospace", line.strFontName);
		assertEquals(24, line.nFontSize);
		assertTrue(line.bBold);
		// Choosing horizonAlignMiddle is stored as nParaAlign 1.
		assertEquals(1, line.nParaAlign);
		assertEquals(-1, line.nYOffset);
		assertEquals("Stars", line.background.name);
		// No colour was picked, so red is the colour the editor gives a new line.
		assertEquals(Color.RED, line.nColor);
	}

	@Test
	public void previewDrawsTheTypedTextAndTheClock() throws Exception
	{
		AddProgramActivity add = openRow(0);
		Screen screen = attachSurface(add);
		// lit() returns -1 until a frame is posted, so waiting for 0 also proves that the preview
		// has drawn an empty frame.
		assertTrue(host.runUntil(5000, () -> screen.lit() == 0));
		EditText content = (EditText) add.findViewById(R.id.editContent);
		content.setText("HELLO");
		assertTrue("typed text is drawn", host.runUntil(5000, () -> screen.lit() > 0));
		content.setText("");
		assertTrue(host.runUntil(5000, () -> screen.lit() == 0));

		Dialog time = openDialog(add, R.id.time);
		// the weekday alone: a time (HH:MM, 34 pixels) does not fit beside text on one 32-pixel module
		select((Spinner) time.findViewById(R.id.clockWeekType), "Mon");
		time.findViewById(R.id.timeDateLine1).performClick();
		time.findViewById(R.id.timeDatePlace2).performClick();
		time.findViewById(R.id.timeSetConfirm).performClick();
		// The dialog closes only because this clock passed the size check that
		// clockTooLargeForTheScreenIsRefused trips.
		assertFalse(time.isShowing());
		assertTrue("the clock is drawn", host.runUntil(5000, () -> screen.lit() > 0));
	}

	/** The clock as the preview draws it: a border (mode 2) outlines it, and the week label sits where the header puts the weekday. */
	@Test
	public void clockFaceShowsItsBorderAndMatchesItsHeader() throws Exception
	{
		// The screen grows to 4 by 4 modules so the two-line clock fits; the line is built
		// straight from the state, without the editor.
		STRU_SCREEN screen = ledApp.ledData.currentState.currentScreen;
		screen.nUnitPerLine = 4;
		screen.nLines = 4;
		STRU_LINE line = ledApp.ledData.currentState.loadLine(screen.screenId, -1);
		line.strContent = "x";
		line.nClock = 1;
		line.nClockSubLine = 2;          // week alone on line one, the time on line two
		line.bClockSubWeek = true;
		line.nClockWeekType = 1;         // 星期一
		line.bClockSubTime = true;
		line.nClockTimeType = 6;         // HH:MM
		line.strClockFontName = "Default";
		line.nClockFontSize = 16;        // 星期 reaches as high as any weekday
		line.nClockWeekColor = line.nClockTimeColor = Color.RED;
		List<LineElement> items = LedBitmapUtils.buildLineItems(ledApp, line);
		LedBitmapUtils.layoutLineItems(items, ledApp, line, false);
		// buildLineItems and then layoutLineItems give the placed elements; the clock is expected
		// first, and the cast fails otherwise.
		ClockLine clock = (ClockLine) items.get(0);
		// The bitmap is sized by the clock's end coordinates so the whole face fits.
		Bitmap face = Bitmap.createBitmap(clock.getEndX(), clock.getEndY(), Bitmap.Config.ARGB_8888);
		clock.drawClockFace(face);
		FrameHeader header = new FrameHeader(clock);
		clock.fillHeader(header);
		// 星期 drawn alone with its bounds' top on row 0, to learn where its ink begins
		Typeface typeface = ledApp.textResources.getFont("Default").getTypeface();
		Bitmap label = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(16);
		paint.setColor(Color.RED);
		paint.setAntiAlias(false);
		new Canvas(label).drawText("星期", 0, -LedBitmapUtils.measureTextBounds("星期", typeface, 16).top, paint);
		// The mask 8191 keeps the low 13 bits of the header word. That value plus the label's
		// blank rows above its ink must equal the face's first lit row. For example, a header
		// value of 3 and ink starting at row 2 of the label give row 5.
		assertEquals("the label's top is the weekday's", (header.valuesB[6] & 8191) + topLitRow(label), topLitRow(face));

		// B1 is looked up in effectMap, the same map STRU_LINE uses to restore borders; nBorder 2
		// is the value an image border stores.
		line.border = ledApp.ledData.modelData.getEffect(ledApp.ledData.modelData.effectMap.get("B1"));
		line.nBorder = 2;
		Bitmap drawn = LedBitmapUtils.renderClockLine(ledApp, screen, line);
		// White pixels at both side edges, halfway down, show that the border frames the clock.
		assertEquals(Color.WHITE, drawn.getPixel(0, drawn.getHeight() / 2));
		assertEquals(Color.WHITE, drawn.getPixel(drawn.getWidth() - 1, drawn.getHeight() / 2));
	}

	private static int topLitRow(Bitmap bitmap)
	{
		// The scan goes row by row, so the first hit is the topmost row. The mask drops alpha, so
		// any pixel with RGB ink counts.
		for (int y = 0; y < bitmap.getHeight(); y++)
		{
			for (int x = 0; x < bitmap.getWidth(); x++)
			{
				if ((bitmap.getPixel(x, y) & 0xFFFFFF) != 0)
				{
					return y;
				}
			}
		}
		// -1 means the bitmap has no ink at all.
		return -1;
	}

	@Test
	public void blankLineIsNotReturnedToTheList() throws Exception
	{
		AddProgramActivity add = openRow(0);
		((EditText) add.findViewById(R.id.editContent)).setText("   ");
		// Content made only of spaces counts as blank, so the editor returns no result and the
		// project stays empty.
		add.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
		assertNull(shadowOf(add).getResultIntent());
		assertEquals(0, lines().size());
	}

	@Test
	public void chosenEffectFillsSpeedSpinnerWithItsTableAndDefaults() throws Exception
	{
		AddProgramActivity add = openRow(0);
		((EditText) add.findViewById(R.id.editContent)).setText("x");
		select((Spinner) add.findViewById(R.id.specialSp), "Immediate");
		// The effect spinner's position indexes the controller's effects, and getScreenAt turns it
		// back into the chosen ClockSetting.
		ClockSetting immediate = ledApp.ledData.currentState.currentScreen.controller.getScreenAt(
				((Spinner) add.findViewById(R.id.specialSp)).getSelectedItemPosition());
		Spinner speed = (Spinner) add.findViewById(R.id.speedSp);
		// The speed spinner lists one entry per key of speedMap and preselects the effect's own
		// speed; the delay spinner shows stopTime as a string.
		assertEquals(immediate.speedMap.size(), speed.getAdapter().getCount());
		assertEquals(immediate.speed, ((Integer) speed.getSelectedItem()).intValue());
		assertEquals(String.valueOf(immediate.stopTime),
				((Spinner) add.findViewById(R.id.delayTimeSp)).getSelectedItem());
		back(add);
		// Spinners left untouched still save the effect's defaults into the line.
		assertEquals(immediate.speed, lines().get(0).nSpiecialSpeed);
		assertEquals(immediate.stopTime, lines().get(0).nSpiecialStayTime);
	}

	@Test
	public void borderDialogTellsNoBorderFromAnImageBorder() throws Exception
	{
		AddProgramActivity add = openRow(0);
		((EditText) add.findViewById(R.id.editContent)).setText("x");
		Dialog dialog = openDialog(add, R.id.border);
		// The move-speed spinner is the sign of a border: it is disabled while no image border is
		// chosen.
		assertFalse("a new line has no border", dialog.findViewById(R.id.programBorderMoveSpeedSpinner).isEnabled());
		selectBorder((Spinner) dialog.findViewById(R.id.programBorderGraphicSpinner), "Dash");
		assertTrue(dialog.findViewById(R.id.programBorderMoveSpeedSpinner).isEnabled());
		dialog.findViewById(R.id.borderSetConfirm).performClick();
		back(add);
		STRU_LINE line = lines().get(0);
		assertEquals("Dash", line.border.name);
		// An image border stores nBorder 2 and takes the border's own speed. Picking No later
		// stores the No border with nBorder 0, not a null border.
		assertEquals(2, line.nBorder);
		assertEquals(line.border.speed, line.nBorderSpeed);

		add = openRow(0);
		dialog = openDialog(add, R.id.border);
		assertTrue("the saved border is offered again", dialog.findViewById(R.id.programBorderMoveSpeedSpinner).isEnabled());
		selectBorder((Spinner) dialog.findViewById(R.id.programBorderGraphicSpinner), "No");
		dialog.findViewById(R.id.borderSetConfirm).performClick();
		back(add);
		assertEquals("No", lines().get(0).border.name);
		assertEquals(0, lines().get(0).nBorder);
	}

	@Test
	public void clockTooLargeForTheScreenIsRefused() throws Exception
	{
		AddProgramActivity add = openRow(0);
		Dialog time = openDialog(add, R.id.time);
		// The long date at size 24 does not fit the screen, so confirm is refused: an alert shows
		// ClockPartSizeError and the time dialog stays open.
		select((Spinner) time.findViewById(R.id.clockDateType), "YYYY年MM月DD日");
		select((Spinner) time.findViewById(R.id.clockSizeSp), "24");
		time.findViewById(R.id.timeDatePlace2).performClick();
		time.findViewById(R.id.timeSetConfirm).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.ClockPartSizeError), shadowOf(alert).getMessage().toString());
		assertTrue(time.isShowing());
	}

	@Test
	public void choicesMadeAfterComingBackToTheEditorAreKept() throws Exception
	{
		AddProgramActivity add = openRow(0);
		((EditText) add.findViewById(R.id.editContent)).setText("x");
		// Stopping and restarting replays the editor's lifecycle; a pick made after it must still
		// reach the saved line.
		editor.pause().stop().restart().resume(); // another screen was in front for a while
		idle();
		select((Spinner) add.findViewById(R.id.sizeSp), "24");
		back(add);
		assertEquals(24, lines().get(0).nFontSize);
	}

	@Test
	public void editedLineComesBackWithItsSettingsAndReplacesTheOld() throws Exception
	{
		AddProgramActivity add = openRow(0);
		((EditText) add.findViewById(R.id.editContent)).setText("First");
		select((Spinner) add.findViewById(R.id.specialSp), "MoveLeft");
		select((Spinner) add.findViewById(R.id.speedSp), "1");
		select((Spinner) add.findViewById(R.id.delayTimeSp), "10");
		select((Spinner) add.findViewById(R.id.sizeSp), "16");
		back(add);

		// Reopening the row must restore every choice from the saved line. The speed spinner holds
		// Integer items, while the other spinners hold strings.
		AddProgramActivity edit = openRow(0);
		EditText content = (EditText) edit.findViewById(R.id.editContent);
		assertEquals("First", content.getText().toString());
		assertEquals("MoveLeft", ((Spinner) edit.findViewById(R.id.specialSp)).getSelectedItem());
		assertEquals(1, ((Spinner) edit.findViewById(R.id.speedSp)).getSelectedItem());
		assertEquals("10", ((Spinner) edit.findViewById(R.id.delayTimeSp)).getSelectedItem());
		assertEquals("16", ((Spinner) edit.findViewById(R.id.sizeSp)).getSelectedItem());
		content.setText("Second");
		back(edit);

		// Saving an edited line replaces it instead of adding a second one.
		assertEquals(1, lines().size());
		assertEquals("Second", lines().get(0).strContent);
		assertEquals("MoveLeft", lines().get(0).effect.name);
		assertEquals(1, lines().get(0).nSpiecialSpeed);
		assertEquals(10, lines().get(0).nSpiecialStayTime);
		assertEquals(16, lines().get(0).nFontSize);
	}

	/** Taps a row of the program list and opens the editor it starts. */
	private AddProgramActivity openRow(int row)
	{
		if (editor != null)
		{
			// The previous editor is destroyed before a new one is built, so only one preview runs
			// at a time.
			editor.pause().stop().destroy();
		}
		ListView list = (ListView) main.findViewById(R.id.mListView);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Robolectric only records the start; the recorded intent is built into a real activity,
		// and setup() runs it to resumed.
		started = shadowOf(main).getNextStartedActivity();
		editor = Robolectric.buildActivity(AddProgramActivity.class, started).setup();
		return editor.get();
	}

	/** Back in the editor; its result crosses to the list as Android carries it, in a parcel. */
	private void back(AddProgramActivity add)
	{
		// onBackPressed sets the result. Writing it into a Parcel and reading it back gives main a
		// copy rather than the editor's own objects, as a real hand-over between activities would.
		add.onBackPressed();
		Intent result = shadowOf(add).getResultIntent();
		Parcel parcel = Parcel.obtain();
		result.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// receiveResult delivers the copy to main's onActivityResult, matched to the request that
		// started the editor.
		shadowOf(main).receiveResult(started, shadowOf(add).getResultCode(), Intent.CREATOR.createFromParcel(parcel));
		parcel.recycle();
		// Idling runs the UI work that the result posted before the test asserts on it.
		idle();
	}

	private List<STRU_LINE> lines()
	{
		return ledApp.ledData.screenData.projects.get(ledApp.ledData.currentState.currentScreen.screenId).lines;
	}

	private void select(Spinner spinner, String item)
	{
		for (int i = 0; i < spinner.getAdapter().getCount(); i++)
		{
			// Each item is compared through String.valueOf, so Integer items match their text; an
			// item that is not offered fails the test.
			if (String.valueOf(spinner.getAdapter().getItem(i)).equals(item))
			{
				spinner.setSelection(i);
				// Idling lets the spinner's selection listener run, because the selection is
				// reported through the main looper.
				idle();
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}

	private Dialog openDialog(Activity activity, int button)
	{
		activity.findViewById(button).performClick();
		idle();
		// After idling, the latest dialog is the one that the click opened.
		return ShadowDialog.getLatestDialog();
	}

	/** The border spinner shows pictures; its items are ids of the model's borders. */
	private void selectBorder(Spinner spinner, String name)
	{
		for (int i = 0; i < spinner.getAdapter().getCount(); i++)
		{
			// Items are Integer positions of the model's borders, resolved through getEffect to
			// compare names.
			if (ledApp.ledData.modelData.getEffect((Integer) spinner.getAdapter().getItem(i)).name.equals(name))
			{
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError(name + " not offered");
	}

	private void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Android's part for the preview: gives it a surface, as the window does once it is shown. */
	private Screen attachSurface(AddProgramActivity add) throws Exception
	{
		LedPreview preview = (LedPreview) add.findViewById(R.id.ledPreview);
		Screen screen = new Screen();
		// Reflection replaces the private holder field so the preview draws into the stub;
		// surfaceCreated is then called by hand.
		Field holder = LedPreview.class.getDeclaredField("holder");
		holder.setAccessible(true);
		holder.set(preview, screen);
		preview.surfaceCreated(screen);
		return screen;
	}

	/** A 320x160 surface; each posted frame is kept for the test to look at. */
	private static final class Screen implements SurfaceHolder
	{
		/**
		 * One buffer is reused for every frame. unlockCanvasAndPost snapshots it into shown, which
		 * is volatile because the preview thread posts while the test thread reads.
		 */
		private final Bitmap buffer = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
		private volatile Bitmap shown;

		/** Pixels of the last posted frame lit in the line's colour (red); -1 before the first. */
		int lit()
		{
			Bitmap frame = shown;
			if (frame == null)
			{
				return -1;
			}
			int count = 0;
			for (int y = 0; y < frame.getHeight(); y++)
			{
				for (int x = 0; x < frame.getWidth(); x++)
				{
					int p = frame.getPixel(x, y);
					// A threshold rather than an exact match, so near-red shades also count as
					// lit.
					if (Color.red(p) > 200 && Color.green(p) < 60)
					{
						count++;
					}
				}
			}
			return count;
		}

		/**
		 * Each lock wraps the same buffer, so a frame draws over the previous one unless the
		 * preview clears it.
		 */
		@Override public Canvas lockCanvas() { return new Canvas(buffer); }
		@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		@Override public void unlockCanvasAndPost(Canvas canvas) { shown = buffer.copy(Bitmap.Config.ARGB_8888, false); }
		@Override public void addCallback(Callback callback) {}
		@Override public void removeCallback(Callback callback) {}
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) {}
		@Override public void setFixedSize(int width, int height) {}
		@Override public void setSizeFromLayout() {}
		@Override public void setFormat(int format) {}
		@Override public void setKeepScreenOn(boolean screenOn) {}
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 320, 160); }
		@Override public Surface getSurface() { return null; }
	}
}
