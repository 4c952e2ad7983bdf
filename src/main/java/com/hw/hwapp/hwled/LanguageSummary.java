/*
 * Holds the language file's Summary values as plain public fields, filled by others, together with
 * the LedConfigLoader passed in; the class itself does no parsing or checking.
 */
package com.hw.hwapp.hwled;

/**
 * The Summary section of the language file.
 */
public final class LanguageSummary {
    public String language;
    public String title;
    public String ledVersion;
    public String languageVer;
    public String languageKey;
    public String createdTm;
    public String company;
    public String author;
    public String enName;
    public String naCode;
    public boolean security;
    public LanguageSummary(LedConfigLoader app)
    {
        this.app = app;
    }

    final LedConfigLoader app;
}
