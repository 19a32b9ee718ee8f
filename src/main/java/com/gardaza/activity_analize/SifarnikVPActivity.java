/*
 * Lets the user search a warehouse's wholesale item list by typed text or scanned barcode, shows
 * the matches, and opens item details on a long press. Searches run in FindSifarnikVP, which reads
 * the shared nadji and mag fields, rebuilds the data list off the main thread and hands it to
 * prikaziPodatke; ArtikalData does the same for one item's details. When helper reports no
 * connection, povezatiInternet offers ConnectMobile, which switches Wi-Fi off and turns mobile
 * data on. The tasks communicate through activity fields (data, imaRezultat, artikalData,
 * internetState) written in doInBackground and read in onPostExecute.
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
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.ArtikalPodaci;
import com.gardaza.activity.R;
import com.gardaza.adapters_analize.RobaSifarnikVPArrayAdapter;
import com.gardaza.been_analize.RobaSifarnikVP;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class SifarnikVPActivity extends ListActivity {
	
	Funkcije helper;
	EditText pretraga;
	/**
	 * Replaced wholesale by each FindSifarnikVP run; the list shown after a search is whatever
	 * this field holds when onPostExecute runs.
	 */
	List<RobaSifarnikVP> data;
	ListView dataListView;
	RobaSifarnikVPArrayAdapter adapter;
	ArrayList artikalData;
	DecimalFormat df;
	Button filter;
	Button skener;
	TextView oddo;
	TextView total;
	TextView magacin;
	Double suma = 0.0;
	ViewHolder holder;
	/**
	 * mag is the warehouse passed in the "magacin" extra; nadji is the search text, set by the
	 * filter button or a scan just before FindSifarnikVP starts.
	 */
	String mag,nadji;
	/**
	 * Shared by FindSifarnikVP and ArtikalData, so each task overwrites the other's outcome; each
	 * task reads it only in its own onPostExecute.
	 */
	boolean imaRezultat;
	SifarnikVPActivity thisActivity;
	/**
	 * Set by ConnectMobile's background work and read in its onPostExecute to pick the message.
	 */
	boolean internetState = false;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._robasifarnikvp);	
		
		thisActivity = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
		holder = new ViewHolder();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		holder = new ViewHolder();
		helper = new Funkcije(this);
		data = new ArrayList<RobaSifarnikVP>();
		
		pretraga = (EditText)findViewById(R.id.etFilter);
	    filter = (Button)findViewById(R.id.buttonFilter);
	    skener = (Button)findViewById(R.id.buttonSkener);
	    magacin = (TextView)findViewById(R.id.textViewMagacin);
	    
	    // Formats prices with ',' as the decimal mark and '.' between thousands, so 1234.5 becomes
	    // "1.234,50".
	    DecimalFormatSymbols sym2 =new DecimalFormatSymbols();
		sym2.setDecimalSeparator(',');
		sym2.setGroupingSeparator('.');	
		df = new DecimalFormat("#,##0.00",sym2);
		df.setGroupingSize(3);
	    
		Bundle extras = getIntent().getExtras();
		ArrayList<RobaSifarnikVP> data = (ArrayList<RobaSifarnikVP>) getIntent().getSerializableExtra("sifarnik");	
	    // Requires the starting intent to carry extras; the warehouse name is both shown and sent
	    // with every search.
	    mag = extras.getString("magacin");
	    magacin.setText(mag);
		
		filter.setOnClickListener(new OnClickListener() {
		
			public void onClick(View arg0) {
				nadji = pretraga.getText().toString().trim();
				
				// Fewer than 3 characters after trimming never reaches the server; for example "
				// ab " is rejected.
				if (nadji.length() > 2){
				
					try{
						if (helper.internetConnection()){						
							 new FindSifarnikVP().execute("");							 
						}else{
							povezatiInternet();        
						}				    	
						
					}catch(Exception e){
				    	e.printStackTrace();
				    	helper.poruka("Neuspelo preuzimanje podataka sa servera", "long", "error");
					}
				}else{
					helper.poruka("Morate uneti najmanje 3 znaka", "short", "");
				}		
			}
		});
			
		//****************** SKENER *****************
		skener.setOnClickListener(new OnClickListener() {
		
			public void onClick(View view) {
				try {
					Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				    // Limits the scanner to these barcode and 2D formats; request code 0 is what
				    // onActivityResult checks.
				    intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
				    startActivityForResult(intent, 0);	
				} catch (Exception e) {
					// no scanner app installed, open its store page
					Intent marketIntent = new Intent(Intent.ACTION_VIEW);
					marketIntent.setData(Uri.parse("market://details?id=com.google.zxing.client.android"));
					startActivity(marketIntent);
				}
			}
		});		
		
		getListView().setLongClickable(true);
		getListView().setOnItemLongClickListener(new OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// Only access level "00" may open item details; other levels get an error message.
				if (helper.getSharedPrefs("nivo").equals("00")){
					// The pressed row's code is read here on the UI thread and handed to
					// ArtikalData.
					holder.sifra = (TextView)view.findViewById(R.id.textViewSifra);
					 new ArtikalData().execute(holder.sifra.getText().toString());  	
				}else 
					helper.poruka("Vaš nivo pristupa nema ovlašćenja da vidi detalje !", "long", "error");	
								
				// Returning false leaves the long press unconsumed, so the list's default
				// long-press handling still runs.
				return false;
			}
			
		  });		
	}
		
	   /**
	    * A successful scan replaces nadji with the scanned text and runs the same search as the
	    * filter button, but without the 3-character minimum.
	    */
	   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	      if (requestCode == 0) {
	         if (resultCode == RESULT_OK) {
	            String contents = intent.getStringExtra("SCAN_RESULT");    
	            nadji = contents;
	            
				try{
					if (helper.internetConnection()){						
						 new FindSifarnikVP().execute("");							 
					}else{
						povezatiInternet();        
					}				    	
					
				}catch(Exception e){
					helper.poruka("Neuspelo preuzimanje podataka sa servera", "long", "error");
				}           
	            String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
	         
	         }
	      }
	}
		
	
	/**
	 * Reorders a "yyyy-mm-dd…" string into "dd.mm.yyyy" by fixed positions; input shorter than 10
	 * characters throws.
	 */
	String dbDatumToPrg(String datum){
		return datum.substring(8, 10) + "." + datum.substring(5, 7) + "." + datum.substring(0, 4) ;
	}	
	
  public void prikaziPodatke(List<RobaSifarnikVP> result){	
	// A new adapter is built for every result list rather than updating the old one.
	setListAdapter(adapter = new RobaSifarnikVPArrayAdapter(SifarnikVPActivity.this, result));
	adapter.notifyDataSetChanged();
	
  }
	
	static class ViewHolder{	
		TextView sifra;
	}
	
	/**
	 * Fetches matches for nadji in warehouse mag and reshapes each row for display before
	 * onPostExecute shows them.
	 */
	public class FindSifarnikVP  extends AsyncTask<String, String, String> {
		
		 ProgressDialog dialog ;
	
		  @Override
	       protected void onPreExecute() {}
	   
		  @Override
	       protected String doInBackground(String... arg) {	
			// Triggers onProgressUpdate on the main thread, which creates the dialog that
			// onPostExecute later cancels.
			publishProgress();
					    				    		
			ArrayList<RobaSifarnikVP> rs =  new ArrayList<RobaSifarnikVP>();
			// Sends the "VP" type, warehouse, search text, server address and key from shared
			// preferences.
			rs = (ArrayList) Ksoap2ResultParserAnalize.Ksoap2SerilisationSifarnikVP("VP",mag,nadji,helper.getSharedPrefs("ipadresa"),helper.getSharedPrefs("serialkey"));
					
			if(rs.size() > 0){
				imaRezultat = true;
				
							
				RobaSifarnikVP value = new RobaSifarnikVP();
				data = new ArrayList<RobaSifarnikVP>();
				
				for(int i = 0; i < rs.size(); i++){
				  
					value = rs.get(i);  
				  
					String datum = "";
					// Keeps at most the first 11 characters of the trimmed date, so a 19-character
					// date-time keeps only its leading date part and one trailing character.
					if (value.getDob().trim().length() > 11 )
						datum = value.getDob().trim().substring(0, 11);
					else
						datum = value.getDob().trim();
					
					String bark = "";
					// The barcode itself is not shown: a row gets "$" when the item has one and a
					// single space otherwise.
					if (value.getBarkod().trim().equals("")){
						bark = " ";
					}else{
						bark = "$";
					}
									
					// Quantity and reservation are parsed as doubles and truncated to whole
					// numbers, so "3.7" shows as "3"; price goes through df, so "1234.5" shows as
					// "1.234,50".
					data.add(new RobaSifarnikVP(value.getSifra(),value.getNaziv().trim(),bark,value.getJm(),
						  			     "" + (int)Double.parseDouble(value.getKol()),
						  			     df.format(Double.parseDouble(value.getCena())),
										 datum,"",
										"" + (int)Double.parseDouble(value.getRezerv())) );
			      } 
			}else{
				imaRezultat = false;
				data = new ArrayList<RobaSifarnikVP>();
			}
			return null;
	      }
	   
		    @Override
		     protected void onProgressUpdate(String... values) {			  
		     // Runs on the main thread, so the dialog can be shown from a task that started in the
		     // background.
		     dialog = ProgressDialog.show(SifarnikVPActivity.this,getString(R.string.poruka_sacekaj),"Preuzimanje VP šifarnika",true);
		   }
		    
		    @Override
		    protected void onPostExecute(String result) {
		    		    

		    	// An empty result still reaches prikaziPodatke with an empty list, which clears
		    	// the previous matches.
		    	if (imaRezultat==false) {
		    		helper.poruka("Nema podataka za prikaz", "long", "");
		    	}
		    	
		    	prikaziPodatke(data);	 	    	
		    	
		    	// Relies on onProgressUpdate having run first; otherwise dialog would still be
		    	// null here.
		    	dialog.cancel();
		   } 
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
	  * Switches the device from Wi-Fi to mobile data and reports whether the switch call went
	  * through.
	  */
	 public class ConnectMobile  extends AsyncTask<String, String, String> {
			
		 ProgressDialog dialog ;
	
		  @Override
	       protected void onPreExecute() {}
	   
		  @Override
	       protected String doInBackground(String... arg) {	
			publishProgress();
			
			// Wi-Fi is turned off before mobile data is tried, and turned back on only if the
			// attempt throws.
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(false);
			
			try {
				// setMobileDataEnabled is hidden, so it is called on the manager's internal service
				ConnectivityManager dataManager;
				dataManager  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);		
				// Reads ConnectivityManager's private "mService" field, then finds and invokes
				// that service's "setMobileDataEnabled(boolean)" with true.
				Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
				serviceField.setAccessible(true);
				Object service = serviceField.get(dataManager);
		        Method dataMtd;
				dataMtd = Class.forName(service.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
				dataMtd.setAccessible(true);
		        dataMtd.invoke(service, true);
		        
				try {
								
			        // Waits seven times for one second (i runs from 0 to 6), giving the mobile
			        // link time to come up before success is reported.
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
		     dialog = ProgressDialog.show(SifarnikVPActivity.this,getString(R.string.poruka_sacekaj),"Povezivanje na mobilnu mrežu",true);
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
	 
		public class ArtikalData  extends AsyncTask<String, String, String> {
			
			 ProgressDialog dialog ;
		
			  @Override
		       protected void onPreExecute() {}
		   
			  @Override
		       protected String doInBackground(String... arg) {	
				publishProgress();
						    				    		
				// Holds the item details fetched for the long-pressed code; passed on whole to
				// ArtikalPodaci when non-empty.
				artikalData =  new ArrayList();
				// arg[0] holds the code of the row that was long-pressed.
				artikalData = Ksoap2ResultParserAnalize.Ksoap2SerilisationArtikalData("VP",arg[0],helper.getSharedPrefs("ipadresa"),helper.getSharedPrefs("serialkey"));
				
				if (artikalData.size() > 0){
					imaRezultat = true;
				}else{
					imaRezultat = false;
				}

				return null;
		      }
		   
			    @Override
			     protected void onProgressUpdate(String... values) {			  
			     dialog = ProgressDialog.show(SifarnikVPActivity.this,getString(R.string.poruka_sacekaj),"Preuzimanje podataka o artiklu",true);
			   }
			    
			    @Override
			    protected void onPostExecute(String result) {   	
			    	
			    	if (imaRezultat==false){
			    	   helper.poruka("Neuspelo preuzimanje podataka !", "long", "error");		    		
			    	}
			    	else{
							// Opens the details screen with a slide animation; the fetched list
							// travels in the "artikalData" extra.
							Intent artikalData_activity = new Intent(thisActivity, ArtikalPodaci.class);			
							artikalData_activity.putExtra("artikalData", artikalData);
							startActivity(artikalData_activity);
						    thisActivity.overridePendingTransition(R.anim.top_slide_in, R.anim.bottom_slide_out);				
			    	}
			    	// As in FindSifarnikVP, this depends on onProgressUpdate having created the
			    	// dialog.
			    	dialog.cancel();
			   } 
		 }	

}
