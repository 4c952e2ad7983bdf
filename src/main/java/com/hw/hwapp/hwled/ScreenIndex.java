package com.hw.hwapp.hwled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScreenIndex {
/**
 * 屏索引容器
 */
    public boolean loaded;
    public List<STRU_SCREEN> screens;
    public Map<String, Integer> screenIndexByName;
    public Map<String, Integer> screenIndexById;
    public ScreenIndex(LedConfigLoader app)
    {
        this.app = app;
        loaded = false;
        screens = new ArrayList();
        screenIndexByName = new HashMap();
        screenIndexById = new HashMap();
    }

    /**
     * Returns null for an unknown or null id. The map holds a position in screens, not the
     * screen itself.
     */
    public STRU_SCREEN findScreen(String screenId)
    {
        Integer index = (Integer)screenIndexById.get(screenId);
        if(index == null)
            return null;
        return (STRU_SCREEN)screens.get(index);
    }

    final LedConfigLoader app;
}
