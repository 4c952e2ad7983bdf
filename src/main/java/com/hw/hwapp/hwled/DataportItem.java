/*
 * Holds one Dataports entry as plain public fields, together with the LedConfigLoader that created
 * it; nothing here checks the values.
 */
package com.hw.hwapp.hwled;

/**
 * One entry of the Dataports section.
 */
public final class DataportItem {
    public String id;
    public int sort;
    public String type;
    public String listName;
    public String describes;
    public String extDataFile;
    public String createTm;
    public String author;
    public DataportItem(LedConfigLoader app)
    {
        this.app = app;
    }

    final LedConfigLoader app;
}
