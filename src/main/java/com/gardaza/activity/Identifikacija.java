/*
 * A dialog shows the serial key and PIB stored in the prefs right away, then fetches the matching
 * record in the background and appends its fields to the same text view. onCreate fills the text
 * and starts PreuzmiIdentifikaciju. The task's reply is split on '#': when the first part is
 * "true" and at least one field follows, each field is appended on its own line, otherwise a
 * not-found line is appended.
 */
package com.gardaza.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.JSONConnector;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the device's identification: its serial key and PIB, and what the vendor's
 * "db_identifikacija" service holds for them ("true#field#field#...").
 */
public class Identifikacija extends Dialog {

	/**
	 * The context given to the constructor is kept for Funkcije and JSONConnector.
	 */
	Context mContext;
	Funkcije fn;
	TextView podaci;

	public Identifikacija(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.identifikacija);
		// fn is created before the task starts, because doInBackground reads the prefs through it.
		fn = new Funkcije(mContext);

		podaci = (TextView) findViewById(R.id.textViewPodaci);
		podaci.setText("Serijski kod: " + fn.getSharedPrefs("serialkey") + "\nPIB: " + fn.getSharedPrefs("pib"));
		((Button) findViewById(R.id.buttonZatvori)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		new PreuzmiIdentifikaciju().execute("");
	}

	public class PreuzmiIdentifikaciju extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The request sends a fixed security-code parameter plus the two identifiers stored in
			// the prefs.
			nameValuePairs.add(new BasicNameValuePair("sigurnosniKod", "API_KEY_PLACEHOLDER"));
			nameValuePairs.add(new BasicNameValuePair("serialkey", fn.getSharedPrefs("serialkey")));
			nameValuePairs.add(new BasicNameValuePair("pib", fn.getSharedPrefs("pib")));
			return new JSONConnector(mContext).getSetService(nameValuePairs, "db_identifikacija");
		}

		@Override
		protected void onPostExecute(String result) {
			// For example, "true#A#B" splits into three parts and appends A and B on separate
			// lines. "false", or "true" with nothing after it, appends the not-found line.
			String[] polja = result.split("#");
			if (polja.length > 1 && polja[0].equals("true")) {
				for (int i = 1; i < polja.length; i++) {
					// Each field is trimmed and then passed through isoToUTF before it is
					// displayed.
					podaci.append("\n" + fn.isoToUTF(polja[i].trim()));
				}
			} else {
				podaci.append("\nIdentifikacioni podaci nisu pronađeni.");
			}
		}
	}
}
