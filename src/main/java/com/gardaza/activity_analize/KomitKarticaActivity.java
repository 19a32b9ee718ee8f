/*
 * Shows a customer's account card as a scrollable list and lets the user email it, email a price
 * list, send a balance SMS, or long-press a row to open that document's lines. onCreate builds the
 * list from the "podvalute" extra, keeping a running balance and remembering the last row whose
 * due date is on or before today, then scrolls to that row. The three server calls (document
 * lines, card email, price-list email) each run in an AsyncTask. Each task publishes progress
 * first so a wait dialog opens on the UI thread, writes its outcome to a field of the activity,
 * and reads that field in onPostExecute. When no connection is found, povezatiInternet offers to
 * switch to mobile data through ConnectMobile.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.gardaza.activity.MainActivity;
import com.gardaza.activity.R;
import com.gardaza.adapters_analize.KomitKarticaArrayAdapter;
import com.gardaza.been_analize.Dokument;
import com.gardaza.been_analize.KomitKartica;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Sysini;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class KomitKarticaActivity extends ListActivity implements View.OnClickListener{
	
	/**
	 * One holder is reused on every long press and is refilled from the pressed row's views each
	 * time.
	 */
	ViewHolder holder;
	/**
	 * Set in the background by FindDokumentStavke and read in its onPostExecute to choose the "no
	 * data" message.
	 */
	public boolean imaPodataka = false;
	ListView lv;
	TableRow selectedRow;
	TextView kupac;
	/**
	 * komitsifra and email are filled by the button handlers just before a send task starts, and
	 * the task reads them from these fields.
	 */
	String komit, komitsifra = "", email = "", telefon = "", tekuciracun = "", firma = "", pozivOD = "", tipKartice = "", vrstaPrikaza = "";
	Button posaljiKarticu, posaljiCenovnik, posaljiSMS;
	EditText emailadresa;
	Funkcije fn;
	DBAdapter dbadapter;
	List<KomitKartica> data;
	ArrayList listaDuznika;
	KomitKarticaActivity thisActivity;
	/**
	 * Result of the last email task. It is reset before each server call, so a failed call leaves
	 * it false.
	 */
	boolean poslato = false;
	boolean internetState = false;
	DecimalFormat df;
	/**
	 * Running balance at the last row whose due date is on or before today. It is shown as "Dug
	 * van valute" and is the amount sent by SMS.
	 */
	double uvaluti=0;
	/**
	 * Index of that row. It stays 0 when no row qualifies, so the list then scrolls to the top.
	 */
	int valutnired = 0;
	/**
	 * Date and due-date text of the last long-pressed row, passed on to DokumentStavkeActivity.
	 */
	String datDok ="", valDok="";
	
	public static class ViewHolder
	{
		TextView dokument;
		TextView iznos;
		TextView datum;
		TextView valuta;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout._komitkartica);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		//Pravimo dugme Home
		getActionBar().setDisplayHomeAsUpEnabled(true);
		thisActivity = this;
		fn = new Funkcije(this);
		dbadapter = new DBAdapter(this);
		dbadapter.close();
		holder = new ViewHolder();
		
		//Uzmemo vrednosti prosledjene iz prethodne klase
		Bundle extras = getIntent().getExtras();
		ArrayList podvalute = (ArrayList<KomitKartica>) getIntent().getSerializableExtra("podvalute");
		listaDuznika = extras.getStringArrayList("listaDuznika");
		komit = extras.getString("komit");
		telefon = extras.getString("telefon", "");
		pozivOD = extras.getString("pozivOD");
		tipKartice = extras.getString("tipKartice");
		vrstaPrikaza = extras.getString("vrstaPrikaza");
		
		lv = (ListView) findViewById(android.R.id.list);
		selectedRow = (TableRow) findViewById(R.id.tableRowListItem);
		kupac = (TextView)findViewById(R.id.textViewKomit);
		emailadresa = (EditText)findViewById(R.id.editTextEmail);
		posaljiKarticu = (Button)findViewById(R.id.buttonPosaljiKarticu);
		posaljiCenovnik = (Button)findViewById(R.id.buttonPosaljiCenovnik);
		posaljiSMS = (Button)findViewById(R.id.buttonPosaljiSMS);
		
		//Proveravamo da li postoji SIM kartica i to dugme stavljamo nevidljivim ukoliko nema kartice
		if(!fn.SIMCardPresent())
			posaljiSMS.setVisibility(View.INVISIBLE);
		
		//Definisemo akciju na dugmetu posaljiKarticu
		posaljiKarticu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					//Uzimamo sifru komitenta i e.mail adresu komitenta sa forme
					komitsifra = komit.substring(1, 6);
					email = emailadresa.getText().toString();
					//Proveravamo da li je email adresa ima sve sto treba
					if(isEmailValid(email)){
						if(fn.internetConnection())
							new PosaljiKarticu().execute(new String[]{""});
						else
							povezatiInternet();
					}else{
						fn.poruka("Email adresa nije u ispravnom formatu", "long", "error");
					}
				}catch(Exception e){
					e.printStackTrace();
					fn.poruka("Neuspelo slanje emaila sa karticom komitenta", "long", "error");
				}
			}
		});
		
		//Definisemo akciju na dugmetu posaljiCenovnik
		posaljiCenovnik.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					//Uzimamo sifru komitenta i e.mail adresu komitenta sa forme
					komitsifra = komit.substring(1, 6);
					email = emailadresa.getText().toString();
					
					//Proveravamo da li je email adresa ima sve sto treba
					if(isEmailValid(email)){
						if(fn.internetConnection())
							new PosaljiCenovnik().execute(new String[]{""});
						else
							povezatiInternet();
					}else{
						fn.poruka("Email adresa nije u ispravnom formatu", "long", "error");
					}
				}catch(Exception e){
					e.printStackTrace();
					fn.poruka("Neuspelo slanje emaila sa cenovnikom", "long", "error");
				}
			}
		});
		
		//Obrada dogadjaja na dugmetu za slanje SMS-a
		posaljiSMS.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//Pretvaramo saldo na dan u String
				String saldodonet = df.format(uvaluti);
			
				//Uzimamo vrednosti za tekuci racun i naziv firme iz tabele Sysini
				ArrayList sysini = new Sysini(dbadapter.getReadableDatabase()).companyData();
				dbadapter.close();
				
				//Slanje SMS-a
				fn.sendSMS("Vas saldo na danasnji dan iznosi " + saldodonet + ", uplatu mozete izvrsiti na  TR: " + sysini.get(6).toString() + ", " + sysini.get(0).toString(), telefon);
			}
		});
		
		//Formatiranje brojeva
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		// Comma for decimals and dot for thousands, so the pattern below formats 1234567.8 as
		// "1.234.567,80".
		otherSymbols.setDecimalSeparator(',');
		otherSymbols.setGroupingSeparator('.');
	    df = new DecimalFormat("#,##0.00", otherSymbols);
		df.setGroupingSize(3);
				
		//Puni se textView kupac
		kupac.setText(komit);
		KomitKartica op = new KomitKartica();
		data = new ArrayList();
		
		// eur1 sums the debit amounts and eur2 the credit amounts over all rows processed so far.
		double eur1 = 0;
		double eur2 = 0;
		double valuta = 0;
		
		//Pravimo listu za prikaz
		for(int i=0; i < podvalute.size(); i++){
			KomitKartica pv = (KomitKartica) podvalute.get(i);
			
				// A row counts as debit when its dug flag is "D" or "1". Any other value counts as
				// credit, and an iznos that does not parse as a number throws from onCreate.
				if (pv.getDug().equals("D") || pv.getDug().equals("1"))
					eur1 = eur1 + Double.parseDouble(pv.getIznos());
				else
					eur2 = eur2 + Double.parseDouble(pv.getIznos());
				
				double duzi = 0;
				double potrazi = 0;
				
				if (pv.getDug().equals("D") || pv.getDug().equals("1"))
					duzi = Double.parseDouble(pv.getIznos());
				else
					potrazi = Double.parseDouble(pv.getIznos());
				
				// Balance after this row. For example, a debit of 100 followed by a credit of 30
				// gives 70 on the second row.
				valuta = eur1 - eur2;
				
				// A zero amount is shown as an empty cell. The document text ends with sifposl
				// followed by the trimmed brojdok, which the long-press handler later cuts apart.
				op = new KomitKartica(pv.getDatum(), pv.getValuta(), pv.getOpis().trim() + " " + pv.getSifposl() + pv.getBrojdok().trim(), duzi == 0? "" : df.format(duzi), potrazi == 0? "" : df.format(potrazi), df.format(valuta), pv.getSifposl());
				data.add(op);
				
				//Nalazi vrstu za dan za koji se pravi izvestaj
				if(compareDates(pv.getValuta())){	
					uvaluti = valuta; 
					valutnired = i;
					Log.i("Test", "Velicina liste: " + podvalute.size() + ", valutnired: " + valutnired);
				}
		}
		// Two summary rows follow the documents: total debit and credit, then the overdue balance.
		// Both have an empty date, so the long press ignores them through the length check.
		data.add(new KomitKartica("", "", "Saldo", df.format(eur1), df.format(eur2), "", ""));
		data.add(new KomitKartica("", "", "Dug van valute", "", "", df.format(uvaluti), ""));
		setListAdapter(new KomitKarticaArrayAdapter(this, data, tipKartice));
		scroll(valutnired);
		
		//Obrada long click-a
		getListView().setLongClickable(true);
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				holder.dokument = (TextView) view.findViewById(R.id.textViewDokument);
				holder.iznos = (TextView) view.findViewById(R.id.textViewDuguje);
				holder.datum = (TextView) view.findViewById(R.id.textViewDatum);
				holder.valuta = (TextView) view.findViewById(R.id.textViewValuta);
				
				datDok = holder.datum.getText().toString();
				valDok = holder.valuta.getText().toString();
				
				String dokument = holder.dokument.getText().toString();
				String iznos = holder.iznos.getText().toString();
				// The last 8 characters are split into a 2-character siffil and a 6-character
				// brojdok. Text shorter than 8 characters, such as a summary row, is not a
				// document and the long press is ignored.
				if(dokument.length() < 8) return false;
				dokument = dokument.substring(dokument.length()-8);
				String siffil = dokument.substring(0, 2);
				String brojdok = dokument.substring(2,8);
				

				// Rows dated 1 January are refused with a message that only current-year documents
				// can be opened.
				if(datDok.startsWith("01.01")){
					fn.poruka("Moguće je otvaranje samo dokumenata iz tekuće godine !", 
								"long", "error");
				}else{
						
					// An empty debit cell (a credit-only row) is refused as not being an invoice.
					if(!iznos.trim().equals("")){
						try{
								if(fn.internetConnection()){
									// Always queries the current calendar year and document type
									// "02". Rabat, ruc and mpobjekt are passed empty.
									String godina = Calendar.getInstance().get(Calendar.YEAR) + "";
									String sifdok = "02";
									new FindDokumentStavke().execute(new String[]{godina, siffil, sifdok, brojdok, iznos, "", "", ""});
								}else{
									povezatiInternet();
								}
								
								
							}catch(Exception e){
								e.printStackTrace();
								fn.poruka("Neuspelo preuzimanje podataka sa servera: " + e.toString(), "long", "error");
							}
						}else{
							fn.poruka("Morate izabrati račun !", "long", "error");
						}
				}	
				// False is returned in every branch, so the long press is never reported as
				// consumed.
				return false;
			}
		});
			
	}
	
	//Preuzima stavke dokumenta - FindDokumentStavke
	public class FindDokumentStavke extends AsyncTask<String, String, String>{
		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute(){
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Publishing progress first is what opens the wait dialog, since onPreExecute is
			// empty.
			publishProgress();
			imaPodataka = false;
			
			ArrayList<Dokument> stavke = new ArrayList<Dokument>();
			
			// Only year, siffil, sifdok and brojdok go to the server, together with the stored
			// server address and serial key. The remaining parameters are only forwarded as
			// extras.
			stavke = Ksoap2ResultParserAnalize.Ksoap2SerilisationDokumentStavke(params[0], 
																				params[1], 
																				params[2], 
																				params[3], 
																				fn.getSharedPrefs("ipadresa"), 
																				fn.getSharedPrefs("serialkey"));
			
			// The detail screen is opened only when at least one line came back. Otherwise
			// onPostExecute shows "no data".
			if(stavke.size() > 0){
				imaPodataka = true;
				Intent i = new Intent(thisActivity, com.gardaza.activity_analize.DokumentStavkeActivity.class);
				i.putExtra("stavke", stavke);
				i.putExtra("godina", params[0]);
				i.putExtra("siffil", params[1]);
				i.putExtra("sifdok", params[2]);
				i.putExtra("brojdok", params[3]);
				i.putExtra("iznos", params[4]);
				i.putExtra("rabat", params[5]);
				i.putExtra("ruc", params[6]);
				i.putExtra("mpobjekt", params[7]);
				i.putExtra("kom", komit);
				i.putExtra("datum", datDok);
				i.putExtra("valuta", valDok);
				i.putExtra("nazivdok", "");
				i.putExtra("dokumenta", "");
				i.putExtra("dokspec", "");
				i.putExtra("oddana", "");
				i.putExtra("dodana", "");
				
				startActivity(i);
				}
			return null;
		}
		
		@Override
	 	protected void onProgressUpdate(String... progress){
			dialog = ProgressDialog.show(thisActivity, "Molim sačekajte", "Preuzimanje stavki dokumenta", true);
		}
		
		@Override
		protected void onPostExecute(final String result){
			if(!imaPodataka) fn.poruka("Nema podataka za prikaz", "long", "");
			// The dialog is closed only after the message is shown, in both outcomes.
			dialog.cancel();
		}
	}

	//Scrolovanje do datuma
	private void scroll(final int valutnired){
		// Posted to the list view so that the selection runs after the adapter has been laid out.
		// It then also fires a click on that row.
		lv.post(new Runnable(){
			public void run()
		    {
				lv.setSelection(valutnired);
				lv.performItemClick(lv, valutnired, lv.getItemIdAtPosition(valutnired));
		    }
		});
		
	}
	
	//Poredjenje datuma
	private boolean compareDates(String d) 
	{
		boolean before = false;
	    try 
	    {
	        Calendar cal1 = Calendar.getInstance();
	        Calendar cal2 = Calendar.getInstance();
	        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
	        
	        // Formatting today's date and parsing it back drops the time of day, so a row due
	        // today compares as equal rather than earlier.
	        Date date1 = sdf.parse(sdf.format(cal1.getTime()));
	        Date date2 = sdf.parse(d);
	        cal1.setTime(date1);
	        cal2.setTime(date2);
	        
	        if(cal2.before(cal1) || cal2.equals(cal1)){
	        	before = true;
	        }
	    } 
	    catch (Exception e) 
	    {
	        System.out.println(e.toString());
	    }
	    return before;
	}

	//Slanje e.mail-a sa karticom
	public class PosaljiKarticu extends AsyncTask<String, String, String>{
		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute(){
		}
		
		@Override
		protected String doInBackground(String... params) {
			publishProgress();
			poslato = false;
			poslato = Ksoap2ResultParserAnalize.Ksoap2SerilisationPosaljiKarticu(komitsifra, 
																					email, 
																					fn.getSharedPrefs("ipadresa"), 
																					fn.getSharedPrefs("serialkey"), 
																					vrstaPrikaza, 
																					tipKartice, 
																					fn.getSharedPrefs("nivo"));
			return null;
		}
		
		@Override
	 	protected void onProgressUpdate(String... progress){
			dialog = ProgressDialog.show(KomitKarticaActivity.this, "Molim sačekajte", "Priprema za slanje email-a", true);
		}
		
		@Override
		protected void onPostExecute(final String result){
			if(poslato){
				fn.poruka("Email uspešno poslat", "short", "");
				emailadresa.setText("");
			}else{
				fn.poruka("Email nije poslat, pokusajte ponovo", "long", "error");
			}
			dialog.cancel();
		}
	}
	
	//Slanje e.mail-a sa cenovnikom
	public class PosaljiCenovnik extends AsyncTask<String, String, String>{
		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute(){
		}
		
		@Override
		protected String doInBackground(String... params) {
			publishProgress();
			poslato = false;
			poslato = Ksoap2ResultParserAnalize.Ksoap2SerilisationPosaljiCenovnik(email, 
																					fn.getSharedPrefs("ipadresa"), 
																					fn.getSharedPrefs("serialkey"));
			return null;
		}
		
		@Override
	 	protected void onProgressUpdate(String... progress){
			dialog = ProgressDialog.show(KomitKarticaActivity.this, "Molim sačekajte", "Priprema za slanje email-a", true);
		}
		
		@Override
		protected void onPostExecute(final String result){
			if(poslato){
				fn.poruka("Email uspešno poslat", "short", "");
				emailadresa.setText("");
			}else{
				fn.poruka("Email nije poslat, pokusajte ponovo", "long", "error");
			}
			dialog.cancel();
		}
	}
	
	//Provera formata e.mail adrese
	boolean isEmailValid(CharSequence email) {
	    return Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$").matcher(email).matches();
	}
	
	//Vracanje ili povratak u glavni program
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Returns to MainActivity with CLEAR_TOP so that the screens above it are removed, then
		// finishes this one.
		case android.R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	//Konektovanje na Internet
	private void povezatiInternet(){
		
		// The dialog cannot be dismissed by tapping outside it, so the user must answer. "DA"
		// starts ConnectMobile and "NE" only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Internet nije dostupan");
		builder.setMessage("Povezati se na Internet ? ")
		       .setCancelable(false)
		       .setPositiveButton("DA, poveži se", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   new ConnectMobile().execute(new String[]{""});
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
	
	//Povezivanje na mobilnu mrezu
	public class ConnectMobile extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
		}
	
		@Override
		protected String doInBackground(String... params) {
			publishProgress();
	
			// Iskljucujemo Wi-Fi
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Wi-Fi is turned off before mobile data is turned on. The catch below turns it back
			// on if the rest fails.
			wifiManager.setWifiEnabled(false);
			
			// Uključujemo Mobilnu mrezu preko skrivenog servisa mService
			try {
				ConnectivityManager dataManager;
				dataManager  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				
				// Reads the mService field of ConnectivityManager and calls its
				// setMobileDataEnabled(true) through reflection. Any exception along the way lands
				// in the catch and sets internetState to false.
				Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
				serviceField.setAccessible(true);
				Object service = serviceField.get(dataManager);
				
				Method dataMtd = Class.forName(service.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
				dataMtd.setAccessible(true);
				dataMtd.invoke(service, true);
				
				//Fake wait
				try {
		            // wait needs the monitor of this task. The loop runs for i = 0 to 6, which is
		            // seven one-second waits, about 7 seconds, before success is reported.
		            synchronized (this) {
		                int i=0;
		                while(i<=6){
		                	this.wait(1000);
		                	i++;
		                }
		                
		            }
		        } catch (InterruptedException e) {
		            e.printStackTrace();
		        }
				
				internetState = true;
			}
			catch(Exception e){
				internetState = false;
				wifiManager.setWifiEnabled(true);
			}
			
			return null;
		}
	
		@Override
		protected void onProgressUpdate(String... progress) {
			dialog = ProgressDialog.show(KomitKarticaActivity.this, 
					getString(R.string.poruka_sacekaj), "Povezivanje na mobilnu mrežu", true);
		}
	
		@Override
		protected void onPostExecute(final String result) {
			// On failure an error message is shown before the dialog is closed.
			if (internetState)
				fn.poruka("Povezani ste na Internet preko mobilne mreze. Nastavite sa radom.", "long", "");
			else
				fn.poruka("Povezivanje na mobilnu mrežu nije uspelo.", "long", "error");
			dialog.cancel();
		}
	}
}
