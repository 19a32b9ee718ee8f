package com.gardaza.command;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gardaza.been.ModelRobKol;
import com.gardaza.been.ModelRoba;
import com.gardaza.been.ModelRobaPrikaz;
import com.gardaza.been.ModelTrebovanje;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Field requisitions (0D, with a cash discount 0C): header in rob_dok, items in vbr_prom. The
 * requisition being filled has rd_status 'Z' (always 0D until closed), closed ones 'K'. A blank
 * rd_prenos means not yet sent. Dates are MM/dd/yyyy, as Funkcije.getDatum writes them.
 */
public class Trebovanje {
	
	SQLiteDatabase db;
	Cursor c;
	
	static final String ZAPOCETO = "rd_sifdok = '0D' AND rd_status = 'Z'";
	static final String STAVKE = "vp_sifdok IN ('0D','0C') AND vp_brojdok = ?";
	static final String STAVKE_ZAPOCETOG = "vp_sifdok = '0D' AND vp_brojdok = (SELECT rd_brojdok FROM rob_dok WHERE " + ZAPOCETO + ")";
	static final String ZATVORENA = "rd_sifdok IN ('0D','0C') AND rd_status <> 'Z'";
	// sent in this order by dokumentTrebovanjeSlanje; svaTrebovanja reads the first 19 in ModelTrebovanje's constructor order
	static final String ZAGLAVLJE = "rd_sifdok, rd_brojdok, rd_status, rd_iznos, rd_komit, rd_magvred, rd_komvred, rd_brvdok, rd_datum, rd_valuta, " +
			"rd_vreme, rd_dan, rd_prenos, rd_napomen, rd_obj, rd_lice, rd_filijala, rd_sifvdok, rd_rabat, rd_zalmp";
	// item value with VAT: tariff 67 is 20%, every other 10%
	static final String VREDNOST = "vp_kol * vp_magcena * (1 - vp_rabat / 100.0) * (CASE WHEN vp_siftar = '67' THEN 1.2 ELSE 1.1 END)";
	
	public Trebovanje(SQLiteDatabase db) {
		this.db = db;
	}
	
	/**
	 * Every column of every row, flattened; an empty list on error.
	 */
	private ArrayList<String> lista(String query, String[] args) {
		ArrayList<String> rez = new ArrayList<String>();
		try {
			c = db.rawQuery(query, args);
			while (c.moveToNext()) {
				for (int i = 0; i < c.getColumnCount(); i++) {
					rez.add(c.isNull(i) ? "" : c.getString(i));
				}
			}
			c.close();
		} catch (Exception e) {
			if (c != null) c.close();
			Log.w("SQL", "Trebovanje: " + e.toString());
			rez = new ArrayList<String>();
		}
		return rez;
	}
	
	public boolean postojiZapocetoTrebovanje() {
		return !brojZapocetogTrebovanja().equals("");
	}
	
	/**
	 * "" when no requisition is started.
	 */
	public String brojZapocetogTrebovanja() {
		ArrayList<String> r = lista("SELECT rd_brojdok FROM rob_dok WHERE " + ZAPOCETO, new String[]{});
		return r.size() > 0 ? r.get(0) : "";
	}
	
	/**
	 * Drops any started requisition, then starts a new 0D for the customer and object under the
	 * next free number.
	 */
	public boolean trebovanjeZapocni(String komit, String obj, String lice, String filijala) {
		try {
			ponistiZapocetoTrebovanje();
			ArrayList<String> r = lista("SELECT IFNULL(MAX(CAST(rd_brojdok AS INTEGER)), 0) + 1 FROM rob_dok WHERE rd_sifdok IN ('0D','0C')", new String[]{});
			String broj = String.format("%06d", Integer.parseInt(r.get(0)));
			Date sada = new Date();
			db.execSQL("INSERT INTO rob_dok (rd_sifdok, rd_brojdok, rd_status, rd_komit, rd_datum, rd_vreme, rd_obj, rd_lice, rd_filijala) " +
					"VALUES ('0D', ?, 'Z', ?, ?, ?, ?, ?, ?)",
					new String[]{broj, komit, new SimpleDateFormat("MM/dd/yyyy").format(sada), new SimpleDateFormat("HH:mm:ss").format(sada), obj, lice, filijala});
			return true;
		} catch (Exception e) {
			Log.w("SQL", "Zapocinjanje trebovanja: " + e.toString());
			return false;
		}
	}
	
