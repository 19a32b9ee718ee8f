/*
 * Looks up retail (MP) catalogue items for one outlet and shows them in a list. The user either
 * types a search term of at least 3 characters or scans a code with an external scanner app; both
 * paths store the term in nadji and run FindSifarnikMP. That task queries the server through
 * Ksoap2ResultParserAnalize using the "ipadresa" and "serialkey" preferences. Tapping a row stores
 * its code in sifra and runs FindKarticaMP, which loads that item's card into the same list. With
 * no connection, povezatiInternet offers ConnectMobile, which turns Wi‑Fi off and tries to enable
 * mobile data.
 */
package com.gardaza.activity_analize;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.RobaSifarnikMPArrayAdapter;
import com.gardaza.been_analize.RobaSifarnikMP;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class SifarnikMPActivity extends ListActivity {
	
	

	String sifra;
	String obj;
	String nadji;
	/**
	 * Passed to each execute call; none of the tasks read their parameters.
	 */
	String contents = "";
	Funkcije fn;
	Double suma =0d;
	/**
	 * Set by the background tasks and read in their onPostExecute to decide whether to show the
	 * no-data message.
	 */
	boolean imaRezultat;
	/**
	 * Written by ConnectMobile on its worker thread and read in its onPostExecute.
	 */
	boolean internetState = false;
	
	
	/**
	 * Holds the list last loaded and shown; onListItemClick indexes into it by position.
	 */
	List<RobaSifarnikMP> data;
	TextView total;
	EditText pretraga;
	Button filter;
	Button skener;
	TextView objekat;
	TextView oddo;
	RobaSifarnikMPArrayAdapter asd;
	ViewHolder holder;
	
	ListView dataListView;
	DecimalFormat df;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._robasifarnikmp);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		
		holder 		= new ViewHolder();
		fn			= new Funkcije(this);
		data 		= new ArrayList<RobaSifarnikMP>();
		pretraga	= (EditText)findViewById(R.id.etFilter);
		filter		= (Button)findViewById(R.id.buttonFilter);
		skener		= (Button)findViewById(R.id.buttonSkener);
		objekat		= (TextView)findViewById(R.id.textViewMPObjekat);
		

		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator(',');
		otherSymbols.setGroupingSeparator('.');
		df = new DecimalFormat("#,##0.00", otherSymbols);
		df.setGroupingSize(3);

		// The Intent must carry "objekat", the outlet value sent with every server query;
		// getExtras() returns null without extras, and the next lines would then throw.
		Bundle bundle = this.getIntent().getExtras();
		@SuppressWarnings("unchecked")
		ArrayList<RobaSifarnikMP> resdgodina = (ArrayList<RobaSifarnikMP>) getIntent().getSerializableExtra("sifarnik");

		obj = bundle.getString("objekat");
		objekat.setText(obj);

		// LISTENERI

		filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nadji = pretraga.getText().toString().trim();
				// Three or more characters are required, so "ab" only shows a hint while "abc"
				// starts a search.
				if (nadji.length() > 2) {
					try {
						if (fn.internetConnection()) {							
							new FindSifarnikMP().execute(contents);
						} else {
							povezatiInternet();
						}
					} catch (Exception e) {
						e.printStackTrace();
						fn.poruka("Neuspelo preuzimanje podataka sa servera",
								"long", "error");
					}

				} else {
					fn.poruka("Morate uneti najmanje 3 znaka", "short", "");
				}

			}
		});
		
		skener.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				try {
			        // Asks an installed scanner app for the SCAN action limited to the listed 1D
			        // and 2D formats; the result comes back in onActivityResult with request code
			        // 0.
			        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			        intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
			        startActivityForResult(intent, 0);
			    } catch (Exception e) {
			        Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.google.zxing.client.android"));
			        startActivity(marketIntent);
			    }
			}
		});


	}	

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 matches the scanner launch; a cancelled scan, or any result other than
		// RESULT_OK, does nothing.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {

				// The scanned text replaces the typed term and is searched without the 3-character
				// check.
				nadji = intent.getStringExtra("SCAN_RESULT");

				try {
					if (fn.internetConnection()) {
						new FindSifarnikMP().execute(contents);							
					} else {
						povezatiInternet();
					}
				} catch (Exception e) {
					fn.poruka("Neuspelo preuzimanje podataka sa servera",
							"long", "error");
				}

				String format = intent.getStringExtra("SCAN_RESULT_FORMAT");

			}
		}
	}

	/**
	 * Reorders a date string that starts year-month-day into day.month.year: characters 0–3 are
	 * the year, 5–6 the month and 8–9 the day. Input shorter than 10 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	String dbDatumToPrg(String datum) {
		String dtPrg = "";
		dtPrg = datum.substring(8, 10) + "." + datum.substring(5, 7) + "."
				+ datum.substring(0, 4);

		return dtPrg;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The code is read from whatever data currently holds; after FindKarticaMP has run, data
		// holds card rows, so a further tap uses a card row's code.
		sifra = data.get(position).getSifra();
		new FindKarticaMP().execute(contents);
	}


	public void prikaziPodatke(List<RobaSifarnikMP> dt) {
		// A new adapter is built for each result, so the list is replaced rather than appended to.
		asd = new RobaSifarnikMPArrayAdapter(this, dt);
		setListAdapter(asd);
		asd.notifyDataSetChanged();
		
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case android.R.id.home: 
			
			Intent i = new Intent(this, AnalizeMainActivity.class );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	    
	}
	
	
	//ASYNC TASK
	

	public class FindKarticaMP extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(String... values) {
			// The dialog is created here on the UI thread, triggered by publishProgress at the
			// start of doInBackground; this call is queued before onPostExecute, which cancels the
			// dialog.
			dialog = ProgressDialog.show(SifarnikMPActivity.this,
					getString(R.string.poruka_sacekaj),
					"Preuzimanje mp kartice artikla " + sifra, true);
		}

		@Override
		protected String doInBackground(String... arg0) {
			publishProgress((String[]) null);
			List<RobaSifarnikMP> resdokumenti = new ArrayList<RobaSifarnikMP>();
			// Reset before the query so that a true left from an earlier run does not hide the
			// no-data message.
			imaRezultat = false;
			// Blocking server call on the worker thread for the card of item sifra in outlet obj.
			resdokumenti = (List) Ksoap2ResultParserAnalize.Ksoap2SerilisationKarticaMP(
					obj, sifra, fn.getSharedPrefs("ipadresa"),
					fn.getSharedPrefs("serialkey"));

			if (resdokumenti.size() > 0) {
				imaRezultat = true;

				RobaSifarnikMP robamp = new RobaSifarnikMP();
				data = new ArrayList<RobaSifarnikMP>();

				for (int i = 0; i < resdokumenti.size(); i++) {

					robamp = resdokumenti.get(i);
					// Keeps only the first 11 characters of the trimmed value; shorter values pass
					// through unchanged.
					String dt = robamp.getDob().trim().length() > 11 ? robamp
							.getDob().trim().substring(0, 11) : robamp
							.getDob().trim();

					// The barcode becomes a marker, "$" when present and a space when empty.
					// Quantity is parsed and truncated toward zero, so "12.75" shows as "12".
					// Price is formatted, e.g. 1234.5 as "1.234,50".
					RobaSifarnikMP robamp0c = new RobaSifarnikMP(
							robamp.getSifra(),
							robamp.getNaziv().trim(),							
							robamp.getBarkod().trim().equals("")?" ":"$",
							robamp.getJm(),
							""+(int)Double.parseDouble(robamp.getKol()),
							df.format(Double.parseDouble(robamp.getCena())),								
							dt,
							"");
					data.add(robamp0c);
				}

			} else {
				// An empty result still replaces data, so the list on screen is cleared.
				data = new ArrayList<RobaSifarnikMP>();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!imaRezultat) {
				fn.poruka("Nema podataka za prikaz", "long", "");
			}
			// Runs on the UI thread, where the adapter may be replaced safely.
			prikaziPodatke(data);
			dialog.cancel();
		}

	}
	
	
	
public class ConnectMobile extends AsyncTask<String, String, String> {
	ProgressDialog dialog;

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(String... values) {
		dialog = ProgressDialog.show(SifarnikMPActivity.this, getString(R.string.poruka_sacekaj), "Povezivanje na mobilnu mrežu", true);
	}

	@Override
	protected String doInBackground(String... params) {
		publishProgress((String[]) null);		
		
	    WifiManager wimanager = (WifiManager) getApplicationContext()
	            .getSystemService(Context.WIFI_SERVICE);
	    // Wi‑Fi is switched off first so traffic goes over mobile data; the catch below switches
	    // it back on if enabling mobile data fails.
	    wimanager.setWifiEnabled(false);

		try {
		    ConnectivityManager dataManager;
		    dataManager  = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);		    
			Field dataField;

			// enable mobile data through the hidden IConnectivityManager service
			dataField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");

			// Both the field and the method are non-public, so setAccessible is needed before
			// reading or invoking them.
			dataField.setAccessible(true);		
			Object o = dataField.get(dataManager);
			Method dataMtd = Class.forName(o.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
		    
			dataMtd.setAccessible(true);		
			dataMtd.invoke(o, true);
			
			try {
				synchronized(this){
					// Waits about 7 seconds, with s running from 0 to 6 at one second each, to let
					// the mobile link come up; nothing calls notify, so each wait ends on its
					// timeout.
					for (int s=0;s<=6;s++){
					this.wait(1*1000);
					}		
				}
			
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			

			// Reaching this line means the reflective call did not throw; the connection itself is
			// not checked.
			internetState = true;
			
		} catch (Exception e) {
			// Any reflection failure lands here, whether a missing field or method, denied access
			// or an invocation error.
			internetState = false;
			wimanager.setWifiEnabled(true);
		}
		
		return null;			

	}

	@Override
	protected void onPostExecute(String result) {

		if (internetState) {				
			fn.poruka("Povezani ste na Internet preko mobilne mreze. Nastavite sa radom.", "long", "");			
		} else {
			fn.poruka("Povezivanje na mobilnu mrežu nije uspelo.", "long", "error");
		}
		dialog.cancel();
	}

}

	/**
	 * The dialog cannot be dismissed by Back. "DA" starts ConnectMobile and "NE" only closes it;
	 * the search that found no connection is not re-run afterwards.
	 */
	private void povezatiInternet() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Internet nije dostupan");
		builder.setMessage("Povezati se na Internet ? ")
				.setCancelable(false)
				.setPositiveButton("DA, poveži se", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						new ConnectMobile().execute(contents);
						dialog.cancel();
					}
				})
				.setNegativeButton("NE", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * Same flow as FindKarticaMP, but it queries the catalogue with type "MP", outlet obj and
	 * search term nadji, and maps the results to display rows in the same way.
	 */
	public class FindSifarnikMP extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(SifarnikMPActivity.this,
					getString(R.string.poruka_sacekaj),
					"Preuzimanje MP šifarnika", true);
		}

		@Override
		protected String doInBackground(String... arg0) {
			publishProgress((String[]) null);
			List<RobaSifarnikMP> resdokumenti = new ArrayList<RobaSifarnikMP>();
			imaRezultat = false;
			resdokumenti = (List) Ksoap2ResultParserAnalize.Ksoap2SerilisationSifarnikMP(
					"MP", obj, nadji, fn.getSharedPrefs("ipadresa"),
					fn.getSharedPrefs("serialkey"));

			// A non-empty result sets imaRezultat and rebuilds data from scratch, so earlier rows
			// never mix with new ones.
			if (resdokumenti.size() > 0) {
				imaRezultat = true;

				RobaSifarnikMP robamp = new RobaSifarnikMP();
				data = new ArrayList<RobaSifarnikMP>();

				for (int i = 0; i < resdokumenti.size(); i++) {

					robamp = resdokumenti.get(i);
					String dt = robamp.getDob().trim().length() > 11 ? robamp
							.getDob().trim().substring(0, 11) : robamp
							.getDob().trim();

					RobaSifarnikMP robamp0c = new RobaSifarnikMP(
							robamp.getSifra(),
							robamp.getNaziv().trim(),
							robamp.getBarkod().trim().equals("")?" ":"$",
							robamp.getJm(),
							""+(int)Double.parseDouble(robamp.getKol()),
							df.format(Double.parseDouble(robamp.getCena())),								
							dt,
							"");
										
					data.add(robamp0c);
				}

			} else {
				data = new ArrayList<RobaSifarnikMP>();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!imaRezultat) {
				fn.poruka("Nema podataka za prikaz", "long", "");
			}
			prikaziPodatke(data);
			dialog.cancel();
		}

	}
	

	
	static class ViewHolder {
		TextView sifra;
	}
}
