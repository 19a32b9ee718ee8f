/*
 * Tests the stock counts (MP by scanning, VP by search) and goods receipt, each against a freshly
 * downloaded database. prijava opens the count login and types "popis" into one of its password
 * fields. Which field it is decides the next screen, and ekran waits for that screen to start and
 * then builds it. unesi, red and tekst act the way a user would, and the main looper is idled
 * after each step so posted work and toasts are in place before any assert.
 */
package com.gardaza.activity;

import static com.gardaza.activity.MPTrebTest.da;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.app.ListActivity;
import android.widget.TextView;

import com.gardaza.TestDevice;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopisPrijemTest {

	static String tekst(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types into a field and presses Enter on it, as the scanner or the keyboard does, then lets the screen settle. */
	static void unesi(Activity a, int id, String s) {
		// Only an ACTION_DOWN Enter is sent. idleFor then advances the clock by 200 ms, so delayed
		// posts from the key handler run.
		TextView t = a.findViewById(id);
		t.setText(s);
		t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	static void red(ListActivity a, int i) {
		// Uses i as both the position and the id. The clicked view is built fresh and is never
		// attached to the list.
		a.getListView().performItemClick(a.getListAdapter().getView(i, null, a.getListView()), i, i);
	}

	static <T extends Activity> T ekran(Activity od, Class<T> k) {
		// started waits up to 30 s for od to start k and skips earlier intents, and the new screen
		// gets that intent's extras.
		return Robolectric.buildActivity(k, TestDevice.started(od, k)).setup().get();
	}

	/**
	 * polje picks the password field: editTextPassword leads to PopisMPUnosActivity and
	 * editTextPassword2 to PrijemActivity.
	 */
	static LoginPopisActivity prijava(String baza, int polje) throws Exception {
		TestDevice.register(RuntimeEnvironment.getApplication());
		TestDevice.database(RuntimeEnvironment.getApplication(), baza, "");
		LoginPopisActivity l = Robolectric.buildActivity(LoginPopisActivity.class, new Intent()).setup().get();
		unesi(l, polje, "popis");
		return l;
	}

	@Test
	public void popisMPSkeniranjemISlanje() throws Exception {
		PopisMPUnosActivity a = ekran(prijava("PopisMP Android", R.id.editTextPassword), PopisMPUnosActivity.class);
		// A barcode missing from the database only shows a toast and adds no line.
		unesi(a, R.id.editTextBarkod, "8600000000001");
		assertEquals("Artikal ne postoji u bazi", TestDevice.toast());
		// Each pair is a barcode and a quantity, each entered with Enter, which makes three lines.
		String[][] stavke = {{"8600043001129", "5"}, {"200001", "12"}, {"8600101200017", "3"}};
		for (String[] s : stavke) {
			unesi(a, R.id.editTextBarkod, s[0]);
			unesi(a, R.id.editTextKolicina, s[1]);
		}
		assertEquals("Stavki 3", tekst(a, R.id.textViewStavki));
		a.findViewById(R.id.buttonPosaljiPopis).performClick();
		// The first da confirms the send. The "Lista poslata" dialog then appears once the send is
		// done, and the second da closes it, after which the list must be empty.
		da();
		TestDevice.sacekaj(() -> "Lista poslata".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		da();
		assertEquals("Stavki 0", tekst(a, R.id.textViewStavki));
	}

	@Test
	public void popisVPPretragomPregledISlanje() throws Exception {
		// The VP count goes through the ordinary login and not through the count login.
		TestDevice.register(RuntimeEnvironment.getApplication());
		TestDevice.database(RuntimeEnvironment.getApplication(), "PopisVP Android", "");
		TestDevice.login("pera", "pera1");
		PopisVPUnosActivity u = Robolectric.buildActivity(PopisVPUnosActivity.class, new Intent()).setup().get();
		((TextView) u.findViewById(R.id.editTextNaziv)).setText("keks");
		u.findViewById(R.id.buttonPronadji).performClick();
		red(u, 0);
		u.findViewById(R.id.buttonUpisi).performClick();
		// Pressing Upisi with no quantity is rejected, and so is a bare decimal point. buttonX
		// then clears the entry.
		assertEquals("Morate uneti kolicinu", TestDevice.toast());
		u.findViewById(R.id.buttonTacka).performClick();
		u.findViewById(R.id.buttonUpisi).performClick();
		assertEquals("Količina treba da je veća od nule!", TestDevice.toast());
		u.findViewById(R.id.buttonX).performClick();
		// Each triple is a row index, two keypad buttons and then Upisi. Row 0 is written twice,
		// yet the view below expects three lines.
		for (int[] s : new int[][] {{0, R.id.button1, R.id.button2}, {1, R.id.button7, R.id.button0}, {0, R.id.button3, R.id.button0}}) {
			red(u, s[0]);
			u.findViewById(s[1]).performClick();
			u.findViewById(s[2]).performClick();
			u.findViewById(R.id.buttonUpisi).performClick();
		}
		// Built on its own, the overview screen reads the lines already stored.
		PopisVPPrikazActivity p = Robolectric.buildActivity(PopisVPPrikazActivity.class, new Intent()).setup().get();
		assertTrue(tekst(p, R.id.textViewSumaPrikaz).startsWith("Suma: (3) "));
		red(p, 0);
		// Removing the selected first row must drop the count from 3 to 2.
		p.findViewById(R.id.buttonUkloniStavku).performClick();
		assertTrue(tekst(p, R.id.textViewSumaPrikaz).startsWith("Suma: (2) "));
		p.findViewById(R.id.buttonPosaljiPopis).performClick();
		da();
		// Sending is asynchronous, so the test waits for the success toast. The second da closes
		// the dialog that follows, and the screen must then be finishing.
		TestDevice.sacekaj(() -> "Popisna lista poslata na server".equals(TestDevice.toast()));
		da();
		assertTrue(p.isFinishing());
	}

	@Test
	public void prijemNaDokumentSaViseStavkiIBrisanjem() throws Exception {
		PrijemActivity p = ekran(prijava("PopisMP Android", R.id.editTextPassword2), PrijemActivity.class);
		((TextView) p.findViewById(R.id.editTextDobavljac)).setText("50001");
		// Typing the supplier code starts a lookup, and the test waits until the label shows the
		// supplier that was found.
		TestDevice.sacekaj(() -> tekst(p, R.id.textViewIzabraniPodaci).equals("Izabran dobavljač: 50001/Bambi a.d."));
		((TextView) p.findViewById(R.id.editTextBrojVezDok)).setText("R" + System.currentTimeMillis() % 1000000);
		p.findViewById(R.id.buttonUnosStavki).performClick();
		PrijemUnosActivity u = ekran(p, PrijemUnosActivity.class);
		// The last value in each row is the final quantity, and the values between the barcode and
		// it are entered first. For the first row the loop runs once, with "", and that entry must
		// not bring the "not a number" toast. For the two-value rows the loop does not run.
		for (String[] s : new String[][] {{"8600043001129", "", "24"}, {"200001", "12"}, {"8600101200017", "6"}}) {
			unesi(u, R.id.editTextBarkod, s[0]);
			// The quantity field is enabled only after the barcode lookup ends, so entering it
			// earlier would do nothing.
			TestDevice.sacekaj(() -> u.findViewById(R.id.editTextKolicina).isEnabled());
			for (int i = 1; i < s.length - 1; i++) {
				unesi(u, R.id.editTextKolicina, s[i]);
				assertNotEquals("Količina mora biti broj!", TestDevice.toast());
			}
			unesi(u, R.id.editTextKolicina, s[s.length - 1]);
			// The wait is for the success toast. The reset clears that toast so the next row's
			// wait cannot match it, and idling lets the screen settle.
			TestDevice.sacekaj(() -> "Uspešno primljena stavka".equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertEquals("Stavki: 3", tekst(u, R.id.textViewStavki));
		// Deletes the second line after the confirm dialog, and the count must then read 2.
		red(u, 1);
		u.findViewById(R.id.buttonObrisiSelektovanuStavku).performClick();
		da();
		TestDevice.sacekaj(() -> "Uspešno obrisana stavka".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Stavki: 2", tekst(u, R.id.textViewStavki));
		// ekran already took the first start of PrijemUnosActivity from the queue, so started
		// returns this second one. Its "predpr" extra must list the two lines that remain.
		p.findViewById(R.id.buttonUnosStavki).performClick();
		ArrayList<?> naServeru = (ArrayList<?>) TestDevice.started(p, PrijemUnosActivity.class).getSerializableExtra("predpr");
		assertEquals(2, naServeru.size());
	}
}
