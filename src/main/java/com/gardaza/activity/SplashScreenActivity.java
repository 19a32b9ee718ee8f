/*
 * Shows a full-screen portrait splash with an animated logo, author text and progress bar. When a
 * company name is stored in shared preferences, it also shows the user's name. After a fixed delay
 * it opens a login screen and closes itself. onCreate starts LoadViewTask, whose background wait
 * ends in onPostExecute on the UI thread, which calls pokreniApp and then ucitajLogin.
 * Provera_Nadogradnje reads a version string over HTTP into verzijaUpdate and compares it with the
 * installed versionName in its onPostExecute. It then also calls ucitajLogin, passing whether a
 * newer version exists as an intent extra.
 */
package com.gardaza.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardaza.helpers.Funkcije;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

public class SplashScreenActivity extends Activity  {

	private ProgressDialog progressDialog;

	SplashScreenActivity thisActivity;
	Funkcije fn;

	/**
	 * Both version fields start as "0", so the comparison in Provera_Nadogradnje.onPostExecute
	 * still has a value if the download or the package lookup throws.
	 */
	String verzijaUpdate = "0";
	String tekucaVerzija = "0";

	/**
	 * Set only by Provera_Nadogradnje.onPostExecute; ucitajLogin reads it to fill the
	 * "imanovaverzija" extra with "1" or "0".
	 */
	boolean imaNovaVerzija = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		this.thisActivity = this;
		fn = new Funkcije(thisActivity);

		// requestWindowFeature has to run before setContentView, because Android throws once
		// content has been added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.z_test);

		TextView logo = (TextView) findViewById(R.id.txtLogo);
		TextView autor = (TextView) findViewById(R.id.txtAutor);

		Animation logoAnim = AnimationUtils.loadAnimation(this, R.anim.splash_anim1);
		logo.startAnimation(logoAnim);

		ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar);

		pb.setVisibility(android.view.View.VISIBLE);

		Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.fadein);
		autor.startAnimation(animation2);

		TextView korisnik 	   = (TextView) findViewById(R.id.textViewKorisnik);
		TextView korisnik_ime  = (TextView) findViewById(R.id.textViewKorisnikIme);

		// The stored company name is trimmed, so a value of only spaces counts as absent, and the
		// user labels keep their layout text without animation.
		if(!fn.getSharedPrefs("firma").trim().equals("")) {
			
			korisnik.setText("Korisnik: ");
			korisnik_ime.setText("["+fn.getSharedPrefs("firma").trim()+"]");

			korisnik.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce_from_left));
			korisnik_ime.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce_from_right));
		}

		// Starts the delay; the login screen opens only when this task finishes.
		new LoadViewTask().execute();

	}

	private void pokreniApp() {

		ucitajLogin();

	}

	private void ucitajLogin() {
		// After a stock count database download the count's own login comes first.
		Intent intent = new Intent(this, fn.getSharedPrefs("mode_popis").equals("1") ? LoginPopisActivity.class : LoginActivity.class);

		if(imaNovaVerzija)
			intent.putExtra("imanovaverzija", "1");
		else
			intent.putExtra("imanovaverzija", "0");

		startActivity(intent);

		// Called right after startActivity, so the slide animation applies to this transition.
		thisActivity.overridePendingTransition(R.anim.top_slide_in, R.anim.bottom_slide_out);

		// Removes the splash from the back stack, so Back on the login screen does not return
		// here.
		finish();
	}



	public class Provera_Nadogradnje extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... arg) {

			URL update;
			BufferedReader in = null;

			try {
				
				update = new URL("http://www.updates.example/download/Android/Verzija.txt");

				in = new BufferedReader(new InputStreamReader(update.openStream()));

				// An empty response makes readLine return null, which defaultString turns into
				// "0".
				verzijaUpdate = StringUtils.defaultString(in.readLine(), "0");

				in.close();

				tekucaVerzija = thisActivity.getPackageManager().getPackageInfo(thisActivity.getPackageName(), 0 ).versionName;


			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the reader here when an exception skipped the close above.
				if (in != null) {
					try { in.close(); } catch (java.io.IOException e) { e.printStackTrace(); }
				}
			}

			return null;
		}


		@Override
		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onPostExecute(String result) {

			// postoji novija verzija
			if(fn.uporediVerzije(verzijaUpdate, tekucaVerzija) > 0) {
				imaNovaVerzija = true;
			}

			ucitajLogin();

		}

	}



	private class LoadViewTask extends AsyncTask <Void, Integer, Void> {
		
		//pre nego sto krene
		@Override
		protected void onPreExecute() {
			
		}
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			try {
				//retardiramo izvrsavanje
				synchronized (this) 
				{
					// Object.wait needs the monitor held, hence the synchronized block. Nothing
					// here calls notify, so each call simply times out after 32 ms.
					int counter = 0;

					//101 * 32 ms ceka pre nego sto krene
					while(counter<=100) 
					{
						this.wait(32);
						counter++;
					}
				}

			} catch (InterruptedException e) {				
				// An interruption only cuts the delay short; doInBackground still returns, and
				// onPostExecute still opens the login.
				e.printStackTrace();
			}			 
			return null;
		}

		@Override protected void onProgressUpdate(Integer... values) {
			
		}

		//nakon sto se zavrsi
		@Override
		protected void onPostExecute(Void result) 
		{
			pokreniApp();
		}
	}


}
