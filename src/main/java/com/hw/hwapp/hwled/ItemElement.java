/*
 * Holds the settings of one display element as public fields: identity strings, size and scale,
 * scan and polarity settings, colour counts and lists, and an image path. The constructor sets
 * every string it touches to empty text, every number to zero and both polarity flags to false, so
 * code reading a fresh element finds blanks rather than nulls in those fields. The loader passed
 * in is kept as a fixed back-reference.
 */
package com.hw.hwapp.hwled;

import java.util.ArrayList;
import java.util.List;

public final class ItemElement {
/**
 * 单个元素对象
 */
    public String key;
    public int typeCode;
    public String content;
    public String name;
    public String sourceFile;
    public String fontName;
    public String colorName;
    public String tag;
    public String extra;
    /**
     * Width and height, both zero until set.
     */
    public int sizeX, sizeY;
    public float scale;
    public int scanMode, scanConfig;
    public String format;
    public boolean oePolarity;
    public boolean dataPolarity;
    public int colorCount;
    public String textColor;
    public String backColor;
    public String imagePath;
    public int baseColorCount;
    /**
     * Colour arrays start empty, not null, matching baseColorCount 0.
     */
    public int[] baseColors;
    public int[] frameIndexes;
    public int colorComboCount;
    public int calWidthDots;
    public int dataFlow;
    public int calHeightDots;
    public int dataConfig, configHeight;
    public boolean autoFit;
    /**
     * calWidthDots, dataFlow, calHeightDots, dataConfig, configHeight and autoFit are not set in the
     * constructor, so they keep Java defaults. fontFamily stays null, unlike the other strings.
     */
    public String fontFamily;
    public List<Integer> colors;
    /**
     * A raw List with no element type, so readers must cast each entry; it starts empty, like
     * colors.
     */
    public List colorSwatches;
    public ItemElement(LedConfigLoader app)
    {
        this.app = app;
        key = "";
        typeCode = 0;
        content = "";
        name = "";
        sourceFile = "";
        fontName = "";
        colorName = "";
        tag = "";
        extra = "";
        sizeX = 0;
        sizeY = 0;
        scale = 0.0f;
        scanMode = 0;
        scanConfig = 0;
        format = "";
        oePolarity = false;
        dataPolarity = false;
        colorCount = 0;
        textColor = "";
        backColor = "";
        imagePath = "";
        baseColorCount = 0;
        baseColors = new int[0];
        frameIndexes = new int[0];
        colorComboCount = 0;
        colors = new ArrayList();
        colorSwatches = new ArrayList();
    }

    /**
     * Set once in the constructor and never reassigned.
     */
    final LedConfigLoader app;
}
