/*
 * Shows a landscape list of items for a date range. onCreate reads the period strings and a
 * serialized ProdajaVP0C list from the launching Intent, and rebuilds each row with display-ready
 * text. It hands the new list to ProdajaVP0CArrayAdapter, and the Up button returns to
 * AnalizeMainActivity.
 */
package com.gardaza.activity_analize;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.ProdajaVP0CArrayAdapter;
import com.gardaza.been_analize.ProdajaVP0C;
import com.gardaza.helpers.Funkcije;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class ProdajaVPPredracunActivity extends ListActivity {
	

	Funkcije fn;
	String odDana;
	String doDana;

	ProdajaVP0CArrayAdapter adapter;	

	TextView sifra;
	TextView naziv;
	TextView kolicina;
	TextView datumpregleda;

	ListView lv;	

	DecimalFormat df;

	Double ukupnoprodaja 	= 0.00;
	Double ukupnorabat 		= 0.00;
	Double ukupnoruc 		= 0.00;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout._analizaprodajavp0c);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);		
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		
		fn				= new Funkcije(this);

		sifra			= (TextView)findViewById(R.id.textViewSifra);
		naziv			= (TextView)findViewById(R.id.textViewNaziv);		
		kolicina	    = (TextView)findViewById(R.id.textViewKolicina);
		datumpregleda	= (TextView)findViewById(R.id.textViewDatumOdDo);	

		lv				= (ListView) findViewById(android.R.id.list);
		

		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator(',');
		otherSymbols.setGroupingSeparator('.');
		// Fixed symbols give comma decimals and dot grouping whatever the device locale, so
		// 1234567.891 is shown as "1.234.567,89".
		df 				= new DecimalFormat("#,##0.00",otherSymbols);
		df.setGroupingSize(3);

		// The Intent must carry "oddana", "dodana" and the "prodajavp0c" list; without extras or
		// without the list, the code below throws a NullPointerException.
		Bundle  bundle 	= this.getIntent().getExtras();
		@SuppressWarnings("unchecked")
		ArrayList<ProdajaVP0C> resprodajavp0c = (ArrayList<ProdajaVP0C>) getIntent().getSerializableExtra("prodajavp0c");
		
		
		
		odDana		= bundle.getString("oddana");
		doDana		= bundle.getString("dodana");	

		datumpregleda.setText(odDana+" - "+doDana);	
		
		List<ProdajaVP0C> svepodatkeU = new ArrayList<ProdajaVP0C>();




		for (int i=0;i<resprodajavp0c.size();i++){

			ProdajaVP0C pr0c =  resprodajavp0c.get(i);			
			
			// A trailing space is added to the code, and the concatenation also turns a non-string
			// code into text.
			String sva = ""+ pr0c.getSifra() + " ";
			String 	r  = pr0c.getNaziv() ;
			// Quantity arrives as text and is trimmed and parsed, so " 12.5" is shown as "12,50";
			// a blank or non-numeric value throws NumberFormatException and stops the screen from
			// opening.
			String 	k  = ""+df.format(Double.parseDouble(pr0c.getKolicina().trim()));
			
			
			
			ProdajaVP0C svepodaci = new ProdajaVP0C(sva,r,k);
			svepodatkeU.add(svepodaci);
			



		}



		// Set our custom array adapter as the ListView's adapter.
		adapter = new ProdajaVP0CArrayAdapter(this, svepodatkeU);
		setListAdapter(adapter);
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:

			Intent i = new Intent(this, AnalizeMainActivity.class );
			// CLEAR_TOP brings an existing AnalizeMainActivity forward and removes the activities
			// above it; finish() then closes this screen so Back does not return to it.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}	

}
