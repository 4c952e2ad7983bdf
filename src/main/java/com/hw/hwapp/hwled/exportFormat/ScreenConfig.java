package com.hw.hwapp.hwled.exportFormat;

/**
 * Builds the fixed 66-byte screen record. Every multi-byte field is written little-endian, low
 * byte first.
 */
public final class ScreenConfig {
   public short width;
   public short height;
   public short depth;
   public byte scanMode;
   public byte polarity;
   public byte grayLevel;
   public byte byte17;
   public byte refreshRate;
   public byte dataRate;
   public byte lineCount;
   public byte lineSpacing;
   public byte scanOrder;
   public byte byte23;
   public short zoneWidth;
   public short zoneHeight;
   public short word28;
   public short zoneOffset;
   public short zoneGap;
   public short zoneTotal;
   final BaseExportFormat format;
   public byte[] screenTag;
   public PartitionEntry[] zones;

   public ScreenConfig(BaseExportFormat format) {
      this.format = format;
      // toBytes copies exactly 8 identifier bytes, so any replacement array must hold at least 8.
      this.screenTag = new byte[8];
      this.zones = new PartitionEntry[5];

      for(int i = 0; i < 5; ++i) {
         this.zones[i] = new PartitionEntry(format);
      }
   }

   /**
    * Layout: identifier at 0-7, words at 8-13, single bytes at 14-23, words at 24-35, then five
    * 6-byte partition slots at 36-65. For width = 0x1234, byte 8 is 0x34 and byte 9 is 0x12.
    */
   public final byte[] toBytes() {
      byte[] bytes = new byte[66];
      System.arraycopy(this.screenTag, 0, bytes, 0, 8);
      bytes[8] = (byte)(this.width & 255);
      bytes[9] = (byte)(this.width >> 8 & 255);
      bytes[10] = (byte)(this.height & 255);
      bytes[11] = (byte)(this.height >> 8 & 255);
      bytes[12] = (byte)(this.depth & 255);
      bytes[13] = (byte)(this.depth >> 8 & 255);
      bytes[14] = this.scanMode;
      bytes[15] = this.polarity;
      bytes[16] = this.grayLevel;
      bytes[17] = this.byte17;
      bytes[18] = this.refreshRate;
      bytes[19] = this.dataRate;
      bytes[20] = this.lineCount;
      bytes[21] = this.lineSpacing;
      bytes[22] = this.scanOrder;
      bytes[23] = this.byte23;
      bytes[24] = (byte)(this.zoneWidth & 255);
      bytes[25] = (byte)(this.zoneWidth >> 8 & 255);
      bytes[26] = (byte)(this.zoneHeight & 255);
      bytes[27] = (byte)(this.zoneHeight >> 8 & 255);
      bytes[28] = (byte)(this.word28 & 255);
      bytes[29] = (byte)(this.word28 >> 8 & 255);
      bytes[30] = (byte)(this.zoneOffset & 255);
      bytes[31] = (byte)(this.zoneOffset >> 8 & 255);
      bytes[32] = (byte)(this.zoneGap & 255);
      bytes[33] = (byte)(this.zoneGap >> 8 & 255);
      bytes[34] = (byte)(this.zoneTotal & 255);
      bytes[35] = (byte)(this.zoneTotal >> 8 & 255);
      int i = 0;

      while(i < 5) {
         // Slot i starts at 36 + 6 * i, so the last slot (i = 4) ends exactly at byte 65.
         bytes[i * 6 + 36] = (byte)(this.zones[i].value & 255);
         bytes[i * 6 + 37] = (byte)(this.zones[i].value >> 8 & 255);
         bytes[i * 6 + 38] = (byte)(this.zones[i].value >> 16 & 255);
         bytes[i * 6 + 39] = (byte)(this.zones[i].value >> 24 & 255);
         bytes[i * 6 + 40] = (byte)(this.zones[i].flags & 255);
         bytes[i * 6 + 41] = (byte)(this.zones[i].flags >> 8 & 255);
         i = i + 1;
      }

      return bytes;
   }
}
