/*
 * Collects the app's Android helpers around one Context: preference storage, connectivity checks,
 * date strings, toasts with sound, a log file on external storage, and system intents for mail,
 * SMS and package install. Three AsyncTask inner classes run network work off the UI thread and
 * share outer-class fields with it: Provera_Nadogradnje fills verzijaUpdate and tekucaVerzija and
 * may start PreuzmiInstralirajUpdate, while ConnectMobile sets internetState. Each task shows its
 * ProgressDialog from onProgressUpdate, triggered by a bare publishProgress() call, and cancels it
 * in onPostExecute. appUpdate and poveziMobilniNet are the entry points for these tasks.
 */
package com.gardaza.helpers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaza.activity.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

public class Funkcije {

	/**
	 * Set only by ConnectMobile and read in its onPostExecute.
	 */
	boolean internetState=false;
	Context mContext;
	SharedPreferences sharedPrefs;
	/**
	 * A single editor reused by every setter, so each put is persisted by the commit in the same
	 * method.
	 */
	SharedPreferences.Editor spe;
	Vibrator v;
	AlertDialog.Builder ab;
	/**
	 * Holds the choice from the tipKartice dialog: "1" or "2", empty until an item is clicked.
	 */
	String tipKart="";
	/**
	 * Both versions start at "0", and Provera_Nadogradnje treats a remaining "0" as a failed
	 * check.
	 */
	String verzijaUpdate="0";
	String tekucaVerzija="0";

