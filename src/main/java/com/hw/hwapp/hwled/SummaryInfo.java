/*
 * Holds the configuration file's Summary values as plain public fields, together with the
 * LedConfigLoader passed in; the class itself does no parsing or checking.
 */
package com.hw.hwapp.hwled;

/**
 * The Summary section of the configuration file.
 */
public final class SummaryInfo {
    public String title;
    public String ledVersion;
    public String languageVer;
    public String languageKey;
    public String createdTm;
    public String company;
    public String author;
    public boolean security;
    public String toolsDataVer;
    public String toolsDataVerDoc;
    public SummaryInfo(LedConfigLoader app)
    {
        this.app = app;
    }

    final LedConfigLoader app;
}
