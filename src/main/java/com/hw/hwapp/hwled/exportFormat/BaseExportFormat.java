/*
 * Turns LED screen settings and program lines into the byte payloads that controller commands
 * carry, and pairs each command type with a sender object and a one-byte command code. setup has
 * to run first: it records the command type that getCommandCode switches on and builds the
 * SendCmdProcessInterface that getSendProcess returns. The byte builders other than
 * encodeProgramList and getQueryBytes read the current screen or the screen list from the
 * LedConfigLoader passed to setConfig. encodeLine fills a ScreenPacket and appends element and
 * border bytes after it, encodeScreenConfig fills a ScreenConfig, and encodeText reuses the start
 * of that result. Values this class packs itself go low byte first.
 */
package com.hw.hwapp.hwled.exportFormat;

import android.content.Context;

import com.hw.hwapp.hwled.ClockSetting;
import com.hw.hwapp.hwled.LedBitmapUtils;
import com.hw.hwapp.hwled.LedConfigLoader;
import com.hw.hwapp.hwled.LineElement;
import com.hw.hwapp.hwled.STRU_LINE;
import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.SendCmdProcess.SendBrightnessCmd;
import com.hw.hwapp.hwled.SendCmdProcess.SendBaseCommand;
import com.hw.hwapp.hwled.SendCmdProcess.SendCmdProcessInterface;
import com.hw.hwapp.hwled.SendCmdProcess.SendControlCodeOne;
import com.hw.hwapp.hwled.SendCmdProcess.SendControlCodeTwo;
import com.hw.hwapp.hwled.SendCmdProcess.SendDataLengthCmd;
import com.hw.hwapp.hwled.SendCmdProcess.SendDataPackets;
import com.hw.hwapp.hwled.SendCmdProcess.SendDeviceIdQuery;
import com.hw.hwapp.hwled.SendCmdProcess.SendDeviceInfoQuery;
import com.hw.hwapp.hwled.SendCmdProcess.SendLineDataChunks;
import com.hw.hwapp.hwled.SendCmdProcess.SendLineDataCmd;
import com.hw.hwapp.hwled.SendCmdProcess.SendNoReplyCommand;
import com.hw.hwapp.hwled.SendCmdProcess.SendFileHeadCmd;
import com.hw.hwapp.hwled.SendCmdProcess.SendSsidPasswordCmd;
import com.hw.hwapp.hwled.SendCmdProcess.SendScreenConfigCmd;
import com.hw.hwapp.hwled.SendCmdProcess.SendOnOffTimesCmd;
import com.hw.hwapp.hwled.SendCmdProcess.SyncTimeCmd;
import com.hw.hwapp.hwled.SendCmdProcess.VerifyScreenVersion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Subclasses can override only encodeLine and encodeScreenConfig, since every other method here is
 * final. encodeText goes through encodeScreenConfig, so overriding that one changes both results.
 */
public abstract class BaseExportFormat implements ExportDataInterface {

    protected Context context = null;
    protected LedConfigLoader config;
    /**
     * Stays null until setup handles a command type. A type with no case leaves the previous
     * sender in place.
     */
    protected SendCmdProcessInterface sendProcess = null;//发送命名命令的类
    /**
     * Null until setup runs. Switching on a null enum throws NullPointerException, so
     * getCommandCode needs setup first.
     */
    protected CmdTypeEnum cmdType;

    @Override
    public final SendCmdProcessInterface getSendProcess() {
        return sendProcess;
    }

    public BaseExportFormat() {
        super();
    }

