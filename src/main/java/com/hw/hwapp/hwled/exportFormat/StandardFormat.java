/*
 * Converts a display line and its content elements into the byte stream the controller reads, and
 * builds the screen configuration block. encodeLine first fills a LineHeader from the line's
 * effect, border and clock settings and serializes each element. It then lays out the 116-byte
 * header, the element data in list order, and an optional border bitmap with a 4-byte size prefix.
 * The header records each part's offset from the start of the buffer. encodeScreenConfig finds a
 * screen by name, derives size and wiring settings from its module, and writes them as a 37-byte
 * record at the start of a 4096-byte buffer. Both methods read shared state through the inherited
 * config field.
 */
package com.hw.hwapp.hwled.exportFormat;

import com.hw.hwapp.hwled.STRU_LINE;
import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.LineElement;
import com.hw.hwapp.hwled.LedBitmapUtils;
import com.hw.hwapp.hwled.ClockSetting;
import com.hw.hwapp.hwled.LedConfigLoader;

import java.util.ArrayList;
import java.util.List;

public final class StandardFormat extends BaseExportFormat {
   /**
    * Returns null when the line is empty or bShow is false. elements must hold no more than two
    * LineElement objects, because the header has only two entries. The line's speed indices must
    * also be valid positions in their speed lists.
    */
   @Override
   public final byte[] encodeLine(STRU_LINE line, List elements) {
      STRU_SCREEN screen = this.config.currentState.currentScreen;
      byte[] result = null;
      if(line.isEmpty()) {
         result = null;
      } else if(line.bShow) {
         LineHeader header = new LineHeader(this);
         header.lineMode = (byte)line.nSpiecialTimes;
         header.lineFlags = 1;
         // nBorder 1 stores the border settings once in the line header. nBorder 2 stores them per
         // entry in the loop below.
         if(line.nBorder == 1) {
            header.borderMode = LedConfigLoader.buildBorderCode(screen, line);
            // In random mode the raw speed index goes into borderRandom and borderSpeed stays
            // zero. Otherwise borderSpeed is set and borderRandom stays zero.
            if(line.bBorderRandom) {
               header.borderRandom = (short)line.nBorderSpeed;
            } else {
               // Integer division: a speed of 200 with speedLevel 10 gives 20. speedLevel must not
               // be zero.
               header.borderSpeed = (short)(((Integer)line.border.speedList.get(line.nBorderSpeed)).intValue() / screen.controller.speedLevel);
            }

            header.borderStayTime = (short)line.nBorderStayTime;
         }

         ArrayList elementBytes = new ArrayList();

         // Elements are serialized first so that their lengths are known before any data offsets
         // are assigned.
         for(int i = 0; i < elements.size(); ++i) {
            elementBytes.add(((LineElement)elements.get(i)).toBytes(screen.bDAPolar));
         }

         int headerSize = 116;
         int dataLength = 0;

         for(int index = 0; index < elements.size(); ++index) {
            LineElement element = (LineElement)elements.get(index);
            header.entries[index].left = (short)element.getStartX();
            // Vertical values are scaled by nColor + 1. Example: startY 8, endY 8 and nColor 1
            // give top 16 and bottom (8 + 8) * 2 - 1 = 31.
            header.entries[index].top = (short)(element.getStartY() * (screen.nColor + 1));
            // getEndX acts as a width here: startX 10 with endX 20 gives right = 29.
            header.entries[index].right = (short)(element.getStartX() + element.getEndX() - 1);
            header.entries[index].bottom = (short)((element.getStartY() + element.getEndY()) * (screen.nColor + 1) - 1);
            // Offsets count from the start of the buffer. The first element starts at 116, and the
            // second starts at 116 plus the first element's length.
            header.entries[index].dataOffset = dataLength + headerSize;
            dataLength += ((byte[])elementBytes.get(index)).length;
            // the clock area uses the controller's clock effect instead of the line's special effect
            if(line.nClock == 0 || line.nClock == 1 && index == 1 || line.nClock == 2 && index == 0) {
               // This branch runs for every entry when nClock is 0, for entry 1 when nClock is 1,
               // and for entry 0 when nClock is 2. Each remaining entry takes the clock branch.
               if(line.effect.name.equalsIgnoreCase("Random")) {
                  // Random mode packs the stay time into the high byte and the speed index into
                  // the low byte. Example: stay 3 with speed 2 gives 0x0302 = 770.
                  header.entries[index].randomParams = (short)(((line.nSpiecialStayTime & 255) << 8 | line.nSpiecialSpeed & 255));
               } else {
                  header.entries[index].effectSpeed = (short)(((Integer)line.effect.speedList.get(line.nSpiecialSpeed)).intValue() / screen.controller.speedLevel);
               }

               header.entries[index].effectCode = this.config.getScreenLineCode(screen.screenId, line.effect.id);
               // Stay 5 with speedLevel 50 gives 5 * 1000 / 50 = 100.
               header.entries[index].stayTime = (short)(line.nSpiecialStayTime * 1000 / screen.controller.speedLevel);
               // With nBorder 2, every entry that takes this branch gets the border mode and
               // timing. borderDataOffset is still set on only one entry, below.
               if(line.nBorder == 2) {
                  header.entries[index].borderMode = LedConfigLoader.buildBorderCode(screen, line);
                  if(line.bBorderRandom) {
                     header.entries[index].borderRandom = (short)line.nBorderSpeed;
                  } else {
                     header.entries[index].borderSpeed = (short)(((Integer)line.border.speedList.get(line.nBorderSpeed)).intValue() / screen.controller.speedLevel);
                  }

                  header.entries[index].borderStayTime = (short)line.nBorderStayTime;
               }
            } else {
               // Takes whichever key the map iterates first. textByName must not be empty, or
               // next() throws.
               int clockId = ((Integer)screen.controller.textByName.keySet().iterator().next()).intValue();
               int clockCode = ((Integer)screen.controller.textByName.get(clockId)).intValue();
               header.entries[index].effectCode = (short)clockCode;
               ClockSetting clock = this.config.modelData.getScreen(clockId);
               // The clock speed uses the speed index stored under key 0 of the clock's speedMap,
               // then divides by speedLevel in the same way as the other speeds.
               header.entries[index].effectSpeed = (short)(((Integer)clock.speedList.get(((Integer)clock.speedMap.get(0)).intValue())).intValue() / screen.controller.speedLevel);
               header.entries[index].stayTime = (short)(line.nSpiecialStayTime * 1000 / screen.controller.speedLevel);
            }
         }

         byte[] borderBytes = null;
         // Border type 1 packs no bitmap, so no border offset is set either.
         if(line.nBorder != 0 && line.border.type != 1) {
            borderBytes = LedBitmapUtils.packBitmapBits(screen.module.baseColors, screen.module.baseColors.length, screen.bDAPolar, line.border.image);
            // The border bitmap follows the last element, so its offset is 116 plus the total
            // length of all element bytes.
            if(line.nBorder == 1) {
               header.borderDataOffset = dataLength + headerSize;
            } else if(line.nBorder == 2) {
               // When nClock is 1, entry 1 is the effect area, so the offset goes there. In every
               // other case it goes to entry 0.
               if(line.nClock == 1) {
                  header.entries[1].borderDataOffset = dataLength + headerSize;
               } else {
                  header.entries[0].borderDataOffset = dataLength + headerSize;
               }
            }
         }

         int borderSize = 0;
         if(borderBytes != null) {
            if(borderBytes.length > 0) {
               // The 4 extra bytes hold the image width and the scaled height, written just before
               // the bitmap. An empty bitmap adds nothing.
               borderSize = borderBytes.length + 4;
            }
         }

         byte[] data = new byte[headerSize + dataLength + borderSize];
         System.arraycopy(header.toBytes(), 0, data, 0, headerSize);
         int position = headerSize;
         // Chunks are taken and removed from the front, so elements land in list order and match
         // the offsets assigned above.
         while(!elementBytes.isEmpty()) {
            byte[] chunk = (byte[])elementBytes.get(0);
            System.arraycopy(chunk, 0, data, position, chunk.length);
            position = position + chunk.length;
            elementBytes.remove(0);
         }

         if(borderBytes != null && borderBytes.length > 0) {
            // The width is written as a 16-bit value, low byte first.
            data[position] = (byte)(line.border.imgWidth & 255);
            data[position + 1] = (byte)(line.border.imgWidth >> 8 & 255);
            // Height is stored multiplied by colorCount: height 2 with colorCount 3 gives 6.
            data[position + 2] = (byte)((line.border.imgHeight * screen.module.colorCount) & 255);
            data[position + 3] = (byte)(((line.border.imgHeight * screen.module.colorCount) >> 8) & 255);
            System.arraycopy(borderBytes, 0, data, position + 4, borderBytes.length);
         }
         result = data;
      }
      return result;
   }

