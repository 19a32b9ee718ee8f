/*
 * Edits an existing user or creates a new one, then sends it to the "control_paneladduser"
 * service. onCreate reads the extras from ControlPanelActivity: the firme list fills the spinner.
 * An empty username selects "dodaj" mode with a generated serial key; otherwise "azuriraj" mode
 * prefills the fields and locks username and serial key. The save button checks the inputs, packs
 * them into sKorisnik and starts AzurirajKorisnika. That task posts the record with sMode, reports
 * the outcome from the shared config field and closes the screen.
 */
package com.gardaza.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.JSONConnector;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ControlPanelAddUser extends Activity {

	ControlPanelAddUser thisActivity;
	Funkcije fn;
	
	EditText etusername, etaktivan, etserialkey, etime, etaktiviran;
	Button sacuvaj, odustani;
	Spinner spinnerFirme;
	
	/**
	 * Raw service reply, written in doInBackground and read in onPostExecute.
	 */
	String config = "";
	/**
	 * #-separated record built by the save button and read by AzurirajKorisnika, so it must be
	 * filled before the task starts.
	 */
	String sKorisnik = "";
	/**
	 * Either "dodaj" or "azuriraj", set in onCreate from whether username is empty. It is sent as
	 * the mod parameter and also selects the result message.
	 */
	String sMode = "";
	    
	  @Override
	  public void onCreate(Bundle savedInstanceState) {	 
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.controlpanel_user);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    
	    getActionBar().setDisplayHomeAsUpEnabled(true);
	    
	    thisActivity = this;
	    fn = new Funkcije(thisActivity);
	    spinnerFirme = (Spinner) findViewById(R.id.spinnerFirma);
	    sacuvaj = (Button) findViewById(R.id.buttonSacuvaj);
	    odustani = (Button) findViewById(R.id.buttonOdustani);
	    etusername = (EditText) findViewById(R.id.etUsername);
	    etaktivan = (EditText) findViewById(R.id.etAktivan);
	    etserialkey = (EditText) findViewById(R.id.etSerialkey);
	    etime = (EditText) findViewById(R.id.etIme);
	    etaktiviran = (EditText) findViewById(R.id.etAktiviran);
	    
	    Bundle extras = getIntent().getExtras();
	    ArrayList ListaFirmi = extras.getStringArrayList("firme");
	    String username = extras.getString("username");
	    String aktivan = extras.getString("aktivan");
	    String serialkey = extras.getString("serialkey");
	    String ime = extras.getString("ime");
	    String aktiviran = extras.getString("aktiviran");
	    
	    ArrayAdapter<CharSequence> spinnerAdapter = new ArrayAdapter<CharSequence>(thisActivity, android.R.layout.simple_spinner_dropdown_item, ListaFirmi);
	    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	    spinnerFirme.setAdapter(spinnerAdapter);
	    // A non-empty username means an existing row was long-pressed. In this mode username and
	    // serial key are shown but cannot be changed.
	    if (!username.equals("")) {
	    	sMode = "azuriraj";
	    	etusername.setText(username);
	    	etusername.setEnabled(false);
	    	etaktivan.setText(aktivan);
	    	etserialkey.setText(serialkey);
	    	etserialkey.setEnabled(false);
	    	etime.setText(ime);
	    	etaktiviran.setText(aktiviran);
	    	fn.poruka("IZABERI FIRMU OBAVEZNO !!!", "short", "");
	    } else {
	    	sMode = "dodaj";
	    	Random randomGenerator = new SecureRandom();
	    	// Desetocifreni serijski kljuc
		    long iSerialkey = (long)(randomGenerator.nextDouble()*8999999999L) + 1000000000L;
		    
		    etserialkey.setText(iSerialkey+"");
		    etserialkey.setEnabled(false);
		    etusername.requestFocus();
	    }
	    
	    odustani.setOnClickListener(new OnClickListener() {
	  	  public void onClick(View v) {
	  		finish();
	  	  }
	    });		
	    
	    sacuvaj.setOnClickListener(new OnClickListener() {
	  	  public void onClick(View v) {
	  		 // Spinner items have the form "field0 field1" from ControlPanelActivity, so aSplit[0]
	  		 // is the text before the first space; for example "F1 Name" gives "F1".
	  		 String sunos = spinnerFirme.getSelectedItem().toString();
	  		 String[] aSplit = sunos.split(" ");
	  		 // An empty username, aktivan, ime or aktiviran field (after trimming) silently stops
	  		 // the save with no message. The serial key is not checked.
	  		 if (etusername.getText().toString().trim().equals(""))
	  			 return;
	  		 
	  		 if (etaktivan.getText().toString().trim().equals(""))
	  			 return;
	  		 
	  		 if (etime.getText().toString().trim().equals(""))
	  			 return;
	  		 
	  		 if (etaktiviran.getText().toString().trim().equals(""))
	  			 return;
	  		 
	  		 // Builds firm#username#aktivan#serialkey#ime#aktiviran# with a trailing separator,
	  		 // for example "F1#pera#1#1234567890#Pera#0#". Only username and aktivan are trimmed.
	  		 sKorisnik = aSplit[0]+"#";
	  		 sKorisnik += etusername.getText().toString().trim()+"#";
	  		 sKorisnik += etaktivan.getText().toString().trim()+"#";
	  		 sKorisnik += etserialkey.getText().toString()+"#";
	  		 sKorisnik += etime.getText().toString()+"#";
	  		 sKorisnik += etaktiviran.getText().toString()+"#";
	  		
	  		new AzurirajKorisnika().execute("");
	  	  }
	    });
	  }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
    	case android.R.id.home: {
    		// Up navigation starts ControlPanelActivity with FLAG_ACTIVITY_CLEAR_TOP, which
    		// removes any activities above an existing instance, and then finishes this screen.
    		Intent upIntent = new Intent(this, ControlPanelActivity.class);
    		    upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    		    startActivity(upIntent);
    		    finish();
    		return true;
    	}
		}
		return super.onOptionsItemSelected(item);
	}
	
	public class AzurirajKorisnika extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		    @Override
		    protected void onPreExecute() {
		    }
		 
		    @Override
		    protected String doInBackground(String... sText) {
		        // Shows the progress dialog through onProgressUpdate on the UI thread before the
		        // blocking request.
		        publishProgress("");
		        
		        try {
				 	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);	
		            nameValuePairs.add(new BasicNameValuePair("sigurnosniKod", "YOUR_SECURITY_CODE"));
		            nameValuePairs.add(new BasicNameValuePair("sKorisnik", sKorisnik));
		            nameValuePairs.add(new BasicNameValuePair("mod", sMode));
		            
		            // Resetting config means an exception leaves an empty reply, which
		            // onPostExecute reports as a failure.
		            config = "";
		            JSONConnector jc = new JSONConnector(thisActivity);
		            config = jc.getSetService(nameValuePairs, "control_paneladduser");
					    	
			    } catch (Exception e) {
				    	e.printStackTrace();
			    }		            
		 
		        return null;
		    }
		 
		    @Override
		    protected void onProgressUpdate(String... values) {
		    	String sMessage = "Ažuriranje baze korisnika";
		      	dialog = ProgressDialog.show(thisActivity, thisActivity.getString(R.string.poruka_sacekaj), sMessage, true);		        
		    }
		 
		    @Override
		    protected void onPostExecute(String result) {
		    	// Success is any reply beginning with "true". The message text depends on sMode,
		    	// and the screen closes in both cases, so a failed save discards the entered
		    	// values.
		    	if (config.startsWith("true")) {
		    		if (sMode.equals("dodaj"))
		    			fn.poruka("Korisnik dodat", "short", "beepbeep");
		    		else
		    			fn.poruka("Korisnik ažuriran", "short", "beepbeep");
		    	} else {
		    		if (sMode.equals("dodaj"))
		    			fn.poruka("Neuspelo dodavanje", "short", "error");
		    		else
		    			fn.poruka("Neuspelo ažuriranje", "short", "error");
		    	}
		    	
				// Close dialog
				dialog.cancel();
				finish();
		    }
		  
	}
}
