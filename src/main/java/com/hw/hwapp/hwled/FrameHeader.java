/*
 * Holds the clock header fields that ClockFrameEncoder.toBytes writes as 62 bytes; both arrays
 * must keep exactly 13 entries.
 */
package com.hw.hwapp.hwled;

public final class FrameHeader
  {
  public byte subCode;
  public byte typeCode;
  public short param1;
  public short param2;
  public short param3;
  public short param4;
  public short[] valuesA;
  public short[] valuesB;
  final ClockFrameEncoder owner;

  public FrameHeader(ClockFrameEncoder encoder)
    {
    this.owner = encoder;
    this.valuesA = new short[13];
    this.valuesB = new short[13];
    }
  }
