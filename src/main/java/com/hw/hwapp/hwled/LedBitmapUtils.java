/*
 * Renders text and a clock line into ARGB bitmaps for an LED screen, packs bitmaps into bit
 * planes, and supplies BCD, additive-checksum and little-endian int helpers. drawTextBitmap splits
 * text into lines or fixed-width pages and draws hard-edged glyphs; renderTextFitted asks it for
 * one line and crops the result to the page. renderClockLine creates a line's text and clock
 * elements with buildLineItems, then sizes and places them on the application's current screen
 * with layoutLineItems. It then copies date, weekday and time digits from the clock element's
 * sprite strips into the clock bitmap. Each drawing method builds its own Paint and Canvas.
 */
package com.hw.hwapp.hwled;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.hw.hwapp.hwled.application.LedApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class LedBitmapUtils {
    public static final byte[] keyBytes = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};


    /* Basic helpers */
    public static byte toBcd(byte value) {
        // Valid for 0–99: tens go to the high nibble and ones to the low, so 45 becomes 0x45.
        // Larger values spill into the high nibble; 123 gives tens 12 and so 0xC3.
        int ones = value % 10;
        int tens = value / 10;
        return (byte) ((tens << 4) | ones);
    }

    /**
     * Adds length bytes from offset as unsigned values and keeps the low 8 bits, so 0xFF plus 0x02
     * gives 0x01. A length of 0 returns 0; offset plus length beyond the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte checksum(byte[] data, int offset, int length) {
        int sum = 0;
        for (int index = 0; index < length; index++) {
            // Masking with 0xFF reads 0x80 as 128 rather than -128.
            int value = data[offset + index] & 0xFF;
            sum = (sum + value) & 0xFF;
        }
        return (byte) sum;
    }

    /* Text rendering */
    public static Bitmap renderTextFitted(int width, int height, int alignment, String text, Typeface typeface, int fontSize, boolean isBold, boolean isItalic, boolean isUnderline, int textColor, boolean isTransparent, boolean isHorizontal, int paddingOffset, boolean transposed) {
        // Asks for a single line (keepFixedWidth and singleLine true, roundToWidth false).
        // Arguments pass by position, so isTransparent fills drawTextBitmap's isOutlined,
        // isHorizontal its isStriked and transposed its isRotated.
        Bitmap drawn = drawTextBitmap(width, height, true, true, false, alignment, text, typeface, fontSize, isBold, isItalic, isUnderline, textColor, isTransparent, isHorizontal, paddingOffset, transposed);

        // For a single line drawTextBitmap keeps the page height and never goes narrower than
        // width, so a mismatch means the text ran wider. Only the top-left width by height region
        // is copied, dropping the overflow; for example, a 150-pixel line on a 64-pixel page keeps
        // its first 64 columns. A null result passes straight through.
        if (drawn != null && (drawn.getWidth() != width || drawn.getHeight() != height)) {
            Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaled);
            canvas.drawBitmap(drawn, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            return scaled;
        }

        return drawn;
    }

    /**
     * Builds the line list first, then sizes the bitmap from the list and the mode, then draws
     * each line. keepFixedWidth with singleLine gives one line on a page-high strip that can
     * extend right; keepFixedWidth alone lays pages of width side by side; without keepFixedWidth
     * lines of height rows are stacked downward. isRotated turns glyphs by 90 degrees and steps
     * them along x.
     */
    public static Bitmap drawTextBitmap(int width, int height, boolean keepFixedWidth, boolean singleLine, boolean roundToWidth, int alignment, String text, Typeface typeface, int fontSize, boolean isBold, boolean isItalic, boolean isUnderline, int textColor, boolean isOutlined, boolean isStriked, int paddingOffset, boolean isRotated) {
        // A zero or negative page area yields null instead of a bitmap.
        if (width * height <= 0) {
            return null;
        }

        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setTextSize(fontSize);
        paint.setTextScaleX(1.0F);
        paint.setDither(true);
        if (isItalic) {
            paint.setTextSkewX(-0.5F);
        }
        paint.setTypeface(typeface);
        paint.setFakeBoldText(isBold);
        paint.setUnderlineText(isUnderline);
        paint.setFilterBitmap(true);
        // Anti-aliasing is off so glyph edges are not blended into intermediate colours.
        paint.setAntiAlias(false);
        // isStriked is checked before isOutlined: STROKE draws only outlines, FILL_AND_STROKE
        // fills and also strokes the outline, FILL is plain.
        if (isStriked) {
            paint.setStyle(Paint.Style.STROKE);
        } else if (isOutlined) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }

        // Full font height from top to bottom of the metrics; rotated mode uses it, less
        // paddingOffset, as the step between characters.
        int lineHeight = paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top;
        List<String> lines = new ArrayList<>();

        String trimmed = text.trim();
        if (isRotated) {
            if (keepFixedWidth && singleLine) {
                lines.add(trimmed);
            } else {
                // Each rotated character takes lineHeight - paddingOffset pixels along width, so
                // width 64 with step 16 gives 4 characters a line and "ABCDEFGHIJ" becomes "ABCD",
                // "EFGH", "IJ". A step of zero throws ArithmeticException; a result below 1 is
                // raised to 1.
                int charsPerLine = width / (lineHeight - paddingOffset);
                charsPerLine = Math.max(charsPerLine, 1);
                for (int index = 0; index < trimmed.length(); index += charsPerLine) {
                    int end = Math.min(index + charsPerLine, trimmed.length());
                    lines.add(trimmed.substring(index, end));
                }
            }
        } else if (keepFixedWidth && singleLine) {
            lines.add(trimmed);
        } else {
            String remaining = trimmed;
            while (remaining.length() > 0) {
                // breakText counts how many leading characters fit in width; forcing at least 1
                // keeps the loop advancing when a single glyph is wider than the page.
                int breakPoint = paint.breakText(remaining, true, width, null);
                breakPoint = Math.max(breakPoint, 1);
                lines.add(remaining.substring(0, breakPoint));
                remaining = remaining.substring(breakPoint);
            }
        }
        // Blank text still takes one empty line, so the bitmap keeps its page size.
        if (lines.isEmpty()) {
            lines.add(trimmed);
        }

        int bitmapWidth;
        int bitmapHeight;
        if (isRotated) {
            if (keepFixedWidth && singleLine) {
                // The strip grows to one step per character, e.g. 10 characters at step 16 give
                // 160, but stays at least width.
                bitmapWidth = Math.max(trimmed.length() * (lineHeight - paddingOffset), width);
                bitmapHeight = height;
            } else {
                // Each chunk gets its own band of height rows.
                bitmapHeight = lines.size() * height;
                bitmapWidth = width;
            }
        } else if (keepFixedWidth) {
            if (singleLine) {
                Rect bounds = new Rect();
                paint.getTextBounds(trimmed, 0, trimmed.length(), bounds);
                if (roundToWidth) {
                    // Rounds the measured ink width up to whole pages: with width 64, 150 becomes
                    // 192, 128 stays 128, and 0 becomes 64 through the max.
                    if (bounds.width() % width > 0) {
                        bitmapWidth = (bounds.width() / width + 1) * width;
                    } else {
                        bitmapWidth = Math.max(bounds.width(), width);
                    }
                    bitmapHeight = height;
                } else if (trimmed.length() == 0) {
                    bitmapWidth = width;
                    bitmapHeight = height;
                } else {
                    bitmapHeight = height;
                    // Bounds measure only the trimmed text, so the width is scaled by untrimmed
                    // over trimmed length to leave room for the cut spaces: bounds 90 for " AB "
                    // (4 versus 2 characters) gives 180.
                    bitmapWidth = bounds.width() * text.length() / trimmed.length();
                    bitmapWidth = Math.max(bitmapWidth, width);
                }
            } else {
                // One page of width per line, laid left to right.
                bitmapWidth = lines.size() * width;
                bitmapHeight = height;
            }
        } else {
            // Lines stacked top to bottom, height rows each.
            bitmapHeight = lines.size() * height;
            bitmapWidth = width;
        }

        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Color.red, green and blue of 0 are all 0, so the bitmap starts opaque black rather than
        // transparent.
        canvas.drawRGB(Color.red(0), Color.green(0), Color.blue(0));
        // Saved so the rotation below is undone by restore before returning.
        canvas.save();

        if (isRotated) {
            // After rotate(-90) a drawing point (x, y) lands at bitmap (y, -x), which is why
            // rotated character x values are negative.
            canvas.rotate(-90.0F);
        }

        for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
            if (isRotated) {
                for (int charIndex = 0; charIndex < lines.get(lineIndex).length(); charIndex++) {
                    Rect charBounds = new Rect();
                    String character = lines.get(lineIndex).substring(charIndex, charIndex + 1);
                    paint.getTextBounds(character, 0, 1, charBounds);
                    // Negated, this puts the glyph's ink between lineIndex * height + (height - w)
                    // / 2 and lineIndex * height + (height + w) / 2 down the bitmap, where w is
                    // the glyph width, centring it in its line's band; subtracting left removes
                    // the glyph's side bearing.
                    int charX = -1 * lineIndex * height - (charBounds.width() + height) / 2 - charBounds.left;
                    // Becomes the bitmap x: each character advances one step of lineHeight -
                    // paddingOffset, -top moves the baseline down by the font's top extent so the
                    // glyph starts at its step, and top * paddingOffset / lineHeight pulls it back
                    // by that extent's share of the padding.
                    int charY = (lineHeight - paddingOffset) * charIndex - paint.getFontMetricsInt().top + paint.getFontMetricsInt().top * paddingOffset / lineHeight;
                    canvas.drawText(character, charX, charY, paint);
                }
            } else {
                Rect lineBounds = new Rect();
                paint.getTextBounds(lines.get(lineIndex), 0, lines.get(lineIndex).length(), lineBounds);

                int drawX = 0;
                int drawY;
                if (keepFixedWidth) {
                    // Centres the ink in height rows: with height 16 and bounds top -10, bottom 0,
                    // the baseline is (16 - 10) / 2 + 10 = 13.
                    drawY = (height - lineBounds.height()) / 2 - lineBounds.top;
                    if (!singleLine) {
                        drawX = lineIndex * width + 0;
                    }
                } else {
                    // Stacked mode centres each line in its own band of height rows.
                    drawY = (height - lineBounds.height()) / 2 + lineIndex * height - lineBounds.top;
                }

                // 1 centres and 2 right-aligns within one page; other values stay left. max(...,
                // 0) keeps a line wider than the page starting at the page's left edge.
                if (alignment == 1) {
                    drawX = drawX + Math.max((width - lineBounds.width()) / 2, 0);
                } else if (alignment == 2) {
                    drawX = drawX + Math.max(width - lineBounds.width(), 0);
                }

                // paddingOffset shifts every non-rotated line down by that many pixels.
                drawY += paddingOffset;
                // Subtracting lineBounds.left cancels the glyph's left bearing so ink begins
                // exactly at drawX.
                canvas.drawText(lines.get(lineIndex), drawX - lineBounds.left, drawY, paint);
            }
        }

        canvas.restore();
        return bitmap;
    }

    /* Clock line rendering */
    public static Bitmap renderClockLine(LedApplication app, STRU_SCREEN screen, STRU_LINE line) {
        // With nClock 0 buildLineItems adds no clock element, so there is nothing to draw.
        if (line.nClock == 0) {
            return null;
        }

        List<LineElement> elements = buildLineItems(app, line);
        layoutLineItems(elements, app, line, screen.bVerticalPlace);

        // Only a line left with exactly two elements, text and clock, is drawn: nClock values
        // other than 1 and 2 never add the clock, and layoutLineItems can drop items.
        if (elements == null || elements.size() != 2) {
            return null;
        }

        // buildLineItems puts the clock first for nClock 1 and last for nClock 2, so nClock - 1 is
        // its index; the cast assumes that slot holds the ClockLine.
        ClockLine clockElement = (ClockLine) elements.get(line.nClock - 1);
        // The bitmap takes the size layoutLineItems left in endPoint.
        Bitmap clockImage = Bitmap.createBitmap(clockElement.endPoint.x, clockElement.endPoint.y, Bitmap.Config.ARGB_8888);

        clockElement.drawClockFace(clockImage);

        Canvas canvas = new Canvas(clockImage);

        // After fillHeader, param1 and param2 are used as one digit cell's width and height,
        // param3 and param4 as a weekday cell's, valuesA[i] as a slot's x and the low 13 bits of
        // valuesB[i] as its y.
        FrameHeader frameHeader = new FrameHeader(clockElement);
        clockElement.fillHeader(frameHeader);

        Calendar now = Calendar.getInstance();
        Paint paint = new Paint();
        paint.setTextSize(line.nClockFontSize);
        paint.setTextScaleX(1.0F);
        paint.setDither(true);
        paint.setTypeface(app.textResources.getFont(line.strClockFontName).getTypeface());
        paint.setFilterBitmap(true);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);

        if (line.bClockSubDate) {
            // Source cells are read from this strip, digit d spanning x from param1 * d to param1
            // * (d + 1).
            Bitmap dateDigits = clockElement.renderDigits(line.nClockDateColor);
            Rect dateSrcRect;
            Rect dateDstRect;

            // Slots 0 to 5 take year, month and day as two digits each. In 2024, year tens is 24 /
            // 10 = 2; with param1 8 its source cell is x 16 to 24.
            int yearTens = now.get(Calendar.YEAR) % 100 / 10;
            int yearTensLeft = frameHeader.param1 * yearTens;
            int yearTensRight = frameHeader.param1 * (yearTens + 1);
            short yearTensHeight = frameHeader.param2;
            dateSrcRect = new Rect(yearTensLeft, 0, yearTensRight, yearTensHeight);
            // Slot x positions are offset by clockElement.getStartX() before drawing into the
            // clock bitmap; & 8191 keeps the low 13 bits of the y value.
            int yearTensSpriteLeft = frameHeader.valuesA[0] - clockElement.getStartX();
            int yearTensSpriteTop = frameHeader.valuesB[0] & 8191;
            int yearTensSpriteRight = frameHeader.valuesA[0] - clockElement.getStartX() + frameHeader.param1;
            int yearTensSpriteBottom = (frameHeader.valuesB[0] & 8191) + frameHeader.param2;
            dateDstRect = new Rect(yearTensSpriteLeft, yearTensSpriteTop, yearTensSpriteRight, yearTensSpriteBottom);
            canvas.drawBitmap(dateDigits, dateSrcRect, dateDstRect, paint);

            int yearOnes = now.get(Calendar.YEAR) % 10;
            int yearOnesLeft = frameHeader.param1 * yearOnes;
            int yearOnesRight = frameHeader.param1 * (yearOnes + 1);
            short yearOnesHeight = frameHeader.param2;
            dateSrcRect = new Rect(yearOnesLeft, 0, yearOnesRight, yearOnesHeight);
            int yearOnesSpriteLeft = frameHeader.valuesA[1] - clockElement.getStartX();
            int yearOnesSpriteTop = frameHeader.valuesB[1] & 8191;
            int yearOnesSpriteRight = frameHeader.valuesA[1] - clockElement.getStartX() + frameHeader.param1;
            int yearOnesSpriteBottom = (frameHeader.valuesB[1] & 8191) + frameHeader.param2;
            dateDstRect = new Rect(yearOnesSpriteLeft, yearOnesSpriteTop, yearOnesSpriteRight, yearOnesSpriteBottom);
            canvas.drawBitmap(dateDigits, dateSrcRect, dateDstRect, paint);

            // Calendar.MONTH counts from 0, so +1 turns it into 1–12; November gives tens 1 and
            // ones 1.
            int monthTens = (now.get(Calendar.MONTH) + 1) / 10;
            int monthTensLeft = frameHeader.param1 * monthTens;
            int monthTensRight = frameHeader.param1 * (monthTens + 1);
            short monthTensHeight = frameHeader.param2;
            dateSrcRect = new Rect(monthTensLeft, 0, monthTensRight, monthTensHeight);
            int monthTensSpriteLeft = frameHeader.valuesA[2] - clockElement.getStartX();
            int monthTensSpriteTop = frameHeader.valuesB[2] & 8191;
            int monthTensSpriteRight = frameHeader.valuesA[2] - clockElement.getStartX() + frameHeader.param1;
            int monthTensSpriteBottom = (frameHeader.valuesB[2] & 8191) + frameHeader.param2;
            dateDstRect = new Rect(monthTensSpriteLeft, monthTensSpriteTop, monthTensSpriteRight, monthTensSpriteBottom);
            canvas.drawBitmap(dateDigits, dateSrcRect, dateDstRect, paint);

            int monthOnes = (now.get(Calendar.MONTH) + 1) % 10;
            int monthOnesLeft = frameHeader.param1 * monthOnes;
            int monthOnesRight = frameHeader.param1 * (monthOnes + 1);
            short monthOnesHeight = frameHeader.param2;
            dateSrcRect = new Rect(monthOnesLeft, 0, monthOnesRight, monthOnesHeight);
            int monthOnesSpriteLeft = frameHeader.valuesA[3] - clockElement.getStartX();
            int monthOnesSpriteTop = frameHeader.valuesB[3] & 8191;
            int monthOnesSpriteRight = frameHeader.valuesA[3] - clockElement.getStartX() + frameHeader.param1;
            int monthOnesSpriteBottom = (frameHeader.valuesB[3] & 8191) + frameHeader.param2;
            dateDstRect = new Rect(monthOnesSpriteLeft, monthOnesSpriteTop, monthOnesSpriteRight, monthOnesSpriteBottom);
            canvas.drawBitmap(dateDigits, dateSrcRect, dateDstRect, paint);

            int dayTens = now.get(Calendar.DAY_OF_MONTH) / 10;
            int dayTensLeft = frameHeader.param1 * dayTens;
            int dayTensRight = frameHeader.param1 * (dayTens + 1);
            short dayTensHeight = frameHeader.param2;
            dateSrcRect = new Rect(dayTensLeft, 0, dayTensRight, dayTensHeight);
            int dayTensSpriteLeft = frameHeader.valuesA[4] - clockElement.getStartX();
            int dayTensSpriteTop = frameHeader.valuesB[4] & 8191;
            int dayTensSpriteRight = frameHeader.valuesA[4] - clockElement.getStartX() + frameHeader.param1;
            int dayTensSpriteBottom = (frameHeader.valuesB[4] & 8191) + frameHeader.param2;
            dateDstRect = new Rect(dayTensSpriteLeft, dayTensSpriteTop, dayTensSpriteRight, dayTensSpriteBottom);
            canvas.drawBitmap(dateDigits, dateSrcRect, dateDstRect, paint);

            int dayOnes = now.get(Calendar.DAY_OF_MONTH) % 10;
            int dayOnesLeft = frameHeader.param1 * dayOnes;
            int dayOnesRight = frameHeader.param1 * (dayOnes + 1);
            short dayOnesHeight = frameHeader.param2;
            dateSrcRect = new Rect(dayOnesLeft, 0, dayOnesRight, dayOnesHeight);
            int dayOnesSpriteLeft = frameHeader.valuesA[5] - clockElement.getStartX();
            int dayOnesSpriteTop = frameHeader.valuesB[5] & 8191;
            int dayOnesSpriteRight = frameHeader.valuesA[5] - clockElement.getStartX() + frameHeader.param1;
            int dayOnesSpriteBottom = (frameHeader.valuesB[5] & 8191) + frameHeader.param2;
            dateDstRect = new Rect(dayOnesSpriteLeft, dayOnesSpriteTop, dayOnesSpriteRight, dayOnesSpriteBottom);
            canvas.drawBitmap(dateDigits, dateSrcRect, dateDstRect, paint);
        }

        if (line.bClockSubWeek) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7, so weekday is 0–6 and picks a cell param3
            // wide from the weekday strip, drawn at slot 6.
            int weekday = now.get(Calendar.DAY_OF_WEEK) - 1;
            Bitmap weekSprite = clockElement.renderWeekdays(line.nClockWeekColor);
            Rect weekSrcRect = new Rect(frameHeader.param3 * weekday, 0, frameHeader.param3 * (weekday + 1), frameHeader.param4);
            Rect weekDstRect = new Rect(frameHeader.valuesA[6] - clockElement.getStartX(), frameHeader.valuesB[6] & 8191, frameHeader.valuesA[6] - clockElement.getStartX() + frameHeader.param3, (frameHeader.valuesB[6] & 8191) + frameHeader.param4);
            canvas.drawBitmap(weekSprite, weekSrcRect, weekDstRect, paint);
        }

        if (line.bClockSubTime) {
            Bitmap timeDigits = clockElement.renderDigits(line.nClockTimeColor);
            Rect timeSrcRect;
            Rect timeDstRect;
            // Types 1, 3 and 5 draw seconds into slots 11 and 12 before the hours and minutes; 2,
            // 4 and 6 draw only hours and minutes; any other type draws no time digits.
            switch (line.nClockTimeType) {
                case 1:
                case 3:
                case 5:
                    int secondTens = now.get(Calendar.SECOND) / 10;
                    timeSrcRect = new Rect(frameHeader.param1 * secondTens, 0, frameHeader.param1 * (secondTens + 1), frameHeader.param2);
                    timeDstRect = new Rect(frameHeader.valuesA[11] - clockElement.getStartX(), frameHeader.valuesB[11] & 8191, frameHeader.valuesA[11] - clockElement.getStartX() + frameHeader.param1, (frameHeader.valuesB[11] & 8191) + frameHeader.param2);
                    canvas.drawBitmap(timeDigits, timeSrcRect, timeDstRect, paint);

                    int secondOnes = now.get(Calendar.SECOND) % 10;
                    timeSrcRect = new Rect(frameHeader.param1 * secondOnes, 0, frameHeader.param1 * (secondOnes + 1), frameHeader.param2);
                    timeDstRect = new Rect(frameHeader.valuesA[12] - clockElement.getStartX(), frameHeader.valuesB[12] & 8191, frameHeader.valuesA[12] - clockElement.getStartX() + frameHeader.param1, (frameHeader.valuesB[12] & 8191) + frameHeader.param2);
                    canvas.drawBitmap(timeDigits, timeSrcRect, timeDstRect, paint);
                    // fall through: hours and minutes are drawn as well

                case 2:
                case 4:
                case 6:
                    // HOUR_OF_DAY is 0–23, so 9 p.m. fills slots 7 and 8 with 2 and 1; minutes go
                    // to slots 9 and 10.
                    int hourTens = now.get(Calendar.HOUR_OF_DAY) / 10;
                    timeSrcRect = new Rect(frameHeader.param1 * hourTens, 0, frameHeader.param1 * (hourTens + 1), frameHeader.param2);
                    timeDstRect = new Rect(frameHeader.valuesA[7] - clockElement.getStartX(), frameHeader.valuesB[7] & 8191, frameHeader.valuesA[7] - clockElement.getStartX() + frameHeader.param1, (frameHeader.valuesB[7] & 8191) + frameHeader.param2);
                    canvas.drawBitmap(timeDigits, timeSrcRect, timeDstRect, paint);

                    int hourOnes = now.get(Calendar.HOUR_OF_DAY) % 10;
                    timeSrcRect = new Rect(frameHeader.param1 * hourOnes, 0, frameHeader.param1 * (hourOnes + 1), frameHeader.param2);
                    timeDstRect = new Rect(frameHeader.valuesA[8] - clockElement.getStartX(), frameHeader.valuesB[8] & 8191, frameHeader.valuesA[8] - clockElement.getStartX() + frameHeader.param1, (frameHeader.valuesB[8] & 8191) + frameHeader.param2);
                    canvas.drawBitmap(timeDigits, timeSrcRect, timeDstRect, paint);

                    int minuteTens = now.get(Calendar.MINUTE) / 10;
                    timeSrcRect = new Rect(frameHeader.param1 * minuteTens, 0, frameHeader.param1 * (minuteTens + 1), frameHeader.param2);
                    timeDstRect = new Rect(frameHeader.valuesA[9] - clockElement.getStartX(), frameHeader.valuesB[9] & 8191, frameHeader.valuesA[9] - clockElement.getStartX() + frameHeader.param1, (frameHeader.valuesB[9] & 8191) + frameHeader.param2);
                    canvas.drawBitmap(timeDigits, timeSrcRect, timeDstRect, paint);

                    int minuteOnes = now.get(Calendar.MINUTE) % 10;
                    timeSrcRect = new Rect(frameHeader.param1 * minuteOnes, 0, frameHeader.param1 * (minuteOnes + 1), frameHeader.param2);
                    timeDstRect = new Rect(frameHeader.valuesA[10] - clockElement.getStartX(), frameHeader.valuesB[10] & 8191, frameHeader.valuesA[10] - clockElement.getStartX() + frameHeader.param1, (frameHeader.valuesB[10] & 8191) + frameHeader.param2);
                    canvas.drawBitmap(timeDigits, timeSrcRect, timeDstRect, paint);
            }
        }
        return clockImage;
    }

    /* Text metrics helpers */
    public static Rect measureTextBounds(String text, Typeface typeface, int fontSize) {
        // Measures ink bounds relative to the baseline origin with fake bold and underline off, so
        // top is usually negative.
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setTypeface(typeface);
        paint.setFakeBoldText(false);
        paint.setUnderlineText(false);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public static String getFixedCode() {
        return "12345678ZHDS";
    }

    /* Line layout helpers */
    public static List<LineElement> buildLineItems(LedApplication app, STRU_LINE line) {
        // Always makes a text element; a clock element is made only when nClock is nonzero, and
        // added only for nClock 1 (before the text) or 2 (after it), so the list has one or two
        // entries.
        List<LineElement> items = new ArrayList<>();
        TextBitmapLine textItem;
        ClockLine clockItem;

        textItem = new TextBitmapLine();
        textItem.init(app, line);

        if (line.nClock != 0) {
            clockItem = new ClockLine();
            clockItem.init(app, line);
        } else {
            clockItem = null;
        }

        if (line.nClock == 1) {
            items.add(clockItem);
        }

        items.add(textItem);

        if (line.nClock == 2) {
            items.add(clockItem);
        }

        return items;
    }

    /* Message helpers */
    public static void showMessageDialog(Context context, int messageId) {
        // The OK button uses DialogDismissListener, which only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, new DialogDismissListener())
                .show();
    }

    /* Layout helpers */
    public static void layoutLineItems(List<LineElement> items, LedApplication app, STRU_LINE line, boolean isVertical) {
        // Uses the screen held in the application's current state; the drawing area is units per
        // line times module width by lines times module height, e.g. 4 units of 32 and 1 line of
        // 16 give 128 by 16.
        STRU_SCREEN screen = app.ledData.currentState.currentScreen;

        int totalWidth = screen.nUnitPerLine * screen.module.sizeX;
        int lineHeight = screen.nLines * screen.module.sizeY;

        Point availableSize = new Point(totalWidth, lineHeight);
        Point fixedSize = new Point(0, 0);
        Point cursor = new Point(0, 0);
        int frontIndex;

        // Border mode 1 reserves imgHeight on every side: 128 by 32 with imgHeight 2 leaves 124 by
        // 28 starting at (2, 2).
        if (line.nBorder == 1) {
            availableSize.x -= line.border.imgHeight * 2;
            availableSize.y -= line.border.imgHeight * 2;
            cursor.set(line.border.imgHeight, line.border.imgHeight);
        }

        boolean applyLeftAlign = true;
        // First pass, left to right: selected items get their size from mapPoint against the
        // remaining space; unselected items are left for the second pass.
        for (int index = 0; index < items.size(); index++) {
            LineElement item = items.get(index);
            if (item.isSelected()) {
                Point mapped = item.mapPoint(availableSize);
                // A selected item as wide as or wider than the remaining space is removed, and
                // index-- keeps the next item from being skipped.
                if (mapped.x >= availableSize.x) {
                    items.remove(index--);
                    continue;
                }

                frontIndex = (index == 0) ? -1 : index - 1;
                LineElement previousItem = (frontIndex >= 0) ? items.get(frontIndex) : null;

                // Selected items at the head of the list, with no unselected item before them, are
                // placed at the cursor and advance it; fixedSize.x records their total width for
                // the second pass.
                if (applyLeftAlign && (previousItem == null || previousItem.isSelected())) {
                    item.setPoints(mapped, cursor, false);
                    availableSize.x -= mapped.x;
                    cursor.x += mapped.x;
                    fixedSize.x += mapped.x;
                    // leading fixed items keep the left alignment going
                    continue;
                } else {
                    // A selected item after an unselected one only reserves its width here; the
                    // second pass places it from the right using item.endPoint as its size.
                    item.setPoints(mapped, cursor, false);
                    availableSize.x -= mapped.x;
                }
            }
            // Reached by any unselected item or a selected one outside the leading run; from then
            // on no item is left-aligned.
            applyLeftAlign = false;
        }

        // Second pass starts at the right inner edge; the free width excludes the leading items
        // already placed.
        if (line.nBorder == 1) {
            cursor.set(totalWidth - line.border.imgHeight, line.border.imgHeight);
            availableSize.set(totalWidth - line.border.imgHeight * 2 - fixedSize.x, lineHeight - line.border.imgHeight * 2);
        } else {
            cursor.set(totalWidth, 0);
            availableSize.set(totalWidth - fixedSize.x, lineHeight);
        }

        Point mapped;
        // Walks right to left: trailing selected items are packed against the right edge; the
        // first unselected item met takes the remaining width via mapPoint, ends at the cursor,
        // receives isVertical, and the walk stops. Example: width 128, text then a selected clock
        // 40 wide puts the clock at x 88 and, when mapPoint returns the full 88, the text at x 0.
        for (int index = items.size() - 1; index >= 0; index--) {
            LineElement item = items.get(index);
            if (item.isSelected()) {
                cursor.x -= item.endPoint.x;
                item.setPoints(item.endPoint, cursor, false);
                availableSize.x -= item.endPoint.x;
            } else {
                mapped = item.mapPoint(availableSize);
                if (line.nBorder == 2) {
                    item.setPoints(new Point(mapped.x, mapped.y), new Point(cursor.x - mapped.x, cursor.y), isVertical);
                } else {
                    item.setPoints(mapped, new Point(cursor.x - mapped.x, cursor.y), isVertical);
                }
                break;
            }
        }

        // Drops items left with zero or negative area, iterating backwards so removals don't shift
        // the indexes still to visit.
        for (int index = items.size() - 1; index >= 0; index--) {
            int area = items.get(index).endPoint.x * items.get(index).endPoint.y;
            if (area <= 0) {
                items.remove(index);
            }
        }
    }

    public static byte[] intToBytes(int value) {
        byte[] result = new byte[4];
        // Little-endian: the lowest byte comes first, so 258 gives {2, 1, 0, 0} and -1 gives four
        // 0xFF bytes.
        result[0] = (byte) (value & 255);
        result[1] = (byte) ((value >> 8) & 255);
        result[2] = (byte) ((value >> 16) & 255);
        result[3] = (byte) ((value >> 24) & 255);
        return result;
    }

    /**
     * Each row holds colorCount planes of width bits. Bit n is at byte n/8, position n%8, least
     * significant bit first. For example, width 3, height 3 and one plane give 9 bits in 2 bytes.
     * colorMask needs at least colorCount entries.
     */
    public static byte[] packBitmapBits(int[] colorMask, int colorCount, boolean invertBits, Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int totalBits = bitmapWidth * bitmapHeight * colorCount;
        // Rounds up to whole bytes; unused high bits in the last byte keep the fill value.
        int totalBytes = (totalBits % 8 == 0) ? totalBits / 8 : totalBits / 8 + 1;
        byte[] packedBytes = new byte[totalBytes];

        int[] maskedColors = new int[colorMask.length];
        for (int i = 0; i < maskedColors.length; i++) {
            // Masks drop the alpha byte so matching looks only at RGB bits; any shared bit counts,
            // e.g. mask 0xFF0000 matches every pixel with some red.
            maskedColors[i] = colorMask[i] & 16777215;
        }

        // invertBits false starts every bit at 1 and clears matched pixels; true starts at 0 and
        // sets them.
        if (invertBits) {
            Arrays.fill(packedBytes, (byte) 0);
        } else {
            Arrays.fill(packedBytes, (byte) -1);
        }

        int row = 0;
        // pixelIndex walks the columns of each row.
        while (row < bitmapHeight) {
            int pixelIndex = 0;
            while (pixelIndex < bitmapWidth) {
                int pixelColor = bitmap.getPixel(pixelIndex, row);
                int plane = 0;
                while (plane < colorCount) {
                    if ((maskedColors[plane] & pixelColor) != 0) {
                        // Bit position is row block, then plane block, then column: width 3, two
                        // planes, row 1, plane 1, column 2 gives 6 + 3 + 2 = 11, byte 1, bit 3.
                        int byteIndex = (row * colorCount * bitmapWidth + plane * bitmapWidth + pixelIndex) / 8;
                        int bitOffset = (row * colorCount * bitmapWidth + plane * bitmapWidth + pixelIndex) % 8;
                        if (invertBits) {
                            packedBytes[byteIndex] = (byte) (packedBytes[byteIndex] | (1 << bitOffset));
                        } else {
                            packedBytes[byteIndex] = (byte) (packedBytes[byteIndex] & (~(1 << bitOffset)));
                        }
                    }
                    plane++;
                }
                pixelIndex = pixelIndex + 1;
            }
            row = row + 1;
        }

        return packedBytes;
    }

}
