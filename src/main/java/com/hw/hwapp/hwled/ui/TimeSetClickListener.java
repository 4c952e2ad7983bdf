/*
 * Handles the confirm and cancel buttons of the clock settings dialog in AddProgramActivity.
 * Confirm reads the date, week and time format spinners, the font, size and row choices, then
 * measures each enabled clock part with the chosen typeface and packs the parts onto one, two or
 * three rows. It checks that the widest row and the summed row heights fit the screen less a
 * border on each side. If they fit, the choices are written to the activity's line and the dialog
 * is dismissed; if not, an alert is shown and the dialog stays open.
 */
package com.hw.hwapp.hwled.ui;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.hw.hwapp.hwled.LedBitmapUtils;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.application.LedApplication;

public final class TimeSetClickListener implements View.OnClickListener {
	final AddProgramActivity activity;
	
	public TimeSetClickListener(AddProgramActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.timeSetConfirm:
			// Position 0 in each part spinner counts as off, so each flag is 0 or 1 and nSubCount
			// runs from 0 to 3.
			int nSubDate = activity.clockDateTypeSpinner.getSelectedItemPosition() > 0 ? 1 : 0;
			int nSubWeek = activity.clockWeekTypeSpinner.getSelectedItemPosition() > 0 ? 1 : 0;
			int nSubTime = activity.clockTimeTypeSpinner.getSelectedItemPosition() > 0 ? 1 : 0;
			
			int nSubCount = nSubDate + nSubWeek + nSubTime;
			
			// With no part enabled, or the first place radio chosen, the clock is cleared to
			// nClock 0 and nothing is measured or saved.
			if (nSubCount == 0 || activity.timePlace1Radio.isChecked()) {				
				activity.line.nClock = 0;
				
				activity.dialog.dismiss();
			}
			else {				
				// The row count comes from the line radios and defaults to 1 when neither row 2
				// nor row 3 is checked.
				int nSubLine = 1;
				if (activity.timeLine2Radio.isChecked()) 
					nSubLine = 2;
				else if (activity.timeLine3Radio.isChecked())
					nSubLine = 3;
				
				// More rows than enabled parts cannot be filled, so the count drops to nSubCount
				// and the radios are updated to match; for example, two parts with three rows
				// chosen become two rows.
				if (nSubLine > nSubCount) {						
					activity.timeLine1Radio.setChecked(nSubCount == 1);
					activity.timeLine2Radio.setChecked(nSubCount == 2);
					activity.timeLine3Radio.setChecked(nSubCount == 3);
	
					nSubLine = nSubCount;
				}
				
				LedApplication app = (LedApplication)(activity.getApplication());
				
				boolean bClockSubDate = activity.clockDateTypeSpinner.getSelectedItemPosition() > 0;
				boolean bClockSubWeek = activity.clockWeekTypeSpinner.getSelectedItemPosition() > 0;
				boolean bClockSubTime = activity.clockTimeTypeSpinner.getSelectedItemPosition() > 0;
				
				// Font and size are read here only for measuring; they are read again below when
				// saving.
				String strFontName = app.textResources.getFontAt(activity.clockFontSpinner.getSelectedItemPosition()).name;
				
				// The size spinner indexes the size_array string resource, whose entries must
				// parse as integers or parseInt throws NumberFormatException.
				int nFontSize = Integer.parseInt(activity.getResources().getStringArray(R.array.size_array)
						[activity.clockSizeSpinner.getSelectedItemPosition()]);
				
				int nDateType = activity.clockDateTypeSpinner.getSelectedItemPosition();
				int nWeekType = activity.clockWeekTypeSpinner.getSelectedItemPosition();
				int nTimeType = activity.clockTimeTypeSpinner.getSelectedItemPosition();
				
				// Compute time/date space used in screen
				
				int nBorderWidth = activity.line.border.imgHeight;
				
				// The screen's pixel size is units per line times module width, and lines times
				// module height; for example, 4 units of 32 across and 2 lines of 16 give 128 by
				// 32.
				int nScreenWidth = app.ledData.currentState.currentScreen.nUnitPerLine * app.ledData.currentState.currentScreen.module.sizeX;
				int nScreenHeight = app.ledData.currentState.currentScreen.nLines * app.ledData.currentState.currentScreen.module.sizeY;
				
				// getFont is looked up by the name taken from getFontAt, so the typeface matches
				// the font selected in the spinner.
				Typeface typeface = app.textResources.getFont(strFontName).getTypeface();
				
				// The bounds of all ten digits give the digit height that every numeric part is
				// compared against.
				Rect bound09 = LedBitmapUtils.measureTextBounds("0123456789", typeface, nFontSize);	
				
				// The widest single digit is used for every digit slot, so the width estimate
				// holds whichever digits are shown.
				int nCharWidthMax = Math.max(LedBitmapUtils.measureTextBounds("0", typeface, nFontSize).width(),
					Math.max(LedBitmapUtils.measureTextBounds("1", typeface, nFontSize).width(),
					Math.max(LedBitmapUtils.measureTextBounds("2", typeface, nFontSize).width(),
					Math.max(LedBitmapUtils.measureTextBounds("3", typeface, nFontSize).width(),
					Math.max(LedBitmapUtils.measureTextBounds("4", typeface, nFontSize).width(),
					Math.max(LedBitmapUtils.measureTextBounds("5", typeface, nFontSize).width(),
					Math.max(LedBitmapUtils.measureTextBounds("6", typeface, nFontSize).width(),
					Math.max(LedBitmapUtils.measureTextBounds("7", typeface, nFontSize).width(),
					Math.max(LedBitmapUtils.measureTextBounds("8", typeface, nFontSize).width(),
					         LedBitmapUtils.measureTextBounds("9", typeface, nFontSize).width())))))))));
				
				int nDateHeight = 0;
				int nDateWidth = 0;
				
				// The date width is its separator text plus eight digit slots; for example, with
				// 10-pixel digits and a 6-pixel dash, case 2 gives 6*2+80 = 92. Types 3 to 5 share
				// the slash measurement, and any other value leaves zero.
				switch (nDateType) {
				case 1:
					nDateHeight = Math.max(LedBitmapUtils.measureTextBounds("年月日", typeface, nFontSize).height(), bound09.height());
					
					nDateWidth = LedBitmapUtils.measureTextBounds("年月日", typeface, nFontSize).width() + nCharWidthMax * 8;					
					break;
				case 2:
					nDateHeight = Math.max(LedBitmapUtils.measureTextBounds("-", typeface, nFontSize).height(), bound09.height());
					
					nDateWidth = LedBitmapUtils.measureTextBounds("-", typeface, nFontSize).width() * 2 + nCharWidthMax * 8;							
					break;
				case 3:
				case 4:
				case 5:
					nDateHeight = Math.max(LedBitmapUtils.measureTextBounds("/", typeface, nFontSize).height(), bound09.height());
					
					nDateWidth = LedBitmapUtils.measureTextBounds("/", typeface, nFontSize).width() * 2 + nCharWidthMax * 8;							
					break;
				}
				
				int nWeekHeight = 0;
				int nWeekWidth = 0;
			
				// Week case 1 is the width of 星期 plus the widest single day character; case 2
				// takes the widest and the tallest of the seven three-letter names; any other
				// value leaves zero.
				switch(nWeekType) {							
				case 1:
					nWeekHeight = LedBitmapUtils.measureTextBounds("星期一二三四五六日", typeface, nFontSize).height();
					
					nWeekWidth = LedBitmapUtils.measureTextBounds("星期", typeface, nFontSize).width()
							+ Math.max(LedBitmapUtils.measureTextBounds("一", typeface, nFontSize).width(),
							  Math.max(LedBitmapUtils.measureTextBounds("二", typeface, nFontSize).width(),
							  Math.max(LedBitmapUtils.measureTextBounds("三", typeface, nFontSize).width(),
							  Math.max(LedBitmapUtils.measureTextBounds("四", typeface, nFontSize).width(),
							  Math.max(LedBitmapUtils.measureTextBounds("五", typeface, nFontSize).width(),
							  Math.max(LedBitmapUtils.measureTextBounds("六", typeface, nFontSize).width(),
							           LedBitmapUtils.measureTextBounds("日", typeface, nFontSize).width()))))));				
					break;
				case 2:
					nWeekHeight = Math.max(LedBitmapUtils.measureTextBounds("Mon", typeface, nFontSize).height(),							  
						            Math.max(LedBitmapUtils.measureTextBounds("Tue", typeface, nFontSize).height(),
						            Math.max(LedBitmapUtils.measureTextBounds("Wed", typeface, nFontSize).height(),
						            Math.max(LedBitmapUtils.measureTextBounds("Thu", typeface, nFontSize).height(),
						            Math.max(LedBitmapUtils.measureTextBounds("Fri", typeface, nFontSize).height(),
						            Math.max(LedBitmapUtils.measureTextBounds("Sat", typeface, nFontSize).height(),
						                     LedBitmapUtils.measureTextBounds("Sun", typeface, nFontSize).height()))))));
					
					nWeekWidth = Math.max(LedBitmapUtils.measureTextBounds("Mon", typeface, nFontSize).width(),							  
                        Math.max(LedBitmapUtils.measureTextBounds("Tue", typeface, nFontSize).width(),
                        Math.max(LedBitmapUtils.measureTextBounds("Wed", typeface, nFontSize).width(),
                        Math.max(LedBitmapUtils.measureTextBounds("Thu", typeface, nFontSize).width(),
                        Math.max(LedBitmapUtils.measureTextBounds("Fri", typeface, nFontSize).width(),
                        Math.max(LedBitmapUtils.measureTextBounds("Sat", typeface, nFontSize).width(),
                                 LedBitmapUtils.measureTextBounds("Sun", typeface, nFontSize).width()))))));					
					break;
				}
				
				int nTimeHeight = 0;
				int nTimeWidth = 0;
				
				// Cases 1, 3 and 5 count six digit slots and cases 2, 4 and 6 count four, each
				// plus its label or colon text; case 5 adds two colons and case 6 one.
				switch(nTimeType) {
				case 1:
					nTimeHeight = Math.max(LedBitmapUtils.measureTextBounds("时分秒", typeface, nFontSize).height(), bound09.height());
					
					nTimeWidth = LedBitmapUtils.measureTextBounds("时分秒", typeface, nFontSize).width() + nCharWidthMax * 6;				
					break;
				case 2:
					nTimeHeight = Math.max(LedBitmapUtils.measureTextBounds("时分", typeface, nFontSize).height(), bound09.height());
					
					nTimeWidth = LedBitmapUtils.measureTextBounds("时分", typeface, nFontSize).width() + nCharWidthMax * 4;
					
					break;
				case 3:
					nTimeHeight = Math.max(LedBitmapUtils.measureTextBounds("時分秒", typeface, nFontSize).height(), bound09.height());
					
					nTimeWidth = LedBitmapUtils.measureTextBounds("時分秒", typeface, nFontSize).width() + nCharWidthMax * 6;				
					break;
				case 4:
					nTimeHeight = Math.max(LedBitmapUtils.measureTextBounds("時分", typeface, nFontSize).height(), bound09.height());
					
					nTimeWidth = LedBitmapUtils.measureTextBounds("時分", typeface, nFontSize).width() + nCharWidthMax * 4;					
					break;
				case 5:
					nTimeHeight = Math.max(LedBitmapUtils.measureTextBounds(":", typeface, nFontSize).height(), bound09.height());
					
					nTimeWidth = LedBitmapUtils.measureTextBounds(":", typeface, nFontSize).width() * 2 + nCharWidthMax * 6;
					
					break;
				case 6:
					nTimeHeight = Math.max(LedBitmapUtils.measureTextBounds(":", typeface, nFontSize).height(), bound09.height());
					
					nTimeWidth = LedBitmapUtils.measureTextBounds(":", typeface, nFontSize).width() + nCharWidthMax * 4;					
					break;					
				}
				
				// Parts are now packed into rows: a disabled part is zeroed, a merged part adds
				// its width to the receiving row, and the row height becomes the taller of the
				// two.
				if (!bClockSubDate) {
					nDateHeight = nDateWidth = 0;
				}							
				
				// The week joins the date row when there is one row or when the date is off, so
				// with the date off it takes the first row even when two rows were chosen.
				if (bClockSubWeek) {
					if (nSubLine == 1 || !bClockSubDate) {						
						nDateWidth += nWeekWidth;
						nDateHeight = Math.max(nDateHeight, nWeekHeight);
						nWeekHeight = nWeekWidth = 0;
					}
				}
				else
					nWeekHeight = nWeekWidth = 0;											
				
				// With one row the time joins the date row, with two it joins the week row, and
				// with three it keeps its own row; for example, with two rows and the date off,
				// the week fills row one and the time alone fills row two.
				if (bClockSubTime) {
					if (nSubLine == 1) {
						nDateHeight = Math.max(nDateHeight, nTimeHeight);
						nDateWidth += nTimeWidth;
						nTimeHeight = nTimeWidth = 0;
					}
					else if (nSubLine == 2) {
						nWeekWidth += nTimeWidth;
						nWeekHeight = Math.max(nWeekHeight, nTimeHeight);
						nTimeHeight = nTimeWidth = 0;					
					}
				}
				else
					nTimeHeight = nTimeWidth = 0;
				
				boolean bFits = true;
				
				// The widest row must fit the inner width and the three row heights together must
				// fit the inner height; for example, 128 wide with a 2-pixel border leaves 124.
				if (nScreenWidth - 2*nBorderWidth < Math.max(nDateWidth, Math.max(nWeekWidth, nTimeWidth)))
					bFits = false;
				else if (nScreenHeight - 2*nBorderWidth < nTimeHeight + nWeekHeight + nDateHeight)
					bFits = false;			
				
				// final check
				if (!bFits) {
					// The alert is built on the settings dialog's context; returning here leaves
					// that dialog open and the line unchanged.
					new AlertDialog.Builder(activity.dialog.getContext())
					.setTitle(android.R.string.dialog_alert_title)
					.setMessage(activity.getResources().getString(R.string.ClockPartSizeError))
					.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this)).show();						
					
					return;	
				}
				
