package com.hw.hwapp.hwled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * One program line: text, font, effect, clock, border and background. effect, border and
 * background belong to the loaded configuration, so they are saved as their ids and found again
 * through the loader given to setConfig when read back; an id the configuration no longer holds
 * reads back as null. Colours (nColor, nClock*Color) are ARGB values of module.colors.
 */
public final class STRU_LINE implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private static LedConfigLoader config;

    public int nClass;
    public transient ClockSetting effect;
    public String strFontName;
    public int nFontSize;
    public int nClock;
    public int nBorder;
    public int nSpiecialSpeed;
    public int nSpiecialTimes;
    public int nSpiecialStayTime;
    public transient BorderGraphic border;
    public int nBorderColor;
    public Date timeBase;
    public String strContent;
    public int nBorderMotion;
    public boolean bBorderFlick;
    public boolean bBorderRandom;
    public String cName;
    public boolean bShow;
    public boolean bBold;
    public boolean bItalic;
    public boolean bUnderLine;
    public int nParaAlign;
    public int nYOffset;
    public int nColor;
    public boolean bIsFillPath;
    public boolean bIsHollow;
    /**
     * null for no background.
     */
    public transient BackgroundGraphic background;
    public int nBackGroundShowSpeed;
    public int nBackGroundShowWay;
    public int nBorderSpeed;
    public int nBorderStayTime;
    public int nClockSubLine;
    public int nClockFontSize;
    public String strClockFontName;
    public int nClockDateColor;
    public int nClockWeekColor;
    public int nClockTimeColor;
    public int nClockDateType;
    public int nClockWeekType;
    public int nClockTimeType;
    public boolean bClockSubDate;
    public boolean bClockSubWeek;
    public boolean bClockSubTime;

    /**
     * A new line is shown.
     */
    public STRU_LINE()
    {
        strFontName = "";
        strContent = "";
        cName = "";
        bShow = true;
        strClockFontName = "";
    }

    public static void setConfig(LedConfigLoader loader)
    {
        config = loader;
    }

    /**
     * A copy that can be edited on its own; effect, border and background stay shared.
     */
    public STRU_LINE copy()
    {
        try
        {
            return (STRU_LINE) super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * A line with blank content is not sent.
     */
    public boolean isEmpty()
    {
        return strContent.trim().length() == 0;
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
        out.writeObject(effect == null ? null : effect.id);
        out.writeObject(border == null ? null : border.id);
        out.writeObject(background == null ? null : background.id);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        String id = (String) in.readObject();
        effect = config.modelData.screenMap.containsKey(id) ? config.modelData.getScreen(config.modelData.screenMap.get(id)) : null;
        id = (String) in.readObject();
        border = config.modelData.effectMap.containsKey(id) ? config.modelData.getEffect(config.modelData.effectMap.get(id)) : null;
        id = (String) in.readObject();
        background = config.modelData.itemMap.containsKey(id) ? config.modelData.getItem(config.modelData.itemMap.get(id)) : null;
    }
}