	public Funkcije(Context context) {
		mContext = context;
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		spe=sharedPrefs.edit();
		v = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Returns true at the first network of any type reported as CONNECTED; a missing service or a
	 * null list gives false.
	 */
	public boolean internetConnection() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		}

		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		if (netInfo != null) {

			for (int i=0; i < netInfo.length; i++) {
				if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					Log.w("NET ima: ", "");
					return true;
				}
			}
		}
		Log.w("NET nema: ", "");
		return false;
	}

	/**
	 * A missing key yields "", so callers never get null; the value is trimmed on read.
	 */
	public String getSharedPrefs(String key) {
		String result = sharedPrefs.getString(key, "");
		return result.trim();
	}

	public boolean getSharedPrefs2(String key) {
		boolean result = sharedPrefs.getBoolean(key, false);
		return result;
	}

	/**
	 * Only this setter trims the key, so " ip " and "ip" are stored under the same key here but
	 * not in the int and boolean setters.
	 */
	public void setStringSharedPrefs(String ID, String string) {
		spe.putString(ID.trim(), string);
		// commit writes synchronously, so the value is on disk before the method returns.
		spe.commit();
	}

	public void setIntSharedPrefs(String ID, int val) {
		spe.putInt(ID, val);
		spe.commit();
	}

	public void setBoolSharedPrefs(String ID, boolean val) {
		spe.putBoolean(ID, val);
		spe.commit();
	}

	public String getDatum() {
		String currentDateTimeString = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		return currentDateTimeString;
	}

	public String getVreme() {
		String currentDateTimeString = new SimpleDateFormat("HH:mm:ss").format(new Date());
		return currentDateTimeString;
	}

	/**
	 * Matches the weekday name from SimpleDateFormat in the default locale against English names;
	 * under any other locale no case matches and the result is "".
	 */
	public String getDan() {
		String currentDateTimeString = new SimpleDateFormat("EEEE").format(new Date());
		String dan="";
		switch (currentDateTimeString) {
			case "Monday":
				dan = "PONEDELJAK";
				break;
			case "Tuesday":
				dan = "UTORAK";
				break;
			case "Wednesday":
				dan = "SREDA";
				break;
			case "Thursday":
				dan = "ČETVRTAK";
				break;
			case "Friday":
				dan = "PETAK";
				break;
			case "Saturday":
				dan = "SUBOTA";
				break;
			case "Sunday":
				dan = "NEDELJA";
				break;
		}
		return dan;
	}

	// Reads s as a number written in the base given by ALPHABET
	public String decode(String s, String ALPHABET) {
		int N = ALPHABET.length();
		long num = 0;

		for (char ch : s.toCharArray())
			num = num * N + ALPHABET.indexOf(ch);

		return num+"";
	}

	// Writes num in the base given by ALPHABET
	public String encode(long num, String ALPHABET) {
		long N = (long) ALPHABET.length();

		StringBuilder sb = new StringBuilder();
		while (num != 0) {
			sb.append(ALPHABET.charAt((int) (num % N)));
			num /= N;
		}
		return sb.reverse().toString();
	}

	/**
	 * Vibrate mode counts as silent too, so poruka plays no sound in either mode.
	 */
	public boolean isSilent(){
		AudioManager myAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = myAudioManager.getRingerMode();
		if(ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE){
			return true;
		}	else	{
			return false;
		}
	}

	/**
	 * Checks connectivity before offering a chooser of apps that can send the mail; offline, it
	 * shows a toast instead.
	 */
	public void posaljiPoruku(String to, String subject, String message) {
		if(internetConnection()) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/html");
			i.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
			i.putExtra(Intent.EXTRA_SUBJECT, subject);
			i.putExtra(Intent.EXTRA_TEXT, message);
			mContext.startActivity(Intent.createChooser(i, "Slanje poruke ..."));
		} else {
			poruka("Niste povezani na Interne", "long", "");
		}
	}

	/**
	 * Shows a custom top-positioned toast; TrajanjeTosta "long" selects LENGTH_LONG and any other
	 * value selects short. An empty Message suppresses the toast but not the sound. zvuk is
	 * matched by suffix: "error" plays a sound, vibrates 500 ms and recolors the toast red, while
	 * "applause" and "beepbeep" only play sounds, and all are skipped when isSilent is true.
	 */
	public void poruka(String Message,String TrajanjeTosta,String zvuk) {
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_toast, null);
		LinearLayout toastLayout = (LinearLayout) layout.findViewById(R.id.custom_toast_layout_id);
		TextView text = (TextView) layout.findViewById(R.id.textViewToast);

		text.setText(Message);
		Toast toast = new Toast(mContext.getApplicationContext());
		toast.setGravity(Gravity.TOP, 0, 75);
		if (TrajanjeTosta.equals("long")!=true) {toast.setDuration(Toast.LENGTH_SHORT);} else {toast.setDuration(Toast.LENGTH_LONG);}
		toast.setView(layout);
		if (Message.equals("")!=true) {toast.show();}
		if (zvuk.endsWith("error") && isSilent()!=true) {
			pustiZvuk(R.raw.error);
			v.vibrate(500);
			// The toast already shown uses this same layout object, so the color change still
			// reaches it.
			toastLayout.setBackgroundColor(layout.getResources().getColor(R.color.red));
			text.setTextColor(layout.getResources().getColor(R.color.white));
		}
		if (zvuk.endsWith("applause") && isSilent()!=true) {pustiZvuk(R.raw.applause);}
		if (zvuk.endsWith("beepbeep") && isSilent()!=true) {pustiZvuk(R.raw.beepbeep);}
	}

	/**
	 * Appends one line to a fixed path, creating the file first if needed; errors are only logged,
	 * so a failed write is silent to callers.
	 */
	public void appendLog(String message)	{
		File logFile = new File("/mnt/sdcard/Download/log.txt");
		if (!logFile.exists())
		{
			try
			{
				logFile.createNewFile();
			}
			catch (Exception e)
			{
				Log.w("Test", "Append: "+e.toString());
			}
		}
		try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true)))
		{
			buf.append(message);
			buf.newLine();
		}
		catch (Exception e)
		{
			Log.w("Test", "Append 2: "+e.toString());
		}
	}

	/**
	 * Joins all lines with '#' after each one, so lines "a" and "b" give "a#b#"; a missing file or
	 * a read error returns what was read so far, possibly "".
	 */
	public String getLog()	{
		String result = "";
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard,"/Download/log.txt");
		if (file.exists())
		{
			try (BufferedReader in = new BufferedReader(new FileReader(file)))
			{
				String msg = null;
				while ( ( msg = in.readLine() ) != null )
				{
					result = result + msg + "#";
				}
			}
			catch (Exception e)
			{
				Log.w("Test", "Get LOG: "+e.toString());
			}
		}
		return result;
	}

	public void deleteLog()	{
		File logFile = new File("/mnt/sdcard/Download/log.txt");
		if (logFile.exists()) {
			try {
				logFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList upisiKonfiguraciju(String Parametri, boolean admin) {
		String[] Param;
		ArrayList Rez = new ArrayList();

		try	{
			Param = Parametri.split("\\|");
			Log.d("APP", "Elemenata: "+Param.length);

			if(Param.length > 1)
			{
				setStringSharedPrefs("ipadresa", Param[2].trim());
				Rez.add("true");
				Rez.add("Sve OK!");
			} else
			{
				if(admin != true)
				{
					resetujKonfiguraciju();
				}
				Rez.add("false");
				Rez.add("Registracija ne postoji za unete podatke");
			}
			
		} catch(Exception e)	{
			if(admin != true)
			{
				resetujKonfiguraciju();
			}
			Rez.add("false");
			Rez.add("Neispravan format podataka sa servera");		
		}
		return Rez;
	}
	
	/**
	 * Clears every key in the default preferences, not only those written by upisiKonfiguraciju.
	 */
	public void resetujKonfiguraciju() {
		spe.clear();
		spe.commit();
	}

	/**
	 * Each call creates its own player and releases it when playback completes, so overlapping
	 * sounds do not share a player.
	 */
	public void pustiZvuk(int resId) {
		MediaPlayer mp = MediaPlayer.create(mContext, resId);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();
	}

	/**
	 * Compares dot-separated numeric versions field by field, padding the shorter one with zeros:
	 * "1.2" vs "1.2.0" gives 0, "1.10" vs "1.9" gives 1. A non-numeric field throws
	 * NumberFormatException.
	 */
	public int uporediVerzije(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (x != y) return x < y ? -1 : 1;
		}
		return 0;
	}

	/**
	 * Accepts the archive only if it has the same package name as the running app and the same set
	 * of signing certificates; comparing sets ignores order. Any missing data or exception gives
	 * false.
	 */
	private boolean istiPotpisAplikacije(File apk) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo arhiva = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo instalirana = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (arhiva == null || arhiva.signatures == null || arhiva.signatures.length == 0
					|| instalirana.signatures == null || instalirana.signatures.length == 0) {
				return false;
			}
			if (!mContext.getPackageName().equals(arhiva.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(arhiva.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(instalirana.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Downloads the update archive to the external Download folder, checks its signature and
	 * starts the system installer. A null result means the installer was launched; any other
	 * result makes onPostExecute show an error toast.
	 */
	public class PreuzmiInstralirajUpdate extends AsyncTask<String, String, String> {
		
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() { }
		@Override
		protected String doInBackground(String... param) {
			// Runs onProgressUpdate on the UI thread, which is where the progress dialog is
			// created.
			publishProgress();
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://www.vendor.example/download/Android/Aplikacija.apk").openConnection();
				c.setRequestMethod("GET");
				c.setDoOutput(false);
				c.connect();
				String PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Download/";
				File file = new File(PATH);
				file.mkdirs();
				File outputFile = new File(file, "Aplikacija.apk");
				// An old copy is removed so the new download never mixes with stale bytes.
				if (outputFile.exists()) {
					outputFile.delete();
				}
				try (FileOutputStream fos = new FileOutputStream(outputFile);
						InputStream is = c.getInputStream()) {
					byte[] buffer = new byte[1024];
					int len1 = 0;
					while ((len1 = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len1);
					}
				}
				
				File toInstall = new File(PATH, "Aplikacija.apk");

				// A mismatched archive is deleted and not offered for install; "potpis" is
				// non-null, so the failure toast appears.
				if (!istiPotpisAplikacije(toInstall)) {
					toInstall.delete();
					return "potpis";
				}
				
				// From API 24 a content URI from the FileProvider is required, with read
				// permission granted to the installer; older versions take a plain file URI.
				if (Build.VERSION.SDK_INT >= 24) {
					Uri apkUri = FileProvider.getUriForFile(mContext, "com.gardaza.activity.fileprovider", toInstall);
					Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
					intent.setData(apkUri);
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					mContext.startActivity(intent);
				} else {
					Uri apkUri = Uri.fromFile(toInstall);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				return e.toString();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(mContext, "U toku je nadogradnja aplikacije", "Molim sačekajte",true);
		}
		
		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			if (result != null) {
				poruka("Neuspela nadogradnja aplikacije, pokušajte kasnije", "long", "error");
			}
		}
		
	}

	/**
	 * Reads the newest version string from the server's first text line, reads the installed
	 * versionName, and on the UI thread either starts the download task, reports a failed check,
	 * or says the app is current.
	 */
	public class Provera_Nadogradnje extends AsyncTask<String, String, String> {

		ProgressDialog dialog;
	
		@Override
		protected void onPreExecute() { }
		@Override
		protected String doInBackground(String... param) {
			publishProgress();
			try {
					URL url = new URL("http://www.vendor.example/download/Android/Verzija.txt");
					BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));

					verzijaUpdate = br.readLine();
					br.close();
					// An empty response is mapped to "0" so the check in onPostExecute treats it
					// as a failure.
					if (verzijaUpdate == null) verzijaUpdate = "0";
					tekucaVerzija = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0 ).versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(mContext, "Provera nove verzije","Molim sačekajte",true);
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The comparison comes before the "0" check, so a valid newer server version always
			// starts the download; "0" on either side only reaches the failure message when it is
			// not newer.
			if(uporediVerzije(verzijaUpdate, tekucaVerzija) > 0)	{
				new PreuzmiInstralirajUpdate().execute("");
			} else if(verzijaUpdate.equals("0") || tekucaVerzija.equals("0"))	{
				poruka("Neuspela provera nove verzije, pokušajte kasnije", "short", "error");
			} else {
				poruka("Imate instaliranu poslednju verziju aplikacije", "long", "");
			}
			dialog.cancel();
		}
		
	}

	/**
	 * Only SIM_STATE_READY counts as present; every other state, including ones not listed,
	 * returns false.
	 */
	public boolean SIMCardPresent() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = tm.getSimState();
		Boolean carrierPresent=false;

		switch (simState){
			case (TelephonyManager.SIM_STATE_ABSENT):
				carrierPresent=false;
				break;
			case (TelephonyManager.SIM_STATE_NETWORK_LOCKED):
				carrierPresent=false;
				break;
			case (TelephonyManager.SIM_STATE_PIN_REQUIRED):
				carrierPresent=false;
				break;
			case (TelephonyManager.SIM_STATE_PUK_REQUIRED):
				carrierPresent=false;
				break;
			case (TelephonyManager.SIM_STATE_READY):
				carrierPresent=true;
				break;
			case (TelephonyManager.SIM_STATE_UNKNOWN):
				carrierPresent=false;
				break;
		}
		return carrierPresent;
	}

	/**
	 * Reinterprets the characters as ISO-8859-1 bytes and decodes them as UTF-8, which restores
	 * text that was wrongly decoded as Latin-1; if that throws, the input is returned unchanged.
	 */
	public String isoToUTF(String isoString)	{
		String izlaz="";
		try {
			izlaz = new String(isoString.getBytes("ISO-8859-1"),"UTF-8");
		} catch (Exception e) {
			izlaz=isoString;
		}
		return izlaz;
	}

	/**
	 * Builds and shows a two-item choice dialog; the click listener stores "1" for the first item
	 * and "2" for the second in tipKart, and the method returns the current value of tipKart.
	 */
	public String tipKartice() {
		tipKart="";
		final String itemsL[] = {"Celi računi", "Po podvalutama"};
		final String itemsV[] = {"Terensko trebovanje i analize", "MP Trebovanje i analize", "Analize"};
		ab = new AlertDialog.Builder(mContext);
		ab.setTitle("Izbor tipa kartice");
		ab.setCancelable(true);
		ab.setNeutralButton("Odustani", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});


		ab.setItems(itemsL,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if(item == 0)	{
					tipKart="1";
				} else if(item == 1)	{
					tipKart="2";
				}
			}
		});

		ab.show();
		return tipKart;
	}
	
	/**
	 * Turns Wi-Fi off and mobile data on, then waits so the mobile connection can come up before
	 * the result is reported.
	 */
	public class ConnectMobile extends AsyncTask<String, String, String> {
		
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() { }

		@Override
		protected String doInBackground(String... param) {
			publishProgress();
			WifiManager wfiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			// Wi-Fi is switched off first so traffic goes through mobile data; the catch branch
			// turns it back on if enabling mobile data fails.
			wfiManager.setWifiEnabled(false);

			// Turns mobile data on through the hidden setMobileDataEnabled method
			Class conman;
			try {
				final ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				conman = Class.forName(conMgr.getClass().getName());
				final Field iConnectivityManagerField = conman.getDeclaredField("mService");
				iConnectivityManagerField.setAccessible(true);
				final Object iConnectivityManager = iConnectivityManagerField.get(conMgr);
				final Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
				final Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				setMobileDataEnabledMethod.setAccessible(true);
				setMobileDataEnabledMethod.invoke(iConnectivityManager, true);

				try {
					// wait must run while holding the object's monitor, otherwise it throws
					// IllegalMonitorStateException; the loop runs 7 times, about 7 seconds.
					synchronized (this) {
						for (int i = 0; i <= 6; ++i) {
							wait(1000);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Set even if the wait is interrupted, because mobile data was already enabled by
				// then.
				internetState=true;
			} catch (Exception e) {
				internetState=false;
				wfiManager.setWifiEnabled(true);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(mContext, mContext.getString(R.string.poruka_sacekaj), "Povezivanje na mobilnu mrežu", true);
		}

		@Override
		protected void onPostExecute(String result) {
			if (internetState==true) {
				poruka("Povezani ste na Internet preko mobilne mreze. Nastavite sa radom.", "long", "");
			} else {
				poruka("Povezivanje na mobilnu mrežu nije uspelo.", "long", "error");
			}
			dialog.cancel();
		}

	}
	
	public void poveziMobilniNet() {
		new Funkcije.ConnectMobile().execute("");
	}
	
	public void appUpdate() {
		new Funkcije.Provera_Nadogradnje().execute("");
	}

	/**
	 * On KitKat and later, targets the default SMS app when one is known, with the number in the
	 * "address" extra. Older versions open the SMS screen through the mms-sms type with "address"
	 * and "sms_body" extras.
	 */
	public void sendSMS(String message, String phoneNumber) {

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(mContext);

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, message);
			sendIntent.putExtra("address", phoneNumber);

			if (defaultSmsPackageName != null)
			{
				sendIntent.setPackage(defaultSmsPackageName);
			}

			mContext.startActivity(sendIntent);
		} else {

			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.setType("vnd.android-dir/mms-sms");
			smsIntent.putExtra("address", phoneNumber);
			smsIntent.putExtra("sms_body", message);

			mContext.startActivity(smsIntent);

		}

	}

}
