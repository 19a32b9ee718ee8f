/*
 * Shows sales per poslovnica for a date range, one row per record plus an "UKUPNO" row. onCreate
 * reads the ProdajaMPMag list and the range from the Intent and adds up turnover, discount and RUC
 * while formatting each record. It then derives the overall RUC percentage from those sums and
 * binds ProdajaMPMagArrayAdapter.
 */
package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.ProdajaMPMagArrayAdapter;
import com.gardaza.been_analize.ProdajaMPMag;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class ProdajaMPMagActivity extends ListActivity {

	TextView poslovnica,promet,rabat,rabatproc,ruc,datumpregleda;
	ProdajaMPMagArrayAdapter adapter;
	String odDana,doDana;
	ListView lv;
	DecimalFormat df;
	/**
	 * Running sums, filled only by the loop in onCreate and used for the totals row.
	 */
	Double ukupnoprodaja=0.0,ukupnorabat=0.0,ukupnoruc=0.0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._analizaprodajampmag);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        getActionBar().setDisplayHomeAsUpEnabled(true); 
        
		Bundle bundle = getIntent().getExtras();
		ArrayList<ProdajaMPMag> prodajamp = (ArrayList<ProdajaMPMag>)getIntent().getSerializableExtra("prodajampmag");  
		odDana=bundle.getString("oddana");
		doDana=bundle.getString("dodana");
		
		poslovnica=(TextView)findViewById(R.id.textViewPoslovnica);promet=(TextView)findViewById(R.id.textViewPromet);
		rabat=(TextView)findViewById(R.id.textViewRabat);rabatproc=(TextView)findViewById(R.id.textViewRabatProc);
		ruc=(TextView)findViewById(R.id.textViewRuc);lv = (ListView) findViewById(android.R.id.list);datumpregleda=(TextView)findViewById(R.id.textViewDatumOdDo);
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
    	otherSymbols.setDecimalSeparator(',');
    	otherSymbols.setGroupingSeparator('.');
    	df = new DecimalFormat("#,##0.00",otherSymbols);
        // Two decimals, a comma as the decimal mark and a dot between groups of three, so 1234.5
        // shows as "1.234,50".
        df.setGroupingSize(3);
		
        datumpregleda.setText(odDana+" - "+doDana);
		ProdajaMPMag izlaz = new ProdajaMPMag();
		List<ProdajaMPMag> listaexport = new ArrayList<ProdajaMPMag>();
		for (int i = 0; i <prodajamp.size(); i++) {
			izlaz = (ProdajaMPMag)prodajamp.get(i);
			ukupnoprodaja+=Double.parseDouble(izlaz.getPromet());
			ukupnorabat+=Double.parseDouble(izlaz.getRabat());
			ukupnoruc+=Double.parseDouble(izlaz.getRuc());
		// Each row takes its percentage from the record's rucproc, while the totals row recomputes
		// it from the sums instead of averaging the row percentages.
		listaexport.add(new ProdajaMPMag(
				izlaz.getPoslovnica()+" ", 
				""+df.format(Double.parseDouble(izlaz.getPromet().trim())),
				""+df.format(Double.parseDouble(izlaz.getRabat().trim())),
				""+df.format(Double.parseDouble(izlaz.getRuc().trim())),
				df.format(Double.parseDouble(izlaz.getRucproc().trim()))+"%"
				));
		}
		// The total percentage is ukupnoruc / (ukupnoprodaja - ukupnorabat) * 100: turnover 1000,
		// discount 100 and RUC 180 give 180 / 900 * 100 = "20,00%". When turnover equals discount,
		// the double division by zero yields Infinity or NaN rather than an exception.
		listaexport.add(new ProdajaMPMag(
				"UKUPNO",
				""+df.format(ukupnoprodaja),
				""+df.format(ukupnorabat),
				""+df.format(ukupnoruc), 
				df.format(ukupnoruc/(ukupnoprodaja-ukupnorabat)*100)+"%"));
		
	    adapter = new ProdajaMPMagArrayAdapter(this,listaexport);
	    setListAdapter(adapter);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // Up returns to AnalizeMainActivity, clears the activities above it and closes
	            // this screen.
	            Intent intent = new Intent(this, AnalizeMainActivity.class);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            finish();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
