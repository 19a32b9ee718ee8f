/*
 * Drives the logged-in main menu under Robolectric by tapping grid tiles by their visible label,
 * then checks which screen or dialog each tap produces and exercises a few of those screens.
 * Before each test the device is registered, its database is set up and a user logs in, which
 * leaves the menu activity in main. tile() is the shared path for every tap. It stores the started
 * intent in started so a test can build the target activity from it with
 * Robolectric.buildActivity. Results that arrive later are awaited with TestDevice.sacekaj and a
 * condition.
 */
package com.gardaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gardaza.activity.GPSMapActivity;
import com.gardaza.activity.MainActivity;
import com.gardaza.activity.OProgramu;
import com.gardaza.activity.ProveraCena;
import com.gardaza.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Menu activity returned by the login in login(); it is replaced before each test.
	 */
	MainActivity main;
	/**
	 * Intent captured by the last tile() call, or null when that tap opened a dialog instead of an
	 * activity.
	 */
	Intent started;

	@Before
	public void login() throws Exception {
		// These three steps run in this order before each test, and the login's return value is
		// the menu the tests tap on.
		TestDevice.register(RuntimeEnvironment.getApplication());
		TestDevice.database(RuntimeEnvironment.getApplication(), "Terensko trebovanje Android", "01");
		main = TestDevice.login("pera", "pera1");
	}

	/** Taps the tile with the label and returns what it started (null when it opened a dialog). */
	String tile(String label) {
		GridView grid = (GridView) main.findViewById(R.id.gridViewMain);
		// Clearing first means the intent read after the click can only come from this tap, not
		// from the login or an earlier tile.
		shadowOf(main).clearNextStartedActivities();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each tile's view is built fresh from the adapter instead of read from the on-screen
			// children, so the search works whether or not the grid has laid out its items. The
			// index is passed as both position and id.
			android.view.View v = grid.getAdapter().getView(i, null, grid);
			if (((TextView) v.findViewById(R.id.grid_item_label)).getText().toString().equals(label)) {
				grid.performItemClick(v, i, i);
				started = shadowOf(main).getNextStartedActivity();
				return started == null ? null : started.getComponent().getClassName();
			}
		}
		// A missing label fails the test instead of returning null, because null already means
		// "opened a dialog".
		throw new AssertionError("no tile " + label);
	}

	@Test
	public void informacijeShowsTheAboutDialogAndTheIdentification() {
		assertEquals(null, tile("Informacije"));
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof OProgramu);
		// Cleared again so the intent read below is the SMS button's own.
		shadowOf(main).clearNextStartedActivities();
		about.findViewById(R.id.buttonSMS).performClick();
		assertEquals(main.getString(R.string.kontaktBroj), shadowOf(main).getNextStartedActivity().getStringExtra("address"));
		about.findViewById(R.id.buttonEmail).performClick();
		// The email button starts a chooser, and the actual send intent is nested in its
		// EXTRA_INTENT with the single address from the email resource.
		Intent izbor = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, izbor.getAction());
		assertArrayEquals(new String[] {main.getString(R.string.email)},
				((Intent) izbor.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL));
		about.findViewById(R.id.buttonIdentifikacija).performClick();
		Dialog id = ShadowDialog.getLatestDialog();
		TextView podaci = (TextView) id.findViewById(R.id.textViewPodaci);
		// The identification text fills in later, so the check waits until it has more than two
		// lines before reading the serial-code first line and the company line.
		TestDevice.sacekaj(() -> podaci.getText().toString().split("\n").length > 2);
		assertTrue(podaci.getText().toString().startsWith("Serijski kod: " + TestDevice.SERIAL));
		assertTrue(podaci.getText().toString().contains("Firma: "));
	}

	@Test
	public void tilesOpenTheirScreens() {
		GridView grid = (GridView) main.findViewById(R.id.gridViewMain);
		// Passing position 0's view as convertView checks that the adapter rebinds a recycled view
		// to position 1's label instead of keeping the old text.
		android.view.View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals(((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.grid_item_label)).getText().toString(),
				((TextView) recycled.findViewById(R.id.grid_item_label)).getText().toString());
		assertEquals("com.gardaza.activity.QuickPrefsUserActivity", tile("Podešavanja"));
		assertEquals("com.gardaza.activity_analize.KomitSifarnikActivity", tile("Partneri"));
		assertEquals("com.gardaza.activity.ProveraCena", tile("Roba"));
		assertEquals("com.gardaza.activity_analize.AnalizeMainActivity", tile("Izveštaji"));
		assertEquals("com.gardaza.activity.SendSMSActivity", tile("Poruka"));
		assertEquals("com.gardaza.helpers.weather.WeatherActivity", tile("Vreme"));
		assertEquals(null, tile("Chat"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.gardaza.activity.Chat);
		assertEquals(null, tile("Trebovanje"));
		// A choice in a list dialog starts the activity itself, so its intent is read straight
		// from the shadow instead of through tile().
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // the route card is on for this device
		assertEquals("com.gardaza.activity.RutKartaActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Popis opens a dialog, so tile() returns null here; its first item starts the entry
		// screen.
		tile("Popis");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("com.gardaza.activity.PopisVPUnosActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void robaShowsThePriceOfAScannedAndATypedCode() {
		// Written with commit() before the screen is created, so the setting is in place when the
		// price lookup runs.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("zalihaMP", "07").commit(); // the user's store, in the settings
		tile("Roba");
		ProveraCena a = Robolectric.buildActivity(ProveraCena.class, started).setup().get();
		a.findViewById(R.id.buttonSkener).performClick();
		// The scanner is started for a result; receiveResult hands back a barcode under
		// SCAN_RESULT, as a scanner app would.
		Intent sken = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", sken.getAction());
		shadowOf(a).receiveResult(sken, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8600043001129"));
		TextView cena = a.findViewById(R.id.textViewRezultat);
		TestDevice.sacekaj(() -> cena.length() > 0);
		assertEquals("100001 PLAZMA KEKS 300G\nCena: 219.00", cena.getText().toString());
		EditText pretraga = a.findViewById(R.id.editTextPretraga);
		// The scanned code is also copied into the search field.
		assertEquals("8600043001129", pretraga.getText().toString());
		pretraga.setText("200001");
		a.findViewById(R.id.buttonPronadji).performClick();
		// A typed code is looked up through the same result view; the wait ends once the line
		// starts with that code and a space.
		TestDevice.sacekaj(() -> cena.getText().toString().startsWith("200001 "));
		pretraga.setText("999999");
		a.findViewById(R.id.buttonPronadji).performClick();
		// An unknown code empties the result view and shows a toast instead of a price.
		TestDevice.sacekaj(() -> cena.length() == 0);
		assertEquals("Nema podataka za prikaz", TestDevice.toast());
	}

	@Test
	public void mapaShowsWhereTheDeviceIs() {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(45.26);
		l.setLongitude(19.84);
		l.setTime(System.currentTimeMillis());
		// The simulated fix becomes the device's latest GPS position before the map screen is
		// built, and the screen shows these coordinates.
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		tile("Mapa i navigacija");
		GPSMapActivity m = Robolectric.buildActivity(GPSMapActivity.class, started).setup().get();
		assertEquals("Vaša pozicija: 45.26, 19.84", ((TextView) m.findViewById(R.id.textViewAdresa)).getText().toString());
	}

	@Test
	public void izlazAsksAndCloses() {
		tile("Izlaz");
		// Izlaz asks for confirmation first. The positive button finishes the menu, and the test
		// waits for that because it may not happen at once.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestDevice.sacekaj(() -> main.isFinishing());
	}
}
