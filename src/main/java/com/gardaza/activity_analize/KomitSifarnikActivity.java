/*
 * Lets the user search a list of business partners fetched through the Ksoap2 parser helpers, pick
 * one row, and open detail screens for that partner. The filter button runs FindKomitSifarnik,
 * which fills data and hands it to the list adapter. A row click stores that row's TextViews in
 * holder, and every action button reads the partner code or PIB from there. Each action checks
 * connectivity first and otherwise offers povezatiInternet, which can start ConnectMobile. The
 * fetch tasks share the imaRezultat flag and the result lists with the activity, and most of them
 * clear holder afterwards, so a row must be clicked again before the next action.
 */
package com.gardaza.activity_analize;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.MainActivity;
import com.gardaza.activity.R;
import com.gardaza.adapters_analize.KomitSifarnikArrayAdapter;
import com.gardaza.been_analize.KomitInfo;
import com.gardaza.been_analize.KomitSifarnik;
import com.gardaza.command.DBAdapter;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("SimpleDateFormat")
@SuppressWarnings({ "rawtypes", "unchecked" })
public class KomitSifarnikActivity extends ListActivity  {
	// Kept so dialog builders inside nested listeners can reach the activity as a Context.
	KomitSifarnikActivity thisActivity;
	KomitSifarnikArrayAdapter asd;
	DBAdapter dbadapter;
	// Holds the TextViews of the last clicked row; a null sifra or pib is the signal that no
	// partner is currently selected.
	ViewHolder holder;
	Funkcije fn;
	
	Button mpo,info,produsl,filter,kartica,nbs,garancije;
    EditText pretraga;

