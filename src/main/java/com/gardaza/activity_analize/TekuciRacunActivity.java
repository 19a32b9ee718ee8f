/*
 * Shows one list row per entry of the "tr" serializable extra, with a balance total in the header.
 * onCreate parses each entry's getDuguje and getPotrazuje strings as doubles. It formats both
 * values and their difference into a new TekuciRacun for TekuciRacunArrayAdapter, and adds the
 * difference to sumasaldo for the total label. The action bar's up button returns to
 * AnalizeMainActivity.
 */
package com.gardaza.activity_analize;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.TekuciRacunArrayAdapter;
import com.gardaza.been_analize.TekuciRacun;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class TekuciRacunActivity extends ListActivity {

	ListView dataListView;
	ViewHolder holder;
	TextView total;
	DecimalFormat df;
	/**
	 * After onCreate, sumad and sumap hold only the last row's parsed values, while sumasaldo
	 * holds the sum of every row's difference.
	 */
	Double sumap = 0.0;
	Double sumad = 0.0;
	Double sumasaldo = 0.0;
	Double sumatotal = 0.0;
   
   @Override
    public void onCreate(Bundle saveInstanceState) {
    	super.onCreate(saveInstanceState);
    	setContentView(R.layout._fintekuciracun);
  
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	ActionBar actionBar = getActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	
    	total = (TextView) findViewById(R.id.textViewSveBanke);
    	
    	// Comma decimal and dot grouping: 1234567.891 formats as "1.234.567,89" and 0 as "0,00".
    	DecimalFormatSymbols symbol = new DecimalFormatSymbols();
		symbol.setDecimalSeparator(',');
		symbol.setGroupingSeparator('.');
		df = new DecimalFormat("#,##0.00", symbol);
		df.setGroupingSize(3); 
    	
    	Bundle extras = getIntent().getExtras();
    	
    	ArrayList<TekuciRacun> prevodTek = (ArrayList<TekuciRacun>) getIntent().getSerializableExtra("tr");
    	
    	TekuciRacun p = new TekuciRacun();
		   List<TekuciRacun> data = new ArrayList<TekuciRacun>();
		 
		   // Each string must be in Double.parseDouble form such as "1234.56"; a value already
		   // formatted with a comma throws NumberFormatException and stops onCreate.
		   for (int i=0;i<prevodTek.size();i++) {
			   p = (TekuciRacun)(prevodTek).get(i);
			   
			    sumad = Double.parseDouble(p.getDuguje());
            	sumap = Double.parseDouble(p.getPotrazuje());
            	data.add(new TekuciRacun(p.getBanka().trim(),df.format(sumad),df.format(sumap),df.format(sumad - sumap)));	
            	sumasaldo = sumasaldo + (sumad - sumap) ;
		  }
		   
		   total.setText("Ukupno stanje: " + df.format(sumasaldo)); 
    	
        setListAdapter(new TekuciRacunArrayAdapter(this, data));
        
    }
	
	static class ViewHolder {
		
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent;

		switch (item.getItemId()) {

		default:
			return super.onOptionsItemSelected(item);

		case android.R.id.home:
			
			// CLEAR_TOP drops any activities above an existing AnalizeMainActivity in the task,
			// and finish also closes this screen.
			intent = new Intent(TekuciRacunActivity.this, AnalizeMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(intent);
			finish();
			return true;
		}
	}
 
}
