/*
 * Drives the header, entry and closing tabs of the MP requisition. Each tab screen is built on its
 * own with the intent its host gives it. The header tab, once confirmed, stores the requisition in
 * the "mptrebovanje" pref, and the later tabs work from that state. A successful send empties the
 * pref again. pref, da and tab are shared helpers, and PopisPrijemTest also uses da.
 */
package com.gardaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardaza.TestDevice;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MPTrebTest {

	/**
	 * Returns "" for a key that is missing, so an assert against "" also covers a pref that was
	 * removed.
	 */
	static String pref(String k) {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(k, "");
	}

	/**
	 * An AlertDialog must be showing. After the positive click, idling runs the work that the
	 * click posted.
	 */
	static void da() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tab's screen, started with the intent MPTrebActivity gives the tab. */
	static <T extends Activity> T tab(Class<T> k) {
		// Each call builds a new instance, so the screen reads the stored state as it is at that
		// moment.
		return Robolectric.buildActivity(k, new Intent(RuntimeEnvironment.getApplication(), k).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
	}

	@Test
	public void dvaTrebovanjaZaDvaObjekta() throws Exception {
		TestDevice.register(RuntimeEnvironment.getApplication());
		TestDevice.database(RuntimeEnvironment.getApplication(), "MP trebovanje Android", "");
		TestDevice.login("pera", "pera1");
		MPTrebActivity host = Robolectric.buildActivity(MPTrebActivity.class, new Intent()).setup().get();
		// Moving to the second tab before the header is confirmed is refused: the host stays on
		// tab 0 and shows the toast.
		host.getTabHost().setCurrentTab(1);
		assertEquals(0, host.getTabHost().getCurrentTab());
		assertEquals("Morate prvo uneti parametre i potvrditi unos!", TestDevice.toast());

		// The second requisition can start only because sending the first one cleared
		// "mptrebovanje". This one also goes out by e-mail.
		posalji("07", "50001 Bambi a.d.", 0, 0, "10", 30, null);
		posalji("0C", "50002 Knjaz Miloš a.d.", 1, 1, "20", 10, "nabavka@zemun.example");
	}

	@Test
	public void predlogBezDobavljaca() throws Exception {
		TestDevice.register(RuntimeEnvironment.getApplication());
		TestDevice.database(RuntimeEnvironment.getApplication(), "MP trebovanje Android", "");
		TestDevice.login("pera", "pera1");
		MPTrebZaglavljeActivity z = tab(MPTrebZaglavljeActivity.class);
		((Spinner) z.findViewById(R.id.spinner_proi)).setSelection(1);
		z.findViewById(R.id.buttonNastavi).performClick();
		assertEquals("Pređite na unos", TestDevice.toast());
		MPTrebUnosActivity u = tab(MPTrebUnosActivity.class);
		// The entry list adapter is set by background work, so the test waits for it instead of
		// reading it right away.
		TestDevice.sacekaj(() -> u.getListAdapter() != null);
		assertEquals("Dob: ", ((TextView) u.findViewById(R.id.tvDobavljac)).getText().toString());
	}

	/**
	 * obj is the prefix of the store entry to pick, dob the supplier text, vrsta the index for
	 * both the type and min-stock spinners, and dana the day count. danaUnazad is how far before
	 * today the start date lies, and email is null when no e-mail is sent.
	 */
	void posalji(String obj, String dob, int vrsta, int skladiste, String dana, int danaUnazad, String email) {
		MPTrebZaglavljeActivity z = tab(MPTrebZaglavljeActivity.class);
		Spinner objekti = z.findViewById(R.id.spinner_obj);
		// Every entry that starts with obj gets selected, so the last match wins. When none
		// matches, the spinner keeps its default entry.
		for (int i = 0; i < objekti.getCount(); i++)
			if (objekti.getItemAtPosition(i).toString().startsWith(obj))
				objekti.setSelection(i);
		((Spinner) z.findViewById(R.id.spinner_vrstasel)).setSelection(vrsta);
		((Spinner) z.findViewById(R.id.spinner_minzal)).setSelection(vrsta);
		// This first click must fail because no supplier, type or manufacturer has been set yet.
		z.findViewById(R.id.buttonNastavi).performClick();
		assertEquals("Jedno od polja dobavljač, tip, proizvođač mora bii izabrano!", TestDevice.toast());
		((TextView) z.findViewById(R.id.autoCompleteDobavljac)).setText(dob);
		((Spinner) z.findViewById(R.id.spinner_skladiste)).setSelection(skladiste);
		((TextView) z.findViewById(R.id.editTextDana)).setText(dana);
		// The click opens a DatePickerDialog. od is today minus danaUnazad days, so with 30
		// Calendar.add steps back 30 days and carries over month and year as needed.
		z.findViewById(R.id.button1).performClick();
		Calendar od = Calendar.getInstance();
		od.add(Calendar.DAY_OF_MONTH, -danaUnazad);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(od.get(Calendar.YEAR), od.get(Calendar.MONTH), od.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the date listener run before the header is confirmed.
		shadowOf(Looper.getMainLooper()).idle();
		z.findViewById(R.id.buttonNastavi).performClick();
		assertEquals("Pređite na unos", TestDevice.toast());
		// The stored requisition must start with the store code and a space, and must contain the
		// picked date as day.month.four-digit-year between # signs, with day and month padded to
		// two digits.
		assertTrue(pref("mptrebovanje").startsWith(obj + " "));
		assertTrue(pref("mptrebovanje").contains(String.format("#%1$td.%1$tm.%1$tY#", od)));

		MPTrebUnosActivity u = tab(MPTrebUnosActivity.class);
		TestDevice.sacekaj(() -> u.getListAdapter() != null);
		assertTrue(u.getListAdapter().getCount() > 0);
		// After row 0 is selected, buttonX, button3, button6 and buttonAzuriraj are pressed in
		// that order. A row view built fresh from the adapter must then show "36" as its predlog.
		u.getListView().performItemClick(u.getListAdapter().getView(0, null, u.getListView()), 0, 0);
		for (int b : new int[] {R.id.buttonX, R.id.button3, R.id.button6, R.id.buttonAzuriraj})
			u.findViewById(b).performClick();
		TextView red = u.getListAdapter().getView(0, null, u.getListView()).findViewById(R.id.textViewPredlog);
		assertEquals("36", red.getText().toString());

		MPTrebZatvaranjeActivity k = tab(MPTrebZatvaranjeActivity.class);
		// The closing tab must report as many items as the entry list holds.
		assertEquals(u.getListAdapter().getCount() + "", ((TextView) k.findViewById(R.id.tvBrojStavki)).getText().toString());
		if (email != null) {
			k.findViewById(R.id.checkBoxEmail).performClick();
			((TextView) k.findViewById(R.id.etEmail)).setText(email);
		}
		k.findViewById(R.id.buttonZatvoriPosalji).performClick();
		// Confirms the send. The test then waits for the closing screen to finish, and the pref
		// must be empty afterwards.
		da();
		TestDevice.sacekaj(k::isFinishing);
		assertEquals("Trebovanje uspešno poslato", TestDevice.toast());
		assertEquals("", pref("mptrebovanje"));
	}
}
