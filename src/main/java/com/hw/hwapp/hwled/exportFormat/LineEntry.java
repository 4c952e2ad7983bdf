/*
 * Carries one line entry's values for the BaseExportFormat that owns it; it holds data only, and
 * owner is fixed at construction.
 */
package com.hw.hwapp.hwled.exportFormat;

/**
 * One 64-byte line entry of ScreenPacket, fields in wire order. The three offsets take four bytes,
 * every other field two, all little-endian.
 */
public final class LineEntry {
    final BaseExportFormat owner;
    /**
     * The 26 two-byte fields and the three four-byte offsets give 52 + 12 = 64 bytes, so adding,
     * removing or widening a field changes the entry size.
     */
    public short flags;
    public short left;
    public short top;
    public short right;
    public short bottom;
    public int dataOffset;
    public short effectCode;
    public short effectParam;
    public short effectOption;
    public short speed;
    public short randomSpeed;
    public short stayTime;
    public short stayOption;
    public int extraOffset;
    public short backgroundIndex;
    public short backgroundMode;
    public short backgroundOption;
    public short backgroundSpeed;
    public short backgroundRandomSpeed;
    public short backgroundStay;
    public short borderMode;
    public int borderDataOffset;
    public short borderWord;
    public short borderOption;
    public short borderParam;
    public short borderSpeed;
    public short borderRandomSpeed;
    public short borderStayTime;
    public short tailFlags;

    public LineEntry(BaseExportFormat format) {
        super();
        this.owner = format;
    }
}
