/*
 * Bundles a LanguageSummary built from the loader with an empty raw map, resourceMap; both are
 * created in the constructor.
 */
package com.hw.hwapp.hwled;

import java.util.HashMap;
import java.util.Map;

public final class ResourceHolder {
/**
 * 资源存储
 */
    public LanguageSummary resources;
    public Map resourceMap;
    public ResourceHolder(LedConfigLoader app)
    {
        this.app = app;
        resources = new LanguageSummary(app);
        resourceMap = new HashMap();
    }

    final LedConfigLoader app;
}
