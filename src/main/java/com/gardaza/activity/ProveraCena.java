/*
 * Looks up the price of a single article. The code comes either from the external barcode scanner,
 * whose result starts the search at once, or from the text field when pronadji is pressed. Both
 * paths check the network first; when it is down they offer to switch mobile data on instead of
 * searching. FindCena runs the server query behind a progress dialog and writes the code, name and
 * price to rezultat.
 */
package com.gardaza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardaza.been_analize.RobaSifarnikMP;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.util.List;

/**
 * Price check screen; barcodes are read through the external scanner app and the result is kept in
 * skenirano. A scanned or typed code is looked up in the retail catalogue of the user's store
 * (setting zalihaMP) and its price shown.
 */
public class ProveraCena extends Activity {

	ProveraCena thisActivity;
	Button skener, pronadji;
	EditText pretraga;
	TextView rezultat;
	InputMethodManager imm;
	Funkcije fn;
	String skenirano = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // posle nekog vremena ne gasi ekran ako se ne dira
        // The soft keyboard stays hidden when the window opens and is hidden again explicitly once
        // the search field has been found.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
		setContentView(R.layout.provera_cena);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // fiksiranje na portrait
	    
		thisActivity = this;
		
		fn = new Funkcije(thisActivity);
		
		pretraga = (EditText) findViewById(R.id.editTextPretraga);
		skener = (Button) findViewById(R.id.buttonSkener);
		pronadji = (Button) findViewById(R.id.buttonPronadji);
		rezultat = (TextView) findViewById(R.id.textViewRezultat);
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(pretraga.getWindowToken(), 0);
		
		skener.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// onActivityResult checks for request code 0; the extra limits the scanner to
					// the listed one- and two-dimensional formats.
					Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
                    startActivityForResult(intent, 0);
				} catch (Exception e) {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://details?id=" + "com.google.zxing.client.android"));
                    startActivity(marketIntent);
				}
			}
		});
		
		pronadji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The typed code is trimmed before the search; with no connection the dialog is
				// shown and no search runs.
				if (fn.internetConnection()) { new FindCena().execute(pretraga.getText().toString().trim()); } else { povezatiInternet(); }
			}
		});
	}
	
	/** On activity result (skener)
	 * 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful scan with request code 0 is handled; a cancelled scan leaves the field
        // and the last result unchanged.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
            	skenirano = intent.getStringExtra("SCAN_RESULT");
            	// The scanned code is shown in the field and searched at once, so the user need
            	// not press pronadji.
            	pretraga.setText(skenirano);
                try {
					// konekcija sa internetom
					if ( ! fn.internetConnection()) {	povezatiInternet(); } else { new FindCena().execute(skenirano); }
				} catch (Exception e1) {
					fn.poruka("Neuspelo preuzimanje podataka sa servera", "long", "error");
				}
                intent.getStringExtra("SCAN_RESULT_FORMAT");
            }
        }
    }
	
	/**
	 * Asks whether to connect, and the back key does not dismiss the dialog. Yes calls
	 * poveziMobilniNet, and neither button repeats the search, so the user must start it again.
	 */
	private void povezatiInternet() {
		final AlertDialog.Builder adb = new AlertDialog.Builder(thisActivity);
		adb.setTitle("Internet nije dostupan");
		adb.setMessage("Povezati se na Internet ? ").setCancelable(false).setPositiveButton("DA, poveži se", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int id) {
				
				fn.poveziMobilniNet();
					
				dialog.cancel();
				
			}
		}).setNegativeButton("NE", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		adb.create().show();

	}

	public class FindCena extends AsyncTask<String, String, List<RobaSifarnikMP>> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			// The progress dialog is indeterminate and stays up until onPostExecute cancels it.
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Provera cene", true);
		}

		@Override
		protected List<RobaSifarnikMP> doInBackground(String... sifra) {
			// Searches the MP catalogue of the store set in zalihaMP for the code, using the
			// server address and key from the shared settings.
			return (List) Ksoap2ResultParserAnalize.Ksoap2SerilisationSifarnikMP("MP", fn.getSharedPrefs("zalihaMP"), sifra[0],
					fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
		}

		@Override
		protected void onPostExecute(List<RobaSifarnikMP> roba) {
			dialog.cancel();
			// Only the first matching article is shown; an empty list clears the previous result
			// and shows a message instead.
			if (roba.size() > 0) {
				rezultat.setText(roba.get(0).getSifra() + " " + roba.get(0).getNaziv().trim() + "\nCena: " + roba.get(0).getCena());
			} else {
				rezultat.setText("");
				fn.poruka("Nema podataka za prikaz", "long", "");
			}
		}
	}
}