    @Override
    public final void setup(Context context, CmdTypeEnum cmd) {
        this.cmdType = cmd;
        this.context = context;
        // The default arm is listed first but only catches types without a case. Each case creates
        // a new sender, so a repeated setup call discards the old one.
        switch (cmdType) {
            default:
                break;
            case CmdTypeSendScreenConfig:
                //设置显示屏配置
                sendProcess = new SendScreenConfigCmd();
                break;
            // This type and CmdTypeFormatFlash get different senders but share command code 0x04
            // in getCommandCode.
            case CmdTypeDeliveFileDataFormat:
                sendProcess = new SendDataLengthCmd();
                break;
            case CmdTypeFormatFlash:
                //格式化Flash
                sendProcess = new SendLineDataCmd();
                break;
            case CmdTypeDeliveFileDataHead:
                //传送文件数据的类型和长度
                sendProcess = new SendFileHeadCmd();
                break;
            case CmdTypeDeliveFileData:
                //传输文件数据
                sendProcess = new SendDataPackets();
                break;
            case CmdTypeForceOpen:
                //强制打开
                sendProcess = new SendControlCodeOne();
                break;
            case CmdTypeForceClose:
                //强制关闭
                sendProcess = new SendControlCodeTwo();
                break;
            case CmdTypeSystemReset:
                //系统重启
                sendProcess = new SendBaseCommand();
                break;
            case CmdTypeSendProgramData:
                //设置节目数据
                sendProcess = new SendLineDataChunks();
                break;
            case CmdTypeAdjustTime:
                //同步时间
                sendProcess = new SyncTimeCmd();
                break;
            case CmdTypeAdjustLight:
                //校正亮度
                sendProcess = new SendBrightnessCmd();
                break;
            case CmdTypeSwitchUpdate:
                sendProcess = new SendNoReplyCommand();
                break;
            case CmdTypeSendQuery:
                //发送查询指令
                sendProcess = new VerifyScreenVersion();
                break;
            case CmdTypeQueryId:
                //获得屏体ID
                sendProcess = new SendDeviceIdQuery();
                break;
            case CmdTypeGetScreenParm:
                //获取屏体参数
                sendProcess = new SendDeviceInfoQuery();
                break;
            case CmdTypeSSIDPasswd:
                //设置WiFi名称和密码
                sendProcess = new SendSsidPasswordCmd();
                break;
            case CmdTypeTimeOpenClose:
                //指定时间开关机
                sendProcess = new SendOnOffTimesCmd();
                break;
        }
    }

    /**
     * The field has no initial value. Until this is called, encodeLine, encodeScreenConfig,
     * encodeText, getBrightnessBytes, getOnOffTimeBytes and getFileDataBytes throw
     * NullPointerException.
     */
    public final void setConfig(LedConfigLoader config) {
        this.config = config;
    }

