/*
 * Looks up collaborators in the sarad table through a SQLiteDatabase given at construction: one
 * method counts them and one maps a person value to a collaborator code. Both reuse the cursor
 * field, close it before returning and swallow errors.
 */
package com.gardaza.command;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Sarad {

    SQLiteDatabase db;
    Cursor cursor;
    /**
     * Keeps the last count read, so a failed brojSaradnika call returns the previous value, which
     * is 0 before any success.
     */
    int saradnika = 0;

    public Sarad(SQLiteDatabase db) {
        this.db = db;
    }

    public int brojSaradnika() {
        try {
            cursor = db.rawQuery("SELECT COUNT(sr_sifra) FROM sarad", new String[]{} );
            if (cursor.getCount()>0) {
                cursor.moveToFirst();
                saradnika = cursor.getInt(0);
            }
            cursor.close();
        }
        catch (Exception e) {
            if (cursor != null) cursor.close();
            e.printStackTrace();
        }
        return saradnika;
    }

    /**
     * Returns sr_sifra from the first row whose sr_lice equals lice, or "" when nothing matches or
     * the query fails.
     */
    public String sifraSardnika(String lice) {
        Log.d("Test", "lice za saradnika "+lice);
        String sifraSar = "";
        try {
            cursor = db.rawQuery("SELECT sr_sifra FROM sarad WHERE sr_lice = ?", new String[]{ lice });
            if (cursor.getCount()>0) {
                cursor.moveToFirst();
                sifraSar = cursor.getString(0);
            }
            cursor.close();
        }
        catch (Exception e) {
            if (cursor != null) cursor.close();
            e.printStackTrace();
        }
        return sifraSar;
    }
}
