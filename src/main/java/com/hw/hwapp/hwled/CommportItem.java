/*
 * Holds one Commports entry as plain public fields, together with the LedConfigLoader that created
 * it; nothing here reads or checks the values.
 */
package com.hw.hwapp.hwled;

/**
 * One entry of the Commports section.
 */
public final class CommportItem {
    public String id;
    public int sort;
    public String type;
    public String listName;
    public String describes;
    public String extDataFile;
    public String createTm;
    public String author;
    public boolean comList;
    public CommportItem(LedConfigLoader app)
    {
        this.app = app;
    }

    final LedConfigLoader app;
}
