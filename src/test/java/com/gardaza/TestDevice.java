package com.gardaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.internal.telephony.ISms;
import com.gardaza.activity.LoginActivity;
import com.gardaza.activity.MainActivity;
import com.gardaza.activity.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;

/** A registered device for the tests: its prefs, its fixed file locations, its database and its login. */
public class TestDevice {
	public static final String SERIAL = "1234567890";
	public static final String ERP = "http://127.0.0.1:8080/Skorpio/SkorpioService?WSDL";

	/** The prefs a device holds after a registration and getParametri, and the app's fixed paths. */
	public static void register(Context c) throws Exception {
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString("serialkey", SERIAL).putString("pib", "100200300")
				.putString("ipadresa", "127.0.0.1").putString("ipadresa2", "127.0.0.1").putString("ftp_ip", "127.0.0.1:2121")
				.putString("ftp_username", "FTP_USERNAME_PLACEHOLDER").putString("ftp_password", "FTP_PASSWORD_PLACEHOLDER").commit();
		storage(c);
	}

	/** The device's fixed file locations that the app uses. */
	public static void storage(Context c) throws Exception {
		// the app opens /data/data/com.gardaza.activity/databases both by that path and through SQLiteOpenHelper
		Path link = Paths.get("/data/data/com.gardaza.activity/databases");
		File dir = c.getDatabasePath("matasoft.sqlite").getParentFile();
		dir.mkdirs();
		Files.createDirectories(link.getParent());
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, dir.toPath());
		// /mnt/sdcard is the external storage, as on the device
		File sd = android.os.Environment.getExternalStorageDirectory();
		new File(sd, "Download").mkdirs();
		if (Files.isDirectory(Paths.get("/mnt/sdcard"), java.nio.file.LinkOption.NOFOLLOW_LINKS))
			try (java.util.stream.Stream<Path> w = Files.walk(Paths.get("/mnt/sdcard"))) {
				w.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		Files.deleteIfExists(Paths.get("/mnt/sdcard"));
		Files.createDirectories(Paths.get("/mnt"));
		Files.createSymbolicLink(Paths.get("/mnt/sdcard"), sd.toPath());
		// Android parcels a started screen's extras at once: what the starting task changes afterwards doesn't reach it
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().addMonitor(new android.app.Instrumentation.ActivityMonitor() {
			public android.app.Instrumentation.ActivityResult onStartActivity(Intent i) {
				android.os.Parcel p = android.os.Parcel.obtain();
				i.writeToParcel(p, 0);
				p.setDataPosition(0);
				i.replaceExtras(Intent.CREATOR.createFromParcel(p));
				p.recycle();
				return null;
			}
		});
		// the app's sounds, as the device's player knows them
		for (java.lang.reflect.Field f : R.raw.class.getFields())
			org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
					"android.resource://com.gardaza.activity/" + f.getInt(null)), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** The device's contacts: Marko (mobile) and Jelena (home). */
	public static class Kontakti extends ContentProvider {
		public Cursor query(Uri uri, String[] p, String sel, String[] a, String s) {
			if (uri.getPath().startsWith("/contacts")) {
				MatrixCursor c = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
				c.addRow(new Object[] {1, "Marko Marković", "1"});
				c.addRow(new Object[] {2, "Jelena Jelić", "1"});
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] {"data1", "data2"});
			c.addRow(sel.endsWith("1") ? new Object[] {"0641234567", "2"} : new Object[] {"0217654321", "1"});
			return c;
		}
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The phone's contacts and SMS service. */
	public static void phone() {
		Robolectric.setupContentProvider(Kontakti.class, "com.android.contacts");
		// the phone's SMS service, which SmsManager.divideMessage asks for the subscription
		ShadowServiceManager.addBinderService("isms", ISms.class,
				new ISms.Default() {
					public IBinder asBinder() { return new Binder(); }
				});
	}

	/** Has the ERP stand-in build the device database for a kind of work and installs it, as the download does. */
	public static void database(Context c, String tipPosla, String param1) throws Exception {
		SoapObject request = new SoapObject("http://server/", "pripremaPodataka");
		request.addProperty("deviceid", SERIAL);
		request.addProperty("tipPosla", tipPosla);
		request.addProperty("param1", param1);
		request.addProperty("param2", "30");
		request.addProperty("sviArtikli", "D");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(ERP, 60000).call("http://server/pripremaPodataka", envelope);
		org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
		ftp.connect("127.0.0.1", 2121);
		ftp.login("FTP_USERNAME_PLACEHOLDER", "FTP_PASSWORD_PREFIXFTP_PASSWORD_PLACEHOLDER");
		ftp.enterLocalPassiveMode();
		ftp.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
		try (java.io.OutputStream os = new java.io.FileOutputStream(c.getDatabasePath("matasoft.sqlite"))) {
			if (!ftp.retrieveFile("matasoft" + SERIAL + ".sqlite", os))
				throw new IllegalStateException(ftp.getReplyString());
		}
		ftp.disconnect();
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString("bazapodataka", "1").commit();
	}

	/** Starts the login screen as the splash does; the user allows the permissions it asks for. */
	public static LoginActivity loginScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("imanovaverzija", "0")).setup().get();
		allowPermissions(login);
		return login;
	}

	/** Plays the user's "allow" on the permission request the login screen makes at its start. */
	public static void allowPermissions(Activity login) {
		org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(login).getNextStartedActivityForResult();
		String[] p = r.intent.getStringArrayListExtra("PERMISSIONS").toArray(new String[0]);
		shadowOf(login.getApplication()).grantPermissions(p);
		Activity ep = Robolectric.buildActivity(com.sachinvarma.easypermission.EasyPermission.class, r.intent).setup().get();
		shadowOf(ep).getNextStartedActivityForResult(); // the system's permission dialog, answered "allow"
		ep.onRequestPermissionsResult(r.requestCode, p, new int[p.length]);
		shadowOf(login).receiveResult(r.intent, shadowOf(ep).getResultCode(), shadowOf(ep).getResultIntent());
	}

	/** Logs in on the login screen as a user would and returns the main menu it opens. */
	public static MainActivity login(String user, String password) {
		final LoginActivity login = loginScreen();
		((EditText) login.findViewById(R.id.editTextUsername)).setText(user);
		((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
		((Button) login.findViewById(R.id.buttonPrijava)).performClick();
		Intent main = started(login, MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	/** Waits for the activity to start the given screen (background tasks included) and returns its intent. */
	public static Intent started(final Activity a, final Class<?> screen) {
		final Intent[] found = new Intent[1];
		sacekaj(() -> {
			// what was started before it (another app's screen, a chooser) is passed over
			for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	/** The text of the last message the app showed (Funkcije.poruka). */
	public static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		return t == null ? "" : ((android.widget.TextView) t.getView().findViewById(R.id.textViewToast)).getText().toString();
	}

	/** Runs the main looper until the condition holds, letting background tasks finish. */
	public static void sacekaj(BooleanSupplier uslov) {
		long kraj = System.currentTimeMillis() + 30000;
		while (!uslov.getAsBoolean()) {
			if (System.currentTimeMillis() > kraj)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
