/*
 * Lists each shop's summed takings for a date range. For each FinPazarRobnoZbirno from the
 * "pazarzbirno" extra, the total, cash and card amounts are parsed into running sums. Each row is
 * copied with its four amounts formatted to two decimals for PazariRobnoZbirnoArrayAdapter, and
 * the header shows the summed total. Up returns to AnalizeMainActivity.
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
import com.gardaza.adapters_analize.PazariRobnoZbirnoArrayAdapter;
import com.gardaza.been_analize.FinPazarRobnoZbirno;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class PazarRobnoZbirnoActivity extends ListActivity {

	static class ViewHolder {
		TextView sifra;
	}

	ListView dataListView;

	ViewHolder holder;
	TextView oddo, total;
	DecimalFormat df;
	
	/**
	 * These start at 0.0 for each instance; sumau, sumag and sumak add each row's parsed total,
	 * cash and card amounts.
	 */
	Double sumau=0.0;
	Double sumag=0.0;
	Double sumak=0.0;
	Double sumac=0.0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout._finpazarrobnozbirno);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActionBar().setDisplayHomeAsUpEnabled(true);
       
		oddo = (TextView) findViewById(R.id.textViewDatumOdDo);
	
		total = (TextView) findViewById(R.id.textViewTotal);		
		
		holder = new ViewHolder();
		
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator(',');
		otherSymbols.setGroupingSeparator('.');
		df= new DecimalFormat("#,##0.00",otherSymbols);
		df.setGroupingSize(3);
		
		Bundle extras = getIntent().getExtras();
				
		ArrayList<FinPazarRobnoZbirno> pazar = (ArrayList<FinPazarRobnoZbirno>) getIntent().getSerializableExtra("pazarzbirno");
		
		String oddacker=extras.getString("oddana");
		String dodacker=extras.getString("dodana");
		
		oddo.setText(oddacker+" - "+dodacker);
		
		FinPazarRobnoZbirno fp=new FinPazarRobnoZbirno();
		
		List<FinPazarRobnoZbirno> list = new ArrayList<FinPazarRobnoZbirno>();

		for (int j=0;j<pazar.size();j++){
		
			fp = pazar.get(j);

			Double iznos_u=0.0;
			
			// getUkupno, getGotovina, getKartica and getCek must each hold a Java-style number; a
			// null value or one with a comma decimal throws, and no list is shown.
			iznos_u=Double.parseDouble(fp.getUkupno());
			
			sumau=sumau+iznos_u;
			
			Double iznos_g=0.0;
			
			iznos_g=Double.parseDouble(fp.getGotovina());
			
			sumag=sumag+iznos_g;
			
			Double iznos_k=0.0;
			
			iznos_k=Double.parseDouble(fp.getKartica());
			
			sumak=sumak+iznos_k;
			
			sumac=sumac+(sumau-sumag-sumak);
			
			// getCek is formatted like the other amounts, so "1500" shows as "1.500,00".
			list.add(new FinPazarRobnoZbirno(fp.getObjekat().trim(),
					df.format(Double.parseDouble(fp.getUkupno())),
					df.format(Double.parseDouble(fp.getGotovina())),
					df.format(Double.parseDouble(fp.getKartica())),
					df.format(Double.parseDouble(fp.getCek())))
					);
		
		}
		 
		 // An empty list leaves sumau at 0.0 and shows "Ukupno: 0,00".
		 total.setText("Ukupno: "+df.format(sumau));        					

		 PazariRobnoZbirnoArrayAdapter adapter = new PazariRobnoZbirnoArrayAdapter(this, list);
		setListAdapter(adapter);

	}

	@Override
	protected void onListItemClick(ListView parent, View v, int position, long id) {

	}
	 @Override
     public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	        case android.R.id.home:
	        			// CLEAR_TOP brings back an existing AnalizeMainActivity and removes the
	        			// activities above it, and finish() closes this screen.
	        			Intent intent=new Intent(PazarRobnoZbirnoActivity.this, AnalizeMainActivity.class);
		            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    startActivity(intent);
					    finish();	        

	        		return true;
	       default:
	            return super.onOptionsItemSelected(item);
	    }
 }
}
