/*
 * Edits one display line (STRU_LINE) taken from the shared project data by the screen id and line
 * number in the intent, shows it in an LED preview, and writes spinner picks, offset nudges and
 * dialog settings back into that same object. onCreate wires views, adapters and listeners.
 * onStart restores the spinners from the line while selectionIgnored keeps the handlers from
 * writing, and onItemSelected then copies each user choice into the line. The style, time, border
 * and background dialogs share one Dialog and are filled from the line's current values. On back,
 * a line with non-blank content is returned to the caller as the result.
 */
package com.hw.hwapp.hwled.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.hw.hwapp.hwled.ColorImageAdapter;
import com.hw.hwapp.hwled.LedConfigLoader;
import com.hw.hwapp.hwled.R;
import com.hw.hwapp.hwled.STRU_LINE;
import com.hw.hwapp.hwled.application.LedApplication;

/**
 * <p>
 * AddProgramActivity展示LED预览以及选择特技、颜色、大小等信息
 * <p>
 */
public class AddProgramActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/** 添加特殊效果特技 **/
	private Spinner specialSpinner = null;
	/** 添加特殊效果速度 **/
	private Spinner speedSpinner = null;
	/** 添加特殊效果字体 **/
	private Spinner fontSpinner = null;
	/** 添加特殊效果字体大小 **/
	private Spinner sizeSpinner = null;
	/** 添加特殊效果内容 **/
	private EditText contentEditText = null;
	/** 添加特殊效果停留时间 **/
	private Spinner delayTimeSpinner = null;
	/** 添加特殊效果字体颜色 **/
	private Spinner colorSpinner = null;

	/** 字体设置 **/
	private ImageButton alignButton = null;
	/** 字体上移 **/
	private ImageButton textUpButton = null;
	/** 字体下移 **/
	private ImageButton textDownButton = null;
	/** 时间设置 **/
	ImageButton timeButton = null;
	/** 边框设置 **/
	private Button borderButton = null;
	/** 背景设置 **/
	private Button backgroundButton;
	/**
	 * 字体特技设置
	 */
	private RadioButton alignLeftRadio;
	RadioButton alignMiddleRadio, alignRightRadio;
	CheckBox alignBoldCheck, alignItalicCheck, alignUnderlineCheck;
	/**
	 * 时间设置定义
	 */
	RadioButton timeLine1Radio, timeLine2Radio, timeLine3Radio;
	RadioButton timePlace1Radio, timePlace2Radio, timePlace3Radio;

	Spinner clockFontSpinner; // 字体Spinner
	Spinner clockSizeSpinner; // 字体大小Spinner
	Spinner clockDateTypeSpinner; // 日期类型Spinner
	Spinner clockDateColorSpinner; // 日期颜色Spinner
	Spinner clockWeekTypeSpinner; // 星期类型Spinner
	Spinner clockWeekColorSpinner; // 星期颜色Spinner
	Spinner clockTimeTypeSpinner; // 时间类型Spinner
	Spinner clockTimeColorSpinner; // 时间颜色Spinner

	Spinner backgroundGraphicSpinner;
	Spinner backgroundShowWaySpinner;
	Spinner backgroundShowSpeedSpinner;

	Spinner borderGraphicSpinner;
	Spinner borderMoveModeSpinner;
	Spinner borderMoveSpeedSpinner;

	/**
	 * 添加特殊效果程序Id
	 */
	private String screenId;
	/**
	 * 添加特殊效果Line行号
	 */
	private int lineNo;
	/**
	 * 工程数据
	 */
	LedConfigLoader project;

	/**
	 * 特效对象
	 */
	STRU_LINE line;

	/**
	 * 添加特殊效果LED预览定义
	 */
	LedPreview preview;

	/**
	 * Created on first use and reused for every settings dialog; each call to showLayoutDialog
	 * replaces its content with the requested layout.
	 */
	Dialog dialog = null;

	private Button backgroundConfirmButton, backgroundCancelButton;
	private Button timeConfirmButton, timeCancelButton;
	private Button alignConfirmButton, alignCancelButton;
	private Button borderConfirmButton, borderCancelButton;

	/**
	 * Guards the spinner callbacks while the screen restores itself from line. While true, the
	 * handlers leave line untouched, so selections made by code in onStart don't overwrite stored
	 * values. The first specialSp callback clears it (onStart does on a restart, where none comes),
	 * and onStop sets it again.
	 */
	private boolean selectionIgnored = true;

	/**
	 * 菜单设置入口
	 */
	private void showLayoutDialog(int layout) {
		if (dialog == null) {
			dialog = new Dialog(AddProgramActivity.this,
					R.style.setting_dialog);
		}

		// The switch below looks up views in the new content, so it must run after this call;
		// views found for an earlier layout no longer belong to the dialog.
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		// Calling show only when hidden lets a second request swap layouts inside a dialog that is
		// already open.
		if (!dialog.isShowing())
			dialog.show();

		switch (layout) {
		case R.layout.align_layout:
			alignBoldCheck = (CheckBox) dialog
					.findViewById(R.id.alignFontBold);
			alignItalicCheck = (CheckBox) dialog
					.findViewById(R.id.alignFontItalic);
			alignUnderlineCheck = (CheckBox) dialog
					.findViewById(R.id.alignFontUnderline);
			alignLeftRadio = (RadioButton) dialog
					.findViewById(R.id.horizonAlignLeft);
			alignMiddleRadio = (RadioButton) dialog
					.findViewById(R.id.horizonAlignMiddle);
			alignRightRadio = (RadioButton) dialog
					.findViewById(R.id.horizonAlignRight);
			alignConfirmButton = (Button) dialog
					.findViewById(R.id.alignConfirm);
			alignCancelButton = (Button) dialog
					.findViewById(R.id.alignCancel);
			// Checkboxes mirror the line's flags. nParaAlign 0, 1 and 2 check left, middle and
			// right; any other value leaves all three radios unchecked.
			alignBoldCheck.setChecked(line.bBold);
			alignItalicCheck.setChecked(line.bItalic);
			alignUnderlineCheck.setChecked(line.bUnderLine);
			alignLeftRadio.setChecked(line.nParaAlign == 0);
			alignMiddleRadio.setChecked(line.nParaAlign == 1);
			alignRightRadio.setChecked(line.nParaAlign == 2);
			// Confirm goes to StyleConfirmListener and cancel to AddProgramDismissListener, so
			// nothing here writes the dialog's choices into line.
			alignConfirmButton.setOnClickListener(new StyleConfirmListener(
					AddProgramActivity.this));
			alignCancelButton.setOnClickListener(new AddProgramDismissListener(
					AddProgramActivity.this));
			break;
		case R.layout.time_layout:
			initTimeDialog(dialog);

			break;
		case R.layout.background:
			initBackgroundDialog(dialog);
			break;
		case R.layout.border_layout:
			initBorderDialog(dialog);
			break;
		}
	}

	/**
	 * Binds the clock dialog's views, gives it the font and color lists, and selects each control
	 * from the line's clock fields.
	 */
	private void initTimeDialog(Dialog dialog) {
		int i;
		// A single TimeSetClickListener serves both confirm and cancel.
		TimeSetClickListener listener = new TimeSetClickListener(
				AddProgramActivity.this);
		timeLine1Radio = (RadioButton) dialog
				.findViewById(R.id.timeDateLine1);
		timeLine2Radio = (RadioButton) dialog
				.findViewById(R.id.timeDateLine2);
		timeLine3Radio = (RadioButton) dialog
				.findViewById(R.id.timeDateLine3);
		timePlace1Radio = (RadioButton) dialog
				.findViewById(R.id.timeDatePlace1);
		timePlace2Radio = (RadioButton) dialog
				.findViewById(R.id.timeDatePlace2);
		timePlace3Radio = (RadioButton) dialog
				.findViewById(R.id.timeDatePlace3);
		timeConfirmButton = (Button) dialog
				.findViewById(R.id.timeSetConfirm);
		timeCancelButton = (Button) dialog.findViewById(R.id.timeSetCancel);

		clockFontSpinner = (Spinner) dialog.findViewById(R.id.clockFontSp);
		clockSizeSpinner = (Spinner) dialog.findViewById(R.id.clockSizeSp);
		clockDateTypeSpinner = (Spinner) dialog
				.findViewById(R.id.clockDateType);
		clockDateColorSpinner = (Spinner) dialog
				.findViewById(R.id.clockDateColor);
		clockWeekTypeSpinner = (Spinner) dialog
				.findViewById(R.id.clockWeekType);
		clockWeekColorSpinner = (Spinner) dialog
				.findViewById(R.id.clockWeekColor);
		clockTimeTypeSpinner = (Spinner) dialog
				.findViewById(R.id.clockTimeType);
		clockTimeColorSpinner = (Spinner) dialog
				.findViewById(R.id.clockTimeColor);

		// Same font name list as the main font spinner, so clock spinner positions match
		// textResources indexes.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				((LedApplication) getApplication()).textResources
						.getFontNames());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		clockFontSpinner.setAdapter(adapter);
		// One ColorImageAdapter feeds all three color spinners; positions index colorSwatches
		// while the loops below match against colors, so both lists must stay in the same order.
		ColorImageAdapter ca = new ColorImageAdapter(this,
				project.currentState.currentScreen.module.colorSwatches);
		clockDateColorSpinner.setAdapter(ca);
		clockWeekColorSpinner.setAdapter(ca);
		clockTimeColorSpinner.setAdapter(ca);
		timeConfirmButton.setOnClickListener(listener);
		timeCancelButton.setOnClickListener(listener);

		// 初始化数据

		// 初始化行数
		timeLine1Radio.setChecked(line.nClockSubLine == 1);
		timeLine2Radio.setChecked(line.nClockSubLine == 2);
		timeLine3Radio.setChecked(line.nClockSubLine == 3);
		// 初始化位置
		timePlace1Radio.setChecked(line.nClock == 0);
		// Placement uses 0 to 2 while the line radios above use 1 to 3; a value outside its range
		// leaves that group unchecked.
		timePlace2Radio.setChecked(line.nClock == 1);
		timePlace3Radio.setChecked(line.nClock == 2);

		// Picks the first size_array entry at least as large as the stored size, rounding up. If
		// the array held 12, 16, 24 and nClockFontSize were 14, index 1 (16) is selected; a size
		// above every entry selects nothing here.
		for (i = 0; i < getResources().getStringArray(R.array.size_array).length; i++) {
			if (line.nClockFontSize <= Integer.parseInt(getResources()
					.getStringArray(R.array.size_array)[i])) {
				clockSizeSpinner.setSelection(i);
				break;
			}
		}

		// The stored clock font name is rewritten from the font at the chosen index, so it always
		// matches a list entry afterwards.
		i = ((LedApplication) getApplication()).textResources
				.indexOfFont(line.strClockFontName);
		clockFontSpinner.setSelection(i);
		line.strClockFontName = ((LedApplication) getApplication()).textResources
				.getFontAt(i).name;

		// Selects the first position whose color equals the stored date color; with no match the
		// spinner keeps its current selection. The week and time loops below work the same way.
		for (i = 0; i < project.currentState.currentScreen.module.colors.size(); i++) {
			if (project.currentState.currentScreen.module.colors.get(i) == line.nClockDateColor) {
				clockDateColorSpinner.setSelection(i);
				break;
			}
		}

		for (i = 0; i < project.currentState.currentScreen.module.colors.size(); i++) {
			if (project.currentState.currentScreen.module.colors.get(i) == line.nClockWeekColor) {
				clockWeekColorSpinner.setSelection(i);
				break;
			}
		}

		for (i = 0; i < project.currentState.currentScreen.module.colors.size(); i++) {
			if (project.currentState.currentScreen.module.colors.get(i) == line.nClockTimeColor) {
				clockTimeColorSpinner.setSelection(i);
				break;
			}
		}
		// The three type fields are stored directly as spinner positions.
		clockDateTypeSpinner.setSelection(line.nClockDateType);
		clockWeekTypeSpinner.setSelection(line.nClockWeekType);
		clockTimeTypeSpinner.setSelection(line.nClockTimeType);

	}

	/**
	 * Binds the background dialog, lists area names, and seeds a shared selection listener with
	 * the line's current background and speed.
	 */
	private void initBackgroundDialog(Dialog dialog) {
		backgroundGraphicSpinner = (Spinner) dialog
				.findViewById(R.id.programBackgroundGraphicSpinner);
		backgroundShowSpeedSpinner = (Spinner) dialog
				.findViewById(R.id.programBackgroundShowSpeedSpinner);
		backgroundShowWaySpinner = (Spinner) dialog
				.findViewById(R.id.programBackgroundShowwaySpinner);

		backgroundConfirmButton = (Button) dialog
				.findViewById(R.id.backgroundSetConfirm);
		backgroundCancelButton = (Button) dialog
				.findViewById(R.id.backgroundSetCancel);

		BackgroundSetClickListener listener = new BackgroundSetClickListener(
				AddProgramActivity.this);

		backgroundConfirmButton.setOnClickListener(listener);
		backgroundCancelButton.setOnClickListener(listener);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				project.currentState.currentScreen.controller.getAreaNames());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		backgroundGraphicSpinner.setAdapter(adapter);

		BackgroundGraphicSelectedListener bgsl = new BackgroundGraphicSelectedListener(
				AddProgramActivity.this);

		// The listener starts from the stored values, so confirming without touching the spinners
		// keeps them.
		bgsl.selectedBackground = line.background;
		bgsl.selectedSpeed = line.nBackGroundShowSpeed;

		// One listener handles the graphic, speed and way spinners.
		backgroundGraphicSpinner.setOnItemSelectedListener(bgsl);
		backgroundShowSpeedSpinner.setOnItemSelectedListener(bgsl);
		backgroundShowWaySpinner.setOnItemSelectedListener(bgsl);

		// A null background selects position 0. A background whose name isn't found among
		// areaIdList leaves the selection unchanged.
		if (line.background != null) {
			for (int i = 0; i < project.currentState.currentScreen.controller.areaIdList.size(); i++) {
				if (project.modelData
						.getItem(project.currentState.currentScreen.controller.areaIdList.get(i)).name
						.equals(line.background.name)) {
					// 第0项为无背景，因此下标加1
					backgroundGraphicSpinner.setSelection(1 + i);
					break;
				}
			}
		} else {
			backgroundGraphicSpinner.setSelection(0);
		}

		// Speed and show-way are stored as spinner positions.
		backgroundShowSpeedSpinner.setSelection(line.nBackGroundShowSpeed);
		backgroundShowWaySpinner.setSelection(line.nBackGroundShowWay);

	}

	/**
	 * Binds the border dialog, seeds its listener with the line's border and speed, and selects
	 * the stored border graphic by name.
	 */
	private void initBorderDialog(Dialog dialog) {
		BorderGraphicSelectedListener bgsl = new BorderGraphicSelectedListener(
				AddProgramActivity.this);
		bgsl.selectedSpeed = line.nBorderSpeed;
		bgsl.selectedBorder = line.border;

		BorderSetClickListener bscl = new BorderSetClickListener(this);

		borderGraphicSpinner = (Spinner) dialog
				.findViewById(R.id.programBorderGraphicSpinner);
		borderMoveModeSpinner = (Spinner) dialog
				.findViewById(R.id.programBorderMoveModeSpinner);
		borderMoveSpeedSpinner = (Spinner) dialog
				.findViewById(R.id.programBorderMoveSpeedSpinner);

		borderConfirmButton = (Button) dialog
				.findViewById(R.id.borderSetConfirm);
		borderCancelButton = (Button) dialog.findViewById(R.id.borderSetCancel);

		// Border graphic positions must match dateList order for the selection loop below.
		borderGraphicSpinner.setAdapter(new BorderImageAdapter(this));

		borderGraphicSpinner.setOnItemSelectedListener(bgsl);
		borderMoveModeSpinner.setOnItemSelectedListener(bgsl);
		borderMoveSpeedSpinner.setOnItemSelectedListener(bgsl);

		borderConfirmButton.setOnClickListener(bscl);
		borderCancelButton.setOnClickListener(bscl);

		// Unlike the background list, there is no "none" entry, so positions match dateList
		// directly. line.border must not be null here.
		for (int i = 0; i < project.currentState.currentScreen.controller.dateList.size(); i++) {
			if (project.modelData
					.getEffect(project.currentState.currentScreen.controller.dateList.get(i)).name
					.equals(line.border.name)) {
				borderGraphicSpinner.setSelection(i);
				break;
			}
		}

		// Motion mode and speed are stored as spinner positions.
		borderMoveModeSpinner.setSelection(line.nBorderMotion);
		borderMoveSpeedSpinner.setSelection(line.nBorderSpeed);

	}

	/**
	 * 初始化字体信息到spinner
	 */
	public final void initFontSpinner() {
		// Rebuilds the font adapter and selects the line's font, then rewrites strFontName from
		// the font at that index so the stored name always matches a list entry.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				((LedApplication) getApplication()).textResources
						.getFontNames());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fontSpinner.setAdapter(adapter);
		int i = ((LedApplication) getApplication()).textResources
				.indexOfFont(line.strFontName);
		fontSpinner.setSelection(i);
		line.strFontName = ((LedApplication) getApplication()).textResources
				.getFontAt(i).name;
	}

	@Override
	public void onBackPressed() {

		// A line whose content is empty or only whitespace returns no result data, so the caller
		// gets the default cancelled result and nothing is added.
		if (!line.strContent.trim().equals("")
				&& line.strContent.length() != 0) {
			Intent intent = new Intent();
			// The line object itself travels in the intent extra; tempLinePos is lineNo, which is
			// -1 when the screen was opened for a new line.
			intent.putExtra("tempLine", line);
			intent.putExtra("tempLinePos", lineNo);
			AddProgramActivity.this.setResult(Activity.RESULT_OK, intent);
		}

		AddProgramActivity.this.finish();

		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Settings buttons open their dialog; the up and down buttons change only the stored
		// vertical offset.
		switch (v.getId()) {
		case R.id.time:
			showLayoutDialog(R.layout.time_layout);
			break;
		case R.id.border:
			/**
			 * R.id.border边框的id
			 */
			showLayoutDialog(R.layout.border_layout);
			break;
		case R.id.align:

			showLayoutDialog(R.layout.align_layout);

			break;
		case R.id.btnTextUp: {
			// Up subtracts 1 and down adds 1; no bounds are applied, so repeated presses keep
			// counting.
			line.nYOffset--;
			break;
		}
		case R.id.btnTextDown: {
			line.nYOffset++;
			break;
		}
		case R.id.btnBackgroud: {
			showLayoutDialog(R.layout.background);
			break;
		}
		// Any other view using this listener closes the screen; every button registered in
		// onCreate has its own case above.
		default:
			AddProgramActivity.this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_program);

		/** 添加特殊效果程序特效控件 */
		specialSpinner = (Spinner) findViewById(R.id.specialSp);
		/** 添加特殊效果程序速度控件 */
		speedSpinner = (Spinner) findViewById(R.id.speedSp);
		/** 添加特殊效果程序字体控件 */
		fontSpinner = (Spinner) findViewById(R.id.fontSp);
		/** 添加特殊效果程序大小控件 */
		sizeSpinner = (Spinner) findViewById(R.id.sizeSp);
		/** 添加特殊效果程序停留时间控件 */
		delayTimeSpinner = (Spinner) findViewById(R.id.delayTimeSp);
		/** 添加特殊效果程序字体颜色控件 */
		colorSpinner = (Spinner) findViewById(R.id.colorSp);

		/** 添加时间、边框、背景选择控件 */
		timeButton = (ImageButton) findViewById(R.id.time);
		borderButton = (Button) findViewById(R.id.border);
		backgroundButton = (Button) findViewById(R.id.btnBackgroud);
		/** 添加文字对齐方式选择控件 */
		alignButton = (ImageButton) findViewById(R.id.align);
		/** 添加文字上下移动控件 */
		textUpButton = (ImageButton) findViewById(R.id.btnTextUp);
		textDownButton = (ImageButton) findViewById(R.id.btnTextDown);

		// A missing nLineNo extra gives -1, which the title below treats as a new line.
		screenId = getIntent().getStringExtra("ScreenId");
		lineNo = getIntent().getIntExtra("nLineNo", -1);

		project = ((LedApplication) getApplication()).ledData; /** 获取工程数据 */
		line = project.currentState.loadLine(screenId, lineNo); /** 获取lineData数据 */
		/** 设置预览标题内容 **/
		TextView previewTitle = (TextView) findViewById(R.id.previewAreaTitle);
		// The title shows a 1-based line number: for a new line on a screen that already has 3
		// lines it shows 4, and for lineNo 0 it shows 1.
		previewTitle.setText(getResources().getString(R.string.ProgramListTitle)
				+ (lineNo == -1
						? project.screenData.projects.get(screenId)
								.lines.size() + 1 : (lineNo + 1)));

		/** 添加特殊效果内容文本 **/
		contentEditText = (EditText) findViewById(R.id.editContent);
		contentEditText.setHorizontallyScrolling(false);
		contentEditText.addTextChangedListener(new ContentTextWatcher(AddProgramActivity.this));

		/** 添加特殊效果预览 **/
		preview = (LedPreview) findViewById(R.id.ledPreview);
		// The preview is given the same line object that the handlers edit.
		preview.setup(this, line);
		/** 添加特殊效果程序特效 **/

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				project.currentState.currentScreen.controller.getScreenNames());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Effect names come from getScreenNames, and onItemSelected maps a position back with
		// getScreenAt, so both must use the same order.
		specialSpinner.setAdapter(adapter);
		/** 添加特殊效果程序字体 **/
		ArrayAdapter<String> fontAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				((LedApplication) getApplication()).textResources
						.getFontNames());
		fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fontSpinner.setAdapter(fontAdapter);
		/** 添加特殊效果程序颜色 **/
		ColorImageAdapter colorImageAdapter = new ColorImageAdapter(this,
				project.currentState.currentScreen.module.colorSwatches);
		colorSpinner.setAdapter(colorImageAdapter);

		/** 选择列表监听 */
		specialSpinner.setOnItemSelectedListener(this);
		speedSpinner.setOnItemSelectedListener(this);
		fontSpinner.setOnItemSelectedListener(this);
		sizeSpinner.setOnItemSelectedListener(this);
		delayTimeSpinner.setOnItemSelectedListener(this);
		colorSpinner.setOnItemSelectedListener(this);

		alignButton.setOnClickListener(this);
		borderButton.setOnClickListener(this);
		timeButton.setOnClickListener(this);
		textUpButton.setOnClickListener(this);
		textDownButton.setOnClickListener(this);
		backgroundButton.setOnClickListener(this);

		// Clock settings are offered only when the controller is visible and bold and the screen
		// is not vertical.
		timeButton.setEnabled(project.currentState.currentScreen.controller.visible
				&& project.currentState.currentScreen.controller.bold
				&& !project.currentState.currentScreen.bVerticalPlace);
		((LedApplication) getApplication()).addProgramActivity = this;

		// 增加键盘盖住时自动滚动
		View contentView = findViewById(android.R.id.content);
		// Watches global layout so the content field can be scrolled into view when the keyboard
		// covers it.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardScrollListener(AddProgramActivity.this,
						contentView, contentEditText));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the preview's thread before dropping the reference; the application's pointer to
		// this activity is cleared as well.
		if (preview != null) {
			preview.stopThread();
			preview = null;
		}
		((LedApplication) getApplication()).addProgramActivity = null;
	}

	/**
	 * 监听选择器 添加特殊效果 内容选择器
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatches on the spinner's id; every branch except specialSp writes only when
		// selectionIgnored is false.
		switch (parent.getId()) {

		case R.id.specialSp: {
			// The effect is set even during a restore, because the speed list and the speed and
			// delay selections below depend on it.
			line.effect = project.currentState.currentScreen.controller
					.getScreenAt(specialSpinner.getSelectedItemPosition());

			// A user pick resets speed and stay time to the new effect's defaults. The first
			// callback after a restore keeps the stored values and clears the guard instead.
			if (!selectionIgnored) {
				line.nSpiecialSpeed = line.effect.speed;
				line.nSpiecialStayTime = line.effect.stopTime;
			} else {
				selectionIgnored = false;
			}

			// The speed adapter is rebuilt for each effect from its speedMap, so speedSp positions
			// always index the current effect's speedMap.
			ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this,
					android.R.layout.simple_spinner_item,
					line.effect.speedMap
							.toArray(new Integer[1]));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			speedSpinner.setAdapter(adapter);

			// Selects the speed equal to nSpiecialSpeed; with no match the new adapter's default
			// selection stays.
			for (int i = 0; i < line.effect.speedMap.size(); i++) {
				if (line.effect.speedMap.get(i) == line.nSpiecialSpeed) {
					speedSpinner.setSelection(i, true);
					break;
				}
			}

			// Rounds the stay time up to the first listed delay. If that changes the selection,
			// the delayTimeSp callback then stores the listed value rather than the original one.
			for (int i = 0; i < getResources().getStringArray(
					R.array.delay_time_array).length; i++) {
				if (line.nSpiecialStayTime <= Integer.parseInt(getResources()
						.getStringArray(R.array.delay_time_array)[i])) {
					delayTimeSpinner.setSelection(i, true);
					break;
				}
			}

			break;
		}
		case R.id.speedSp: {

			// position indexes the speedMap of the effect chosen last.
			if (!selectionIgnored)
				line.nSpiecialSpeed = line.effect.speedMap.get(position);

			break;
		}
		case R.id.fontSp: {

			if (!selectionIgnored)
				line.strFontName = ((LedApplication) getApplication()).textResources
						.getFontAt(position).name;

			break;
		}
		case R.id.sizeSp: {

			// The stored size is the numeric value of the chosen size_array entry, not its
			// position.
			if (!selectionIgnored)
				line.nFontSize = Integer.parseInt(getResources()
						.getStringArray(R.array.size_array)[position]);

			break;
		}
		case R.id.delayTimeSp: {

			if (!selectionIgnored)
				line.nSpiecialStayTime = Integer.parseInt(getResources()
						.getStringArray(R.array.delay_time_array)[position]);

			break;
		}
		// Spinner positions index colors, but the adapter is built from colorSwatches, so both
		// lists must stay in the same order.
		case R.id.colorSp: {
			if (!selectionIgnored)
				line.nColor = project.currentState.currentScreen.module.colors
						.get(position);

			break;
		}
		}
	}

	/**
	 * Losing the selection leaves line unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restores only on a first start or after onStop has set the guard again, so a resume that
		// skips onStop keeps the spinners as they are.
		if (selectionIgnored) {
			// setText also notifies ContentTextWatcher with the stored content.
			contentEditText.setText(line.strContent);
			for (int i = 0; i < project.currentState.currentScreen.controller.getScreenNames()
					.size(); i++) {
				// Effects are matched by suffix: line.effect.name only needs to end with a listed
				// name.
				if (line.effect.name.endsWith(project.currentState.currentScreen.controller
						.getScreenNames().get(i))) {
					// On a restart the spinner already shows this effect, so no restore callback
					// comes to clear the guard; it is cleared here.
					if (specialSpinner.getSelectedView() != null
							&& specialSpinner.getSelectedItemPosition() == i) {
						selectionIgnored = false;
					}
					// This selection posts the specialSp callback that clears the guard; speed and
					// delay are restored from inside that callback.
					specialSpinner.setSelection(i);
					break;
				}
			}

			// Same rounding up as the clock size: the first size_array entry not below nFontSize.
			for (int i = 0; i < getResources().getStringArray(R.array.size_array).length; i++) {
				if (line.nFontSize <= Integer.parseInt(getResources()
						.getStringArray(R.array.size_array)[i])) {
					sizeSpinner.setSelection(i);
					break;
				}
			}

			// As in initFontSpinner, the stored font name is rewritten to the entry at the chosen
			// index.
			int i = ((LedApplication) getApplication()).textResources
					.indexOfFont(line.strFontName);
			fontSpinner.setSelection(i);
			line.strFontName = ((LedApplication) getApplication()).textResources
					.getFontAt(i).name;

			// The color is matched by value in colors; with no match the spinner keeps its current
			// selection.
			for (i = 0; i < project.currentState.currentScreen.module.colors.size(); i++) {
				if (project.currentState.currentScreen.module.colors.get(i) == line.nColor) {
					colorSpinner.setSelection(i);
					break;
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sets the guard again so the next onStart restores the spinners from line without the
		// handlers overwriting it.
		selectionIgnored = true;
	}

}
