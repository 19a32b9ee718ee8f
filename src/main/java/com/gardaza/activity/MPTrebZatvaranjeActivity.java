/*
 * Shows a summary of the pending retail requisition kept in shared preferences and lets the user
 * either send it to a SOAP service or discard it. onCreate splits the stored item string on '#',
 * counts the items with a quantity, and shows that count with the stored purchase and retail
 * values. Closing asks for confirmation, checks the optional email address, then runs
 * Posalji_Trebovanje. That task sends the stored values and sets statusSlanja. A status of "1"
 * clears the requisition keys through ponistiTrebovanje and closes the screen. Discarding calls
 * the same method and closes the screen straight away.
 */
package com.gardaza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.WSDLData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MPTrebZatvaranjeActivity extends Activity{

	Button zatvori, ponisti;
	Funkcije fn;
	TextView tvBrojStavki, tvNabVred, tvMPVred;
	DecimalFormat df, df1;
	CheckBox cbEmail;
	EditText etEmail;
	
	ArrayList stavkeZapocetog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.mp_treb_zatvaranje);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		fn=new Funkcije(this);
		
		// The symbols are set explicitly so the output does not depend on the device locale: with
		// them df formats 1234.5 as "1.234,50".
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator(',');
		otherSymbols.setGroupingSeparator('.');
		df = new DecimalFormat("#,##0.00", otherSymbols);
		df.setGroupingSize(3);
		
		zatvori = (Button)findViewById(R.id.buttonZatvoriPosalji);
		ponisti = (Button)findViewById(R.id.buttonPonistiTrebovanje);
		tvBrojStavki = (TextView)findViewById(R.id.tvBrojStavki);
		tvNabVred = (TextView)findViewById(R.id.tvNabVred);
		tvMPVred = (TextView)findViewById(R.id.tvMpVred);
		cbEmail = (CheckBox)findViewById(R.id.checkBoxEmail);
		etEmail = (EditText)findViewById(R.id.etEmail);
		
		// Keeps saljiEmail in step with the checkbox. Unchecking also empties the field, so the
		// address sent with the requisition is blank whenever email is off.
		cbEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					etEmail.setVisibility(View.VISIBLE);
					saljiEmail = true;
				}else{
					etEmail.setText("");
					etEmail.setVisibility(View.INVISIBLE);
					saljiEmail = false;
				}
			}
		});
		
		fn.getSharedPrefs("mptrebovanje");
		String stavke = fn.getSharedPrefs("mptrebovanjestavke");		
		String[] nizStavki = stavke.split("#");
		
		// each item takes 18 fields; only items with a non-empty, non-zero quantity are shown
		int brojStavki = 0;
		// The bound i + 13 < length skips a trailing partial item. With 20 fields, i=0 is checked
		// (13 < 20) and i=18 is not (31 < 20 fails).
		for (int i = 0; i + 13 < nizStavki.length;i=i+18){
			if (!nizStavki[i+13].trim().equals("0") && !nizStavki[i+13].trim().equals("")){
				brojStavki++;
			}
		}
		
		// Integer division counts every item, including those with a zero or blank quantity. For
		// example, 37 fields give 2. This total, not brojStavki, is sent later as brStavki.
		fn.setStringSharedPrefs("mptrebbrstavki",nizStavki.length/18+"");
		
		tvBrojStavki.setText(brojStavki+"");
		tvNabVred.setText(fn.getSharedPrefs("mptrebnabvrednost"));
		tvMPVred.setText(fn.getSharedPrefs("mptrebmpvrednost"));
		
		
		
		
		zatvori.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MPTrebZatvaranjeActivity.this);
				builder.setTitle("Zatvaranje trebovanja");
				builder.setMessage("Definitivno sigurni ?")
						.setCancelable(false)
						.setPositiveButton("DA",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// The email address is checked only when the checkbox is
										// on. An empty address with the box on fails the pattern
										// and blocks sending.
										boolean saljiTreb = true;
										
										if (saljiEmail){
									        if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()){
									        	// A bad address is cleared and replaced by a red
									        	// hint. The dialog still closes, so the user must
									        	// press close again after correcting it.
									        	etEmail.setText("");
									        	etEmail.setHint("Pogrešan format email adrese!");
									        	etEmail.setHintTextColor(getResources().getColor(R.color.red));
									        	saljiTreb = false;
									        }
										
										}
									        
										 if (saljiTreb){
									        new Posalji_Trebovanje().execute("");
									     }
									        
										dialog.cancel();
		        					}
								})
						.setNegativeButton("NE",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		
		ponisti.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MPTrebZatvaranjeActivity.this);
				builder.setTitle("Poništavanje trebovanja");
				builder.setMessage("Definitivno sigurni ?")
						.setCancelable(false)
						.setPositiveButton("DA",
								new DialogInterface.OnClickListener() {
									public void onClick( DialogInterface dialog, int id) {
										
												ponistiTrebovanje();
												fn.poruka("MP Trebovanje poništeno", "short","beepbeep");
												
												
												MPTrebZatvaranjeActivity.this.finish();
											
		        					}
								})
						.setNegativeButton("NE",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
				AlertDialog alert = builder.create();
				alert.show();
					
				
			}
		});
	}//oncreate
	
	/**
	 * Blanks every requisition key, including the item count. It runs both when the user discards
	 * the requisition and after a successful send.
	 */
	private void ponistiTrebovanje(){
		fn.setStringSharedPrefs("mptrebovanje","");
		fn.setStringSharedPrefs("mptrebovanjestavke", "");
		fn.setStringSharedPrefs("mptrebnabvrednost", "");
		fn.setStringSharedPrefs("mptrebmpvrednost", "");
		fn.setStringSharedPrefs("mptrebbrstavki", "");
	}
	
	private void ucitajStavkeZapocetogPrikaz(){
		
	}
	
	/**
	 * Sends the stored requisition on a background thread. onPreExecute does nothing; the progress
	 * dialog is opened by publishProgress, which runs onProgressUpdate on the UI thread.
	 */
	public class Posalji_Trebovanje extends AsyncTask<String, String, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(MPTrebZatvaranjeActivity.this,
					"Slanje trebovanja", "Molim sačekajte...", true);
		}

		@Override
		protected String doInBackground(String... url) {
			publishProgress();

			// Every request value is read from shared preferences, apart from the email, which
			// comes straight from the field.
			WSDLData wsData = new WSDLData("setMPTrebovanjeAndroid", fn.getSharedPrefs("ipadresa")); 
			SoapObject Request = new SoapObject(wsData.NAMESPACE, wsData.METHOD_NAME);

			Request.addProperty("deviceid", fn.getSharedPrefs("serialkey"));
			Request.addProperty("dokument", fn.getSharedPrefs("mptrebovanje"));
			Request.addProperty("stavke", fn.getSharedPrefs("mptrebovanjestavke"));
			Request.addProperty("brStavki", fn.getSharedPrefs("mptrebbrstavki"));
			Request.addProperty("iznos", fn.getSharedPrefs("mptrebnabvrednost"));
			Request.addProperty("lice", fn.getSharedPrefs("lice"));
			Request.addProperty("initPredlog", fn.getSharedPrefs("initPredlog"));
			Request.addProperty("email", etEmail.getText().toString().trim());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(Request);
			// The timeout is 250000 ms, about four minutes, so the progress dialog can stay up
			// that long.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(wsData.URL, 250000);

			try {
				androidHttpTransport.call(wsData.SOAP_ACTION, envelope);
				SoapObject response = (SoapObject)envelope.bodyIn; 
				// The first property of the response is taken as the status text. If the call
				// throws, statusSlanja keeps whatever value it already had.
				statusSlanja = response.getPropertyAsString(0);				
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}

			return null;
		}//doInBackground	
		
		@Override
		protected void onPostExecute(String id) {
			// Only "1" counts as success. Any other text, including an empty one, is shown as an
			// error and the stored requisition is kept, so the user can retry.
			if (statusSlanja.equals("1")){
				
				ponistiTrebovanje();
				
				fn.poruka("Trebovanje uspešno poslato", "short", "applause");
				MPTrebZatvaranjeActivity.this.finish();
			}else{
				fn.poruka("Neuspelo slanje: "+statusSlanja, "long", "error");
			}
			dialog.cancel();
		}//onPostExecute
	}

	
	
	/**
	 * Written by doInBackground and read in onPostExecute after the task finishes.
	 */
	String statusSlanja = "";
	boolean saljiEmail = false;
}
