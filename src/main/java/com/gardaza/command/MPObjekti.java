/*
 * Reads every mp_obj row through the given database and returns each as one "code name" string,
 * ordered by mp_sifra.
 */
package com.gardaza.command;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MPObjekti {
	
	SQLiteDatabase db;
	Cursor c;
	
	public MPObjekti(SQLiteDatabase db) {
		this.db = db;
	}
	
	/**
	 * "code name" per retail object, the code first (two characters).
	 */
	public ArrayList<String> getAll() {
		ArrayList<String> objekti = new ArrayList<String>();
		try {
			c = db.rawQuery("SELECT mp_sifra, mp_naziv FROM mp_obj ORDER BY mp_sifra", new String[]{});
			while (c.moveToNext()) {
				String naziv = c.getString(1);
				// A null name gives e.g. "01 " with a trailing space; a null code throws, and the
				// catch then returns the rows added so far.
				objekti.add(c.getString(0).trim() + " " + (naziv == null ? "" : naziv.trim()));
			}
			c.close();
		} catch (Exception e) {
			if (c != null) c.close();
			e.printStackTrace();
		}
		return objekti;
	}
}
