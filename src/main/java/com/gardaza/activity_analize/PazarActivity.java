/*
 * Lists each shop's takings for a date range with their sum. The amount of each FinPazar from the
 * "pazar" extra is parsed and added to suma. Each item is then copied with the amount as formatted
 * text and shown through PazariArrayAdapter. Up returns to AnalizeMainActivity.
 */
package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.PazariArrayAdapter;
import com.gardaza.been_analize.FinPazar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class PazarActivity extends ListActivity {

	static class ViewHolder {
		TextView sifra;
	}

	ListView dataListView;

	ViewHolder holder;
	TextView oddo, total;
	DecimalFormat df;
	/**
	 * Starts at 0.0 and is only added to in onCreate, so an empty list shows "Ukupno: 0,00".
	 */
	Double suma=0.0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout._finpazar);
        
   	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
       	getActionBar().setDisplayHomeAsUpEnabled(true);
       
		oddo = (TextView) findViewById(R.id.textViewDatumOdDo);
		total = (TextView) findViewById(R.id.textViewTotal);		
		
		holder = new ViewHolder();
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator(',');
		otherSymbols.setGroupingSeparator('.');
		// With '.' grouping and ',' decimals, 1234567.5 prints as "1.234.567,50" and 0.5 as
		// "0,50".
		df= new DecimalFormat("#,##0.00",otherSymbols);
		df.setGroupingSize(3);
		
		Bundle extras = getIntent().getExtras();
		
		ArrayList<FinPazar> pazar = (ArrayList<FinPazar>) getIntent().getSerializableExtra("pazar");
		
		String oddacker=extras.getString("oddana");
		String dodacker=extras.getString("dodana");
		
		oddo.setText(oddacker+" - "+dodacker);
		
		FinPazar fp=new FinPazar();
		
		List<FinPazar> list = new ArrayList<FinPazar>();
		
		for (int j=0;j<pazar.size();j++){
		
			Double iznos=0.0;
		
			fp = pazar.get(j);

			// getPazar must hold a Java-style number such as "1234.5"; null or "1234,5" throws,
			// and the screen is not built.
			iznos=Double.parseDouble(fp.getPazar());
			
			suma=suma+iznos;
			
			// The row receives the amount already formatted, while suma keeps the unrounded value.
			list.add(new FinPazar(fp.getSifra(),fp.getNaziv(),fp.getAdresa(),df.format(iznos)));
			
		}
		 
		 total.setText("Ukupno: "+df.format(suma));        					

		PazariArrayAdapter adapter = new PazariArrayAdapter(this, list);
		setListAdapter(adapter);

	}

	@Override
	protected void onListItemClick(ListView parent, View v, int position, long id) {

	}
	 @Override
     public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	        case android.R.id.home:
	        			Intent intent=new Intent(PazarActivity.this, AnalizeMainActivity.class);
		            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    startActivity(intent);
					    finish();	        

	        		return true;
	       default:
	            return super.onOptionsItemSelected(item);
	    }
  }
}
