package com.hw.hwapp.hwled;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Program data model. After construction no string is null and no list or map is null: strings are
 * "", collections are empty, numbers are zero and flags are false.
 */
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
    public int width;
    public int height;
    public int speed;
    public float scale;
    public float offsetX;
    public float offsetY;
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
    public Map<Integer, Integer> screenById;
    public List<Integer> screenList;
    public Map<String, Integer> screenByName;
    public Map<Integer, Integer> screenNameIndex;
    public List<Integer> screenRefs;

    public Map<String, Integer> fontById;
    public Map<Integer, Integer> fontByName;
    public List<Integer> fontList;

    public Map<String, Integer> colorById;

    public Map<Integer, Integer> borderById;
    public List<Integer> screenOrder;

    public Map<String, Integer> areaById;
    public Map<Integer, Integer> areaByName;
    public List<Integer> areaList;

    public Map<String, Integer> timeById;
    public Map<Integer, Integer> timeByName;
    public List<Integer> timeList;

    public Map<String, Integer> effectById;
    public Map<Integer, Integer> effectByName;
    public List<Integer> effectList;

    public Map<String, Integer> imageById;
    public Map<Integer, Integer> imageByName;
    public List<Integer> imageList;

    public Map<String, Integer> textById;
    public Map<Integer, Integer> textByName;
    public List<Integer> textList;

    public Map<String, Integer> clockById;
    public Map<Integer, Integer> clockByName;
    public List<Integer> clockList;

    public Map<String, Integer> weatherById;
    public Map<Integer, Integer> weatherByName;
    public List<Integer> weatherList;

    public Map<String, Integer> animById;
    public Map<Integer, Integer> animByName;
    public List<Integer> animList;

    public Map<String, Integer> lineById;
    public Map<Integer, Integer> lineByName;
    public List<Integer> lineList;

    public Map<String, Integer> frameById;
    public Map<Integer, Integer> frameByName;
    public List<Integer> frameList;

    public Map<String, Integer> tableById;
    public Map<Integer, Integer> tableByName;
    public List<Integer> tableList;

    public Map<String, Integer> barcodeById;
    public Map<Integer, Integer> barcodeByName;
    public List<Integer> barcodeList;

    public Map<String, Integer> qrById;
    public Map<Integer, Integer> qrByName;
    public List<Integer> areaIdList;

    public Map<String, Integer> dateById;
    public Map<Integer, Integer> dateByName;
    public List<Integer> dateList;

    public Map<String, Integer> bannerById;
    public List<String> bannerList;

    public List<String> sequenceList;

    public List<String> groupList;
    public Map<String, Integer> groupById;
    public List<String> groupRefs;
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
    public List<List<ItemElement>> layerLists;

    /**
     * Keeps app so lookups can index into the shared app.modelData lists instead of holding copies
     * of screens or items.
     */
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
        width = 0;
        height = 0;
        speed = 0;
        scale = 0.0f;
        offsetX = 0.0f;
        offsetY = 0.0f;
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
        // Always exactly four layer lists, so getLayerNames takes 0 to 3. Any other index throws
        // IndexOutOfBoundsException.
        for(int i = 0; i < 4; i++)
            layerLists.add(new ArrayList());

    }

    /**
     * screenOrder holds Integer positions into app.modelData.screenList, not the screens
     * themselves. Names come back in screenOrder order, and a stale position throws.
     */
    public List<String> getScreenNames()
    {
        List list = new ArrayList();
        for(int i = 0; i < screenOrder.size(); i++)
            list.add(((ClockSetting)app.modelData.screenList.get(((Integer)screenOrder.get(i)).intValue())).name);

        return list;
    }

    /**
     * Entries in the chosen layer must be ItemElement, or the cast throws ClassCastException.
     */
    public List<String> getLayerNames(int i)
    {
        List list = new ArrayList();
        for(int j = 0; j < ((List)layerLists.get(i)).size(); j++)
            list.add(((ItemElement)((List)layerLists.get(i)).get(j)).name);

        return list;
    }

    /**
     * i is a position in screenOrder, which is then mapped to the shared list. For example,
     * screenOrder [2, 0] with i = 0 returns screenList entry 2.
     */
    public ClockSetting getScreenAt(int i)
    {
        return (ClockSetting)app.modelData.screenList.get(((Integer)screenOrder.get(i)).intValue());
    }

    /**
     * The first entry is the localized "none" label, so entry k+1 here matches position k in
     * getAreaAt. For example, with two areas this returns three names.
     */
    public List<String> getAreaNames()
    {
        List list = new ArrayList();
        // Added before the loop so the "none" choice is always first, even when areaIdList is
        // empty.
        list.add(app.resources.getString(R.string.ItemNone));
        for(int i = 0; i < areaIdList.size(); i++)
            list.add(((BackgroundGraphic)app.modelData.itemList.get(((Integer)areaIdList.get(i)).intValue())).name);

        return list;
    }

    /**
     * i indexes areaIdList directly, with no offset for the "none" entry. The stored value is a
     * position in app.modelData.itemList.
     */
    public BackgroundGraphic getAreaAt(int i)
    {
        return (BackgroundGraphic)app.modelData.itemList.get(((Integer)areaIdList.get(i)).intValue());
    }

    public String label;
    final LedConfigLoader app;
    public ExportTask exporter;
    public Map<String, Bitmap> exportParams;
}