    /**
     * 编码节目到byte[]
     */
    @Override
    public byte[] encodeLine(STRU_LINE stru_line, List<LineElement> lineElementList) {
        // Returns null when the line is empty or not shown; config must be set first. Otherwise
        // the result is a 180-byte ScreenPacket header, then each element's bytes in list order,
        // then an optional border block (4 bytes of width and height, then the packed bitmap).
        byte[] bytes = null;
        // Read before the empty check, so even an empty line needs config set.
        STRU_SCREEN currentScreen = config.currentState.currentScreen;
        if (stru_line.isEmpty()) return null;
        if (stru_line.bShow) {

            ScreenPacket screenPacket = new ScreenPacket(this);
            screenPacket.specialTimes = (byte) stru_line.nSpiecialTimes;
            screenPacket.lineTotal = (byte) lineElementList.size();
            // headerFlags and reserved are ints, so 0xFFFF serializes as FF FF 00 00. lineCount -1
            // as a short serializes as FF FF.
            screenPacket.headerFlags = 0xFFFF;
            screenPacket.reserved = 0xFFFF;
            screenPacket.lineCount = (short) (-1);
            // When nClass is 0xC0 the header stay time keeps its zero default.
            if (stru_line.nClass != 0xC0)
                screenPacket.stayTime = (short) stru_line.nSpiecialStayTime;
            // nBorder 1 puts the border settings in the packet header, and nBorder 2 puts them on
            // each non-clock line entry below. nBorder 0 sets no border fields.
            if (stru_line.nBorder == 1) {//边框
                screenPacket.borderCode = (short) LedConfigLoader.buildBorderCode(currentScreen, stru_line);
                // A random border stores the raw nBorderSpeed index, while a fixed one looks that
                // index up in the border's speed table.
                if (stru_line.bBorderRandom) {
                    screenPacket.borderSpeedRandom = (short) stru_line.nBorderSpeed;
                } else {
                    // Table speed divided by the card's speedLevel, e.g. 200 with speedLevel 2
                    // gives 100.
                    screenPacket.borderSpeedB = (short) (((Integer) stru_line.border.speedList.get(stru_line.nBorderSpeed)).intValue() / currentScreen.controller.speedLevel);
                }
                screenPacket.borderStayB = (short) stru_line.nBorderStayTime;
            }

            // Elements are encoded before any offset is assigned, so each length is known when the
            // offsets are summed below.
            List<byte[]> realByteList = new ArrayList<byte[]>();
            int totalLength = 0;
            for (int i = 0; i < lineElementList.size(); i++) {
                LineElement lineElement = lineElementList.get(i);
                byte[] eTemp = lineElement.toBytes(currentScreen.bDAPolar);
                realByteList.add(eTemp);
            }

            // i moves with j, so it indexes lines and realByteList alike. lines has two slots, so
            // a third element throws ArrayIndexOutOfBoundsException.
            int i = 0;
            for (int j = 0; j < lineElementList.size(); j++) {
                LineElement lineElement = lineElementList.get(j);
                screenPacket.lines[i].left = (short) lineElement.getStartX();
                // Vertical values are scaled by nColor + 1, and endX and endY act as sizes. For
                // example, startX 0 and endX 64 give right 63, and startY 8 and endY 16 with
                // nColor 1 give top 16 and bottom (8 + 16) × 2 − 1 = 47.
                screenPacket.lines[i].top = (short) (lineElement.getStartY() * (currentScreen.nColor + 1));
                screenPacket.lines[i].right = (short) (lineElement.getStartX() + lineElement.getEndX() - 1);
                screenPacket.lines[i].bottom = (short) ((lineElement.getStartY() + lineElement.getEndY()) * (currentScreen.nColor + 1) - 1);

                // Offsets count from the packet start, past the 180-byte header, so elements of
                // 100 and 50 bytes get 180 and 280.
                screenPacket.lines[i].dataOffset = 180 + totalLength;
                totalLength += realByteList.get(i).length;

                // nClock 0 sends every element through the effect branch. nClock 1 makes element 0
                // the clock and nClock 2 makes element 1 the clock, and the clock element takes
                // the else branch.
                if ((stru_line.nClock == 0) || (stru_line.nClock == 1 && i == 1) || (stru_line.nClock == 2 && i == 0)) { //时间不在里面
                    if (stru_line.effect.name.equalsIgnoreCase("Random")) {
                        // Stay time fills the high byte and the speed index the low byte, e.g.
                        // stay 3 and speed 5 give 0x0305, which is 773.
                        screenPacket.lines[i].randomSpeed = (short) ((stru_line.nSpiecialStayTime & 0xFF) << 8 | (stru_line.nSpiecialSpeed & 0xFF));
                    } else {
                        screenPacket.lines[i].speed = (short) (((Integer) stru_line.effect.speedList.get(stru_line.nSpiecialSpeed)).intValue() / currentScreen.controller.speedLevel);
                    }
                    screenPacket.lines[i].effectCode = (short) config.getScreenLineCode(currentScreen.screenId, stru_line.effect.id);
                    // E.g. nSpiecialStayTime 3 with speedLevel 2 gives 1500. Products above 32767
                    // wrap when cast to short.
                    screenPacket.lines[i].stayTime = (short) (stru_line.nSpiecialStayTime * 1000 / currentScreen.controller.speedLevel);
                    if (stru_line.nBorder == 2) {//边框
                        // Each non-clock entry gets the border code, speed and stay time that the
                        // header receives in the nBorder 1 case.
                        screenPacket.lines[i].borderWord = (short) LedConfigLoader.buildBorderCode(currentScreen, stru_line);
                        if (stru_line.bBorderRandom) {
                            screenPacket.lines[i].borderRandomSpeed = (short) stru_line.nBorderSpeed;
                        } else {
                            screenPacket.lines[i].borderSpeed = (short) (((Integer) stru_line.border.speedList.get(stru_line.nBorderSpeed)).intValue() / currentScreen.controller.speedLevel);
                        }
                        screenPacket.lines[i].borderStayTime = (short) stru_line.nBorderStayTime;
                    }
                    //设置特技效果
                    if (stru_line.background != null) {
                        // The background id is looked up in modelData.itemMap, and that result
                        // keys qrByName, whose value becomes the entry's index.
                        screenPacket.lines[i].backgroundIndex = ((Integer) config.currentState.currentScreen.controller.qrByName.get(config.modelData.itemMap.get(stru_line.background.id))).shortValue();
                        // A random background keeps the raw nBackGroundShowSpeed index, while a
                        // fixed one divides its table speed by speedLevel.
                        if (stru_line.background.name.equalsIgnoreCase("Random")) {
                            screenPacket.lines[i].backgroundRandomSpeed = (short) stru_line.nBackGroundShowSpeed;
                        } else {
                            screenPacket.lines[i].backgroundSpeed = (short) (((Integer) stru_line.background.speedList.get(stru_line.nBackGroundShowSpeed)).intValue() / currentScreen.controller.speedLevel);
                        }
                    }
                } else {//有时间的，就设置时钟
                    // Takes the first key the textByName map yields, so with several entries the
                    // choice depends on the map's iteration order.
                    int clockKey = (Integer) currentScreen.controller.textByName.keySet().iterator().next();
                    int clk = (Integer) currentScreen.controller.textByName.get(clockKey);
                    // A clock entry ignores the line's effect and background settings. Its effect
                    // code is the textByName value of the chosen key.
                    screenPacket.lines[i].effectCode = (short) clk;
                    // The same key selects the ClockSetting whose speed table supplies the speed
                    // below.
                    ClockSetting clockSetting = config.modelData.getScreen(clockKey);
                    // mapType is 1-based. It picks an entry of speedMap, and that entry
                    // indexes speedList.
                    screenPacket.lines[i].speed = (short) (((Integer) clockSetting.speedList.get(clockSetting.speedMap.get(clockSetting.mapType - 1))).intValue() / currentScreen.controller.speedLevel);
                    // Uses the same stay-time formula as non-clock entries.
                    screenPacket.lines[i].stayTime = (short) (stru_line.nSpiecialStayTime * 1000 / currentScreen.controller.speedLevel);
                }

                i++;
            }

            byte[] borderBytes = null;
            // Only a border of type 2 carries image data. The nBorder test comes first, so border
            // is not read when nBorder is 0.
            if (stru_line.nBorder != 0 && stru_line.border.type == 2) {
                borderBytes = LedBitmapUtils.packBitmapBits(currentScreen.module.baseColors,
                        currentScreen.module.baseColors.length, currentScreen.bDAPolar, stru_line.border.image);
                if (stru_line.nBorder == 1) {
                    // The image follows all element data, so its offset is 180 plus their total
                    // length.
                    screenPacket.borderDataOffset = 180 + totalLength;
                } else if (stru_line.nBorder == 2) {
                    // With nBorder 2 the offset goes to one entry: lines[1] when nClock is 1,
                    // where element 0 is the clock, and lines[0] otherwise.
                    if (stru_line.nClock == 1) {
                        screenPacket.lines[1].borderDataOffset = 180 + totalLength;
                    } else {
                        screenPacket.lines[0].borderDataOffset = 180 + totalLength;
                    }
                }
            }

            // For example, 150 bytes of elements and a 40-byte border image give 180 + 150 + 4 +
            // 40 = 374 bytes. An empty image adds nothing, not even the 4 size bytes.
            byte[] dataBytes = new byte[180 + totalLength + ((borderBytes != null && borderBytes.length > 0) ? 4 + borderBytes.length : 0)];

            // Serialized only after every field is set, including the offsets above, because
            // toBytes reads the fields at call time.
            byte[] bytesTempData = screenPacket.toBytes();

            System.arraycopy(bytesTempData, 0, dataBytes, 0, 180);
            // From here totalLength serves as the write cursor rather than the data size.
            totalLength = 180;

            // Drains the list from the front, so element bytes land in list order right after the
            // header.
            while (!realByteList.isEmpty()) {
                byte[] bytesT = realByteList.get(0);
                System.arraycopy(bytesT, 0, dataBytes, totalLength, bytesT.length);
                totalLength += bytesT.length;
                realByteList.remove(0);
            }

            if (borderBytes != null && borderBytes.length > 0) {
                // Width and scaled height are 16-bit, low byte first. Height is multiplied by
                // colorCount, e.g. 4 × 16 = 64.
                dataBytes[totalLength++] = (byte) (stru_line.border.imgWidth & 0xff);
                dataBytes[totalLength++] = (byte) (stru_line.border.imgWidth >> 8 & 0xff);
                dataBytes[totalLength++] = (byte) ((stru_line.border.imgHeight * currentScreen.module.colorCount) & 0xff);
                dataBytes[totalLength++] = (byte) ((stru_line.border.imgHeight * currentScreen.module.colorCount) >> 8 & 0xff);
                System.arraycopy(borderBytes, 0, dataBytes, totalLength, borderBytes.length);
                totalLength += borderBytes.length;
            }
            bytes = dataBytes;
        }
        return bytes;
    }

