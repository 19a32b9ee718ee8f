/*
 * Shows a registration dialog that sends the value typed into the pib field, together with a key,
 * to a JSON service and stores the configuration it returns. It then fetches per-device parameters
 * over a SOAP call and copies them into shared preferences. The send button starts
 * Posalji_Identifikaciju only when an internet connection is reported, and that task's
 * onPostExecute starts the nested PronadjiParametre task. The two tasks share state through the
 * outer fields sigurnosniKod, pib_firme and config, and through shared preferences, where the
 * second task reads back the serial key that the first one saves. The dialog dismisses itself once
 * the parameters are stored.
 */
package com.gardaza.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.gardaza.been.ModelParametri;
import com.gardaza.command.DBAdapter;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.JSONConnector;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Registracija extends Dialog {

	/**
	 * Static, so it holds the context of the most recently built dialog and is shared by every
	 * instance. The tasks use it for system services, strings and the progress dialog.
	 */
	private static Context mContext = null;
	EditText pib;
	EditText kod;
	Button posalji;
	Button zatvori;
	
	Funkcije fn;
	InputMethodManager imm;
	
	/**
	 * Set on each send click and read by the background request; with pib_firme it forms the two
	 * request parameters.
	 */
	String sigurnosniKod;
	String pib_firme="";
	String serialkey;
	
	/**
	 * Reset to empty before each request, so a failed request leaves it empty when onPostExecute
	 * writes it.
	 */
	String config = "";// KONFIGURACIJA PREUZETA SA SERVERA
	
	public Registracija(Context context) {
		super(context);
		this.mContext = context;
	}
	
	@SuppressWarnings("unused")
	public void onCreate(Bundle savedInstanceState) {
		        
		setContentView(R.layout.registracija);
		
		fn=new Funkcije(mContext);
		
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		DBAdapter dbadapter = new DBAdapter(mContext); dbadapter.close();
		
		pib = (EditText) findViewById(R.id.editTextPib);
		// Pre-fills the code field with the serial key saved by an earlier registration.
		kod = (EditText) findViewById(R.id.editTextKod); kod.setText(fn.getSharedPrefs("serialkey"));
		posalji = (Button) findViewById(R.id.buttonPosalji);
		zatvori = (Button) findViewById(R.id.buttonZatvori);
			
		zatvori.setOnClickListener(new View.OnClickListener()
	     {
	         public void onClick(View v)
	         {
	             Registracija.this.dismiss();
	         }
	     });
				
		posalji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both values are captured here on the UI thread, so the background task reads
				// plain strings instead of touching the views.
				sigurnosniKod = "API_KEY_PLACEHOLDER";
				pib_firme = pib.getText().toString();
				
				// Without a connection only a long message is shown and no request starts.
				if (fn.internetConnection()) new Posalji_Identifikaciju().execute("");
				else fn.poruka("PROVERITE INTERNET VEZU","long","");
			}
		});

		zatvori.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Registracija.this.dismiss();
			}
		});

		// Focuses the pib field with the cursor at its end and forces the soft keyboard open, so
		// typing can start at once.
		pib.requestFocus();
		pib.setSelection(pib.length());
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

	}

	
	
	/**
	 * Posts the key and pib to the api_registracija service on a worker thread, then stores the
	 * answer and chains the parameter download.
	 */
	public class Posalji_Identifikaciju extends AsyncTask<String, String, String> {

		ProgressDialog dialog;

		public Posalji_Identifikaciju() {
			;
		}

		protected void onPreExecute() { }
		
		protected String doInBackground(String... urls) {
        	
			// Called before the request so that onProgressUpdate shows the progress dialog on the
			// UI thread. That update is queued ahead of the result, which is why onPostExecute can
			// cancel dialog.
			publishProgress();
			
			try {
				 
				  List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				  nameValuePairs.add(new BasicNameValuePair("api_key", sigurnosniKod));  
				  nameValuePairs.add(new BasicNameValuePair("pib", pib_firme));
				  
				 config = "";
				  
			      JSONConnector con = new JSONConnector(mContext);
			      config = con.getSetService(nameValuePairs,"api_registracija");
				    
			      	} catch (Exception e) {
			      			// Any failure is only logged; config then stays empty and
			      			// onPostExecute still runs with it.
			      			e.printStackTrace();
			      	}
			
				 // The result travels in the config field instead of the return value.
				 return null;
			}
		
			protected void onProgressUpdate(String... progress) {
				
				dialog = ProgressDialog.show(mContext, mContext.getString(R.string.poruka_sacekaj), "Provera identifikacije", true);
			}
			
			protected void onPostExecute(String result) {
				
	        		// Saves the code and pib read from the fields, trimmed, rather than the
	        		// captured pib_firme. They must be written before PronadjiParametre starts,
	        		// because that task reads serialkey back from preferences.
	        		fn.setStringSharedPrefs("serialkey",kod.getText().toString().trim());
	        		fn.setStringSharedPrefs("pib",pib.getText().toString().trim());
				
		        		fn.upisiKonfiguraciju(config,false);
		        		
		        		// PREUZIMA PARAMETRE SA SERVERA
		        		new PronadjiParametre().execute();
	        		
        		// ZATVARA PROGRESS DIALOG
        		dialog.cancel();		        		
			}

			


		/**
		 * Downloads the device parameters from the server at the saved ipadresa, using the saved
		 * serial key, and maps each known parameter name onto a preference key.
		 */
		public class PronadjiParametre extends AsyncTask<String, String, ArrayList> {

			public PronadjiParametre() {
				;
			}
			
			protected void onPreExecute() { }
			
			protected ArrayList doInBackground(String... urls) {
				
				 ArrayList<String> params = new ArrayList<String>();
				 
				 try {
					 
					    // On an exception params stays the empty list created above. onPostExecute
					    // then stores only the FTP values, shows the success message and
					    // dismisses.
					    params = Ksoap2ResultParserAnalize.Ksoap2SerilisationGetParametri(fn.getSharedPrefs("ipadresa"),fn.getSharedPrefs("serialkey"));

			      	} catch (Exception e) {
			      			e.printStackTrace();
			      	}
     		 
				 
				 return params;
			}

			protected void onProgressUpdate(String... progress) {	}
			
			protected void onPostExecute(ArrayList result) {
					
				fn.setStringSharedPrefs("ftp_username","FTP_USERNAME_PLACEHOLDER");
				fn.setStringSharedPrefs("ftp_password","FTP_PASSWORD_PLACEHOLDER");
					
					for (int i = 0; i < result.size(); i++) {
						
						ModelParametri params = (ModelParametri) result.get(i);
						// NAZIV PARAMETRA JE DEO POSLE PRVOG "_"
						String param = params.getParam().trim().split("_")[1].trim();
				      	 
						Log.d("APP", param + " ->" + params.getVred().trim()+"<-");

						
			      			// Names not listed here are only logged. Some names map to a different
			      			// preference key, such as arhivadana to arhivaDana and kontrolakp to
			      			// tertreb_kontrola_kp.
			      			if (param.equals("pib")) {
			      				
			      				fn.setStringSharedPrefs("pib",params.getVred().trim());
			      			}
			      			else if (param.equals("ip")) {
			      				
			      				fn.setStringSharedPrefs("ipadresa",params.getVred().trim());
			      			}
			      			else if (param.equals("arhivadana")) {
			      				
			      				fn.setStringSharedPrefs("arhivaDana",params.getVred().trim());
			      			}
			      			else if (param.equals("podvalute")) {
			      				
			      				fn.setStringSharedPrefs("podvalute",params.getVred().trim());
			      			}
			      			else if (param.equals("sviartikli")) {
			      				
			      				fn.setStringSharedPrefs("sviArtikliSync",params.getVred().trim());
			      			}
			      			else if (param.equals("svikupci")) {
			      				
			      				fn.setStringSharedPrefs("svi_kupci_sync",params.getVred().trim());
			      			}
			      			else if (param.equals("mozeminus")) {
			      				
			      				// Flag parameters are true only for the exact value "1"; "0",
			      				// "true" or an empty value all give false.
			      				fn.setBoolSharedPrefs("mozeMinus",(params.getVred().trim().equals("1"))?true:false);
			      			}
			      			else if (param.equals("ton")) {
			      				
			      				fn.setBoolSharedPrefs("ton",(params.getVred().trim().equals("1"))?true:false);
			      				
			      			}
			      			else if (param.equals("ftpip")) {							      				
			      				fn.setStringSharedPrefs("ftp_ip",params.getVred().trim());
			      			}
			      			else if (param.equals("izlazpokp")) {							      				
			      				fn.setBoolSharedPrefs("izlazpokp",(params.getVred().trim().equals("1"))?true:false);
			      			}
			      			else if (param.equals("produsl2")) {							      				
			      				fn.setBoolSharedPrefs("produsl2",(params.getVred().trim().equals("1"))?true:false);
			      			}
			      			else if (param.equals("kontrolakp")) {							      				
			      				fn.setBoolSharedPrefs("tertreb_kontrola_kp",(params.getVred().trim().equals("1"))?true:false);
			      			}
			      			else if (param.equals("maxprodaja")) {							      				
			      				fn.setBoolSharedPrefs("max_prodaja",(params.getVred().trim().equals("1"))?true:false);
			      			}
			      			else if (param.equals("limitrabat")) {							      				
			      				fn.setBoolSharedPrefs("limit_rabat",(params.getVred().trim().equals("1"))?true:false);
			      			}
			      			else if (param.equals("izl02usl")) {							      				
			      				fn.setBoolSharedPrefs("izl02_usl",(params.getVred().trim().equals("1"))?true:false);
			      			}
			      			else if (param.equals("ispravkaprenosa")) {							      				
			      				fn.setStringSharedPrefs("ispravka_prenosa",params.getVred().trim());
			      			}
			      			else if (param.equals("serveranalize")) {							      				
			      				// The value "x" means reuse the current ipadresa. An earlier ip
			      				// entry in this same loop may already have replaced it, so the
			      				// order of entries matters.
			      				fn.setStringSharedPrefs("ipadresa2",(params.getVred().trim().equals("x")?fn.getSharedPrefs("ipadresa"):params.getVred().trim()));
			      			}
			      			else if (param.equals("ipadresaserver2")) {							      				
			      				// Here "x" stores an empty string instead.
			      				fn.setStringSharedPrefs("ipadresaserver2",(params.getVred().trim().equals("x")?"":params.getVred().trim()));
			      			}
			      			else if (param.equals("dugblokada")) {							      				
			      				fn.setStringSharedPrefs("dugblokada",params.getVred().trim());
			      			}
			      			else if (param.equals("dvebaze")) {							      				
			      				fn.setStringSharedPrefs("dvebaze",(params.getVred().trim().equals("x")?"":params.getVred().trim()));
			      			}
			      			else if (param.equals("rutkarta")) {							      				
			      				fn.setStringSharedPrefs("rutkarta",params.getVred().trim());
			      			}
			      			else if (param.equals("rute")) {							      				
			      				fn.setStringSharedPrefs("rute",params.getVred().trim());
			      			}
			      			else if (param.equals("gps")) {							      				
			      				fn.setStringSharedPrefs("gps",params.getVred().trim());
			      				
			      			}
			      			else {
			      				
			      				Log.d("APP","NE VALJAAAAAAAAAAAAAAAAAAAAA: "+param); 
			      			}
					}
					
					
					// Shown even when no parameter arrived.
					fn.poruka("Uređaj je registrovan, PREUZMITE BAZU","long","applause");
				
					Registracija.this.dismiss();
			}

		}
	  
	}
	

	
}
