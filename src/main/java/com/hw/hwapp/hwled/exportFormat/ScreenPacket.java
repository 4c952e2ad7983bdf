/*
 * Holds one program line's header fields and serializes them into the fixed 180-byte header that
 * BaseExportFormat.encodeLine puts ahead of the element data. toBytes writes 52 bytes of packet
 * fields, then two 64-byte LineEntry records, with every multi-byte value low byte first. Int
 * fields take four bytes, short fields two, and fields the caller never sets go out as zero.
 */
package com.hw.hwapp.hwled.exportFormat;

public final class ScreenPacket {

    final BaseExportFormat owner;
    public short backgroundIndex;
    public short borderFlags;
    public short borderCode;
    public short borderSpeedA;
    public short borderSpeedB;
    public short borderSpeedRandom;
    public short borderStayA;
    public short borderStayB;
    public short clockFlags;
    /**
     * Fixed at two entries by the constructor. toBytes always writes both, so an entry with no
     * element still emits 64 bytes of its current values.
     */
    public LineEntry lines[];
    /**
     * Four bytes at offsets 16–19. encodeLine leaves it zero and sets the per-entry offsets
     * instead.
     */
    public int dataOffset;
    /**
     * Offsets 34–37. encodeLine sets it only for a header border (nBorder 1) that has image data.
     */
    public int borderDataOffset;
    /**
     * Int fields take four bytes, so 0xFFFF from encodeLine becomes FF FF 00 00 at offsets 0–3.
     */
    public int headerFlags;
    public int reserved;
    /**
     * Short at offsets 8–9, so -1 is written as FF FF.
     */
    public short lineCount;
    public short speedA;
    public short speedB;
    public short speedC;
    public short stayA;
    public short stayB;
    public short stayTime;
    /**
     * Single byte at offset 13, after specialTimes at offset 12.
     */
    public byte lineTotal;
    public byte specialTimes;
    public short tailFlags;

    /**
     * Each LineEntry gets the same format object as this packet.
     */
    public ScreenPacket(BaseExportFormat format) {
        super();
        this.owner = format;
        lines = new LineEntry[2];
        for (int i = 0; i < 2; i++) {
            lines[i] = new LineEntry(format);
        }
    }