				// From here on, the checked choices are saved to the activity's line.
				activity.line.bClockSubDate = activity.clockDateTypeSpinner.getSelectedItemPosition() > 0;
				activity.line.bClockSubWeek = activity.clockWeekTypeSpinner.getSelectedItemPosition() > 0;
				activity.line.bClockSubTime = activity.clockTimeTypeSpinner.getSelectedItemPosition() > 0;
				
				// Place radio 2 stores nClock 1 and radio 3 stores 2; anything else stores 0.
				if (activity.timePlace2Radio.isChecked())
					activity.line.nClock = 1;
				else if (activity.timePlace3Radio.isChecked())
					activity.line.nClock = 2;
				else
					activity.line.nClock = 0;
	
				// The saved row count is the one that may have been lowered above.
				activity.line.nClockSubLine = nSubLine;
				
				activity.line.strClockFontName = ((LedApplication) activity.getApplication()).textResources.getFontAt(
						activity.clockFontSpinner.getSelectedItemPosition()).name;
				activity.line.nClockFontSize = Integer.parseInt(activity.getResources().getStringArray(R.array.size_array)
						[activity.clockSizeSpinner.getSelectedItemPosition()]);
				
				// Colour spinner positions index the module colour list of the activity's project,
				// not the app.ledData used for measuring, so they must stay within that list's
				// size.
				activity.line.nClockDateColor = activity.project.currentState.currentScreen.module.colors.get(activity.clockDateColorSpinner.getSelectedItemPosition());
				activity.line.nClockWeekColor = activity.project.currentState.currentScreen.module.colors.get(activity.clockWeekColorSpinner.getSelectedItemPosition());
				activity.line.nClockTimeColor = activity.project.currentState.currentScreen.module.colors.get(activity.clockTimeColorSpinner.getSelectedItemPosition());
				
				// The raw spinner positions are stored as the format types, the same values the
				// measuring switches above use.
				activity.line.nClockDateType = activity.clockDateTypeSpinner.getSelectedItemPosition();
				activity.line.nClockWeekType = activity.clockWeekTypeSpinner.getSelectedItemPosition();
				activity.line.nClockTimeType = activity.clockTimeTypeSpinner.getSelectedItemPosition();			
				
				activity.dialog.dismiss();
			}
				break;
		// Cancel dismisses without touching the line.
		case R.id.timeSetCancel:
			activity.dialog.dismiss();
			
			break;
		default:;
		}
	}
}
