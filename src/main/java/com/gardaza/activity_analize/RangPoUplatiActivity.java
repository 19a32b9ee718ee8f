/*
 * Lists entries ranked by payments for a date range, in landscape. onCreate reads the period and a
 * serialized RangPoUplati list from the Intent, and rebuilds every entry with trimmed and
 * formatted fields. It accumulates the amounts into sumiznos for the total label and binds the
 * rows to RangPoUplatiArrayAdapter; Up goes back to AnalizeMainActivity.
 */
package com.gardaza.activity_analize;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.RangPoUplatiArrayAdapter;
import com.gardaza.been_analize.RangPoUplati;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class RangPoUplatiActivity extends ListActivity {
	
	
	TextView sifra;
	TextView naziv;
	TextView mesto;
	TextView iznos;
	TextView sumaiznos;
	TextView datumpregleda;
	String odDana;
	String doDana;	
	
	/**
	 * Accumulator for the raw amounts, starting at zero so that an empty list yields "Ukupno:
	 * 0,00".
	 */
	Double sumiznos = 0d;
	
	DecimalFormat df;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout._analizarangpouplati);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);		
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		

		sifra			= (TextView)findViewById(R.id.textViewSifra);
		naziv			= (TextView)findViewById(R.id.textViewNaziv);		
		mesto			= (TextView)findViewById(R.id.textViewMesto);
		iznos			= (TextView)findViewById(R.id.textViewIznos);
		sumaiznos		= (TextView)findViewById(R.id.textViewSumaIznos);	
		datumpregleda	= (TextView)findViewById(R.id.textViewDatumOdDo);
		
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator(',');
		otherSymbols.setGroupingSeparator('.');
		df 				= new DecimalFormat("#,##0.00",otherSymbols);
		df.setGroupingSize(3);
		
		// Needs extras "oddana", "dodana" and the "rangpouplati" list; a missing extras Bundle or
		// list ends in a NullPointerException.
		Bundle  bundle 	= this.getIntent().getExtras();
		@SuppressWarnings("unchecked")
		ArrayList<RangPoUplati> rangpouplati = (ArrayList<RangPoUplati>) getIntent().getSerializableExtra("rangpouplati");

		
		odDana		= bundle.getString("oddana");
		doDana		= bundle.getString("dodana");	
		
		datumpregleda.setText(odDana+" - "+doDana);	
		
		RangPoUplati ruplati = new RangPoUplati();
		
		List<RangPoUplati> svepodatkeU = new ArrayList<RangPoUplati>();

		for (int i=0;i<rangpouplati.size();i++){
			ruplati =  rangpouplati.get(i);			
			
			// Summed before formatting, so rounding happens once on the total; an amount that is
			// not a number throws NumberFormatException.
			sumiznos = sumiznos + Double.parseDouble(ruplati.getIznos());
			
			// Each row gets a code with a trailing space, a trimmed name, a trimmed place with a
			// trailing space, and an amount such as "1.234,50" for 1234.5.
			RangPoUplati svepodaci = new RangPoUplati(""+ruplati.getSifra()+" "
					     ,ruplati.getNaziv().trim()
					     ,ruplati.getMesto().trim()+" "
					     ,df.format(Double.parseDouble(ruplati.getIznos()))
					     );
			
			svepodatkeU.add(svepodaci);
		}
		
		// Written after the loop, once every amount has been added.
		sumaiznos.setText("Ukupno: "+df.format(sumiznos));

		// Set our custom array adapter as the ListView's adapter.
		setListAdapter(new RangPoUplatiArrayAdapter(this, svepodatkeU));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case android.R.id.home:
			
			Intent i = new Intent(this, AnalizeMainActivity.class );
			// CLEAR_TOP returns to the existing AnalizeMainActivity and clears the activities
			// above it, and finish() removes this screen.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
	        return true;	    
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	    
	}
	
}
