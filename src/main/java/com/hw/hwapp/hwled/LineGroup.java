/*
 * Keeps an ordered list of STRU_LINE entries next to a map from string keys to Integer values;
 * both start empty.
 */
package com.hw.hwapp.hwled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LineGroup {
/**
 * 行线集合/索引
 */
    public List<STRU_LINE> lines;
    public Map<String, Integer> lineIndex;
    public LineGroup(LedConfigLoader app)
    {
        this.app = app;
        lines = new ArrayList();
        lineIndex = new HashMap();
    }

    final LedConfigLoader app;
}