    @Override
    public byte[] encodeScreenConfig(String screenId) {
        // ScreenConfig.toBytes must yield at least 66 bytes for the copy at the end.
        byte[] bytes = new byte[66];
        ScreenConfig conf = new ScreenConfig(this);
        // The screen is looked up by id in the loaded screen list, not taken from currentState.
        STRU_SCREEN sd = config.screenData.screens.findScreen(screenId);
        // The tag is the first 8 bytes of hardtype, hardver and hardsoftver joined as text. Fewer
        // than 8 bytes throws IndexOutOfBoundsException.
        System.arraycopy((String.valueOf(sd.controller.fileName) + sd.controller.colorText + sd.controller.colorName).getBytes(), 0, conf.identifier, 0, 8);
        // E.g. sizeY 16 × nLines 2 × colorCount 1 gives height 32.
        conf.word10 = (short) (sd.module.sizeY * sd.nLines * sd.module.colorCount);
        // Width in dots, e.g. sizeX 32 × nUnitPerLine 4 gives 128.
        conf.word8 = (short) (sd.module.sizeX * sd.nUnitPerLine);
        // The module key must parse as a short, otherwise NumberFormatException is thrown.
        conf.word12 = Short.parseShort(sd.module.key);
        conf.byte14 = (byte) (sd.bVerticalPlace ? 1 : 0);
        conf.byte15 = (byte) sd.getPolarity();
        conf.byte16 = (byte) sd.controller.repeatCount;
        // Polarity flags are sent as 255 for true and 0 for false, while bVerticalPlace is sent as
        // 1 or 0.
        conf.byte18 = (byte) (sd.bOEPolar ? 255 : 0);
        conf.byte19 = (byte) (sd.bDAPolar ? 255 : 0);
        conf.byte20 = (byte) sd.module.sizeX;
        conf.byte21 = (byte) sd.spacedots;
        conf.byte22 = (byte) sd.module.scanConfig;
        conf.word24 = (short) sd.module.calWidthDots;
        conf.word26 = (short) sd.module.calHeightDots;

        // All five partitions get the same values: flags is nLight, and value is 0x80 when
        // bLightInvalid is set, else 0. getBrightnessBytes builds the same values from the current
        // screen.
        for (int i = 0; i < 5; i++) {
            conf.partitions[i].value = 0x00;
            conf.partitions[i].flags = (short) sd.nLight;
            if (sd.bLightInvalid) {
                conf.partitions[i].value |= 0x80;
            }
        }
        conf.word30 = (byte) -1;
        conf.word32 = (byte) -1;
        conf.word34 = (byte) -1;
        System.arraycopy(conf.toBytes(), 0, bytes, 0, 66);

        return bytes;
    }

