/*
 * Pairs an enabled flag with an ExportDataInterface; the constructor sets only app, so enabled
 * starts false and exportData null.
 */
package com.hw.hwapp.hwled;

import com.hw.hwapp.hwled.exportFormat.ExportDataInterface;

public final class ExportTask {
/**
 * 导出任务
 */
    public boolean enabled;
    public ExportDataInterface exportData;
    public ExportTask(LedConfigLoader app)
    {
        this.app = app;
    }

    final LedConfigLoader app;
}
