/*
 * Drives the field requisition screens end to end under Robolectric. Each test logs in on a
 * freshly registered device with a chosen database, then builds the header, entry, review, closing
 * and archive activities directly from null or captured intents, and checks their texts, toasts
 * and dialogs. The static helpers run the main looper so list rows and posted work exist before
 * anything is read. They chain in a fixed order: pick a customer on the header screen, add items
 * on the entry screen, then close and confirm. Screens built later see what earlier ones stored
 * through the app's database and preferences.
 */
package com.gardaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.TestDevice;
import com.gardaza.activity_analize.KomitArtProdajaActivity;
import com.gardaza.activity_analize.KomitGarancijeActivity;
import com.gardaza.helpers.DialogConfirm;
import com.gardaza.helpers.Funkcije;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Field requisition (jobs 11, 12, 20): the tab screens are started with the intents TerTrebActivity gives its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class TerTrebTest {
	/**
	 * The Robolectric application, used by every helper that registers the device, loads a
	 * database or edits preferences.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Registers the device, loads the requisition database for the given lice value and logs in.
	 * The started-activity queue is cleared afterwards so the next getNextStartedActivity returns
	 * what the test's own clicks start, not the screens opened by the login.
	 */
	MainActivity prijava(String lice, String user, String lozinka) throws Exception {
		TestDevice.register(app);
		TestDevice.database(app, "Terensko trebovanje Android", lice);
		MainActivity m = TestDevice.login(user, lozinka);
		shadowOf(app).clearNextStartedActivities();
		return m;
	}

	/** Main menu: the "Trebovanje" tile, then the screen picked in its list. */
	static Intent meni(MainActivity m, int izbor) {
		// Tile 0 of the main grid opens the choice dialog; the tests pass 0 to get the intent of
		// the tabbed requisition screen and 2 for the route card.
		android.widget.GridView g = m.findViewById(R.id.gridViewMain);
		g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(izbor);
		return shadowOf(m).getNextStartedActivity();
	}

	/**
	 * Runs everything queued on the paused main looper; without it list children, adapters filled
	 * by posted work and dropdowns would not exist yet.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so views and adapters
	 * exist when it returns; a null intent is passed for screens that read their state from the
	 * database.
	 */
	static <T extends Activity> T ekran(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static String tekst(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The idle comes first so the ListView has laid out its children; getChildAt counts on-screen
	 * rows, so i must be a visible position.
	 */
	static String red(ListView l, int i, int id) {
		idle();
		return ((TextView) l.getChildAt(i).findViewById(id)).getText().toString();
	}

	/**
	 * Uses i as both position and id. Idling before makes the row exist, and idling after runs
	 * whatever the click posts.
	 */
	static void klik(ListView l, int i) {
		idle();
		l.performItemClick(l.getChildAt(i), i, i);
		idle();
	}

	static AlertDialog dijalog(String naslov) {
		// The "" + getTitle concatenation turns a null title into the text "null" instead of
		// failing, so polling goes on until a dialog with exactly this title is the latest one.
		TestDevice.sacekaj(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& naslov.equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Picks a customer by typing part of the name into the autocomplete field, opening its
	 * dropdown and clicking the first suggestion; the returned header screen shows the chosen
	 * customer.
	 */
	static TerTrebZaglavljeActivity kupac(String naziv) {
		TerTrebZaglavljeActivity z = ekran(TerTrebZaglavljeActivity.class, null);
		AutoCompleteTextView a = z.findViewById(R.id.autocomplete_tv);
		a.setText(naziv);
		idle();
		a.showDropDown();
		idle();
		klik(ShadowListPopupWindow.getLatestListPopupWindow().getListView(), 0);
		return z;
	}

	/**
	 * Searches articles by name, picks the first hit and types the quantity on the screen's
	 * keypad. Each character c presses the view whose id is "button"+c, so "12" presses button1
	 * then button2, while an empty string only selects the article. The decimal point has no such
	 * id, so the gallery test presses buttonTacka for it.
	 */
	static void stavka(TerTrebUnosActivity u, String naziv, String kol) {
		((EditText) u.findViewById(R.id.editTextNaziv)).setText(naziv);
		u.findViewById(R.id.buttonPronadji).performClick();
		klik(u.getListView(), 0);
		for (char c : kol.toCharArray())
			u.findViewById(u.getResources().getIdentifier("button" + c, "id", u.getPackageName())).performClick();
	}

	static TerTrebZatvaranjeActivity zatvori() {
		TerTrebZatvaranjeActivity k = ekran(TerTrebZatvaranjeActivity.class, null);
		// The close-and-send button either shows a dialog (confirmation or debt) or a toast;
		// callers decide which to wait for.
		k.findViewById(R.id.buttonZatvoriPosalji).performClick();
		return k;
	}

	/**
	 * After OK is pressed, ShadowAlertDialog.reset() forgets the dialog; otherwise a later wait
	 * for the same title would match this old dialog at once.
	 */
	static void potvrdi(String naslov) {
		dijalog(naslov).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowAlertDialog.reset();
		idle();
	}

	@Test
	public void trebovanjeOdKupcaDoZatvaranja() throws Exception {
		// Menu entry 0 gives the intent of the tabbed requisition screen.
		TerTrebActivity t = ekran(TerTrebActivity.class, meni(prijava("01", "pera", "pera1"), 0));
		// Moving to tab 1 with no customer chosen is refused: the host stays on tab 0 and a toast
		// asks for a customer first.
		t.getTabHost().setCurrentTab(1);
		assertEquals(0, t.getTabHost().getCurrentTab());
		assertEquals("Odaberite prvo kupca za trebovanje", TestDevice.toast());

		TerTrebZaglavljeActivity z = kupac("Maxi");
		assertEquals("(00101) Maxi Market d.o.o.", tekst(z, R.id.tv_kupac_naziv));
		TerTrebUnosActivity u = ekran(TerTrebUnosActivity.class, null);
		stavka(u, "PLAZMA", "12");
		// The first customer owes money, so closing stops at the debt dialog instead of the
		// confirmation.
		zatvori();
		assertTrue(shadowOf(dijalog("DUGOVANJE")).getMessage().toString().startsWith("Kupac ima dug u valuti: 21,610.00"));

		kupac("Univer");
		u = ekran(TerTrebUnosActivity.class, null);
		stavka(u, "PLAZMA", "12");
		stavka(u, "KNJAZ", "36");
		// "(2)" is the number of items entered. The entry screen formats the sum with dot
		// thousands and comma decimals, while the closing screen below uses comma thousands and
		// dot decimals.
		assertEquals("(2) 4.218,00", tekst(u, R.id.textViewSuma));
		TerTrebPrikazActivity p = ekran(TerTrebPrikazActivity.class, null);
		assertEquals(2, p.getListAdapter().getCount());
		TerTrebZatvaranjeActivity k = zatvori();
		assertEquals("Kupac: 101234567 (001) Univerexport a.d.", tekst(k, R.id.textViewPodaciKupca));
		assertEquals("2,100.00", tekst(k, R.id.textViewOsn8));
		assertEquals("Suma: 4,862.10 dinara", tekst(k, R.id.textViewSuma));
		potvrdi("Zatvaranje trebovanja");
		// Confirming the close starts the archive with poziv set to "zatvaranje".
		assertEquals("zatvaranje", TestDevice.started(k, TerTrebArhivaActivity.class).getStringExtra("poziv"));
	}

	@Test
	public void arhivaSaljeIVerifikuje() throws Exception {
		prijava("01", "pera", "pera1");
		// One closed order per customer, so the archive ends up with two rows.
		for (String kupac : new String[] { "Univer", "Lazi" }) {
			kupac(kupac);
			TerTrebUnosActivity u = ekran(TerTrebUnosActivity.class, null);
			stavka(u, "SMOKI", "20");
			stavka(u, "GUARANA", "48");
			zatvori();
			potvrdi("Zatvaranje trebovanja");
		}
		TerTrebArhivaActivity a = ekran(TerTrebArhivaActivity.class, new Intent().putExtra("poziv", ""));
		ListView l = a.getListView();
		// Closed orders stay unsent, shown as "NE", until the send button runs.
		assertEquals("NE", red(l, 1, R.id.textViewPrenos));
		a.findViewById(R.id.buttonPosaljiTrebovanje).performClick();
		// Sending ends by showing a DialogConfirm; waiting for it makes the row reads below see
		// the updated flags.
		TestDevice.sacekaj(() -> ShadowDialog.getLatestDialog() instanceof DialogConfirm);
		assertEquals("DA", red(l, 0, R.id.textViewPrenos));
		assertEquals("DA", red(l, 1, R.id.textViewPrenos));
		// the transfer flag set back and forth by hand
		for (String prenos : new String[] { "NE", "DA" }) {
			// klik selects row 0 and the change button flips its flag: DA to NE on the first pass,
			// back to DA on the second.
			klik(l, 0);
			a.findViewById(R.id.buttonPromeniPrenos).performClick();
			assertEquals(prenos, red(l, 0, R.id.textViewPrenos));
		}
		a.findViewById(R.id.buttonVerifikujTrebovanja).performClick();
		// The verification dialog writes one line for the server and one for the device; r[0] and
		// r[1] are those two lines.
		TestDevice.sacekaj(() -> ShadowDialog.getLatestDialog() instanceof VerifikacijaTrebovanja);
		String v = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editTextSuma)).getText().toString();
		String[] r = v.split("\n");
		assertTrue(v, r[0].startsWith("(Server) Datum: " + new Funkcije(app).getDatum()));
		assertTrue(v, r[1].startsWith("(Aparat) Datum: " + new SimpleDateFormat("dd.MM").format(new Date())));
		// both count the orders this user sent today
		assertEquals(r[0].split("Br.treb: ")[1], r[1].split("Br.treb: ")[1]);
	}

	@Test
	public void bazaSvihKupacaNastavljaBrojeveUredjaja() throws Exception {
		// The "Kupci" database is loaded; the loop closes and sends one order, then reloads the
		// same database and does it again.
		prijava("Kupci", "pera", "pera1");
		String[] broj = new String[2], iznos = new String[2];
		// Order numbers are six zero-padded digits, so if the first send is numbered 000041, the
		// one after the reload must be 000042; the String.format("%06d") check below rebuilds
		// exactly that.
		for (int i = 0; i < 2; i++) {
			if (i > 0)
				TestDevice.database(app, "Terensko trebovanje Android", "Kupci");
			kupac("Univer");
			stavka(ekran(TerTrebUnosActivity.class, null), "SMOKI", "20");
			zatvori();
			potvrdi("Zatvaranje trebovanja");
			TerTrebArhivaActivity a = ekran(TerTrebArhivaActivity.class, new Intent().putExtra("poziv", ""));
			a.findViewById(R.id.buttonPosaljiTrebovanje).performClick();
			// Sending runs in the background, so the test waits until row 0 shows "DA" before
			// reading its number and amount.
			TestDevice.sacekaj(() -> red(a.getListView(), 0, R.id.textViewPrenos).equals("DA"));
			broj[i] = red(a.getListView(), 0, R.id.textViewBroj);
			iznos[i] = red(a.getListView(), 0, R.id.textViewIznos);
		}
		// the new database brings back the device's sent orders as sent, and the next one is numbered after them
		assertEquals(String.format("%06d", Integer.parseInt(broj[0]) + 1), broj[1]);
		// After a third reload both sent orders must still be listed. Row 0 is the newest, so row
		// i holds broj[1 - i] and iznos[1 - i].
		TestDevice.database(app, "Terensko trebovanje Android", "Kupci");
		TerTrebArhivaActivity a = ekran(TerTrebArhivaActivity.class, new Intent().putExtra("poziv", ""));
		for (int i = 0; i < 2; i++) {
			assertEquals(broj[1 - i], red(a.getListView(), i, R.id.textViewBroj));
			assertEquals(iznos[1 - i], red(a.getListView(), i, R.id.textViewIznos));
		}
		a.findViewById(R.id.buttonVerifikujTrebovanja).performClick();
		TestDevice.sacekaj(() -> ShadowDialog.getLatestDialog() instanceof VerifikacijaTrebovanja);
		String[] v = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editTextSuma)).getText().toString().split("\n");
		// Each line carries " Iznos: " followed by a total, and the server and device totals must
		// agree.
		assertEquals(v[0].split(" Iznos: ")[1], v[1].split(" Iznos: ")[1]);
	}

	@Test
	public void rutKartaIzGlavnogMenija() throws Exception {
		// Menu entry 2 opens the route card; the test database has four entries, the first one on
		// Monday.
		RutKartaActivity r = ekran(RutKartaActivity.class, meni(prijava("01", "pera", "pera1"), 2));
		assertEquals(4, r.getListAdapter().getCount());
		assertEquals("PONEDELJAK", red(r.getListView(), 0, R.id.textViewDan));
		assertEquals("00101 Maxi Market d.o.o.", red(r.getListView(), 0, R.id.textViewKupac));
		assertEquals("001 Futoška 18", red(r.getListView(), 0, R.id.textViewLokacija));
	}

	@Test
	public void zaglavljeOtvaraGarancijeMapuIArhivuProdaje() throws Exception {
		prijava("01", "pera", "pera1");
		TerTrebZaglavljeActivity z = kupac("Maxi");
		// The warranty and map buttons only start activities; each one is built from the intent
		// the header started and its text is checked.
		z.findViewById(R.id.buttonGarant).performClick();
		KomitGarancijeActivity g = ekran(KomitGarancijeActivity.class, TestDevice.started(z, KomitGarancijeActivity.class));
		assertEquals("00101 | (00101) Maxi Market d.o.o. | 101112131", tekst(g, R.id.textViewKupac));
		assertTrue(g.getListAdapter().getItem(0).toString().startsWith("Bankarska garancija | UniCredit | 150000.00 | "));
		z.findViewById(R.id.buttonMapa).performClick();
		GPSMapActivity m = ekran(GPSMapActivity.class, TestDevice.started(z, GPSMapActivity.class));
		assertEquals("Futoška 18 Srbija", tekst(m, R.id.textViewAdresa));
		TerTrebUnosActivity u = ekran(TerTrebUnosActivity.class, null);
		// With an article selected and no quantity typed, the archive button starts that article's
		// sales history.
		stavka(u, "PLAZMA", "");
		u.findViewById(R.id.buttonArhiva).performClick();
		KomitArtProdajaActivity p = ekran(KomitArtProdajaActivity.class, TestDevice.started(u, KomitArtProdajaActivity.class));
		assertEquals("100001 PLAZMA KEKS 300G", tekst(p, R.id.textViewArtikal));
		assertTrue(p.getListAdapter().getCount() > 0);
	}

	@Test
	public void kupacVanDanasnjeRutKarteSeNeZatvara() throws Exception {
		// Logs in as a second user whose database is loaded for lice "02".
		prijava("02", "mika", "mika2");
		// the ERP's debt limit off: the route card decides
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dugblokada", "0").commit();
		// Picks a customer absent from today's route: one name on Friday, another on other days,
		// chosen by the day name Funkcije reports.
		kupac(new Funkcije(app).getDan().equals("PETAK") ? "Idea" : "Zvezda");
		assertEquals("Kupac nije u rut karti", TestDevice.toast());
		stavka(ekran(TerTrebUnosActivity.class, null), "KNJAZ", "6");
		zatvori();
		// The same warning comes back at close time, and the close is refused.
		assertEquals("Kupac nije u rut karti. Zatvaranje trebovanja nije dozvoljeno", TestDevice.toast());
	}

	@Test
	public void praznoSeNeZatvaraAIspravkaVracaTrebovanje() throws Exception {
		prijava("01", "pera", "pera1");
		kupac("Univer");
		// An order with no items gets the confirmation, but after it a toast refuses the close.
		zatvori();
		potvrdi("Zatvaranje trebovanja");
		assertEquals("Nemate istrebovane stavke !", TestDevice.toast());
		stavka(ekran(TerTrebUnosActivity.class, null), "SMOKI", "20");
		zatvori();
		potvrdi("Zatvaranje trebovanja");
		// Opens the archive with poziv "zatvaranje", as it is opened right after a close.
		TerTrebArhivaActivity a = ekran(TerTrebArhivaActivity.class, new Intent().putExtra("poziv", "zatvaranje"));
		klik(a.getListView(), 0);
		// Reopening asks for a second confirmation. After it the archive finishes and the order is
		// current again, with its customer and its single item.
		a.findViewById(R.id.buttonIspraviTrebovanje).performClick();
		potvrdi("Definitivno sigurni ?");
		assertTrue(a.isFinishing());
		TerTrebZaglavljeActivity z = ekran(TerTrebZaglavljeActivity.class, null);
		assertEquals("(00102) Univerexport a.d.", tekst(z, R.id.tv_kupac_naziv));
		assertEquals(1, ekran(TerTrebPrikazActivity.class, null).getListAdapter().getCount());
	}

	@Test
	public void arhivaIzAnalizaSamoZaCitanje() throws Exception {
		prijava("01", "pera", "pera1");
		// poziv "arhiva" opens the archive read-only, with send and delete hidden; the empty
		// oddana and dodana extras are passed as the date range.
		TerTrebArhivaActivity a = ekran(TerTrebArhivaActivity.class,
				new Intent().putExtra("poziv", "arhiva").putExtra("oddana", "").putExtra("dodana", ""));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.buttonPosaljiTrebovanje).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.buttonObrisiTrebovanje).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.buttonNazad).getVisibility());
		ListView l = a.getListView();
		idle();
		// A long press on row 0, made by calling the listener directly, opens a TerTrebStavke
		// dialog listing that order's items.
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(0), 0, 0);
		TerTrebStavke s = (TerTrebStavke) ShadowDialog.getLatestDialog();
		assertTrue(((ListView) s.findViewById(R.id.listaStavki)).getAdapter().getCount() > 0);
	}

	@Test
	public void unosPoKomercijalnomPakovanju() throws Exception {
		prijava("01", "pera", "pera1");
		// With izlazpokp on, quantities are entered in commercial packages on the KP entry screen
		// built below.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("izlazpokp", true).commit();
		kupac("Univer");
		TerTrebUnosKpActivity u = ekran(TerTrebUnosKpActivity.class, null);
		((EditText) u.findViewById(R.id.editTextNaziv)).setText("PLAZMA");
		u.findViewById(R.id.buttonPronadji).performClick();
		klik(u.getListView(), 0);
		// One plus press moves the quantity from empty to 12 for this article, and the sum counts
		// one item.
		u.findViewById(R.id.buttonKolPlus).performClick();
		assertEquals("12", tekst(u, R.id.editTextKolicina));
		assertEquals("(1) 1.995,00", tekst(u, R.id.textViewSuma));
		assertEquals(1, ekran(TerTrebPrikazKpActivity.class, null).getListAdapter().getCount());
		TerTrebUnosActivity p = ekran(TerTrebUnosActivity.class, null);
		stavka(p, "PLAZMA", "");
		// Back on the plain entry screen, selecting the same article shows the KP footer, whose KP
		// and TP texts must match the package row's.
		assertEquals(View.VISIBLE, p.findViewById(R.id.llUnosFooterKP).getVisibility());
		assertEquals(tekst(p, R.id.textViewKP) + " " + tekst(p, R.id.textViewTP), tekst(p, R.id.textViewKPKP) + " " + tekst(p, R.id.textViewTPKP));
	}

	@Test
	public void galerijaBiraArtikalPoSlici() throws Exception {
		prijava("01", "pera", "pera1");
		// The gallery lists image files from Download/artikli on external storage, named by
		// article code. One byte is enough for the file to be counted, so the gallery holds just
		// this one.
		java.io.File slike = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download/artikli");
		slike.mkdirs();
		java.nio.file.Files.write(new java.io.File(slike, "100002.jpg").toPath(), new byte[] { 1 });
		kupac("Univer");
		TerTrebUnosActivity u = ekran(TerTrebUnosActivity.class, null);
		stavka(u, "KEKS", "");
		u.findViewById(R.id.buttonGalerija).performClick();
		Intent i = TestDevice.started(u, TerTrebUnosGalerijaActivity.class);
		TerTrebUnosGalerijaActivity g = ekran(TerTrebUnosGalerijaActivity.class, i);
		android.widget.Gallery ga = g.findViewById(R.id.gallery);
		assertEquals(1, ga.getCount());
		idle();
		assertTrue(tekst(g, R.id.textViewDetalji), tekst(g, R.id.textViewDetalji).startsWith("(Artikal 1 od 1) 100002 | MLEVENI KEKS"));
		ga.performItemClick(ga.getChildAt(0), 0, 0);
		g.findViewById(R.id.buttonClose).performClick();
		// The gallery's result is handed back by hand, since the two activities were built
		// separately and nothing delivers it between them.
		shadowOf(u).receiveResult(i, Activity.RESULT_OK, shadowOf(g).getResultIntent());
		idle();
		// button5 types 5 as the quantity for the article picked in the gallery.
		u.findViewById(R.id.button5).performClick();
		assertEquals("(1) 565,25", tekst(u, R.id.textViewSuma));
		stavka(u, "SECER", "2");
		// The keypad presses 2, then buttonTacka and 5, giving 2.5.
		u.findViewById(R.id.buttonTacka).performClick();
		u.findViewById(R.id.button5).performClick();
		String suma = tekst(u, R.id.textViewSuma);
		// Selecting the same article again shows its stored 2.5 and leaves the sum unchanged, so
		// no second line is added.
		stavka(u, "SECER", "");
		assertEquals("2.5", tekst(u, R.id.editTextKolicina));
		assertEquals(suma, tekst(u, R.id.textViewSuma));
	}
}
