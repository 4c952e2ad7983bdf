/*
 * Holds settings for one LedApplication. A new instance starts with retryCount 10 and enabled
 * false.
 */
package com.hw.hwapp.hwled.application;

/**
 * Application settings
 */
public final class LedAppSettings
{
    final LedApplication app;

    public int retryCount;
    public boolean enabled;

    public LedAppSettings(LedApplication app)
    {
        this.app = app;
        this.retryCount = 10;
        this.enabled = false;
    }
}
