/*
 * Shows sales per poslovnica for a date range as a list that ends in an "UKUPNO" row. onCreate
 * reads the ProdajaVPMag list and the range from the Intent and sums turnover, discount and RUC
 * while formatting each record. It then builds the totals row and binds ProdajaVPMagArrayAdapter.
 * The stored "nivo" value, read through Funkcije, decides whether the totals row shows RUC and its
 * percentage.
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
import com.gardaza.adapters_analize.ProdajaVPMagArrayAdapter;
import com.gardaza.been_analize.ProdajaVPMag;
import com.gardaza.helpers.Funkcije;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class ProdajaVPMagActivity extends ListActivity {

	TextView poslovnica,promet,rabat,rabatproc,ruc,datumpregleda;
	ProdajaVPMagArrayAdapter adapter;
	String odDana,doDana;
	ListView lv;
	DecimalFormat df;
	Double ukupnoprodaja=0.0,ukupnorabat=0.0,ukupnoruc=0.0;
	Funkcije fn;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._analizaprodajavpmag);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        getActionBar().setDisplayHomeAsUpEnabled(true); 
        fn = new Funkcije(this);
		poslovnica=(TextView)findViewById(R.id.textViewPoslovnica);promet=(TextView)findViewById(R.id.textViewPromet);
		rabat=(TextView)findViewById(R.id.textViewRabat);rabatproc=(TextView)findViewById(R.id.textViewRabatProc);
		ruc=(TextView)findViewById(R.id.textViewRuc);lv = (ListView) findViewById(android.R.id.list);datumpregleda=(TextView)findViewById(R.id.textViewDatumOdDo);
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
    	otherSymbols.setDecimalSeparator(',');
    	otherSymbols.setGroupingSeparator('.');
    	df = new DecimalFormat("#,##0.00",otherSymbols);
        df.setGroupingSize(3);
        
		Bundle bundle = getIntent().getExtras();
		ArrayList<ProdajaVPMag> prodajavp = (ArrayList<ProdajaVPMag>)getIntent().getSerializableExtra("prodajavpmag");  
		odDana=bundle.getString("oddana");
		doDana=bundle.getString("dodana");
		
        datumpregleda.setText(odDana+" - "+doDana);
		List<ProdajaVPMag> listaexport = new ArrayList<ProdajaVPMag>();
		for (int i = 0; i <prodajavp.size(); i++) {
			// Each record is parsed twice: raw for the sums, and trimmed and formatted with df for
			// the row, so 1234.5 shows as "1.234,50".
			ProdajaVPMag izlaz = (ProdajaVPMag)prodajavp.get(i);
			ukupnoprodaja+=Double.parseDouble(izlaz.getPromet());
			ukupnorabat+=Double.parseDouble(izlaz.getRabat());
			ukupnoruc+=Double.parseDouble(izlaz.getRuc());
		// Row percentages come from each record's rucproc, with "%" appended.
		listaexport.add(new ProdajaVPMag(
				izlaz.getPoslovnica()+" ", 
				""+df.format(Double.parseDouble(izlaz.getPromet().trim())),
				""+df.format(Double.parseDouble(izlaz.getRabat().trim())),
				""+df.format(Double.parseDouble(izlaz.getRuc().trim())),
				df.format(Double.parseDouble(izlaz.getRucproc().trim()))+"%"
				));
		}
		// Both start empty, so for any nivo other than "00" the totals row shows a blank RUC and a
		// lone "%".
		String rucpom="", procpom="";
		if(fn.getSharedPrefs("nivo").equals("00")){
			rucpom = df.format(ukupnoruc);
			// The percentage is RUC over turnover minus discount: 2000, 200 and 360 give 360 /
			// 1800 * 100 = "20,00". When turnover equals discount, the double division gives
			// Infinity or NaN instead of throwing.
			procpom = df.format(ukupnoruc/(ukupnoprodaja-ukupnorabat)*100);
		}
		// The totals row is added after all records, so it is the last row of the list.
		listaexport.add(new ProdajaVPMag(
				"UKUPNO",
				""+df.format(ukupnoprodaja),
				""+df.format(ukupnorabat),
				""+rucpom, 
				procpom+"%"));
		
	    adapter = new ProdajaVPMagArrayAdapter(this,listaexport);
	    setListAdapter(adapter);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // Up returns to AnalizeMainActivity with CLEAR_TOP and closes this screen.
	            Intent intent = new Intent(this, AnalizeMainActivity.class);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            finish();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
