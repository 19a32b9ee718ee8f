/*
 * Deletes the in-progress rows marked with document code '1R' and number 'TEMPO' from the tables
 * vbr_prom and rob_dok.
 */
package com.gardaza.command;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MPTrebovanje {
	
	SQLiteDatabase db;
	Cursor c;
	
	public MPTrebovanje(SQLiteDatabase db) {
		this.db = db;
	}
	
	public void ponistiZapocetoMPTrebovanje() {
		try {
			// The two deletes run without a transaction, so if the second one fails, the first
			// one's deletion still stands. Errors are only logged and never rethrown.
			db.execSQL("DELETE FROM vbr_prom where vp_sifdok in ('1R') AND vp_brojdok = 'TEMPO'", new String[]{});
			db.execSQL("DELETE FROM rob_dok where rd_sifdok in ('1R') AND rd_brojdok = 'TEMPO'", new String[]{});
		} catch (Exception e) {
			Log.w("SQL", "Ponistavnaje mp trebovanja: " + e.toString());
		}
	}
}
