/*
 * Holds one display setup: a model defaulting to "MNCD", a ScreenIndex of screens, an empty
 * selected name, and a map from string keys to LineGroup line sets.
 */
package com.hw.hwapp.hwled;

import java.util.HashMap;
import java.util.Map;

public final class DisplayConfig {
/**
 * 屏显配置
 */
    public String model;
    public ScreenIndex screens;
    public String selectedName;
    public Map<String, LineGroup> projects;
    public DisplayConfig(LedConfigLoader app)
    {
        this.app = app;
        model = "MNCD";
        screens = new ScreenIndex(app);
        selectedName = "";
        projects = new HashMap();
    }

    final LedConfigLoader app;
}
