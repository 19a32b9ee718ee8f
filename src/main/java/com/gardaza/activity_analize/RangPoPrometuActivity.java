/*
 * Lists entries ranked by turnover for a date range, in landscape. onCreate takes the period and a
 * serialized RangPoPrometu list from the Intent, and copies each entry into a new one with
 * trimmed, formatted text. It adds the amounts into sumiznos for the total line and binds the rows
 * to RangPoPrometuArrayAdapter; Up returns to AnalizeMainActivity.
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
import com.gardaza.adapters_analize.RangPoPrometuArrayAdapter;
import com.gardaza.been_analize.RangPoPrometu;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class RangPoPrometuActivity extends ListActivity {
	
	
	TextView sifra;
	TextView naziv;
	TextView mesto;
	TextView iznos;
	TextView sumaiznos;
	TextView datumpregleda;
	String odDana;
	String doDana;	
	
	/**
	 * Running total of the raw parsed amounts; because it starts at zero, an empty list shows
	 * "Ukupno: 0,00".
	 */
	Double sumiznos = 0d;
	
	DecimalFormat df;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout._analizarangpoprometu);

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
		
		// Extras "oddana", "dodana" and the "rangpoprometu" list are required; if either the
		// extras or the list is absent, a NullPointerException follows.
		Bundle  bundle 	= this.getIntent().getExtras();
		@SuppressWarnings("unchecked")
		ArrayList<RangPoPrometu> rangpoprometu = (ArrayList<RangPoPrometu>) getIntent().getSerializableExtra("rangpoprometu");

		
		odDana		= bundle.getString("oddana");
		doDana		= bundle.getString("dodana");	
		
		datumpregleda.setText(odDana+" - "+doDana);	
		
		RangPoPrometu rprometu = new RangPoPrometu();
		
		List<RangPoPrometu> svepodatkeU = new ArrayList<RangPoPrometu>();

		for (int i=0;i<rangpoprometu.size();i++){
			rprometu =  rangpoprometu.get(i);			
			
			// The sum uses the unformatted values, so the total is rounded once rather than built
			// from the rounded row texts; a non-numeric amount throws NumberFormatException.
			sumiznos = sumiznos + Double.parseDouble(rprometu.getIznos());
			
			// Code and place get a trailing space, name and place are trimmed, and the amount
			// becomes text, e.g. 1234.5 as "1.234,50".
			RangPoPrometu svepodaci = new RangPoPrometu(""+rprometu.getSifra()+" "
					     ,rprometu.getNaziv().trim()
					     ,rprometu.getMesto().trim()+" "
					     ,df.format(Double.parseDouble(rprometu.getIznos()))
					     );
			
			svepodatkeU.add(svepodaci);
		}
		
		// Set only after the loop, so it shows the total over every row.
		sumaiznos.setText("Ukupno: "+df.format(sumiznos));

		// Set our custom array adapter as the ListView's adapter.
		setListAdapter(new RangPoPrometuArrayAdapter(this, svepodatkeU));

	}

	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case android.R.id.home: 
			
			Intent i = new Intent(this, AnalizeMainActivity.class );
			// CLEAR_TOP reuses the AnalizeMainActivity already in the stack and drops the screens
			// above it; finish() keeps this one off the back stack.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	    
	}	
	
}
