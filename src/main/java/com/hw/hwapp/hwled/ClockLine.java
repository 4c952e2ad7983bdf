/*
 * Lays out a clock of date, weekday and time on one, two or three sub-lines, paints its fixed
 * glyphs into a bitmap, and fills a frame header with where the changing digits go. init must run
 * first: it measures the font's digits, separators, labels and weekday glyphs, stores each block's
 * width and height in the right and bottom of dateRect, weekRect and timeRect, and sets the
 * per-row text tops and origin. drawClockFace then writes each block's left and top while painting
 * the face. fillHeader reads those left and top values, so they are zero until drawClockFace has
 * run. mapPoint returns origin with y recomputed for the border mode.
 */
package com.hw.hwapp.hwled;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.hw.hwapp.hwled.application.LedApplication;

// 钟
public final class ClockLine extends ClockFrameEncoder {

    // 钟分行数
    private int clockSubLine = 0;
    // 星期标签范围
    private Rect weekLabelRect = new Rect();
    // 日期大小
    private Point dateBlockSize = new Point();
    // 星期大小
    private Point weekBlockSize = new Point();
    // 时间大小
    private Point timeBlockSize = new Point();
    // 日期范围
    private Rect dateRect = new Rect();
    // 星期范围
    private Rect weekRect = new Rect();
    // 时间范围
    private Rect timeRect = new Rect();

    // 年月日
    private Rect yearRect, monthRect, dayRect;
    // 时分秒
    private Rect hourRect, minuteRect, secondRect;
    // 星期一到星期天
    private Rect weekdayRect1, weekdayRect2, weekdayRect3, weekdayRect4, weekdayRect5, weekdayRect6, weekdayRect7;

    /**
     * Returns true unconditionally; no field is read.
     */
    @Override
    public final boolean isSelected() {
        return true;
    }

    // 重载映射函数
    @Override
    public final Point mapPoint(Point pCoord) {
        // Recomputes origin.y from the screen height on every call. origin.x comes from init and
        // is only widened in border mode 2. Any other border value leaves origin as it is.
        switch (this.line.nBorder) {
            // Example: nLines 2 and module height 16 give origin.y 32 in modes 0 and 2, and in
            // mode 1 a border image 3 high gives 32 - 6 = 26, the border taken off top and bottom.
            case 0:
                this.origin.y = this.screen.nLines * this.screen.module.sizeY;
                break;
            case 1:
                this.origin.y = this.screen.nLines * this.screen.module.sizeY - this.line.border.imgHeight * 2;
                break;
            case 2:
                this.origin.y = this.screen.nLines * this.screen.module.sizeY;
                // The block width from init plus 2 pixels for the border line, the same on every call.
                this.origin.x = Math.max(this.dateBlockSize.x, Math.max(this.weekBlockSize.x, this.timeBlockSize.x)) + 2;
                break;
            default:
                break;
        }

        // Returns the origin field itself, so a caller holding it sees later changes made by init
        // or by this method.
        return this.origin;
    }

