/*
 * Reads every row of sif_proi into display strings made of the code padded to four characters, a
 * space, and the trimmed name.
 */
package com.gardaza.command;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class Proizvodjaci {
	
	SQLiteDatabase db;
	Cursor c;
	
	public Proizvodjaci(SQLiteDatabase db) {
		this.db = db;
	}
	
	public ArrayList<String> getAll() {
		
		ArrayList<String> proizvodjaci = new ArrayList<>();
		
		try {
			c = db.rawQuery("SELECT sp_sifra, sp_naziv FROM sif_proi", new String[]{}); 

			if (c.getCount() > 0) {
				c.moveToFirst();
				// The blank leading entry is added only when rows exist. An empty table yields an
				// empty list.
				proizvodjaci.add("");
				for (int i = 0; i < c.getCount(); i++) {
					// With an empty pad string, rightPad pads with spaces, so code "7" with name "
					// Foo " becomes "7    Foo". Codes longer than four characters are kept whole,
					// and a null name becomes "".
					proizvodjaci.add(StringUtils.rightPad(c.getString(0), 4, "") + " " + (c.getString(1) == null ? "" : c.getString(1).trim())); 
					c.moveToNext();
				}
			}
			c.close();
			
		} catch (Exception e) {
			// On failure the method returns whatever entries were already added rather than
			// throwing.
			if (c != null) c.close();
			e.printStackTrace();
		}
		
		return proizvodjaci;
	}

}
