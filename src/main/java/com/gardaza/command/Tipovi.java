/*
 * Loads all rows of sif_tip as padded "code name" strings, led by an empty entry, through a
 * SQLiteDatabase given at construction, closing the cursor and printing any error.
 */
package com.gardaza.command;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class Tipovi {
    SQLiteDatabase db;
    Cursor cursor;

    public Tipovi(SQLiteDatabase db) {
        this.db = db;
    }

        public ArrayList<String> getAll() {
            ArrayList<String> tip = new ArrayList<String>();
            try {
                cursor = db.rawQuery("SELECT st_sifra, st_naziv FROM sif_tip", new String[]{});
                if (cursor.getCount()>0) {
                    cursor.moveToFirst();
                    // The leading empty entry is added only when the table has rows, so an empty
                    // table yields an empty list rather than one holding "".
                    tip.add("");
                    for(int i=0;i < cursor.getCount(); i++) {
                        // The code is right-padded with spaces to at least 4 characters, then
                        // followed by a space and the trimmed name: code "A" and name " Roba "
                        // give "A    Roba", and a null name leaves just the padded code and the
                        // space.
                        tip.add(StringUtils.rightPad(cursor.getString(0),4," ") + " " + (cursor.getString(1) == null ? "" : cursor.getString(1).trim()));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
            catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
                e.printStackTrace();
            }
            return tip;
        }

}
