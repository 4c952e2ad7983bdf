/*
 * Serializes a clock display into one byte frame. toBytes has the subclass draw the face, then
 * renders a strip of seven weekday labels and a strip of the digits 0–9 in the module's first base
 * color. It then lets the subclass fill the shared header, packs each bitmap through
 * LedBitmapUtils and concatenates the results. The frame holds little-endian width and total
 * height, an optional flag byte, the face bits, a 62-byte header, the digit bits and the day bits,
 * in that order. Cell sizes start at zero here and must be made positive before toBytes, because a
 * zero-size Bitmap cannot be created.
 */
package com.hw.hwapp.hwled;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public abstract class ClockFrameEncoder extends TextBitmapLine
  {
  /**
   * One header per encoder, reused across calls: fillHeader receives it before each serialization,
   * so any field it does not set keeps its earlier value.
   */
  protected FrameHeader header;
  /**
   * Width and height of one weekday cell; the weekday strip is seven cells wide.
   */
  protected Point dayCellSize;
  /**
   * Width and height of one digit cell; the digit strip is ten cells wide, one per digit.
   */
  protected Point digitCellSize;
  /**
   * Subtracted from the digit baseline, so a larger value moves the digits up.
   */
  protected int textOffsetY;
  protected int line1Top;
  protected int line2Top;
  protected int line3Top;
  protected int gap;
  
  public ClockFrameEncoder()
    {
    this.gap = 1;
	this.dayCellSize = new Point();
    this.digitCellSize = new Point();
    this.textOffsetY = 0;
    this.line1Top = 0;
    this.line2Top = 0;
    this.line3Top = 0;
    this.header = new FrameHeader(this);
    }

  protected abstract void drawClockFace(Bitmap bm);
  protected abstract void fillHeader(FrameHeader header);
  
  @Override
  public final byte[] toBytes(boolean reverseBits)
    {
    // The face canvas is endPoint.x by endPoint.y, using the inherited endPoint.
    Bitmap layers = Bitmap.createBitmap(this.endPoint.x, this.endPoint.y, Bitmap.Config.ARGB_8888);
    drawClockFace(layers);
    Bitmap daysBitmap = renderWeekdays(this.screen.module.baseColors[0]);
    Bitmap digitsBitmap = renderDigits(this.screen.module.baseColors[0]);
    
    fillHeader(this.header);
    
    // The face is packed using all base colors, while the two strips use only the first one.
    byte[] bits = LedBitmapUtils.packBitmapBits(this.screen.module.baseColors, this.screen.module.baseColors.length, reverseBits, layers);
    byte[] digitsBits = LedBitmapUtils.packBitmapBits(this.screen.module.baseColors, 1, reverseBits, digitsBitmap);
    byte[] daysBits = LedBitmapUtils.packBitmapBits(this.screen.module.baseColors, 1, reverseBits, daysBitmap);
    
    int i = 0;
    // Frame size is 4 bytes of dimensions, plus 1 flag byte only when the exporter is enabled,
    // plus the face bits, the 62-byte header and both strips. For example, 10 face bytes, 14 digit
    // bytes and 7 day bytes with the exporter off give 4+10+62+14+7 = 97.
    byte[] frame = new byte[2 + 2 + (this.screen.controller.exporter.enabled ? 1 : 0) + bits.length + 62 + daysBits.length + digitsBits.length];

    // Width is written low byte first: 320 becomes 0x40 then 0x01, and any bits above 16 are
    // dropped.
    frame[i] = (byte)(0xFF & this.endPoint.x);
    i++;
    frame[i] = (byte)(0xFF & this.endPoint.x >> 8);
    i++;

    // Height counts every base color: a 32-pixel face with 2 colors is written as 64, i.e. 0x40
    // then 0x00.
    int totalHeight = this.endPoint.y * this.screen.module.baseColors.length;
    frame[i] = (byte)(0xFF & totalHeight);
    i++;
    frame[i] = (byte)(0xFF & totalHeight >> 8);
    i++;

    // This byte shifts every later offset by one, matching the extra byte reserved in the frame
    // size.
    if (this.screen.controller.exporter.enabled)
      {
      frame[i] = 1;
      i++;
      }
    System.arraycopy(bits, 0, frame, i, bits.length);
    i += bits.length;

    FrameHeader frameHeader = this.header;
    // Header layout: byte 0 is typeCode, byte 1 is subCode, bytes 2–9 hold param1 to param4 as
    // little-endian 16-bit values, and bytes 10–35 and 36–61 hold valuesA and valuesB, 13 shorts
    // each; 2+8+26+26 = 62.
    byte[] headerBytes = new byte[62];
    headerBytes[0] = frameHeader.typeCode;
    headerBytes[1] = frameHeader.subCode;
    headerBytes[2] = (byte)(0xFF & frameHeader.param1);
    headerBytes[3] = (byte)(0xFF & frameHeader.param1 >> 8);
    headerBytes[4] = (byte)(0xFF & frameHeader.param2);
    headerBytes[5] = (byte)(0xFF & frameHeader.param2 >> 8);
    headerBytes[6] = (byte)(0xFF & frameHeader.param3);
    headerBytes[7] = (byte)(0xFF & frameHeader.param3 >> 8);
    headerBytes[8] = (byte)(0xFF & frameHeader.param4);
    headerBytes[9] = (byte)(0xFF & frameHeader.param4 >> 8);

    int n;
    for (n = 0; n < 13; ++n)
      {
      // Entry n lands at 10 + 2n, so valuesA[12] fills bytes 34 and 35, just before valuesB starts
      // at 36.
      headerBytes[n * 2 + 10] = (byte)(0xFF & frameHeader.valuesA[n]);
      headerBytes[n * 2 + 11] = (byte)(0xFF & frameHeader.valuesA[n] >> 8);
      }
    for (n = 0; n < 13; ++n)
      {
      headerBytes[n * 2 + 36] = (byte)(0xFF & frameHeader.valuesB[n]);
      headerBytes[n * 2 + 37] = (byte)(0xFF & frameHeader.valuesB[n] >> 8);
      }
    System.arraycopy(headerBytes, 0, frame, i, 62);
    i += 62;
    
    // Digits go into the frame before weekdays, even though the weekday strip was rendered first.
    System.arraycopy(digitsBits, 0, frame, i, digitsBits.length);
    i += digitsBits.length;
    System.arraycopy(daysBits, 0, frame, i, daysBits.length);
    i += daysBits.length;
    
    return frame;
    }

	/**
	 * Draws seven labels, each left-aligned in its own cell, on a black background: one-character
	 * labels unless nClockWeekType is 2, which selects Sun to Sat. Font size and face come from
	 * the line's clock settings.
	 */
	public final Bitmap renderWeekdays(int color)
    {
    Bitmap image = Bitmap.createBitmap(this.dayCellSize.x * 7, this.dayCellSize.y, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint();
    paint.setColor(color);
    paint.setTextSize(this.line.nClockFontSize);
    paint.setTextScaleX(1.0F);
    paint.setDither(true);
    paint.setTypeface(this.config.getFont(this.line.strClockFontName).getTypeface());
    paint.setFilterBitmap(true);
    // With antialiasing off, glyph pixels are drawn in the solid color instead of being blended
    // with the black background.
    paint.setAntiAlias(false);
    paint.setStyle(Paint.Style.FILL);
    Canvas canvas = new Canvas(image);
    // Color.red, green and blue of 0 are all 0, so the strip starts fully black.
    canvas.drawRGB(Color.red(0), Color.green(0), Color.blue(0));
    
    Rect bounds;
    int nHeight;
    if (this.line.nClockWeekType != 2)
	  {
      bounds = new Rect();
      paint.getTextBounds("\u65e5", 0, 1, bounds);
      nHeight = bounds.height();
      // Baseline y = (cell height - glyph height)/2 - bounds.top centers each glyph vertically: a
      // 16-pixel cell and a glyph with top -11 and height 12 give 2 + 11 = 13. Label i starts at x
      // = i × cell width.
      canvas.drawText("\u65e5", 0 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);
      paint.getTextBounds("\u4e00", 0, 1, bounds);
      nHeight = bounds.height();
      canvas.drawText("\u4e00", 1 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);
      paint.getTextBounds("\u4e8c", 0, 1, bounds);
      nHeight = bounds.height();
      canvas.drawText("\u4e8c", 2 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);
      paint.getTextBounds("\u4e09", 0, 1, bounds);
      nHeight = bounds.height();
      canvas.drawText("\u4e09", 3 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);
      paint.getTextBounds("\u56db", 0, 1, bounds);
      nHeight = bounds.height();
      canvas.drawText("\u56db", 4 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);
      paint.getTextBounds("\u4e94", 0, 1, bounds);
      nHeight = bounds.height();
      canvas.drawText("\u4e94", 5 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);
      paint.getTextBounds("\u516d", 0, 1, bounds);
      nHeight = bounds.height();
      canvas.drawText("\u516d", 6 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);
    }
    else
    {

      bounds = new Rect();
      // Each abbreviation is measured on its own, so labels with different ascents are still
      // centered in their cells.
      paint.getTextBounds("Sun", 0, 3, bounds);
      nHeight = bounds.height();
      canvas.drawText("Sun", 0 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);
      paint.getTextBounds("Mon", 0, 3, bounds);
      nHeight = bounds.height();
      canvas.drawText("Mon", 1 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);
      paint.getTextBounds("Tue", 0, 3, bounds);
      nHeight = bounds.height();
      canvas.drawText("Tue", 2 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);
      paint.getTextBounds("Wed", 0, 3, bounds);
      nHeight = bounds.height();
      canvas.drawText("Wed", 3 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);
      paint.getTextBounds("Thu", 0, 3, bounds);
      nHeight = bounds.height();
      canvas.drawText("Thu", 4 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);
      paint.getTextBounds("Fri", 0, 3, bounds);
      nHeight = bounds.height();
      canvas.drawText("Fri", 5 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);
      paint.getTextBounds("Sat", 0, 3, bounds);
      nHeight = bounds.height();
      canvas.drawText("Sat", 6 * this.dayCellSize.x, (this.dayCellSize.y - nHeight) / 2 - bounds.top, paint);

    }
    return image;
  }

  /**
   * Draws the digits 0 to 9 on a black background, with digit i left-aligned at x = i × cell
   * width, using the same paint settings as the weekday strip.
   */
  public final Bitmap renderDigits(int color)
    {

      Bitmap image = Bitmap.createBitmap(this.digitCellSize.x * 10, this.digitCellSize.y, Bitmap.Config.ARGB_8888);
      Paint paint = new Paint();
      paint.setColor(color);
      paint.setTextSize(this.line.nClockFontSize);
      paint.setTextScaleX(1.0F);
      paint.setDither(true);
      paint.setTypeface(this.config.getFont(this.line.strClockFontName).getTypeface());
      paint.setFilterBitmap(true);
      paint.setAntiAlias(false);
      paint.setStyle(Paint.Style.FILL);
      Canvas canvas = new Canvas(image);
      canvas.drawRGB(Color.red(0), Color.green(0), Color.blue(0));
      int i;
      for (i = 0; i <= 9; ++i)
        {
        Rect bounds = new Rect();
		String digit = String.format("%d", i);
        paint.getTextBounds(digit, 0, digit.length(), bounds);
	    // Unlike the weekday strip, this baseline ignores bounds.top and uses textOffsetY: a
	    // 16-pixel cell, a 10-pixel digit and a textOffsetY of -13 put it at 3 + 13 = 16.
	    canvas.drawText(digit, i * this.digitCellSize.x, (this.digitCellSize.y - bounds.height()) / 2 - this.textOffsetY, paint);
      }
      return image;
    }
  }
