/*
 * Looks up a user by username and password and builds a flat list of strings for the caller. The
 * cursor and query text are instance fields, so each call overwrites them.
 */
package com.gardaza.command;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class Korisnik {
	
	SQLiteDatabase db;
	Cursor c;
	String query = "";
	
	public Korisnik(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Returns an empty list when no row matches. On a match it returns six values in order: lice,
	 * ime, nivo, then the sf_sifra of the sif_fil row with sf_focus = 1, then fr_naziv and
	 * fr_ulozak from the first sysini row.
	 */
	public ArrayList<String> logged_user(String username,String password) {
		
		ArrayList<String> results = new ArrayList<String>();
		
		try {
			query = "SELECT lice, ime, nivo FROM lozinke WHERE username = ? AND lozinka = ?";
			c = this.db.rawQuery(query, new String[]{username,password}); 
			
			if(c.getCount()>0){ 
				c.moveToFirst();
				results.add(c.getString(0));
				results.add(c.getString(1));
				results.add(c.getString(2));
				c.close();
				query = "SELECT sf_sifra FROM sif_fil WHERE sf_focus = 1";
				c = this.db.rawQuery(query, new String[]{});
				// If sif_fil or sysini has no matching row, moveToFirst fails and getString
				// throws, so the catch below replaces the whole result.
				c.moveToFirst();
				results.add(c.getString(0));
				
				c.close();
				query = "SELECT fr_naziv, fr_ulozak FROM sysini";
				c = this.db.rawQuery(query, new String[]{});
				c.moveToFirst();
				results.add(c.getString(0));
				results.add(c.getString(1));
			}
			c.close();
		} catch (Exception e) {
			if (c != null) c.close();
			e.printStackTrace();
			results = new ArrayList<String>();
			results.add("error");
			results.add("" + e.toString());
		}
		
		return results;
	}

}