    /**
     * 将每个节目的起始偏移编码到节目列表字节数组中
     */
    @Override
    public final byte[] encodeProgramList(List<byte[]> bytes) {
        // Two count bytes, low byte first, followed by one 4-byte start offset per program.
        int totalSize = bytes.size() * 4 + 2;
        byte[] totalByte = new byte[totalSize];
        totalByte[0] = (byte) (bytes.size() & 0xFF);
        totalByte[1] = (byte) ((bytes.size() >> 8) & 0xFF);
        // Offsets start past the table plus 4096 further bytes, then grow by each program's
        // length. Programs of 500, 300 and 200 bytes get 4110, 4610 and 4910, and an empty list
        // yields just two zero bytes.
        int iPos = 2 + bytes.size() * 4 + 4096;
        for (int i = 0; i < bytes.size(); i++) {
            System.arraycopy(LedBitmapUtils.intToBytes(iPos), 0, totalByte, 2 + i * 4, 4);
            iPos += bytes.get(i).length;
        }
        return totalByte;
    }

    @Override
    public final byte[] getQueryBytes() {
        // Fixed two-byte code that depends on neither config nor command type.
        byte[] queryCodeByte = {0x48, 0x57};
        return queryCodeByte;
    }

    @Override
    public final byte[] getBrightnessBytes() {
        PartitionEntry entry = new PartitionEntry(this);
        entry.value = 0;
        if (config.currentState.currentScreen.bLightInvalid)
            entry.value |= 0x80;
        entry.flags = (short) config.currentState.currentScreen.nLight;
        // Packs value as 4 bytes and flags as 2, low byte first. With bLightInvalid set and nLight
        // 10 the entry is 80 00 00 00 0A 00.
        byte[] bytes = {(byte) (entry.value & 0xFF), (byte) (entry.value >> 8 & 0xFF), (byte) (entry.value >> 16 & 0xFF), (byte) (entry.value >> 24 & 0xFF),
                (byte) (entry.flags & 0xFF), (byte) (entry.flags >> 8 & 0xFF)};
        byte[] bytess = new byte[30];
        // The 6-byte entry is repeated for five partitions at offsets 0, 6, 12, 18 and 24, filling
        // all 30 bytes.
        for (int i = 0; i < 5; i++)
            System.arraycopy(bytes, 0, bytess, i * 6, 6);
        return bytess;
    }

