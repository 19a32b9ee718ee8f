/*
 * Shows a login screen that checks a user name and password against the local database, counts
 * failed attempts in shared preferences, and offers a grid menu for downloading or backing up the
 * database, updating the app, sending the log, registering the device, resetting and exiting.
 * onCreate loads cached settings through getSettings, builds the views, asks for permissions and,
 * when online, runs PronadjiParametre to store server-supplied settings. Each menu action sets
 * backupUpdate and backupUpdateValue and then runs Service_UserData, which authenticates against
 * the SOAP server and in onPostExecute picks the follow-up task from backupUpdate. A successful
 * local login runs GetRutKarta, which stores the user's fields and starts MainActivity. FTP
 * transfers return through onActivityResult with request code 0, and posaljiDB tells it whether
 * the last transfer was a download that must be copied into the app's database.
 */
package com.gardaza.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardaza.been.ModelParametri;
import com.gardaza.been.ModelUserData;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Korisnik;
import com.gardaza.helpers.DialogConfirm;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.ImageAdapter2;
import com.gardaza.helpers.JSONConnector;
import com.gardaza.helpers.Ksoap2ResultParser;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;
import com.gardaza.helpers.PasswordEncode;
import com.gardaza.helpers.WSDLData;
import com.sachinvarma.easypermission.EasyPermissionInit;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginActivity extends Activity implements
	SlidingDrawer.OnDrawerOpenListener, SlidingDrawer.OnDrawerCloseListener {

	/**
	 * Created in onCreate, where createDataBase runs once and the adapter is closed;
	 * prijavaKorisnika opens it again for a read-only user lookup and closes it afterwards.
	 */
	DBAdapter adapter;
	EditText username, password;
	Button prijava, fioka;
	TextView tvBrPokusaja;
	TextView mDisplay;
	private ListView listView;
	/**
	 * Cached copies of shared-preference values, refreshed by getSettings; sviArtikli and sviKupci
	 * hold "D" or "N" and are sent to the server as request flags.
	 */
	String ipaddress, uName, mode_popis, sviArtikli, sviKupci, arhivaDana, webserver;
	ProgressDialog progressDlg;
	Thread downloaderThread;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Funkcije fn;
	/**
	 * Chooses the action Service_UserData.onPostExecute runs after a successful server login:
	 * "updateDB", "backupDB", "updateApp", "posaljiLOG" or "GotovaBaza".
	 */
	String backupUpdate = "";
	/**
	 * When backupUpdate is "updateDB", chooses which preparation job Service_UserData asks the
	 * server to run before the database download.
	 */
	String backupUpdateValue = "";
	/**
	 * Written by Service_UserData on its background thread and read in its onPostExecute, so it is
	 * reset at the start of every run.
	 */
	boolean ulogovan = false;
	/**
	 * Set by ConnectMobile in the background and read in its onPostExecute to choose the success
	 * or failure message.
	 */
	boolean internetState = false;
	boolean logPoslat = false;
	/**
	 * Both version strings start as "0"; Provera_Nadogradnje reads a value still equal to "0" as a
	 * failed check rather than as a real version.
	 */
	String verzijaUpdate = "0";
	String tekucaVerzija = "0";
	PasswordEncode pe;
	InputMethodManager imm;
	AlertDialog.Builder ab, ab2;
	private SlidingDrawer slidingDrawer;
	Vibrator v;
	GridView gridView;
	ArrayList system;
	/**
	 * True after pokreniSlanje starts an upload and false after pokreniPreuzimanje starts a
	 * download; onActivityResult copies the downloaded file into the database only when it is
	 * false.
	 */
	boolean posaljiDB = false;
	Registracija reg;
	/**
	 * Receives the raw response of the identification request in Posalji_Identifikaciju, which
	 * passes it to fn.upisiKonfiguraciju.
	 */
	String config = "";

	/**
	 * Sends the contents of fn.getLog() to the server over SOAP with the stored server address and
	 * serial key; only a reply of exactly "1" counts as success, and only then is the local log
	 * deleted.
	 */
	public class PosaljiLOG extends AsyncTask<String, String, String> {
		ProgressDialog dialog = null;

		@Override
		protected String doInBackground(String... params) {
			// publishProgress with no values makes onProgressUpdate run on the UI thread, which is
			// where the progress dialog is shown; the other tasks in this class use the same
			// pattern.
			publishProgress();
			logPoslat = false;
			try {
				// If the call throws, logPoslat keeps the false value set just above, so
				// onPostExecute shows the failure message.
				if (Ksoap2ResultParser.Ksoap2SerilisationSetLOG(
						fn.getLog(), fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"))
						.equals("1")) {
					logPoslat = true;
				} else {
					logPoslat = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(LoginActivity.this,
					"Povezivanje na server i slanje LOG fajla",
					"Molim sačekajte", true);
		}

		@Override
		protected void onPostExecute(String result) {

			if (logPoslat) {
				fn.poruka("LOG fajl uspešno poslat",
						"short", "");
				fn.deleteLog();
			} else {
				fn.poruka("Neuspleo slanje LOG fajla !",
						"short", "error");
			}

			// The dialog was created in onProgressUpdate; that update is posted from
			// doInBackground before the result, so it reaches the UI thread before onPostExecute.
			dialog.cancel();

		}

		@Override
		protected void onPreExecute() {
		}

	}
	  
	/**
	 * Posts the api_key and the stored pib to the "api_registracija" JSON service and hands the
	 * response to fn.upisiKonfiguraciju on the UI thread.
	 */
	public  class Posalji_Identifikaciju extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
			
			try {

				List<NameValuePair> params = new ArrayList<NameValuePair>(1);
				params.add(new BasicNameValuePair("api_key", "API_KEY_PLACEHOLDER"));
				params.add(new BasicNameValuePair("pib", fn.getSharedPrefs("pib")));
				// Cleared before the request so that a failed call leaves an empty string instead
				// of an earlier response.
				config = "";
				JSONConnector jsonConnector = new JSONConnector(thisActivity);
				config = jsonConnector.getSetService(params, "api_registracija");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            fn.upisiKonfiguraciju(config, true);
        }
    }	
	
	/**
	 * Switches Wi-Fi off and turns on mobile data by calling the connectivity service's
	 * setMobileDataEnabled through reflection, waits for the link, and reports the outcome in a
	 * toast.
	 */
	public class ConnectMobile extends AsyncTask<String, String, String> {
		ProgressDialog dialog = null;

		@Override
		protected String doInBackground(String... params) {
			publishProgress();

			WifiManager wifiManager = (WifiManager) getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(false);
			try {
				ConnectivityManager dataManager;
				dataManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				// The mobile data switch lives on the hidden connectivity service object
				Field serviceField = Class.forName(dataManager.getClass().getName())
						.getDeclaredField("mService");
				// The field is private inside ConnectivityManager, so it must be made accessible
				// before it can be read.
				serviceField.setAccessible(true);
				Object connectivityService = serviceField.get(dataManager);
				Method dataMtd = Class.forName(connectivityService.getClass().getName())
						.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				dataMtd.setAccessible(true);
				// Passing true enables mobile data; the Boolean.TYPE lookup above matches the
				// method's primitive boolean parameter.
				dataMtd.invoke(connectivityService, true);

				try {
					// wait needs this object's monitor, hence the synchronized block; the loop
					// runs for i = 0 through 6, seven waits of 1000 ms, about seven seconds in
					// total.
					synchronized (this) {
						for (int i = 0; i <= 6; i++) {
							this.wait(1000);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Here success means only that the reflective calls and the wait did not throw.
				internetState = true;

			} catch (Exception e) {
				// On any reflection failure Wi-Fi is switched back on so the device keeps its
				// previous connection.
				internetState = false;
				wifiManager.setWifiEnabled(true);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(LoginActivity.this,
					getString(R.string.poruka_sacekaj),
					"Povezivanje na mobilnu mrežu", true);
		}

		@Override
		protected void onPostExecute(String result) {

			if (internetState) {
				fn.poruka(
						"Povezani ste na Internet preko mobilne mreze. Nastavite sa radom.",
						"long", "");
			} else {
				fn.poruka("Povezivanje na mobilnu mrežu nije uspelo.", "long", "error");
			}

			dialog.cancel();
		}

		@Override
		protected void onPreExecute() {
		}
	}

	/**
	 * Authenticates the entered credentials against the SOAP server and, for a database update,
	 * asks the server to prepare the data. onPostExecute then dispatches on backupUpdate to
	 * download, back up, update the app or send the log.
	 */
	public class Service_UserData extends AsyncTask<String, String, String> {
		ProgressDialog dialog = null;
		private boolean running = true;
		/**
		 * Starts true and is cleared only when the preparation call throws, so a run that needs no
		 * preparation still counts as prepared.
		 */
		private boolean pripremljeno = true;

		@Override
		protected void onCancelled() {
			running = false;
		}

		@Override
		protected String doInBackground(String... params) {
			publishProgress();

			// Reset first so that the result of an earlier run cannot carry over into this one.
			ulogovan = false;
			PasswordEncode pe = new PasswordEncode();
			ArrayList list = new ArrayList();
			ModelUserData matasoftuser = new ModelUserData();

			// Sends the trimmed user name, the encoded trimmed password, the serial key and the
			// cached server address; any non-empty list means the server accepted the login.
			list = Ksoap2ResultParser
					.Ksoap2SerilisationUserData(username.getText().toString()
							.trim(), pe.PasswordEncode(password.getText()
							.toString().trim()), fn.getSharedPrefs("serialkey"),
							ipaddress);
			if (list.size() > 0) {
				ulogovan = true;
				// Only a database update needs the server to prepare data; the other actions go
				// straight to onPostExecute.
				if (backupUpdate.equals("updateDB")) {
					// The first returned user supplies getLice, which is sent as param1 for field
					// requisitions when sviKupci is "N".
					ModelUserData puser = (ModelUserData) list.get(0);
					final WSDLData wsdl_data = new WSDLData("pripremaPodataka",
							ipaddress);
					SoapObject request = new SoapObject(
							wsdl_data.NAMESPACE,
							wsdl_data.METHOD_NAME);
					request.addProperty("deviceid", fn.getSharedPrefs("serialkey"));
					
					// Maps backupUpdateValue to the server's job name and parameters; any other
					// value, such as "GotovaBaza", adds no tipPosla, so the request carries only
					// deviceid.
					if (backupUpdateValue.equals("TerTreb")) {
						request.addProperty("tipPosla", "Terensko trebovanje Android");
						if (sviKupci.equals("D")) {
							request.addProperty("param1", "Kupci");
						} else {
							request.addProperty("param1", puser.getLice());

						}
						request.addProperty("param2", arhivaDana);
						request.addProperty("sviArtikli", sviArtikli);
					} else if (backupUpdateValue.equals("MPTreb")) {
						request.addProperty("tipPosla", "MP trebovanje Android");
						request.addProperty("param1", "");
						request.addProperty("param2", arhivaDana);
						request.addProperty("sviArtikli", sviArtikli);
					} else if (backupUpdateValue.equals("Analize")) {
						request.addProperty("tipPosla", "Analize Android");
						request.addProperty("param", "");
						request.addProperty("param2", "");
						request.addProperty("sviArtikli", sviArtikli);
					} else if (backupUpdateValue.equals("PopisMP")) {
						// Both inventory modes store mode_popis "1" and force sviArtikli to "D" on
						// the activity field, so the value stays "D" until getSettings runs again.
						fn.setStringSharedPrefs("mode_popis", "1");
						sviArtikli = "D";
						request.addProperty("tipPosla", "PopisMP Android");
						request.addProperty("param1", "");
						request.addProperty("param2", "");
						request.addProperty("sviArtikli", sviArtikli);
					} else if (backupUpdateValue.equals("PopisVP")) {
						fn.setStringSharedPrefs("mode_popis", "1");
						sviArtikli = "D";
						request.addProperty("tipPosla", "PopisVP Android");
						request.addProperty("param1", "");
						request.addProperty("param2", "");
						request.addProperty("sviArtikli", sviArtikli);
					}

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					envelope.addMapping(wsdl_data.NAMESPACE, "UserData",
							new ModelUserData().getClass());
					// The preparation can take a while on the server, so the transport allows
					// 60000 ms before it times out.
					HttpTransportSE transport = new HttpTransportSE(
							wsdl_data.URL, 60000);

					try {
						// The response is not read; only whether the call throws decides
						// pripremljeno.
						transport.call(wsdl_data.SOAP_ACTION, envelope);
					} catch (Exception e) {
						pripremljeno = false;
						e.printStackTrace();
					}

				}

			}
			return null;

		}

		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(LoginActivity.this,
					"Identifikacija korisnika", "Molim sačekajte...", true);
		}

		@Override
		protected void onPostExecute(String result) {

			// A server login failure only shows a message; the chosen action runs only after a
			// successful login.
			if (ulogovan) {
				if (backupUpdate.equals("updateDB")) {
					if (pripremljeno) {
						// pokreniPreuzimanje runs only after the server has prepared the data;
						// otherwise the user is told that preparation failed.
						pokreniPreuzimanje();
					} else {
						fn.poruka("Neuspela priprema podataka na serveru !", "long", "error");
					}
				} else if (backupUpdate.equals("backupDB")) {
					pokreniSlanje();
				} else if (backupUpdate.equals("updateApp")) {
					fn.appUpdate();
				} else if (backupUpdate.equals("posaljiLOG")) {
					new PosaljiLOG().execute("");
				} else if (backupUpdate.equals("GotovaBaza")) {
					pokreniPreuzimanje();
				}

			} else {
				fn.poruka("Neispravno korisničko ime i/ili lozinka !",
						"long", "error");
			}

			dialog.cancel();
		}

		@Override
		protected void onPreExecute() {
		}
	}

	/**
	 * Reads the first line of a remote version file and compares it with the installed
	 * versionName. Both strings have their dots removed and are right-padded with zeros to four
	 * digits; for example "2.1.3" becomes "2130" and "2.1" becomes "2100", so 2130 > 2100 and the
	 * download starts.
	 */
	public class Provera_Nadogradnje extends
			AsyncTask<String, String, String> {
		ProgressDialog dialog = null;

		@Override
		protected String doInBackground(String... params) {
			publishProgress();
			try {
				URL u = new URL(
						"http://downloads.example/download/Android/Verzija.txt");
				BufferedReader br = new BufferedReader(new InputStreamReader(
						u.openStream()));
				verzijaUpdate = br.readLine();
				br.close();
				// If any step throws, both versions keep "0", which onPostExecute treats as a
				// failed check.
				tekucaVerzija = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

				verzijaUpdate = StringUtils.remove(verzijaUpdate, ".");
				verzijaUpdate = StringUtils.rightPad(verzijaUpdate, 4, "0");

				tekucaVerzija = StringUtils.remove(tekucaVerzija, ".");
				tekucaVerzija = StringUtils.rightPad(tekucaVerzija, 4, "0");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(LoginActivity.this,
					"Provera nove verzije", "Molim sačekajte", true);
		}

		@Override
		protected void onPostExecute(String result) {
			// A failed check leaves both values at "0", so the comparison 0 > 0 is false and the
			// "0" test below sends the flow to the error message.
			if (Integer.parseInt(verzijaUpdate) > Integer
					.parseInt(tekucaVerzija)) {
				new PreuzmiInstraliraj().execute("");
			} else if (!verzijaUpdate.equals("0")
					&& !tekucaVerzija.equals("0")) {
				fn.poruka("Imate instaliranu poslednju verziju aplikacije",
						"long", "");
			} else {
				fn.poruka("Neuspela provera nove verzije, pokušajte kasnije",
						"short", "error");
			}
			dialog.cancel();
		}

		@Override
		protected void onPreExecute() {
		}
	}

	/**
	 * Downloads the APK into the external Download folder, installs it only if its package name
	 * and signatures match this app, and opens the system installer.
	 */
	public class PreuzmiInstraliraj extends
			AsyncTask<String, String, String> {
		ProgressDialog dialog = null;

		@Override
		protected String doInBackground(String... params) {
			publishProgress();

			try {
				URL url = new URL(
						"http://downloads.example/download/Android/Matasoft.apk");
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.setRequestMethod("GET");
				c.setDoOutput(true);
				c.connect();
				String PATH = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/Download/";
				File file = new File(PATH);
				file.mkdirs();
				File outputFile = new File(file, "Matasoft.apk");
				// Any earlier copy with the same name is removed before the new download is
				// written.
				if (outputFile.exists()) {
					outputFile.delete();
				}
				FileOutputStream fos = new FileOutputStream(outputFile);
				InputStream is = c.getInputStream();
				// Copies the response body in 1024-byte chunks until read returns -1 at end of
				// stream.
				byte[] buffer = new byte[1024];
				int len1 = 0;
				while ((len1 = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len1);
				}
				fos.close();
				is.close();
				File toInstall = new File(PATH, "Matasoft.apk");
				// An APK whose package name or signatures differ from the installed app is
				// deleted, and no installer is opened.
				if (!potpisanKaoAplikacija(toInstall)) {
					toInstall.delete();
					return null;
				}
				Intent intent;
				if (Build.VERSION.SDK_INT >= 24) {
					Uri apkUri = FileProvider.getUriForFile(thisActivity, "com.gardaza.activity.fileprovider", toInstall);
					intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
					intent.setData(apkUri);
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else{
					Uri apkUri = Uri.fromFile(toInstall);
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(LoginActivity.this,
					"U toku je nadogradnja aplikacije", "Molim sačekajte",
					true);
		}

		@Override
		protected void onPostExecute(String result) {

			dialog.cancel();

		}

		@Override
		protected void onPreExecute() {
		}
	}

	/**
	 * Fetches the server's parameter list for this device and stores each entry under its own
	 * shared-preference key in onPostExecute.
	 */
	public class PronadjiParametre extends
			AsyncTask<String, String, ArrayList> {
		ProgressDialog dialog = null;

		@Override
		protected ArrayList doInBackground(String... strings) {
			ArrayList param = new ArrayList();

			try {

				param = Ksoap2ResultParserAnalize
						.Ksoap2SerilisationGetParametri(fn
								.getSharedPrefs("ipadresa"), fn
								.getSharedPrefs("serialkey"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return param;

		}

		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(LoginActivity.this,
					getString(R.string.poruka_sacekaj),
					"Preuzimanje podesavanja", true);
		}

		@Override
		protected void onPostExecute(ArrayList param) {

			// The FTP credentials are written on every completion, even when the parameter list is
			// empty.
			fn.setStringSharedPrefs("ftp_username", "FTP_USERNAME_PLACEHOLDER");
			fn.setStringSharedPrefs("ftp_password", "FTP_PASSWORD_PLACEHOLDER");

			for (int i = 0; i < param.size(); i++) {
				String param2 = "";

				ModelParametri mod = (ModelParametri) param.get(i);
				// The key is the part after the first underscore, so "x_pib" gives "pib"; a name
				// with no underscore makes split(...)[1] throw.
				param2 = mod.getParam().trim().split("_")[1].trim();
				Log.d("APP", param2 + " ->" + mod.getVred().trim() + "<-");
				if (param2.equals("pib")) {
					fn.setStringSharedPrefs("pib", mod.getVred().trim());
				} else if (param2.equals("ip")) {
					fn.setStringSharedPrefs("ipadresa", mod.getVred().trim());
				} else if (param2.equals("arhivadana")) {
					fn.setStringSharedPrefs("arhivaDana", mod.getVred().trim());
				} else if (param2.equals("podvalute")) {
					fn.setStringSharedPrefs("podvalute", mod.getVred().trim());
				} else if (param2.equals("sviartikli")) {
					fn.setStringSharedPrefs("sviArtikliSync", mod.getVred().trim());
				} else if (param2.equals("svikupci")) {
					fn.setStringSharedPrefs("svi_kupci_sync", mod.getVred().trim());
				} else if (param2.equals("mozeminus")) {
					// Boolean settings are true only for the exact trimmed value "1"; anything
					// else stores false.
					fn.setBoolSharedPrefs("mozeMinus", mod.getVred().trim().equals("1") ? true : false);
				} else if (param2.equals("ton")) {
					fn.setBoolSharedPrefs("ton", mod.getVred().trim().equals("1") ? true : false);
				} else if (param2.equals("ftpip")) {
					fn.setStringSharedPrefs("ftp_ip", mod.getVred().trim());
				} else if (param2.equals("izlazpokp")) {
					fn.setBoolSharedPrefs("izlazpokp", mod.getVred().trim().equals("1") ? true : false);
				} else if (param2.equals("produsl2")) {
					fn.setBoolSharedPrefs("produsl2", mod.getVred().trim().equals("1") ? true : false);
				} else if (param2.equals("kontrolakp")) {
					fn.setBoolSharedPrefs("tertreb_kontrola_kp", mod.getVred().trim().equals("1") ? true : false);
				} else if (param2.equals("maxprodaja")) {
					fn.setBoolSharedPrefs("max_prodaja", mod.getVred().trim().equals("1") ? true : false);
				} else if (param2.equals("limitrabat")) {
					fn.setBoolSharedPrefs("limit_rabat", mod.getVred().trim().equals("1") ? true : false);
				} else if (param2.equals("izl02usl")) {
					fn.setBoolSharedPrefs("izl02_usl", mod.getVred().trim().equals("1") ? true : false);
				} else if (param2.equals("ispravkaprenosa")) {
					fn.setStringSharedPrefs("ispravka_prenosa", mod.getVred().trim());
				} else if (param2.equals("serveranalize")) {
					// The value "x" means the analysis server reuses the main ipadresa; for the
					// two keys below, "x" stores an empty string.
					fn.setStringSharedPrefs("ipadresa2", mod.getVred().trim().equals("x") ? fn.getSharedPrefs("ipadresa") : mod.getVred().trim());
				} else if (param2.equals("ipadresaserver2")) {
					fn.setStringSharedPrefs("ipadresaserver2", mod.getVred().trim().equals("x") ? "" : mod.getVred().trim());
				} else if (param2.equals("dvebaze")) {
					fn.setStringSharedPrefs("dvebaze", mod.getVred().trim().equals("x") ? "" : mod.getVred().trim());
				} else if (param2.equals("dugblokada")) {
					fn.setStringSharedPrefs("dugblokada", mod.getVred().trim());
				} else if (param2.equals("rutkarta")) {
					fn.setStringSharedPrefs("rutkarta", mod.getVred().trim());
				} else if (param2.equals("rute")) {
					fn.setStringSharedPrefs("rute", mod.getVred().trim());
				} else if (param2.equals("gps")) {
					fn.setStringSharedPrefs("gps", mod.getVred().trim());
				} else {
					// Unknown parameter names are only logged and stored nowhere.
					Log.d("APP", "NE VALJAAAAAAAAAAAAAAAAAAAAA: " + param2);
				}

			}

			// The toast appears only when at least one parameter arrived; the writes above still
			// happen either way.
			if (param.size() > 0) {
				fn.poruka("Podesavanja preuzeta", "short", "");
			}

		}

		@Override
		protected void onPreExecute() {

		}
	}

	/**
	 * Takes the user list from prijavaKorisnika, downloads the route map when it is enabled and
	 * the last sync is older than 15 s, then stores the user's fields and opens MainActivity.
	 */
	public class GetRutKarta extends AsyncTask<ArrayList, String, ArrayList> {

		ProgressDialog dialog = null;

		@Override
		protected ArrayList doInBackground(ArrayList... arg0) {

			long lastUpdate = Calendar.getInstance().getTimeInMillis();

			if (fn.internetConnection() && fn.getSharedPrefs("rutkarta").equals("1")) {
				// An empty rute_lastsync means no sync has happened yet; otherwise, for example, a
				// last sync at 1,000,000 ms and now at 1,020,000 ms gives 20,000 > 15000, so the
				// map is fetched.
				if (fn.getSharedPrefs("rute_lastsync").equals("")
						|| lastUpdate
						- Long.parseLong(fn
								.getSharedPrefs("rute_lastsync")) > 15000) {

					publishProgress();

					// The timestamp is saved before the request, so a request that fails still
					// blocks another attempt for 15 s.
					fn.setStringSharedPrefs("rute_lastsync", lastUpdate + "");

					ArrayList arrRC = null;

					// The first element of the user list, converted to a string, is sent as the
					// identifying parameter.
					arrRC = Ksoap2ResultParserAnalize
							.Ksoap2SerilisationRutKarta(ipaddress, fn
									.getSharedPrefs("serialkey"), arg0[0]
									.get(0).toString());

					Log.d("APP", "Rut karta PREUZIMANJE: " + arrRC.size());

					Gson gson = new Gson();
					// The route map is kept as a Gson JSON string in preferences so that other
					// screens can read it back.
					String json = gson.toJson(arrRC);
					fn.setStringSharedPrefs("rutkarta_komerc", json);
				}
			}
			// Returns the input list unchanged so that onPostExecute can store the user's fields.
			return arg0[0];
		}

		@Override
		protected void onPostExecute(ArrayList param) {

			// The dialog exists only when a sync ran and publishProgress was called.
			if (dialog != null) {
				dialog.cancel();
			}

			// A successful login resets the failed-attempt counter used by postaviBrojacPokusaja.
			fn.setStringSharedPrefs("pokusajLogovanja", "0");
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);

			// The list must have at least six elements: index 0 is lice, 2 nivo, 3 filijala, 4
			// firma and 5 level; index 1 is not stored.
			fn.setStringSharedPrefs("filijala", param.get(3).toString());
			fn.setStringSharedPrefs("lice", param.get(0).toString());
			fn.setStringSharedPrefs("nivo", param.get(2).toString());
			fn.setStringSharedPrefs("firma", param.get(4).toString());
			fn.setStringSharedPrefs("level", param.get(5).toString());
			fn.setStringSharedPrefs("username", username.getText().toString().trim());
			startActivity(intent);
			thisActivity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			// The login screen is finished so that Back from MainActivity does not return to it.
			finish();
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(LoginActivity.this,
					getString(R.string.poruka_sacekaj), "Preuzimanje rut karte",
					true);
		}
	}
	
	/**
	 * Handler message codes
	 */
	public static final int MESSAGE_DOWNLOAD_STARTED = 1000;
	/**
	 * Codes handled by activityHandler; for a started download arg1 carries the file size and obj
	 * the file name, and for a progress update arg1 carries the current progress.
	 */
	public static final int MESSAGE_DOWNLOAD_COMPLETE = 1001;
	public static final int MESSAGE_UPDATE_PROGRESS_BAR = 1002;
	public static final int MESSAGE_DOWNLOAD_CANCELED = 1003;
	public static final int MESSAGE_CONNECTING_STARTED = 1004;
	public static final int MESSAGE_ENCOUNTERED_ERROR = 1005;

	/**
	 * Assigned in onCreate and used wherever an inner class or a listener needs the activity.
	 */
	LoginActivity thisActivity;

	/**
	 * Interface methods
	 */

	@Override
	public void onDrawerClosed() {
		// Shows the soft keyboard again when the drawer closes and hides it when the drawer opens,
		// so the keyboard does not cover the drawer.
		imm.showSoftInput(username, InputMethodManager.SHOW_IMPLICIT);
		imm.showSoftInput(password, InputMethodManager.SHOW_IMPLICIT);	
	}

	@Override
	public void onDrawerOpened() {
		imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on and locks the orientation to portrait, so a rotation does not
		// recreate the activity while tasks hold references to its dialogs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		thisActivity = this;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		fn = new Funkcije(this);
		// Closing the registration dialog reloads the cached settings, because registration can
		// change the stored preferences.
		reg = new Registracija(thisActivity);
		reg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				getSettings();
			}
		});

		// Must run after fn is created and before uName is read further down.
		getSettings();

		v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		try {

			// Creating the database here makes sure the file exists before prijavaKorisnika
			// queries it; failures are ignored.
			adapter = new DBAdapter(this);
			adapter.createDataBase();
			adapter.close();

		} catch (Exception e) {
			e.toString();
		}

		setContentView(R.layout.login);

		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
		slidingDrawer.setOnDrawerOpenListener(this);
		slidingDrawer.setOnDrawerCloseListener(this);

		tvBrPokusaja = (TextView) findViewById(R.id.textViewBrPokusaja);
		prijava = (Button) findViewById(R.id.buttonPrijava);
		fioka = (Button) findViewById(R.id.handle);
		String versionName = "";
		try {
			PackageInfo info = thisActivity.getPackageManager().getPackageInfo(
					thisActivity.getPackageName(), 0);
			versionName = info.versionName;

			fioka.setText("Verzija " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		username = (EditText) findViewById(R.id.editTextUsername);
		password = (EditText) findViewById(R.id.editTextPassword);

		username.setInputType(InputType.TYPE_CLASS_TEXT);
		// The listener consumes only the Enter key's ACTION_DOWN in the password field, so
		// pressing Enter neither moves focus nor submits.
		password.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					return true;
				}
				return false;
			}
		});

		// The click listener matches these exact label strings, so a label changed here must also
		// be changed there.
		ArrayList ms = new ArrayList();
		
		ms.add("Update & Backup");
		ms.add("Registracija");
		ms.add("Reset");
		ms.add("Izlaz");

		String[] modules = new String[ms.size()];
		ms.toArray(modules);

		gridView = (GridView) findViewById(R.id.gridViewLogin);
		gridView.setAdapter(new ImageAdapter2(this, modules, 128));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The action is chosen from the text of the clicked item's label rather than from
				// its position.
				TextView tvLabela = (TextView) v.findViewById(R.id.grid_item_label);
				String labela = (String) tvLabela.getText();
				
				if (labela.equals("Update & Backup")) {
					
					// Every new Update & Backup flow starts with mode_popis "0"; only the
					// inventory choices in Service_UserData set it back to "1".
					fn.setStringSharedPrefs("mode_popis", "0");
					getSettings();

					Log.w("Test", "IP: " + ipaddress);

					backupUpdate = "";

					final String[] items = { "Preuzmi bazu podataka",
							"Pošalji kopiju baze podataka",
							"Preuzmi novu verziju aplikacije", "Pošalji LOG" };
					final String[] items2 = { "Terensko trebovanje i analize",
							"MP Trebovanje i analize", "Analize", "Gotova baza",
							"Popis MP", "Popis VP"};
					// Lists the primary and the second server address for the server-choice
					// dialog.
					final String[] items_serveri = { fn.getSharedPrefs("ipadresa"),
							fn.getSharedPrefs("ipadresaserver2") };

					ab = new AlertDialog.Builder(LoginActivity.this);
					ab.setTitle("Update & Backup");
					ab.setCancelable(true);
					ab.setNeutralButton("Odustani",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					ab.setItems(items,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										backupUpdate = "updateDB";
										
										ab = new AlertDialog.Builder(LoginActivity.this);
										ab.setTitle("Preuzimanje baze za:");
										ab.setCancelable(true);
										ab.setNeutralButton("Odustani",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});
										ab.setItems(items2,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Each download choice checks the connection first
														// and otherwise offers mobile data through
														// povezatiInternet.
														if (fn.internetConnection()) {
															if (which == 0) {
																backupUpdateValue = "TerTreb";

																Log.d("APP", "Dve baze: " + fn.getSharedPrefs("dvebaze"));
																// A server choice is offered only when a second
																// server is set, dvebaze is not empty and it
																// contains this device's serial key; otherwise the
																// primary server is used.
																if (!fn.getSharedPrefs("ipadresaserver2").equals("") && !fn.getSharedPrefs("dvebaze").equals("") && fn.getSharedPrefs("dvebaze").contains(fn.getSharedPrefs("serialkey")) ) {
																	ab2 = new AlertDialog.Builder(LoginActivity.this);
																	ab2.setTitle("Preuzimanje sa servera");
																	ab2.setCancelable(true);
																	ab2.setNeutralButton("Odustani",
																			new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(DialogInterface dialog, int id) {
																					dialog.cancel();
																				}
																			});
																	ab2.setItems(items_serveri, new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(DialogInterface dialog, int which) {																			
																					// The chosen server becomes ipadresa and ftp_ip and
																					// the other one is stored as ipadresaserver2; for
																					// example, with A primary and B second, choosing
																					// index 1 makes B primary and stores A as second.
																					if (which == 0) {
																						backupUpdateValue = "TerTreb";
																						fn.setStringSharedPrefs("ipadresa", items_serveri[0]);
																						fn.setStringSharedPrefs("ftp_ip", items_serveri[0]);
																						fn.setStringSharedPrefs("ipadresaserver2", items_serveri[1]);
																						ipaddress = items_serveri[0];
																						new Service_UserData().execute("");
																					} else if (which == 1) {
																						fn.setStringSharedPrefs("ipadresa", items_serveri[1]);
																						fn.setStringSharedPrefs("ftp_ip", items_serveri[1]);
																						fn.setStringSharedPrefs("ipadresaserver2", items_serveri[0]);																				
																						ipaddress = items_serveri[1];
																						new Service_UserData().execute("");
																					}
																				}
																			});
																	ab2.show();
																} else {
																	new Service_UserData().execute("");
																}
															} else if (which == 1) {
																backupUpdateValue = "MPTreb";
																new Service_UserData().execute("");
															} else if (which == 2) {
																backupUpdateValue = "Analize";
																new Service_UserData().execute("");
															} else if (which == 3) {
																backupUpdateValue = "GotovaBaza";
																new Service_UserData().execute("");
															} else if (which == 4) {
																backupUpdateValue = "PopisMP";
																new Service_UserData().execute("");
															} else if (which == 5) {
																backupUpdateValue = "PopisVP";
																new Service_UserData().execute("");
															}
														} else {
															povezatiInternet();
														}
													}
												});
										ab.show();
									} else if (which == 1) {
										if (fn.internetConnection()) {
											// Reloads the cached settings before authenticating,
											// so that the server address and the flags are
											// current.
											getSettings();
											backupUpdate = "backupDB";
											new Service_UserData().execute("");
										} else {
											povezatiInternet();
										}
									} else if (which == 2) {
										if (fn.internetConnection()) {
											getSettings();
											backupUpdate = "updateApp";
											new Service_UserData().execute("");
										} else {
											povezatiInternet();
										}
									} else if (which == 3) {
										if (fn.internetConnection()) {
											getSettings();
											backupUpdate = "posaljiLOG";
											new Service_UserData().execute("");
										} else {
											povezatiInternet();
										}
									}
									
								}
							});
					ab.show();
				} if (labela.equals("Reset")) {
					AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
					alert.setTitle("Ova operacija resetuje podešavanja i briše bazu na uređaju!");
		            alert.setPositiveButton("DA, Izađi!", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Resets the configuration and closes the screen.
							fn.resetujKonfiguraciju();
							finish();
						}
					});

					alert.setNegativeButton("NE", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}
					});
					alert.show();
				} if (labela.equals("Registracija")) {
					if (fn.internetConnection()) {
						reg.setTitle("Registracija uređaja");
						reg.show();
					} else {
						povezatiInternet();
					}
				} if (labela.equals("Izlaz")) {
					openQuitDialog();
				}
			}
		});

		prijava.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Logging in needs a registered serial key; without one the user is sent to
				// registration.
				if (!fn.getSharedPrefs("serialkey").equals("")) {
					prijavaKorisnika();
				} else {
					fn.poruka(
							"Nemate definisan serijski kod. Pokrenite registraciju.",
							"long", "error");
				}

			}
		});
		prijava.setOnLongClickListener(new Button.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press compares the trimmed fields with fixed strings to open
				// configuration screens; the checks run in order and the first match wins.
				if (username.getText().toString().trim().equals("admin_user")
						&& password.getText().toString().trim().equals("ADMIN_PASSWORD_PLACEHOLDER")) {
					Intent intent = new Intent(thisActivity,
							ControlPanelActivity.class);					
					startActivity(intent);	
				} else if (password.getText().toString().trim().equals("SETTINGS_PASSWORD_PLACEHOLDER")) {
					Intent intent = new Intent(thisActivity,
							QuickPrefsActivity.class);
					startActivity(intent);
				} else if (username.getText().toString().trim().equals("podesi")) {
					Intent intent = new Intent(thisActivity,
							QuickPrefsUserActivity.class);
					startActivity(intent);
				}

				// Returning true consumes the long press so that the normal click does not also
				// start a login.
				return true;
			}
		});

		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.content);
		layout.setVisibility(View.GONE);

		// A user name remembered from the last login is filled in and focus moves to the password
		// field.
		if (!uName.equals("")) {
			username.setText(uName);
			password.requestFocus();
		} else {
			username.requestFocus();
			username.setSelection(username.getText().length());
		}

		// May reset the configuration and finish the activity when the stored counter is above 3.
		postaviBrojacPokusaja();

		// The launching intent must carry extras with "imanovaverzija", because getExtras() and
		// getString are called without null checks.
		if (getIntent().getExtras().getString("imanovaverzija").equals("1")) {
			DialogConfirm dlgConfirm = new DialogConfirm(thisActivity, "nova verzija#Dostupna je nova verzija aplikacije");
			dlgConfirm.setTitle("Informacija");
			dlgConfirm.show();

		}
		
		List<String> permissions = new ArrayList<>();
		
		String perm = Manifest.permission.CAMERA;
		permissions.add(perm);
		perm = Manifest.permission.READ_CONTACTS;
		permissions.add(perm);
		perm = Manifest.permission.ACCESS_FINE_LOCATION;
		permissions.add(perm);
		perm = Manifest.permission.ACCESS_COARSE_LOCATION;
		permissions.add(perm);
		perm = Manifest.permission.READ_PHONE_STATE;
		permissions.add(perm);
		perm = Manifest.permission.SEND_SMS;
		permissions.add(perm);
		perm = Manifest.permission.READ_EXTERNAL_STORAGE;
		permissions.add(perm);
		perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		permissions.add(perm);
		// POST_NOTIFICATIONS is requested together with the others; the constant exists from API
		// 33.
		perm = Manifest.permission.POST_NOTIFICATIONS;
		permissions.add(perm);			

		// Nine permissions are always added above, so the request always runs; its result comes
		// back through onActivityResult.
		if (permissions.size() > 0)
		new EasyPermissionInit(thisActivity, permissions);
		
		if (fn.getSharedPrefs("pib").length() >= 9) {
			fn.getSharedPrefs("serialkey").length();
		}

		// Server parameters are fetched only when a connection and a server address are available.
		if (fn.internetConnection() && !fn.getSharedPrefs("ipadresa").equals("")) {

			new PronadjiParametre().execute();
		}

	}

	/**
	 * Cleanup at the end of the activity
	 */
	@Override
	protected void onDestroy() {
		// Stops the registration task if one was started, so it does not outlive the activity.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Throws a NullPointerException with the error_config message formatted with the given name.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config,
					name));
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so the handler runs its
	 * messages on the UI thread, and the background downloader can use it to update the dialogs.
	 */
	@SuppressLint({ "HandlerLeak", "HandlerLeak" })
	public Handler activityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handles the download and connection progress messages
			switch (msg.what) {
			case MESSAGE_DOWNLOAD_STARTED:
				// A started-download message is ignored unless obj holds the file name as a
				// String.
				if (msg.obj != null && msg.obj instanceof String) {
					int incomingFileSize = msg.arg1;
					String filename = (String) msg.obj;
					String title = thisActivity
							.getString(R.string.progress_dialog_title_downloading);
					String message = thisActivity
							.getString(R.string.progress_dialog_message_prefix_downloading)
							+ " " + filename;
					dismissCurrentProgressDialog();
					progressDlg = new ProgressDialog(thisActivity);
					progressDlg.setTitle(title);
					progressDlg.setMessage(message);
					progressDlg
							.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDlg.setProgress(0);
					// The bar's maximum is the size from arg1, so later progress values must use
					// the same unit.
					progressDlg.setMax(incomingFileSize); // Progress Dialog Max
															// Value
					Message msgCancel = Message.obtain(this,
							MESSAGE_DOWNLOAD_CANCELED);
					progressDlg.setCancelMessage(msgCancel);
					progressDlg.setCancelable(true);
					progressDlg.show();
				}
				break;

			case MESSAGE_DOWNLOAD_COMPLETE:
				dismissCurrentProgressDialog();
				displayMessage(getString(R.string.user_message_download_complete));
				fn.poruka("", "long", "aplause");
				break;

			case MESSAGE_CONNECTING_STARTED:
				if (msg.obj != null && msg.obj instanceof String) {
					String url = (String) msg.obj;
					// truncate the url
					if (url.length() > 16) {
						String tUrl = url.substring(0, 15);
						tUrl += "...";
						url = tUrl;
					}
					String title = thisActivity
							.getString(R.string.progress_dialog_title_connecting);
					String message = thisActivity
							.getString(R.string.progress_dialog_message_prefix_connecting)
							+ " " + url;
					dismissCurrentProgressDialog();

					progressDlg = new ProgressDialog(thisActivity);
					progressDlg.setTitle(title);
					progressDlg.setMessage(message);
					progressDlg
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDlg.setIndeterminate(true);
					Message msgCancel = Message.obtain(this,
							MESSAGE_DOWNLOAD_CANCELED);
					progressDlg.setCancelMessage(msgCancel);
					progressDlg.show();
				}
				break;

			case MESSAGE_UPDATE_PROGRESS_BAR:
				if (progressDlg != null) {
					int progress = msg.arg1;
					progressDlg.setProgress(progress);
				}
				break;

			case MESSAGE_DOWNLOAD_CANCELED:
				// Interrupting asks the downloader thread to stop; the dialog is closed either
				// way.
				if (downloaderThread != null) {
					downloaderThread.interrupt();
				}
				dismissCurrentProgressDialog();
				displayMessage(getString(R.string.user_message_download_canceled));
				break;

			case MESSAGE_ENCOUNTERED_ERROR:
				if (msg.obj != null && msg.obj instanceof String) {
					String message = (String) msg.obj;
					dismissCurrentProgressDialog();
					displayMessage(message);
					fn.poruka("", "long", "error");
				}
				break;
			}

		}
	};

	public void displayMessage(String message) {
	}

	/**
	 * Setting the field to null makes a second call do nothing and lets the handler create a new
	 * dialog.
	 */
	public void dismissCurrentProgressDialog() {
		if (progressDlg != null) {
			progressDlg.hide();
			progressDlg.dismiss();
			progressDlg = null;
		}
	}

	
	/**
	 * Copies the current shared preferences into fields and derives sviArtikli and sviKupci: "D"
	 * when the setting is "1" or contains this device's serial key, for example a setting "A1;B2"
	 * with the key "B2" gives "D", and otherwise "N".
	 */
	public void getSettings() {
		ipaddress = fn.getSharedPrefs("ipadresa");
		uName = fn.getSharedPrefs("username");
		webserver = fn.getSharedPrefs("webserver");
		arhivaDana = fn.getSharedPrefs("arhivaDana");
		if ((fn.getSharedPrefs("sviArtikliSync").equals("1") || fn
				.getSharedPrefs("sviArtikliSync").contains(fn.getSharedPrefs("serialkey")))) {
			sviArtikli = "D";
		} else {
			sviArtikli = "N";
		}
		
		Log.d("APP", "sviKupci:'"+fn.getSharedPrefs("svi_kupci_sync")+"', "
				+ fn.getSharedPrefs("serialkey"));
		
		if ((fn.getSharedPrefs("svi_kupci_sync").equals("1") || fn
				.getSharedPrefs("svi_kupci_sync").contains(fn.getSharedPrefs("serialkey")))) {
			sviKupci = "D";
		} else {
			sviKupci = "N";
		}

	}

	/**
	 * Checks the credentials against the local database; a full match starts GetRutKarta, a
	 * database error shows its message, and anything else counts as a failed attempt.
	 */
	private void prijavaKorisnika() {
		getSettings();

		// The flag "1" is set only after a downloaded database has been copied in
		// onActivityResult.
		if (!fn.getSharedPrefs("bazapodataka").equals("1")) {
			fn.poruka("Baza podataka ne postoji. Preuzmite podatke preko ikonice Update & Backup",
							"long", "error");
			return;
		}

		if (username.getText().toString().trim().equals("") || password.getText().toString().trim().equals("")) {
			fn.poruka("Polja Korisničko ime i Lozinka ne mogu biti prazna !",
					"long", "error");
		} else {

			pe = new PasswordEncode();
			Korisnik korisnik = new Korisnik(adapter.getReadableDatabase());

			// The user name is upper-cased and the password encoded before the lookup; a
			// two-element result carries an error text at index 1, and more than two elements is a
			// logged-in user.
			ArrayList pro_podataka = korisnik.logged_user(username.getText()
					.toString().toUpperCase().trim(), pe.PasswordEncode(password
							.getText().toString().trim()));
			// Closed right after the query so no open database is held while the next screen
			// starts.
			adapter.close();

			if (pro_podataka.size() == 2) {
				fn.poruka("Greška: " + pro_podataka.get(1).toString(), "short", "error");
				password.setText("");
				username.requestFocus();
				username.selectAll();
			} else if (pro_podataka.size() > 2) {
				new GetRutKarta().execute(pro_podataka); 
			} else {
				// Raises the stored counter and redraws it, which can reset the configuration
				// after too many wrong attempts.
				pogresanPokusaj();
				if (!(fn.getSharedPrefs("pokusajLogovanja").equals(""))) {
					fn.poruka("Korisničko ime i/ili lozinka nisu ispravni !",
							"short", "error");
				}
				password.setText("");
				username.requestFocus();
				username.selectAll();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 0 comes from both FTP launches; request code 100 carries the
		// IS_GOT_ALL_PERMISSION extra.
		if (requestCode == 0) {
			try {
				// The copy runs only after a download (posaljiDB false) that returned RESULT_OK;
				// an upload result is ignored here.
				if (!posaljiDB && resultCode == RESULT_OK) {					
					File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download");			
					// The source file name matches remote_file1 and local_folder set in
					// pokreniPreuzimanje.
					InputStream fis = new FileInputStream(folder.getPath() + "/matasoft"+fn.getSharedPrefs("serialkey")+".sqlite");
					// Overwrites the app's database file directly with the downloaded copy.
					FileOutputStream fos = new FileOutputStream("/data/data/com.gardaza.activity/databases/matasoft.sqlite");
					byte[] buffer = new byte[1024];
					int len;
					while ((len = fis.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
					fos.flush();
					fos.close();
					fis.close();
					
					// Marks the database as present, which prijavaKorisnika requires.
					fn.setStringSharedPrefs("bazapodataka", "1");
				} 
			} catch (Exception e) {
				fn.poruka("Neuspeo upis baze na uređaj. Pokušajte ponovo nakon restarta !", "long", "error");
			}
		} else if (requestCode == 100) {
			if (intent != null) {
				boolean isGotAllPermission = intent.getBooleanExtra("IS_GOT_ALL_PERMISSION", false);
				if (intent.hasExtra("IS_GOT_ALL_PERMISSION")){
					if (isGotAllPermission) {					
						// With all permissions granted, a device without a serial key is sent to
						// registration, or offered a connection first when offline.
						if (!systemCheck()) {
							fn.poruka("Konfiguracija ne postoji. Uradite podesavanje programa.", "long", "error");
							if (fn.internetConnection()) {
								reg.setTitle("Registracija i podešavanje");
								reg.show();
							} else {
								povezatiInternet();
							}
						}
					}		
					else {
						// If any permission was refused, the only button closes the activity.
						AlertDialog.Builder alert = new AlertDialog.Builder(
								LoginActivity.this);
						alert.setTitle("Sve dozvole se moraju prihvatiti da bi aplikacija radila!");
						alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();										
							}
						});
						alert.show();
					}
				}
			}
		}
	}
	
	/**
	 * Asks any app that handles "resource/folder" to open the given path, offering a chooser.
	 */
	public void openFolder(String folderPath) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(Uri.parse(folderPath), "resource/folder");
		startActivity(Intent.createChooser(intent, "Open folder"));
	}
	
	
	public void pokreniPreuzimanje() {
		// Marks this transfer as a download so onActivityResult copies the file into the database.
		posaljiDB = false;
		final Intent intent;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		} else {
		}

		try {
			intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			// Hands the download to an external FTP client selected by this MIME type, with
			// passive mode, resume and a remote file name built from the serial key; the result
			// returns with request code 0.
			intent.setDataAndType(Uri.parse("ftp://"+fn.getSharedPrefs("ftp_ip")),
					"vnd.android.cursor.dir/lysesoft.andftp.uri");
			intent.putExtra("command_type", "download");
			intent.putExtra("ftp_username", fn.getSharedPrefs("ftp_username"));
			// The client receives the stored ftp_password with a fixed prefix added in front.
			intent.putExtra("ftp_password", "FTP_PASSWORD_PREFIX" + fn.getSharedPrefs("ftp_password"));
			intent.putExtra("ftp_pasv", true);
			intent.putExtra("progress_title", "Preuzimanje baze podataka...");
			intent.putExtra("remote_file1", "matasoft" + fn.getSharedPrefs("serialkey") + ".sqlite");
			intent.putExtra(
					"local_folder",
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/Download");

			intent.putExtra("ftp_resume", true);
			intent.putExtra("ftp_pasv", true);
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			
			fn.poruka("Neuspelo preuzimanje baze podataka !", "long",
					"error");
		}

	}


	public void pokreniSlanje() {
		// Marks this transfer as an upload so onActivityResult does not overwrite the database
		// with the result.
		posaljiDB = true;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			final Intent intent;
			// Copies the live database into a backup file in Download named with the serial key,
			// and the FTP client uploads that copy.
			fis = new FileInputStream("/data/data/com.gardaza.activity/databases/matasoft.sqlite");
			File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download");
			if (!folder.exists()) {
                folder.mkdirs();
            }
			fos = new FileOutputStream(folder.getPath() + "/matasoftBK_"+fn.getSharedPrefs("serialkey")+".sqlite");	
			
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fis.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			fos.close();
			fis.close();

			intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setDataAndType(Uri.parse("ftp://"+fn.getSharedPrefs("ftp_ip")),
					"vnd.android.cursor.dir/lysesoft.andftp.uri");
			intent.putExtra("command_type", "upload");
			intent.putExtra("ftp_username", fn.getSharedPrefs("ftp_username"));
			intent.putExtra("ftp_password", "FTP_PASSWORD_PREFIX" + fn.getSharedPrefs("ftp_password"));
			intent.putExtra("ftp_pasv", true);
			intent.putExtra("progress_title", "Backup baze podataka...");
			intent.putExtra("local_file1",
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/matasoftBK_"+fn.getSharedPrefs("serialkey")+".sqlite");

			startActivityForResult(intent, 0);

			 String status = intent.getStringExtra("TRANSFERSTATUS");
			 String amount = intent.getStringExtra("TRANSFERAMOUNT");
			 String size = intent.getStringExtra("TRANSFERSIZE");
			 String time = intent.getStringExtra("TRANSFERTIME");
			
		} catch (Exception e) {
			// On failure both streams are closed quietly; each may still be null if opening it
			// threw.
			zatvori(fis);
			zatvori(fos);
			fn.poruka("Neuspeo backup baze podataka !",
					"long", "error");
		}
	}

	
	
	private void openQuitDialog() {
		AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
		quitDialog.setTitle("Potvrđujete izlazak iz aplikacije ?");
		quitDialog.setPositiveButton("DA, Izađi!",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		quitDialog.setNegativeButton("NE", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				fn.poruka("Dobar izbor", "short", "");
			}
		});
		quitDialog.show();
	}

	/**
	 * Reads the attempt counter, treating an empty value or "0" as "1" and storing it. At 3 the
	 * label turns red, and above 3, for example a stored "4", the configuration is reset and the
	 * activity finishes.
	 */
	private void postaviBrojacPokusaja() {
		String pokusaj = fn
				.getSharedPrefs("pokusajLogovanja");
		if ((pokusaj.equals("")) || (pokusaj.equals("0"))) {
			pokusaj = "1";
			fn.setStringSharedPrefs("pokusajLogovanja", "1");
		}
		int brojacPokusaja = Integer.parseInt(pokusaj);
		if (brojacPokusaja==3) {
			tvBrPokusaja.setTextColor(Color.parseColor("#ff0000"));
		} else if (brojacPokusaja>3) {
			fn.resetujKonfiguraciju();
			fn.poruka("Sistem je resetovan zbog pokušaja neovlašćene prijave! Kontaktirajte tehničku podršku.", "long", "error");
			finish();
		}		
		tvBrPokusaja.setText("Pokušaj: " + brojacPokusaja + " od 3");

	}

	/**
	 * The stored counter must already be numeric, which postaviBrojacPokusaja guarantees in
	 * onCreate; for example, "2" becomes "3" and the label turns red.
	 */
	private void pogresanPokusaj() {

		String pokusaj = fn
				.getSharedPrefs("pokusajLogovanja");
		int brojacPokusaja = Integer.parseInt(pokusaj) + 1;
		fn.setStringSharedPrefs("pokusajLogovanja", brojacPokusaja
				+ "");
		
		postaviBrojacPokusaja();
	}
	
	/**
	 * Offers to enable mobile data; the dialog cannot be dismissed without choosing, and "DA"
	 * starts ConnectMobile.
	 */
	private void povezatiInternet() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
		alertDialogBuilder.setTitle("Internet nije dostupan");
		alertDialogBuilder
				.setMessage("Povezati se na Internet ? ")
				.setCancelable(false)
				.setPositiveButton("DA, poveži se",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								new ConnectMobile().execute("");
								dialog.cancel();
							}
						})
				.setNegativeButton("NE", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Returns false when the archive cannot be parsed, has no signatures or belongs to another
	 * package. Otherwise it compares the installed signatures with the archive's using
	 * Arrays.equals, which needs the same order and count.
	 */
	private boolean potpisanKaoAplikacija(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo arhiva = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (arhiva == null || arhiva.signatures == null || arhiva.signatures.length == 0
				|| !getPackageName().equals(arhiva.packageName)) {
			return false;
		}
		try {
			PackageInfo instalirana = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(instalirana.signatures, arhiva.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Closes the stream and ignores any exception, so cleanup in a catch block cannot throw again;
	 * null is skipped.
	 */
	private static void zatvori(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Counts the system as configured exactly when a serial key is stored.
	 */
	private boolean systemCheck() {
		boolean ispravno = true;

		String serial_number = fn.getSharedPrefs("serialkey");
		if (serial_number.equals("")) {
			ispravno = false;
		}

		return ispravno;
	}
}
