/*
 * Manages the rows of the predpr table, adding single items, deleting one or all items, and
 * listing the current items joined with article data from roba. No method catches SQL errors, so
 * they reach the caller.
 */
package com.gardaza.command;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gardaza.been.ModelRoba;

import java.util.ArrayList;
import java.util.Calendar;

public class Popis {
	
	SQLiteDatabase db;
	Cursor c;
	
	public Popis(SQLiteDatabase db) {
		this.db = db;
	}
	
	public void dodajStavkuPopisa(String sifra_predmeta, String zaliha, String mag) {
		// The marker is the current epoch time in milliseconds as text. It serves as the row
		// identity together with pr_sifra, and it also sets the newest-first order in
		// stavkePopisa.
		String marker = Calendar.getInstance().getTimeInMillis() + "";
		Log.i("Test","Milisekunda: " + marker);
		// The mag argument is stored in the pr_lista column.
		db.execSQL("INSERT into predpr(pr_sifra, pr_kolicina, pr_lista, pr_marker)  values (?, ?, ?, ?)", new String[]{sifra_predmeta, zaliha, mag, marker});
	}
	
	public void obrisiStavkuPopisa(String artikal, String milisekunda) {
		Log.i("Test","Obrisi stavku: " + artikal + " marker:" + milisekunda);
		// Two inserts of the same article in the same millisecond share a marker, so this deletes
		// both rows.
		db.execSQL("DELETE FROM predpr WHERE pr_sifra = ? AND pr_marker = ? ", new String[]{artikal, milisekunda});
	}
	
	public void obrisiSveStavkePopisa() {
		db.execSQL("DELETE FROM predpr", new String[]{});
	}
	
	/**
	 * Because of the inner join, predpr rows without a matching roba article are left out. Each
	 * result carries pr_kolicina in its zaliha field and the marker, so obrisiStavkuPopisa can
	 * target it.
	 */
	public ArrayList stavkePopisa() {
		
		ArrayList<ModelRoba> RobaList = new ArrayList<ModelRoba>();
		
		c = db.rawQuery("SELECT pr_sifra, ro_naziv, ro_jm, ro_cena, pr_kolicina, pr_marker  FROM roba, predpr WHERE ro_sifra = pr_sifra ORDER BY pr_marker DESC", new String[]{});
        
		if(c.getCount() > 0){
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				ModelRoba Roba = new ModelRoba();
				Roba.setSifra(c.getString(0));
				Roba.setNaziv(c.getString(1));
				Roba.setJM(c.getString(2));
				Roba.setCena(c.getString(3));
				Roba.setZaliha(c.getString(4));
				Roba.setMarker(c.getString(5));
				
				RobaList.add(Roba);
				c.moveToNext();
			}
		}
		c.close();
		
		return RobaList;
	}
}
