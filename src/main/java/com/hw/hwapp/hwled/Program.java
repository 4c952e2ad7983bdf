/*
 * Models one program as public fields: text and style settings, many flags, and for each kind of
 * content a pair of lookup maps and a list of Integer positions. The getters treat screenOrder and
 * areaIdList as indexes into lists on app.modelData, so their results follow the loader's current
 * model data rather than copies held here. Every field the constructor sets starts empty, zero or
 * false, and four empty layer lists of ItemElement are added.
 */
package com.hw.hwapp.hwled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Program {
/**
 * 节目数据模型
 */
    public String name;
    public int kind;
    public String remark;

    public String fontName;
    public String effectName;
    public String fileName;
    public String groupName;
    public String hint;
    public String imagePath;
    public List<String> itemIds;
    public String colorName;
    public String colorText;
    public int memoryOn;
    public int maxDots;
    public int maxWidthDots;
    public float twoRatio;
    public float sevenRatio;
    public float colorRatio;
    public boolean loop;
    public int repeatCount;
    public boolean visible;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean shadow;
    public boolean outline;
    public boolean flipHorizontal;
    public boolean flipVertical;
    public boolean locked;
    public boolean hidden;
    public boolean enabled;
    public boolean selected;
    public boolean dirty;
    public boolean rotated;
    public boolean inverted;
    public boolean mirrored;
    public boolean transparent;
    /**
     * A raw Map with no key or value types, like most maps here, so each lookup result needs a
     * cast.
     */
    public Map screenById;
    public List<Integer> screenList;
    public Map screenByName;
    public Map screenNameIndex;
    public List<Integer> screenRefs;

    public Map fontById;
    public Map fontByName;
    public List<Integer> fontList;

    public Map colorById;

    public Map<Integer, Integer> borderById;
    /**
     * Positions into app.modelData.screenList, in display order; getScreenNames and getScreenAt
     * both read it.
     */
    public List<Integer> screenOrder;

    public Map areaById;
    public Map areaByName;
    public List<Integer> areaList;

    public Map timeById;
    public Map timeByName;
    public List<Integer> timeList;

    public Map effectById;
    public Map effectByName;
    public List<Integer> effectList;

    public Map imageById;
    public Map imageByName;
    public List<Integer> imageList;

    public Map textById;
    public Map textByName;
    public List<Integer> textList;

    public Map clockById;
    public Map clockByName;
    public List<Integer> clockList;

    public Map weatherById;
    public Map weatherByName;
    public List<Integer> weatherList;

    public Map animById;
    public Map animByName;
    public List<Integer> animList;

    public Map lineById;
    public Map lineByName;
    public List<Integer> lineList;

    public Map frameById;
    public Map frameByName;
    public List<Integer> frameList;

    public Map tableById;
    public Map tableByName;
    public List<Integer> tableList;

    public Map barcodeById;
    public Map barcodeByName;
    public List<Integer> barcodeList;

    public Map qrById;
    public Map qrByName;
    /**
     * Positions into app.modelData.itemList; getAreaNames and getAreaAt resolve them to
     * BackgroundGraphic entries.
     */
    public List<Integer> areaIdList;

    public Map dateById;
    public Map<Integer, Integer> dateByName;
    public List<Integer> dateList;

    public Map bannerById;
    public List bannerList;

    public List sequenceList;

    public List groupList;
    public Map<String, Integer> groupById;
    public List groupRefs;
    public Map<String, Integer> groupByName;
    public String version;
    public int versionCode;
    public String savedTime;
    public int lineCount;
    public int columns;
    public int rows;
    public String deviceName;
    public String deviceModel;
    public String firmware;
    public int brightness;
    public int speedLevel;
    public String startTime;
    public String endTime;
    public String note;
    /**
     * The outer list holds one inner list of ItemElement per layer.
     */
    public List<List<ItemElement>> layerLists;

    public Program(LedConfigLoader app) {
        this.app = app;
        name = "";
        kind = 0;
        remark = "";
        fontName = "";
        effectName = "";
        fileName = "";
        groupName = "";
        hint = "";
        imagePath = "";
        itemIds = new ArrayList();
        colorName = "";
        colorText = "";
        memoryOn = 0;
        maxDots = 0;
        maxWidthDots = 0;
        twoRatio = 0.0f;
        sevenRatio = 0.0f;
        colorRatio = 0.0f;
        loop = false;
        repeatCount = 0;
        visible = false;
        bold = false;
        italic = false;
        underline = false;
        shadow = false;
        outline = false;
        flipHorizontal = false;
        flipVertical = false;
        locked = false;
        hidden = false;
        enabled = false;
        selected = false;
        dirty = false;
        rotated = false;
        inverted = false;
        mirrored = false;
        transparent = false;
        screenById = new HashMap();
        screenList = new ArrayList();
        screenByName = new HashMap();
        screenNameIndex = new HashMap();
        screenRefs = new ArrayList();
        fontById = new HashMap();
        fontByName = new HashMap();
        fontList = new ArrayList();
        colorById = new HashMap();
        borderById = new HashMap();
        screenOrder = new ArrayList();
        areaById = new HashMap();
        areaByName = new HashMap();
        areaList = new ArrayList();
        timeById = new HashMap();
        timeByName = new HashMap();
        timeList = new ArrayList();
        effectById = new HashMap();
        effectByName = new HashMap();
        effectList = new ArrayList();
        imageById = new HashMap();
        imageByName = new HashMap();
        imageList = new ArrayList();
        textById = new HashMap();
        textByName = new HashMap();
        textList = new ArrayList();
        clockById = new HashMap();
        clockByName = new HashMap();
        clockList = new ArrayList();
        weatherById = new HashMap();
        weatherByName = new HashMap();
        weatherList = new ArrayList();
        animById = new HashMap();
        animByName = new HashMap();
        animList = new ArrayList();
        lineById = new HashMap();
        lineByName = new HashMap();
        lineList = new ArrayList();
        frameById = new HashMap();
        frameByName = new HashMap();
        frameList = new ArrayList();
        tableById = new HashMap();
        tableByName = new HashMap();
        tableList = new ArrayList();
        barcodeById = new HashMap();
        barcodeByName = new HashMap();
        barcodeList = new ArrayList();
        qrById = new HashMap();
        qrByName = new HashMap();
        areaIdList = new ArrayList();
        dateById = new HashMap();
        dateByName = new HashMap();
        dateList = new ArrayList();
        bannerById = new HashMap();
        bannerList = new ArrayList();
        sequenceList = new ArrayList();
        groupList = new ArrayList();
        groupById = new HashMap();
        groupRefs = new ArrayList();
        groupByName = new HashMap();
        version = "";
        versionCode = 0;
        savedTime = "";
        lineCount = 0;
        columns = 0;
        rows = 0;
        deviceName = "";
        deviceModel = "";
        firmware = "";
        brightness = 0;
        speedLevel = 0;
        startTime = "";
        endTime = "";
        note = "";
        layerLists = new ArrayList();
        // Exactly four layers are made, so getLayerNames accepts 0 to 3, and 4 throws
        // IndexOutOfBoundsException.
        for(int i = 0; i < 4; i++)
            layerLists.add(new ArrayList());

    }

    /**
     * Builds a new list of ClockSetting names in screenOrder order; for example, screenOrder [2,
     * 0] yields the names of screenList entries 2 and then 0. A position past the end of
     * screenList throws IndexOutOfBoundsException.
     */
    public List<String> getScreenNames()
    {
        List list = new ArrayList();
        for(int i = 0; i < screenOrder.size(); i++)
            list.add(((ClockSetting)app.modelData.screenList.get(((Integer)screenOrder.get(i)).intValue())).name);

        return list;
    }

    /**
     * Returns the name of each ItemElement in layer i, in list order; an empty layer gives an
     * empty list.
     */
    public List getLayerNames(int i)
    {
        List list = new ArrayList();
        for(int j = 0; j < ((List)layerLists.get(i)).size(); j++)
            list.add(((ItemElement)((List)layerLists.get(i)).get(j)).name);

        return list;
    }

    /**
     * Resolves the i-th entry of screenOrder, not the i-th entry of screenList, so it matches
     * position i of getScreenNames.
     */
    public ClockSetting getScreenAt(int i)
    {
        return (ClockSetting)app.modelData.screenList.get(((Integer)screenOrder.get(i)).intValue());
    }

    /**
     * The result is one entry longer than areaIdList, because a localized ItemNone string is
     * placed first.
     */
    public List getAreaNames()
    {
        List list = new ArrayList();
        // Because this entry comes first, position k in the result matches getAreaAt(k - 1); with
        // areaIdList [5, 1], position 2 holds the name of itemList entry 1.
        list.add(app.resources.getString(R.string.ItemNone));
        for(int i = 0; i < areaIdList.size(); i++)
            list.add(((BackgroundGraphic)app.modelData.itemList.get(((Integer)areaIdList.get(i)).intValue())).name);

        return list;
    }

    /**
     * Takes a position in areaIdList with no offset for the none entry, so i must be from 0 to
     * areaIdList.size() - 1.
     */
    public BackgroundGraphic getAreaAt(int i)
    {
        return (BackgroundGraphic)app.modelData.itemList.get(((Integer)areaIdList.get(i)).intValue());
    }

    /**
     * label, exporter and exportParams are not set by the constructor, so they stay null until
     * assigned.
     */
    public String label;
    /**
     * Supplies modelData and resources to every getter; it is fixed at construction.
     */
    final LedConfigLoader app;
    public ExportTask exporter;
    public Map exportParams;
}
