/*
 * Builds an hourly takings grid for up to three shops. The shop codes are sorted, and any "XX"
 * becomes a blank header. The flat "pazarposatu" list is then read twice: the first pass totals
 * each shop column, and the second turns every value into a grid cell, each amount followed by its
 * share of that column's total. A SUMA row of column totals closes the grid, and the sum of all
 * amount cells goes to the header.
 */
package com.gardaza.activity_analize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.helpers.PazarAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

public class PazarPoSatuActivity extends Activity {

	TextView oddo, total, ob1,ob2,ob3,sati;
	DecimalFormat df;
	Double suma=0.0, suma1=0.0, suma2=0.0, suma3=0.0;
	String mp1,mp2,mp3;
	LinearLayout ll;
	TextView tmp;
	GridView gv;
	TableRow tr;
	TableLayout tl;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout._finpazarposatu);
        
   	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
       	getActionBar().setDisplayHomeAsUpEnabled(true);
		
		total = (TextView) findViewById(R.id.textViewTotal);
		oddo = (TextView) findViewById(R.id.textViewDatumOdDo);
		ob1 = (TextView) findViewById(R.id.textViewOB1);
		ob2 = (TextView) findViewById(R.id.textViewOB2);
		ob3 = (TextView) findViewById(R.id.textViewOB3);
		sati = (TextView) findViewById(R.id.textViewSati);
		
		gv=(GridView)findViewById(R.id.gvPazar);
		
		tr=(TableRow) findViewById(R.id.tableRow1);		
		
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator(',');
		otherSymbols.setGroupingSeparator('.');
		// This pattern forces two integer digits, so 5.5 prints as "05,50" and 1234.5 as
		// "1.234,50".
		df= new DecimalFormat("#,#00.00",otherSymbols);
		df.setGroupingSize(3);
		
		Bundle extras = getIntent().getExtras();
		
		ArrayList<?> pazar = (ArrayList<?>) getIntent().getSerializableExtra("pazarposatu");
		
		String oddacker=extras.getString("oddana");
		String dodacker=extras.getString("dodana");
		
		mp1=extras.getString("mp1");
		mp2=extras.getString("mp2");
		mp3=extras.getString("mp3");
		
		ArrayList<String> mp = new ArrayList<String>();
		
		mp.add(mp1);
		mp.add(mp2);
		mp.add(mp3);

		// Headers follow String order after sorting, and a blank header also stops the matching
		// column m=1..3 from being summed or filled below.
		Collections.sort(mp);
		
		if (mp.get(0).equals("XX")){
			mp1="";
		} else {
			mp1=mp.get(0).toString();
		}
		if (mp.get(1).equals("XX")){
			mp2="";
		} else {
			mp2=mp.get(1).toString();
		}
		if (mp.get(2).equals("XX")){
			mp3="";
		} else {
			mp3=mp.get(2).toString();
		}
		
		sati.setText(StringUtils.rightPad("OD - DO", 10," "));
		ob1.setText(mp1.trim());
		ob2.setText(mp2.trim());		
		ob3.setText(mp3.trim());		
		
		oddo.setText(oddacker);
		
		// the first two entries give the number of shops and the number of rows;
		// the rows start after a header of mps+2 entries, each row is the hour followed by the amounts
		int mps=Integer.parseInt(pazar.get(0).toString());
		int brporedjenja=Integer.parseInt(pazar.get(1).toString());
		
		ArrayList<String> string = new ArrayList<String>();
				
		// The step (pazar.size()-(2+mps))/brporedjenja is the row width; with mps=3 and 4 rows in
		// a list of 21 entries, i visits 5, 9, 13 and 17. A brporedjenja of 0 throws
		// ArithmeticException.
		for(int i = (2+mps); i < pazar.size(); i=i+(pazar.size()-(2+mps))/brporedjenja){
				
				// Cell m=0 is the hour and is never summed; the column totals must be complete
				// before the second pass uses them as divisors.
				for (int m=0;m<(pazar.size()-(2+mps))/brporedjenja;m++){
					if (m==1 && !mp1.equals("")){
						suma1=suma1+Double.parseDouble(pazar.get(i+m).toString()); 						
					} else if 	(m==2 && !mp2.equals("")){
						suma2=suma2+Double.parseDouble(pazar.get(i+m).toString()); 
					} else if 	(m==3 && !mp3.equals("")){
						suma3=suma3+Double.parseDouble(pazar.get(i+m).toString()); 
					} 
				}
		}
		
		for(int i = (2+mps); i < pazar.size(); i=i+(pazar.size()-(2+mps))/brporedjenja){

			for (int m=0;m<(pazar.size()-(2+mps))/brporedjenja;m++){	

				if (m==0){
					int vreme;
					
					// For "08", vreme is 8, and the cell reads "08 - 09" padded to 10 characters;
					// "23" gives "23 - 24".
					if (pazar.get(i + m).toString().substring(0, 1).equals("0"))
						vreme = Integer.parseInt(pazar.get(i + m).toString().substring(1));
					else
						vreme = Integer.parseInt(pazar.get(i + m).toString());
					
					string.add(StringUtils.rightPad(pazar.get(i + m).toString()+" - "+StringUtils.leftPad((vreme+1)+"", 2, '0'),10," "));
				
				} else {
					if (m==1){
						Double iz_mp = Double.parseDouble(pazar.get(i + m).toString());
						if(suma1>0)
							string.add(df.format(iz_mp)+"   "+StringUtils.rightPad(df.format(iz_mp/suma1*100)+"%",6," "));
						else
							string.add("");
					} else if (m==2){
						Double iz_mp = Double.parseDouble(pazar.get(i + m).toString());
						if(suma2>0)
							string.add(df.format(iz_mp)+"   "+StringUtils.rightPad(df.format(iz_mp/suma2*100)+"%",6," "));
						else
							string.add("");
					} else if (m==3){
						Double iz_mp = Double.parseDouble(pazar.get(i + m).toString());
						if(suma3>0)
							string.add(df.format(iz_mp)+"   "+StringUtils.rightPad(df.format(iz_mp/suma3*100)+"%",6," "));
						else
							string.add("");
					}
					// suma adds every amount cell, whatever the shop headers are.
					suma=suma+Double.parseDouble(pazar.get(i + m).toString());
				}
			}
		}
		
		total.setText("Ukupno: "+df.format(suma));

		string.add(StringUtils.rightPad("SUMA",8," "));

		if(suma1>0)
			string.add(df.format(suma1));
		else
			string.add("");
		if(suma2>0)
			string.add(df.format(suma2));
		else
			string.add("");
		if(suma3>0)
			string.add(df.format(suma3));
		else
			string.add("");
		
		// One column holds the hour and one holds each shop; the GridView lays the flat list out
		// in order, so each row must add exactly mps+1 cells.
		gv.setNumColumns(mps+1);
		gv.setAdapter(new PazarAdapter(this,string));
	}
	 @Override
     public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	        case android.R.id.home:
	        			Intent intent=new Intent(PazarPoSatuActivity.this, AnalizeMainActivity.class);
		            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    startActivity(intent);
					    finish();	        

	        		return true;
	       default:
	            return super.onOptionsItemSelected(item);
	    }
 }
}
