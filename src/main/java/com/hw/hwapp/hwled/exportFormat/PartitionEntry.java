/*
 * Holds one partition's int value and short flags, which ScreenConfig serializes as six bytes.
 */
package com.hw.hwapp.hwled.exportFormat;

public final class PartitionEntry {
   public int value;
   public short flags;
   final BaseExportFormat owner;

   public PartitionEntry(BaseExportFormat format) {
      this.owner = format;
   }
}
