/*
 * Collects the header of a goods receipt before any items are entered. The user picks a store from
 * a spinner filled with the list passed in under "mp", then types a supplier code and a linked
 * document number on the on-screen keypad. A supplier lookup runs on the server whenever the code
 * reaches 5, 9 or 13 characters. Every edit, focus change and finished lookup calls mozeDalje,
 * which derives the three header values and shows the item-entry button once all of them are
 * present. Pressing that button fetches the item list for the header in GetPredPr and opens
 * PrijemUnosActivity with the list and the header values.
 */
package com.gardaza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardaza.been.ModelMPObj;
import com.gardaza.been.ModelPredPr;
import com.gardaza.been_analize.KomitSifarnik;
import com.gardaza.command.DBAdapter;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class PrijemActivity extends Activity implements View.OnClickListener {
	
	PrijemActivity thisActivity;
	DBAdapter dbadapter;
	Spinner mpObj;
	Button x, digitButton0, digitButton1,digitButton2,digitButton3,
			digitButton4, digitButton5, digitButton6, digitButton7, 
			digitButton8, digitButton9, buttonBack, buttonUnosStavki, buttonPonistiZaglavlje;
	EditText dobavljac, vezniDok;
	
	Vibrator vibrator;

	InputMethodManager imm;
	
	TextView textViewIzabraniPodaci;
	
	Funkcije fn, oFn;
	
	DecimalFormat df;
    /**
     * Holds the supplier found by the last lookup as code/name, for example 123/Name; the bare "/"
     * means no supplier, and mozeDalje treats it as missing.
     */
    String pronadjenKomit="/";
    
    /**
     * Header values derived by mozeDalje; they are empty strings while the header is incomplete,
     * and GetPredPr reads them on its background thread and passes them to the next screen.
     */
    String izabranDob, izabranObj, izabranBrVezDok;
	
	Handler handler = new Handler();
	
	/**
	 * Item list returned by the server in GetPredPr; it holds ModelPredPr objects and is replaced,
	 * not appended to, on each fetch.
	 */
	ArrayList aPredPr = new ArrayList();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prijem_mp);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // fiksiranje na portrait
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // posle nekog vremena ne gasi ekran ako se ne dira
	        
		thisActivity = this ; 
		
		oFn = new Funkcije(thisActivity);
		
		mpObj = (Spinner) findViewById(R.id.spinner_obj);
		
		// dobijanje iz prethodne aktivnosti
    	getIntent().getExtras();         
    	// List of ModelMPObj handed over by the calling screen; each becomes a spinner entry "code
    	// name", so code 0101 and name Centar give "0101 Centar", which mozeDalje later cuts at
    	// the first space.
    	ArrayList am =( ArrayList ) getIntent().getSerializableExtra("mp");
    	
    	ArrayList arrayListSpinnerMP = new ArrayList();
    	
    	for (int i=0;i<am.size();i++){
    		arrayListSpinnerMP.add(((ModelMPObj)am.get(i)).getSifra()+" "+((ModelMPObj)am.get(i)).getNaziv());
    	}
    	
    	// With an empty list no adapter is set, so getSelectedItem stays null and mozeDalje keeps
    	// the item-entry button hidden.
    	if (arrayListSpinnerMP.size() > 0) {
			ArrayAdapter<String> adapterSpinnerMP = new ArrayAdapter<String>(this, R.layout.textview_spinner, arrayListSpinnerMP);
			adapterSpinnerMP.setDropDownViewResource(R.layout.textview_spinner_item);
			mpObj.setAdapter(adapterSpinnerMP);
    	}
    	
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator('.');
        
        // Formats with a comma as the decimal separator and a dot every three digits, so 1234.5
        // becomes 1.234,50.
        df = new DecimalFormat("#,##0.00", decimalFormatSymbols);
        df.setGroupingSize(3);
        
        dbadapter = new DBAdapter(this);
        dbadapter.close();
        
        fn = new Funkcije(this);
        
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
        dobavljac = (EditText) findViewById(R.id.editTextDobavljac);
        vezniDok = (EditText) findViewById(R.id.editTextBrojVezDok);
        
        textViewIzabraniPodaci = (TextView) findViewById(R.id.textViewIzabraniPodaci);

        digitButton0 = (Button) findViewById(R.id.button0);
        digitButton1 = (Button) findViewById(R.id.button1);
        digitButton2 = (Button) findViewById(R.id.button2);
        digitButton3 = (Button) findViewById(R.id.button3);
        digitButton4 = (Button) findViewById(R.id.button4);
        digitButton5 = (Button) findViewById(R.id.button5);
        digitButton6 = (Button) findViewById(R.id.button6);
        digitButton7 = (Button) findViewById(R.id.button7);
        digitButton8 = (Button) findViewById(R.id.button8);
        digitButton9 = (Button) findViewById(R.id.button9);
        x = (Button) findViewById(R.id.buttonBrisiSve);
        buttonBack = (Button) findViewById(R.id.buttonBack);
        buttonUnosStavki = (Button) findViewById(R.id.buttonUnosStavki);
        buttonPonistiZaglavlje = (Button) findViewById(R.id.buttonPonistiZaglavlje);
        
        digitButton0.setOnClickListener(this);
        digitButton1.setOnClickListener(this);
        digitButton2.setOnClickListener(this);
        digitButton3.setOnClickListener(this);
        digitButton4.setOnClickListener(this);
        digitButton5.setOnClickListener(this);
        digitButton6.setOnClickListener(this);
        digitButton7.setOnClickListener(this);
        digitButton8.setOnClickListener(this);
        digitButton9.setOnClickListener(this);
        x.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
        buttonUnosStavki.setOnClickListener(this);
        buttonPonistiZaglavlje.setOnClickListener(this);
        
		/**
         * Promena boje fokusiranog EditText-a
         */
		dobavljac.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// Runs on both gaining and losing focus, so moving from one field to the other
				// toggles the soft keyboard twice.
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				if (hasFocus) {
					// The focused field gets the m_edittext2 background and the other field the
					// plain one, so only one field is highlighted at a time.
					dobavljac.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));
					vezniDok.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
				} else {
					dobavljac.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
				}
				
				mozeDalje();
			}
		});
        
        
        vezniDok.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				if (hasFocus) {
					dobavljac.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
					vezniDok.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));
				} else {
					vezniDok.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
				}
				
				mozeDalje();
				
			}
		});
        
        /**
         * Pronalazenje komitenta i prikazivanje izabranog komita i podataka
         */
        
        dobavljac.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Every text change, including those made by the keypad buttons through setText,
				// vibrates briefly and re-runs the checks below.
				vibrator.vibrate(50);
				
				// A lookup starts only when the code is exactly 5, 9 or 13 characters long; at any
				// other length, such as 4 or 6, the found supplier is reset to "/" at once, and a
				// result still pending for a different code is dropped by the check in
				// onPostExecute.
				if (dobavljac.length() == 5 || dobavljac.length() == 9 || dobavljac.length() == 13) {
					new FindKomitSifarnik().execute(dobavljac.getText().toString());
				} else {
					pronadjenKomit = "/";
					textViewIzabraniPodaci.setText("Izabran dobavljač: "+pronadjenKomit);
				}
				
				mozeDalje();
				
			}
		});
        
        /**
         * Pri promeni veznog dokumenta proverava se da li moze dalje
         */
        vezniDok.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				vibrator.vibrate(50);
				
				mozeDalje();
				
			}
		});
        
        // Focus is requested 100 ms later through the handler rather than directly, so it happens
        // after onCreate has returned; the focus listener then highlights the supplier field.
        handler.postDelayed(new Runnable() {
            public void run() {
            	dobavljac.requestFocus();
            }
        }, 100);
        
        // The first check hides the item-entry button, because no supplier has been found yet.
        mozeDalje();
        
	} // end of onCreate
	
	/**
	 * Recomputes the three header values from the current screen state and decides whether the
	 * item-entry button is shown; it is called after every edit, focus change and finished lookup.
	 */
	private void mozeDalje() {
        if (pronadjenKomit.equals("/") || vezniDok.getText().toString().equals("") || mpObj.getSelectedItem()==null) {
        	buttonUnosStavki.setVisibility(View.INVISIBLE);
        	izabranDob = "";
        	izabranObj = "";
        	izabranBrVezDok = "";
        } else {
        	// The supplier code is the part before the slash, so 123/Name gives 123; the store
        	// code is the spinner text up to the first space.
        	izabranDob = pronadjenKomit.split("/")[0];
        	izabranObj = mpObj.getSelectedItem().toString().split(" ")[0];
        	izabranBrVezDok = vezniDok.getText().toString().trim();
        }
        
        // The linked document is compared untrimmed above but trimmed here, so a field holding
        // only spaces passes the first test yet yields an empty value, and this check does not
        // show the button.
        if (!izabranDob.equals("") && !izabranObj.equals("") && !izabranBrVezDok.equals("")) {
        	buttonUnosStavki.setVisibility(View.VISIBLE);
        }
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
		
			// Fetching the items uses the header values last derived by mozeDalje; the button is
			// made visible only when all three are non-empty.
			case R.id.buttonUnosStavki:
				new GetPredPr().execute();
				
				break;
				
			case R.id.buttonPonistiZaglavlje:
				
				// Clearing both fields fires their text watchers, which reset the found supplier
				// to "/" and hide the item-entry button through mozeDalje.
				dobavljac.setText("");
				vezniDok.setText("");
				
				if (mpObj.getCount()>0) mpObj.setSelection(0);
				// This runs after the watcher has written "Izabran dobavljač: /", so the label
				// ends up blank.
				textViewIzabraniPodaci.setText("");
				
				dobavljac.requestFocus();
				
				break;
				
			// Each digit key appends its digit to whichever of the two fields has focus, trimming
			// the current text first; when neither field has focus the key does nothing.
			case R.id.button0:
			    if (dobavljac.hasFocus()) {
			    	dobavljac.setText(dobavljac.getText().toString().trim()+"0");
			    } else if (vezniDok.hasFocus()) {
			    	vezniDok.setText(vezniDok.getText().toString().trim()+"0");
			    }
				break;
			case R.id.button1:
				if (dobavljac.hasFocus()) {
					dobavljac.setText(dobavljac.getText().toString().trim()+"1");
			    } else if (vezniDok.hasFocus()) {
			    	vezniDok.setText(vezniDok.getText().toString().trim()+"1");
			    }
				break;
			case R.id.button2:
				if (dobavljac.hasFocus()) {
					dobavljac.setText(dobavljac.getText().toString().trim()+"2");
			    } else if (vezniDok.hasFocus()) {
			    	vezniDok.setText(vezniDok.getText().toString().trim()+"2");
			    }
				break;
			case R.id.button3:
				if (dobavljac.hasFocus()) {
					dobavljac.setText(dobavljac.getText().toString().trim()+"3");
			    } else if (vezniDok.hasFocus()) {
			    	vezniDok.setText(vezniDok.getText().toString().trim()+"3");
			    }
				break;
			case R.id.button4:
				if (dobavljac.hasFocus()) {
					dobavljac.setText(dobavljac.getText().toString().trim()+"4");
			    } else if (vezniDok.hasFocus()) {
			    	vezniDok.setText(vezniDok.getText().toString().trim()+"4");
			    }
				break;
			case R.id.button5:
				if (dobavljac.hasFocus()) {
					dobavljac.setText(dobavljac.getText().toString().trim()+"5");
			    } else if (vezniDok.hasFocus()) {
			    	vezniDok.setText(vezniDok.getText().toString().trim()+"5");
			    }
				break;
			case R.id.button6:
				if (dobavljac.hasFocus()) {
					dobavljac.setText(dobavljac.getText().toString().trim()+"6");
			    } else if (vezniDok.hasFocus()) {
			    	vezniDok.setText(vezniDok.getText().toString().trim()+"6");
			    }
				break;
			case R.id.button7:
				if (dobavljac.hasFocus()) {
					dobavljac.setText(dobavljac.getText().toString().trim()+"7");
			    } else if (vezniDok.hasFocus()) {
			    	vezniDok.setText(vezniDok.getText().toString().trim()+"7");
			    }
				break;
			case R.id.button8:
				if (dobavljac.hasFocus()) {
					dobavljac.setText(dobavljac.getText().toString().trim()+"8");
			    } else if (vezniDok.hasFocus()) {
			    	vezniDok.setText(vezniDok.getText().toString().trim()+"8");
			    }
				break;
			case R.id.button9:
				if (dobavljac.hasFocus()) {
					dobavljac.setText(dobavljac.getText().toString().trim()+"9");
			    } else if (vezniDok.hasFocus()) {
			    	vezniDok.setText(vezniDok.getText().toString().trim()+"9");
			    }
				break;
			// Removes the last character of the trimmed text of the focused field and leaves an
			// empty field alone; for example "12345" becomes "1234", which at length 4 resets the
			// found supplier.
			case R.id.buttonBack:
				if (dobavljac.hasFocus() && dobavljac.getText().toString().trim().length()>0) {
					dobavljac.setText(dobavljac.getText().toString().trim().substring(0, dobavljac.getText().toString().trim().length()-1));
			    } else if (vezniDok.hasFocus() && vezniDok.getText().toString().trim().length()>0) {
			    	vezniDok.setText(vezniDok.getText().toString().trim().substring(0, vezniDok.getText().toString().trim().length()-1));
			    }
				break;
				
			// Clears only the focused field, unlike buttonPonistiZaglavlje, which clears both
			// fields and resets the store.
			case R.id.buttonBrisiSve:
				if (dobavljac.hasFocus()) {
					dobavljac.setText("");
			    } else if (vezniDok.hasFocus()) {
			    	vezniDok.setText("");
			    }
				break;
		}
	}
	
	/**
	 * Looks up the supplier code on the server. doInBackground only fills nadjenKomit, and
	 * onPostExecute, on the UI thread, publishes it to pronadjenKomit, updates the label and
	 * re-runs mozeDalje.
	 */
	public class FindKomitSifarnik extends AsyncTask<String, String, String> {
		
		String trazenaSifra, nadjenKomit = "/";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			String ucitaniPib = "";
			// The searched code is kept so that onPostExecute can compare it with the field's
			// current text.
			trazenaSifra = params[0];
			ArrayList<KomitSifarnik> komitSifarnik=new ArrayList<KomitSifarnik>();
			
			komitSifarnik = Ksoap2ResultParserAnalize.Ksoap2SerilisationKomitSifarnik("00", "00", params[0], fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
			
			if (komitSifarnik.size() > 0) {
				KomitSifarnik o = komitSifarnik.get(0);
				
				// A trimmed PIB of exactly 13 characters is cut to its last nine, characters 4 to
				// 12; a PIB of any other length is kept whole.
				if (o.getPib().trim().length() == 13) {
					ucitaniPib = o.getPib().trim().substring(4, 13);
				} else {
					ucitaniPib = o.getPib().trim();
				}
				
				// The entry is stored as code/name, the format mozeDalje splits; with several
				// matches only the first is used, and no match gives "/".
				nadjenKomit = o.getSifra()+"/"+o.getNaziv().trim();
				
			} else {
				nadjenKomit = "/";
			}
				
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... progress) {
		}
		
		@Override
		protected void onPostExecute(String unused) {

			// A result for a code that no longer matches the field is dropped.
			if (!dobavljac.getText().toString().equals(trazenaSifra)) {
				return;
			}
			pronadjenKomit = nadjenKomit;

			textViewIzabraniPodaci.setText("Izabran dobavljač: "+pronadjenKomit);
			
			// The confirmation beep sounds only when a supplier was found; a failed lookup just
			// shows "/" in the label.
			if (!pronadjenKomit.equals("/")) {
				oFn.poruka("Dobavljač pronađen", "short", "beepbeep");
			}
			
			mozeDalje();
			
		}
	
	}

	/**
	 * Fetches the items for the current header from the server, then opens the item-entry screen.
	 */
	public class GetPredPr extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	
		@Override	
		protected String doInBackground(String... parametri) {

			// The izabran fields are read on the background thread as they stand when the task
			// runs; "25" is sent here and is also passed to the next screen as izabranDok.
			aPredPr = Ksoap2ResultParserAnalize.Ksoap2SerilisationGetPredPr(izabranDob, izabranObj, izabranBrVezDok, "25", fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
	    	
			return null;
		}
	
		@Override
		protected void onProgressUpdate(String... progress) {
		}
		@Override
		protected void onPostExecute(String unused) {
			
			Log.d("Test", "UcitanPredPr");
			
			for (int i=0; i<aPredPr.size(); i++) {
				Log.d("Test", ((ModelPredPr) aPredPr.get(i)).getSifra()+" "+((ModelPredPr) aPredPr.get(i)).getNaziv()+" "+((ModelPredPr) aPredPr.get(i)).getCena()+" "+((ModelPredPr) aPredPr.get(i)).getKolicina()+" "+((ModelPredPr) aPredPr.get(i)).getJm()+" "+((ModelPredPr) aPredPr.get(i)).getBarkod());
			}

			// The next screen receives the item list under predpr, together with the three header
			// values and the document value, and the switch between screens fades.
			Intent intent = new Intent(thisActivity, PrijemUnosActivity.class);
			intent.putExtra("predpr", aPredPr);
			intent.putExtra("izabranDob", izabranDob);
			intent.putExtra("izabranObj", izabranObj);
			intent.putExtra("izabranBrVezDok", izabranBrVezDok);
			intent.putExtra("izabranDok", "25");
			
			startActivity(intent);
			thisActivity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			
		}
	
	}

}