    /**
     * Paints a black background, an outline in border mode 2 and the fixed glyphs of each enabled
     * block, leaving the changing digits blank. It also writes the left and top of dateRect,
     * weekRect and timeRect, which fillHeader reads afterwards. Every size used here comes from
     * init.
     */
    @Override
    protected final void drawClockFace(Bitmap pBitmap) {
        // 创建背景图
        Bitmap bmp = endPoint.y >= dateBlockSize.y + weekBlockSize.y + timeBlockSize.y ? Bitmap.createBitmap(endPoint.x, endPoint.y, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(endPoint.x, dateBlockSize.y + weekBlockSize.y + timeBlockSize.y, Bitmap.Config.ARGB_8888);
        // The scratch bitmap is endPoint.x wide and as tall as endPoint.y or the three stacked
        // block heights, whichever is larger; the copy at the end crops it back to endPoint.y.
        Canvas cnv = new Canvas(bmp);
        // 背景为黑色
        cnv.drawRGB(Color.red(0), Color.green(0), Color.blue(0));
        // One paint serves every block, with only its color switched between date, week and time;
        // it is also used for the final bitmap copy.
        Paint ptWhite = new Paint();
        ptWhite.setTextSize(this.line.nClockFontSize);
        ptWhite.setTextScaleX(1.0f);
        ptWhite.setDither(true);
        ptWhite.setTypeface(this.app.textResources.getFont(this.line.strClockFontName).getTypeface());
        ptWhite.setFilterBitmap(true);
        // Anti-aliasing is off, so glyph edges are not blended into partly colored pixels.
        ptWhite.setAntiAlias(false);
        ptWhite.setStyle(Paint.Style.FILL);
        // Height of one sub-line: the face height split by the sub-line count, but never less than
        // the date block height. Example: endPoint.y 32, two sub-lines and a date block 14 high
        // give max(16, 14) = 16.
        int nClockLineHeight = Math.max(endPoint.y / clockSubLine, dateBlockSize.y);
        // 有边线
        if (this.line.nBorder == 2) {
            // The outline stops one pixel short of endPoint so it lands on the last column and
            // row; mapPoint adds 2 to origin.x in this mode to match.
            ptWhite.setColor(Color.WHITE);
            ptWhite.setStyle(Paint.Style.STROKE);
            cnv.drawRect(new RectF(0, 0, endPoint.x - 1, endPoint.y - 1), ptWhite);
            ptWhite.setStyle(Paint.Style.FILL);
        }
        if (this.line.bClockSubDate) {
            // The date sits on the first sub-line, centred both ways. dateRect.right still holds
            // the width from init, not a right edge, which is why it is added to left further
            // down.
            this.dateRect.top = (nClockLineHeight - this.dateBlockSize.y) / 2;
            this.dateRect.left = (this.endPoint.x - this.dateBlockSize.x) / 2;
        }
        // 星期位置
        if (this.line.bClockSubWeek) {
            // One sub-line: the week follows the date on the same row after one gap, or takes the
            // date's centred slot when no date is shown.
            if (this.line.nClockSubLine == 1) {
                if (this.line.bClockSubDate) {
                    this.weekRect.top = this.dateRect.top;
                    this.weekRect.left = this.dateRect.left + this.dateRect.right + this.gap;
                } else {
                    this.weekRect.top = (nClockLineHeight - this.dateBlockSize.y) / 2;
                    this.weekRect.left = (this.endPoint.x - this.dateBlockSize.x) / 2;
                }
            } else {
                // Two or three sub-lines: the week is centred vertically in a sub-line and moved
                // down one sub-line when a date holds the first. Without a date it is centred on
                // dateBlockSize, which init filled with the week's size in two-line mode.
                this.weekRect.top = (nClockLineHeight - this.weekBlockSize.y) / 2;
                if (this.line.bClockSubDate) {
                    this.weekRect.top += nClockLineHeight;
                    this.weekRect.left = (this.endPoint.x - this.weekBlockSize.x) / 2;
                } else {
                    this.weekRect.left = (this.endPoint.x - this.dateBlockSize.x) / 2;
                }
            }
        }
        // 时间位置
        if (this.line.bClockSubTime) {
            // Three sub-lines: the time is centred on the third row, two sub-line heights down.
            // Example: line height 16 and a time block 12 high give top 2 + 32 = 34.
            if (this.line.nClockSubLine == 3) {
                this.timeRect.top = (nClockLineHeight - this.timeBlockSize.y) / 2 + nClockLineHeight * 2;
                this.timeRect.left = (this.endPoint.x - this.timeBlockSize.x) / 2;
            } else if (this.line.nClockSubLine == 2) {
                // Two sub-lines with both date and week: the time shares the second row and
                // follows the week by one gap. Otherwise it is centred on the second row using
                // weekBlockSize, which init set to the time block alone in those cases.
                if (this.line.bClockSubDate && this.line.bClockSubWeek) {
                    this.timeRect.top = this.weekRect.top;
                    this.timeRect.left = this.weekRect.left + this.weekRect.right + this.gap;
                } else {
                    this.timeRect.top = nClockLineHeight + (nClockLineHeight - this.weekBlockSize.y) / 2;
                    this.timeRect.left = (this.endPoint.x - this.weekBlockSize.x) / 2;
                }
            } else {
                // One sub-line, and any count other than 2 or 3: the time starts at the left of
                // the whole centred row, whose width init stored in dateBlockSize, then skips past
                // each shown block and its gap. Example: face 256 wide, row 198 gives left 29;
                // with date 100 and week 30 shown and gap 4 the time starts at 29 + 104 + 34 =
                // 167.
                this.timeRect.top = (nClockLineHeight - this.dateBlockSize.y) / 2;
                this.timeRect.left = (this.endPoint.x - this.dateBlockSize.x) / 2;
                if (this.line.bClockSubDate) {
                    this.timeRect.left += this.dateRect.right + this.gap;
                }
                if (this.line.bClockSubWeek) {
                    this.timeRect.left += this.weekRect.right + this.gap;
                }
            }
        }
        // 字的开始坐标
        int nStartX = 0;
        int nStartY = 0;
        // Only the fixed parts of the date are painted: the leading "20", the separators and, for
        // type 1, the labels. The six changing digit cells are left blank and located by
        // fillHeader's slots 0 to 5.
        if (this.line.bClockSubDate) {
            ptWhite.setColor(this.line.nClockDateColor);
            nStartX = this.dateRect.left;
            // drawText takes a baseline. Subtracting line1Top, the minimum bounds top from init,
            // puts the top of the tallest glyph at dateRect.top, e.g. top 2 and line1Top -12 give
            // baseline 14.
            nStartY = this.dateRect.top - this.line1Top;
            ptWhite.getTextBounds("2", 0, 1, new Rect());
            ptWhite.getTextBounds("0", 0, 1, new Rect());
            // The labelled block lets types 4, 5 and unknown types leave before the shared drawing
            // below, while types 1, 2 and 3 fall through to it; type 1 first adds its day label
            // after the last two digits.
            drawDate: {
                switch (this.line.nClockDateType) {
                    case 1:
                        // Day label x: eight digit cells, five gaps and both label widths, minus
                        // the label's left bearing so its ink starts right after the last gap.
                        // Example: cell 8, gap 1, labels 12 wide, bearing 1 gives 64 + 5 + 24 - 1
                        // = 92.
                        cnv.drawText("日", nStartX + this.digitCellSize.x * 8 + this.gap * 5 + this.yearRect.width() + this.monthRect.width() - this.dayRect.left, nStartY, ptWhite);
                        break;
                    case 2:
                    case 3:
                        break;
                    case 4:
                        // Type 4 layout: two cells, separator, two cells, separator, then the
                        // fixed "20" at cells 4 and 5 and two final cells; fillHeader maps its
                        // slots 2–3, 4–5 and 0–1 to those cells in that order.
                        cnv.drawText("2", nStartX + this.digitCellSize.x * 4 + this.gap * 4 + yearRect.width() + monthRect.width(), nStartY, ptWhite);
                        cnv.drawText("0", nStartX + this.digitCellSize.x * 5 + this.gap * 4 + yearRect.width() + monthRect.width(), nStartY, ptWhite);
                        cnv.drawText("/", nStartX + this.digitCellSize.x * 2 + this.gap - this.yearRect.left, nStartY, ptWhite);
                        cnv.drawText("/", nStartX + this.digitCellSize.x * 4 + this.gap * 3 + this.yearRect.width() - this.monthRect.left, nStartY, ptWhite);
                        break drawDate;
                    case 5:
                        // Type 5 layout: two cells, separator, the fixed "20" at cells 2 and 3
                        // with two cells after it, separator, two cells; fillHeader maps slots
                        // 4–5, 0–1 and 2–3 there.
                        cnv.drawText("2", nStartX + this.digitCellSize.x * 2 + this.gap * 2 + yearRect.width(), nStartY, ptWhite);
                        cnv.drawText("0", nStartX + this.digitCellSize.x * 3 + this.gap * 2 + yearRect.width(), nStartY, ptWhite);
                        cnv.drawText("/", nStartX + this.digitCellSize.x * 2 + this.gap - this.yearRect.left, nStartY, ptWhite);
                        cnv.drawText("/", nStartX + this.digitCellSize.x * 6 + this.gap * 3 + this.yearRect.width() - this.monthRect.left, nStartY, ptWhite);
                        break drawDate;
                    default:
                        // Unknown date types paint nothing here; init left their width and height
                        // at 0.
                        break drawDate;
                }
                // 写字
                cnv.drawText("2", nStartX, nStartY, ptWhite);
                cnv.drawText("0", nStartX + this.digitCellSize.x, nStartY, ptWhite);
                // Type 1 uses the Chinese year label, type 2 a hyphen and any other type reaching
                // here a slash, the same glyphs init measured into yearRect and monthRect, so
                // drawn widths match the layout.
                String strChar1 = this.line.nClockDateType == 1 ? "年" : this.line.nClockDateType == 2 ? "-" : "/";
                cnv.drawText(strChar1, nStartX + this.digitCellSize.x * 4 + this.gap - this.yearRect.left, nStartY, ptWhite);
                strChar1 = this.line.nClockDateType == 1 ? "月" : this.line.nClockDateType == 2 ? "-" : "/";
                // Example for type 2: cell 8, gap 1, hyphen 5 wide with left bearing 1 puts the
                // first separator at 32 + 1 - 1 = 32 and the second at 48 + 3 + 5 - 1 = 55.
                cnv.drawText(strChar1, nStartX + this.digitCellSize.x * 6 + this.gap * 3 + yearRect.width() - this.monthRect.left, nStartY, ptWhite);
            }
        }
        // Only the "星期" label of the week is painted, and only when its measured width is
        // non-zero, which rules out week type 2; the weekday glyph itself is located by header
        // slot 6.
        if (this.line.bClockSubWeek) {
            nStartX = this.weekRect.left;
            // Unlike the date, y starts from the block top and the baseline shift is chosen below
            // by which sub-line holds the week.
            nStartY = this.weekRect.top;
            // Same text top as fillHeader: line1Top when the week is on line one.
            if (this.clockSubLine == 1 || (this.clockSubLine == 2 && !this.line.bClockSubDate)) {
                nStartY -= this.line1Top;
            } else {
                nStartY -= this.line2Top;
            }
            if (this.weekLabelRect.width() != 0) {
                ptWhite.setColor(this.line.nClockWeekColor);
                // Shifted left by the label's left bearing so its ink starts at weekRect.left.
                cnv.drawText("星期", nStartX - this.weekLabelRect.left, nStartY, ptWhite);

            }
        }
        // 时间
        if (this.line.bClockSubTime) {
            // Only the unit labels after the hour, minute and second digits are painted, each
            // taken from the resource entry indexed by the time type and each skipped when init
            // measured an empty rect for it.
            nStartX = this.timeRect.left;
            nStartY = this.timeRect.top;
            if (this.clockSubLine == 1) {
                nStartY -= this.line1Top;
            } else if (this.clockSubLine == 2) {
                nStartY -= this.line2Top;
            } else {
                // Three-line mode keeps the time's text top in line3Top.
                nStartY -= this.line3Top;
            }
            ptWhite.setColor(this.line.nClockTimeColor);
            // 时分秒
            if (hourRect.width() != 0) {
                // Hour label: the single character at index 2 of the entry, placed after two digit
                // cells and one gap, moved left by its bounds' left.
                cnv.drawText(this.app.getResources()
                                .getStringArray(R.array.clock_time_type_array)[this.line.nClockTimeType]
                                .substring(2, 3),
                        nStartX + this.digitCellSize.x * 2 + this.gap - this.hourRect.left,
                        nStartY, ptWhite);
            }
            // Minute label: character at index 5, placed after four cells, three gaps and the hour
            // label. Example: cell 8, gap 1, hour label 12 wide, bearing 0 gives 32 + 3 + 12 = 47.
            if (minuteRect.width() != 0) {
                cnv.drawText(app.getResources()
                                .getStringArray(R.array.clock_time_type_array)[this.line.nClockTimeType]
                                .substring(5, 6),
                        nStartX + this.digitCellSize.x * 4 + this.gap * 3 + this.hourRect.width() - this.minuteRect.left,
                        nStartY, ptWhite);
            }
            // Seconds label: the rest of the entry from index 8, after six cells, five gaps and
            // both earlier labels; only time types 1 and 3 give secondRect a width.
            if (secondRect.width() != 0) {
                cnv.drawText(app.getResources()
                                .getStringArray(R.array.clock_time_type_array)[this.line.nClockTimeType]
                                .substring(8),
                        nStartX + this.digitCellSize.x * 6 + this.gap * 5 + this.hourRect.width() + this.minuteRect.width() - this.secondRect.left,
                        nStartY, ptWhite);
            }
        }
        // Copies the scratch bitmap into the caller's bitmap over the region endPoint.x by
        // endPoint.y.
        Canvas cmpCnv = new Canvas(pBitmap);
        // A face at least as tall as the stacked blocks gets a same-size copy; otherwise the
        // middle endPoint.y rows are taken. Example: blocks 14 + 12 + 14 = 40 high and a face 32
        // high copy source rows 4 to 36 onto rows 0 to 32.
        if (endPoint.y >= dateBlockSize.y + weekBlockSize.y + timeBlockSize.y) {
            cmpCnv.drawBitmap(bmp, new Rect(0, 0, endPoint.x, endPoint.y), new Rect(0, 0, endPoint.x, endPoint.y), ptWhite);
        } else {
            cmpCnv.drawBitmap(bmp, new Rect(0, (dateBlockSize.y + weekBlockSize.y + timeBlockSize.y - endPoint.y) / 2, endPoint.x, dateBlockSize.y + weekBlockSize.y + timeBlockSize.y - (dateBlockSize.y + weekBlockSize.y + timeBlockSize.y - endPoint.y) / 2), new Rect(0, 0, endPoint.x, endPoint.y), ptWhite);
        }

    }

    // 重载初始化函数
    @Override
    public final void init(LedApplication app, STRU_LINE line) {
        // Runs the base setup before any measuring; screen, gap and origin, read below, are not
        // declared in this class.
        super.init(app, line);
        // Full panel size in pixels. Example: 4 units of module width 32 and 2 lines of module
        // height 16 give 128 by 32.
        Point ptBlock = new Point(screen.nUnitPerLine * screen.module.sizeX, screen.nLines * screen.module.sizeY);
        // Any border mode other than 0 takes the border image height off both sides in each
        // direction; only the height is used later, as origin.y.
        if (line.nBorder != 0) {
            ptBlock.y -= line.border.imgHeight * 2;
            ptBlock.x -= line.border.imgHeight * 2;
        }
        Typeface pTypeFace = app.textResources.getFont(line.strClockFontName).getTypeface();
        // Stored so drawClockFace can split the face height by it and pick the row of each block.
        this.clockSubLine = line.nClockSubLine;
        // The digit cell is as wide as the widest of the ten digits, so any digit fits one
        // fixed-width cell; its height comes from the bounds of all ten digits together.
        int nNumCharWidth = LedBitmapUtils.measureTextBounds("0", pTypeFace, line.nClockFontSize).width();
        nNumCharWidth = Math.max(nNumCharWidth, LedBitmapUtils.measureTextBounds("1", pTypeFace, line.nClockFontSize).width());
        nNumCharWidth = Math.max(nNumCharWidth, LedBitmapUtils.measureTextBounds("2", pTypeFace, line.nClockFontSize).width());
        nNumCharWidth = Math.max(nNumCharWidth, LedBitmapUtils.measureTextBounds("3", pTypeFace, line.nClockFontSize).width());
        nNumCharWidth = Math.max(nNumCharWidth, LedBitmapUtils.measureTextBounds("4", pTypeFace, line.nClockFontSize).width());
        nNumCharWidth = Math.max(nNumCharWidth, LedBitmapUtils.measureTextBounds("5", pTypeFace, line.nClockFontSize).width());
        nNumCharWidth = Math.max(nNumCharWidth, LedBitmapUtils.measureTextBounds("6", pTypeFace, line.nClockFontSize).width());
        nNumCharWidth = Math.max(nNumCharWidth, LedBitmapUtils.measureTextBounds("7", pTypeFace, line.nClockFontSize).width());
        nNumCharWidth = Math.max(nNumCharWidth, LedBitmapUtils.measureTextBounds("8", pTypeFace, line.nClockFontSize).width());
        nNumCharWidth = Math.max(nNumCharWidth, LedBitmapUtils.measureTextBounds("9", pTypeFace, line.nClockFontSize).width());
        this.digitCellSize = new Point(nNumCharWidth, LedBitmapUtils.measureTextBounds("0123456789", pTypeFace, line.nClockFontSize).height());
        this.textOffsetY = LedBitmapUtils.measureTextBounds("0123456789", pTypeFace, line.nClockFontSize).top;
        // 星期
        switch (line.nClockWeekType) {
            // Week type 2 measures English abbreviations and leaves weekLabelRect empty, so no
            // label is painted or counted in the week width; any other type measures Chinese
            // numerals and the "星期" label.
            case 2: {
                weekdayRect1 = LedBitmapUtils.measureTextBounds("Mon", pTypeFace, line.nClockFontSize);
                weekdayRect2 = LedBitmapUtils.measureTextBounds("Tue", pTypeFace, line.nClockFontSize);
                weekdayRect3 = LedBitmapUtils.measureTextBounds("Wed", pTypeFace, line.nClockFontSize);
                weekdayRect4 = LedBitmapUtils.measureTextBounds("Thu", pTypeFace, line.nClockFontSize);
                weekdayRect5 = LedBitmapUtils.measureTextBounds("Fri", pTypeFace, line.nClockFontSize);
                weekdayRect6 = LedBitmapUtils.measureTextBounds("Sat", pTypeFace, line.nClockFontSize);
                weekdayRect7 = LedBitmapUtils.measureTextBounds("Sun", pTypeFace, line.nClockFontSize);
                weekLabelRect = new Rect();
            }
            break;
            default:
                weekdayRect1 = LedBitmapUtils.measureTextBounds("一", pTypeFace, line.nClockFontSize);
                weekdayRect2 = LedBitmapUtils.measureTextBounds("二", pTypeFace, line.nClockFontSize);
                weekdayRect3 = LedBitmapUtils.measureTextBounds("三", pTypeFace, line.nClockFontSize);
                weekdayRect4 = LedBitmapUtils.measureTextBounds("四", pTypeFace, line.nClockFontSize);
                weekdayRect5 = LedBitmapUtils.measureTextBounds("五", pTypeFace, line.nClockFontSize);
                weekdayRect6 = LedBitmapUtils.measureTextBounds("六", pTypeFace, line.nClockFontSize);
                weekdayRect7 = LedBitmapUtils.measureTextBounds("日", pTypeFace, line.nClockFontSize);
                weekLabelRect = LedBitmapUtils.measureTextBounds("星期", pTypeFace, line.nClockFontSize);
                break;
        }
        // dayCellSize is the widest and the tallest of the seven weekday glyphs, one cell every
        // weekday fits; fillHeader sends it as param3 and param4.
        nNumCharWidth = weekdayRect1.width();
        nNumCharWidth = Math.max(nNumCharWidth, weekdayRect2.width());
        nNumCharWidth = Math.max(nNumCharWidth, weekdayRect3.width());
        nNumCharWidth = Math.max(nNumCharWidth, weekdayRect4.width());
        nNumCharWidth = Math.max(nNumCharWidth, weekdayRect5.width());
        nNumCharWidth = Math.max(nNumCharWidth, weekdayRect6.width());
        nNumCharWidth = Math.max(nNumCharWidth, weekdayRect7.width());
        this.dayCellSize.x = nNumCharWidth;
        nNumCharWidth = weekdayRect1.height();
        nNumCharWidth = Math.max(nNumCharWidth, weekdayRect2.height());
        nNumCharWidth = Math.max(nNumCharWidth, weekdayRect3.height());
        nNumCharWidth = Math.max(nNumCharWidth, weekdayRect4.height());
        nNumCharWidth = Math.max(nNumCharWidth, weekdayRect5.height());
        nNumCharWidth = Math.max(nNumCharWidth, weekdayRect6.height());
        nNumCharWidth = Math.max(nNumCharWidth, weekdayRect7.height());
        this.dayCellSize.y = nNumCharWidth;
        // 年月日
        switch (line.nClockDateType) {
            // Separator and label glyphs per date type; types 2 to 5 have no day label, and
            // unknown types get empty rects so their widths add 0.
            case 1:
                yearRect = LedBitmapUtils.measureTextBounds("年", pTypeFace, line.nClockFontSize);
                monthRect = LedBitmapUtils.measureTextBounds("月", pTypeFace, line.nClockFontSize);
                dayRect = LedBitmapUtils.measureTextBounds("日", pTypeFace, line.nClockFontSize);
                break;
            case 2:
                yearRect = LedBitmapUtils.measureTextBounds("-", pTypeFace, line.nClockFontSize);
                monthRect = LedBitmapUtils.measureTextBounds("-", pTypeFace, line.nClockFontSize);
                dayRect = new Rect();
                break;
            case 3:
            case 4:
            case 5:
                yearRect = LedBitmapUtils.measureTextBounds("/", pTypeFace, line.nClockFontSize);
                monthRect = LedBitmapUtils.measureTextBounds("/", pTypeFace, line.nClockFontSize);
                dayRect = new Rect();
                break;
            default:
                yearRect = new Rect();
                monthRect = new Rect();
                dayRect = new Rect();
                break;
        }
        // 时分秒
        switch (line.nClockTimeType) {
            // Time types: 1 and 3 measure hour, minute and second labels, 2 and 4 hour and minute
            // labels, 5 two colons, 6 one colon; any other type measures nothing.
            case 1:
                hourRect = LedBitmapUtils.measureTextBounds("时", pTypeFace, line.nClockFontSize);
                minuteRect = LedBitmapUtils.measureTextBounds("分", pTypeFace, line.nClockFontSize);
                secondRect = LedBitmapUtils.measureTextBounds("秒", pTypeFace, line.nClockFontSize);
                break;
            case 2:
                hourRect = LedBitmapUtils.measureTextBounds("时", pTypeFace, line.nClockFontSize);
                minuteRect = LedBitmapUtils.measureTextBounds("分", pTypeFace, line.nClockFontSize);
                secondRect = new Rect();
                break;
            case 3:
                hourRect = LedBitmapUtils.measureTextBounds("時", pTypeFace, line.nClockFontSize);
                minuteRect = LedBitmapUtils.measureTextBounds("分", pTypeFace, line.nClockFontSize);
                secondRect = LedBitmapUtils.measureTextBounds("秒", pTypeFace, line.nClockFontSize);
                break;
            case 4:
                hourRect = LedBitmapUtils.measureTextBounds("時", pTypeFace, line.nClockFontSize);
                minuteRect = LedBitmapUtils.measureTextBounds("分", pTypeFace, line.nClockFontSize);
                secondRect = new Rect();
                break;
            case 5:
                hourRect = LedBitmapUtils.measureTextBounds(":", pTypeFace, line.nClockFontSize);
                minuteRect = LedBitmapUtils.measureTextBounds(":", pTypeFace, line.nClockFontSize);
                secondRect = new Rect();
                break;
            case 6:
                hourRect = LedBitmapUtils.measureTextBounds(":", pTypeFace, line.nClockFontSize);
                minuteRect = new Rect();
                secondRect = new Rect();
                break;
            default:
                hourRect = new Rect();
                minuteRect = new Rect();
                secondRect = new Rect();
                break;
        }
        // 日期大小
        if (line.bClockSubDate) {
            // Width is stored in right and height in bottom, left and top staying 0 until
            // drawClockFace. The width adds eight digit cells, separator widths and gaps: five for
            // type 1, whose day label follows a gap, four otherwise. Example type 3: cell 8,
            // slashes 4 wide, gap 1 gives 64 + 8 + 4 = 76.
            switch (line.nClockDateType) {
                case 1:
                    this.dateRect.right = this.digitCellSize.x * 8 + yearRect.width() + monthRect.width() + dayRect.width() + this.gap * 5;
                    this.dateRect.bottom = Math.max(this.digitCellSize.y, Math.max(yearRect.height(), Math.max(monthRect.height(), dayRect.height())));
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    this.dateRect.right = this.digitCellSize.x * 8 + yearRect.width() + monthRect.width() + dayRect.width() + this.gap * 4;
                    this.dateRect.bottom = Math.max(this.digitCellSize.y, Math.max(yearRect.height(), Math.max(monthRect.height(), dayRect.height())));
                    break;
                default:
                    this.dateRect.right = 0;
                    this.dateRect.bottom = 0;
                    break;
            }
        }
        // 星期
        if (line.bClockSubWeek) {
            // Week width is the label plus one weekday cell with no gap between; height is the
            // taller of the two.
            this.weekRect.right = this.weekLabelRect.width() + this.dayCellSize.x;
            this.weekRect.bottom = Math.max(this.weekLabelRect.height(), this.dayCellSize.y);
        }
        // 时间
        if (line.bClockSubTime) {
            // Time width: types with seconds take six cells and five gaps, the others four cells
            // and three gaps, plus the label widths. Example type 6: cell 8, colon 3 wide, gap 1
            // gives 32 + 3 + 0 + 3 = 38.
            switch (line.nClockTimeType) {
                case 1:
                case 3:
                case 5:
                    this.timeRect.right = this.digitCellSize.x * 6 + hourRect.width() + minuteRect.width() + secondRect.width() + this.gap * 5;
                    this.timeRect.bottom = Math.max(this.digitCellSize.y, Math.max(hourRect.height(), Math.max(minuteRect.height(), secondRect.height())));
                    break;
                case 2:
                case 4:
                case 6:
                    this.timeRect.right = this.digitCellSize.x * 4 + hourRect.width() + minuteRect.width() + this.gap * 3;
                    this.timeRect.bottom = Math.max(this.digitCellSize.y, Math.max(hourRect.height(), minuteRect.height()));
                    break;
                default:
                    this.timeRect.right = 0;
                    this.timeRect.bottom = 0;
                    break;
            }
        }
        // 计算偏移
        // 日期年月日
        int nDateLabelTop = Math.min(yearRect.top, monthRect.top);
        nDateLabelTop = Math.min(nDateLabelTop, this.dayRect.top);
        int nNumCharTop = LedBitmapUtils.measureTextBounds("0123456789", pTypeFace, line.nClockFontSize).top;
        nNumCharTop = Math.min(nDateLabelTop, nNumCharTop);
        // 星期
        int nWeekTop = 0;
        // Only week types 1 and 2 set nWeekTop; any other type leaves it 0.
        if (line.nClockWeekType == 1) {
            nWeekTop = LedBitmapUtils.measureTextBounds("星期一二三四五六日", pTypeFace, line.nClockFontSize).top;
        }
        if (line.nClockWeekType == 2) {
            nWeekTop = LedBitmapUtils.measureTextBounds("SunMonTueWedThuFriSat", pTypeFace, line.nClockFontSize).top;
        }
        // 时间时分秒
        int nTimeTop = Math.min(nNumCharTop, hourRect.top);
        nTimeTop = Math.min(nTimeTop, minuteRect.top);
        nTimeTop = Math.min(nTimeTop, secondRect.top);
        // nTimeTop already includes the date glyph tops through nNumCharTop, so after this
        // nNumCharTop equals nTimeTop, the highest of the digits, date glyphs and time labels.
        nNumCharTop = LedBitmapUtils.measureTextBounds("0123456789", pTypeFace, line.nClockFontSize).top;
        nNumCharTop = Math.min(nTimeTop, nNumCharTop);
        // Three lines: each block gets its own sub-line and text top, line1Top for the date,
        // line2Top for the week and line3Top for the time.
        if (line.nClockSubLine == 3) {
            dateBlockSize.x = dateRect.right;
            dateBlockSize.y = dateRect.bottom;
            weekBlockSize.x = weekRect.right;
            weekBlockSize.y = weekRect.bottom;
            timeBlockSize.x = timeRect.right;
            timeBlockSize.y = timeRect.bottom;
            this.line1Top = nNumCharTop;
            this.line2Top = nWeekTop;
            this.line3Top = nTimeTop;
        } else if (line.nClockSubLine == 2) {
            // Two lines with a date: the date alone on line one, week and time side by side on
            // line two with one gap only when both are shown. Example: week 30 and time 38 wide
            // with gap 4 give 72.
            if (line.bClockSubDate) {
                this.dateBlockSize.x = this.dateRect.right;
                this.dateBlockSize.y = this.dateRect.bottom;
                this.weekBlockSize.x = this.weekRect.right + this.timeRect.right + (line.bClockSubWeek && line.bClockSubTime ? this.gap : 0);
                this.weekBlockSize.y = Math.max(this.weekRect.bottom, this.timeRect.bottom);
                this.line1Top = nNumCharTop;
                this.line2Top = nWeekTop;
                if (line.bClockSubTime) {
                    this.line2Top = Math.min(this.line2Top, nTimeTop);
                }
            } else {
                // Two lines without a date: the week takes the first-line slot and the time the
                // second, each with its own text top.
                this.dateBlockSize.x = this.weekRect.right;
                this.dateBlockSize.y = this.weekRect.bottom;
                this.weekBlockSize.x = this.timeRect.right;
                this.weekBlockSize.y = this.timeRect.bottom;
                this.line1Top = nWeekTop;
                this.line2Top = nTimeTop;
            }
        } else {
            // One line: every shown block in a row with one gap between neighbours, none when at
            // most one is shown. Example: date 76, week 30, time 38 and gap 4 give 144 + 2 * 4 =
            // 152.
            this.dateBlockSize.x = this.dateRect.right + this.weekRect.right + this.timeRect.right + this.gap * (Math.max(0, (line.bClockSubDate ? 1 : 0) + (line.bClockSubWeek ? 1 : 0) + (line.bClockSubTime ? 1 : 0) - 1));
            this.dateBlockSize.y = Math.max(this.dateRect.bottom, Math.max(this.weekRect.bottom, this.timeRect.bottom));
            // The row's text top is the highest of the week and time tops; the date case reuses
            // nTimeTop, which already holds the date glyph tops.
            this.line1Top = nWeekTop;
            if (line.bClockSubTime) {
                this.line1Top = Math.min(this.line1Top, nTimeTop);
            }
            if (line.bClockSubDate) {
                this.line1Top = Math.min(this.line1Top, nTimeTop);
            }
        }
        // 根据分行模式决定
        origin.x = Math.max(this.dateBlockSize.x, Math.max(this.weekBlockSize.x, this.timeBlockSize.x));
        origin.y = ptBlock.y;
    }

    // 取包头信息
    @Override
    protected final void fillHeader(FrameHeader pHeader) {
        // 类型码
        pHeader.typeCode = (byte) ((this.line.bClockSubDate ? 224 : 0) | (this.line.bClockSubWeek ? 16 : 0));
        // typeCode packs which blocks are shown: 224, the three high bits, for the date, 16 for
        // the week, and below them 0xE for a time with seconds or 0xC for hours and minutes only.
        // Example: date, week and HH:MM give 0xE0 | 0x10 | 0x0C = 0xFC.
        switch (this.line.nClockTimeType) {
            case 1:
            case 3:
            case 5:
                pHeader.typeCode |= 0xe;
                break;
            case 2:
            case 4:
            case 6:
                pHeader.typeCode |= 0xc;
                break;
            default:
                pHeader.typeCode |= 0;
                break;
        }
        // 字符尺寸
        pHeader.param1 = (short) this.digitCellSize.x;
        pHeader.param2 = (short) this.digitCellSize.y;
        pHeader.param3 = (short) this.dayCellSize.x;
        pHeader.param4 = (short) this.dayCellSize.y;
        Rect rctText = LedBitmapUtils.measureTextBounds("01234567890", this.app.textResources.getFont(this.line.strClockFontName).getTypeface(), this.line.nClockFontSize);
        // 日期
        if (this.line.bClockSubDate) {
            // Header x values are absolute: startPoint.x plus the left that drawClockFace gave the
            // block.
            int nStartX = this.startPoint.x + this.dateRect.left;
            // Same baseline as drawClockFace plus the digit top, so y marks where digit ink
            // begins. Example: top 2, line1Top -12, digit top -11 gives 3.
            int nStartY = this.dateRect.top + rctText.top - line1Top;
            // The color becomes one on/off bit per channel in bits 15, 14 and 13, set when that
            // channel is above 0, and is OR-ed with y, so y has to stay under 8192 to keep clear
            // of them. Example: pure red gives 0x8000, and with y 3 the slot word is 0x8003.
            short wColor = 0;
            if (Color.red(line.nClockDateColor) > 0) {
                wColor |= 1 << 15;
            } else {
                wColor |= 0 << 15;
            }
            if (Color.green(line.nClockDateColor) > 0) {
                wColor |= 1 << 14;
            } else {
                wColor |= 0 << 14;
            }
            if (Color.blue(line.nClockDateColor) > 0) {
                wColor |= 1 << 13;
            } else {
                wColor |= 0 << 13;
            }
            // Slots 0–1, 2–3 and 4–5 each give x for two adjacent digit cells, at the cells
            // drawClockFace left blank; unknown types leave them unset. Example type 3: start 10,
            // cell 8, gap 1, slash 4 wide gives 26, 34, 48, 56, 70, 78.
            switch (this.line.nClockDateType) {
                case 1:
                case 2:
                case 3:
                    pHeader.valuesA[0] = (short) (nStartX + this.digitCellSize.x * 2);
                    pHeader.valuesA[1] = (short) (nStartX + this.digitCellSize.x * 3);
                    pHeader.valuesA[2] = (short) (nStartX + this.digitCellSize.x * 4 + this.gap * 2 + this.yearRect.width());
                    pHeader.valuesA[3] = (short) (nStartX + this.digitCellSize.x * 5 + this.gap * 2 + this.yearRect.width());
                    pHeader.valuesA[4] = (short) (nStartX + this.digitCellSize.x * 6 + this.gap * 4 + this.yearRect.width() + this.monthRect.width());
                    pHeader.valuesA[5] = (short) (nStartX + this.digitCellSize.x * 7 + this.gap * 4 + this.yearRect.width() + this.monthRect.width());
                    break;
                case 4:
                    pHeader.valuesA[0] = (short) (nStartX + this.digitCellSize.x * 6 + this.gap * 4 + this.yearRect.width() + this.monthRect.width());
                    pHeader.valuesA[1] = (short) (nStartX + this.digitCellSize.x * 7 + this.gap * 4 + this.yearRect.width() + this.monthRect.width());
                    pHeader.valuesA[2] = (short) nStartX;
                    pHeader.valuesA[3] = (short) (nStartX + this.digitCellSize.x);
                    pHeader.valuesA[4] = (short) (nStartX + this.digitCellSize.x * 2 + this.gap * 2 + this.yearRect.width());
                    pHeader.valuesA[5] = (short) (nStartX + this.digitCellSize.x * 3 + this.gap * 2 + this.yearRect.width());
                    break;
                case 5:
                    pHeader.valuesA[0] = (short) (nStartX + this.digitCellSize.x * 4 + this.gap * 2 + this.yearRect.width());
                    pHeader.valuesA[1] = (short) (nStartX + this.digitCellSize.x * 5 + this.gap * 2 + this.yearRect.width());
                    pHeader.valuesA[2] = (short) (nStartX + this.digitCellSize.x * 6 + this.gap * 4 + this.yearRect.width() + this.monthRect.width());
                    pHeader.valuesA[3] = (short) (nStartX + this.digitCellSize.x * 7 + this.gap * 4 + this.yearRect.width() + this.monthRect.width());
                    pHeader.valuesA[4] = (short) nStartX;
                    pHeader.valuesA[5] = (short) (nStartX + this.digitCellSize.x);
                    break;
                default:
                    break;
            }
            // The date is one row, so all six date slots share a single y and color word.
            pHeader.valuesB[0] = (short) (nStartY | wColor);
            pHeader.valuesB[1] = (short) (nStartY | wColor);
            pHeader.valuesB[2] = (short) (nStartY | wColor);
            pHeader.valuesB[3] = (short) (nStartY | wColor);
            pHeader.valuesB[4] = (short) (nStartY | wColor);
            pHeader.valuesB[5] = (short) (wColor | nStartY);
        }
        // 星期
        if (this.line.bClockSubWeek) {
            // Recomputed the same way as nWeekTop in init: glyph tops for week types 1 and 2, 0
            // for others.
            int nWeekTop = 0;
            if (this.line.nClockWeekType == 1) {
                nWeekTop = LedBitmapUtils.measureTextBounds("星期一二三四五六日", this.app.textResources.getFont(this.line.strClockFontName).getTypeface(), this.line.nClockFontSize).top;
            }
            if (this.line.nClockWeekType == 2) {
                nWeekTop = LedBitmapUtils.measureTextBounds("SunMonTueWedThuFriSat", this.app.textResources.getFont(this.line.strClockFontName).getTypeface(), this.line.nClockFontSize).top;
            }
            int nStartX = this.startPoint.x + this.weekRect.left;
            int nStartY = this.weekRect.top + nWeekTop;
            // Uses line2Top, the week's own text top, when the week has a line of its own or sits
            // below a date; otherwise line1Top.
            if (this.line.nClockSubLine == 3 || (this.line.nClockSubLine == 2 && this.line.bClockSubDate)) {
                nStartY -= line2Top;
            } else {
                nStartY -= line1Top;
            }
            // Same per-channel color bits as the date, taken from the week color.
            short wColor = 0;
            if (Color.red(line.nClockWeekColor) > 0) {
                wColor |= 1 << 15;
            } else {
                wColor |= 0 << 15;
            }
            if (Color.green(line.nClockWeekColor) > 0) {
                wColor |= 1 << 14;
            } else {
                wColor |= 0 << 14;
            }
            if (Color.blue(line.nClockWeekColor) > 0) {
                wColor |= 1 << 13;
            } else {
                wColor |= 0 << 13;
            }
            // Slot 6 x skips the "星期" label to point at the weekday cell; with week type 2 the
            // label width is 0 and x is the block's left.
            pHeader.valuesA[6] = (short) (nStartX + weekLabelRect.width());
            pHeader.valuesB[6] = (short) (nStartY | wColor);
        }
        // 时间
        if (this.line.bClockSubTime) {
            int nStartX = this.startPoint.x + this.timeRect.left;
            // As for the date: block top plus the digit top, minus the text top of the row holding
            // the time.
            int nStartY = this.timeRect.top + rctText.top;
            // Picks the text top that init assigned to the line holding the time.
            switch (this.line.nClockSubLine) {
                case 1:
                    nStartY -= line1Top;
                    break;
                case 2:
                    nStartY -= line2Top;
                    break;
                case 3:
                    nStartY -= line3Top;
                    break;
                default:
                    break;
            }
            // Same per-channel color bits again, from the time color.
            short wColor = 0;
            if (Color.red(line.nClockTimeColor) > 0) {
                wColor |= 1 << 15;
            } else {
                wColor |= 0 << 15;
            }
            if (Color.green(line.nClockTimeColor) > 0) {
                wColor |= 1 << 14;
            } else {
                wColor |= 0 << 14;
            }
            if (Color.blue(line.nClockTimeColor) > 0) {
                wColor |= 1 << 13;
            } else {
                wColor |= 0 << 13;
            }
            // Types with seconds set slots 11 and 12 and then fall through to also set 7 to 10,
            // the first four digit cells; types 2, 4 and 6 set only 7 to 10.
            switch (this.line.nClockTimeType) {
                case 1:
                case 3:
                case 5:
                    // Example type 1: start 0, cell 8, gap 1, labels 12 wide put the last two
                    // cells at 32 + 4 + 24 = 60 and 68.
                    pHeader.valuesA[11] = (short) (nStartX + this.digitCellSize.x * 4 + this.gap * 4 + this.hourRect.width() + this.minuteRect.width());
                    pHeader.valuesA[12] = (short) (nStartX + this.digitCellSize.x * 5 + this.gap * 4 + this.hourRect.width() + this.minuteRect.width());
                case 2:
                case 4:
                case 6:
                    pHeader.valuesA[7] = (short) nStartX;
                    pHeader.valuesA[8] = (short) (nStartX + this.digitCellSize.x);
                    pHeader.valuesA[9] = (short) (nStartX + this.digitCellSize.x * 2 + this.gap * 2 + this.hourRect.width());
                    pHeader.valuesA[10] = (short) (nStartX + this.digitCellSize.x * 3 + this.gap * 2 + this.hourRect.width());
                    break;
                default:
                    break;
            }
            // The time is one row, so all six time slots share a single y and color word.
            pHeader.valuesB[7] = (short) (wColor | nStartY);
            pHeader.valuesB[8] = (short) (wColor | nStartY);
            pHeader.valuesB[9] = (short) (wColor | nStartY);
            pHeader.valuesB[10] = (short) (wColor | nStartY);
            pHeader.valuesB[11] = (short) (wColor | nStartY);
            pHeader.valuesB[12] = (short) (wColor | nStartY);
        }
    }

}
