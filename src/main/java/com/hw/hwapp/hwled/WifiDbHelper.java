package com.hw.hwapp.hwled;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * WiFi database helper for database "Shapp" at schema version 1. onUpgrade does nothing, so
 * raising the version keeps the existing table unchanged.
 */
public final class WifiDbHelper extends SQLiteOpenHelper {
/**
 * WiFi 数据库助手
 */
    public WifiDbHelper(Context context)
    {
        super(context, "Shapp", null, 1);
    }

    /**
     * Returns the SSID of the last row in query order, or null when the table is empty.
     */
    public String getLastSsid()
    {
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        Cursor cursor = sqlitedatabase.query("wifiparm", new String[] {
            "_id", "SSID", null
        }, null, null, null, null, null);
        String s = null;
        if(cursor.getCount() == 0)
            sqlitedatabase.close();
        else
        {
            cursor.moveToLast();
            s = cursor.getString(cursor.getColumnIndex("SSID"));
            sqlitedatabase.close();
        }
        cursor.close();
        return s;
    }

    /**
     * Returns the password of the last row with this SSID, or null if there is none.
     * String.valueOf turns a null s into the text "null".
     */
    public String getPassword(String s)
    {
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        Cursor cursor = sqlitedatabase.query("wifiparm", new String[] {
            "_id", "SSID", "PASSWD"
        }, "SSID=?", new String[] {
            String.valueOf(s)
        }, null, null, null);
        String s1 = null;
        if(cursor.getCount() == 0)
            sqlitedatabase.close();
        else
        {
            cursor.moveToLast();
            s1 = cursor.getString(cursor.getColumnIndex("PASSWD"));
            sqlitedatabase.close();
        }
        cursor.close();
        return s1;
    }

    public void saveWifi(String s, String s1, int i)
    {
        SQLiteDatabase sqlitedatabase = getWritableDatabase();
        // Deleting first keeps at most one row per SSID. insertOrThrow throws SQLException if the
        // insert fails, for example when a null SSID breaks NOT NULL.
        sqlitedatabase.delete("wifiparm", "SSID=?", new String[] {
            String.valueOf(s)
        });
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("SSID", s);
        contentvalues.put("PASSWD", s1);
        contentvalues.put("SECTYPE", Integer.valueOf(i));
        sqlitedatabase.insertOrThrow("wifiparm", null, contentvalues);
        sqlitedatabase.close();
    }

    /**
     * s is the SSID to replace, and s1, s2 and i are the new SSID, password and security type. The
     * old row is deleted before the new one is inserted.
     */
    public void updateWifi(String s, String s1, String s2, int i)
    {
        SQLiteDatabase sqlitedatabase = getWritableDatabase();
        sqlitedatabase.delete("wifiparm", "SSID=?", new String[] {
            String.valueOf(s)
        });
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("SSID", s1);
        contentvalues.put("PASSWD", s2);
        contentvalues.put("SECTYPE", Integer.valueOf(i));
        sqlitedatabase.insertOrThrow("wifiparm", null, contentvalues);
        sqlitedatabase.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
        // AUTOINCREMENT keeps _id increasing, so the newest rows tend to sort last when no order
        // is given.
        sqlitedatabase.execSQL("CREATE TABLE wifiparm (_id INTEGER PRIMARY KEY AUTOINCREMENT, SSID TEXT NOT NULL, PASSWD TEXT,SECTYPE INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
    }
}
