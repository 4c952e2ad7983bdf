package com.hw.hwapp.hwled.exportFormat;

import com.hw.hwapp.hwled.STRU_SCREEN;

final public class ScreenConfigFormat extends BaseExportFormat
{
    @Override
    public final byte[] encodeScreenConfig(String screenId)
    {
        /* 266 bytes */
        byte[] configData = new byte[266];
        ConfigBlock cfg = new ConfigBlock(this);
        STRU_SCREEN screenConfig = this.config.screenData.screens.findScreen(screenId);

        // The first 8 bytes of hardtype, hardver and hardsoftver joined become the header. If the
        // string encodes to fewer than 8 bytes (platform default charset), arraycopy throws. Any
        // bytes after the eighth are dropped.
        String identifier = String.valueOf(screenConfig.controller.fileName) + screenConfig.controller.colorText + screenConfig.controller.colorName;
        System.arraycopy(identifier.getBytes(), 0, cfg.header, 0, 8);

        // Narrowed to 16 bits. For example, sizeY 16, nLines 2 and colorCount 1 give 32.
        // Products above 32767 wrap.
        cfg.dataLength = (short) (screenConfig.module.sizeY * screenConfig.nLines * screenConfig.module.colorCount);
        // Example: sizeX 32 with 4 units per line gives 128.
        cfg.pixelWidth = (short) (screenConfig.module.sizeX * screenConfig.nUnitPerLine);
        cfg.lineCount = (byte) Short.parseShort(screenConfig.module.key);
        cfg.scanMode = 0;
        cfg.scanRate = (byte) screenConfig.module.scanConfig;
        // A true polarity is sent as 0xff and false as 0.
        cfg.oePolarity = (byte) (screenConfig.bOEPolar ? 0xff : 0);
        cfg.daPolarity = (byte) (screenConfig.bDAPolar ? 0xff : 0);
        cfg.unitWidth = (byte) screenConfig.module.sizeX;
        cfg.grayLevel = (byte) screenConfig.controller.repeatCount;
        cfg.dataOrder = (byte) screenConfig.module.dataFlow;
        cfg.openTime = (byte) screenConfig.module.dataConfig;
        cfg.closeTime = (byte) screenConfig.module.configHeight;

        // All five light entries get the same nLight in flags, with value 0.
        cfg.lightLines[0].value = 0;
        cfg.lightLines[0].flags = (short) screenConfig.nLight;
        cfg.lightLines[1].value = 0;
        cfg.lightLines[1].flags = (short) screenConfig.nLight;
        cfg.lightLines[2].value = 0;
        cfg.lightLines[2].flags = (short) screenConfig.nLight;
        cfg.lightLines[3].value = 0;
        cfg.lightLines[3].flags = (short) screenConfig.nLight;
        cfg.lightLines[4].value = 0;
        cfg.lightLines[4].flags = (short) screenConfig.nLight;

        // -1 is serialized as 0xFF 0xFF.
        cfg.clockDivider = -1;
        cfg.latchDelay = -1;
        cfg.blankDelay = -1;

        // Both this buffer and toBytes() are 266 bytes, so the two sizes must stay equal.
        System.arraycopy(cfg.toBytes(), 0, configData, 0, 266);
        return configData;
    }
}
