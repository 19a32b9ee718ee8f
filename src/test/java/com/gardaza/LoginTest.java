/*
 * Exercises LoginActivity under Robolectric. Credentials are typed into a fresh login screen, and
 * tiles, dialog choices and long clicks then drive the app: database update and backup over FTP,
 * log sending, registration, resets and the settings screens. Results are checked through the
 * default shared preferences, files on disk, toasts and started activities. The device is
 * registered before each test, and transfers are awaited with TestDevice.sacekaj before
 * AndFtp.prenesi completes them.
 */
package com.gardaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.gardaza.activity.LoginActivity;
import com.gardaza.activity.QuickPrefsUserActivity;
import com.gardaza.activity.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import andftp.AndFtp;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * The application context is used for the default shared preferences and for the helper
	 * objects.
	 */
	Context c = RuntimeEnvironment.getApplication();

	@Before
	public void device() throws Exception {
		TestDevice.register(c);
	}

	String pref(String key) {
		// A missing key reads as an empty string, so a blank value and an absent one look the
		// same.
		return PreferenceManager.getDefaultSharedPreferences(c).getString(key, "");
	}

	LoginActivity typed(String user, String password) {
		// Each call gets a new login screen with both fields filled in, which is why tests call it
		// again to start over.
		LoginActivity login = TestDevice.loginScreen();
		((EditText) login.findViewById(R.id.editTextUsername)).setText(user);
		((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
		return login;
	}

	void tile(LoginActivity login, int position) {
		GridView grid = (GridView) login.findViewById(R.id.gridViewLogin);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** Update & Backup, then the entries of its choice lists. */
	void updateAndBackup(LoginActivity login, int... izbor) {
		tile(login, 0);
		// Each index is clicked in whatever alert dialog is newest at that moment, so every choice
		// must open the next list before the next index is used.
		for (int i : izbor)
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
	}

	/** Waits for the transfer the screen hands to AndFTP and plays AndFTP's part. */
	void transfer(LoginActivity login) throws Exception {
		// Waits until the screen has started an activity for a result, which is the transfer
		// request.
		TestDevice.sacekaj(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
		AndFtp.prenesi(login);
	}

	@Test
	public void updateAndBackupDownloadsTheDatabaseOverFtp() throws Exception {
		LoginActivity login = typed("pera", "pera1");
		updateAndBackup(login, 0, 0);
		transfer(login);
		// The choices 0 and 0 lead to a database download. After it the stored flag reads "1" and
		// the downloaded database holds password rows.
		assertEquals("1", pref("bazapodataka"));
		SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/com.gardaza.activity/databases/matasoft.sqlite", null, 0);
		assertTrue(db.rawQuery("SELECT * FROM lozinke", null).getCount() > 0);
		db.close();
	}

	@Test
	public void aStockCountDatabaseSwitchesTheDeviceToCountMode() throws Exception {
		LoginActivity login = typed("pera", "pera1");
		// Choice 4 in the second list brings down a stock-count database, which also sets
		// mode_popis to "1".
		updateAndBackup(login, 0, 4);
		transfer(login);
		assertEquals("1", pref("mode_popis"));
		assertEquals("1", pref("bazapodataka"));
	}

	@Test
	public void aNewVersionIsAnnouncedAndItsOkStartsTheUpdate() {
		// The "imanovaverzija" extra makes the screen announce a new version in a DialogConfirm.
		// OK closes it and starts the download that updateDropped then checks.
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("imanovaverzija", "1")).setup().get();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(d instanceof com.gardaza.helpers.DialogConfirm);
		assertEquals("Dostupna je nova verzija aplikacije", ((android.widget.TextView) d.findViewById(R.id.textViewPoruka)).getText().toString());
		d.findViewById(R.id.buttonOK).performClick();
		assertFalse(d.isShowing());
		updateDropped();
	}

	@Test
	public void aDeviceWithTwoServersPicksTheOneItDownloadsFrom() throws Exception {
		// serialkey and dvebaze hold the same value, which adds a third list. Its choice 1 picks
		// the server to download from.
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString("serialkey", "2345678901")
				.putString("dvebaze", "2345678901").commit();
		LoginActivity login = typed("pera", "pera1");
		updateAndBackup(login, 0, 0, 1);
		assertEquals("127.0.0.1", pref("ftp_ip")); // the server's own address, no longer 127.0.0.1:2121
		transfer(login);
		assertEquals("1", pref("bazapodataka"));
	}

	@Test
	public void backupIsUploadedAndAWrongServerPasswordStopsIt() throws Exception {
		TestDevice.database(c, "Terensko trebovanje Android", "01");
		// With a wrong password the backup must stop with a toast starting "Neispravno", and no
		// transfer may be started.
		LoginActivity login = typed("pera", "wrong");
		updateAndBackup(login, 1);
		TestDevice.sacekaj(() -> TestDevice.toast().startsWith("Neispravno"));
		assertTrue(shadowOf(login).peekNextStartedActivityForResult() == null);

		login = typed("pera", "pera1");
		updateAndBackup(login, 1);
		transfer(login);
		// After a successful upload, the backup file named with the device serial must exist in
		// the test FTP server's folder.
		assertTrue(new File("stubs/server/target/ftp/matasoftBK_" + TestDevice.SERIAL + ".sqlite").exists());

		((EditText) login.findViewById(R.id.editTextPassword)).setText("wrong");
		// Recorded toasts are cleared before the second refusal is awaited, so the earlier
		// "Neispravno" toast cannot satisfy the wait.
		org.robolectric.shadows.ShadowToast.reset();
		updateAndBackup(login, 1);
		TestDevice.sacekaj(() -> TestDevice.toast().startsWith("Neispravno"));
		assertTrue(shadowOf(login).peekNextStartedActivityForResult() == null);
	}

	@Test
	public void logIsSentAndThenDeleted() throws Exception {
		// A line is written to the log first, so that choice 3 has a log file to send. The file
		// must be gone once the success toast appears.
		new com.gardaza.helpers.Funkcije(c).appendLog("test zapis");
		LoginActivity login = typed("pera", "pera1");
		updateAndBackup(login, 3);
		TestDevice.sacekaj(() -> TestDevice.toast().startsWith("LOG fajl"));
		assertEquals("LOG fajl uspešno poslat", TestDevice.toast());
		assertFalse(new File("/mnt/sdcard/Download/log.txt").exists());
	}

	@Test
	public void theVendorRefusesTheRegistrationAndTheGateStaysClosed() {
		// A blank serial key makes the login screen open the registration dialog on its own.
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString("serialkey", "").commit();
		LoginActivity login = typed("pera", "pera1");
		android.app.Dialog reg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(reg instanceof com.gardaza.activity.Registracija);
		((EditText) reg.findViewById(R.id.editTextPib)).setText("100200300");
		((EditText) reg.findViewById(R.id.editTextKod)).setText(TestDevice.SERIAL);
		reg.findViewById(R.id.buttonPosalji).performClick();
		TestDevice.sacekaj(() -> TestDevice.toast().startsWith("Uređaj je registrovan"));
		// Even after the registration toast, the key stays blank and login is refused.
		assertEquals("", pref("serialkey"));
		login.findViewById(R.id.buttonPrijava).performClick();
		assertTrue(TestDevice.toast().startsWith("Nemate definisan serijski kod"));
	}

	@Test
	public void updateFindsANewerVersionButItsSignatureDoesNotMatch() {
		LoginActivity login = typed("pera", "pera1");
		// Earlier starts are cleared so that the final check sees only what the update path
		// started.
		shadowOf(login).clearNextStartedActivities();
		updateAndBackup(login, 2);
		updateDropped();
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	/** The newer build is downloaded (the installing dialog comes and goes), then dropped: its signature is not the app's. */
	void updateDropped() {
		// The wait succeeds once any shown dialog with the installing title is no longer showing.
		// The downloaded package must then be gone from Download.
		TestDevice.sacekaj(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d ->
				"U toku je nadogradnja aplikacije".equals(String.valueOf(shadowOf(d).getTitle())) && !d.isShowing()));
		assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "Download/Aplikacija.apk").exists());
	}

	@Test
	public void loginGates() throws Exception {
		// Without a database, login is refused first. Once a database exists, a blank serial key
		// is what refuses it.
		typed("pera", "pera1").findViewById(R.id.buttonPrijava).performClick();
		assertTrue(TestDevice.toast().startsWith("Baza podataka ne postoji"));
		TestDevice.database(c, "Terensko trebovanje Android", "01");
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString("serialkey", "").commit();
		typed("pera", "pera1").findViewById(R.id.buttonPrijava).performClick();
		assertTrue(TestDevice.toast().startsWith("Nemate definisan serijski kod"));
	}

	@Test
	public void threeWrongPasswordsResetTheDevice() throws Exception {
		TestDevice.database(c, "Terensko trebovanje Android", "01");
		LoginActivity login = typed("pera", "x");
		Button prijava = (Button) login.findViewById(R.id.buttonPrijava);
		// The screen is opened with a wrong password and the loop fails twice. After that the
		// stored counter reads "3" and the serial key is still kept.
		for (int i = 0; i < 2; i++) {
			((EditText) login.findViewById(R.id.editTextPassword)).setText("x");
			prijava.performClick();
		}
		assertEquals("3", pref("pokusajLogovanja"));
		assertEquals(TestDevice.SERIAL, pref("serialkey"));
		((EditText) login.findViewById(R.id.editTextPassword)).setText("x");
		// The next failure clears the serial key and finishes the screen.
		prijava.performClick();
		assertEquals("", pref("serialkey"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void resetTileClearsTheConfiguration() {
		LoginActivity login = typed("", "");
		// Tile 2 asks for confirmation. After the positive button, the serial key is cleared
		// asynchronously, which is why the test waits for it.
		tile(login, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		TestDevice.sacekaj(() -> pref("serialkey").isEmpty());
		assertTrue(login.isFinishing());
	}

	@Test
	public void longPressOnPrijavaOpensTheSettingsTheyHold() {
		// The username "podesi" with a long press opens the user settings screen.
		LoginActivity login = typed("podesi", "");
		shadowOf(login).clearNextStartedActivities();
		login.findViewById(R.id.buttonPrijava).performLongClick();
		Intent i = shadowOf(login).getNextStartedActivity();
		assertEquals(QuickPrefsUserActivity.class.getName(), i.getComponent().getClassName());
		android.preference.PreferenceActivity prefs = org.robolectric.Robolectric.buildActivity(QuickPrefsUserActivity.class, i).setup().get();
		((android.preference.EditTextPreference) prefs.findPreference("ime")).setText("Pera Perić");
		// A preference set on that screen is stored at once and can be read back through
		// Funkcije.getSharedPrefs.
		assertEquals("Pera Perić", new com.gardaza.helpers.Funkcije(c).getSharedPrefs("ime"));

		((EditText) login.findViewById(R.id.editTextUsername)).setText("");
		((EditText) login.findViewById(R.id.editTextPassword)).setText("SETTINGS_PASSWORD_PLACEHOLDER");
		// With the username blank and this password in the field, the same long press opens the
		// full settings screen, whose "ipadresa" entry is written through.
		login.findViewById(R.id.buttonPrijava).performLongClick();
		i = shadowOf(login).getNextStartedActivity();
		prefs = org.robolectric.Robolectric.buildActivity(com.gardaza.activity.QuickPrefsActivity.class, i).setup().get();
		((android.preference.EditTextPreference) prefs.findPreference("ipadresa")).setText("127.0.0.9");
		assertEquals("127.0.0.9", pref("ipadresa"));
	}

	@Test
	public void serverParametersAreReadAtStart() {
		// rutkarta is blanked so the wait below can only pass once opening the screen has fetched
		// the server parameters again.
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString("rutkarta", "").commit();
		TestDevice.loginScreen();
		TestDevice.sacekaj(() -> pref("rutkarta").equals("1"));
		assertEquals("127.0.0.1:2121", pref("ftp_ip"));
		assertFalse(pref("arhivaDana").isEmpty());
	}
}
