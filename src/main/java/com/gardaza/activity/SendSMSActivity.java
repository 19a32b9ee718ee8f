/*
 * Composes and sends a text message. onCreate reads the number, the text and the caller name from
 * the intent extras, pre-fills the fields, builds a contact list for phone-number autocompletion,
 * and wires the send and close buttons. A text watcher keeps a length and part counter current,
 * and brojDelova supplies the part count from SmsManager's own splitting. Sending splits the text
 * into parts, hands them to SmsManager and closes the screen. The caller name decides where the
 * action-bar home item goes.
 */
package com.gardaza.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gardaza.command.DBAdapter;
import com.gardaza.command.Sysini;
import com.gardaza.helpers.Funkcije;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SendSMSActivity extends Activity {

	Funkcije fn;
	DBAdapter dbadapter;
	
	String komit;
	String lice;
	String telefon;
	String firma;
	String filijala;
	String nivo;
	String tekuciracun;
	
	String smsBroj="";
	String textPoruke="";

	EditText textSMS;
	TextView brKaraktera;
	Button buttonSend;
	Button zatvori;
	AutoCompleteTextView phoneNo;
	/**
	 * Holds one map per phone number, with keys Name, Phone and Type matching the from-columns of
	 * mAdapter.
	 */
	ArrayList<Map<String, String>> mPeopleList;
	SimpleAdapter mAdapter;

	
	String pozivOD;
	ArrayList podval;
	
	ArrayList podaciFirme = new ArrayList();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sms);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		fn=new Funkcije(this);
		
		setTitle("Team Tech (" + fn.getSharedPrefs("firma").trim() + ")");
		dbadapter = new DBAdapter(this);
		dbadapter.close();
		
		// The extras bundle and the pozivOD string must be present, since both are dereferenced
		// without a null check. smsBroj must also be non-null, because replaceAll is called on it
		// unless the caller is OProgramu.
		Bundle b=getIntent().getExtras();
		smsBroj=b.getString("smsBroj");
		textPoruke=b.getString("smsTekst");
		pozivOD=b.getString("pozivOD");
		// Calls from OProgramu ignore the passed number and use the contact number from resources.
		if (pozivOD.equals("OProgramu")) smsBroj=getString(R.string.kontaktBroj);
		
		// PODESAVANJE VIEW ELEMENATA
		buttonSend=(Button) findViewById(R.id.buttonSend);
		zatvori=(Button) findViewById(R.id.buttonZatvori);
		textSMS=(EditText) findViewById(R.id.editTextSMS);
		brKaraktera=(TextView) findViewById(R.id.textViewKaraktera);
		
		phoneNo = (AutoCompleteTextView) findViewById(R.id.mmWhoNo);
		
		// Strips dashes, dots, slashes and spaces, so "064/123-45.67" becomes "0641234567".
		smsBroj = smsBroj.replaceAll("[-./ ]", "");
		
		// PODVALUTE I KOMITENT IZ POZIVA
        podval = b.getStringArrayList("podvalute");
        komit = b.getString("komit");
				
		mPeopleList = new ArrayList<Map<String, String>>();
		// Must run before the adapter is built, since mAdapter is bound to this list.
		PopulatePeopleList(); 
		
		mAdapter = new SimpleAdapter(this, mPeopleList, R.layout.contactview,
				new String[] { "Name", "Phone", "Type" }, new int[] {
						R.id.ccontName, R.id.ccontNo, R.id.ccontType });
		
        phoneNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int index, long arg3) {
				
				// The clicked row is one of the maps from mPeopleList, and only its Phone value is
				// copied into the field.
				Map<String, String> map = (Map<String, String>) av.getItemAtPosition(index);
				
			    Set set = map.keySet();
			    Iterator iter = set.iterator();
			      while(iter.hasNext()){
			       String key = (String)iter.next();
			       String value = (String)map.get(key);
			       
			       if (key.equals("Phone")) {
			    	   
			    	   phoneNo.setText(value);
			    	   
			       }
				    
				textSMS.requestFocus();

			      }				
				
			}
		});

        phoneNo.setAdapter(mAdapter); 
		
        // Only numbers with a +381, 381 or 06 prefix are pre-filled. "0641234567" passes, while
        // "0111234567" leaves the field empty for the user.
        if (smsBroj.startsWith("+381") || smsBroj.startsWith("381")|| smsBroj.startsWith("06"))  {
        	
			phoneNo.setText(smsBroj);
			textSMS.requestFocus();
        }
        
		if (!textPoruke.equals("")) {

			// Calls from TerTrebZaglavljeActivity get the passed text framed as a debt notice,
			// followed by company data.
			if (pozivOD.equals("TerTrebZaglavljeActivity")) {
				
				String detPor = "Vaše dugovanje: \n";
				
				detPor+=textPoruke;
				
				Sysini sysini=new Sysini(dbadapter.getReadableDatabase());
				podaciFirme = sysini.companyData();
				
				dbadapter.close();
				
				// Uses entries 0 and 6 of companyData, so that list must hold at least seven
				// items. The entries are already in the list, so they are read after the database
				// is closed.
				detPor+=podaciFirme.get(0).toString() +" TR: " + podaciFirme.get(6).toString();
				
				textSMS.setText(detPor); 
				
			} else {
			
				textSMS.setText(textPoruke); 
			
			}
			// The counter shows the length over 160, then the part count; for example, 20
			// characters shows "20/160 (1)".
			brKaraktera.setText(textSMS.getText().toString().length()+"/160"+" ("+brojDelova(textSMS.getText().toString()) + ")");
			
			String string = textSMS.getText().toString();

			// Moves the cursor to the end of the pre-filled text.
			Selection.setSelection(textSMS.getText(), string.length());
			
		}
		
		textSMS.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					brKaraktera.setText(String.valueOf(s.length()) + "/160" +" ("+brojDelova(s.toString()) + ")");	
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {}
		});
		
		// LINSTNER NA DUGME "POSALJI"
		buttonSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Both values are trimmed, so whitespace-only input counts as empty and stops the
				// send.
				String smsText=textSMS.getText().toString().trim();
				String smsTel=phoneNo.getText().toString().trim();
				
				if ((smsTel.equals("")||smsText.equals(""))) {
					fn.poruka("Polja za broj i tekst poruke ne smeju biti prazna !", "long", "error");
					return;
				}
				
				try {
					SmsManager smsMngr = SmsManager.getDefault();
 

					// divideMessage splits text longer than one SMS into parts, and
					// sendMultipartTextMessage sends them as one concatenated message. The null
					// intents mean there is no sent or delivery callback, so "SMS poslat" only
					// confirms the hand-off.
					ArrayList<String> parts = smsMngr.divideMessage(smsText);
					smsMngr.sendMultipartTextMessage(smsTel, null, parts, null, null);					
					
					phoneNo.setText("");
					textSMS.setText("");
					
					fn.poruka("SMS poslat !", "short", "");
					
					phoneNo.requestFocus();
					
					finish();
				} catch (Exception e) {
					fn.poruka("Slanje SMS-a neuspelo, pokušajte kasnije!", "long", "error");
					e.printStackTrace();
				}
				
			}
		});
		
		
		// LINSTNER NA DUGME "ZATVORI"
		zatvori.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		

	}

    /**
     * Rebuilds mPeopleList from the contacts provider. It runs one query for contacts marked as
     * having a phone number, then one phone query per contact. A map is added for every number, so
     * a contact with two numbers appears twice.
     */
    public void PopulatePeopleList() {
        mPeopleList.clear();

        String[] projection = new String[] { ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER };

        String selection = ContactsContract.Contacts.HAS_PHONE_NUMBER + "='1'";

        Cursor people = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, 
                projection, selection, null, null);

        while (people.moveToNext()) {
            String contactName = people.getString(people
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = people.getString(people
                    .getColumnIndex(ContactsContract.Contacts._ID));
            String hasPhone = people
                    .getString(people
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

            // The selection already filters HAS_PHONE_NUMBER to 1; this check repeats it before
            // the per-contact query.
            if ((Integer.parseInt(hasPhone) > 0)) {

                // You know it has a number so now query it like this
                Cursor phones = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = " + contactId, null, null);
                while (phones.moveToNext()) {

                    String phoneNumber = phones
                            .getString(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    Log.i("Test", phoneNumber);
                    String phoneType = phones
                            .getString(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA2));
                    Map<String, String> NamePhoneType = new HashMap<String, String>();
                    NamePhoneType.put("Name", contactName);
                    NamePhoneType.put("Phone", phoneNumber);

                    // DATA2 holds the phone type code: 1, 2 and 3 match the provider's home,
                    // mobile and work types, and every other code is shown as Other.
                    if (phoneType.equals("3"))
                        NamePhoneType.put("Type", "Work");
                    else {
                        if (phoneType.equals("1"))
                            NamePhoneType.put("Type", "Home");
                        else if (phoneType.equals("2"))
                            NamePhoneType.put("Type", "Mobile");
                        else
                            NamePhoneType.put("Type", "Other");
                    }
                    // Then add this map to the list.
                    mPeopleList.add(NamePhoneType);
                }
                // Each per-contact cursor is closed right after use, while the outer cursor is
                // left to the activity through startManagingCursor.
                phones.close();
            }
        }
        startManagingCursor(people);

    }

    /**
     * Returns how many SMS parts SmsManager would split the text into, with a minimum of 1, so
     * empty text still shows "(1)".
     */
    private int brojDelova(String tekst) {
        return Math.max(1, SmsManager.getDefault().divideMessage(tekst).size());
    }

    
	 @Override 
	    public boolean onOptionsItemSelected(MenuItem item) {

	        switch (item.getItemId()) {
	        
		        case android.R.id.home:
		        	
		        Intent intent;
		       		 // Home returns to LoginActivity when the screen was opened from there,
		       		 // otherwise to MainActivity, clearing the activities above it.
		       		 if (pozivOD.equals("LoginActivity")) {
		       			 
		       			 intent = new Intent(this, LoginActivity.class);   
		       			 
		       		 } else {
		       			 intent = new Intent(this, MainActivity.class);
		       		 }
		           
		           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		           startActivity(intent);
		           this.finish();
		           
	            return true;
	            
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	        
	    }

}
