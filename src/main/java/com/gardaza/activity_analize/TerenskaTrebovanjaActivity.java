/*
 * Builds a fixed-width table from the "dokumenta" serializable extra and the "oddana"/"dodana"
 * date strings. onCreate shows the period in the header. For each entry it adds the numeric fields
 * to the suma fields and stores a padded, formatted copy in data. After the loop it appends one
 * "Ukupno" row holding the totals, with the rabatproc column averaged instead of summed.
 * TerenskaTrebovanjaArrayAdapter receives data once, after the totals row is added.
 */
package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.TerenskaTrebovanjaArrayAdapter;
import com.gardaza.been_analize.TerenskaTrebovanja;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TerenskaTrebovanjaActivity extends ListActivity {
	
	TextView ukupno;
	TextView odDoDana;
	TextView saradnik;
	TextView brojdok;
	TextView magvred;
	TextView rabat;
	TextView rabatproc;
	DecimalFormat df;
	ViewHolder holder;
	String odDana;
	String doDana;
	/**
	 * Totals start at zero on each new instance; sumarabatproc holds a sum inside the loop and an
	 * average after it.
	 */
	int sumabrojdok;
	Double sumamagvred = 0.0;
	Double sumarabat = 0.0;
	Double sumarabatproc = 0.0;
	Double sumaukupno = 0.0;


	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

		setContentView(R.layout._pregledtertrebovanja);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		odDoDana = (TextView) findViewById(R.id.textViewOdDoDana);
		saradnik = (TextView) findViewById(R.id.textViewSaradnik);
		brojdok = (TextView) findViewById(R.id.textViewBrojdok);
		magvred = (TextView) findViewById(R.id.textViewMagvred);
		rabat = (TextView) findViewById(R.id.textViewRabat);
		rabatproc = (TextView) findViewById(R.id.textViewRabatProc);
		ukupno = (TextView) findViewById(R.id.textViewUkupno);
		
		holder = new ViewHolder();
				
		DecimalFormatSymbols symbol = new DecimalFormatSymbols();
		symbol.setDecimalSeparator(',');
		symbol.setGroupingSeparator('.');
		// Example: 1234.5 formats as "1.234,50".
		df = new DecimalFormat("#,##0.00", symbol);
		df.setGroupingSize(3);

		Bundle extras = getIntent().getExtras();

		ArrayList<TerenskaTrebovanja> prevodTr = (ArrayList<TerenskaTrebovanja>) getIntent().getSerializableExtra("dokumenta");
		odDana = extras.getString("oddana");
		doDana = extras.getString("dodana");
		
		// Both extras must be strings of at least ten characters, or dbDatumToPrg throws.
		odDoDana.setText(dbDatumToPrg(odDana) + " - " + dbDatumToPrg(doDana));
 
		TerenskaTrebovanja prevodTre = new TerenskaTrebovanja();
		 List<TerenskaTrebovanja> data = new ArrayList<TerenskaTrebovanja>();
		 
		 for (int i=0;i<prevodTr.size();i++) {
             prevodTre = (TerenskaTrebovanja)(prevodTr).get(i);

            	sumabrojdok = sumabrojdok + Integer.parseInt(prevodTre.getBrojtreb());
            	sumamagvred = sumamagvred + Double.parseDouble(prevodTre.getMagvred());
            	sumarabat = sumarabat + Double.parseDouble(prevodTre.getRabat());
            	sumarabatproc = sumarabatproc + Double.parseDouble(prevodTre.getRabatproc());
            	sumaukupno = sumaukupno + Double.parseDouble(prevodTre.getUkupno());
            	
            	// Saradnik is padded with '*' to 20 characters, and the numbers are padded with
            	// spaces to widths 4, 13, 10, 6 and 13. StringUtils pads but never cuts, so a
            	// longer value widens its column. Rabatproc gets "%" before padding, so "12,50%"
            	// fills all six places and "5,00%" gets one leading space.
            	data.add(new TerenskaTrebovanja(StringUtils.rightPad(prevodTre.getSaradnik().trim(),20,"*"),StringUtils.leftPad(prevodTre.getBrojtreb(),4," "), StringUtils.leftPad(df.format(Double.parseDouble(prevodTre.getMagvred())),13," "), StringUtils.leftPad(df.format(Double.parseDouble(prevodTre.getRabat())),10," "), StringUtils.leftPad(df.format(Double.parseDouble(prevodTre.getRabatproc()))+"%",6," "), StringUtils.leftPad(df.format(Double.parseDouble(prevodTre.getUkupno())),13," ")));
        }

             // average discount percentage over all rows
             if (prevodTr.size() > 0) {
                 // Two rows at 10 and 20 give 30 / 2 = 15, shown as "15,00%". With no rows the
                 // guard leaves the value at 0.0 instead of computing 0.0/0, which would be NaN.
                 sumarabatproc=sumarabatproc/prevodTr.size();
             }
             // The totals row uses the same padding widths as the data rows, so it lines up
             // beneath them.
             data.add(new TerenskaTrebovanja(StringUtils.rightPad("Ukupno",20,"*"),StringUtils.leftPad("" + sumabrojdok,4," "), StringUtils.leftPad(""+df.format(sumamagvred),13," "), StringUtils.leftPad(""+df.format(sumarabat),10," "), StringUtils.leftPad(df.format((sumarabatproc))+"%",6," "), StringUtils.leftPad(""+df.format(sumaukupno),13," ")));

		setListAdapter(new TerenskaTrebovanjaArrayAdapter(this, data));

	}

	// converts a database date (yyyy-MM-dd) to "dd.MM"
	 String dbDatumToPrg(String dan) {
	
	 // Takes characters 8–9, then a dot, then characters 5–6. A null input throws
	 // NullPointerException, and one shorter than ten characters throws
	 // StringIndexOutOfBoundsException.
	 dan = dan.substring(8,10) + "." + dan.substring(5,7);
	
	 return dan;
	 }

	static class ViewHolder {
		TextView sifdok;

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// Stores the view found in the clicked row into the single holder made in onCreate; each
		// click overwrites the previous one.
		holder.sifdok = (TextView) v.findViewById(R.id.textViewOdDoDana);

	}

}
