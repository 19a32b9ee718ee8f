/*
 * Shows each shop's takings split by payment type. Every amount of each FinPazarRobno from the
 * "pazar" extra is parsed and added to its column sum, and each item is copied as whole-number
 * text. After the loop, a "Rekapitulacija pazara" row carries the column sums, and the header
 * shows the overall total with two decimals. Up returns to AnalizeMainActivity.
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
import com.gardaza.adapters_analize.PazariRobnoArrayAdapter;
import com.gardaza.been_analize.FinPazarRobno;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class PazarRobnoActivity extends ListActivity {

	static class ViewHolder {
		
	}

	ListView dataListView;

	ViewHolder holder;
	TextView oddo, total;
	DecimalFormat df;
	/**
	 * suma and sumaU both add getUkupno; suma feeds the header total and sumaU the recap row.
	 */
	Double suma=0.0;
	Double sumaU=0.0;
	Double sumaG=0.0;
	Double sumaK=0.0;
	/**
	 * Sum of getCekg, getFlop, getVirman and getReprezentacija together; each of the four is also
	 * summed alone in sumaCG, sumaF, sumaV and sumaR.
	 */
	Double sumaC=0.0;
	Double sumaCG=0.0;
	Double sumaV=0.0;
	Double sumaF=0.0;
	Double sumaR=0.0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout._finpazarrobno);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActionBar().setDisplayHomeAsUpEnabled(true);
       
		total = (TextView) findViewById(R.id.textViewTotal);		
		oddo = (TextView) findViewById(R.id.textViewDatumOdDo);
		
		holder = new ViewHolder();
		
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator(',');
		otherSymbols.setGroupingSeparator('.');
		// Row cells have no decimals, so 1234.56 shows as "1.235", while the sums keep full
		// precision.
		df= new DecimalFormat("#,##0",otherSymbols);
		df.setGroupingSize(3);
		
		Bundle extras = getIntent().getExtras();
		 
		String tipP=extras.getString("tipP");
		
		ArrayList<FinPazarRobno> pazar = (ArrayList<FinPazarRobno>) getIntent().getSerializableExtra("pazar");
		
		String oddacker=extras.getString("oddana");
		String dodacker=extras.getString("dodana");
		
		oddo.setText(oddacker+" - "+dodacker);
		
		FinPazarRobno fp=new FinPazarRobno();
		
		List<FinPazarRobno> list = new ArrayList<FinPazarRobno>();
		
		for (int j=0;j<pazar.size();j++){
		
			fp = pazar.get(j);

			Double iznos_u=0.0;			
			// Every amount getter must return a number with '.' decimals; one value that cannot be
			// parsed stops onCreate.
			iznos_u=Double.parseDouble(fp.getUkupno());			
			suma=suma+iznos_u;
			
			Double iznos_ukupno=0.0;			
			iznos_ukupno=Double.parseDouble(fp.getUkupno());			
			sumaU=sumaU+iznos_ukupno;
			
			Double iznos_gotovi=0.0;			
			iznos_gotovi=Double.parseDouble(fp.getGotovina());			
			sumaG=sumaG+iznos_gotovi;
			
			Double iznos_kartica=0.0;			
			iznos_kartica=Double.parseDouble(fp.getKartica());			
			sumaK=sumaK+iznos_kartica;
			
			Double iznos_cghi=0.0;			
			iznos_cghi=Double.parseDouble(fp.getCekg())+Double.parseDouble(fp.getFlop())+Double.parseDouble(fp.getVirman())+Double.parseDouble(fp.getReprezentacija());			
			sumaC=sumaC+iznos_cghi;

			Double iznos_ga=0.0;			
			iznos_ga=Double.parseDouble(fp.getCekg());			
			sumaCG=sumaCG+iznos_ga;

			Double iznos_vi=0.0;			
			iznos_vi=Double.parseDouble(fp.getVirman());			
			sumaV=sumaV+iznos_vi;

			Double iznos_re=0.0;			
			iznos_re=Double.parseDouble(fp.getReprezentacija());			
			sumaR=sumaR+iznos_re;

			Double iznos_fl=0.0;			
			iznos_fl=Double.parseDouble(fp.getFlop());			
			sumaF=sumaF+iznos_fl;
			
			// The values are passed as ukupno, gotovina, kartica, combined, cekg, virman, flop and
			// reprezentacija; the recap row uses the same order.
			list.add(new FinPazarRobno(fp.getObjekat().trim()+"  ",fp.getIbfmop().trim(),
					df.format(Double.parseDouble(fp.getUkupno())),
					df.format(Double.parseDouble(fp.getGotovina())),
					df.format(Double.parseDouble(fp.getKartica())),
					df.format(Double.parseDouble(fp.getCekg())+Double.parseDouble(fp.getFlop())+Double.parseDouble(fp.getVirman())+Double.parseDouble(fp.getReprezentacija())),
					df.format(Double.parseDouble(fp.getCekg())),
					df.format(Double.parseDouble(fp.getVirman())),	
					df.format(Double.parseDouble(fp.getFlop())),
					df.format(Double.parseDouble(fp.getReprezentacija()))					
					));
		
		}
		
			// Added after the loop, so the recap is always the last row, and it shows "0" in every
			// column when the list is empty.
			list.add(new FinPazarRobno("Rekapitulacija pazara","",
					df.format(sumaU),
					df.format(sumaG),
					df.format(sumaK),
					df.format(sumaC),
					df.format(sumaCG),
					df.format(sumaV),
					df.format(sumaF),					
					df.format(sumaR)
					));
		 
		 // df is replaced after the rows are formatted, so only the header gets two decimals, for
		 // example "Ukupno: 1.234,56".
		 DecimalFormatSymbols otherSymbols1 = new DecimalFormatSymbols();
			otherSymbols1.setDecimalSeparator(',');
			otherSymbols1.setGroupingSeparator('.');
			df= new DecimalFormat("#,##0.00",otherSymbols1);
					
		 total.setText("Ukupno: "+df.format(suma));        					

		 PazariRobnoArrayAdapter adapter = new PazariRobnoArrayAdapter(this, list);
		setListAdapter(adapter);

	}

	@Override
	protected void onListItemClick(ListView parent, View v, int position, long id) {

		    // ididole has an empty body, so tapping a row has no effect.
		    ididole();
	}
	 private final void ididole() {
		}
	
	 @Override
     public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	        case android.R.id.home:
	        			Intent intent=new Intent(PazarRobnoActivity.this, AnalizeMainActivity.class);
		            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    startActivity(intent);
					    finish();	        

	        		return true;
	       default:
	            return super.onOptionsItemSelected(item);
	    }
  }
}
