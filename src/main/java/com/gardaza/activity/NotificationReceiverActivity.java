/*
 * Shows a push message passed in the intent extra "poruka". A chat message of the form
 * key#sender#text shows who sent it and lets the user type a reply. Other messages are shown
 * read-only with the reply controls hidden. A reply is posted in PosaljiPoruku to the
 * "chat_poruka" service through JSONConnector. The raw reply stored in config is turned into a
 * toast by rezultatSlanja, which closes the screen in every case.
 */
package com.gardaza.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.JSONConnector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NotificationReceiverActivity extends Activity {
	
	EditText notification,textOdgovora;
	Funkcije fn;
	Button zatvori, posalji;
	/**
	 * gcmkeyposiljaoca is the chat sender's key and the reply target; config holds the raw server
	 * reply; poruka is the reply text. In onCreate a local poruka holding the incoming message
	 * hides this field.
	 */
	String gcmkeyposiljaoca="", config="", poruka="";
	TextView odgovorHeader,header;
	NotificationReceiverActivity thisActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationresult);
		thisActivity = this;
		fn=new Funkcije(this);
		setTitle("Team Tech ("+fn.getSharedPrefs("firma").trim()+")");
		
		notification = (EditText) findViewById(R.id.textViewNotification);
		odgovorHeader = (TextView) findViewById(R.id.textViewOdgovorHeader);
		header = (TextView) findViewById(R.id.textViewHeader);
		
		zatvori = (Button) findViewById(R.id.buttonZatvori);
		posalji = (Button) findViewById(R.id.buttonOdgovori);
		textOdgovora = (EditText) findViewById(R.id.editTextReply);
		
		zatvori.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NotificationReceiverActivity.this.finish();
				
			}
		});
		
		posalji.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				poruka = textOdgovora.getText().toString().trim();
				
				// A blank or whitespace-only reply is rejected before any network call.
				if (poruka.length()<1){
					fn.poruka("Morate uneti tekst odgovora", "short", "error");
				}else{
					new PosaljiPoruku().execute("");				
				}
				
				
			}
		});
		

		String poruka = this.getIntent().getExtras().getString("poruka");
		 		
		// a chat message carries "senderKey#senderName#text"; anything else comes from the head office
		if (poruka.contains("#") && poruka.split("#").length>2){
			// With more than two parts, index 2 exists. Parts after the third are dropped, so
			// "key#sender#a#b" shows only "a".
			String[] porukeNiz = poruka.split("#");
			
			if (porukeNiz.length>0){
				ArrayList separated = new ArrayList(Arrays.asList(porukeNiz));
				gcmkeyposiljaoca = separated.get(0).toString();
				header.setText("Poruku šalje: "+separated.get(1).toString());
				notification.append(separated.get(2).toString());
				notification.append("\n");
				
			}
		}else{
			notification.append(poruka);
			odgovorHeader.setVisibility(View.INVISIBLE);
			textOdgovora.setVisibility(View.INVISIBLE);
			posalji.setVisibility(View.INVISIBLE);
			header.setText("Poruka iz centrale");
			notification.setMaxLines(10);
		}

		// Removing the key listener stops typing into the message view while it still shows the
		// text.
		notification.setKeyListener(null);
		
    }
	
	/**
	 * Compares the trimmed reply: "1" means sent, "0" means rejected, and any other text is shown
	 * as is. The screen finishes in all three cases.
	 */
	private void rezultatSlanja() {
		
		if (config.trim().equals("1")) {
			
			fn.poruka("Poruka uspešno poslata", "short", "");
			this.finish();
				
		} else if (config.trim().equals("0")) {
			fn.poruka("Neuspelo slanje poruke!","short", "error");
			this.finish();
		} else {
			fn.poruka("Došlo je do greške: "+config, "short", "error");
			this.finish();
		}
		Log.w("GCM", config);
	}
	
	public class PosaljiPoruku extends AsyncTask<String, String, String> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Called through publishProgress from doInBackground, so the dialog is created on the UI
		 * thread.
		 */
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity,
					thisActivity.getString(R.string.poruka_sacekaj),
					"Slanje poruke", true);
		}

		@Override
		protected String doInBackground(String... url) {

			publishProgress();

			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>(1);
				Log.w("GCM", "gcmkeyPrimaoca:"+gcmkeyposiljaoca);
				Log.w("GCM", "message:"+poruka);
				
				params.add(new BasicNameValuePair("apikey", fn.getSharedPrefs("googleapi")));
				params.add(new BasicNameValuePair("gcmkey", gcmkeyposiljaoca));
				params.add(new BasicNameValuePair("serialkey",fn.getSharedPrefs("serialkey")));
				params.add(new BasicNameValuePair("message", poruka));
				params.add(new BasicNameValuePair("ime", fn.getSharedPrefs("ime")));
				
				// Reset before the call, so if it throws, config stays "" and rezultatSlanja shows
				// the error branch with empty text.
				config = "";
				JSONConnector httpConnector = new JSONConnector(thisActivity);
				config = httpConnector.getSetService(params, "chat_poruka");


			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}// doInBackground

		@Override
		protected void onPostExecute(String id) {
			
			rezultatSlanja();
			
			dialog.cancel();
		}// onPostExecute
	}
	
}
