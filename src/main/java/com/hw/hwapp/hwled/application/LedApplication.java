/*
 * Keeps state shared across the app: activity handles, the updater, device configuration, Wi-Fi
 * info, file buffers and settings. onCreate builds the font registry and config loader, hands the
 * loader to STRU_LINE and STRU_SCREEN, and creates the storage folders. saveState and
 * hasVisibleLine both look up the current screen's LineGroup through ledData. They therefore need
 * onCreate to have run and currentState.currentScreen to be set.
 */
package com.hw.hwapp.hwled.application;

import android.app.Application;
import android.os.Environment;

import com.hw.hwapp.hwled.AppUpdater;
import com.hw.hwapp.hwled.FontRegistry;
import com.hw.hwapp.hwled.LedConfigLoader;
import com.hw.hwapp.hwled.LineGroup;
import com.hw.hwapp.hwled.STRU_LINE;
import com.hw.hwapp.hwled.STRU_SCREEN;
import com.hw.hwapp.hwled.ui.AddProgramActivity;
import com.hw.hwapp.hwled.ui.FontDownloadActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Global application class
 */
public class LedApplication extends Application
{
    /** the handle to the add-program view */
    public AddProgramActivity addProgramActivity = null;

    /** the handle to the font download view */
    public FontDownloadActivity fontDownloadActivity = null;

    /** the app updater */
    public AppUpdater appUpdater = null;

    /** device configuration data */
    public LedConfigLoader ledData;

    /**
     * Raw map, so callers must cast whatever they read back.
     */
    public Map extraData = new HashMap();

    /** Wifi data */
    public WifiConnectionInfo wifiInfo = new WifiConnectionInfo(this);

    public byte[] fileData = null;
    public byte[] fileHead = null;
    public int stateVersion = 0;

    /** font resources */
    public FontRegistry textResources = null;

    /** app settings */
    private LedAppSettings settings = new LedAppSettings(this);
    public String lastMessage = "";

    public static String getAppDirectory()
    {
        // Ends with a slash so file names can be appended directly. onCreate creates this folder.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwhw/hwapp/";
    }

    public static String getFontDirectory()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/hwhw/hwapp/font/";
    }

    /** saves the current screen and its lines to a.txt in the app directory */
    public final void saveState()
    {
        String state = Environment.getExternalStorageState();
        // When storage is not mounted nothing is written and no error is reported.
        boolean bMediaReady = state.equals(Environment.MEDIA_MOUNTED);
        FileOutputStream fs = null;
        try
        {
            File saveFile;
            ObjectOutputStream os;
            if (bMediaReady)
            {
                // A missing folder makes FileOutputStream throw FileNotFoundException, which the
                // IOException handler below catches.
                saveFile = new File(getAppDirectory(), "a.txt");
                fs = new FileOutputStream(saveFile);
                os = new ObjectOutputStream(fs);
                // Record layout: tag string, int 1, the screen object, the line count, then each
                // line in list order. A reader must read back in this same order.
                os.writeObject("HWAPP");
                os.writeInt(1);
                os.writeObject(ledData.currentState.currentScreen);

                LineGroup pg = (LineGroup) ledData.screenData.projects.get(ledData.currentState.currentScreen.screenId);
                // writeObject boxes the count as an Integer rather than writing a raw int, so it
                // must be read with readObject.
                os.writeObject(pg.lines.size());
                for (int l = 0; l < pg.lines.size(); l++)
                {
                    os.writeObject(pg.lines.get(l));
                }
                // Closing os flushes its buffer into fs. If an exception comes first, finally
                // closes only fs, and the file can be left partial.
                os.close();
            }
        }
        catch (IOException e)
        {
            // Failures are only printed; the caller gets no signal.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (fs != null)
                {
                    fs.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /** true if any line of the current screen is shown */
    public final boolean hasVisibleLine()
    {
        LineGroup pg = (LineGroup) ledData.screenData.projects.get(ledData.currentState.currentScreen.screenId);

        if (pg.lines.size() > 0)
        {
            for (int l = 0; l < pg.lines.size(); l++)
            {
                STRU_LINE line = (STRU_LINE) pg.lines.get(l);
                // Returns at the first shown line. An empty list, or all lines hidden, gives
                // false.
                if (line.bShow)
                {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onCreate()
    {
        super.onCreate();

        this.textResources = new FontRegistry(getResources());
        this.ledData = new LedConfigLoader(this.getResources());
        // Static setters let STRU_LINE and STRU_SCREEN objects reach the loader, so these calls
        // must follow its creation.
        STRU_LINE.setConfig(this.ledData);
        STRU_SCREEN.setConfig(this.ledData);

        /* app file path */
        File externalStorageDir = Environment.getExternalStorageDirectory();
        File fileDirectory = new File(externalStorageDir.getAbsolutePath() + "/hwhw/");
        // mkdir makes one level only, so hwhw, hwapp and font are created in that order. Its
        // result is ignored, and a failure surfaces later when saveState opens its file.
        if (!fileDirectory.exists())
        {
            fileDirectory.mkdir();
        }
        fileDirectory = new File(externalStorageDir.getAbsolutePath() + "/hwhw/hwapp/");
        if (!fileDirectory.exists())
        {
            fileDirectory.mkdir();
        }
        fileDirectory = new File(externalStorageDir.getAbsolutePath() + "/hwhw/hwapp/font/");
        if (!fileDirectory.exists())
        {
            fileDirectory.mkdir();
        }
    }
}
