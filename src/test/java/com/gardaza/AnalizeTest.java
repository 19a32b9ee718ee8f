/*
 * Drives the app's analysis screens under Robolectric. Each test logs in through TestDevice, opens
 * the reports tile on the main grid, chooses a report from AnalizeMainActivity's options menu, and
 * sets the from and to dates with the date pickers. It then answers any picker dialog, builds the
 * screen the app started, and checks its totals or rows. otvori sets the shared ama field that
 * izvestaj, datum and ekran act on, so it must run first in every test. Dates are given as days
 * before today, and the expected figures hold only for the data the test setup provides.
 */
package com.gardaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.MainActivity;
import com.gardaza.activity.R;
import com.gardaza.activity.TerTrebArhivaActivity;
import com.gardaza.activity_analize.*;
import com.gardaza.been_analize.*;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Analytics reports through AnalizeMainActivity: menu item, dates, prikaz, pickers, against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalizeTest {
	/**
	 * ama is the analysis screen opened by otvori. Menu clicks, date buttons and the launching of
	 * result screens all go through it.
	 */
	AnalizeMainActivity ama;

	void otvori(String user, String lozinka) throws Exception {
		// The device is registered and given a database before login, in that order.
		TestDevice.register(RuntimeEnvironment.getApplication());
		TestDevice.database(RuntimeEnvironment.getApplication(), "Analize Android", "01");
		MainActivity main = TestDevice.login(user, lozinka);
		GridView grid = (GridView) main.findViewById(R.id.gridViewMain);
		// Every tile's view is built and checked, and the tile whose label is "Izveštaji" is
		// clicked. ekran then builds the screen that the click started.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (((TextView) v.findViewById(R.id.grid_item_label)).getText().toString().equals("Izveštaji"))
				grid.performItemClick(v, i, i);
		}
		ama = ekran(main, AnalizeMainActivity.class);
	}

	/** Menu item, then (days ago) from/to dates through the date pickers and prikaz; null dates: the item runs at once. */
	void izvestaj(int item, Integer od, Integer do_) {
		// The menu click always happens. With null dates nothing more is done, because such items
		// open their screen or dialog at once.
		shadowOf(ama).clickMenuItem(item);
		if (od == null)
			return;
		datum(R.id.btn_od, od);
		datum(R.id.btn_do, do_);
		ama.findViewById(R.id.btn_prikaz).performClick();
	}

	void datum(int dugme, int pre) {
		ama.findViewById(dugme).performClick();
		// pre counts days back from today. For example, 12 moves the calendar twelve days earlier
		// before the picker is set.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -pre);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Pressing the positive button applies the chosen date to the button that opened the
		// picker.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static AlertDialog dijalog(String naslov) {
		// The check waits until the newest alert dialog is showing and carries the wanted title.
		// This keeps an older dialog from being taken by mistake.
		TestDevice.sacekaj(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& naslov.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for the picker with this title and picks the row that starts with the code. */
	static void izaberi(String naslov, String sifra) {
		AlertDialog d = dijalog(naslov);
		CharSequence[] items = shadowOf(d).getItems();
		for (int i = 0; i < items.length; i++)
			if (items[i].toString().startsWith(sifra + " ")) {
				shadowOf(d).clickOnItem(i);
				return;
			}
		throw new AssertionError(sifra);
	}

	<T extends Activity> T ekran(Activity od, Class<T> c) {
		// The screen is built from the intent that TestDevice.started returns for od and the
		// class, then set up. This gives the next screen without running a real activity start.
		return Robolectric.buildActivity(c, TestDevice.started(od, c)).setup().get();
	}

	static String tekst(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Object red(ListActivity a, int i) {
		return a.getListAdapter().getItem(i);
	}

	static Object poslednji(ListActivity a) {
		// The last row is read at count minus one, so at least one row is expected. Several
		// reports put their totals row there.
		return red(a, a.getListAdapter().getCount() - 1);
	}

	static void poruka(String tekst) {
		// Waits until a custom toast with this text has appeared in the toast text view.
		TestDevice.sacekaj(() -> ShadowToast.showedCustomToast(tekst, R.id.textViewToast));
	}

	@Test
	public void pazariKepuZbirnoIPoSatu() throws Exception {
		otvori("pera", "pera1");
		// With 0 and 0 the range is today only. With 12 and 0 it covers the last twelve days. With
		// 400 and 400 it is a single day with no data, which gives the empty-result toast.
		izvestaj(R.id.itemPazarKepu, 0, 0);
		assertEquals("Ukupno: 14.314,00", tekst(ekran(ama, PazarActivity.class), R.id.textViewTotal));
		izvestaj(R.id.itemPazarKepu, 12, 0);
		assertEquals("Ukupno: 129.948,00", tekst(ekran(ama, PazarActivity.class), R.id.textViewTotal));
		izvestaj(R.id.itemPazarKepu, 400, 400);
		poruka("Nema podataka za prikaz");
		izvestaj(R.id.itemPazarZbirno, 12, 0);
		FinPazarRobnoZbirno liman = (FinPazarRobnoZbirno) red(ekran(ama, PazarRobnoZbirnoActivity.class), 0);
		assertEquals("07 Prodavnica Liman 42.231,00 18.571,00", liman.getObjekat() + " " + liman.getUkupno() + " " + liman.getGotovina());
		izvestaj(R.id.itemPazarPoSatu, 0, 0);
		AlertDialog d = dijalog("Izaberite od 1-3 MP objekata");
		// The first object in the list is checked and confirmed, so the hourly screen shows that
		// one object.
		shadowOf(d).clickOnItem(0);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PazarPoSatuActivity sati = ekran(ama, PazarPoSatuActivity.class);
		assertEquals("Ukupno: 4.771,00", tekst(sati, R.id.textViewTotal));
		assertEquals("07 Prodavnica Liman", tekst(sati, R.id.textViewOB1));
	}

	@Test
	public void pazarPoSatuTraziBarJedanObjekat() throws Exception {
		otvori("pera", "pera1");
		izvestaj(R.id.itemPazarPoSatu, 0, 0);
		// Confirming without ticking any object must give the at-least-one-object toast instead of
		// a report.
		dijalog("Izaberite od 1-3 MP objekata").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		poruka("Morate izabrati najmanje jedan objekat");
	}

	@Test
	public void prodajaVPPoMagacinuIPoMagacinima() throws Exception {
		otvori("pera", "pera1");
		izvestaj(R.id.itemRangProdajeVPArt, 30, 0);
		// The same report is run again with another warehouse code and a shorter range, and the
		// warehouse value on screen changes with it.
		izaberi("Izaberite magacin", "02");
		ProdajaVPArtActivity art = ekran(ama, ProdajaVPArtActivity.class);
		assertEquals("Mag. vred: 27.460,00", tekst(art, R.id.textViewMagVred));
		assertEquals(5, art.getListAdapter().getCount());
		izvestaj(R.id.itemRangProdajeVPArt, 10, 0);
		izaberi("Izaberite magacin", "99");
		assertEquals("Mag. vred: 21.700,00", tekst(ekran(ama, ProdajaVPArtActivity.class), R.id.textViewMagVred));
		izvestaj(R.id.itemRangProdajeVPMag, 60, 0);
		ProdajaVPMag uk = (ProdajaVPMag) poslednji(ekran(ama, ProdajaVPMagActivity.class));
		assertEquals("UKUPNO 161.800,00 9.285,36", uk.getPoslovnica() + " " + uk.getPromet() + " " + uk.getRabat());
	}

	@Test
	public void prodajaMPPoObjektuIPoObjektima() throws Exception {
		otvori("pera", "pera1");
		izvestaj(R.id.itemRangProdajeMPArt, 0, 0);
		// After the retail-object picker, the last row holds the value that is checked.
		izaberi("Izaberite MP objekat", "0C");
		ProdajaMP uk = (ProdajaMP) poslednji(ekran(ama, ProdajaMPArtActivity.class));
		assertEquals("5.451,00", uk.getVrednost());
		izvestaj(R.id.itemRangProdajeMPMag, 12, 0);
		ProdajaMPMag prvi = (ProdajaMPMag) red(ekran(ama, ProdajaMPMagActivity.class), 0);
		assertEquals("0C Prodavnica Zemun  52.794,00", prvi.getPoslovnica() + " " + prvi.getPromet());
	}

	@Test
	public void rangKupacaPoPrometuIUplati() throws Exception {
		otvori("pera", "pera1");
		// The customer ranking is run over ten days and then sixty, and the total grows with the
		// range.
		izvestaj(R.id.itemRangKupPromet, 10, 0);
		assertEquals("Ukupno: 20.994,80", tekst(ekran(ama, RangPoPrometuActivity.class), R.id.textViewSumaIznos));
		izvestaj(R.id.itemRangKupPromet, 60, 0);
		assertEquals("Ukupno: 152.514,64", tekst(ekran(ama, RangPoPrometuActivity.class), R.id.textViewSumaIznos));
		izvestaj(R.id.itemRangKupUplata, 10, 0);
		RangPoUplatiActivity u = ekran(ama, RangPoUplatiActivity.class);
		assertEquals("Ukupno: 80.000,00", tekst(u, R.id.textViewSumaIznos));
		assertEquals("Univerexport a.d.", ((RangPoUplati) red(u, 0)).getNaziv());
	}

	@Test
	public void tekuciRacuniIUplateSaIzvoda() throws Exception {
		otvori("pera", "pera1");
		// The current-accounts item takes no dates, so the screen is built right after the menu
		// click.
		izvestaj(R.id.itemTR, null, null);
		assertEquals("Ukupno stanje: 267.700,50", tekst(ekran(ama, TekuciRacunActivity.class), R.id.textViewSveBanke));
		izvestaj(R.id.itemIzvod, 10, 0);
		FinIzvod uk = (FinIzvod) poslednji(ekran(ama, FinIzvodActivity.class));
		assertEquals("50.000,00 80.000,00", uk.getIznos() + " " + uk.getDp());
	}

	@Test
	public void prodajaPoRacunimaDoDokumenataTrebovanjaPredracuniProfakture() throws Exception {
		otvori("pera", "pera1");
		izvestaj(R.id.itemProdIF, 30, 0);
		izaberi("Izaberite filijalu", "01");
		FinRealRacuniActivity ir = ekran(ama, FinRealRacuniActivity.class);
		assertEquals("79.560,00\n26.520,00", ((FinRealRacuni) red(ir, 0)).getMagvred());
		assertEquals("3", ((FinRealRacuni) poslednji(ir)).getBroj());
		ListView lv = ir.getListView();
		// A long press on the first invoice row must start DokumentActivity with a list of three
		// documents in its "dokumenta" extra.
		lv.getOnItemLongClickListener().onItemLongClick(lv, ir.getListAdapter().getView(0, null, lv), 0, 0);
		assertEquals(3, ((java.util.List<?>) TestDevice.started(ir, DokumentActivity.class).getSerializableExtra("dokumenta")).size());
		izvestaj(R.id.itemProdTreb, 30, 1); // up to yesterday: other tests send requisitions today
		izaberi("Izaberite filijalu", "99");
		FinRealTerTreb uk = (FinRealTerTreb) poslednji(ekran(ama, FinRealTerTrebActivity.class));
		assertEquals("3 79.960,00", uk.getBroj() + " " + uk.getMagvred());
		izvestaj(R.id.itemProdPredracunZbirno, 30, 0);
		// Row 1 of the summary proforma list is the row checked, not the first.
		assertEquals("480,00", ((ProdajaVP0C) red(ekran(ama, ProdajaVPPredracunActivity.class), 1)).getKolicina());
		izvestaj(R.id.itemProdProfaktura, 30, 0);
		izaberi("Izaberite filijalu", "02");
		assertEquals("466,40", ((FinRealProfakture) red(ekran(ama, FinRealProfaktureActivity.class), 0)).getMasa());
	}

	@Test
	public void specifikacijaDoStavkiDokumenta() throws Exception {
		otvori("pera", "pera1");
		izvestaj(R.id.itemSpecDok, 30, 0);
		izaberi("Izaberite filijalu", "01");
		SpecDokActivity spec = ekran(ama, SpecDokActivity.class);
		SpecDok racuni = (SpecDok) red(spec, 0);
		assertEquals("02 VP Račun Iznos: 74.329,04", racuni.getSifdok() + " " + racuni.getIznos());
		ListView lv = spec.getListView();
		// A tap on the first specification row opens its documents, and a tap on the first
		// document opens its two lines.
		lv.performItemClick(spec.getListAdapter().getView(0, null, lv), 0, 0);
		DokumentActivity dok = ekran(spec, DokumentActivity.class);
		lv = dok.getListView();
		lv.performItemClick(dok.getListAdapter().getView(0, null, lv), 0, 0);
		DokumentStavkeActivity st = ekran(dok, DokumentStavkeActivity.class);
		assertEquals(2, st.getListAdapter().getCount());
	}

	@Test
	public void duzniciPoFilijaliIKomercijalisti() throws Exception {
		otvori("pera", "pera1");
		izvestaj(R.id.itemDuznici, null, null);
		// Debtors need no dates, only the branch chosen in the picker.
		izaberi("Izaberite filijalu", "01");
		FinDuzniciActivity d = ekran(ama, FinDuzniciActivity.class);
		assertEquals(3, d.getListAdapter().getCount());
		assertEquals("Maxi Market d.o.o. 34.032,72", ((Duznici) red(d, 0)).getNaziv() + " " + ((Duznici) red(d, 0)).getDug());
	}

	@Test
	public void sifarniciIArhivaOtvarajuEkrane() throws Exception {
		otvori("pera", "pera1");
		izvestaj(R.id.itemSifarnikVP, null, null);
		izaberi("Izaberite magacin", "01");
		// These items only start their screens, so the test checks the extras those intents carry,
		// not any screen contents.
		assertEquals("01", TestDevice.started(ama, SifarnikVPActivity.class).getStringExtra("magacin"));
		izvestaj(R.id.itemSifarnikMP, null, null);
		izaberi("Izaberite MP objekat", "07");
		assertEquals("07", TestDevice.started(ama, SifarnikMPActivity.class).getStringExtra("objekat"));
		izvestaj(R.id.itemArhivaTerTreb, null, null);
		assertEquals("arhiva", TestDevice.started(ama, TerTrebArhivaActivity.class).getStringExtra("poziv"));
	}

	@Test
	public void nivo35VidiSvojMagacinBezMPIFilijalaSve() throws Exception {
		// A second account with a lower access level is used here. It is refused the retail stock
		// report with a toast but sees the wholesale one.
		otvori("mika", "mika2");
		izvestaj(R.id.itemZalihaMP, null, null);
		poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu!");
		izvestaj(R.id.itemZalihaVP, null, null);
		ZalihaVPActivity z = ekran(ama, ZalihaVPActivity.class);
		assertEquals("02 Magacin Beograd", ((ZalihaVP) red(z, 0)).getMag() + " " + ((ZalihaVP) red(z, 0)).getOpis());
		assertEquals("5", ((ZalihaVP) poslednji(z)).getArtstanje());
		// no branch picker below level 00: all branches, the user's own invoices
		izvestaj(R.id.itemProdRacunProi, 30, 0);
		FinRealRacuniActivity r = ekran(ama, FinRealRacuniActivity.class);
		assertEquals("99", r.getIntent().getStringExtra("filijala"));
		assertEquals("27.460,00", ((FinRealRacuni) poslednji(r)).getMagvred());
	}

	@Test
	public void stavkaProfakturaPoLinijamaSamoZaJedanPib() throws Exception {
		otvori("pera", "pera1");
		// A menu is built by hand and run through create and prepare, so the visibility that
		// onPrepareOptionsMenu sets can be read back.
		Menu meni = new com.android.internal.view.menu.MenuBuilder(ama);
		ama.onCreateOptionsMenu(meni);
		ama.onPrepareOptionsMenu(meni);
		assertFalse(meni.findItem(R.id.itemProdProfakturaLinija).isVisible());
		izvestaj(R.id.itemZalihaMP, null, null);
		ZalihaMP uk = (ZalihaMP) poslednji(ekran(ama, ZalihaMPActivity.class));
		assertEquals("Ukupno 157.197,00 129.948,00 27.249,00", uk.getRadnja() + " " + uk.getZaduz() + " " + uk.getRazduz() + " " + uk.getMesto());
	}
}
