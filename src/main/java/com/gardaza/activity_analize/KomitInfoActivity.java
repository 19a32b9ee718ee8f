/*
 * Edits one customer's limit. The code, name and current value arrive as extras, and the value is
 * placed in an editable field. Pressing the save button runs UpdateKomitInfo, which sends the code
 * and the trimmed text, together with the address and serial key from the prefs, through
 * Ksoap2SerilisationSetKomitInfo. A progress dialog covers the call, and a reply equal to "true"
 * shows success, while any other reply shows failure.
 */
package com.gardaza.activity_analize;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParser;

/**
 * Shows the customer's limit (km_izntol) from getKomitInfo and saves a changed value with updateKomitInfo.
 */
public class KomitInfoActivity extends Activity {

	Funkcije fn;
	EditText izntol;
	Button sacuvaj;
	/**
	 * Kept as a field because the background task reads it after onCreate has returned.
	 */
	String sifra;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._komitinfo);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		fn = new Funkcije(this);
		Bundle extras = getIntent().getExtras();
		sifra = extras.getString("komit_sifra");

		((TextView) findViewById(R.id.textViewKomit)).setText(extras.getString("komit_naziv"));
		izntol = (EditText) findViewById(R.id.editTextIzntol);
		izntol.setText(extras.getString("komit_izntol"));
		sacuvaj = (Button) findViewById(R.id.buttonSacuvaj);

		sacuvaj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entered text is only trimmed before it is sent; it is not checked here.
				new UpdateKomitInfo().execute(izntol.getText().toString().trim());
			}
		});
	}

	public class UpdateKomitInfo extends AsyncTask<String, String, String> {
		ProgressDialog dialog;

		@Override
		protected String doInBackground(String... params) {
			// This shows the dialog on the UI thread before the blocking service call starts.
			publishProgress("");
			return Ksoap2ResultParser.Ksoap2SerilisationSetKomitInfo(sifra, params[0], fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
		}

		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(KomitInfoActivity.this, "Molim sačekajte", "Upis podataka kupca", true);
		}

		@Override
		protected void onPostExecute(String result) {
			// the wrapper lowercases the reply
			if (result.equals("true"))
				fn.poruka("Podaci kupca su upisani", "short", "");
			else
				fn.poruka("Neuspeo upis podataka kupca", "long", "error");
			// The dialog is closed after the message in both the success and failure cases.
			dialog.cancel();
		}
	}
}
