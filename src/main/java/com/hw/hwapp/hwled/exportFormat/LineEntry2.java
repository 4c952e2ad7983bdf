package com.hw.hwapp.hwled.exportFormat;

/**
 * One 46-byte entry of LineHeader, fields in wire order. dataOffset takes four bytes, and
 * borderDataOffset only its low two.
 */
public final class LineEntry2 {
   public short word0;
   public short left;
   public short top;
   public short right;
   public short bottom;
   public int dataOffset;
   public short effectCode;
   public short word16;
   public short word18;
   public short effectSpeed;
   public short randomParams;
   public short stayTime;
   public short word26;
   public int borderDataOffset;
   public short borderMode;
   public short word32;
   public short word34;
   public short borderSpeed;
   public short borderRandom;
   public short borderStayTime;
   public short word44;
   final StandardFormat owner;

   public LineEntry2(StandardFormat format) {
      this.owner = format;
   }
}
