/*
 * Shows the stored inventory-count items, lets the user delete one chosen item, and sends the
 * whole list to a server. ucitajStavkeZapocetogPrikaz reads the items through Popis, sums quantity
 * times price and fills the list; it runs in onCreate and again after each delete. Tapping a row
 * stores that row's views in holder and reveals the delete button, which then reads sifra and
 * marker from those views. Sending builds a '#'-separated string and runs PosaljiPopisnuListu off
 * the UI thread. The server's reply is compared with brojStavkiPopisneListe, the count from the
 * last load, and on success the user may wipe all items and close the screen.
 */
package com.gardaza.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.adapters.PopisVPPrikazAdapter;
import com.gardaza.been.ModelRoba;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Popis;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParser;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class PopisVPPrikazActivity extends ListActivity implements View.OnClickListener {

	TextView suma;
	TextView kolicina;
	TextView rabat;
	Button obrisiStavku;
	Button posaljiPopis;
	
	PopisVPPrikazActivity thisActivity;
	
	Funkcije fn;
	DBAdapter dbadapter;
	
	ViewHolder holder;
	
	DecimalFormat df;
	
	LinearLayout llFooter;
	
	/**
	 * Raw result of Popis.stavkePopisa(); its elements are cast to ModelRoba when read.
	 */
	ArrayList stavkeZapocetog;
	Double kol = 0.0;
	Double cena= 0.0;
	/**
	 * Running total of quantity times price, reset to zero at the start of every load.
	 */
	Double dSuma = 0.0;
	Double osn20 = 0.0;
	Double osn10 = 0.0;
	String izabranaSifra = "";
	
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread;
	 * it stays false when the call throws.
	 */
	boolean listaPoslata = false;
	/**
	 * Item count from the most recent load; a send counts as successful only when the server
	 * replies with exactly this number as text.
	 */
	int brojStavkiPopisneListe = 0;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.popis_vp_prikaz);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        thisActivity = this;
        
        fn = new Funkcije(this);
        
        dbadapter = new DBAdapter(this);
        // The adapter is kept closed between uses; each method reopens it through
        // getReadableDatabase and closes it again when done.
        dbadapter.close();
        holder = new ViewHolder();
        
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	    symbols.setDecimalSeparator(',');
	    symbols.setGroupingSeparator('.');
	    // With these symbols, 1234.5 is shown as "1.234,50".
	    df = new DecimalFormat("#,##0.00",symbols);
	    df.setGroupingSize(3);
        
	    suma = (TextView) findViewById(R.id.textViewSumaPrikaz);
	    
	    obrisiStavku = (Button) findViewById(R.id.buttonUkloniStavku);
	    posaljiPopis = (Button) findViewById(R.id.buttonPosaljiPopis);
	    
	    obrisiStavku.setOnClickListener(this);
	    posaljiPopis.setOnClickListener(this);
	    
	    llFooter = (LinearLayout) findViewById(R.id.llFooter);
	    // Stays hidden until a row is tapped, because the delete action reads holder.sifra and
	    // holder.marker, which only onListItemClick sets.
	    obrisiStavku.setVisibility(View.INVISIBLE);
        ucitajStavkeZapocetogPrikaz();
	}
	
	
	private void ucitajStavkeZapocetogPrikaz()
	{
		Popis pop = new Popis(dbadapter.getReadableDatabase());
		stavkeZapocetog = new ArrayList();
		
		stavkeZapocetog = pop.stavkePopisa();
		dbadapter.close();
		
		List<ModelRoba> models = new ArrayList<ModelRoba>();
		dSuma = 0.0;
		ModelRoba roba;
		for (int i = 0; i < stavkeZapocetog.size(); i++) {
			
			roba = (ModelRoba) stavkeZapocetog.get(i);
			models.add(new ModelRoba(roba.getSifra(), roba.getNaziv(), roba.getJM(),
					roba.getCena(), roba.getZaliha(), roba.getMarker()));
			
			// zaliha holds the counted quantity here; parseDouble throws on non-numeric text, and
			// nothing catches it. For example, items 2 × 150.5 and 3 × 10 give 331.0, shown as
			// "Suma: (2) 331,00".
			kol = Double.parseDouble(roba.getZaliha());
			cena = Double.parseDouble(roba.getCena());
			dSuma = dSuma + (kol * cena);
		}
		
		brojStavkiPopisneListe = stavkeZapocetog.size();
		suma.setText("Suma: (" + stavkeZapocetog.size() + ") " + df.format(dSuma));
		
		setListAdapter(new PopisVPPrikazAdapter(this, models));
	}
	
	static class ViewHolder
	{
		TextView sifra;
		TextView cena;
		TextView kol;
		TextView marker;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		holder.sifra = (TextView) v.findViewById(R.id.textViewSifra);
		izabranaSifra = holder.sifra.getText().toString();
		holder.cena = (TextView) v.findViewById(R.id.textViewPredlog);
		holder.kol = (TextView) v.findViewById(R.id.textViewKolicina);
		holder.marker = (TextView) v.findViewById(R.id.textViewMarker);
		
		obrisiStavku.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId())
		{
			case R.id.buttonPosaljiPopis:
				
				AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
				builder.setTitle("Slanje popisne liste");
				builder.setMessage("Definitivno sigurni ?")
				.setCancelable(false)
				.setPositiveButton("DA, pošalji", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						String listaZaSlanje = pripremaStavkiZaSlanje();
						
						// An empty string means Popis returned no items.
						if (!listaZaSlanje.equals("")) 
						{
							new PosaljiPopisnuListu().execute(listaZaSlanje);
						}
						else
						{
							fn.poruka("Nemate stavke za slnje !", "long", "error");
						}
						
						dialog.cancel();
					}
				})
				.setNegativeButton("NE, odustani", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				builder.create().show();
			
				break;
				
			case R.id.buttonUkloniStavku:
				
				Popis popisObrisi = new Popis(dbadapter.getReadableDatabase());
				// An item is matched by both its code and its marker, taken from the last tapped
				// row.
				popisObrisi.obrisiStavkuPopisa(holder.sifra.getText().toString(), 
						holder.marker.getText().toString());
				dbadapter.close();
				
				obrisiStavku.setVisibility(View.INVISIBLE);
				fn.poruka("Stavka obrisana", "short", "beepbeep");
				// Reloading refreshes the list, the sum and the stored count; the button was
				// hidden, so the next delete needs a new row tap.
				ucitajStavkeZapocetogPrikaz();
				
				break;
		}
		
	}
	
	/**
	 * The list is read again from the database rather than taken from stavkeZapocetog. Two items,
	 * A with 2 and B with 3.5, give "A#2#1#B#3.5#1#", with a trailing '#'.
	 */
	private String pripremaStavkiZaSlanje()
	{
		// Format per item: sifra#kolicina#1#
		Popis popis = new Popis(dbadapter.getReadableDatabase());
		ArrayList stavkePopisa  = new ArrayList();
		stavkePopisa = popis.stavkePopisa();
		dbadapter.close();
		
		ArrayList modelRobe = new ArrayList();
		modelRobe = stavkePopisa;
		
		ModelRoba roba;
		String stavke = "";
		
		for (int i = 0; i < modelRobe.size(); i++) {
			
			roba = (ModelRoba) modelRobe.get(i);
			stavke += roba.getSifra() + "#";
			stavke += roba.getZaliha() + "#";
			stavke += 1 + "#";
		}
		
		return stavke;
	}

	/**
	 * Runs the SOAP send on a worker thread and reports the result on the UI thread.
	 */
	public class PosaljiPopisnuListu extends AsyncTask<String, String, String> {

		ProgressDialog dialog;

		protected void onPreExecute() {
		}

		protected String doInBackground(String... param) {
			
			// Calling this with no values makes onProgressUpdate run on the UI thread, where the
			// progress dialog is created.
			publishProgress();
			listaPoslata = false;
			
			try {
				// Uses the server address and key from shared preferences. For example, if 12
				// items were loaded, only the reply "12" marks the list as sent.
				String poslato = Ksoap2ResultParser.Ksoap2SerilisationSetPopis(param[0],fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
				
				if (poslato.equals(brojStavkiPopisneListe + "")) listaPoslata = true;
				else listaPoslata = false;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
					
			return null;
		}

		protected void onProgressUpdate(String... a) 
		{
			// The dialog is created here rather than in onPreExecute; onPostExecute closes it.
			dialog = ProgressDialog.show(thisActivity, "Povezivanje na server i slanje popisne liste", "Molim sačekajte", true);
		}

		protected void onPostExecute(String unused) {
        
			if (listaPoslata)
			{
				fn.poruka("Popisna lista poslata na server", "short", "applause");
				
				AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
				builder.setMessage("Obrisati poslatu listu ?").setCancelable(false)
						.setPositiveButton("DA, obriši", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								
								// Clears the stored list and finishes the activity, so the user
								// does not return to a screen showing a list that has already been
								// sent.
								obrisiSveStavkePopisneListe();
								
								dialog.cancel();
							}
						}).setNegativeButton("NE, odustani",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				builder.create().show();
			}
			else
			{
				fn.poruka("Neuspleo slanje popisne liste !", "short", "error");
			}
			
			// The progress dialog is closed in both outcomes, after any confirmation dialog has
			// been shown.
			dialog.cancel();
			
		}
	}
	
	/**
	 * Removes every stored count item, then closes this screen.
	 */
	private void obrisiSveStavkePopisneListe()
	{
		Popis popis = new Popis(dbadapter.getReadableDatabase());
		popis.obrisiSveStavkePopisa();
		dbadapter.close();
		
		this.finish();
	}
}
