/*
 * Holds the project model: programs, areas, screens, items, effects and other entries in lists,
 * most of them paired with maps from string keys to positions in those lists. The find methods
 * look a name up in its map and then fetch by that position, so each map must agree with its list.
 * The constructor creates only store, four empty program layer lists and layerIndex; the other
 * lists and maps stay null until assigned, and calling a getter before then throws
 * NullPointerException.
 */
package com.hw.hwapp.hwled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProjectData {
/**
 * 项目模型数据
 */
    public List<List<Program>> layerLists;
    public Map layerIndex;
    public List<Program> programs;
    public Map<String, Integer> programById;
    public Map programIndexByName;
    public Map lineGroup;
    public List<ItemElement> areaList;
    public Map areaIndexByName;
    public List<ClockSetting> screenList;
    public Map<String, Integer> screenMap;
    public List<BackgroundGraphic> itemList;
    public Map<String, Integer> itemMap;
    public List<BorderGraphic> effectList;
    public Map<String, Integer> effectMap;
    public List<DataportItem> textList;
    public Map textMap;
    public List<CommportItem> imageList;
    public Map imageMap;
    public SummaryInfo store;
    public ProjectData(LedConfigLoader app)
    {
        this.app = app;
        store = new SummaryInfo(app);
        layerLists = new ArrayList();
        for(int i = 0; i < 4; i++)
            layerLists.add(new ArrayList());

        layerIndex = new HashMap();
    }

    public Program getProgram(int i)
    {
        return (Program)programs.get(i);
    }

    /**
     * Returns null for an unknown name; a known name whose stored position is past the end of
     * programs throws IndexOutOfBoundsException.
     */
    public Program findProgram(String s)
    {
        if(programIndexByName.containsKey(s))
            return getProgram(((Integer)programIndexByName.get(s)).intValue());
        else
            return null;
    }

    public ItemElement getArea(int i)
    {
        return (ItemElement)areaList.get(i);
    }

    /**
     * Uses the same two-step lookup as findProgram, over areaIndexByName and areaList.
     */
    public ItemElement findArea(String s)
    {
        if(areaIndexByName.containsKey(s))
            return getArea(((Integer)areaIndexByName.get(s)).intValue());
        else
            return null;
    }

    public ClockSetting getScreen(int i)
    {
        return (ClockSetting)screenList.get(i);
    }

    public BackgroundGraphic getItem(int i)
    {
        return (BackgroundGraphic)itemList.get(i);
    }

    public BorderGraphic getEffect(int i)
    {
        return (BorderGraphic)effectList.get(i);
    }

    /**
     * Returns the groupName of each Program in layer i, in order.
     */
    public List getLayerNames(int i)
    {
        List list = new ArrayList();
        for(int j = 0; j < ((List)layerLists.get(i)).size(); j++)
            list.add(((Program)((List)layerLists.get(i)).get(j)).groupName);

        return list;
    }

    final LedConfigLoader app;
}
