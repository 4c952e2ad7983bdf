package com.hw.hwapp.hwled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One line effect of the Feffects section. speedMap holds the sorted speed keys and speedList maps
 * each key to its table value. keepMoving, wrapAround and reverseMove choose how the text is laid
 * out; the loader sets them only for the Continue and Move effects, the others keep the defaults
 * (pages side by side).
 */
public final class ClockSetting {
    public String id;
    public int sort;
    public String type;
    public String listName;
    public String describes;
    public String createTm;
    public String author;
    public boolean isRandom;
    public int value;
    public int speed;
    public int mapType;
    public int stopTime;
    public List<Integer> speedMap;
    public Map<Integer, Integer> speedList;
    public String name;
    public int width;
    public int height;
    public int parameter1;
    public String cardSerial;
    public boolean keepMoving;
    public boolean wrapAround;
    public boolean reverseMove;
    public ClockSetting(LedConfigLoader app)
    {
        this.app = app;
        speedMap = new ArrayList<Integer>();
        keepMoving = true;
        wrapAround = true;
        reverseMove = false;
    }

    final LedConfigLoader app;
}
