/*
 * Holds a screen configuration record and serializes it into a 66-byte block with every multi-byte
 * field written low byte first. The constructor allocates an 8-byte identifier and five
 * PartitionEntry objects that share the given format. Callers fill all of these in place before
 * calling toBytes. The identifier occupies bytes 0-7, the shorts and single bytes occupy 8-35, and
 * the five partitions follow as six-byte records.
 */
package com.hw.hwapp.hwled.exportFormat;

public final class ScreenConfig {
   public short word8;
   public short word10;
   public short word12;
   public byte byte14;
   public byte byte15;
   public byte byte16;
   public byte byte17;
   public byte byte18;
   public byte byte19;
   public byte byte20;
   public byte byte21;
   public byte byte22;
   public byte byte23;
   public short word24;
   public short word26;
   public short word28;
   public short word30;
   public short word32;
   public short word34;
   final BaseExportFormat format;
   public byte[] identifier;
   public PartitionEntry[] partitions;

   public ScreenConfig(BaseExportFormat format) {
      this.format = format;
      // toBytes copies exactly 8 bytes from identifier, so if this array is replaced with one
      // shorter than 8, arraycopy throws.
      this.identifier = new byte[8];
      this.partitions = new PartitionEntry[5];

      for(int i = 0; i < 5; ++i) {
         this.partitions[i] = new PartitionEntry(format);
      }
   }

   public final byte[] toBytes() {
      // 66 is 36 fixed bytes plus five 6-byte partition records.
      byte[] bytes = new byte[66];
      System.arraycopy(this.identifier, 0, bytes, 0, 8);
      bytes[8] = (byte)(this.word8 & 255);
      bytes[9] = (byte)(this.word8 >> 8 & 255);
      bytes[10] = (byte)(this.word10 & 255);
      bytes[11] = (byte)(this.word10 >> 8 & 255);
      bytes[12] = (byte)(this.word12 & 255);
      bytes[13] = (byte)(this.word12 >> 8 & 255);
      bytes[14] = this.byte14;
      bytes[15] = this.byte15;
      bytes[16] = this.byte16;
      bytes[17] = this.byte17;
      bytes[18] = this.byte18;
      bytes[19] = this.byte19;
      bytes[20] = this.byte20;
      bytes[21] = this.byte21;
      bytes[22] = this.byte22;
      bytes[23] = this.byte23;
      bytes[24] = (byte)(this.word24 & 255);
      bytes[25] = (byte)(this.word24 >> 8 & 255);
      bytes[26] = (byte)(this.word26 & 255);
      bytes[27] = (byte)(this.word26 >> 8 & 255);
      bytes[28] = (byte)(this.word28 & 255);
      bytes[29] = (byte)(this.word28 >> 8 & 255);
      bytes[30] = (byte)(this.word30 & 255);
      bytes[31] = (byte)(this.word30 >> 8 & 255);
      bytes[32] = (byte)(this.word32 & 255);
      bytes[33] = (byte)(this.word32 >> 8 & 255);
      bytes[34] = (byte)(this.word34 & 255);
      bytes[35] = (byte)(this.word34 >> 8 & 255);
      int i = 0;

      // Each partition takes six bytes starting at offset 36: four bytes for value, then two for
      // flags. Partition 4 starts at 36 + 4 * 6 = 60 and ends at 65, the last byte.
      while(i < 5) {
         bytes[i * 6 + 36] = (byte)(this.partitions[i].value & 255);
         bytes[i * 6 + 37] = (byte)(this.partitions[i].value >> 8 & 255);
         bytes[i * 6 + 38] = (byte)(this.partitions[i].value >> 16 & 255);
         bytes[i * 6 + 39] = (byte)(this.partitions[i].value >> 24 & 255);
         bytes[i * 6 + 40] = (byte)(this.partitions[i].flags & 255);
         bytes[i * 6 + 41] = (byte)(this.partitions[i].flags >> 8 & 255);
         i = i + 1;
      }

      return bytes;
   }
}
