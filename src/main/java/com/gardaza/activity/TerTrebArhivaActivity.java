/*
 * Lists the locally stored requisitions and lets the user act on them: select a row by tap, view
 * its items by long press, correct, delete or toggle its transfer mark, send the unsent ones to a
 * SOAP server, and compare daily sums with a server verification. The list is read from the local
 * database by ucitajArhivuTrebovanja, which resets the selection fields that the button handlers
 * read. Sending is a chain: posaljiTrebovanje packs the next unsent requisition into
 * '#'-terminated strings and starts Service_SetTrebovanje. Its onPostExecute marks that
 * requisition as sent and calls posaljiTrebovanje again while one remains, then uploads the log
 * and shows a summary. Background tasks share results with their UI callbacks through activity
 * fields such as statusSlanjaTrebovanja, internetState, logPoslat and poslato.
 */
package com.gardaza.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.adapters.TerTrebArhivaAdapter;
import com.gardaza.been.ModelRoba;
import com.gardaza.been.ModelTrebovanje;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Komitenti;
import com.gardaza.command.Roba;
import com.gardaza.command.StrukPosl;
import com.gardaza.command.Trebovanje;
import com.gardaza.helpers.DialogConfirm;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParser;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class TerTrebArhivaActivity extends ListActivity {

	Funkcije fn;
	DecimalFormat df;
	DBAdapter dbadapter;
	TerTrebArhivaActivity thisActivity;
	/**
	 * Document number of the selected row, copied from the row's TextView by onListItemClick or a
	 * long press; an empty string means no row is selected, and ucitajArhivuTrebovanja clears it
	 * on every reload.
	 */
	String brojDokSelected = "";
	String komitSelected = "";
	String iznosSelected = "";
	/**
	 * Transfer text of the selected row, "DA" or "NE" as built in ucitajArhivuTrebovanja; the
	 * correct button refuses "DA" and the transfer-toggle button decides its direction from it.
	 */
	String prenos  = "";
	/**
	 * dokument, stavke and brStavki are rebuilt before each send and passed as the three
	 * parameters of Service_SetTrebovanje; every value in them is followed by '#'.
	 */
	String dokument = "";
	String stavke = "";
	String brStavki = "";
	Button nazad, posalji, ispravi, obrisi, verifikacija, buttonPromeniPrenos;
	int brojTrebovanjaZaSlanje = 0;
	String lice;
	boolean trebUMinus = false;
	String mozeMinus = "";
	/**
	 * Raw server reply, written on the background thread of Service_SetTrebovanje and split on '#'
	 * in its onPostExecute.
	 */
	String statusSlanjaTrebovanja = "";
	boolean internetState = false;
	ArrayList kupac;
	String oddana = "", dodana = "";
	/**
	 * Flat list of pairs (MM.DD date, unformatted amount) with one pair per sent requisition,
	 * rebuilt by ucitajArhivuTrebovanja and folded into sumiraj by the verification button.
	 */
	ArrayList sumaTrebovanja = new ArrayList();
	/**
	 * Flat list of triples (date String, summed Double, count Integer), one triple per distinct
	 * date, passed to VerifikacijaTrebovanja.
	 */
	ArrayList sumiraj = new ArrayList();
	String verifikacijaSaServera = "";
	String trenutnoSalje = "";
	/**
	 * Pairs of document number and server status collected across the whole send chain; the send
	 * button clears it so the final summary covers only the current run.
	 */
	ArrayList statusPoslatihTrebovanja = new ArrayList();
	int brojNeposlatihTrebovanja = 0;
	/**
	 * Header fields of the next unsent requisition: index 1 is the document number, index 4 the
	 * customer key passed to getKomitDetalji and index 15 is copied into lice.
	 */
	ArrayList trebovanjeDokSlanje = new ArrayList();
	/**
	 * logPoslat and poslato are written in doInBackground and read in the matching onPostExecute,
	 * which runs on the UI thread after the background work ends.
	 */
	boolean logPoslat = false;
	boolean poslato = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		setContentView(R.layout.ter_treb_arhiva);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		dbadapter = new DBAdapter(this);
		dbadapter.close();
		
		thisActivity = this;
		fn = new Funkcije(this);
		
		// Display format for amounts with ',' as decimal and '.' as grouping separator, so
		// 1234567.5 is shown as "1.234.567,50".
		DecimalFormatSymbols symbol = new DecimalFormatSymbols();
	    symbol.setDecimalSeparator(',');
	    symbol.setGroupingSeparator('.');
	    
	    String strange = "#,##0.00";
        df = new DecimalFormat(strange,symbol);
        df.setGroupingSize(3);
        
        nazad = (Button)findViewById(R.id.buttonNazad);
        posalji = (Button) findViewById(R.id.buttonPosaljiTrebovanje);
        ispravi = (Button)findViewById(R.id.buttonIspraviTrebovanje);
        obrisi = (Button)findViewById(R.id.buttonObrisiTrebovanje);
        verifikacija = (Button)findViewById(R.id.buttonVerifikujTrebovanja);
        buttonPromeniPrenos = (Button)findViewById(R.id.buttonPromeniPrenos);
        
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        df.format(c.getTime());
        
        Log.d("APP", "ispravka_prenosa: " + fn.getSharedPrefs("ispravka_prenosa"));
        // The manual transfer-status button appears when this pref is "1" or lists the device's
        // serial key.
        if (fn.getSharedPrefs("ispravka_prenosa").equals("1") || (!fn.getSharedPrefs("serialkey").equals("") && fn.getSharedPrefs("ispravka_prenosa").contains(fn.getSharedPrefs("serialkey")))){
        	buttonPromeniPrenos.setVisibility(View.VISIBLE);
        } else {
        	buttonPromeniPrenos.setVisibility(View.GONE);
        }
        
        // The starting intent must carry extras with a "poziv" string; the code calls equals on it
        // without a null check.
        Bundle b = getIntent().getExtras();
    	String poziv = b.getString("poziv");
    	
    	// "zatvaranje" only shows the back button; "arhiva" also hides send, correct and delete
    	// and reads a date range, which makes ucitajArhivuTrebovanja filter by dates. Any other
    	// value keeps the layout's visibilities.
    	if (poziv.equals("zatvaranje")) {
    		nazad.setVisibility(View.VISIBLE);
    	} else if (poziv.equals("arhiva")) {
    		nazad.setVisibility(View.VISIBLE);
    		posalji.setVisibility(View.INVISIBLE);
    		ispravi.setVisibility(View.INVISIBLE);
    		obrisi.setVisibility(View.INVISIBLE);
    		oddana = b.getString("oddana");
    		dodana = b.getString("dodana");
    	}
    	
        
        nazad.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
            	finish();
        	}
        });
        
        // Loading the list also sets whether the send button is enabled, depending on whether an
        // unsent row exists.
        ucitajArhivuTrebovanja();
		
		
        posalji.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		// Service_SetTrebovanje appends to this list on every step of the chain, so it is
        		// cleared once per tap before the first step.
        		statusPoslatihTrebovanja.clear();
        		posaljiTrebovanje();

        	}
        });
        
        ispravi.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// Checks run in order: an unfinished requisition blocks correction first, then a
            	// row already sent ("DA"), then a missing selection.
            	boolean postojiZapocetoTrebovanje = (new Trebovanje(dbadapter.getReadableDatabase())).postojiZapocetoTrebovanje();
				dbadapter.close();
				if (postojiZapocetoTrebovanje) {
					fn.poruka("Imate započeto trebovanje, prvo njega dovršite", "long", "error");
				}  else  if(prenos.equals("DA")) {
            		fn.poruka("Poslata trebovanja ne mogu da se ispravljaju","long","error");
            	}  else if (!brojDokSelected.equals("")) {
            		AlertDialog.Builder builder = new AlertDialog.Builder(TerTrebArhivaActivity.this);
        			builder.setTitle("Definitivno sigurni ?");
                    builder.setMessage("Ispraviti trebovanje: " + brojDokSelected + " " + komitSelected + " od " + iznosSelected + " din.")
                           .setCancelable(false)
                           .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                	
                                	Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
                                	// The requisition is pulled back for editing and the archive
                                	// closes, so the user returns to the editing screen.
                                	trebovanje.ispraviTrebovanje(brojDokSelected);
                                	
                                	dbadapter.close();
                	        		
                                	fn.poruka("Trebovanje povučeno na ispravku !","long","beepbeep");
                	        		
                                	finish();
                                }
                           })
                           .setNegativeButton("NE", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                     dialog.cancel();
                                }
                           });
                	AlertDialog alert = builder.create();
        			alert.show();
        		
            	} else {
            		fn.poruka("Prvo izaberite trebovanje iz liste !","short","beepbeep");
            	}
            }
        });
        
        obrisi.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	if (!brojDokSelected.equals("")) {
            		
            		AlertDialog.Builder builder = new AlertDialog.Builder(TerTrebArhivaActivity.this);
        			builder.setTitle("Definitivno sigurni ?");
                    builder.setMessage("Obrisati trebovanje: " + brojDokSelected + " " + komitSelected + " od " + iznosSelected + " din.")
                           .setCancelable(false)
                           .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                	Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
                	        		trebovanje.obrisiTrebovanje(brojDokSelected);
                	        		
                	        		dbadapter.close();
                	        		
                	        		// Reloading after the delete refreshes the list and clears the
                	        		// selection, so the deleted number cannot be acted on again.
                	        		ucitajArhivuTrebovanja();
                	        		fn.poruka("Trebovanje obrisano","long","beepbeep");
                                	
                                }
                           })
                           .setNegativeButton("NE", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                     dialog.cancel();
                                }
                           });
                	AlertDialog alert = builder.create();
        			alert.show();

            	} else {
            		fn.poruka("Prvo izaberite trebovanje iz liste","short","beepbeep");
            	}
            	
            
            }
        });
        
        verifikacija.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
            	
            	// sumiraj: datum, suma, broj trebovanja
            	sumiraj = new ArrayList();
                for (int i = 0; i < sumaTrebovanja.size(); i++) {
                	// Even indexes hold dates and the following odd index holds that row's amount,
                	// so only even positions start a pair.
                	if (i%2 == 0) {
	                	if (sumiraj.contains(sumaTrebovanja.get(i).toString())) {
	                		int index = sumiraj.indexOf(sumaTrebovanja.get(i).toString());
	                		Double novaSuma = Double.parseDouble(sumiraj.get(index + 1).toString()) + Double.parseDouble(sumaTrebovanja.get(i+1).toString());
	                		sumiraj.set(index + 1, novaSuma);
	                		sumiraj.set(index + 2, Integer.parseInt(sumiraj.get(index + 2).toString()) + 1);	                		
	                	} else {
	                		sumiraj.add(sumaTrebovanja.get(i).toString()); 	
	                		sumiraj.add(Double.parseDouble(sumaTrebovanja.get(i+1).toString())); 
	                		sumiraj.add(1);
	                	}
                	} 
                }
                
                // The server check runs in the background and shows its result next to the freshly
                // built sumiraj.
                new VerifikujTrebovanja().execute();
            }
        });
        
    	getListView().setLongClickable(true);
		// A long press selects the row the same way as a tap and opens an item dialog; returning
		// false reports the press as not consumed.
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				TextView textViewBroj = (TextView) view.findViewById(R.id.textViewBroj);
				TextView textViewKomit = (TextView) view.findViewById(R.id.textViewKomit);
				TextView textViewIznos = (TextView) view.findViewById(R.id.textViewIznos);
				TextView textViewPrenos = (TextView) view.findViewById(R.id.textViewPrenos);
				
				
				brojDokSelected = textViewBroj.getText().toString();
				komitSelected = textViewKomit.getText().toString();
				iznosSelected = textViewIznos.getText().toString();
				prenos = textViewPrenos.getText().toString();
				
				// Builds a dialog header such as "(123)Customer, Poslato: DA" from the selected
				// row.
				String x = "("+brojDokSelected+")";
				String b = x + komitSelected.trim() + ", Poslato: " + prenos;
				String c = textViewIznos.getText().toString();
				
				TerTrebStavke telo = new TerTrebStavke(TerTrebArhivaActivity.this,brojDokSelected, b, c);
				telo.setTitle("Pregled trebovanja");
				telo.show();
				return false;
			}
        });
        
        
		buttonPromeniPrenos.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String brDok = brojDokSelected;
				// Flips the selected row's mark: null, empty or "NE" writes "999999", and "DA"
				// writes an empty string. ucitajArhivuTrebovanja shows any non-blank stored value
				// as "DA", so the row's display flips after the reload below.
				String prenosZaUpis = prenos == null || prenos.equals("") || prenos.equals("NE") ? "999999" : "";
				
				Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
				trebovanje.promeniStatusTrebovanje(brDok, prenosZaUpis);				

				ucitajArhivuTrebovanja();			
				
			}
		});
        
	}
	
	

	/**
	 * Prepares and starts the upload of one unsent requisition: it reads how many remain, the
	 * header and items of the next one and the minus-stock flag, then joins them into
	 * '#'-terminated strings. It runs from the send button and again from
	 * Service_SetTrebovanje.onPostExecute for each following requisition.
	 */
	private void posaljiTrebovanje() {
		// Disabled first so a second tap cannot start another send. ucitajArhivuTrebovanja
		// enables it again when something is still unsent, and a failed send enables it too.
		posalji.setEnabled(false);
		Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
		ArrayList brojDok = new ArrayList();
		brojDok = trebovanje.brojNeposlatihTrebovanja();
		// The first element of the result is parsed as the count of unsent requisitions.
		this.brojNeposlatihTrebovanja = Integer.parseInt(brojDok.get(0).toString());
		
		this.trebovanjeDokSlanje = trebovanje.dokumentTrebovanjeSlanje();	
		
        // Items are fetched by the document number at header index 1, so the header list needs at
        // least two elements here.
        ArrayList stavkeTrebovanja = trebovanje.stavkeTrebovanjeSlanje(trebovanjeDokSlanje.get(1).toString());

        // lice takes header index 15 only when at least 20 fields are present, otherwise "ZZ"; the
        // service call itself reads the person from the "lice" shared preference.
        if (trebovanjeDokSlanje.size() >= 20) {
        	lice = trebovanjeDokSlanje.get(15).toString();
        } else {
        	lice = "ZZ";
        }
        
        // The boolean preference becomes "D" or "N" and is sent as the last argument of the SOAP
        // call.
        trebUMinus = fn.getSharedPrefs2("mozeMinus");
        if(trebUMinus) {
    		mozeMinus = "D";
    		
    	} else {
    		mozeMinus = "N";
    	}
        
        // The database is closed before the network work starts; the background task does not use
        // it.
        dbadapter.close();
        
		dokument = "";
		stavke = "";
		brStavki = "";
		trenutnoSalje = trebovanjeDokSlanje.get(1).toString();
        // Each field is followed by '#', so a header ["A","123"] becomes "A#123#".
        for (int i = 0; i < trebovanjeDokSlanje.size(); i++) {
        	dokument = dokument + trebovanjeDokSlanje.get(i).toString() + "#";	
        }
        
        
        // Items come as one flat list, 17 fields per item, so 34 fields give brStavki "2#".
        for (int i = 0; i < stavkeTrebovanja.size(); i++) {
        	stavke = stavke + stavkeTrebovanja.get(i).toString() + "#";	
        }      
        
        // svaka stavka ima 17 polja
        brStavki = brStavki + stavkeTrebovanja.size()/17 + "#";

      
		try {
			
			// Without a connection the button is enabled again and the user is offered a switch to
			// mobile data; no upload starts.
			if(fn.internetConnection()){ 
				// A header with fewer than 19 fields counts as nothing to send, and the button
				// stays disabled until the next reload.
				if (trebovanjeDokSlanje.size() >= 19) {
					Log.d("Test", "Broj elemenata: " + trebovanjeDokSlanje.size());
					new Service_SetTrebovanje().execute(dokument,stavke, brStavki);
				}  else {
					fn.poruka("Nemate trebovanja za slanje", "long", "beepbeep");
				}
	         } else {
	        	posalji.setEnabled(true);
	        	povezatiInternet();	 
	         }
		} catch (Exception e1) {
			// Exceptions here, such as an index error on an empty header list, are only logged.
			Log.i("Test", e1.toString());
		}
	}
				
	
	
	@Override  
	protected void onListItemClick(ListView list, View view, int position, long id) {
		TextView textViewBroj = (TextView) view.findViewById(R.id.textViewBroj);
		TextView textViewKomit = (TextView) view.findViewById(R.id.textViewKomit);
		TextView textViewIznos = (TextView) view.findViewById(R.id.textViewIznos);
		TextView textViewPrenos = (TextView) view.findViewById(R.id.textViewPrenos);
		
		brojDokSelected = textViewBroj.getText().toString();
		komitSelected = textViewKomit.getText().toString();
		iznosSelected = textViewIznos.getText().toString();
		prenos = textViewPrenos.getText().toString();
		
	}
    
    
    /**
     * Rebuilds the list from the database, resets the selection, refills sumaTrebovanja with the
     * sent rows and enables the send button only if some row is still unsent.
     */
    private void ucitajArhivuTrebovanja() {
    	brojDokSelected = "";
		komitSelected = "";
		iznosSelected = "";
		sumaTrebovanja = new ArrayList();
		
		Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
		
		 
		ArrayList svaTr = new ArrayList();
		
		// oddana stays empty unless the screen was opened with "arhiva", in which case the stored
		// range is used.
		if (oddana.equals("")) {
			svaTr = trebovanje.svaTrebovanja();
		} else {
			svaTr = trebovanje.svaTrebovanjaOdDo(oddana,dodana);
		}
		
		dbadapter.close();
		
		ModelTrebovanje mp = new ModelTrebovanje();
		List<ModelTrebovanje> listData = new ArrayList<ModelTrebovanje>();
        
		boolean TrebZaSlanje = false;

        for (int i = 0; i < svaTr.size(); i++) {
			mp = (ModelTrebovanje) svaTr.get(i);
        	
        	String komitent = "(" + mp.getObj() + ") " + mp.getKomit().toString().trim();
        	
			// The stored date is split on '/' as day, month, year; "5/3/..." becomes "03.05". The
			// year is dropped, so sums for the same day and month in different years share one key
			// in sumiraj.
			String cuvanje = mp.getDatum().toString();String[] separated = cuvanje.split("/");
			String DAN = separated[0]; String MESEC = separated[1]; String GODINA = separated[2];	
			MESEC = StringUtils.leftPad(MESEC,2,"0");
			DAN = StringUtils.leftPad(DAN,2,"0");
			
			String datum = MESEC + "." + DAN ;
			
        	// The amount is shown through the comma-decimal format; a blank stored transfer value
        	// is shown as "NE" and any other value as "DA".
        	ModelTrebovanje rm3 = new ModelTrebovanje(mp.getBrojdok(), komitent, datum, df.format(Double.parseDouble(mp.getIznos())), mp.getPrenos().trim().equals("")? "NE" : "DA", "");
            listData.add(rm3);
            
            // The unformatted amount is kept here because the verification button parses it with
            // Double.parseDouble, which the comma-formatted text would not pass.
            if (!mp.getPrenos().trim().equals("")) {
            	sumaTrebovanja.add(datum);
            	sumaTrebovanja.add(mp.getIznos());
            }
            
            // A single unsent row is enough to enable the send button below.
            if(mp.getPrenos().trim().equals("")) {
            	TrebZaSlanje = true;
            }
		}
        
        if(TrebZaSlanje) {
        	ledON();
        	posalji.setEnabled(true);
        } else {
        	posalji.setEnabled(false);
        }
        
        TerTrebArhivaAdapter adapter = new TerTrebArhivaAdapter(this, listData);
        setListAdapter(adapter);
		
			
	}



    
    /**
     * Asks whether to connect; only the positive answer starts ConnectMobile, and both answers
     * just close the dialog.
     */
    private void povezatiInternet() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Internet nije dostupan");
        builder.setMessage("Povezati se na Internet ? ")
               .setCancelable(false)
               .setPositiveButton("DA, poveži se", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	new ConnectMobile().execute("");
                         dialog.cancel();
                    }
               })
               .setNegativeButton("NE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                         dialog.cancel();
                    }
               });
    	AlertDialog alert = builder.create();
		alert.show();

	}
    

	/**
	 * Uploads one requisition in the background and, on the UI thread, records the result, marks
	 * the document as sent and either continues the chain or ends it with the log upload and a
	 * summary dialog.
	 */
	public class Service_SetTrebovanje extends AsyncTask<String, String, String>
	{
		ProgressDialog pDialog;
		@Override
		protected void onProgressUpdate(String... progress)
		{
			// The progress dialog is created here because publishProgress runs this on the UI
			// thread; the progress message is posted before the result, so pDialog exists when
			// onPostExecute cancels it.
			pDialog = ProgressDialog.show(TerTrebArhivaActivity.this, "Sinhronizacija", "Slanje trebovanja u centralnu bazu",true);
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			publishProgress();
			// The three parameters are dokument, stavke and brStavki; server address, serial key
			// and person come from shared preferences.
			statusSlanjaTrebovanja = Ksoap2ResultParser.Ksoap2SerilisationTrebovanje(fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"), params[0], params[1], params[2], fn.getSharedPrefs("lice"), mozeMinus);
			return null;
		}
		
		
		
		@Override
		protected void onPostExecute(String response)
		{
			pDialog.cancel();
			
			try {

				// The reply is read as '#'-separated pairs; index 1 is the status, and "0" means
				// the upload failed, so the button is enabled again for a retry.
				String[] separated = statusSlanjaTrebovanja.split("#");
			
				if (separated[1].equals("0")) {
					fn.poruka("Trebovanja nisu poslata. Pokušajte ponovo ili kontaktirajte tehničku podršku !", "long", "error");
					posalji.setEnabled(true);
				} else {
					SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
					Calendar c = Calendar.getInstance();
					fn.appendLog("Slanje trenovanja: " + df.format(c.getTime()));
					
					// Every pair of the reply is logged, and for every pair the current document
					// number with the status at index 1 goes into statusPoslatihTrebovanja; an odd
					// element count ends up in the catch below.
					for (int i = 0; i < separated.length; i = i+2) {
		                fn.appendLog(separated[i] + "#" + separated[i+1] + "#");
		            	statusPoslatihTrebovanja.add(trebovanjeDokSlanje.get(1).toString());
		            	statusPoslatihTrebovanja.add(separated[1]);
		            }
					
					Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
					
					
					// Only status "1" marks the document as transferred; with other non-zero
					// statuses it stays unsent in the database.
					if (separated[1].toString().equals("1")) {
						trebovanje.izmeniPrenos(trebovanjeDokSlanje.get(1).toString());
					}
					
					// The next unsent requisition is read again; if one with enough fields exists
					// the chain continues, otherwise the run finishes.
					trebovanjeDokSlanje = trebovanje.dokumentTrebovanjeSlanje();
					
					if (trebovanjeDokSlanje.size() >= 19) {
					       posaljiTrebovanje();
					} else {
						// After the last upload the log is sent, the collected pairs are joined as
						// "doc status#" after a "trebovanja#" prefix for DialogConfirm, and the
						// list is reloaded, which disables the button when nothing is left.
						new PosaljiLOG().execute("");
						
						String statusTrebovanja = "";
						for (int i = 0; i < statusPoslatihTrebovanja.size(); i = i+2) {
							statusTrebovanja = statusTrebovanja + statusPoslatihTrebovanja.get(i).toString() + " " + statusPoslatihTrebovanja.get(i+1).toString() + "#";
						}
						
						ledOFF();
						fn.poruka("", "long", "applause");
						DialogConfirm telo = new DialogConfirm(thisActivity,"trebovanja#" + statusTrebovanja);
						telo.setTitle("Informacija");
						telo.show();
						
						
						ucitajArhivuTrebovanja();
						
					}
				}
			} catch (Exception e) {
				// A malformed reply, such as one without '#', lands here; the error is logged and
				// the button is enabled again.
				fn.appendLog("Slanje trebovanja: " + e.toString());
				fn.poruka("Trebovanja nisu poslata. Kontaktirajte tehničku podršku !", "long", "error");
				posalji.setEnabled(true);
			}
		}

		@Override
		protected void onPreExecute() {
			
			
		}	
	}

	public void ledON() {
	}
	
	public void ledOFF() {
		// Removes the notification posted with id 1234.
		NotificationManager nm = (NotificationManager)          
        getSystemService(Context.NOTIFICATION_SERVICE);

		nm.cancel(1234); 	
	}	

	
    /**
     * Switches Wi-Fi off and enables mobile data, then waits so the connection can come up before
     * reporting the result through internetState.
     */
    public class ConnectMobile extends AsyncTask<String, String, String>  
   	{
   		ProgressDialog pDialog;
   		@Override
   		protected void onProgressUpdate(String... progress)
   		{
   			// Shown from onProgressUpdate so the dialog is created on the UI thread.
   			pDialog = ProgressDialog.show(TerTrebArhivaActivity.this, getString(R.string.poruka_sacekaj),
   				        "Povezivanje na mobilnu mrežu", true);
   		}
   		
   		@Override
   		protected String doInBackground(String... params) 
   		{
   			publishProgress();
   			//onda se wifi disable
   			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
   			wifiManager.setWifiEnabled(false);
   			
   			try {
	            // mobilni podaci se uključuju preko skrivenog servisa ConnectivityManager-a
	            final ConnectivityManager dataManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	            final Class<?> dataManagerClass = Class.forName(dataManager.getClass().getName());
	            final Field mServiceField = dataManagerClass.getDeclaredField("mService");
	            mServiceField.setAccessible(true);
	            final Object mService = mServiceField.get(dataManager);
	            final Class<?> mServiceClass = Class.forName(mService.getClass().getName());
	            // setMobileDataEnabled is reached by reflection through the manager's private
	            // mService field. Any failure along the way ends in the catch with internetState
	            // false, Wi-Fi is switched back on and an error message is shown.
	            final Method dataMtdServ = mServiceClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
	            dataMtdServ.setAccessible(true);
	            dataMtdServ.invoke(mService, true);
	            
	            try {
	    			synchronized (this) {
	    				// The loop runs for x from 0 to 6, so seven waits of 1000 ms hold this
	    				// task for about seven seconds.
	    				for (int x = 0; x <= 6; x++) {
	    					this.wait(1000);
	    				}
	    			}
	    		} catch (InterruptedException e) {
	    			e.printStackTrace();
	    		}
	            
	            // Set only after the reflective call returned without an exception and the wait
	            // finished; onPostExecute reads it to choose the message.
	            internetState = true;

	        } catch (Exception ex) {
	            internetState = false;
	            wifiManager.setWifiEnabled(true);
	        }
   		return null;}
   		@Override
   		protected void onPostExecute(String resultado) 
   		{
   			if (internetState) {
   				fn.poruka("Povezani ste na Internet preko mobilne mreze. Nastavite sa radom.", "long", "");
   			} else {
   				fn.poruka("Povezivanje na mobilnu mrežu nije uspelo.", "long", "error");
   			}
   			pDialog.cancel();
   		}

		@Override
		protected void onPreExecute() {
		
		}
   	}
    
 /**
  * Enables mobile data the same way as ConnectMobile but leaves Wi-Fi as it is and shows a message
  * only on success.
  */
 public class StrukturaPoslovnica extends AsyncTask<String, String, String>  
	{
		ProgressDialog pDialog;
		@Override
		protected void onProgressUpdate(String... progress)
		{
			pDialog = ProgressDialog.show(TerTrebArhivaActivity.this, getString(R.string.poruka_sacekaj),
					"Povezivanje na mobilnu mrežu", true);
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			publishProgress();
			try {
				final ConnectivityManager dataManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	            final Class<?> dataManagerClass = Class.forName(dataManager.getClass().getName());
	            final Field mServiceField = dataManagerClass.getDeclaredField("mService");
	            mServiceField.setAccessible(true);
	            final Object mService = mServiceField.get(dataManager);
	            final Class<?> mServiceClass = Class.forName(mService.getClass().getName());
	            final Method dataMtdServ = mServiceClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
	            dataMtdServ.setAccessible(true);
	            dataMtdServ.invoke(mService, true);
	            
	            try {
	    			synchronized (this) {
	    				for (int x = 0; x <= 6; x++) {
	    					this.wait(1000);
	    				}
	    			}
	    		} catch (InterruptedException e) {
	    			e.printStackTrace();
	    		}
	            internetState = true;

	        } catch (Exception ex) {
	            internetState = false;
	        }
		return null;}
		@Override
		protected void onPostExecute(String resultado) 
		{
			if (internetState) {
				fn.poruka("Povezani ste na Internet preko mobilne mreze. Nastavite sa radom.", "long", "");
			}
			pDialog.cancel();
		}
		@Override
		protected void onPreExecute() {
			
			
		}

	}
 
 /**
  * Asks the server for its verification data and shows it with the locally built sumiraj in a
  * VerifikacijaTrebovanja dialog.
  */
 public class VerifikujTrebovanja extends AsyncTask<String, String, String>  
	{
		ProgressDialog pDialog;
		@Override
		protected void onProgressUpdate(String... progress)
		{
			pDialog = ProgressDialog.show(TerTrebArhivaActivity.this, getString(R.string.poruka_sacekaj),
					"Verifikacija trebovanja", true);
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			publishProgress();
		
			try {
				
				// Exceptions are swallowed, so on failure verifikacijaSaServera keeps its earlier
				// value, initially "", and the dialog still opens.
				verifikacijaSaServera = Ksoap2ResultParser.Ksoap2SerilisationVerifikacija(fn.getSharedPrefs("ipadresa"), "0D", fn.getSharedPrefs("lice"), fn.getSharedPrefs("serialkey")); 
	            
	        } catch (Exception ex) {
	        	
	        }
		return null;}
		@Override
		protected void onPostExecute(String resultado) 
		{
			VerifikacijaTrebovanja telo = new VerifikacijaTrebovanja(TerTrebArhivaActivity.this,verifikacijaSaServera,sumiraj);
			telo.setTitle("Sumiranje trebovanja");
			telo.show();
			pDialog.cancel();
		}
		@Override
		protected void onPreExecute() {
			
		}
	}

/**
 * Uploads the local log with the server address and serial key; the log is deleted only when the
 * server answers "1", and on any other reply or an exception it is kept for the next upload.
 */
public class PosaljiLOG extends AsyncTask<String, String, String>
{

	@Override
	protected void onPostExecute(String result) 
	{
		if(logPoslat) {
			fn.deleteLog();
		}
	}

	@Override
	protected void onPreExecute() 
	{

	}

	@Override
	protected void onProgressUpdate(String... values) {

	}

	@Override
	protected String doInBackground(String... params) 
	{
		logPoslat = false;
		try {
			String response = Ksoap2ResultParser.Ksoap2SerilisationSetLOG(fn.getLog(), fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
			if (response.equals("1")) {
				logPoslat = true;
			} else {
				logPoslat = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}

/**
 * Sends the requisition by email through the server, then, if that succeeded, prepares the next
 * unsent requisition for upload. Before uploading it removes items whose article type matches the
 * customer's branch structure, recalculates the document totals and rebuilds the payload from what
 * remains.
 */
public class PosaljiEmailSaTrebovanjem extends AsyncTask<String, String, String>
{
	ProgressDialog pDialog;
	@Override
	protected void onProgressUpdate(String... progress)
	{
		pDialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj),
				"Slanje liste stavki na email", true);
	}

	@Override
	protected void onPostExecute(String result) 
	{
		// All the database work below runs on the UI thread inside onPostExecute.
		if (poslato) {
			Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
			ArrayList brojDok = new ArrayList();
			brojDok = trebovanje.brojNeposlatihTrebovanja();
			brojNeposlatihTrebovanja = Integer.parseInt(brojDok.get(0).toString());
			
			trebovanjeDokSlanje = trebovanje.dokumentTrebovanjeSlanje();	
			
	        ArrayList stavkeTrebovanja = trebovanje.stavkeTrebovanjeSlanje(trebovanjeDokSlanje.get(1).toString());

	        // Here the lice field needs only 19 header fields, not the 20 used in
	        // posaljiTrebovanje.
	        if (trebovanjeDokSlanje.size() >= 19) {
	        	lice = trebovanjeDokSlanje.get(15).toString();
	        } else {
	        	lice = "ZZ";
	        }
	        
	        trebUMinus = fn.getSharedPrefs2("mozeMinus");
	        if(trebUMinus) {
	    		mozeMinus = "D";
	    		
	    	} else {
	    		mozeMinus = "N";
	    	}
			dokument = "";
			stavke = "";
			brStavki = "";
			trenutnoSalje = trebovanjeDokSlanje.get(1).toString();
	        for (int i = 0; i < trebovanjeDokSlanje.size(); i++) {
	        	dokument = dokument + trebovanjeDokSlanje.get(i).toString() + "#";	
	        	Log.i("Test", i + ":" + trebovanjeDokSlanje.get(i).toString());
	        }
	        
	        
	        for (int i = 0; i < stavkeTrebovanja.size(); i++) {
	        	stavke = stavke + stavkeTrebovanja.get(i).toString() + "#";
	        	Log.i("Test", i + ":" + stavkeTrebovanja.get(i).toString());
	        }      
	        
	        brStavki = brStavki + stavkeTrebovanja.size()/17 + "#";
	      
	        
			Komitenti komitenti = new Komitenti(dbadapter.getReadableDatabase(), thisActivity);
			// Customer details are looked up by header index 4, and element 6 of that result
			// selects the branch-structure types.
			kupac = komitenti.getKomitDetalji(trebovanjeDokSlanje.get(4).toString());
			
			
			StrukPosl struk = new StrukPosl(dbadapter.getReadableDatabase());
			ArrayList tipovi = struk.getDistinctTip(kupac.get(6).toString());
			
			Roba podaciZaRobu = new Roba(dbadapter.getReadableDatabase());
			String obj = "";
			boolean delete = false;
			
			// brišu se stavke čiji tip artikla počinje nekim od tipova iz strukture poslovnice
			for (int j = 0; j < stavkeTrebovanja.size();) {
				// Each item spans 17 fields: index 3 is read as obj and index 4 as the article
				// code.
				String artikal = stavkeTrebovanja.get(j+4).toString();
				obj = stavkeTrebovanja.get(j+3).toString();
				String tip = podaciZaRobu.getArtTip(artikal);
				
				
				if (tip.trim().length() > 0 ) {
					for (int t = 0; t < tipovi.size();t++) {
						// A type is compared only when the article type is at least as long as the
						// structure entry. Example: article type "AB12" and entry "AB" give length
						// 2, prefix "AB", and the item is deleted.
						int poredjenje = tipovi.get(t).toString().length();
						if (tip.trim().length() >= poredjenje) {
					        if(tip.trim().substring(0,poredjenje).startsWith(tipovi.get(t).toString())){
					        	delete = true;
								
								if (delete) {
									trebovanje.obrisiStavkuTrebovanjaPreSlanja(obj, artikal);
									
								}
						    }
						} 
					    delete = false;
					}
				}
				 
				j = j + 17;
			}		
			
			
			// obj holds the value read from the last item visited, and that document's totals are
			// recalculated; with no items it stays "".
			preracunajTrebovanje(obj);

			// Header and items are read again because the deletions above changed the document;
			// the second payload is built from stavkeTrebovanja2.
			ArrayList brojDok2 = new ArrayList();
			brojDok2 = trebovanje.brojNeposlatihTrebovanja();
			brojNeposlatihTrebovanja = Integer.parseInt(brojDok2.get(0).toString());
			
			trebovanjeDokSlanje = trebovanje.dokumentTrebovanjeSlanje();	
			
	        ArrayList stavkeTrebovanja2 = trebovanje.stavkeTrebovanjeSlanje(trebovanjeDokSlanje.get(1).toString());

	        if (trebovanjeDokSlanje.size() >= 19) {
	        	lice = trebovanjeDokSlanje.get(15).toString();
	        } else {
	        	lice = "ZZ";
	        }
	        
	        trebUMinus = fn.getSharedPrefs2("mozeMinus");
	        if(trebUMinus) {
	    		mozeMinus = "D";
	    		
	    	} else {
	    		mozeMinus = "N";
	    	}
			dokument = "";
			stavke = "";
			brStavki = "";
			trenutnoSalje = trebovanjeDokSlanje.get(1).toString();
	        for (int i = 0; i < trebovanjeDokSlanje.size(); i++) {
	        	dokument = dokument + trebovanjeDokSlanje.get(i).toString() + "#";	
	        }
	        
	        
	        for (int i = 0; i < stavkeTrebovanja2.size(); i++) {
	        	stavke = stavke + stavkeTrebovanja2.get(i).toString() + "#";
	        }      
	        
	        brStavki = brStavki + stavkeTrebovanja2.size()/17 + "#";
	      
			
			
			dbadapter.close();
			
			
			
			// The rebuilt payload goes through the same upload chain as the send button.
			new Service_SetTrebovanje().execute(dokument,stavke, brStavki);
			
			
		} else {
			fn.poruka("Email nije poslat, pokusajte ponovo", "long", "error");
		}
		// The progress dialog is cancelled whether or not the email was sent.
		pDialog.cancel();
	}

	@Override
	protected void onPreExecute() 
	{

	}

	@Override
	protected String doInBackground(String... params) 
	{
		publishProgress();
		poslato = false;
		// poslato is reset before the call so a previous success is not reused if this call
		// returns false.
		poslato = Ksoap2ResultParserAnalize.Ksoap2SerilisationPosaljiTrebovanje(params[0],params[1], fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
				
		return null;

	}

}

/**
 * Recalculates and stores the totals of document obj from its items: net is quantity times price
 * minus discount, tax is added per group on that net, and the total, gross sum and discount sum
 * are written through Trebovanje.preracunajTrebovanje.
 */
private void preracunajTrebovanje(String obj) {
	
	Log.i("Test", "Broj dokumenta za preracunavanje: " + obj);
	
	DBAdapter dba = new DBAdapter(this);
	dba.close();
	
	Trebovanje trebovanje = new Trebovanje(dba.getReadableDatabase());
	ArrayList robaPrijemArrayList = new ArrayList();
	
	// Items are read through a separate DBAdapter created here, not the activity's dbadapter
	// field.
	robaPrijemArrayList = trebovanje.stavkeZapocetogTrebovanjaZatvaranje(obj);
	
	dba.close();
	
	double sumaTrebovanja = 0;
	String iznosiRabataString1 = "";
	double kol1 = 0;
	double cena1 = 0;
	double rabat1 = 0;
	double iznosiRabata1 = 0;
	double sumaRobaPop = 0; 
	double sumaOstaloPop = 0;
	double dodaj = 0;
	
	double sumaRobaPop1 = 0; 
	double sumaRobaRab1 = 0; 
	
	double sumaOstaloPop1 = 0;
	double sumaOstaloRab1 = 0;
	
	ModelRoba rm1 = new ModelRoba();

	DecimalFormatSymbols symbol = new DecimalFormatSymbols();
    symbol.setDecimalSeparator('.');
	
	// This local format shadows the activity's display format: '.' decimal, no grouping and two
	// decimals, so 216 is written as "216.00".
	DecimalFormat df = new DecimalFormat("0.00", symbol);
	
	
	for(int i=0; i < robaPrijemArrayList.size(); i++) {
		rm1 = (ModelRoba) robaPrijemArrayList.get(i);	
		kol1 = Double.parseDouble(rm1.getKol()); 	
		cena1 = Double.parseDouble(rm1.getCena());	
		rabat1 = Double.parseDouble(rm1.getRabat());
		
		// Example: quantity 2, price 100, discount 10 gives gross 200 and a discount amount of 20.
		dodaj = kol1*cena1;
		iznosiRabata1 = dodaj*(rabat1/100);
		iznosiRabataString1 = iznosiRabataString1 + iznosiRabata1; 
		
		// siftar 67 ima stopu 20%, ostalo 10%
		if(rm1.getSiftar().equals("67")) {
			sumaRobaPop1 = sumaRobaPop1 + dodaj; 
			sumaRobaRab1 = sumaRobaRab1 + iznosiRabata1;
			// The group tax is recomputed from the running totals on every item, so after the loop
			// it equals the rate times the whole group's net.
			sumaRobaPop = (sumaRobaPop1-sumaRobaRab1)*0.2;
		} else {
			sumaOstaloPop1 = sumaOstaloPop1 + dodaj; 
			sumaOstaloRab1 = sumaOstaloRab1 + iznosiRabata1;
			sumaOstaloPop = (sumaOstaloPop1-sumaOstaloRab1)*0.1;
		}
	}
		
	// Continuing the example with siftar "67": (200 - 20) + 180 * 0.2 = 216.
	sumaTrebovanja = sumaRobaPop1 - sumaRobaRab1 + sumaOstaloPop1 - sumaOstaloRab1 + sumaRobaPop + sumaOstaloPop;
	
	Log.i("Test", "Suma dokumenta za preracunavanje: " + sumaTrebovanja);
	
	trebovanje = new Trebovanje(dba.getReadableDatabase());
	// Stores the total, the gross sum over both groups and the discount sum over both groups, all
	// formatted with two decimals, for document obj.
	trebovanje.preracunajTrebovanje(df.format(sumaTrebovanja),df.format(sumaRobaPop1 + sumaOstaloPop1),df.format(sumaRobaRab1 + sumaOstaloRab1),obj);
	dba.close();

}
 
}
