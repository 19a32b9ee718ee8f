/*
 * Lists the documents handed in through the launching Intent, with the totals of iznos, rabat, ruc
 * and masa, and lets the user open one document's items. onCreate reads the extras, builds a
 * formatted display copy of each Dokument while summing the four numeric fields, and binds the
 * copies to a DokumentArrayAdapter. Tapping a row reads the tapped row's texts and, when Funkcije
 * reports a connection, runs FindDokumentStavke off the UI thread; it fetches the items through
 * Ksoap2ResultParserAnalize and opens DokumentStavkeActivity with the original lists and date
 * range. Without a connection a dialog offers ConnectMobile, which turns Wi-Fi off, enables mobile
 * data and reports the outcome through internetState.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.DokumentArrayAdapter;
import com.gardaza.been_analize.Dokument;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DokumentActivity extends ListActivity{

	ListView dataListView;
	/**
	 * Raw lists from the Intent; they are only forwarded unchanged to the item screen.
	 */
	ArrayList lista, dokspec;
	/**
	 * Reused on every tap and overwritten with the views of the row tapped last.
	 */
	ViewHolder holder;
	Funkcije fn;
	
	TextView sifdoknazivdok, tvSumIznos, tvSumRabat, tvSumRuc, tvSumMasa, datumpregleda,fil, mpobjekat;
	String odDana, doDana;
	Button detalji;
	
	RelativeLayout rlDetalji;
	Double iznos, rabat, ruc;
	
	DecimalFormat df;
	/**
	 * Running totals filled by the onCreate loop; they start at zero, so an empty list shows 0,00
	 * everywhere.
	 */
	Double sumaiznos=0.0, sumarabat=0.0, sumaruc=0.0, sumamasa=0.0,suma=0.0;
	String dokument;
	/**
	 * Filled only once, from the first document with a known code, because the check skips it
	 * while it is non-empty.
	 */
	String dokSifNaziv = "";
	String obj = "";
	/**
	 * Written by FindDokumentStavke on the background thread and read in its onPostExecute to
	 * decide whether to show the "no data" message.
	 */
	boolean imaPodataka = false;
	/**
	 * Set by ConnectMobile in the background and read in its onPostExecute.
	 */
	boolean internetState = false;
	/**
	 * Branch code from the extras; "99" is shown as "Sve" instead of a number.
	 */
	String filijala2 = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._pregleddok);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		fn = new Funkcije(DokumentActivity.this);

		sifdoknazivdok = (TextView) findViewById(R.id.textViewSifDokNazivDok);
		tvSumIznos = (TextView) findViewById(R.id.textViewSumaIznos);
		tvSumRabat = (TextView) findViewById(R.id.textViewSumaRabat);
		tvSumRuc = (TextView) findViewById(R.id.textViewSumaRuc);
		tvSumMasa = (TextView) findViewById(R.id.textViewSumaMasa);
		detalji = (Button) findViewById(R.id.buttonDetalji);
		datumpregleda = (TextView) findViewById(R.id.textViewDatumOdDo);
		fil = (TextView) findViewById(R.id.textViewFilijala);
		mpobjekat = (TextView)findViewById(R.id.textViewMpobjekat);

		holder = new ViewHolder();

		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator(',');
		dfs.setGroupingSeparator('.');
		// With these symbols, 1234567.5 is formatted as "1.234.567,50".
		df = new DecimalFormat("#,##0.00", dfs);
		df.setGroupingSize(3);	
		
		Bundle dataBundle = getIntent().getExtras();

		// The extras and the "filijala" string must be present, since equals is called on it
		// directly.
		filijala2 = dataBundle.getString("filijala");
		lista = (ArrayList) getIntent().getSerializableExtra("dokumenta");
		dokspec = (ArrayList) getIntent().getSerializableExtra("dokspec");
		odDana = dataBundle.getString("oddana");
		doDana = dataBundle.getString("dodana");
		
		if(filijala2.equals("99")){
			fil.setText("Fil: Sve");
		}else{
			fil.setText("Fil: " + filijala2);
		}
		datumpregleda.setText("za period "+odDana+" - "+doDana);
		
		Dokument doc = new Dokument();
		List temp = new ArrayList();
		
		for(int i=0; i<lista.size(); i++){
			doc=(Dokument)lista.get(i);
			
			String komitent = doc.getKomit().trim();
			// Caps the komitent name at 30 characters, so a 45-character name keeps only its first
			// 30 and a shorter name is kept whole.
			int to = 30;
			if(komitent.length()<=30) to = komitent.length();
			String km = komitent.substring(0, to);
			
			if(dokSifNaziv.equals("")){
				dokSifNaziv = findDokNaziv(doc.getSifdok());
	
			}
			// Each of these fields must parse as a double; one non-numeric value throws and aborts
			// onCreate.
			sumaiznos+=Double.parseDouble(doc.getIznos());
			sumarabat+=Double.parseDouble(doc.getRabat());
			sumaruc+=Double.parseDouble(doc.getRuc());
			sumamasa+=Double.parseDouble(doc.getMasa());
			
			// mpobjekat comes hex-encoded; decode it two digits at a time
			StringBuilder name = new StringBuilder();
			StringBuilder num = new StringBuilder();
			if(!doc.getMpobjekat().trim().equals("")){
				String s = doc.getMpobjekat();
				int stringLen = s.length();
				// Stops before the last character, so an odd trailing digit is ignored; num
				// receives each pair's decimal value, so "0A0B" gives "1011".
				for (int i1 = 0; i1 < stringLen - 1; i1 += 2) {
					char c = (char) Integer	.parseInt(s.substring(i1, (i1 + 2)), 16);
					int cint = Integer.parseInt(s.substring(i1, (i1 + 2)), 16); 
					name.append(c);
					num.append(cint);
				}
			}
	
			obj = num.toString();
			// Pads to at least three digits, so "7" becomes "007"; longer values stay as they are.
			obj = StringUtils.leftPad(obj, 3, "0");

			// Every text field gets a trailing space, dates are converted to dd.MM.yyyy, and
			// amounts are formatted with df; onListItemClick later trims these spaces where it
			// needs clean values.
			temp.add(new Dokument(doc.getSiffil()+" ",doc.getSifdok()+" ",doc.getBrojdok()+" ",dbDatumToPrg(doc.getDatum())+" ",dbDatumToPrg(doc.getValuta())+" ",km+" ",df.format(Double.parseDouble((doc.getIznos()))) + " ",df.format(Double.parseDouble((doc.getRabat())))+ " ", df.format(Double.parseDouble((doc.getRuc())))+" ",doc.getLice()+" ", doc.getIme().trim()+" ", doc.getBrstavki() + " ", "("+obj+")", df.format(Double.parseDouble((doc.getMasa()))) + "KG"));
		}
		
		tvSumIznos.setText("Iznos: "+df.format((sumaiznos)));
		tvSumRabat.setText("Rabat: "+df.format((sumarabat)));
		tvSumRuc.setText("Ruc: "+df.format((sumaruc)));
		tvSumMasa.setText("Masa(KG): "+df.format((sumamasa)));
		// The header uses the code of the last document in the list.
		sifdoknazivdok.setText(doc.getSifdok()+" "+findDokNaziv(doc.getSifdok()));
		
		DokumentArrayAdapter athleteAdapter = new DokumentArrayAdapter(this, temp);
		setListAdapter(athleteAdapter);
	}
	
	/**
	 * Maps a document code to its name, for example "02" to "VP Račun"; an unknown code gives an
	 * empty string.
	 */
	private String findDokNaziv(String sifdok)
	{
		String naziv = "";
		
		if(sifdok.equals("01")) naziv = "VP Kalkulacija";
		else if(sifdok.equals("02")) naziv = "VP Račun";
		else if(sifdok.equals("24")) naziv = "Profaktura";
		else if(sifdok.equals("0C")) naziv = "Otpreminca";
		else if(sifdok.equals("14")) naziv = "Knjižno pismo";
		else if(sifdok.equals("18")) naziv = "Diskont";
		else if(sifdok.equals("0D")) naziv = "Terensko trebovanje";
		else if(sifdok.equals("25")) naziv = "MP Kalkulacija";
		else if(sifdok.equals("0H")) naziv = "MP Dostavnica";
		else if(sifdok.equals("20")) naziv = "VP Trebovanje";
		else if(sifdok.equals("29")) naziv = "MP Račun";
		else if(sifdok.equals("1R")) naziv = "MP Trebovanje";
		else if(sifdok.equals("1T")) naziv = "MP Prenos";
		else if(sifdok.equals("1L")) naziv = "MP Prijem";
		else if(sifdok.equals("1N")) naziv = "Račun za RU";
		else if(sifdok.equals("1O")) naziv = "Račun za usluge";
		else naziv = "";
		
		return naziv;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// CLEAR_TOP with SINGLE_TOP returns to an existing AnalizeMainActivity and removes the
			// screens above it instead of stacking a new copy.
			Intent intent = new Intent(this, AnalizeMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// The values come from the row texts built in onCreate, so codes and number are trimmed of
		// the appended space, while the amounts keep their formatted form.
		holder.siffil = (TextView) v.findViewById(R.id.textViewSiffil);
		holder.sifdok = (TextView) v.findViewById(R.id.textViewSifDok);
		holder.brojdok = (TextView) v.findViewById(R.id.textViewBrojdok);
		holder.kom = (TextView) v.findViewById(R.id.textViewKom);
		holder.datum = (TextView) v.findViewById(R.id.textViewDatum);
		holder.valuta = (TextView) v.findViewById(R.id.textViewValuta);
		holder.iznos = (TextView) v.findViewById(R.id.textViewIznos);
		holder.rabat = (TextView) v.findViewById(R.id.textViewRabat);
		holder.ruc = (TextView) v.findViewById(R.id.textViewRuc);
		holder.mpobj = (TextView) v.findViewById(R.id.textViewMpobjekat);

		try{
			if (fn.internetConnection()) {
			// The year is read from characters 6 to 10 of odDana, which assumes the dd.MM.yyyy
			// layout.
			new FindDokumentStavke().execute(odDana.substring(6, 10), //godina
					holder.siffil.getText().toString().trim(),
					holder.sifdok.getText().toString().trim(),
					holder.brojdok.getText().toString().trim(),
					holder.iznos.getText().toString(), //iznos
					holder.rabat.getText().toString(), //rabat
					holder.ruc.getText().toString(), //ruc
					holder.mpobj.getText().toString(),//mpobjekat
					holder.kom.getText().toString().trim(), //komitent
					holder.datum.getText().toString(), //datum
					holder.valuta.getText().toString() //valuta
					);
			} else povezatiInternet();
		}
		catch(Exception e){
			// A failure, for example a too-short odDana, is shown as a long error message instead
			// of crashing.
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera: " + e.toString(),
					"long", "error");
		}
	}
	
	/**
	 * Reads the day and month from the dd.MM prefix of both range dates, places them in the same
	 * year 2012, and returns the whole days between them, so "01.03" to "05.03" gives 4.
	 */
	long getDaysBetween(){
		int odd = Integer.parseInt(odDana.toString().substring(0, 2));
		int oddjmesec =  Integer.parseInt(odDana.toString().substring(3, 5));
		int ddd = Integer.parseInt(doDana.toString().substring(0, 2));
		int dddjmesec =  Integer.parseInt(doDana.toString().substring(3, 5));
		
		Calendar odDatum = Calendar.getInstance();
		Calendar doDatum = Calendar.getInstance();
		
		odDatum.set(2012, oddjmesec - 1, odd);
		doDatum.set(2012, dddjmesec - 1, ddd);
		
		long odM = odDatum.getTimeInMillis(); 
		long doM = doDatum.getTimeInMillis();

		return (doM-odM) / (1000*60*60*24);
	}
	
	/**
	 * Turns yyyy-MM-dd into dd.MM.yyyy by slicing; the input must have at least 10 characters.
	 */
	String dbDatumToPrg(String prgDatum){
		return prgDatum.substring(8, 10) + "." + prgDatum.substring(5, 7)+"." + prgDatum.substring(0, 4);
	}
	
	/**
	 * Reverse of dbDatumToPrg: dd.MM.yyyy becomes yyyy-MM-dd.
	 */
	String dbDatum(String dbDatum){
		return dbDatum.substring(6, 10) + "-" + dbDatum.substring(3, 5)+"-" + dbDatum.substring(0, 2);
	}
	
	private void povezatiInternet(){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Internet nije dostupan");
	    // Not cancelable, so the user must pick one of the two buttons.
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
	
	public class ConnectMobile extends AsyncTask<String, String, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected String doInBackground(String... arg) {
			// Makes onProgressUpdate run on the UI thread and show the dialog; onPostExecute
			// cancels that dialog.
			publishProgress();

			WifiManager wifiManager = (WifiManager) getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			// Wi-Fi is turned off first, so that traffic goes through mobile data.
			wifiManager.setWifiEnabled(false);

			try {
				ConnectivityManager dataManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

				// switch mobile data on through the hidden service method
				Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
				serviceField.setAccessible(true);
				Object service = serviceField.get(dataManager);

				Method dataMtd = Class.forName(service.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
				dataMtd.setAccessible(true);
				dataMtd.invoke(service, true);

				// Waits seven times one second (i from 0 to 6) to let the mobile connection come
				// up.
				try {
					synchronized (this) {
						for ( int i=0; i<=6;i++ )
							wait(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Set to true once the reflective call returned without an exception.
				internetState = true;
			} catch (Exception e) {
				e.printStackTrace();
				internetState = false;
				// Any failure turns Wi-Fi back on.
				wifiManager.setWifiEnabled(true);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... args) {
			dialog = ProgressDialog.show(DokumentActivity.this, getString(R.string.poruka_sacekaj), "Povezivanje na mobilnu mrežu", true);
		}

		@Override
		protected void onPostExecute(String result) {
			if (internetState) {
				fn.poruka("Povezani ste na Internet preko mobilne mreze. Nastavite sa radom.", "long", "");

			} else {
				fn.poruka("Povezivanje na mobilnu mrežu nije uspelo.", "long", "error");
			}
			dialog.cancel();
		}
	}


	/**
	 * Arguments in order: year, branch, document code, number, iznos, rabat, ruc, object,
	 * komitent, date, valuta.
	 */
	public class FindDokumentStavke extends AsyncTask<String, String, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... arg) {
			publishProgress();
			ArrayList<Dokument> stavkedoc = new ArrayList();

			// Only the first four arguments go to the service call, together with the server
			// address and serial key read from shared preferences.
			stavkedoc = Ksoap2ResultParserAnalize.Ksoap2SerilisationDokumentStavke(arg[0], arg[1], arg[2], arg[3],
					fn.getSharedPrefs("ipadresa"),
					fn.getSharedPrefs("serialkey"));
			
			imaPodataka = false;
			if(stavkedoc.size()>0){
				imaPodataka = true;
				Intent mainList = new Intent(DokumentActivity.this, DokumentStavkeActivity.class);
				mainList.putExtra("stavke", stavkedoc);
				mainList.putExtra("godina", arg[0]);
				mainList.putExtra("siffil", arg[1]);
				mainList.putExtra("sifdok",arg[2]);
				mainList.putExtra("brojdok",arg[3]);
				mainList.putExtra("iznos", arg[4]);
				mainList.putExtra("rabat", arg[5]);
				mainList.putExtra("ruc", arg[6]);
				mainList.putExtra("mpobjekt", arg[7]);
				mainList.putExtra("kom", arg[8]);
				mainList.putExtra("datum", arg[9]);
				mainList.putExtra("valuta", arg[10]);
				// The document name is resolved again from the code for the next screen's header.
				mainList.putExtra("nazivdok", findDokNaziv(arg[2]));
				// The original lists and date range travel on, so the next screen has everything
				// it needs to rebuild this one.
				mainList.putExtra("dokumenta", lista);
				mainList.putExtra("dokspec", dokspec);
				mainList.putExtra("oddana", odDana);
				mainList.putExtra("dodana", doDana);
				startActivity(mainList);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... args) {
			dialog = ProgressDialog.show(DokumentActivity.this, "Molim sačekajte", "Preuzimanje stavki dokumenta", true);
		}

		@Override
		protected void onPostExecute(String result) {
			// The message appears only when the call returned no items, since imaPodataka is reset
			// before each request.
			if(!imaPodataka)
				fn.poruka("Nema podataka za prikaz", "long", "");
			dialog.cancel();
		}
	}
	
	/**
	 * Holds the views of one tapped row; masa is never filled in this class.
	 */
	static class ViewHolder {
		TextView siffil;
		TextView sifdok;
		TextView brojdok;
		TextView kom;
		TextView datum;
		TextView valuta;
		TextView iznos;
		TextView rabat;
		TextView ruc;
		TextView masa;
		TextView mpobj;
	}

}
