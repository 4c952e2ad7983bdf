package com.hw.hwapp.hwled;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One border of the Borders section. speedMap holds the sorted speed keys and speedList maps each
 * key to its table value.
 */
public final class BorderGraphic {
    public String id;
    public int sort;
    public int type;
    public String listName;
    public String describes;
    public String cardSerial;
    public String createTm;
    public String author;
    public boolean isRandom;
    public int color;
    public int speed;
    public int lines;
    public int value;
    public String imgFormat;
    public int imgWidth;
    public int imgHeight;
    public byte[] imgData;
    public Bitmap image;
    public List<Integer> speedMap;
    public Map<Integer, Integer> speedList;
    public String name;
    public BorderGraphic(LedConfigLoader app)
    {
        this.app = app;
        speedMap = new ArrayList<Integer>();
    }

    final LedConfigLoader app;
}
