package com.hw.hwapp.hwled.exportFormat;

/**
 * The screen record StandardFormat.encodeScreenConfig serialises by hand into 37 bytes: identifier
 * 0-7, width 8-9, height 10-11, single bytes 12-21, grayMode and words 22-29, bytes 30-31, int32
 * 32-35, byte36.
 */
public final class ScreenHeader {
   public byte[] identifier;
   public short width;
   public short height;
   public byte scanMode;
   public byte byte13;
   public byte colorMode;
   public byte oePolarity;
   public byte daPolarity;
   public byte moduleWidth;
   public byte decodeMode;
   public byte rowMode;
   public byte dataMode;
   public byte brightness;
   public short grayMode;
   public short word24;
   public short word26;
   public short word28;
   public byte byte30;
   public byte byte31;
   public int int32;
   public byte byte36;
   final StandardFormat owner;

   public ScreenHeader(StandardFormat format) {
      this.owner = format;
      // encodeScreenConfig copies exactly 8 bytes in and out of it.
      this.identifier = new byte[8];
   }
}
