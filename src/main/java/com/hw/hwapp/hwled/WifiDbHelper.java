/*
 * Stores Wi-Fi SSIDs with a password and a security type in a SQLite table named wifiparm, and
 * reads them back. saveWifi replaces any rows for its SSID with one new row, and updateWifi
 * removes the rows for an old SSID before inserting the new values. getLastSsid and getPassword
 * read the last row their cursor returns and give null when no row matches. The four data methods
 * each open the database, do their work and close it before returning.
 */
package com.hw.hwapp.hwled;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class WifiDbHelper extends SQLiteOpenHelper {
/**
 * WiFi 数据库助手
 */
    public WifiDbHelper(Context context)
    {
        // Database version 1; onUpgrade does nothing, so raising this number runs no schema
        // change.
        super(context, "Shapp", null, 1);
    }

    public String getLastSsid()
    {
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        Cursor cursor = sqlitedatabase.query("wifiparm", new String[] {
            "_id", "SSID", null
        }, null, null, null, null, null);
        String ssid = null;
        // With no rows, the method closes the database and returns null.
        if(cursor.getCount() == 0)
            sqlitedatabase.close();
        else
        {
            // The query has no ORDER BY, so last means the last row the cursor yields, not a row
            // picked by any stored time.
            cursor.moveToLast();
            ssid = cursor.getString(cursor.getColumnIndex("SSID"));
            sqlitedatabase.close();
        }
        cursor.close();
        return ssid;
    }

    /**
     * Returns the password of the last row with this SSID, or null if there is none.
     * String.valueOf turns a null ssid into the text "null".
     */
    public String getPassword(String ssid)
    {
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        Cursor cursor = sqlitedatabase.query("wifiparm", new String[] {
            "_id", "SSID", "PASSWD"
        }, "SSID=?", new String[] {
            String.valueOf(ssid)
        }, null, null, null);
        String password = null;
        if(cursor.getCount() == 0)
            sqlitedatabase.close();
        else
        {
            cursor.moveToLast();
            password = cursor.getString(cursor.getColumnIndex("PASSWD"));
            sqlitedatabase.close();
        }
        cursor.close();
        return password;
    }

    public void saveWifi(String ssid, String password, int securityType)
    {
        SQLiteDatabase sqlitedatabase = getWritableDatabase();
        // Removes every existing row for this SSID first, so saving an SSID again with a new
        // password leaves a single row holding the new password.
        sqlitedatabase.delete("wifiparm", "SSID=?", new String[] {
            String.valueOf(ssid)
        });
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("SSID", ssid);
        contentvalues.put("PASSWD", password);
        contentvalues.put("SECTYPE", securityType);
        // insertOrThrow throws SQLException when the insert fails, for example when a null ssid
        // meets the NOT NULL SSID column.
        sqlitedatabase.insertOrThrow("wifiparm", null, contentvalues);
        sqlitedatabase.close();
    }

    /**
     * oldSsid is the SSID to replace, and ssid, password and securityType are the new values. The
     * old row is deleted before the new one is inserted.
     */
    public void updateWifi(String oldSsid, String ssid, String password, int securityType)
    {
        SQLiteDatabase sqlitedatabase = getWritableDatabase();
        sqlitedatabase.delete("wifiparm", "SSID=?", new String[] {
            String.valueOf(oldSsid)
        });
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("SSID", ssid);
        contentvalues.put("PASSWD", password);
        contentvalues.put("SECTYPE", securityType);
        sqlitedatabase.insertOrThrow("wifiparm", null, contentvalues);
        sqlitedatabase.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
        // _id grows with each insert, and SSID must be non-null; PASSWD and SECTYPE may be null.
        sqlitedatabase.execSQL("CREATE TABLE wifiparm (_id INTEGER PRIMARY KEY AUTOINCREMENT, SSID TEXT NOT NULL, PASSWD TEXT,SECTYPE INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion)
    {
    }
}
