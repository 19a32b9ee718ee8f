package com.gardaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.TextView;

import com.gardaza.activity.MainActivity;
import com.gardaza.activity.OProgramu;
import com.gardaza.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	MainActivity main;

	@Before
	public void login() throws Exception {
		TestDevice.register(RuntimeEnvironment.getApplication());
		TestDevice.database(RuntimeEnvironment.getApplication(), "Terensko trebovanje Android", "01");
		main = TestDevice.login("pera", "pera1");
	}

	/** Taps the tile with the label and returns what it started (null when it opened a dialog). */
	String tile(String label) {
		GridView grid = (GridView) main.findViewById(R.id.gridViewMain);
		shadowOf(main).clearNextStartedActivities();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			android.view.View v = grid.getAdapter().getView(i, null, grid);
			if (((TextView) v.findViewById(R.id.grid_item_label)).getText().toString().equals(label)) {
				grid.performItemClick(v, i, i);
				android.content.Intent started = shadowOf(main).getNextStartedActivity();
				return started == null ? null : started.getComponent().getClassName();
			}
		}
		throw new AssertionError("no tile " + label);
	}

	@Test
	public void informacijeShowsTheAboutDialogAndTheIdentification() {
		assertEquals(null, tile("Informacije"));
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof OProgramu);
		shadowOf(main).clearNextStartedActivities();
		about.findViewById(R.id.buttonSMS).performClick();
		assertEquals(main.getString(R.string.kontaktBroj), shadowOf(main).getNextStartedActivity().getStringExtra(android.content.Intent.EXTRA_SUBJECT));
		about.findViewById(R.id.buttonEmail).performClick();
		assertEquals(android.content.Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		about.findViewById(R.id.buttonIdentifikacija).performClick();
		Dialog id = ShadowDialog.getLatestDialog();
		TextView podaci = (TextView) id.findViewById(R.id.textViewPodaci);
		TestDevice.sacekaj(() -> podaci.getText().toString().split("\n").length > 2);
		assertTrue(podaci.getText().toString().startsWith("Serijski kod: " + TestDevice.SERIAL));
		assertTrue(podaci.getText().toString().contains("Firma: "));
	}

	@Test
	public void tilesOpenTheirScreens() {
		assertEquals("com.gardaza.activity.QuickPrefsUserActivity", tile("Podešavanja"));
		assertEquals("com.gardaza.activity_analize.KomitSifarnikActivity", tile("Partneri"));
		assertEquals("com.gardaza.activity.ProveraCena", tile("Roba"));
		assertEquals("com.gardaza.activity_analize.AnalizeMainActivity", tile("Izveštaji"));
		assertEquals("com.gardaza.activity.SendSMSActivity", tile("Poruka"));
		assertEquals("com.gardaza.helpers.weather.WeatherActivity", tile("Vreme"));
		assertEquals(null, tile("Chat"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.gardaza.activity.Chat);
		assertEquals(null, tile("Trebovanje"));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // the route card is on for this device
		assertEquals("com.gardaza.activity.RutKartaActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tile("Popis");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("com.gardaza.activity.PopisVPUnosActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void izlazAsksAndCloses() {
		tile("Izlaz");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestDevice.sacekaj(() -> main.isFinishing());
	}
}
