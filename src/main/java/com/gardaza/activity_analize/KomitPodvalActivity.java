/*
 * Shows a customer's entries from the "podvalute" extra as a list of date and amount, with the
 * customer name from "komit" above it.
 */
package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.KomitPodvaluteArrayAdapter;
import com.gardaza.been_analize.KomitPodvalute;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class KomitPodvalActivity extends ListActivity{
	String komit;
	TextView kupac;
	DecimalFormat df;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._komitpodval);
		
		kupac = (TextView) findViewById(R.id.textViewKomit);
		
		//Formatiranje brojeva
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator(',');
		otherSymbols.setGroupingSeparator('.');
		df = new DecimalFormat("#,##0.00", otherSymbols);
		df.setGroupingSize(3);
		
		Bundle extras = getIntent().getExtras();
		// A missing "podvalute" extra gives null, and the loop below then throws.
		ArrayList podvalute = (ArrayList<KomitPodvalute>) getIntent().getSerializableExtra("podvalute");
		komit = extras.getString("komit");
		
		kupac.setText(komit);
		KomitPodvalute op = new KomitPodvalute();
		List<KomitPodvalute> data = new ArrayList();

		// Copies only the datum and iznos of each entry, in the same order, into the list handed
		// to the adapter.
		for(int i=0; i < podvalute.size(); i++){
			KomitPodvalute pv = (KomitPodvalute) podvalute.get(i);
			op = new KomitPodvalute(pv.getDatum(), pv.getIznos());
			data.add(op);
		}

		setListAdapter(new KomitPodvaluteArrayAdapter(this, data));
	}
}
