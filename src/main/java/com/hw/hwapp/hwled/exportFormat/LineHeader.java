/*
 * Holds one display line's header fields and its two area entries, and serializes them into the
 * fixed 116-byte block that StandardFormat.encodeLine places at the start of each line's data. The
 * constructor creates both LineEntry2 objects up front and binds them to the same format. Callers
 * fill header fields and entries[0] and entries[1] in place, then call toBytes. toBytes writes
 * every multi-byte field least significant byte first: the header occupies bytes 0-23, and each
 * entry follows as a 46-byte record.
 */
package com.hw.hwapp.hwled.exportFormat;

public final class LineHeader {
   public short word0;
   public byte lineMode;
   public byte lineFlags;
   public short word4;
   public int borderDataOffset;
   public short borderMode;
   public short word12;
   public short word14;
   public short borderSpeed;
   public short borderRandom;
   public short borderStayTime;
   public short word22;
   final StandardFormat owner;
   public LineEntry2[] entries;
   public LineHeader(StandardFormat format) {
      this.owner = format;
      // The entry count is fixed at two, and encodeLine indexes entries by element position, so a
      // line with three or more elements would index past this array.
      this.entries = new LineEntry2[2];
      int i = 0;
      while(i < 2) {
         this.entries[i] = new LineEntry2(format);
         i = i + 1;
      }
   }
   public final byte[] toBytes() {
      // 116 is the 24 header bytes plus two 46-byte entry records, 24 + 2 * 46.
      byte[] byteArray = new byte[116];
      // Each short is split low byte first. Example: word0 = -2 (0xFFFE) gives byte 0xFE at index
      // 0, and (-2 >> 8) & 255 = 0xFF at index 1.
      byteArray[0] = (byte)(this.word0 & 255);
      byteArray[1] = (byte)(this.word0 >> 8 & 255);
      byteArray[2] = this.lineMode;
      byteArray[3] = this.lineFlags;
      byteArray[4] = (byte)(this.word4 & 255);
      byteArray[5] = (byte)(this.word4 >> 8 & 255);
      // borderDataOffset takes four bytes at 6-9. StandardFormat.encodeLine sets it only when nBorder is
      // 1.
      byteArray[6] = (byte)(this.borderDataOffset & 255);
      byteArray[7] = (byte)(this.borderDataOffset >> 8 & 255);
      byteArray[8] = (byte)(this.borderDataOffset >> 16 & 255);
      byteArray[9] = (byte)(this.borderDataOffset >> 24 & 255);
      byteArray[10] = (byte)(this.borderMode & 255);
      byteArray[11] = (byte)(this.borderMode >> 8 & 255);
      byteArray[12] = (byte)(this.word12 & 255);
      byteArray[13] = (byte)(this.word12 >> 8 & 255);
      byteArray[14] = (byte)(this.word14 & 255);
      byteArray[15] = (byte)(this.word14 >> 8 & 255);
      byteArray[16] = (byte)(this.borderSpeed & 255);
      byteArray[17] = (byte)(this.borderSpeed >> 8 & 255);
      byteArray[18] = (byte)(this.borderRandom & 255);
      byteArray[19] = (byte)(this.borderRandom >> 8 & 255);
      byteArray[20] = (byte)(this.borderStayTime & 255);
      byteArray[21] = (byte)(this.borderStayTime >> 8 & 255);
      byteArray[22] = (byte)(this.word22 & 255);
      byteArray[23] = (byte)(this.word22 >> 8 & 255);
      int i = 0;
      while(i < 2) {
         LineEntry2 entry = this.entries[i];
         // Each entry is packed into a temporary 46-byte array and copied to offset 24 + i * 46,
         // so entry 0 fills bytes 24-69 and entry 1 fills bytes 70-115, the last byte of the
         // block.
         System.arraycopy(new byte[]{
            (byte)(entry.word0 & 255), (byte)(entry.word0 >> 8 & 255), (byte)(entry.left & 255), (byte)(entry.left >> 8 & 255),
            (byte)(entry.top & 255), (byte)(entry.top >> 8 & 255), (byte)(entry.right & 255), (byte)(entry.right >> 8 & 255),
            (byte)(entry.bottom & 255), (byte)(entry.bottom >> 8 & 255), (byte)(entry.dataOffset & 255), (byte)(entry.dataOffset >> 8 & 255),
            (byte)(entry.dataOffset >> 16 & 255), (byte)(entry.dataOffset >> 24 & 255), (byte)(entry.effectCode & 255), (byte)(entry.effectCode >> 8 & 255),
            (byte)(entry.word16 & 255), (byte)(entry.word16 >> 8 & 255), (byte)(entry.word18 & 255), (byte)(entry.word18 >> 8 & 255),
            (byte)(entry.effectSpeed & 255), (byte)(entry.effectSpeed >> 8 & 255), (byte)(entry.randomParams & 255), (byte)(entry.randomParams >> 8 & 255),
            (byte)(entry.stayTime & 255), (byte)(entry.stayTime >> 8 & 255), (byte)(entry.word26 & 255), (byte)(entry.word26 >> 8 & 255),
            (byte)(entry.borderDataOffset & 255), (byte)(entry.borderDataOffset >> 8 & 255), (byte)(entry.borderMode & 255), (byte)(entry.borderMode >> 8 & 255),
            (byte)(entry.word32 & 255), (byte)(entry.word32 >> 8 & 255), (byte)(entry.word34 & 255), (byte)(entry.word34 >> 8 & 255),
            (byte)(entry.borderSpeed & 255), (byte)(entry.borderSpeed >> 8 & 255), (byte)(entry.borderSpeed & 255), (byte)(entry.borderSpeed >> 8 & 255),
            (byte)(entry.borderRandom & 255), (byte)(entry.borderRandom >> 8 & 255), (byte)(entry.borderStayTime & 255), (byte)(entry.borderStayTime >> 8 & 255),
            (byte)(entry.word44 & 255), (byte)(entry.word44 >> 8 & 255)
         },0,byteArray,i * 46 + 24,46);
         i = i + 1;
      }
      return byteArray;
   }
}
