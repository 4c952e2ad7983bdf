package com.hw.hwapp.hwled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One background effect of the Beffects section. speedMap holds the sorted speed keys and
 * speedList maps each key to its table value.
 */
public final class BackgroundGraphic {
    public String id;
    public int sort;
    public int type;
    public String listName;
    public String describes;
    public String createTm;
    public String author;
    public boolean isRandom;
    public int value;
    public List<Integer> speedMap;
    public Map<Integer, Integer> speedList;
    public String name;
    public int speed;
    public int width;
    public int height;
    public int parameter1;
    public int parameter2;
    public BackgroundGraphic(LedConfigLoader app)
    {
        this.app = app;
        speedMap = new ArrayList<Integer>();
    }

    final LedConfigLoader app;
}
