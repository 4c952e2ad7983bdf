/*
 * Sends a text line as one pre-rendered image: toBytes draws the text with the line's font, style,
 * color and motion settings into a bitmap, packs its pixel bits by the module's base colors and
 * prefixes a small size header.
 */
package com.hw.hwapp.hwled;

import android.graphics.Bitmap;

// 文本行，以整图数据传送
public class TextBitmapLine extends LineElement {

    @Override
    public byte[] toBytes(boolean bMode) {
        Bitmap bmp = LedBitmapUtils.drawTextBitmap(this.endPoint.x, this.endPoint.y, line.effect.keepMoving, !this.line.effect.wrapAround, this.line.effect.reverseMove, line.nParaAlign, this.line.strContent, this.app.textResources.getFontAt(this.app.textResources.indexOfFont(this.line.strFontName)).getTypeface(), this.line.nFontSize, this.line.bBold, this.line.bItalic, this.line.bUnderLine, this.line.nColor, this.line.bIsFillPath, this.line.bIsHollow, line.nYOffset, this.screen.bVerticalPlace);
        byte[] dat = LedBitmapUtils.packBitmapBits(this.screen.module.baseColors, this.screen.module.baseColors.length, this.screen.bDAPolar, bmp);
        // Four size bytes, then one flag byte set to 1 when the exporter is enabled, then the
        // packed pixels.
        byte[] tmp = new byte[4 + dat.length + (this.screen.controller.exporter.enabled ? 1 : 0)];
        // Width and height are 16-bit little-endian values, height multiplied by nColor + 1.
        // Example: 300 by 16 with nColor 1 gives 0x2C, 0x01, 0x20, 0x00.
        tmp[0] = (byte) (bmp.getWidth() & 0xff);
        tmp[1] = (byte) ((bmp.getWidth() >> 8) & 0xff);
        tmp[2] = (byte) ((bmp.getHeight() * (this.screen.nColor + 1)) & 0xff);
        tmp[3] = (byte) (((bmp.getHeight() * (this.screen.nColor + 1)) >> 8) & 0xff);
        if (this.screen.controller.exporter.enabled) {
            tmp[4] = 1;
            System.arraycopy(dat, 0, tmp, 5, dat.length);
        } else {
            System.arraycopy(dat, 0, tmp, 4, dat.length);
        }
        return tmp;
    }

}
