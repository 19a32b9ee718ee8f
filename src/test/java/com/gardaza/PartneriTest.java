/*
 * Follows a logged-in user through the screen the Partneri tile opens (KomitSifarnikActivity) and
 * the article list screens, from a search down to cards, terms, outlets, guarantees, NBS status,
 * saved info, document specifications and item lines. Setup logs in, drops the intents the login
 * started and makes AsyncTasks run inline. The helpers share the static poslat: radi() runs an
 * action and records the latest started intent, whether the action started it or a finishing task
 * did, and otvori() checks that intent's target class and builds that screen. red() clicks a list
 * row, and stavka() reads adapter items, with negative indexes counted from the end.
 */
package com.gardaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.activity_analize.*;
import com.gardaza.activity.ArtikalPodaci;
import com.gardaza.been_analize.*;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PartneriTest {

	@Before
	public void prijava() throws Exception {
		TestDevice.register(RuntimeEnvironment.getApplication());
		TestDevice.database(RuntimeEnvironment.getApplication(), "Terensko trebovanje Android", "01");
		TestDevice.login("pera", "pera1");
		// the screens' tasks run in order on the main thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Drains what the login started so the first snimi() sees only intents from the tests.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			; // the login's screens
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	/**
	 * Latest intent recorded by radi(); it is reset to null at each radi(), so otvori() after an
	 * action that started nothing fails on the null.
	 */
	static Intent poslat;

	/** Runs a user action and keeps the screen it starts, whether the action or the task's end starts it. */
	static void radi(Activity a, Runnable akcija) {
		// Resetting toasts lets poruka() read only what this action showed.
		ShadowToast.reset();
		poslat = null;
		akcija.run();
		// Recorded once for an intent the action starts directly and again after idling for one a
		// finished task starts; the later non-null one wins.
		snimi(a);
		shadowOf(Looper.getMainLooper()).idle();
		snimi(a);
	}

	static void snimi(Activity a) {
		// getNextStartedActivity consumes the intent, so no intent is recorded twice.
		Intent i = shadowOf(a).getNextStartedActivity();
		if (i != null)
			poslat = i;
	}

	static void klik(Activity a, int id) {
		radi(a, () -> a.findViewById(id).performClick());
	}

	static String poruka() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textViewToast)).getText().toString();
	}

	static View red(ListActivity a, int i) {
		ListView l = a.getListView();
		// The row's view is built fresh from the adapter and clicked, which selects that row for
		// the screen's buttons.
		View v = l.getAdapter().getView(i, null, l);
		l.performItemClick(v, i, i);
		return v;
	}

	static <T extends Activity> T otvori(Class<T> ekran) {
		assertEquals(ekran.getName(), poslat.getComponent().getClassName());
		return Robolectric.buildActivity(ekran, poslat).setup().get();
	}

	static Object stavka(ListActivity a, int i) {
		// A negative index counts from the end: with 10 items, -2 reads item 8, the second to
		// last.
		return a.getListAdapter().getItem(i < 0 ? a.getListAdapter().getCount() + i : i);
	}

	static void trazi(KomitSifarnikActivity s, String tekst) {
		((EditText) s.findViewById(R.id.etFilter)).setText(tekst);
		klik(s, R.id.buttonFilter);
	}

	static KomitKarticaActivity kartica(KomitSifarnikActivity s) {
		red(s, 0);
		klik(s, R.id.buttonKartica);
		// The first dialog picks the card type. The second choice is made inside radi() because it
		// is the one that starts the card screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // kartica kupca
		radi(s, () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)); // celi računi
		return otvori(KomitKarticaActivity.class);
	}

	static <T extends Activity> T dugme(KomitSifarnikActivity s, int id, Class<T> ekran) {
		red(s, 0);
		klik(s, id);
		// A null class is for buttons that only show a toast, whose text the caller then reads.
		return ekran == null ? null : otvori(ekran);
	}

	@Test
	public void dvaPartneraSaSvojimPodacima() {
		KomitSifarnikActivity s = Robolectric.buildActivity(KomitSifarnikActivity.class).setup().get();
		klik(s, R.id.buttonKartica);
		// With no partner selected yet, the card button is refused with a toast.
		assertEquals("Prvo izaberite komitenta", poruka());

		trazi(s, "maxi");
		KomitKarticaActivity k = kartica(s);
		assertEquals("(00101) Maxi Market d.o.o. | 101112131", ((TextView) k.findViewById(R.id.textViewKomit)).getText().toString());
		// The card's second-to-last row is read for its debit and credit totals.
		KomitKartica saldo = (KomitKartica) stavka(k, -2);
		assertEquals("89.032,72 55.000,00", saldo.getDug() + " " + saldo.getPot());
		ProdUsl u = (ProdUsl) stavka(dugme(s, R.id.buttonProdUsl, ProdUslActivity.class), 2);
		assertEquals("Ostali proizvođači 3.00 % 15 dana", u.getProi() + " " + u.getRabat() + " " + u.getValuta());
		assertEquals(2, dugme(s, R.id.buttonMPO, MPObjektActivity.class).getListAdapter().getCount());
		assertTrue(stavka(dugme(s, R.id.buttonGarancije, KomitGarancijeActivity.class), 0).toString().contains("UniCredit | 150000.00"));
		dugme(s, R.id.buttonNBS, null);
		assertEquals("Korisnik nije bio u evidenciji kod NBS za prinudnu naplatu", poruka());
		KomitInfoActivity info = dugme(s, R.id.buttonInfo, KomitInfoActivity.class);
		EditText limit = (EditText) info.findViewById(R.id.editTextIzntol);
		limit.setText("250000");
		// The edited limit is saved, and reopening the info screen shows it with two decimals:
		// "250000" becomes "250000.00".
		klik(info, R.id.buttonSacuvaj);
		assertEquals("Podaci kupca su upisani", poruka());
		assertEquals("250000.00", ((EditText) dugme(s, R.id.buttonInfo, KomitInfoActivity.class).findViewById(R.id.editTextIzntol)).getText().toString());

		// The second partner gives different branches: no guarantees, and an NBS screen instead of
		// a toast.
		trazi(s, "zvezda");
		saldo = (KomitKartica) stavka(kartica(s), -2);
		assertEquals("17.448,80", saldo.getDug());
		u = (ProdUsl) stavka(dugme(s, R.id.buttonProdUsl, ProdUslActivity.class), 0);
		assertEquals("Knjaz Miloš 2.00 %", u.getProi() + " " + u.getRabat());
		assertEquals("001 Zvezda Zemun", ((MPObjekt) stavka(dugme(s, R.id.buttonMPO, MPObjektActivity.class), 0)).getObj());
		dugme(s, R.id.buttonGarancije, null);
		assertEquals("Kupac nema upisane garancije", poruka());
		String nbs = ((EditText) dugme(s, R.id.buttonNBS, NBSActivity.class).findViewById(R.id.etStatus)).getText().toString();
		// Only fixed parts of the NBS text are compared, since the day count in it changes with
		// the current date.
		assertTrue(nbs, nbs.contains("Iznos blokade: 63550.50\nUkupno dana: ") && nbs.contains(" do - u toku "));
		assertEquals("30000.00", ((EditText) dugme(s, R.id.buttonInfo, KomitInfoActivity.class).findViewById(R.id.editTextIzntol)).getText().toString());
	}

	static void dugoNa(KomitKarticaActivity k, String opis) {
		ListView l = k.getListView();
		int i = 0;
		while (!((KomitKartica) stavka(k, i)).getSifdok().startsWith(opis))
			i++;
		View red = l.getAdapter().getView(i, null, l);
		// The listener gets the found row's view and is called inside radi() because opening a
		// document starts a screen.
		radi(k, () -> l.getOnItemLongClickListener().onItemLongClick(l, red, 0, 0));
	}

	@Test
	public void karticaStavkeRacunaMailISms() {
		KomitSifarnikActivity s = Robolectric.buildActivity(KomitSifarnikActivity.class).setup().get();
		trazi(s, "zvezda");
		KomitKarticaActivity k = kartica(s);
		dugoNa(k, "Saldo");
		dugoNa(k, "Početno stanje"); // dated 1 January
		assertEquals("Moguće je otvaranje samo dokumenata iz tekuće godine !", poruka());
		dugoNa(k, "Račun");
		DokumentStavkeActivity d = otvori(DokumentStavkeActivity.class);
		assertEquals("Iznos: 5.448,80", ((TextView) d.findViewById(R.id.textViewSumIznos)).getText().toString());
		assertTrue(d.getListAdapter().getCount() > 0);

		((EditText) k.findViewById(R.id.editTextEmail)).setText("zvezda@mm-net.example");
		// The email goes to the address typed into the card; only the toast is checked.
		klik(k, R.id.buttonPosaljiKarticu);
		assertEquals("Email uspešno poslat", poruka());
		klik(k, R.id.buttonPosaljiSMS);
		// The SMS button starts an activity whose text carries the account number and whose
		// "address" extra holds the partner's phone.
		String sms = poslat.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(sms, sms.contains("TR: 160-0000000123456-78"));
		assertEquals("011/333-202", poslat.getStringExtra("address"));
	}

	static String pref(String k) {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(k, "");
	}

	@Test
	public void specifikacijaDokumentaDoStavki() {
		// A 60-day window ending today, passed to the fetch as ISO dates from LocalDate.toString()
		// and to the screen as dd.MM.yyyy.
		LocalDate danas = LocalDate.now(), od = danas.minusDays(60);
		DateTimeFormatter prikaz = DateTimeFormatter.ofPattern("dd.MM.yyyy");
		// The specification list is fetched directly with the server address and serial key that
		// preferences hold after the login, then handed to the screen as an extra.
		ArrayList<SpecDok> spec = Ksoap2ResultParserAnalize.Ksoap2SerilisationSpecDok("00", od.toString(), danas.toString(), "99", pref("ipadresa"), pref("serialkey"));
		SpecDokActivity s = Robolectric.buildActivity(SpecDokActivity.class, new Intent().putExtra("filijala", "99").putExtra("dokspec", spec)
				.putExtra("oddana", od.format(prikaz)).putExtra("dodana", danas.format(prikaz))).setup().get();
		int racuni = 0;
		while (!((SpecDok) stavka(s, racuni)).getSifdok().equals("02 VP Račun"))
			racuni++;
		assertEquals("Sve filijale", ((TextView) s.findViewById(R.id.textViewFilijala)).getText().toString());
		// Copied into a final local so the lambda can use the found index.
		final int r = racuni;
		radi(s, () -> red(s, r));
		DokumentActivity d = otvori(DokumentActivity.class);
		Dokument prvi = (Dokument) stavka(d, 0);
		radi(d, () -> red(d, 0));
		DokumentStavkeActivity st = otvori(DokumentStavkeActivity.class);
		// The header joins the document type name, branch code and trimmed number, and the item
		// count must equal the document's brstavki.
		assertEquals("VP Račun " + prvi.getSiffil() + prvi.getBrojdok().trim(), ((TextView) st.findViewById(R.id.textViewFilSifDokBrojDok)).getText().toString());
		assertEquals(prvi.getBrstavki().trim(), "" + st.getListAdapter().getCount());
	}

	@Test
	public void sifarnikVPPretragaSkenerIPodaciArtikla() {
		SifarnikVPActivity s = Robolectric.buildActivity(SifarnikVPActivity.class,
				new Intent().putExtra("sifarnik", new ArrayList<Object>()).putExtra("magacin", "01")).setup().get();
		EditText pretraga = (EditText) s.findViewById(R.id.etFilter);
		pretraga.setText("ke");
		klik(s, R.id.buttonFilter);
		// Searches shorter than three characters are refused with a toast.
		assertEquals("Morate uneti najmanje 3 znaka", poruka());
		pretraga.setText("keks");
		klik(s, R.id.buttonFilter);
		RobaSifarnikVP plazma = (RobaSifarnikVP) stavka(s, 0);
		assertEquals("PLAZMA KEKS 300G $ 480 175,00", plazma.getNaziv() + " " + plazma.getBarkod() + " " + plazma.getKol() + " " + plazma.getCena());
		assertEquals(2, s.getListAdapter().getCount());
		klik(s, R.id.buttonSkener);
		Intent skener = poslat;
		// The scan result arrives inside radi() so the lookup it starts has finished before the
		// list is read; the scanned code narrows the list to one article.
		radi(s, () -> shadowOf(s).receiveResult(skener, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8600043001136")));
		assertEquals("MLEVENI KEKS 250G", ((RobaSifarnikVP) stavka(s, 0)).getNaziv());
		assertEquals(1, s.getListAdapter().getCount());
		ListView l = s.getListView();
		// A long press opens the article's data screen for that row.
		radi(s, () -> l.getOnItemLongClickListener().onItemLongClick(l, l.getAdapter().getView(0, null, l), 0, 0));
		ArtikalPodaci a = otvori(ArtikalPodaci.class);
		assertEquals("100002 | 01 | MLEVENI KEKS 250G", ((TextView) a.findViewById(R.id.textViewSifra)).getText().toString());
		assertEquals("150", ((TextView) a.findViewById(R.id.textViewZaliha)).getText().toString());
	}

	@Test
	public void sifarnikMPPretragaISkener() {
		SifarnikMPActivity m = Robolectric.buildActivity(SifarnikMPActivity.class,
				new Intent().putExtra("sifarnik", new ArrayList<Object>()).putExtra("objekat", "07")).setup().get();
		((EditText) m.findViewById(R.id.etFilter)).setText("keks");
		klik(m, R.id.buttonFilter);
		RobaSifarnikMP plazma = (RobaSifarnikMP) stavka(m, 0);
		assertEquals("PLAZMA KEKS 300G 18 219,00", plazma.getNaziv() + " " + plazma.getKol() + " " + plazma.getCena());
		klik(m, R.id.buttonSkener);
		Intent skener = poslat;
		radi(m, () -> shadowOf(m).receiveResult(skener, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8600043001129")));
		assertEquals(1, m.getListAdapter().getCount());
		assertEquals("100001", ((RobaSifarnikMP) stavka(m, 0)).getSifra());
		// Tapping the article replaces the list with its rows in this screen's own format, 21
		// here, the first being a receipt dated today.
		radi(m, () -> red(m, 0)); // the article's retail card
		RobaSifarnikMP racun = (RobaSifarnikMP) stavka(m, 0);
		assertEquals("MP račun 0700C 4 219,00 " + LocalDate.now(), racun.getNaziv() + " " + racun.getKol() + " " + racun.getCena() + " " + racun.getDob());
		assertEquals(21, m.getListAdapter().getCount());
	}
}