    // Rows shown in the list; FindKomitSifarnik builds a new list in its background step and
    // onPostExecute passes it to prikaziPodatke.
    List<KomitSifarnik> data;
	Double suma = 0.0;
	// nadji is the trimmed filter text sent to the search service; tipKartice ("K" or "D") and
	// vrstaPrikaza ("1" or "2") are set by the two card dialogs before FindKartica reads them.
	String nadji,pib = "",telefon = "",firma = "",mag,podvalute,tekuciracun,listablokada,tipKartice = "", vrstaPrikaza = "";
	AlertDialog.Builder vrstaKarticeBuilder,tipKarticeBuilder;
	// Result lists from the services, passed as Intent extras to the detail activities; several
	// tasks clear them in onPostExecute.
	ArrayList nbslisting = new ArrayList();
	ArrayList prodajniusl = new ArrayList();
	ArrayList mpob = new ArrayList();
	ArrayList pval = new ArrayList();
	ArrayList kg = new ArrayList();
	ArrayList ki = new ArrayList();
	// imaRezultat is written in a task's doInBackground and read then reset to false in its
	// onPostExecute, so each task starts from false; internetState carries ConnectMobile's outcome
	// to its onPostExecute.
	boolean imaRezultat,internetState = false,podaciUpisani = false;
	// With ',' as the decimal and '.' as the grouping separator in groups of three, 1234567.891
	// formats as "1.234.567,89" and 0.5 as "0,50".
	DecimalFormat df;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._komitsifarnik);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	
		dbadapter = new DBAdapter(this);
		dbadapter.close();
		thisActivity = this;
		fn = new Funkcije(KomitSifarnikActivity.this);
		// The title shows the trimmed "firma" value from shared preferences.
		setTitle("Team Tech ("+fn.getSharedPrefs("firma").trim()+")");
		tipKartice = "";
		data = new ArrayList<KomitSifarnik>();
		pretraga = (EditText) findViewById(R.id.etFilter);
		filter  = (Button) findViewById(R.id.buttonFilter);
		nbs  = (Button) findViewById(R.id.buttonNBS);
		kartica  = (Button) findViewById(R.id.buttonKartica);
		produsl  = (Button) findViewById(R.id.buttonProdUsl);
		mpo  = (Button) findViewById(R.id.buttonMPO);
		garancije  = (Button) findViewById(R.id.buttonGarancije);
		info  = (Button) findViewById(R.id.buttonInfo);
		
		holder=new ViewHolder();
		
		DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();
        decimalSymbols.setDecimalSeparator(',');
        decimalSymbols.setGroupingSeparator('.');
        df = new DecimalFormat("#,##0.00", decimalSymbols);
        df.setGroupingSize(3);
		
		// Same guard chain as the other per-partner buttons: a row must be selected, its code must
		// be exactly 5 characters, and there must be a connection, or else the connect dialog is
		// offered.
		produsl.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	getListView().setItemChecked(-1, true);
         		// Null either because no row was clicked yet or because a finished task cleared
         		// the selection.
         		if(holder.sifra != null)
         		{
                    // Only a 5-character partner code is accepted; any other length shows the
                    // invalid-code message and nothing is fetched.
                    if(holder.sifra.getText().toString().length() == 5)
                    {
                    	 try {
                    		 if(fn.internetConnection()) {
                    		 new FindProdUsl().execute("");
                    		 }else{
                    			 povezatiInternet();
                    		 }
							} catch (Exception e) {
								e.printStackTrace();
								fn.poruka("Neuspelo preuzimanje podataka sa servera", "long", "error");
							}
                    }else{
                    	 fn.poruka("Neispravna šifra kupca", "long", "error");
                    }
         		}else{
         			fn.poruka("Prvo izaberite komitenta", "short", "");
         		}
            }
        });
		
		// Fetches the partner's sale locations through FindMPO after the same selection, length
		// and connectivity checks.
		mpo.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	getListView().setItemChecked(-1, true);
         		if(holder.sifra != null)
         		{
                    if(holder.sifra.getText().toString().length() == 5)
                    {
						try {
							if(fn.internetConnection()) {

	                    		 new FindMPO().execute("");

                   		 	}else {
                   		 		povezatiInternet();
	                   		}
						} catch (Exception e) {
							e.printStackTrace();
							fn.poruka("Neuspelo preuzimanje podataka sa servera", "long", "error");
						}
                    }else{
                    	 fn.poruka("Neispravna šifra kupca", "long", "error");
                    }
         		}else{
         			fn.poruka("Prvo izaberite komitenta", "short", "");
         		}
            }
        });
		
		// Opens a two-step choice: card kind, then display type, and only then FindKartica runs.
		// No request is sent here.
		kartica.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	getListView().setItemChecked(-1, true);
         		if(holder.sifra != null)
         		{
                    if(holder.sifra.getText().toString().length() == 5)
                    {
						try {
							if(fn.internetConnection()) {
								List<String> vrsta;
								// Level "00" also gets the supplier card; every other level only
								// sees the customer card, so item 1 can only be chosen at that
								// level.
								if(fn.getSharedPrefs("nivo").equals("00"))vrsta  = Arrays.asList("Kartica kupca","Kartica dobavljača");
								else vrsta  = Arrays.asList("Kartica kupca");
								 vrstaKarticeBuilder = new AlertDialog.Builder(KomitSifarnikActivity.this.thisActivity);
							     vrstaKarticeBuilder.setTitle("Izbor vrste kartice");
							     vrstaKarticeBuilder.setCancelable(true);
							     vrstaKarticeBuilder.setNeutralButton("Odustani",
					                    new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int idx) {
												dialog.cancel();											
											}
										});
							     
							     // setItems needs an array, so the list of labels is copied into a
							     // CharSequence[] of the same size.
							     CharSequence[] cs = vrsta.toArray(new CharSequence[vrsta.size()]);
							     vrstaKarticeBuilder.setItems(cs, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int item) {
				                    	// Item 0 maps to "K" and item 1 to "D"; both then open the
				                    	// display-type dialog, which reads tipKartice when
				                    	// FindKartica runs.
				                    	if(item == 0){
				                    		tipKartice = "K";
				                    		izaberiteVrstuKartice();
				                    	}else if(item == 1){
				                    		tipKartice = "D";
				                    		izaberiteVrstuKartice();
				                    	}										
									}
								});
							  
							     vrstaKarticeBuilder.show();
	                    		 
                   		 	}else {
                   		 		povezatiInternet();
	                   		}
						} catch (Exception e) {
							e.printStackTrace();
							fn.poruka("Neuspelo preuzimanje podataka sa servera", "long", "error");
						}
                    }else{
                    	 fn.poruka("Neispravna šifra kupca", "long", "error");
                    }
         		}else{
         			fn.poruka("Prvo izaberite komitenta", "short", "");
         		}
            }
        });
		
		// Unlike the other buttons, this one checks the PIB column, which must be exactly 9
		// characters.
		nbs.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	getListView().setItemChecked(-1, true);
                if(holder.pib != null)
         		{
                    if(holder.pib.getText().toString().length() == 9)
                    {
						try {
							if(fn.internetConnection()) {
								new FindNBS().execute("");
							}else{
								povezatiInternet();
							}
						} catch (Exception e) {
							e.printStackTrace();
		                    fn.poruka("Neuspelo preuzimanje podataka sa servera", "long", "error");
						}
                    }else{
                    	fn.poruka("Neispravna šifra kupca", "long", "error");
                    }
         		}else{
         			fn.poruka("Prvo izaberite komitenta", "short", "");
         		}
            }
        });
		
		// The filter text is trimmed; blank input asks for confirmation before loading the full
		// list, while non-blank input searches right away.
		filter.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                nadji = pretraga.getText().toString().trim();
                // Blank text still goes to FindKomitSifarnik as nadji, but only after the user
                // answers "DA".
                if(nadji.length() == 0)
                {
                	AlertDialog.Builder builder = new AlertDialog.Builder(KomitSifarnikActivity.this);
    				builder.setTitle("");
    				builder.setMessage("Prikazati ceo šifarnik ? ")
    				.setCancelable(false)
    				.setPositiveButton("DA",
    						new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog, int id) {
    								try {
    									if(fn.internetConnection()) {
    										new FindKomitSifarnik().execute("");
    									}else{
    										 povezatiInternet();
    									}
    								} catch (Exception e) {
    									e.printStackTrace();
    									fn.poruka("Neuspelo preuzimanje podataka sa servera", "long", "error");
    								}
    							}
    						})
    				.setNegativeButton("NE",
    						new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog, int id) {
    								dialog.cancel();
    							}
    						});
    				AlertDialog alert = builder.create();
    				alert.show();
                }else{
                	try {
                		if(fn.internetConnection()) {
                			new FindKomitSifarnik().execute("");
                		}else{
                			povezatiInternet();
                		}
					} catch (Exception e) {
						e.printStackTrace();
	                    fn.poruka("Neuspelo preuzimanje podataka sa servera", "long", "error");
					}
                }
            }
        });

		// Fetches guarantees for the selected partner through FindKomitGarancije, with the usual
		// code-length and connectivity checks.
		garancije.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	getListView().setItemChecked(-1, true);
                if(holder.sifra != null)
         		{
                    if(holder.sifra.getText().toString().length() == 5)
                    {
						try {
							if(fn.internetConnection()) {

	                    		 new FindKomitGarancije().execute("");

                   		 	}else {
                   		 		povezatiInternet();
	                   		}
						} catch (Exception e) {
							e.printStackTrace();
							fn.poruka("Neuspelo preuzimanje podataka sa servera", "long", "error");
						}
                    }else{
                    	 fn.poruka("Neispravna šifra kupca", "long", "error");
                    }
         		}else{
         			fn.poruka("Prvo izaberite komitenta", "short", "");
         		}
            }
        });

		// Fetches partner info through FindKomitInfo, which decides from the returned value
		// whether the info screen may open.
		info.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	getListView().setItemChecked(-1, true);
         		if(holder.sifra != null)
         		{
                    if(holder.sifra.getText().toString().length() == 5)
                    {
						try {
							if(fn.internetConnection()) {

	                    		 new FindKomitInfo().execute("");

                   		 	}else {
                   		 		povezatiInternet();
	                   		}
						} catch (Exception e) {
							e.printStackTrace();
							fn.poruka("Neuspelo preuzimanje podataka sa servera", "long", "error");
						}
                    }else{
                    	 fn.poruka("Neispravna šifra kupca", "long", "error");
                    }
         		}else{
         			fn.poruka("Prvo izaberite komitenta", "short", "");
         		}
            }
        });
	}
	
	// Second card dialog: "Celi računi" sets vrstaPrikaza to "1" and "Po podvalutama" sets it to
	// "2", then FindKartica starts. No connectivity check is made here beyond the one done before
	// the first dialog.
	private void izaberiteVrstuKartice(){
		String tipkartice[] = new String[] {"Celi računi","Po podvalutama"}; 
		tipKarticeBuilder = new AlertDialog.Builder(KomitSifarnikActivity.this.thisActivity);
		tipKarticeBuilder.setTitle("Izbor tipa kartice");
		tipKarticeBuilder.setCancelable(true);
		tipKarticeBuilder.setNeutralButton("Odustani",
	     new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int idx) {
				dialog.cancel();
											
			}
		});
	
		tipKarticeBuilder.setItems(tipkartice, new DialogInterface.OnClickListener() {
				
			@Override
			public void onClick(DialogInterface dialog, int item) {
	         	if(item == 0){
	         		vrstaPrikaza = "1";
	         		new FindKartica().execute("");
	         	}else if(item == 1){
	         		vrstaPrikaza = "2";
	         		new FindKartica().execute("");
	         	}							
			}
		});

		tipKarticeBuilder.show();
	}
	
	 // Captures the clicked row's TextViews rather than their text, so later tasks read whatever
	 // those views show at the time they run.
	 @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
		holder.sifra=(TextView)v.findViewById(R.id.textViewSifra);
		holder.naziv=(TextView)v.findViewById(R.id.textViewNaziv);
		holder.pib=(TextView)v.findViewById(R.id.textViewPib);
		holder.telefon=(TextView)v.findViewById(R.id.textViewTelefon);
    }
	
	// Expects a database date starting yyyy-MM-dd: characters 0-3 are the year, 5-6 the month and
	// 8-9 the day. These are rebuilt as dd.MM.yyyy. Input shorter than 10 characters throws
	// StringIndexOutOfBoundsException.
	@SuppressLint("SimpleDateFormat")
	String dbDatumToPrg(String dbdatum){
		String d = dbdatum.substring(8, 10);
		String m = dbdatum.substring(5,7);
		String g = dbdatum.substring(0,4);
		String dbd = d+"."+m+"."+g;
		return dbd;
	}
	 
	 // Replaces the list adapter each time, so an empty list clears the rows on screen.
	 public void prikaziPodatke(List<KomitSifarnik> moj)
	    {
	        setListAdapter(new KomitSifarnikArrayAdapter(this,moj));
	    }
	 
	 // Plain holder for the four row views read by the action tasks.
	 static class ViewHolder {
	        TextView sifra;
	        TextView naziv;
	        TextView pib;
	        TextView telefon;
	    }
	 
     // Searches partners with the user's "lice" and "nivo" preferences plus the filter text, and
     // maps each result into a list row.
     public class FindKomitSifarnik extends AsyncTask<String, String, String>{
 		ProgressDialog dialog;

 		@Override
 		protected String doInBackground(String... params) {

 			// Triggers onProgressUpdate on the UI thread, which is where the progress dialog is
 			// shown; dialog is first assigned there.
 			publishProgress(""); 
 			List<KomitSifarnik> moji_podaci = new ArrayList<KomitSifarnik>();
 			
 			// The server address and serial key come from shared preferences; the call runs on the
 			// background thread.
 			moji_podaci=Ksoap2ResultParserAnalize.Ksoap2SerilisationKomitSifarnik(fn.getSharedPrefs("lice"),fn.getSharedPrefs("nivo"),nadji, fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
 			if(moji_podaci.size()>0){
 				KomitSifarnik e=new KomitSifarnik();
				imaRezultat = true;
				// data is replaced only after rows arrive or the result is empty, then filled; the
				// new list reaches the adapter in onPostExecute.
				data = new ArrayList<KomitSifarnik>();

				for(int i=0;i < moji_podaci.size();i++){
 					e=moji_podaci.get(i);
 					 // 13-character PIB values carry a 4-character prefix before the 9-digit number
 					 pib = e.getPib().trim().length() == 13 ? e.getPib().trim().substring(4, 13) : e.getPib().trim();
 					 
 					 // Only code, trimmed name, location, phone and the normalised PIB are copied.
 					 // For example "ABCD123456789" (13 characters) becomes "123456789", while a
 					 // 9-character PIB is kept as is.
 					 data.add(new KomitSifarnik(e.getSifra(),e.getNaziv().trim(),e.getMestoadresa(),e.getTelefon(),pib));
 				}
 			}else{
 				data = new ArrayList<KomitSifarnik>();
 			}
 			return null;
 		}

 		@Override
 		protected void onProgressUpdate(String... values) {
 			dialog = ProgressDialog.show(KomitSifarnikActivity.this, "Molim sačekajte", "Preuzimanje šifarnika komitenata", true);
 		}

 		@Override
 		protected void onPostExecute(String result) {
            // The message appears for an empty result, but the empty list is still displayed
            // below, replacing earlier rows.
            if(!imaRezultat){
            	fn.poruka("Nema podataka za prikaz", "long", "");
            }
            prikaziPodatke(data);
 			imaRezultat = false;
 			dialog.cancel();
 		}

 		@Override
 		protected void onPreExecute() {

 		}

 	}
     
     // Fetches the partner card for the chosen kind and display type and opens
     // KomitKarticaActivity with it.
     public class FindKartica extends AsyncTask<String, String, String>{
 		ProgressDialog dialog;

 		@Override
 		protected String doInBackground(String... params) {

 			publishProgress(""); 
 			String server = "";
 			// A non-empty "ipadresa2" preference takes priority; if it is empty the regular
 			// "ipadresa" server is used.
 			server = fn.getSharedPrefs("ipadresa2");
 			if("".equals(server)) server = fn.getSharedPrefs("ipadresa");
 			// Sends level, card kind ("K"/"D"), display type ("1"/"2") and the selected partner
 			// code.
 			pval = Ksoap2ResultParserAnalize.Ksoap2SerilisationKomitKartica(fn.getSharedPrefs("nivo"),tipKartice,vrstaPrikaza,holder.sifra.getText().toString(), server, fn.getSharedPrefs("serialkey"));
 			if(pval.size()>0){
				imaRezultat = true;
             	 // The detail screen is started as soon as the list is non-empty. The header
             	 // combines code, name and PIB as "(code) name | pib", and the phone number is
             	 // passed separately.
             	 Intent prikaziKarticu = new Intent(KomitSifarnikActivity.this, KomitKarticaActivity.class); 
 	   	   		 prikaziKarticu.putExtra("podvalute", pval);
 	   	   	     prikaziKarticu.putExtra("komit", "("+holder.sifra.getText().toString()+") "+holder.naziv.getText().toString()+" | "+holder.pib.getText().toString());
 	   	   	     prikaziKarticu.putExtra("telefon", holder.telefon.getText().toString());
 	   	   	     prikaziKarticu.putExtra("tipKartice", tipKartice);
 	   	   	     prikaziKarticu.putExtra("pozivOD", "komitSifarnik");
 	   	   	     prikaziKarticu.putExtra("vrstaPrikaza",vrstaPrikaza);
 	   	   		 startActivity(prikaziKarticu);
 			}
 			return null;
 		}

 		@Override
 		protected void onProgressUpdate(String... values) {
 			dialog = ProgressDialog.show(KomitSifarnikActivity.this, "Molim sačekajte", "Preuzimanje kartice komitenta", true);
 		}

 		@Override
 		protected void onPostExecute(String result) {
            if(!imaRezultat){
            	fn.poruka("Nema podataka za prikaz", "long", "");
            }
 			// Clears shared lists and the selection, so the next action needs a fresh row click;
 			// pval itself is not cleared here.
 			mpob.clear();
 			prodajniusl.clear();
 			holder.sifra = null;
 			holder.pib = null;
 			imaRezultat = false;
 			dialog.cancel();
 		}

 		@Override
 		protected void onPreExecute() {

 		}

 	}
     
     // Fetches sub-currency balances for the selected partner using the podvalute field and opens
     // KomitPodvalActivity with them.
     public class FindPodval extends AsyncTask<String, String, String>{
  		ProgressDialog dialog;

  		@Override
  		protected String doInBackground(String... params) {

  			publishProgress(""); 
            pval = Ksoap2ResultParserAnalize.Ksoap2SerilisationKomitPodvalute(holder.sifra.getText().toString(),podvalute,fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
  			// Requires more than one element, so a list with a single entry counts as no data.
  			if(pval.size()>1){
 				imaRezultat = true;
                 Intent prikaziPV = new Intent(KomitSifarnikActivity.this, KomitPodvalActivity.class); 
 	   	   		 prikaziPV.putExtra("podvalute", pval);
 	   	   	     prikaziPV.putExtra("komit", holder.sifra.getText().toString()+" | "+holder.naziv.getText().toString()+" | "+holder.pib.getText().toString());
 	   	   		 startActivity(prikaziPV);
  			}
  			return null;
  		}

  		@Override
  		protected void onProgressUpdate(String... values) {
  			dialog = ProgressDialog.show(KomitSifarnikActivity.this, "Molim sačekajte", "Preuzimanje stanja komitenta", true);
  		}

  		@Override
  		protected void onPostExecute(String result) {
             if(!imaRezultat){
             	fn.poruka("Nema podataka za prikaz", "long", "");
             }
             mpob.clear();
             nbslisting.clear();
             pval.clear();
             holder.sifra = null;
             holder.pib = null;
  			imaRezultat = false;
  			dialog.cancel();
  		}

  		@Override
  		protected void onPreExecute() {

  		}

  	}
     // Looks up enforced-collection records by PIB and opens NBSActivity when there is more than
     // one element.
     public class FindNBS extends AsyncTask<String, String, String>{
	 		ProgressDialog dialog;

	 		@Override
	 		protected String doInBackground(String... params) {

	 			publishProgress("");
	            nbslisting = Ksoap2ResultParserAnalize.Ksoap2SerilisationNBS(holder.pib.getText().toString(),fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
	            // With one element or fewer, the first element is read as a status code in
	            // onPostExecute.
	            if(nbslisting.size()>1){
					imaRezultat = true;
	            }

	 			return null;
	 		}

	 		@Override
	 		protected void onProgressUpdate(String... values) {
	 			dialog = ProgressDialog.show(KomitSifarnikActivity.this, "Molim sačekajte", "Preuzimanje stanja kod Narodne banke Srbije", true);
	 		}

	 		@Override
	 		protected void onPostExecute(String result) {
            	if(!imaRezultat){
            		// Status "00" means the lookup failed and "0" means the partner was not
            		// recorded; any other single value gets a generic message. The selection is
            		// not cleared in this task.
            		if(nbslisting.get(0).toString().equals("00")){
	                	fn.poruka("Neuspleo preuzimanje podataka od NBS", "long", "error");
	                }else if(nbslisting.get(0).toString().equals("0")){
	                	fn.poruka("Korisnik nije bio u evidenciji kod NBS za prinudnu naplatu", "short", "");
	                }else{
	                	fn.poruka("Nije moguce prikazati podatke", "long", "error");
	                }	                
	            }else{
	                // The Intent is built here on the UI thread, unlike the other tasks, which
	                // start their screens from doInBackground.
	                Intent prikaziprodajneusl = new Intent(KomitSifarnikActivity.this, NBSActivity.class);
	                prikaziprodajneusl.putExtra("blokade", nbslisting);
	                prikaziprodajneusl.putExtra("komit", holder.sifra.getText().toString()+" | "+holder.naziv.getText().toString()+" | "+holder.pib.getText().toString());
	           	    startActivity(prikaziprodajneusl);
	            }
	 			imaRezultat = false;
	 			dialog.cancel();
	 		}

	 		@Override
	 		protected void onPreExecute() {

	 		}

	 	}
     
     // Fetches the selected customer's sales conditions and opens ProdUslActivity when any are
     // returned.
     public class FindProdUsl extends AsyncTask<String, String, String>{
 		ProgressDialog dialog;

 		@Override
 		protected String doInBackground(String... params) {

 			publishProgress(""); 
            prodajniusl = Ksoap2ResultParserAnalize.Ksoap2SerilisationProdUsl(holder.sifra.getText().toString(),fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
 			if(prodajniusl.size()>0){
				imaRezultat = true;
                 Intent prikaziprodajneusl = new Intent(KomitSifarnikActivity.this, ProdUslActivity.class); 
 	   	   		 prikaziprodajneusl.putExtra("prodajniusl", prodajniusl);
 	   	   	     prikaziprodajneusl.putExtra("komit", holder.sifra.getText().toString()+" | "+holder.naziv.getText().toString()+" | "+holder.pib.getText().toString());
 	   	   		 startActivity(prikaziprodajneusl);
 			}
 			return null;
 		}

 		@Override
 		protected void onProgressUpdate(String... values) {
 			dialog = ProgressDialog.show(KomitSifarnikActivity.this, "Molim sačekajte", "Preuzimanje prodajnih uslova", true);
 		}

 		@Override
 		protected void onPostExecute(String result) {
            if(!imaRezultat){
            	fn.poruka("Kupac nema definisane prodajne uslove", "long", "");
            }
 			mpob.clear();
 			prodajniusl.clear();
 			holder.sifra = null;
 			holder.pib = null;
 			imaRezultat = false;
 			dialog.cancel();
 		}

 		@Override
 		protected void onPreExecute() {

 		}

 	}
     
     // Fetches the customer's sale locations into mpob and opens MPObjektActivity when any are
     // returned.
     public class FindMPO extends AsyncTask<String, String, String>{
  		ProgressDialog dialog;

  		@Override
  		protected String doInBackground(String... params) {

  			publishProgress(""); 
             mpob = Ksoap2ResultParserAnalize.Ksoap2SerilisationMPObjekt(holder.sifra.getText().toString(),fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
  			if(mpob.size()>0){
 				imaRezultat = true;
                 Intent prikaziMPO = new Intent(KomitSifarnikActivity.this, MPObjektActivity.class); 
 	   	   		 prikaziMPO.putExtra("mpob", mpob);
 	   	   	     prikaziMPO.putExtra("komit", holder.sifra.getText().toString()+" | "+holder.naziv.getText().toString()+" | "+holder.pib.getText().toString());
 	   	   		 startActivity(prikaziMPO);
  			}
  			return null;
  		}

  		@Override
  		protected void onProgressUpdate(String... values) {
  			dialog = ProgressDialog.show(KomitSifarnikActivity.this, "Molim sačekajte", "Preuzimanje prodajnih mesta kupca", true);
  		}

  		@Override
  		protected void onPostExecute(String result) {
             if(!imaRezultat){
             	fn.poruka("Kupac nema definisana prodajna mesta", "long", "");
             }
  			// mpob is cleared after the Intent was built from it, so the next fetch starts from an
  			// empty list.
  			mpob.clear();
  			prodajniusl.clear();
  			holder.sifra = null;
  			holder.pib = null;
  			imaRezultat = false;
  			dialog.cancel();
  		}

  		@Override
  		protected void onPreExecute() {

  		}

  	}

     // Fetches guarantees into kg and opens KomitGarancijeActivity when any are returned.
     public class FindKomitGarancije extends AsyncTask<String, String, String> {
          ProgressDialog dialog;

          @Override
          protected String doInBackground(String... params) {

              publishProgress("");

              kg = Ksoap2ResultParserAnalize.Ksoap2SerilisationKomitGarancije(holder.sifra.getText().toString(), fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
              if(kg.size()>0){
                  imaRezultat = true;
                  Intent prikaziGarancije = new Intent(KomitSifarnikActivity.this, KomitGarancijeActivity.class);
                  prikaziGarancije.putExtra("kg", kg);
                  prikaziGarancije.putExtra("komit", holder.sifra.getText().toString()+" | "+holder.naziv.getText().toString()+" | "+holder.pib.getText().toString());
                  startActivity(prikaziGarancije);
              }
              return null;
          }

          @Override
          protected void onProgressUpdate(String... values) {
              dialog = ProgressDialog.show(KomitSifarnikActivity.this, "Molim sačekajte", "Preuzimanje garancija za kupca", true);
          }

          @Override
          protected void onPostExecute(String result) {
              if(!imaRezultat){
                  fn.poruka("Kupac nema upisane garancije", "long", "");
              }
              imaRezultat = false;
              mpob.clear();
              kg.clear();
              prodajniusl.clear();
              holder.sifra = null;
              holder.pib = null;
              dialog.cancel();
          }

          @Override
          protected void onPreExecute() {

          }

      }


     // Reads the info list and takes km_izntol from its first entry; the value "X" blocks opening
     // KomitInfoActivity.
     public class FindKomitInfo extends AsyncTask<String, String, String> {
         ProgressDialog dialog;

         @Override
         protected String doInBackground(String... params) {

             publishProgress("");

             String komit_izntol = "";
             ki = Ksoap2ResultParserAnalize.Ksoap2SerilisationKomitInfo(holder.sifra.getText().toString(), fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
             if(ki.size()>0){
                 imaRezultat = true;
                 // Only the first entry is used; any further entries are ignored.
                 KomitInfo ki_obj = (KomitInfo) ki.get(0);
                 komit_izntol = ki_obj.getKm_izntol();
                     if(!komit_izntol.equals("X")) {
                         Intent prikaziInfo = new Intent(KomitSifarnikActivity.this, KomitInfoActivity.class);
                         prikaziInfo.putExtra("komit_sifra", holder.sifra.getText().toString());
                         prikaziInfo.putExtra("komit_izntol", komit_izntol + "");
                         prikaziInfo.putExtra("komit_naziv", holder.sifra.getText().toString()+" | "
                                 + holder.naziv.getText().toString() + " | "
                                 + holder.pib.getText().toString());
                         startActivity(prikaziInfo);
                     }
             }
             // Returns the first entry's km_izntol, or "" when the list was empty, so
             // onPostExecute can tell the "X" case apart.
             return komit_izntol;
         }

         @Override
         protected void onProgressUpdate(String... values) {
             dialog = ProgressDialog.show(KomitSifarnikActivity.this, "Molim sačekajte", "Preuzimanje garancija za kupca", true);
         }

         @Override
         protected void onPostExecute(String result) {
             // Only "X" produces a message; an empty result closes the dialog silently.
             if(result.equals("X")){
                 fn.poruka("Vaš nivo nema mogućnost promene podataka kupca", "long", "error");
             }
             imaRezultat = false;
             mpob.clear();
             ki.clear();
             prodajniusl.clear();
             holder.sifra = null;
             holder.pib = null;
             dialog.cancel();
         }

         @Override
         protected void onPreExecute() {

         }

     }

	  // Tries to switch the device from Wi-Fi to mobile data and reports whether that worked.
	  public class ConnectMobile extends AsyncTask<String, String, String> {
		  ProgressDialog dialog;
		  
		  @Override
		  protected String doInBackground(String... params) {
			  
			  publishProgress(""); 
			  
			  // Wi-Fi is turned off first; it is turned back on only if the mobile-data step
			  // throws.
			  WifiManager wificmanager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			  wificmanager.setWifiEnabled(false);
			  
			  
			  try{
				  // Turn on mobile data through the hidden setMobileDataEnabled of the connectivity service
				  ConnectivityManager dataManager;  
		          dataManager  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		          // Any failure in this reflective chain (missing field or method, access refused)
		          // lands in the outer catch, turns Wi-Fi back on and leaves internetState false, so
		          // onPostExecute then shows a failure message.
		          Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
		          serviceField.setAccessible(true);
		          Object connectivityService = serviceField.get(dataManager);
		          Method dataMtd = Class.forName(connectivityService.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
		           dataMtd.setAccessible(true);
		           dataMtd.invoke(connectivityService, true);		 
			  
			  
			  try {
		          // wait needs the monitor of this task object, otherwise it throws
		          // IllegalMonitorStateException. The loop runs 7 times (i from 0 to 6), giving
		          // about 7 seconds for the mobile link to come up.
		          synchronized (this) {
		         	 for(int i=0;i<=6;i++){
			        	  wait(1000);
			          }
			      }
			  } catch (InterruptedException e) {
					e.printStackTrace();
			  }			  
			  
			  // Reached only when the reflective calls did not throw; an interrupted wait still
			  // counts as success.
			  internetState = true;
		      }catch(Exception e){
		        	 internetState = false;
		        	 wificmanager.setWifiEnabled(true);
		      }
			  return null;
		  }

		  @Override
		  protected void onProgressUpdate(String... values) {dialog = ProgressDialog.show(KomitSifarnikActivity.this, getString(R.string.poruka_sacekaj), "Povezivanje na mobilnu mrežu", true);}

		  @Override
		  protected void onPostExecute(String result) {
			 // The message only reports the outcome; the action the user first tried is not
			 // retried, so it must be pressed again.
			 if(internetState)fn.poruka("Povezani ste na Internet preko mobilne mreze. Nastavite sa radom.", "long", "");
			 else fn.poruka("Povezivanje na mobilnu mrežu nije uspelo.", "long", "error");
			 dialog.cancel();
		  }

		  @Override
		  protected void onPreExecute() {

		  }
		  }

	  // Shown when fn.internetConnection() is false. "DA" starts ConnectMobile, and both buttons
	  // close the dialog.
	  private void povezatiInternet()
		 {
		 AlertDialog.Builder builder = new AlertDialog.Builder(KomitSifarnikActivity.this);
		 builder.setTitle("Internet nije dostupan");
		 builder.setMessage("Povezati se na Internet ? ")
		 .setCancelable(false)
		 .setPositiveButton("DA, poveži se",
		 new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int id) {
			 new ConnectMobile().execute("");
			 dialog.cancel();					
			 }
		 })
		 .setNegativeButton("NE",
		 new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int id) {
		 				dialog.cancel();
		 				}
		 				});
		 AlertDialog alert = builder.create();
		 alert.show();
		 }
	
	// The home arrow returns to MainActivity. CLEAR_TOP removes activities above an existing
	// MainActivity, and finish drops this screen.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent i = new Intent(KomitSifarnikActivity.this, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}// end class
