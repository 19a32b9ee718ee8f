/*
 * Lists the ps_tip values stored in struk_posl for one ps_sifra.
 */
package com.gardaza.command;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StrukPosl {
	
	SQLiteDatabase db;
	Cursor c;
	
	public StrukPosl(SQLiteDatabase db) {
		this.db = db;
	}
	
	/**
	 * The article type prefixes listed for a branch, each once.
	 */
	public ArrayList<String> getDistinctTip(String posl) {
		ArrayList<String> tipovi = new ArrayList<String>();
		try {
			// Trimming before DISTINCT makes " AB" and "AB " one "AB"; blank and NULL types fail
			// the <> '' test, and the order is not fixed.
			c = db.rawQuery("SELECT DISTINCT TRIM(ps_tip) FROM struk_posl WHERE ps_sifra = ? AND TRIM(ps_tip) <> ''", new String[]{posl});
			while (c.moveToNext()) {
				tipovi.add(c.getString(0));
			}
			c.close();
		} catch (Exception e) {
			if (c != null) c.close();
			e.printStackTrace();
		}
		return tipovi;
	}
}
