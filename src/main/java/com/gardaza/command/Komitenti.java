package com.gardaza.command;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Partners (table komit) and customers' delivery objects (kom_obj). Lists are flat strings.
 */
public class Komitenti {
	
	SQLiteDatabase db;
	Context context;
	Cursor c;
	
	public Komitenti(SQLiteDatabase db, Context context) {
		this.db = db;
		this.context = context;
	}
	
	private ArrayList<String> lista(String query, String[] args) {
		ArrayList<String> rez = new ArrayList<String>();
		try {
			c = db.rawQuery(query, args);
			while (c.moveToNext()) {
				for (int i = 0; i < c.getColumnCount(); i++) {
					rez.add(c.isNull(i) ? "" : c.getString(i).trim());
				}
			}
			c.close();
		} catch (Exception e) {
			if (c != null) c.close();
			e.printStackTrace();
			rez = new ArrayList<String>();
		}
		return rez;
	}
	
	/**
	 * Code, name, code, name... of the customers (every partner but a supplier only), those the user
	 * (lice) serves first: a database downloaded with all customers holds others' too.
	 */
	public ArrayList<String> getAllKomit(String lice) {
		return lista("SELECT km_sifra, km_naziv FROM komit WHERE km_dob <> 'D' ORDER BY km_lice <> ?, km_naziv", new String[]{lice});
	}
	
	/**
	 * Code, name, code, name... of the suppliers.
	 */
	public ArrayList<String> getAllKomitDob() {
		return lista("SELECT km_sifra, km_naziv FROM komit WHERE km_dob = 'D' ORDER BY km_naziv", new String[]{});
	}
	
	/**
	 * 0 tax id, 1 code, 2 name, 3 address, 4 place, 5 phone; empty when the code is unknown.
	 */
	public ArrayList<String> getKomit(String sifra) {
		return lista("SELECT km_pib, km_sifra, km_naziv, km_adresa, km_mesto, km_telefon FROM komit WHERE km_sifra = ?", new String[]{sifra});
	}
	
	/**
	 * 0 code, 1 name, 2 address, 3 place, 4 phone, 5 tax id, 6 branch.
	 */
	public ArrayList<String> getKomitDetalji(String sifra) {
		return lista("SELECT km_sifra, km_naziv, km_adresa, km_mesto, km_telefon, km_pib, km_posl FROM komit WHERE km_sifra = ?", new String[]{sifra});
	}
	
	/**
	 * "code address" per object of the customer, e.g. "001 ULICA 5 GRAD".
	 */
	public ArrayList<String> getKomitObjekti(String sifra) {
		return lista("SELECT mo_sifobj || ' ' || TRIM(mo_adresa) FROM kom_obj WHERE mo_sifkom = ? ORDER BY mo_sifobj", new String[]{sifra});
	}
}
