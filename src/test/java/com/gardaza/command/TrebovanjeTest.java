/*
 * Exercises Trebovanje directly against a copy of the shipped SQLite asset, with no activity
 * involved. Setup adds one customer and two articles, so both tests start from the same data. The
 * first test walks one requisition through start, item edits, due amounts, close, send data, the
 * transfer flag, reopening and cancel. The second checks how payment term and discount are looked
 * up from sales conditions, special conditions and quantity steps. Each test works on its own
 * temporary copy, so rows written in one never reach the other.
 */
package com.gardaza.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TrebovanjeTest {

	/**
	 * Opened read-write on the temporary copy in otvori and closed after each test.
	 */
	SQLiteDatabase db;
	Trebovanje t;

	@Before
	public void otvori() throws Exception {
		// the shipped asset, as DBAdapter copies it on first start
		File f = File.createTempFile("matasoft", ".sqlite");
		f.deleteOnExit();
		// Copying leaves the asset itself untouched, and deleteOnExit removes the copies when the
		// JVM ends.
		Files.copy(new File("src/main/assets/matasoft.sqlite").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("INSERT INTO komit (km_sifra, km_naziv, km_pib, km_lice) VALUES ('00001', 'KUPAC A', '100200300', '05')");
		// A1 has tariff 67 and producer P1, A2 tariff 10 and producer P2; the conditions test
		// depends on these producers.
		db.execSQL("INSERT INTO roba (ro_sifra, ro_naziv, ro_cena, ro_siftar, ro_sifproi) VALUES ('A1', 'ART1', 100, '67', 'P1'), ('A2', 'ART2', 50, '10', 'P2')");
		t = new Trebovanje(db);
	}

	@After
	public void zatvori() {
		db.close();
	}

	private void dodaj(String sifra, String kol, String cena, String siftar, String rabat, String valuta) {
		// Fills the fixed header values and passes the article's code, quantity, price, tariff,
		// discount and term; the value after the tariff is 200 for tariff 67 and 100 for any
		// other.
		t.dodajStavkuTrebovanja("001", "01", "07/04/2025", "0D", "", sifra, kol, cena, siftar, siftar.equals("67") ? "200" : "100", cena,
				"10:00:00", "07/04/2025", "", "01", "05", rabat, "", valuta, "");
	}

	@Test
	public void trebovanjeOdPocetkaDoSlanja() {
		assertFalse(t.postojiZapocetoTrebovanje());
		// The first requisition gets number 000001.
		assertTrue(t.trebovanjeZapocni("00001", "001", "05", "01"));
		String broj = t.brojZapocetogTrebovanja();
		assertEquals("000001", broj);
		assertEquals("KUPAC A", t.kupacZaTrebovanje().get(2));
		dodaj("A1", "2", "100", "67", "10", "30");
		dodaj("A2", "1", "50", "10", "0", "15");
		dodaj("A2", "3", "50", "10", "0", "15");
		// an article twice blocks the close
		assertEquals("0#A2#2#", t.zatvoriTrebovanje("271.00", "250.00", "20.00", "", "0D", "", " "));
		// Deleting by article code removes both A2 lines, since after one A2 is added back the
		// reopened view lists only two items.
		t.obrisiStavkuTrebovanja(broj, "A2");
		dodaj("A2", "1", "50", "10", "0", "15");
		t.azurirajStavkuTrebovanja(broj, "A1", "2", "10");
		// 14 values are returned for the two items.
		assertEquals(14, t.stavkeZapocetogTrebovanja(broj).size());
		// due amounts with VAT: 15 days 1*50*1.1, 30 days 2*100*0.9*1.2
		assertEquals("15", t.valuteDospeca(broj).get(0).getDatum());
		assertEquals(216.0, Double.parseDouble(t.valuteDospeca(broj).get(1).getIznos()), 0.001);
		// The totals passed match the items: 271.00 = 216 + 55, 250.00 = 200 + 50 before discount,
		// and 20.00 is the 10 percent discount on A1's 200.
		assertEquals("1#", t.zatvoriTrebovanje("271.00", "250.00", "20.00", "", "0C", "napomena", " "));
		assertFalse(t.postojiZapocetoTrebovanje());

		// After the close one requisition is counted as unsent.
		assertEquals("1", t.brojNeposlatihTrebovanja().get(0));
		ArrayList<String> dok = t.dokumentTrebovanjeSlanje();
		// The send header has 20 values: index 0 holds the "0C" status given at close, index 4 the
		// customer and index 15 the lice.
		assertEquals(20, dok.size());
		assertEquals("0C", dok.get(0));
		assertEquals("00001", dok.get(4));
		assertEquals("05", dok.get(15));
		ArrayList<String> stavke = t.stavkeTrebovanjeSlanje(broj);
		assertEquals(34, stavke.size());
		assertEquals("A1", stavke.get(4));
		assertEquals("00001 KUPAC A", t.svaTrebovanja().get(0).getKomit());
		assertEquals("", t.svaTrebovanja().get(0).getPrenos());

		// Marking it as transferred brings the unsent count to 0.
		t.izmeniPrenos(broj);
		assertEquals("0", t.brojNeposlatihTrebovanja().get(0));
		// a sent requisition cannot be reopened
		t.ispraviTrebovanje(broj);
		assertFalse(t.postojiZapocetoTrebovanje());
		// Clearing the status to "" is what lets the next ispraviTrebovanje reopen it.
		t.promeniStatusTrebovanje(broj, "");
		t.ispraviTrebovanje(broj);
		assertEquals(broj, t.brojZapocetogTrebovanja());
		assertEquals(2, t.stavkeZapocetogTrebovanjaPrikaz().size());
		// Cancelling the reopened requisition deletes it, leaving none at all.
		t.ponistiZapocetoTrebovanje();
		assertEquals(0, t.svaTrebovanja().size());
	}

	@Test
	public void valutaIRabatIzUslova() {
		// Each sales condition row has customer, producer, discount and term; the second row has
		// no producer.
		db.execSQL("INSERT INTO prod_usl VALUES ('00001', 'P1', '5', '30'), ('00001', '', '2', '15')");
		db.execSQL("INSERT INTO spec_usl (su_sifkom, su_sifart, su_rabat, su_valuta, su_oddat, su_dodat) VALUES ('00001', 'A2', '9', '45', '2025-01-01', '2025-06-30')");
		db.execSQL("INSERT INTO rob_kol VALUES ('A1', '', '10', '3'), ('A1', '', '50', '6'), ('A1', '00002', '20', '8')");
		// A1 belongs to producer P1, so the P1 row applies: the list is [term, discount] = [30,
		// 5].
		assertEquals("[30, 5]", t.valutaRabat2("00001", "A1").toString());
		// A date inside the special condition's range makes the A2 special row win, with 45 days
		// and 9 percent.
		assertEquals("[45, 9]", t.valutaRabat("00001", "A2", "", "03/15/2025").toString());
		// out of the special condition's dates: the producer-less sales condition
		assertEquals("[15, 2]", t.valutaRabat("00001", "A2", "", "07/04/2025").toString());
		// An unknown customer gets [0, 0].
		assertEquals("[0, 0]", t.valutaRabat2("00009", "A1").toString());
		// Quantity 20 reaches the 10 step but not the 50 one, giving 3. Customer 00002 has its own
		// step at 20, giving 8. Quantity 5 is below every step, giving 0.
		assertEquals("3", t.kupacKolicinskiRabat("00001", "00001", "A1", "20"));
		assertEquals("8", t.kupacKolicinskiRabat("00002", "00002", "A1", "20"));
		assertEquals("0", t.kupacKolicinskiRabat("00001", "00001", "A1", "5"));
		// All three quantity-discount rows are returned.
		assertEquals(3, t.kolicinskiRabat().size());
	}
}
