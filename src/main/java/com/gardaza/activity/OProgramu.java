/*
 * An about dialog that loads legal text and HTML info text from raw resources and turns addresses
 * and numbers in the info into links. It offers buttons to send an SMS or an email to contact
 * values in string resources, open the identification dialog, start an app update, or close. The
 * constructor stores the context in a static field so the static readRawTextFile can reach
 * resources. A dialog must therefore be constructed before that method is called.
 */
package com.gardaza.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardaza.helpers.Funkcije;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OProgramu extends Dialog{

	Funkcije fn;
	Button sms, email, zatvori, identifikacija, update;
	private static Context mContext;
	
	public OProgramu(Context context) {
		super(context);
		OProgramu.mContext=context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.oprogramu);
		
		fn=new Funkcije(OProgramu.mContext);
		
		TextView legalText = (TextView) findViewById(R.id.legal_text);
		legalText.setText(OProgramu.readRawTextFile(R.raw.legal));

		TextView infoText = (TextView) findViewById(R.id.info_text);
		infoText.setText(Html.fromHtml(OProgramu.readRawTextFile(R.raw.info)));
        
		Linkify.addLinks(infoText, Linkify.ALL);
		
		email = (Button)findViewById(R.id.buttonEmail);
		sms = (Button)findViewById(R.id.buttonSMS);
		
		sms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fn.sendSMS("",OProgramu.mContext.getString(R.string.kontaktBroj));
			}
		});
		
		// The SMS button is hidden when no SIM card is found, but its listener stays attached.
		if (!fn.SIMCardPresent()){
			sms.setVisibility(View.INVISIBLE);
		}
		
		zatvori = (Button) findViewById(R.id.buttonZatvori);
		identifikacija = (Button)findViewById(R.id.buttonIdentifikacija);
		
		email.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				fn.posaljiPoruku(OProgramu.mContext.getString(R.string.email), OProgramu.mContext.getString(R.string.email_subject), "");				
			}
		});
		
		zatvori.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				OProgramu.this.dismiss();
				
			}
		});
		
		identifikacija.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// Opens the identification dialog on the same context and then closes this one.
				Identifikacija idForm = new Identifikacija(OProgramu.mContext);
				idForm.setTitle("Vaši identifikacioni podaci");
				idForm.show();
				
				OProgramu.this.dismiss();
			}
		});
		
		update = (Button)findViewById(R.id.buttonUpdate);
		update.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				fn.appUpdate();
			}
		});
	}
	
	/**
	 * Reads the raw resource line by line and joins the lines with no separator. Line breaks are
	 * dropped, which HTML ignores but which runs plain legal text together. Returns null if
	 * reading fails; the reader is closed in finally either way.
	 */
	public static String readRawTextFile(int id) {
		InputStream inputStream = OProgramu.mContext.getResources().openRawResource(id);
		InputStreamReader in = new InputStreamReader(inputStream);
		BufferedReader buf = new BufferedReader(in);
		String line;
		StringBuilder text = new StringBuilder();
		try {
			while (( line = buf.readLine()) != null) text.append(line);
		} catch (IOException e) {
			return null;
		} finally {
			try {
				buf.close();
			} catch (IOException e) {
			}
		}
			return text.toString();
		}
}
