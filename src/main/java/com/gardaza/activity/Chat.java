/*
 * Sends a short chat message to another user through a server, from a dialog. On creation it opens
 * the keyboard and starts PreuzmiKontakte to fetch the contact list; prikaziKontakte splits the
 * reply into names shown in the spinner and keys kept in a parallel list. Sending takes the key at
 * the spinner's selected position and runs PosaljiPoruku, whose reply rezultatSlanja interprets.
 * Both tasks pass the server reply through the shared config field rather than their return value,
 * each showing a progress dialog while it runs.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.gardaza.command.DBAdapter;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.JSONConnector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Chat extends Dialog
{
	Funkcije fn;

	private Context mContext;

	InputMethodManager imm;
	Spinner chat_friends;
	EditText poruka;
	Button posalji, zatvori;
	/**
	 * Parallel lists: the name at index i in listaPrijatelja belongs to the key at index i in
	 * kodoviPrijatelja, and the spinner position indexes both.
	 */
	ArrayList listaPrijatelja, kodoviPrijatelja;
	ArrayList<String> list;

	/**
	 * Holds the last server reply, written by whichever task ran last and read in its
	 * onPostExecute.
	 */
	String config = "";
	String message = "";
	String sigurnosniKod;
	String aktivacioniKod;

	String gcmkeyPrimaoca = "";
	String registrationIDs = "";

	public Chat(Context context) 
	{
		super(context);
		this.mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.chat);
		fn = new Funkcije(mContext);
		imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		DBAdapter db = new DBAdapter(mContext);
		db.close();

		chat_friends = (Spinner) findViewById(R.id.spinnerChat);

		poruka = (EditText) findViewById(R.id.editTextPoruka);
		posalji = (Button) findViewById(R.id.buttonPosalji);
		zatvori = (Button) findViewById(R.id.buttonZatvori);

		zatvori.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				poruka.setText("");
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
				dismiss();
			}
		});

		posalji.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String kontakt = chat_friends.getSelectedItem().toString();
				Log.w("JSON", kontakt.trim());
				// The key at the selected position, so duplicate names keep their own keys.
				gcmkeyPrimaoca = kodoviPrijatelja.get(chat_friends.getSelectedItemPosition()).toString();

				message = poruka.getText().toString().trim();
				// A message that is empty after trimming is refused with a toast and no request is
				// made.
				if(!message.equals(""))
				{
					new PosaljiPoruku().execute("");
				}
				else
				{
					fn.poruka("Poruka ne može biti prazna !", "short", "error");
				}
			}
		});

		// A view holds a single click listener, so this replaces the one set above. Closing then
		// toggles the keyboard and dismisses, without clearing the text.
		zatvori.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				dismiss();
			}
		});


		poruka.requestFocus();
		// Focus goes to the message field and the keyboard is forced open; the close and
		// no-contact paths toggle it again as the dialog dismisses.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		sigurnosniKod = "SECURITY_CODE_PLACEHOLDER";
        new PreuzmiKontakte().execute("");
	}

	private void prikaziKontakte(String contacts)
	{
		try
		{
			// The text before the first '#' is dropped, then the rest is read in name/key pairs.
			// For example "x#Ana#k1#Marko#k2" gives names Ana and Marko with keys k1 and k2, while
			// a reply with no '#' leaves an empty list and ends at the no-contacts message below.
			String[] array = contacts.split("#");

			if(array.length > 0)
			{
				list = new ArrayList<String>(Arrays.asList(array));
				list.remove(0);

				listaPrijatelja = new ArrayList();
				kodoviPrijatelja = new ArrayList();

				// entries come in pairs: contact name, then its key
				for (int i = 0; i < list.size(); i = i + 2)
				{
					// The user's own name from preferences is left out, compared after trimming
					// and isoToUTF conversion of the server's name.
					if (!fn.getSharedPrefs("ime").trim().equals(fn.isoToUTF(list.get(i).toString().trim())))
					{
						listaPrijatelja.add(fn.isoToUTF(list.get(i).toString()));
						// An odd number of entries makes list.get(i + 1) throw on the last name,
						// and the catch below reports a failed download and closes the dialog.
						kodoviPrijatelja.add(list.get(i + 1).toString());
					}
				}

				ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, listaPrijatelja);
				adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				chat_friends.setAdapter(adapter);

				if(listaPrijatelja.size() < 1)
				{
					fn.poruka("Nema aktivnih kontakata", "short", "");
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					dismiss();
				}
			}
			else
			{
				fn.poruka("Nema aktivnih kontakata", "short", "");
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
				dismiss();
			}
		}
		catch(Exception ex)
		{
			fn.poruka("Neuspelo preuzimanje kontakata, pokušajte ponovo", "long", "error");
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			dismiss();
		}
	}

	/**
	 * Reply "1" means sent and clears the field for the next message; "0" keeps the text and the
	 * dialog open for a retry; any other reply, including an empty one, is shown raw and closes
	 * the dialog.
	 */
	private void rezultatSlanja()
	{
		if(config.trim().equals("1"))
		{
			fn.poruka("Poruka uspešno poslata", "short", "");
			poruka.setText("");
		}
		else if(config.trim().equals("0"))
		{
			fn.poruka("Neuspelo slanje poruke!", "short", "error");
		}
		else
		{
			fn.poruka("Došlo je do greške: " + config, "short", "error");
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			dismiss();
		}
		Log.w("GCM", config);
	}

	public class PreuzmiKontakte extends AsyncTask<String, String, String> 
	{
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {}
		@Override
		protected String doInBackground(String... args) 
		{
			// publishProgress runs onProgressUpdate on the UI thread, where the progress dialog is
			// created; onPostExecute cancels it after the reply is handled.
			publishProgress();
			
			try
			{
				List<NameValuePair> params = new ArrayList<NameValuePair>(1);			
				
				params.add(new BasicNameValuePair("sigurnosniKod", sigurnosniKod));
				params.add(new BasicNameValuePair("serialkey", fn.getSharedPrefs("serialkey")));

				// Cleared first so that if the request throws, config is empty rather than an
				// earlier reply, and prikaziKontakte then finds no contacts.
				config = "";
				
				JSONConnector connector = new JSONConnector(mContext);
				config = connector.getSetService(params,"chat_users");			
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(String... values)
		{
			dialog = ProgressDialog.show(mContext, mContext.getString(R.string.poruka_sacekaj),"Sinhronizacija kontakata", true);			
		}
		@Override
		protected void onPostExecute(String result) 
		{
			Log.w("GCM", "Chat_Users: " + config);
			prikaziKontakte(config);
			dialog.cancel();
		}
	}

	public class PosaljiPoruku extends AsyncTask<String, String, String>
	{
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {}
		@Override
		protected String doInBackground(String... args)
		{
			publishProgress();

			try
			{
				List<NameValuePair> params = new ArrayList<NameValuePair>(1);

				Log.w("GCM", "gcmkeyPrimaoca:"+gcmkeyPrimaoca);
				Log.w("GCM", "message:"+message);
				// The sender's stored API key, serial key and name go with the recipient's key and
				// the message text.
				params.add(new BasicNameValuePair("apikey", fn.getSharedPrefs("googleapi")));
				params.add(new BasicNameValuePair("gcmkey", gcmkeyPrimaoca));
				params.add(new BasicNameValuePair("serialkey", fn.getSharedPrefs("serialkey")));
				params.add(new BasicNameValuePair("message", message));
				params.add(new BasicNameValuePair("ime", fn.getSharedPrefs("ime")));


				// Cleared first so a failed request leaves an empty reply, which rezultatSlanja
				// treats as an error and closes the dialog.
				config = "";
				JSONConnector connector = new JSONConnector(mContext);
				config = connector.getSetService(params,"chat_poruka");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(String... values)
		{
			dialog = ProgressDialog.show(mContext, mContext.getString(R.string.poruka_sacekaj),"Slanje poruke", true);
		}
		@Override
		protected void onPostExecute(String result)
		{
			rezultatSlanja();
			dialog.cancel();
		}
	}
}