    @Override
    public final byte[] encodeText(String screenId) {
        // Returns only the first 36 of the 66 screen-config bytes. The screen lookup and any
        // exceptions are those of encodeScreenConfig.
        byte[] bytes = new byte[36];
        System.arraycopy(encodeScreenConfig(screenId), 0, bytes, 0, 36);
        return bytes;
    }

    @Override
    public final byte getCommandCode() {
        byte commandCode = 0;
        // Types without a case return 0. Several types share a code, e.g. SendProgramData and
        // DeliveFileData both give 0x05, so the code alone does not tell them apart.
        switch (cmdType) {
            default:
                break;
            case CmdTypeSystemReset:
                commandCode = 0x0a;
                break;
            case CmdTypeAdjustTime:
                commandCode = 0x07;
                break;
            case CmdTypeAdjustLight:
                commandCode = 0x08;
                break;
            case CmdTypeSendProgramData:
            case CmdTypeDeliveFileData:
                commandCode = 0x05;
                break;
            case CmdTypeSwitchUpdate:
                commandCode = 0x12;
                break;
            case CmdTypeDeliveFileDataHead:
            case CmdTypeSendScreenConfig:
                commandCode = 0x03;
                break;
            case CmdTypeFormatFlash:
            case CmdTypeDeliveFileDataFormat:
                commandCode = 0x04;
                break;
            case CmdTypeForceOpen:
            case CmdTypeForceClose:
                commandCode = 0x09;
                break;
            case CmdTypeSendQuery:
                commandCode = 0x01;
                break;
            case CmdTypeQueryId:
                commandCode = 0x11;
                break;
            case CmdTypeTimeOpenClose:
                commandCode = 0x10;
                break;
            case CmdTypeSSIDPasswd:
                commandCode = 0x14;
                break;
            case CmdTypeGetScreenParm:
                commandCode = 0x13;
                break;
        }
        return commandCode;
    }

