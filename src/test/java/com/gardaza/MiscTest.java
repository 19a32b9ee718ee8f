/*
 * Tests screens reached outside the menu flow under Robolectric: the start after boot, sending
 * SMS, chat with push notifications, the control panel, weather and the home-screen widget. Before
 * each test the device is registered and a company and user name are put in the default
 * preferences, which the splash and notification headers later show. The shared helpers are
 * toast() and tekst() for reading text, and primi() for turning a pushed message into the
 * notification screen. The main looper is idled after each broadcast so receivers have run before
 * the checks, and slower results are awaited through TestDevice.sacekaj.
 */
package com.gardaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardaza.activity.Chat;
import com.gardaza.activity.ControlPanelActivity;
import com.gardaza.activity.ControlPanelAddUser;
import com.gardaza.activity.MainActivity;
import com.gardaza.activity.NotificationReceiverActivity;
import com.gardaza.activity.R;
import com.gardaza.activity.SendSMSActivity;
import com.gardaza.activity.SplashScreenActivity;
import com.gardaza.helpers.WidgetProvider;
import com.gardaza.helpers.weather.WeatherActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiscTest {

	/**
	 * Application used as the context for broadcasts, system services and preferences in every
	 * test.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/** The home screen applies an update of the provider to each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class Pocetni extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Routes a provider-wide update to the per-id overload with all widget ids registered
			// for that provider, so views returned by getViewFor show the update.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Before
	public void uredjaj() throws Exception {
		TestDevice.register(app);
		// Both values are read back later: the company name on the splash screen and the user name
		// as the sender in the chat notification.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("firma", "Gardaza Trade d.o.o.")
				.putString("ime", "Petar Perić").commit();
	}

	static String toast() {
		// Toasts use a custom layout, so the text is read from its textViewToast view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textViewToast)).getText().toString();
	}

	static String tekst(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void bootOpensSplash() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the broadcast to its receiver before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashScreenActivity.class.getName(), i.getComponent().getClassName());
		// An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
		// flag is checked alongside the target class.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The splash screen built from that intent shows the company name from preferences in
		// brackets.
		assertEquals("[Gardaza Trade d.o.o.]", tekst(Robolectric.buildActivity(SplashScreenActivity.class, i).setup().get(), R.id.textViewKorisnikIme));
	}

	@Test
	public void smsToContactsAndTypedNumber() {
		TestDevice.phone();
		// Empty number and text extras open the screen blank, as the main menu would.
		Intent poziv = new Intent(app, SendSMSActivity.class).putExtra("smsBroj", "").putExtra("smsTekst", "").putExtra("pozivOD", "MainActivity");
		SendSMSActivity sms = Robolectric.buildActivity(SendSMSActivity.class, poziv).setup().get();
		AutoCompleteTextView broj = (AutoCompleteTextView) sms.findViewById(R.id.mmWhoNo);
		EditText tekst = (EditText) sms.findViewById(R.id.editTextSMS);
		Button posalji = (Button) sms.findViewById(R.id.buttonSend);
		tekst.setText("Dolazim sutra u 10h.");
		posalji.performClick();
		// With the number still empty the send is refused with a toast and no multipart message
		// reaches the SmsManager shadow.
		assertEquals("Polja za broj i tekst poruke ne smeju biti prazna !", toast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());

		broj.setText("Mar");
		// Typing three letters filters the contact suggestions. The test waits for exactly one
		// match, then picks it from the drop-down, which fills in that contact's number.
		TestDevice.sacekaj(() -> broj.getAdapter().getCount() == 1);
		broj.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		assertEquals("0641234567", broj.getText().toString());
		posalji.performClick();
		assertEquals("SMS poslat !", toast());
		assertEquals("0641234567", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
		// A successful send also finishes the screen.
		assertTrue(sms.isFinishing());

		sms = Robolectric.buildActivity(SendSMSActivity.class, poziv).setup().get();
		((EditText) sms.findViewById(R.id.mmWhoNo)).setText("0631112223");
		// 200 characters exceed the 160 of one message. The counter reads length/limit with the
		// part count, "200/160 (2)", and the send goes out as a two-part multipart message.
		char[] dug = new char[200];
		Arrays.fill(dug, 'a');
		((EditText) sms.findViewById(R.id.editTextSMS)).setText(new String(dug));
		assertEquals("200/160 (2)", tekst(sms, R.id.textViewKaraktera));
		sms.findViewById(R.id.buttonSend).performClick();
		assertEquals(2, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts().size());
		assertEquals("0631112223", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
	}

	@Test
	public void chatWithTwoContactsAndNotifications() {
		// The chat is a dialog, so it is given a menu activity as context, built here without a
		// login.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Chat chat = new Chat(main);
		chat.show();
		Spinner kontakti = (Spinner) chat.findViewById(R.id.spinnerChat);
		// The contact list loads after the dialog shows, and its adapter is null until then.
		TestDevice.sacekaj(() -> kontakti.getAdapter() != null);
		assertEquals(2, kontakti.getCount());
		EditText poruka = (EditText) chat.findViewById(R.id.editTextPoruka);
		// One message goes to each of the two contacts; the cleared input field signals that a
		// send has finished.
		for (int i = 0; i < 2; i++) {
			kontakti.setSelection(i);
			poruka.setText("Stižem za pola sata, " + kontakti.getSelectedItem());
			chat.findViewById(R.id.buttonPosalji).performClick();
			TestDevice.sacekaj(() -> poruka.getText().length() == 0);
			assertEquals("Poruka uspešno poslata", toast());
		}

		// the push service delivers what the vendor host handed it for Mika's device
		android.database.Cursor c = android.database.sqlite.SQLiteDatabase.openDatabase(new java.io.File("stubs/server/target/vendor.sqlite").getAbsolutePath(), null,
				android.database.sqlite.SQLiteDatabase.OPEN_READONLY).rawQuery("SELECT poruka FROM poruke WHERE za_gcmkey = ? ORDER BY rowid DESC",
				new String[] {"gcm-2345678901"});
		// The newest stored message for that device key is fed through primi() as if it had been
		// pushed to this device.
		c.moveToFirst();
		NotificationReceiverActivity n = primi(c.getString(0));
		// The sender shown is the user name put in preferences in uredjaj().
		assertEquals("Poruku šalje: Petar Perić", tekst(n, R.id.textViewHeader));
		assertEquals("Stižem za pola sata, Mika Mikić\n", tekst(n, R.id.textViewNotification));
		((EditText) n.findViewById(R.id.editTextReply)).setText("U Novom Sadu.");
		n.findViewById(R.id.buttonOdgovori).performClick();
		// Sending a reply finishes the notification screen.
		TestDevice.sacekaj(n::isFinishing);
		assertEquals("Poruka uspešno poslata", toast());

		// A plain text message, unlike the one taken from the server database, is shown under a
		// fixed header and offers no reply.
		n = primi("Sastanak komercijalista u petak u 9h.");
		assertEquals("Poruka iz centrale", tekst(n, R.id.textViewHeader));
		assertEquals("Sastanak komercijalista u petak u 9h.", tekst(n, R.id.textViewNotification));
		assertEquals(View.INVISIBLE, n.findViewById(R.id.buttonOdgovori).getVisibility());
	}

	/** The push service's broadcast of a message, then a tap on the notification it gives. */
	NotificationReceiverActivity primi(String poruka) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first makes index 0 below this message's notification.
		nm.cancelAll();
		// Sent as a push-service receive broadcast, with the package as category and the text
		// under "poruka".
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("poruka", poruka));
		shadowOf(Looper.getMainLooper()).idle();
		// The saved intent of the notification's content intent is what tapping it would start.
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		return Robolectric.buildActivity(NotificationReceiverActivity.class, tap).setup().get();
	}

	@Test
	public void controlPanelIsRefused() {
		ControlPanelActivity cp = Robolectric.buildActivity(ControlPanelActivity.class).setup().get();
		// The loading dialog closing marks the end of the list request.
		TestDevice.sacekaj(() -> !ShadowDialog.getLatestDialog().isShowing());
		ListView lista = cp.getListView();
		assertEquals(0, lista.getCount());
		assertEquals(View.VISIBLE, cp.findViewById(android.R.id.empty).getVisibility());

		// Blank fields open the form for a new user, with one company to choose from.
		Intent dodaj = new Intent(app, ControlPanelAddUser.class).putExtra("firme", new ArrayList<>(Arrays.asList("100200300 Gardaza")))
				.putExtra("username", "").putExtra("aktivan", "").putExtra("serialkey", "").putExtra("ime", "").putExtra("aktiviran", "");
		ControlPanelAddUser forma = Robolectric.buildActivity(ControlPanelAddUser.class, dodaj).setup().get();
		// With an empty serialkey extra the form fills the field with a ten-character key.
		assertEquals(10, tekst(forma, R.id.etSerialkey).length());
		((EditText) forma.findViewById(R.id.etUsername)).setText("ZORA");
		((EditText) forma.findViewById(R.id.etAktivan)).setText("1");
		((EditText) forma.findViewById(R.id.etIme)).setText("Zora Zorić");
		((EditText) forma.findViewById(R.id.etAktiviran)).setText("2025-01-01");
		forma.findViewById(R.id.buttonSacuvaj).performClick();
		TestDevice.sacekaj(forma::isFinishing);
		// The refused save still finishes the form, with a failure toast.
		assertEquals("Neuspelo dodavanje", toast());
	}

	@Test
	public void weatherAtTwoLocations() {
		// The permission is granted once; each pass simulates a new fix, then builds a fresh
		// weather screen so the city and temperature match that location.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		String[][] mesta = {{"45.26", "19.84", "Lokacija: Novi Sad, RS", "21°C"}, {"43.32", "21.89", "Lokacija: Niš, RS", "25°C"}};
		for (String[] m : mesta) {
			Location l = new Location(LocationManager.GPS_PROVIDER);
			l.setLatitude(Double.parseDouble(m[0]));
			l.setLongitude(Double.parseDouble(m[1]));
			l.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
			WeatherActivity w = Robolectric.buildActivity(WeatherActivity.class).setup().get();
			TestDevice.sacekaj(() -> tekst(w, R.id.cityText).length() > 0);
			assertEquals(m[2], tekst(w, R.id.cityText));
			assertEquals(m[3], tekst(w, R.id.temp));
			// The condition icon arrives after the text, so it is awaited separately.
			TestDevice.sacekaj(() -> ((ImageView) w.findViewById(R.id.condIcon)).getDrawable() != null);
		}
	}

	@Test
	@Config(shadows = Pocetni.class)
	public void widgetShowsThreeDaysOfRetailSales() {
		ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
		// The shadow inflates the given layout for the new widget id, and getViewFor returns the
		// views as the last update left them.
		int id = home.createWidget(WidgetProvider.class, R.layout.widget);
		// Tapping the widget's root layout starts a refresh; the last-update label turning visible
		// marks its end.
		home.getViewFor(id).findViewById(R.id.llWidget).performClick();
		TestDevice.sacekaj(() -> home.getViewFor(id).findViewById(R.id.textViewLastUpdate).getVisibility() == View.VISIBLE);
		// The wake lock taken for the refresh must be released once the widget is updated.
		assertFalse(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld());
		View w = home.getViewFor(id);
		// The first column is two days ago and the second yesterday; the loop's increment moves
		// the date one day per column.
		Calendar dan = Calendar.getInstance();
		dan.add(Calendar.DATE, -2);
		// Each row holds turnover, margin and margin percent in the screen's number format, e.g.
		// 8.523,00 / 22.814,00 ≈ 0.3736, shown as 37,36%.
		String[][] dani = {{"22.814,00", "8.523,00", "37,36%"}, {"18.564,00", "6.942,00", "37,39%"}};
		int[][] polja = {{R.id.textViewDatum, R.id.textViewPromet, R.id.textViewRuc, R.id.textViewRucProc},
				{R.id.textViewDatum2, R.id.textViewPromet2, R.id.textViewRuc2, R.id.textViewRucProc2}};
		for (int d = 0; d < 2; d++, dan.add(Calendar.DATE, 1)) {
			// polja[d][0] is the column's date, formatted dd.MM; fields 1 to 3 are compared with
			// dani[d][0..2].
			assertEquals(new SimpleDateFormat("dd.MM").format(dan.getTime()), ((TextView) w.findViewById(polja[d][0])).getText().toString());
			for (int k = 1; k < 4; k++)
				assertEquals(dani[d][k - 1], ((TextView) w.findViewById(polja[d][k])).getText().toString());
		}
	}
}