   /**
    * Returns a 4096-byte array in which only the first 37 bytes are written here. s must name a
    * screen that findScreen can locate.
    */
   @Override
   public final byte[] encodeScreenConfig(String s) {
      byte[] result = new byte[4096];

      // 屏幕基础配置
      ScreenHeader screenHeader = new ScreenHeader(this);
      STRU_SCREEN screen = this.config.screenData.screens.findScreen(s);
      String identifier = new StringBuilder(String.valueOf(screen.controller.fileName)).append(screen.controller.colorText).append(screen.controller.colorName).toString();
      // The identifier joins fileName, colorText and colorName, and only its first 8 bytes in the
      // default charset are kept. If the joined text encodes to fewer than 8 bytes, arraycopy
      // throws.
      System.arraycopy(identifier.getBytes(), 0, screenHeader.identifier, 0, 8);
      // Module height 16, nLines 2 and colorCount 1 give 32 rows. Width is module width times
      // nUnitPerLine, for example 32 * 4 = 128.
      screenHeader.height = (short)(screen.module.sizeY * screen.nLines * screen.module.colorCount);
      screenHeader.width = (short)(screen.module.sizeX * screen.nUnitPerLine);
      screenHeader.scanMode = (byte)screen.module.scanMode;
      screenHeader.byte13 = 0;
      screenHeader.colorMode = (byte)screen.module.colorCount;
      // Each polarity flag becomes 0xFF when set and 0 when clear.
      screenHeader.oePolarity = (byte)((screen.bOEPolar ? 255 : 0));
      screenHeader.daPolarity = (byte)((screen.bDAPolar ? 255 : 0));
      screenHeader.moduleWidth = (byte)screen.module.sizeX;
      screenHeader.decodeMode = (byte)screen.module.scanConfig;
      screenHeader.rowMode = (byte)screen.module.dataConfig;
      screenHeader.dataMode = (byte)screen.module.dataFlow;
      screenHeader.brightness = (byte)screen.nLight;
      screenHeader.grayMode = (byte)screen.controller.repeatCount;

      screenHeader.byte30 = 1;
      // The record stores width before height at bytes 8-11, single bytes at 12-21, grayMode as a
      // short at 22-23, three more shorts up to 29, two bytes at 30-31, int32 at 32-35 and byte36
      // last.
      byte[] configBytes = new byte[37];
      System.arraycopy(screenHeader.identifier,0,configBytes,0,8);
      configBytes[8] = (byte)(screenHeader.width & 255);
      configBytes[9] = (byte)(screenHeader.width >> 8 & 255);
      configBytes[10] = (byte)(screenHeader.height & 255);
      configBytes[11] = (byte)(screenHeader.height >> 8 & 255);
      configBytes[12] = screenHeader.scanMode;
      configBytes[13] = screenHeader.byte13;
      configBytes[14] = screenHeader.colorMode;
      configBytes[15] = screenHeader.oePolarity;
      configBytes[16] = screenHeader.daPolarity;
      configBytes[17] = screenHeader.moduleWidth;
      configBytes[18] = screenHeader.decodeMode;
      configBytes[19] = screenHeader.rowMode;
      configBytes[20] = screenHeader.dataMode;
      configBytes[21] = screenHeader.brightness;
      configBytes[22] = (byte)(screenHeader.grayMode & 255);
      configBytes[23] = (byte)(screenHeader.grayMode >> 8 & 255);
      configBytes[24] = (byte)(screenHeader.word24 & 255);
      configBytes[25] = (byte)(screenHeader.word24 >> 8 & 255);
      configBytes[26] = (byte)(screenHeader.word26 & 255);
      configBytes[27] = (byte)(screenHeader.word26 >> 8 & 255);
      configBytes[28] = (byte)(screenHeader.word28 & 255);
      configBytes[29] = (byte)(screenHeader.word28 >> 8 & 255);
      configBytes[30] = screenHeader.byte30;
      configBytes[31] = screenHeader.byte31;
      configBytes[32] = (byte)(screenHeader.int32 & 255);
      configBytes[33] = (byte)(screenHeader.int32 >> 8 & 255);
      configBytes[34] = (byte)(screenHeader.int32 >> 16 & 255);
      configBytes[35] = (byte)(screenHeader.int32 >> 24 & 255);
      configBytes[36] = screenHeader.byte36;
      System.arraycopy(configBytes,0,result,0,37);

      return result;
   }
}