    @Override
    public final byte[] getOnOffTimeBytes() {
        // Layout is start minute, start hour, stop minute and stop hour, each passed through
        // toBcd, then two 0xFF bytes.
        byte[] onOffTimeBytes = new byte[6];
        STRU_SCREEN sd = config.currentState.currentScreen;
        // An unset time writes 0xFF into both of its bytes. Minute and hour come from Calendar in
        // the default time zone.
        if (sd.timeStartTime != null) {
            Calendar ca = Calendar.getInstance();
            ca.setTime(sd.timeStartTime);
            onOffTimeBytes[0] = LedBitmapUtils.toBcd((byte) ca.get(Calendar.MINUTE));
            onOffTimeBytes[1] = LedBitmapUtils.toBcd((byte) ca.get(Calendar.HOUR_OF_DAY));
        } else {
            onOffTimeBytes[1] = onOffTimeBytes[0] = (byte) 0xff;
        }
        if (sd.timeStopTime != null) {
            Calendar ca = Calendar.getInstance();
            ca.setTime(sd.timeStopTime);
            onOffTimeBytes[2] = LedBitmapUtils.toBcd((byte) ca.get(Calendar.MINUTE));
            onOffTimeBytes[3] = LedBitmapUtils.toBcd((byte) ca.get(Calendar.HOUR_OF_DAY));
        } else {
            onOffTimeBytes[3] = onOffTimeBytes[2] = (byte) 0xff;
        }
        onOffTimeBytes[4] = (byte) 0xff;
        onOffTimeBytes[5] = (byte) 0xff;
        return onOffTimeBytes;
    }

    @Override
    public final byte[] getFileDataBytes() {
        // Layout is SSID byte length, password byte length, SSID bytes, then password bytes, so a
        // 3-byte SSID and an 8-byte password give 13 bytes. getBytes uses the platform default
        // charset, so the lengths count encoded bytes, not characters.
        byte[] fileDataBytes = new byte[2 + config.currentState.currentScreen.cSsidSSID.getBytes().length +
                config.currentState.currentScreen.cSsidPasswd.getBytes().length];
        // A length over 255 wraps in its one-byte prefix, while the full text is still copied.
        fileDataBytes[0] = (byte) config.currentState.currentScreen.cSsidSSID.getBytes().length;
        fileDataBytes[1] = (byte) config.currentState.currentScreen.cSsidPasswd.getBytes().length;
        System.arraycopy(config.currentState.currentScreen.cSsidSSID.getBytes(), 0, fileDataBytes, 2, config.currentState.currentScreen.cSsidSSID.getBytes().length);
        System.arraycopy(config.currentState.currentScreen.cSsidPasswd.getBytes(), 0, fileDataBytes, 2 + config.currentState.currentScreen.cSsidSSID.getBytes().length, config.currentState.currentScreen.cSsidPasswd.getBytes().length);
        return fileDataBytes;
    }
}