	public void ponistiZapocetoTrebovanje() {
		try {
			db.execSQL("DELETE FROM vbr_prom WHERE " + STAVKE_ZAPOCETOG, new String[]{});
			db.execSQL("DELETE FROM rob_dok WHERE " + ZAPOCETO, new String[]{});
		} catch (Exception e) {
			Log.w("SQL", "Ponistavanje trebovanja: " + e.toString());
		}
	}
	
	public void azurirajTrebKupObjekat(String obj) {
		try {
			db.execSQL("UPDATE vbr_prom SET vp_obj = ? WHERE " + STAVKE_ZAPOCETOG, new String[]{obj});
			db.execSQL("UPDATE rob_dok SET rd_obj = ? WHERE " + ZAPOCETO, new String[]{obj});
		} catch (Exception e) {
			Log.w("SQL", "Objekat trebovanja: " + e.toString());
		}
	}
	
	/**
	 * 0 tax id, 1 customer code, 2 name, 3 address, 4 place, 5 phone, 6 object, 7 customer code of
	 * the started requisition; empty when none is started.
	 */
	public ArrayList<String> kupacZaTrebovanje() {
		return lista("SELECT km_pib, rd_komit, km_naziv, km_adresa, km_mesto, km_telefon, rd_obj, rd_komit " +
				"FROM rob_dok LEFT JOIN komit ON km_sifra = rd_komit WHERE " + ZAPOCETO, new String[]{});
	}
	
	/**
	 * 0 number, 1 customer, 2 object of the started requisition.
	 */
	public ArrayList<String> zaglavljeZapocetogTrebovanja() {
		return lista("SELECT rd_brojdok, rd_komit, rd_obj FROM rob_dok WHERE " + ZAPOCETO, new String[]{});
	}
	
