/*
 * Holds one screen configuration block, which ScreenConfigFormat fills and then packs with
 * toBytes. The constructor sizes the header to 8 bytes, lightLines to five entries and extraWords
 * to 50 words, matching the loops in toBytes. Multi-byte values are written low byte first. The
 * total is 8 + 6 + 6 + 4 + 4 + 8 + 30 + 200 = 266 bytes.
 */
package com.hw.hwapp.hwled.exportFormat;

/**
 * Screen configuration block, serialized to 266 bytes (little endian)
 */
final public class ConfigBlock
{
    final ScreenConfigFormat owner;

    /**
     * Must hold at least 8 bytes, or the arraycopy in toBytes throws.
     */
    public byte[] header;//8 bytes
    public short dataLength;
    public short pixelWidth;
    public short lineCount;
    public byte scanMode;
    public byte colorMode;
    public byte signalType;
    public byte scanRate;

    public byte oePolarity;//output enable polar
    public byte daPolarity;//data polar
    public byte unitWidth;
    public byte grayLevel;
    public byte dataOrder;
    public byte refreshRate;

    public short openTime;
    public short closeTime;

    public short sequenceNo;

    public short clockDivider;
    public short latchDelay;
    public short blankDelay;
    public PartitionEntry[] lightLines;

    /**
     * Must hold at least 50 entries; toBytes reads exactly 50.
     */
    public int[] extraWords;

    public ConfigBlock(ScreenConfigFormat object)
    {
        this.owner = object;

        this.header = new byte[8];
        // All five entries share the same owner.
        this.lightLines = new PartitionEntry[5];
        for (int i = 0; i < 5; i++)
        {
            this.lightLines[i] = new PartitionEntry(object);
        }
        this.extraWords = new int[50];
    }

    public final byte[] toBytes()
    {
        byte[] out = new byte[266];

        int ioffset = 0;
        System.arraycopy(this.header, 0, out, ioffset, 8);
        ioffset += 8;
        // pixelWidth goes before dataLength, unlike the field order. Example: pixelWidth 128
        // writes 0x80 then 0x00 at offsets 8 and 9.
        out[ioffset++] = (byte) (this.pixelWidth & 0xff);
        out[ioffset++] = (byte) ((this.pixelWidth >> 8) & 0xff);
        out[ioffset++] = (byte) (this.dataLength & 0xff);
        out[ioffset++] = (byte) ((this.dataLength >> 8) & 0xff);

        // lineCount takes offsets 12–13, and the six single bytes after it take offsets 14–19.
        out[ioffset++] = (byte) (this.lineCount & 0xff);
        out[ioffset++] = (byte) ((this.lineCount >> 8) & 0xff);
        out[ioffset++] = this.scanMode;
        out[ioffset++] = this.colorMode;
        out[ioffset++] = this.signalType;
        out[ioffset++] = this.scanRate;
        out[ioffset++] = this.oePolarity;
        out[ioffset++] = this.daPolarity;

        // Offsets 20–23.
        out[ioffset++] = this.unitWidth;
        out[ioffset++] = this.grayLevel;
        out[ioffset++] = this.dataOrder;
        out[ioffset++] = this.refreshRate;

        // Offsets 24–27. Masking with 0xff keeps sign extension from leaking into the bytes.
        out[ioffset++] = (byte) (this.openTime & 0xff);
        out[ioffset++] = (byte) ((this.openTime >> 8) & 0xff);
        out[ioffset++] = (byte) (this.closeTime & 0xff);
        out[ioffset++] = (byte) ((this.closeTime >> 8) & 0xff);

        // Offsets 28–35. A value of -1 packs as 0xff 0xff.
        out[ioffset++] = (byte) (this.sequenceNo & 0xff);
        out[ioffset++] = (byte) ((this.sequenceNo >> 8) & 0xff);
        out[ioffset++] = (byte) (this.clockDivider & 0xff);
        out[ioffset++] = (byte) ((this.clockDivider >> 8) & 0xff);
        out[ioffset++] = (byte) (this.latchDelay & 0xff);
        out[ioffset++] = (byte) ((this.latchDelay >> 8) & 0xff);
        out[ioffset++] = (byte) (this.blankDelay & 0xff);
        out[ioffset++] = (byte) ((this.blankDelay >> 8) & 0xff);

        // Each entry is 6 bytes, a 32-bit value then 16-bit flags, filling offsets 36–65.
        for (int p = 0; p < 5; p++)
        {
            out[ioffset++] = (byte) (this.lightLines[p].value & 0xff);
            out[ioffset++] = (byte) ((this.lightLines[p].value >> 8) & 0xff);
            out[ioffset++] = (byte) ((this.lightLines[p].value >> 16) & 0xff);
            out[ioffset++] = (byte) ((this.lightLines[p].value >> 24) & 0xff);

            out[ioffset++] = (byte) (this.lightLines[p].flags & 0xff);
            out[ioffset++] = (byte) ((this.lightLines[p].flags >> 8) & 0xff);
        }

        /* 50 words after the light entries */
        for (int n = 0; n < 50; n++)
        {
            // The words fill offsets 66–265, ending exactly at 266.
            out[ioffset++] = (byte) (this.extraWords[n] & 0xff);
            out[ioffset++] = (byte) ((this.extraWords[n] >> 8) & 0xff);
            out[ioffset++] = (byte) ((this.extraWords[n] >> 16) & 0xff);
            out[ioffset++] = (byte) ((this.extraWords[n] >> 24) & 0xff);
        }
        return out;
    }
}
