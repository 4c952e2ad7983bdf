package com.hw.hwapp.hwled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * One screen: its size, polarities, timer and the controller and module it uses. controller and
 * module belong to the loaded configuration, so they are saved as their ids (controller name,
 * module key) and found again through the loader given to setConfig when read back; an id the
 * configuration no longer holds reads back as null.
 */
public final class STRU_SCREEN implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private static LedConfigLoader config;

    public String screenId;
    public String sort;
    public String kind;
    public String type;
    public String strScreenName;
    public String strScreenDescription;
    /** a new screen is one module wide and one module high, as a module pick sets it */
    public int nUnitPerLine = 1;
    public int nLines = 1;
    public int widthdots;
    public int heightdots;
    public int spacedots;
    public int widthsize;
    public int heightsize;
    public int thicksize;
    public int weight;
    public int power;
    public String name;
    public boolean bDAPolar;
    public boolean bOEPolar;
    public transient ItemElement module;
    /**
     * 0-based colour bucket: module.colorCount - 1.
     */
    public int nColor;
    public transient Program controller;
    /**
     * 0-100
     */
    public int nLight;
    public boolean bVerticalPlace;
    /**
     * Position in controller.groupRefs (dutyratio).
     */
    public int nDutyRadio;
    /**
     * Position in controller.groupList (frequency).
     */
    public int nClockFeq;
    public String strFontNameDefault;
    public int nFontSizeDefault;
    public boolean bLightInvalid;
    public boolean bInterfaceEth;
    public String strComm;
    public String commSettings;
    public int nDelayMinute;
    public int nDelayScecond;
    public Date timeStartTime;
    public Date timeStopTime;
    public String cSsidSSID;
    public String cSsidPasswd;

    public STRU_SCREEN()
    {
        screenId = "";
        sort = "";
        kind = "";
        type = "";
        strScreenName = "";
        strScreenDescription = "";
        name = "";
        strFontNameDefault = "";
        strComm = "";
        commSettings = "";
        cSsidSSID = "";
        cSsidPasswd = "";
    }

    public static void setConfig(LedConfigLoader loader)
    {
        config = loader;
    }

    /**
     * A copy that can be edited on its own; controller and module stay shared.
     */
    public STRU_SCREEN copy()
    {
        try
        {
            return (STRU_SCREEN) super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * The controller's code for a line effect (a ClockSetting id): the FEsubtitle number of its
     * screenList position.
     */
    public short getLineCode(String effectId)
    {
        return controller.borderById.get(config.modelData.screenMap.get(effectId)).shortValue();
    }

    /**
     * The controller's code for a border (a BorderGraphic id): the bordeffects number of its
     * effectList position.
     */
    public int getBorderIndex(String borderId)
    {
        return controller.dateByName.get(config.modelData.effectMap.get(borderId));
    }

    /**
     * Byte 15 of the screen record, the inverse of importScreenFromBytes: the dutyratio value in the
     * high nibble and the frequency value in the low nibble; without pairs, nDutyRadio 1 or 2 gives
     * 0x40 or 0x80 and nClockFeq is the raw nibble.
     */
    public int getPolarity()
    {
        int duty;
        if(!controller.groupRefs.isEmpty())
            duty = (controller.groupByName.get(controller.groupRefs.get(nDutyRadio)) & 0x0f) << 4;
        else if(nDutyRadio == 1)
            duty = 0x40;
        else if(nDutyRadio == 2)
            duty = 0x80;
        else
            duty = 0;
        int feq;
        if(!controller.groupList.isEmpty())
            feq = controller.groupById.get(controller.groupList.get(nClockFeq)) & 0x0f;
        else
            feq = nClockFeq & 0x0f;
        return duty | feq;
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
        out.writeObject(controller == null ? null : controller.name);
        out.writeObject(module == null ? null : module.key);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        controller = config.modelData.findProgram((String) in.readObject());
        module = config.modelData.findArea((String) in.readObject());
    }
}
