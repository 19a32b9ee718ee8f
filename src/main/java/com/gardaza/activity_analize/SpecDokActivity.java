/*
 * Shows a summary of documents by type for one branch and date range, passed in as extras, and
 * lets the user open the documents of a tapped type. onCreate turns each summary row into display
 * strings, naming the code with findDokNaziv and averaging the document count over the days from
 * getDaysBetween. A tap checks the access level and connection, then FindDokument queries the
 * server and opens DokumentActivity with the results, the summary list and the original dates.
 * Without a connection, povezatiInternet can start ConnectMobile to switch to mobile data.
 */
package com.gardaza.activity_analize;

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
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.SpecDokArrayAdapter;
import com.gardaza.been_analize.Dokument;
import com.gardaza.been_analize.SpecDok;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SpecDokActivity extends ListActivity {
	
	Funkcije helper;
	ListView dataListView;
	TextView oddo;
	TextView fil;
	TextView total;
	Double suma = 0.0;
	DecimalFormat df;
	ViewHolder holder;
	/**
	 * The raw summary rows from the "dokspec" extra; kept so FindDokument can pass them on to the
	 * next screen.
	 */
	ArrayList lista;
	/**
	 * Written by FindDokument in the background and read in its onPostExecute to decide on the "no
	 * data" message.
	 */
	boolean imaPodataka = false;
	/**
	 * odDana and doDana stay in the "dd.mm.yyyy" form received; dbDatum converts them only for the
	 * server call.
	 */
	String odDana,doDana,lice,filijala,nivo;
	boolean internetState = false;
	Double iznos,rabat,ruc;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._pregledspecdok);
				
		getActionBar().setDisplayHomeAsUpEnabled(true);	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getActionBar().setDisplayHomeAsUpEnabled(true);	
		
		helper = new Funkcije(this);		
		oddo = (TextView)findViewById(R.id.textViewOdDo);
		fil = (TextView)findViewById(R.id.textViewFilijala);		
		holder = new ViewHolder();

	    DecimalFormatSymbols sym2 =new DecimalFormatSymbols();
		sym2.setDecimalSeparator(',');
		sym2.setGroupingSeparator('.');	
		df = new DecimalFormat("#,##0.00",sym2);
		df.setGroupingSize(3);
		
		Bundle extras = getIntent().getExtras();
		filijala = extras.getString("filijala");
		lista = (ArrayList) getIntent().getSerializableExtra("dokspec");
		odDana = extras.getString("oddana");
		doDana = extras.getString("dodana");
		
		// Branch "99" is shown as all branches; any other value is shown as received.
		if (filijala.equals("99")){
			fil.setText("Sve filijale");
		}else{
			fil.setText(filijala);
		}
		oddo.setText(odDana + " - " + doDana);  					

	
		SpecDok value = new SpecDok();
		List<SpecDok> data = new ArrayList<SpecDok>();
		
		// Each summary row becomes six strings: code plus name, count, amount, rabat and ruc
		// (empty when zero), and average per day.
		for(int i = 0; i < lista.size(); i++){			  
			value = (SpecDok)lista.get(i);

			// Amounts arrive as strings and are parsed here; a non-numeric value throws and stops
			// onCreate.
			iznos = Double.parseDouble(value.getIznos());
			rabat = Double.parseDouble(value.getRabat());
			ruc = Double.parseDouble(value.getRuc());
						
			data.add(new SpecDok(value.getSifdok() + " " + findDokNaziv(value.getSifdok()),
					             "Broj dokokumenata: " + value.getUkupnodok(),
					             "Iznos: " + df.format(iznos),
					             (rabat == 0.0 ? "" : "Rabat: " + df.format(rabat)),
					             (ruc == 0.0 ? "" : "Ruc: " + df.format(ruc)),
					             "Prosečno dnevno: " + 
					             df.format(Double.parseDouble(value.getUkupnodok()) / ((getDaysBetween()+1)))
					             ));	
			
		}
		setListAdapter(new SpecDokArrayAdapter(SpecDokActivity.this, data));	
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
	    int itemId = item.getItemId();
	    
	    if (itemId == android.R.id.home) {
	        Intent i = new Intent(this,AnalizeMainActivity.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(i);
	        finish();
	        return true;
	    }else {
	        return super.onOptionsItemSelected(item);
	    }
	}	
	
	
	/**
	 * Maps a two-character document code to its display name; any code not listed yields an empty
	 * name, leaving the title as the code and a space.
	 */
	private String findDokNaziv(String dokCode){
		
		String dokName = "";
			
		if (dokCode.equals("01"))
			dokName = "VP Kalkulacija";
		else if (dokCode.equals("02"))
			dokName = "VP Račun";
		else if (dokCode.equals("24"))
			dokName = "Profaktura";
		else if (dokCode.equals("0C"))
			dokName = "Otpreminca";
		else if (dokCode.equals("14"))
			dokName = "Knjižno pismo";	
		else if (dokCode.equals("18"))
			dokName = "Diskont";
		else if (dokCode.equals("0D"))
			dokName = "Terensko trebovanje";
		else if (dokCode.equals("25"))
			dokName = "MP Kalkulacija";
		else if (dokCode.equals("0H"))
			dokName = "MP Dostavnica";
		else if (dokCode.equals("20"))
			dokName = "VP Trebovanje";
		else if (dokCode.equals("29"))
			dokName = "MP Račun";
		else if (dokCode.equals("1R"))
			dokName = "MP Trebovanje";
		else if (dokCode.equals("1T"))
			dokName = "MP Prenos";
		else if (dokCode.equals("1L"))
			dokName = "MP Prijem";
		else if (dokCode.equals("1N"))
			dokName = "Račun za RU";
		else if (dokCode.equals("1O"))
			dokName = "Račun za usluge";			
							
		return dokName;	
	}
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	 
		 holder.sifdok = (TextView)v.findViewById(R.id.textViewSifDok);
		 // The leading two characters of the row's document text are taken as the document code,
		 // matching the two-character codes findDokNaziv knows.
		 String dok = holder.sifdok.getText().toString().substring(0, 2);
		 
		try{
			if (helper.internetConnection()){	
				
				// Levels other than "00" may open every document type except "01".
				if (!helper.getSharedPrefs("nivo").equals("00") && dok.equals("01")){
					helper.poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu!","short","error");
				}else{				
					// Dates are passed in display form; FindDokument converts them for the query
					// and forwards them unchanged.
					new FindDokument().execute(dok,odDana,doDana);
				}
			}else{
				povezatiInternet();        
			}			
			
		}catch(Exception e){
	    	e.printStackTrace();
	    	helper.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}
         	 		
	}
	
	
	 /**
	  * Counts whole days from odDana to doDana, reading day and month by position from "dd.mm…"
	  * strings and placing both in year 2012; from day 1 to day 5 of the same month gives 4.
	  */
	 long getDaysBetween() {
	     
		 int oddan = Integer.parseInt(odDana.toString().substring(0,2));
		 int odmes = Integer.parseInt(odDana.toString().substring(3,5));
		 int dodan = Integer.parseInt(doDana.toString().substring(0,2));
		 int domes = Integer.parseInt(doDana.toString().substring(3,5));
		 
		 Calendar oddo = Calendar.getInstance();
		 Calendar dodo = Calendar.getInstance();
	     
	     // Both calendars start from the current time, so only the date fields set here differ
	     // between them.
	     oddo.set(2012,odmes-1,oddan);
	     dodo.set(2012,domes-1,dodan);	
	     
	     long milsec1 = oddo.getTimeInMillis();
	     long milsec2 = dodo.getTimeInMillis();
	     long diff = milsec2 - milsec1;
	     // Integer division by the milliseconds in a day drops any partial day.
	     long days = diff / (24 * 60 * 60 * 1000);
	 
	     return days;
	}
	
	/**
	 * Reorders "dd.mm.yyyy" into "yyyy-mm-dd" by fixed positions; shorter input throws.
	 */
	private String dbDatum(String datum){
    	return datum.substring(6, 10) + "-" + datum.substring(3, 5) + "-" + datum.substring(0, 2);
    }
	
	/**
	 * Asks before changing network settings; only the "DA" choice starts ConnectMobile, and the
	 * dialog cannot be dismissed without a choice.
	 */
	private void povezatiInternet(){

		AlertDialog.Builder alert = new AlertDialog.Builder(this);  
		alert.setTitle("Internet nije dostupan");    	  		
		alert.setMessage("Povezati se na Internet ? ")
	    .setCancelable(false)
	    .setPositiveButton("DA, poveži se", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            new ConnectMobile().execute("");
	        	dialog.cancel();
	        }
	    })
	    .setNegativeButton("NE", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.cancel();
	        }
	    });
		 		  
		AlertDialog alertDialog = alert.create();	 
		alertDialog.show();  
		
	}	
	
	 /**
	  * Turns Wi-Fi off, enables mobile data through ConnectivityManager's internal service by
	  * reflection, waits seven seconds, and reports the result.
	  */
	 public class ConnectMobile  extends AsyncTask<String, String, String> {
			
		 ProgressDialog dialog ;
	
		  @Override
	       protected void onPreExecute() {}
	   
		  @Override
	       protected String doInBackground(String... arg) {	
			publishProgress();
			
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Wi-Fi is restored only if the reflective call throws.
			wifiManager.setWifiEnabled(false);
			
			try {
				// setMobileDataEnabled is hidden, so it is called on the manager's internal service
				ConnectivityManager dataManager;
				dataManager  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);		
				// Reads the private "mService" field and invokes its
				// "setMobileDataEnabled(boolean)" method with true.
				Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
				serviceField.setAccessible(true);
				Object service = serviceField.get(dataManager);
		        Method dataMtd;
				dataMtd = Class.forName(service.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
				dataMtd.setAccessible(true);
		        dataMtd.invoke(service, true);
		        
				try {
								
			        synchronized (this) {
					    for (int i = 0; i <= 6; i++) {
					      wait(1000L);
					      
					    }		     
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}			
		        
				// True means only that the invoke call returned, not that a connection exists.
				internetState = true;
				
			} catch (Exception e) {
				internetState = false;
				wifiManager.setWifiEnabled(true);
			}	 
		

			return null;
	      }
	   
		    @Override
		     protected void onProgressUpdate(String... values) {			  
		     dialog = ProgressDialog.show(SpecDokActivity.this,getString(R.string.poruka_sacekaj),"Povezivanje na mobilnu mrežu",true);
		   } 
		    
		    @Override
		    protected void onPostExecute(String result) {  	
		    	
		    	if (internetState){
		    		helper.poruka("Povezani ste na Internet preko mobilne mreze. Nastavite sa radom.", "long", "");
		    	} else {
		    		helper.poruka("Povezivanje na mobilnu mrežu nije uspelo.", "long", "error");
		    	}
		 		    	

		    	dialog.cancel();
		   } 
	 }	
	
	/**
	 * Queries the documents of one type and period; on a non-empty result it starts
	 * DokumentActivity directly from the background thread.
	 */
	public class FindDokument  extends AsyncTask<String, String, String> {
		
		 ProgressDialog dialog ;
	
		  @Override
	       protected void onPreExecute() {}
	   
		  @Override
	       protected String doInBackground(String... arg) {	
			publishProgress();
					    				    		
			ArrayList<Dokument> lista =  new ArrayList<Dokument>();
			
			// The third-to-last argument is the activity's branch; the empty final argument is
			// passed as is.
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationDokument
						  (arg[0],dbDatum(arg[1]),dbDatum(arg[2]),filijala,helper.getSharedPrefs("ipadresa"),helper.getSharedPrefs("serialkey"),"" );
					
			// Reset before each query so an earlier success does not hide an empty result.
			imaPodataka = false;
			if(lista.size() > 0){
				imaPodataka = true;
				
				Intent dokument_activity = new Intent(SpecDokActivity.this, DokumentActivity.class);
				dokument_activity.putExtra("filijala", filijala);
				dokument_activity.putExtra("dokumenta", lista);
				// Forwards this activity's summary list (not the local lista) so the next screen
				// receives it too.
				dokument_activity.putExtra("dokspec", SpecDokActivity.this.lista);
				dokument_activity.putExtra("oddana", arg[1]);
				dokument_activity.putExtra("dodana", arg[2]);
				startActivity(dokument_activity);
				
			}
			
					
			return null;
	      }
	   
		    @Override
		     protected void onProgressUpdate(String... values) {			  
		     dialog = ProgressDialog.show(SpecDokActivity.this,getString(R.string.poruka_sacekaj),"Preuzimanje dokumenata",true);
		   }
		    
		    @Override
		    protected void onPostExecute(String result) {
	    	    	
		    	if (imaPodataka==false) {
		    		helper.poruka("Nema podataka za prikaz", "long", "");
		    	}
		 	    	
		    	// Relies on onProgressUpdate, triggered by publishProgress, having created the
		    	// dialog before this runs.
		    	dialog.cancel();
		   } 
	}		
	
	
	
	static class ViewHolder{	
		TextView sifdok;
	}
	
}