    /**
     * Builds a new array on each call from the fields as they are at call time, so it must follow
     * all field updates.
     */
    public final byte[] toBytes() {
        byte[] bytes = new byte[180];

        // Bytes 0–51 hold the packet fields, each little-endian. Fields that encodeLine never
        // sets, such as speedA or tailFlags, go out as zero.
        bytes[0] = (byte) (headerFlags & 0xff);
        bytes[1] = (byte) (headerFlags >> 8 & 0xff);
        bytes[2] = (byte) (headerFlags >> 16 & 0xff);
        bytes[3] = (byte) (headerFlags >> 24 & 0xff);
        bytes[4] = (byte) (reserved & 0xff);
        bytes[5] = (byte) (reserved >> 8 & 0xff);
        bytes[6] = (byte) (reserved >> 16 & 0xff);
        bytes[7] = (byte) (reserved >> 24 & 0xff);
        bytes[8] = (byte) (lineCount & 0xff);
        bytes[9] = (byte) (lineCount >> 8 & 0xff);
        bytes[10] = (byte) (stayTime & 0xff);
        bytes[11] = (byte) (stayTime >> 8 & 0xff);
        bytes[12] = specialTimes;
        bytes[13] = lineTotal;
        bytes[14] = (byte) (borderFlags & 0xff);
        bytes[15] = (byte) (borderFlags >> 8 & 0xff);
        bytes[16] = (byte) (dataOffset & 0xff);
        bytes[17] = (byte) (dataOffset >> 8 & 0xff);
        bytes[18] = (byte) (dataOffset >> 16 & 0xff);
        bytes[19] = (byte) (dataOffset >> 24 & 0xff);
        bytes[20] = (byte) (clockFlags & 0xff);
        bytes[21] = (byte) (clockFlags >> 8 & 0xff);
        bytes[22] = (byte) (speedA & 0xff);
        bytes[23] = (byte) (speedA >> 8 & 0xff);
        bytes[24] = (byte) (speedB & 0xff);
        bytes[25] = (byte) (speedB >> 8 & 0xff);
        bytes[26] = (byte) (stayA & 0xff);
        bytes[27] = (byte) (stayA >> 8 & 0xff);
        bytes[28] = (byte) (stayB & 0xff);
        bytes[29] = (byte) (stayB >> 8 & 0xff);
        bytes[30] = (byte) (speedC & 0xff);
        bytes[31] = (byte) (speedC >> 8 & 0xff);
        bytes[32] = (byte) (backgroundIndex & 0xff);
        bytes[33] = (byte) (backgroundIndex >> 8 & 0xff);
        bytes[34] = (byte) (borderDataOffset & 0xff);
        bytes[35] = (byte) (borderDataOffset >> 8 & 0xff);
        bytes[36] = (byte) (borderDataOffset >> 16 & 0xff);
        bytes[37] = (byte) (borderDataOffset >> 24 & 0xff);
        bytes[38] = (byte) (borderCode & 0xff);
        bytes[39] = (byte) (borderCode >> 8 & 0xff);
        bytes[40] = (byte) (borderSpeedA & 0xff);
        bytes[41] = (byte) (borderSpeedA >> 8 & 0xff);
        bytes[42] = (byte) (borderStayA & 0xff);
        bytes[43] = (byte) (borderStayA >> 8 & 0xff);
        bytes[44] = (byte) (borderSpeedB & 0xff);
        bytes[45] = (byte) (borderSpeedB >> 8 & 0xff);
        bytes[46] = (byte) (borderSpeedRandom & 0xff);
        bytes[47] = (byte) (borderSpeedRandom >> 8 & 0xff);
        bytes[48] = (byte) (borderStayB & 0xff);
        bytes[49] = (byte) (borderStayB >> 8 & 0xff);
        bytes[50] = (byte) (tailFlags & 0xff);
        bytes[51] = (byte) (tailFlags >> 8 & 0xff);
        // Entries follow the header back to back, lines[0] then lines[1].
        for (int i = 0; i < 2; i++) {
            LineEntry lineEntry = lines[i];
            // Each entry is 64 bytes: flags and the left, top, right and bottom box, then the data
            // offset and the effect, speed and stay fields, then the background fields, the border
            // fields and a final tailFlags. The three offsets take four bytes each and the rest
            // take two.
            byte[] bytes2 = {(byte) (lineEntry.flags & 0xff), (byte) (lineEntry.flags >> 8 & 0xff),
                    (byte) (lineEntry.left & 0xff), (byte) (lineEntry.left >> 8 & 0xff),
                    (byte) (lineEntry.top & 0xff), (byte) (lineEntry.top >> 8 & 0xff),
                    (byte) (lineEntry.right & 0xff), (byte) (lineEntry.right >> 8 & 0xff),
                    (byte) (lineEntry.bottom & 0xff), (byte) (lineEntry.bottom >> 8 & 0xff),
                    (byte) (lineEntry.dataOffset & 0xff), (byte) (lineEntry.dataOffset >> 8 & 0xff), (byte) (lineEntry.dataOffset >> 16 & 0xff), (byte) (lineEntry.dataOffset >> 24 & 0xff),
                    (byte) (lineEntry.effectCode & 0xff), (byte) (lineEntry.effectCode >> 8 & 0xff),
                    (byte) (lineEntry.effectParam & 0xff), (byte) (lineEntry.effectParam >> 8 & 0xff),
                    (byte) (lineEntry.effectOption & 0xff), (byte) (lineEntry.effectOption >> 8 & 0xff),
                    (byte) (lineEntry.speed & 0xff), (byte) (lineEntry.speed >> 8 & 0xff),
                    (byte) (lineEntry.randomSpeed & 0xff), (byte) (lineEntry.randomSpeed >> 8 & 0xff),
                    (byte) (lineEntry.stayTime & 0xff), (byte) (lineEntry.stayTime >> 8 & 0xff),
                    (byte) (lineEntry.stayOption & 0xff), (byte) (lineEntry.stayOption >> 8 & 0xff),
                    (byte) (lineEntry.extraOffset & 0xff), (byte) (lineEntry.extraOffset >> 8 & 0xff), (byte) (lineEntry.extraOffset >> 16 & 0xff), (byte) (lineEntry.extraOffset >> 24 & 0xff),
                    (byte) (lineEntry.backgroundIndex & 0xff), (byte) (lineEntry.backgroundIndex >> 8 & 0xff),
                    (byte) (lineEntry.backgroundMode & 0xff), (byte) (lineEntry.backgroundMode >> 8 & 0xff),
                    (byte) (lineEntry.backgroundOption & 0xff), (byte) (lineEntry.backgroundOption >> 8 & 0xff),
                    (byte) (lineEntry.backgroundSpeed & 0xff), (byte) (lineEntry.backgroundSpeed >> 8 & 0xff),
                    (byte) (lineEntry.backgroundRandomSpeed & 0xff), (byte) (lineEntry.backgroundRandomSpeed >> 8 & 0xff),
                    (byte) (lineEntry.backgroundStay & 0xff), (byte) (lineEntry.backgroundStay >> 8 & 0xff),
                    (byte) (lineEntry.borderMode & 0xff), (byte) (lineEntry.borderMode >> 8 & 0xff),
                    (byte) (lineEntry.borderDataOffset & 0xff), (byte) (lineEntry.borderDataOffset >> 8 & 0xff), (byte) (lineEntry.borderDataOffset >> 16 & 0xff), (byte) (lineEntry.borderDataOffset >> 24 & 0xff),
                    (byte) (lineEntry.borderWord & 0xff), (byte) (lineEntry.borderWord >> 8 & 0xff),
                    (byte) (lineEntry.borderOption & 0xff), (byte) (lineEntry.borderOption >> 8 & 0xff),
                    (byte) (lineEntry.borderParam & 0xff), (byte) (lineEntry.borderParam >> 8 & 0xff),
                    (byte) (lineEntry.borderSpeed & 0xff), (byte) (lineEntry.borderSpeed >> 8 & 0xff),
                    (byte) (lineEntry.borderRandomSpeed & 0xff), (byte) (lineEntry.borderRandomSpeed >> 8 & 0xff),
                    (byte) (lineEntry.borderStayTime & 0xff), (byte) (lineEntry.borderStayTime >> 8 & 0xff),
                    (byte) (lineEntry.tailFlags & 0xff), (byte) (lineEntry.tailFlags >> 8 & 0xff)};

            // Entry i lands at 52 + 64 × i, so at 52 and 116, ending exactly at byte 180.
            System.arraycopy(bytes2, 0, bytes, i * 64 + 52, 64);
        }

        return bytes;
    }
}