	/**
	 * A blank brojdok adds the item to the started requisition. Errors are thrown to the caller.
	 */
	public void dodajStavkuTrebovanja(String obj, String magacin, String datum, String sifdok, String brojdok, String sifra, String kol,
			String magcena, String siftar, String stopa, String komcena, String vreme, String datprom, String prenos, String filijala,
			String lice, String rabat, String napomen, String valuta, String marker) {
		if (brojdok.equals("")) brojdok = brojZapocetogTrebovanja();
		db.execSQL("INSERT INTO vbr_prom (vp_obj, vp_magacin, vp_datum, vp_sifdok, vp_brojdok, vp_sifra, vp_kol, vp_magcena, vp_siftar, vp_stopa, " +
				"vp_komcena, vp_vreme, vp_datprom, vp_prenos, vp_filijala, vp_lice, vp_rabat, vp_napomen, vp_valuta, vp_marker) " +
				"VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				new String[]{obj, magacin, datum, sifdok, brojdok, sifra, kol, magcena, siftar, stopa, komcena, vreme, datprom, prenos,
						filijala, lice, rabat, napomen, valuta, marker});
	}
	
	public void azurirajStavkuTrebovanja(String brojdok, String sifra, String kol, String rabat) {
		try {
			db.execSQL("UPDATE vbr_prom SET vp_kol = ?, vp_rabat = ? WHERE " + STAVKE + " AND vp_sifra = ?", new String[]{kol, rabat, brojdok, sifra});
		} catch (Exception e) {
			Log.w("SQL", "Azuriranje stavke: " + e.toString());
		}
	}
	
	public void obrisiStavkuTrebovanja(String brojdok, String sifra) {
		try {
			db.execSQL("DELETE FROM vbr_prom WHERE " + STAVKE + " AND vp_sifra = ?", new String[]{brojdok, sifra});
		} catch (Exception e) {
			Log.w("SQL", "Brisanje stavke: " + e.toString());
		}
	}
	
	/**
	 * Removes an item from a closed requisition before it is sent.
	 */
	public void obrisiStavkuTrebovanjaPreSlanja(String brojdok, String sifra) {
		obrisiStavkuTrebovanja(brojdok, sifra);
	}
	
	/**
	 * Seven entries per item: code, quantity, price, discount, valuta, TP, KP.
	 */
	public ArrayList<String> stavkeZapocetogTrebovanja(String brojdok) {
		return lista("SELECT vp_sifra, vp_kol, vp_magcena, vp_rabat, vp_valuta, IFNULL(ro_tp, 0), IFNULL(ro_pak, 0) " +
				"FROM vbr_prom LEFT JOIN roba ON ro_sifra = vp_sifra WHERE " + STAVKE + " ORDER BY vbr_prom.rowid", new String[]{brojdok});
	}
	
	public ArrayList<ModelRobaPrikaz> stavkeZapocetogTrebovanjaPrikaz() {
		ArrayList<ModelRobaPrikaz> stavke = new ArrayList<ModelRobaPrikaz>();
		ArrayList<String> r = lista("SELECT vp_sifra, ro_naziv, vp_kol, vp_magcena, vp_rabat, vp_siftar, vp_valuta " +
				"FROM vbr_prom LEFT JOIN roba ON ro_sifra = vp_sifra WHERE " + STAVKE_ZAPOCETOG + " ORDER BY vbr_prom.rowid", new String[]{});
		for (int i = 0; i < r.size(); i += 7) {
			stavke.add(new ModelRobaPrikaz(r.get(i), r.get(i+1).trim(), r.get(i+2), r.get(i+3), r.get(i+4), r.get(i+5), r.get(i+6)));
		}
		return stavke;
	}
	
	/**
	 * Items with quantity, price, discount, tariff and pack, of requisition brojdok or, when it is
	 * blank, of the started one.
	 */
	public ArrayList<ModelRoba> stavkeZapocetogTrebovanjaZatvaranje(String brojdok) {
		ArrayList<ModelRoba> stavke = new ArrayList<ModelRoba>();
		String a = "SELECT vp_sifra, ro_naziv, ro_jm, vp_magcena, vp_kol, vp_rabat, vp_siftar, IFNULL(ro_pak, 0) " +
				"FROM vbr_prom LEFT JOIN roba ON ro_sifra = vp_sifra WHERE ";
		ArrayList<String> r = brojdok.equals("") ? lista(a + STAVKE_ZAPOCETOG, new String[]{}) : lista(a + STAVKE, new String[]{brojdok});
		for (int i = 0; i < r.size(); i += 8) {
			ModelRoba mr = new ModelRoba(r.get(i), r.get(i+1).trim(), r.get(i+2), r.get(i+3), r.get(i+4), r.get(i+5), r.get(i+6), "");
			mr.setPak(r.get(i+7));
			stavke.add(mr);
		}
		return stavke;
	}
	
	/**
	 * Items of any requisition for the review dialog: the quantity goes in jm and the discount in
	 * zaliha.
	 */
	public ArrayList<ModelRoba> stavkeTrebovanja(String brojdok) {
		ArrayList<ModelRoba> stavke = new ArrayList<ModelRoba>();
		ArrayList<String> r = lista("SELECT vp_sifra, ro_naziv, vp_kol, vp_magcena, vp_rabat FROM vbr_prom LEFT JOIN roba ON ro_sifra = vp_sifra " +
				"WHERE " + STAVKE + " ORDER BY vbr_prom.rowid", new String[]{brojdok});
		for (int i = 0; i < r.size(); i += 5) {
			stavke.add(new ModelRoba(r.get(i), r.get(i+1).trim(), r.get(i+2), r.get(i+3), r.get(i+4)));
		}
		return stavke;
	}
	
	/**
	 * Amount with VAT due per valuta: datum holds the days, iznos the amount.
	 */
	public ArrayList<ModelTrebovanje> valuteDospeca(String brojdok) {
		ArrayList<ModelTrebovanje> valute = new ArrayList<ModelTrebovanje>();
		ArrayList<String> r = lista("SELECT CAST(vp_valuta AS INTEGER) AS dana, SUM(" + VREDNOST + ") FROM vbr_prom WHERE " + STAVKE +
				" GROUP BY dana ORDER BY dana", new String[]{brojdok});
		for (int i = 0; i < r.size(); i += 2) {
			valute.add(new ModelTrebovanje(r.get(i), r.get(i+1)));
		}
		return valute;
	}
	
	/**
	 * "1#" when closed; "0#code#count#" when an article appears more than once, and nothing is
	 * written.
	 */
	public String zatvoriTrebovanje(String iznos, String magvred, String rabat, String zalihaMP, String sifdok, String napomena, String brvdok) {
		try {
			ArrayList<String> dupla = lista("SELECT vp_sifra, COUNT(*) FROM vbr_prom WHERE " + STAVKE_ZAPOCETOG +
					" GROUP BY vp_sifra HAVING COUNT(*) > 1", new String[]{});
			if (dupla.size() > 0) {
				return "0#" + dupla.get(0) + "#" + dupla.get(1) + "#";
			}
			db.execSQL("UPDATE rob_dok SET rd_valuta = (SELECT IFNULL(MAX(CAST(vp_valuta AS INTEGER)), 0) FROM vbr_prom WHERE " + STAVKE_ZAPOCETOG + ") " +
					"WHERE " + ZAPOCETO, new String[]{});
			db.execSQL("UPDATE vbr_prom SET vp_sifdok = ? WHERE " + STAVKE_ZAPOCETOG, new String[]{sifdok});
			db.execSQL("UPDATE rob_dok SET rd_status = 'K', rd_sifdok = ?, rd_iznos = ?, rd_magvred = ?, rd_rabat = ?, rd_zalmp = ?, " +
					"rd_napomen = ?, rd_brvdok = ? WHERE " + ZAPOCETO, new String[]{sifdok, iznos, magvred, rabat, zalihaMP, napomena, brvdok});
			return "1#";
		} catch (Exception e) {
			Log.w("SQL", "Zatvaranje trebovanja: " + e.toString());
			return "0#" + e.toString() + "#0#";
		}
	}
	
	/**
	 * Closed requisitions, newest first; komit holds the code and the customer's name.
	 */
	public ArrayList<ModelTrebovanje> svaTrebovanja() {
		return trebovanja("", new String[]{});
	}
	
	/**
	 * As svaTrebovanja, dated od..doDana (yyyy-MM-dd) inclusive.
	 */
	public ArrayList<ModelTrebovanje> svaTrebovanjaOdDo(String odDana, String doDana) {
		return trebovanja(" AND substr(rd_datum, 7, 4) || '-' || substr(rd_datum, 1, 2) || '-' || substr(rd_datum, 4, 2) BETWEEN ? AND ?",
				new String[]{odDana, doDana});
	}
	
	private ArrayList<ModelTrebovanje> trebovanja(String uslov, String[] args) {
		ArrayList<ModelTrebovanje> lista = new ArrayList<ModelTrebovanje>();
		ArrayList<String> r = lista("SELECT " + ZAGLAVLJE.replace("rd_komit,", "TRIM(rd_komit || ' ' || IFNULL(km_naziv, '')),") +
				" FROM rob_dok LEFT JOIN komit ON km_sifra = rd_komit WHERE " + ZATVORENA + uslov +
				" ORDER BY CAST(rd_brojdok AS INTEGER) DESC", args);
		for (int i = 0; i < r.size(); i += 20) {
			lista.add(new ModelTrebovanje(r.get(i), r.get(i+1), r.get(i+2), r.get(i+3), r.get(i+4), r.get(i+5), r.get(i+6), r.get(i+7),
					r.get(i+8), r.get(i+9), r.get(i+10), r.get(i+11), r.get(i+12), r.get(i+13), r.get(i+14), r.get(i+15), r.get(i+16),
					r.get(i+17), r.get(i+18)));
		}
		return lista;
	}
	
	/**
	 * One entry: the number of closed requisitions not yet sent.
	 */
	public ArrayList<String> brojNeposlatihTrebovanja() {
		return lista("SELECT COUNT(*) FROM rob_dok WHERE " + ZATVORENA + " AND TRIM(rd_prenos) = ''", new String[]{});
	}
	
	/**
	 * The 20 header fields of the oldest closed requisition not yet sent, or an empty list.
	 */
	public ArrayList<String> dokumentTrebovanjeSlanje() {
		return lista("SELECT " + ZAGLAVLJE + " FROM rob_dok WHERE " + ZATVORENA + " AND TRIM(rd_prenos) = '' " +
				"ORDER BY CAST(rd_brojdok AS INTEGER) LIMIT 1", new String[]{});
	}
	
	/**
	 * 17 fields per item; 3 is the number and 4 the article.
	 */
	public ArrayList<String> stavkeTrebovanjeSlanje(String brojdok) {
		return lista("SELECT vp_sifdok, vp_obj, vp_magacin, vp_brojdok, vp_sifra, vp_kol, vp_magcena, vp_rabat, vp_komcena, vp_siftar, " +
				"vp_stopa, vp_valuta, vp_datum, vp_vreme, vp_filijala, vp_lice, vp_napomen FROM vbr_prom WHERE " + STAVKE +
				" ORDER BY rowid", new String[]{brojdok});
	}
	
	/**
	 * Marks the requisition as sent.
	 */
	public void izmeniPrenos(String brojdok) {
		promeniStatusTrebovanje(brojdok, "1");
	}
	
	/**
	 * Writes the transfer mark; a blank one makes the requisition unsent again.
	 */
	public void promeniStatusTrebovanje(String brojdok, String prenos) {
		try {
			db.execSQL("UPDATE rob_dok SET rd_prenos = ? WHERE " + ZATVORENA + " AND rd_brojdok = ?", new String[]{prenos, brojdok});
		} catch (Exception e) {
			Log.w("SQL", "Prenos trebovanja: " + e.toString());
		}
	}
	
	/**
	 * Reopens an unsent closed requisition as the started one.
	 */
	public void ispraviTrebovanje(String brojdok) {
		try {
			if (!postojiZapocetoTrebovanje() && lista("SELECT rd_brojdok FROM rob_dok WHERE " + ZATVORENA + " AND rd_brojdok = ? AND TRIM(rd_prenos) = ''", new String[]{brojdok}).size() > 0) {
				db.execSQL("UPDATE vbr_prom SET vp_sifdok = '0D' WHERE " + STAVKE, new String[]{brojdok});
				db.execSQL("UPDATE rob_dok SET rd_sifdok = '0D', rd_status = 'Z' WHERE " + ZATVORENA + " AND rd_brojdok = ?", new String[]{brojdok});
			}
		} catch (Exception e) {
			Log.w("SQL", "Ispravka trebovanja: " + e.toString());
		}
	}
	
	public void obrisiTrebovanje(String brojdok) {
		try {
			db.execSQL("DELETE FROM vbr_prom WHERE " + STAVKE, new String[]{brojdok});
			db.execSQL("DELETE FROM rob_dok WHERE " + ZATVORENA + " AND rd_brojdok = ?", new String[]{brojdok});
		} catch (Exception e) {
			Log.w("SQL", "Brisanje trebovanja: " + e.toString());
		}
	}
	
	public void preracunajTrebovanje(String iznos, String magvred, String rabat, String brojdok) {
		try {
			db.execSQL("UPDATE rob_dok SET rd_iznos = ?, rd_magvred = ?, rd_rabat = ? WHERE " + ZATVORENA + " AND rd_brojdok = ?",
					new String[]{iznos, magvred, rabat, brojdok});
		} catch (Exception e) {
			Log.w("SQL", "Preracun trebovanja: " + e.toString());
		}
	}
	
	/**
	 * Valuta (days) and discount for an article: the customer's special condition for the article,
	 * or else for its supplier dob, valid on datum (MM/dd/yyyy); otherwise valutaRabat2.
	 */
	public ArrayList<String> valutaRabat(String komit, String sifra, String dob, String datum) {
		String dan = datum.length() == 10 ? datum.substring(6) + "-" + datum.substring(0, 2) + "-" + datum.substring(3, 5) : datum;
		ArrayList<String> r = lista("SELECT su_valuta, su_rabat FROM spec_usl WHERE su_sifkom = ? AND (su_sifart = ? OR (su_sifart = '' AND su_dob = ?)) " +
				"AND ? BETWEEN su_oddat AND su_dodat ORDER BY su_sifart DESC LIMIT 1", new String[]{komit, sifra, dob, dan});
		return r.size() > 0 ? r : valutaRabat2(komit, sifra);
	}
	
	/**
	 * Valuta and discount from the customer's sales conditions for the article's producer, else
	 * for all other producers (blank), else "0", "0".
	 */
	public ArrayList<String> valutaRabat2(String komit, String sifra) {
		ArrayList<String> r = lista("SELECT pu_valuta, pu_rabat FROM prod_usl, roba WHERE ro_sifra = ? AND pu_sifkom = ? " +
				"AND (pu_sifproi = ro_sifproi OR pu_sifproi = '') ORDER BY pu_sifproi DESC LIMIT 1", new String[]{sifra, komit});
		if (r.size() == 0) {
			r.add("0");
			r.add("0");
		}
		return r;
	}
	
	/**
	 * All volume discounts with the article name.
	 */
	public ArrayList<ModelRobKol> kolicinskiRabat() {
		ArrayList<ModelRobKol> rabati = new ArrayList<ModelRobKol>();
		ArrayList<String> r = lista("SELECT rk_sifart, rk_kolod, rk_rabat, ro_naziv FROM rob_kol LEFT JOIN roba ON ro_sifra = rk_sifart " +
				"ORDER BY rk_sifart, CAST(rk_kolod AS REAL)", new String[]{});
		for (int i = 0; i < r.size(); i += 4) {
			ModelRobKol rk = new ModelRobKol();
			rk.setRk_sifart(r.get(i));
			rk.setRk_kolod(r.get(i+1));
			rk.setRk_rabat(r.get(i+2));
			rk.setRo_naziv(r.get(i+3).trim());
			rabati.add(rk);
		}
		return rabati;
	}
	
	/**
	 * Discount of the highest volume step the quantity reaches, for everyone or for either given
	 * customer; "0" when none.
	 */
	public String kupacKolicinskiRabat(String komit, String komit2, String sifra, String kol) {
		ArrayList<String> r = lista("SELECT rk_rabat FROM rob_kol WHERE rk_sifart = ? AND rk_sifkom IN ('', ?, ?) " +
				"AND CAST(rk_kolod AS REAL) <= CAST(? AS REAL) ORDER BY CAST(rk_kolod AS REAL) DESC, rk_sifkom DESC LIMIT 1",
				new String[]{sifra, komit, komit2, kol});
		return r.size() > 0 ? r.get(0) : "0";
	}
}
