package com.hw.hwapp.hwled;

public final class LineLoader {
/**
 * 行线数据加载
 */
    public int lineIndex;
    public int frameIndex;
    private STRU_LINE currentLine;
    public STRU_SCREEN currentScreen;
    public int layer;
    public LineLoader(LedConfigLoader app)
    {
        this.app = app;
        lineIndex = 0;
        frameIndex = 0;
        currentScreen = null;
        layer = 0;
    }

    /**
     * i is a line index, or -1 for a fresh line. An unknown screenId falls back to the first
     * screen. If there are no screens, one is added first so get(0) succeeds.
     */
    public STRU_LINE loadLine(String screenId, int i)
    {
        currentScreen = app.screenData.screens.findScreen(screenId);
        if(currentScreen == null)
            if(!app.screenData.screens.screens.isEmpty())
            {
                currentScreen = (STRU_SCREEN)app.screenData.screens.screens.get(0);
            } else
            {
                app.addNewScreen(app.screenData.screens);
                currentScreen = (STRU_SCREEN)app.screenData.screens.screens.get(0);
            }
        layer = i;
        // Both -1 and an empty line group give a new line initialised from the current screen.
        if(i == -1)
        {
            currentLine = new STRU_LINE();
            app.initLine(currentLine, currentScreen);
        } else
        if(((LineGroup)app.screenData.projects.get(currentScreen.screenId)).lines.isEmpty())
        {
            currentLine = new STRU_LINE();
            app.initLine(currentLine, currentScreen);
        } else
        {
            // Otherwise projects must hold a LineGroup for this screen id and i must be within its
            // lines, or this throws.
            currentLine = ((STRU_LINE)((LineGroup)app.screenData.projects.get(currentScreen.screenId)).lines.get(i)).copy();
        }
        return currentLine;
    }

    final LedConfigLoader app;
}
