package com.gardaza.command;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Company data and project type from the single row of sysini.
 */
public class Sysini {
	
	SQLiteDatabase db;
	Cursor c;
	
	public Sysini(SQLiteDatabase db) {
		this.db = db;
	}
	
	/**
	 * 1 for a retail-only project; 0 when unset or on error.
	 */
	public int tipProjekta() {
		int tip = 0;
		try {
			c = db.rawQuery("SELECT fr_tipproj FROM sysini", new String[]{});
			if (c.moveToFirst()) {
				tip = c.getInt(0);
			}
			c.close();
		} catch (Exception e) {
			if (c != null) c.close();
			e.printStackTrace();
		}
		return tip;
	}
	
	/**
	 * 0 name, 1 address, 2 place, 3 tax id, 4 registration number, 5 phone, 6 bank account.
	 */
	public ArrayList<String> companyData() {
		ArrayList<String> firma = new ArrayList<String>();
		try {
			c = db.rawQuery("SELECT fr_naziv, fr_adresa, fr_mesto, fr_pib, fr_matbr, fr_telefon, fr_tekrac FROM sysini", new String[]{});
			if (c.moveToFirst()) {
				for (int i = 0; i < 7; i++) {
					firma.add(c.isNull(i) ? "" : c.getString(i).trim());
				}
			}
			c.close();
		} catch (Exception e) {
			if (c != null) c.close();
			e.printStackTrace();
		}
		return firma;
	}
}
