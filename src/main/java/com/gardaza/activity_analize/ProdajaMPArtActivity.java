/*
 * Shows sales per article for a date range and the mpobjekat code as a landscape list, with a
 * totals row at the end. onCreate reads the ProdajaMP list, the range and the code from the
 * Intent. It sums value and RUC from the raw numbers while formatting each record into display
 * strings, appends the totals row and binds ProdajaMPArrayAdapter. The field pravac records which
 * end of the list to jump to next; the list starts at the top, and each tap on a row jumps to the
 * other end through scroll.
 */
package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.ProdajaMPArrayAdapter;
import com.gardaza.been_analize.ProdajaMP;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class ProdajaMPArtActivity extends ListActivity {

	TextView sifra,naziv,jm,kol,cena,vrednost,ruc,datumpregleda,objekti;
	ProdajaMPArrayAdapter adapter;
	ImageView goredole;
	DecimalFormat df;
	String odDana,doDana,mpobj;
	ListView lv;
	Button b1;
	/**
	 * Direction of the next jump: "gore" means row 0 and "dole" means the last row.
	 */
	String pravac="gore";
	Double ukupnovrednost=0.0,ukupnoruc=0.0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._analizaprodajamp);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        getActionBar().setDisplayHomeAsUpEnabled(true); 
        
		Bundle bundle = getIntent().getExtras();
		ArrayList<ProdajaMP> prodajamp = (ArrayList<ProdajaMP>)getIntent().getSerializableExtra("prodajamp");  
		mpobj=bundle.getString("mpobjekat");
		odDana=bundle.getString("oddana");
		doDana=bundle.getString("dodana");
		
        sifra=(TextView)findViewById(R.id.textViewSifra); naziv=(TextView)findViewById(R.id.textViewNaziv);jm=(TextView)findViewById(R.id.textViewJm); 
        kol=(TextView)findViewById(R.id.textViewKol);cena=(TextView)findViewById(R.id.textViewPredlog); vrednost=(TextView)findViewById(R.id.textViewVrednost); 
        ruc=(TextView)findViewById(R.id.textViewRuc);lv = (ListView) findViewById(android.R.id.list);
        datumpregleda=(TextView)findViewById(R.id.textViewDatumOdDo);objekti=(TextView)findViewById(R.id.textViewObjekti);
        
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
    	otherSymbols.setDecimalSeparator(',');
    	otherSymbols.setGroupingSeparator('.');
    	// Two decimals, a comma as the decimal mark and a dot between groups of three: 1234567.5
    	// formats as "1.234.567,50".
    	df = new DecimalFormat("#,##0.00",otherSymbols);
        df.setGroupingSize(3);
        
        datumpregleda.setText(odDana+" - "+doDana);
        // Code "99" is shown as "Svi", and any other code is shown as it came; a missing
        // "mpobjekat" extra leaves mpobj null, so equals() throws.
        if(mpobj.equals("99")){objekti.setText("Svi");}
        else{objekti.setText(mpobj);}
		
        ProdajaMP izlaz = new ProdajaMP();
		List<ProdajaMP> listaexport = new ArrayList<ProdajaMP>();
		for (int i = 0; i <prodajamp.size(); i++) {
			izlaz = (ProdajaMP)prodajamp.get(i);
			// Totals are summed from the unformatted strings, which Double.parseDouble must
			// accept; a value it cannot parse throws NumberFormatException out of onCreate.
			ukupnovrednost+=Double.parseDouble(izlaz.getVrednost());
			ukupnoruc+=Double.parseDouble(izlaz.getRuc());
		// Quantity is cut to an int, so "12.7" shows as "12 "; the money columns go through df,
		// and most cells get a trailing space.
		listaexport.add(new ProdajaMP(
				izlaz.getSifra()+" ", 
				izlaz.getNaziv().trim(), 
				izlaz.getJm()+" ", 
				(int)Double.parseDouble(izlaz.getKol())+" ",
				df.format(Double.parseDouble(izlaz.getCena()))+" ", 
				df.format(Double.parseDouble(izlaz.getVrednost()))+" ",
				df.format(Double.parseDouble(izlaz.getRuc()))));
		}
		// The totals row goes last, so scrolling "dole" lands on it; "Ukupno: " sits in the price
		// column, next to the value and RUC sums.
		listaexport.add(new ProdajaMP(
				" ",
				"",
				"",
				"", 
				"Ukupno: ",
				df.format(ukupnovrednost),
				df.format(ukupnoruc)));
		
	    adapter = new ProdajaMPArrayAdapter(this,listaexport);
	    setListAdapter(adapter);
	    scroll(pravac);
	}
	
	private void scroll(final String gd){
		// post queues the selection on the list's message queue, so it runs after the current
		// setup work instead of at once.
		lv.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
            	if(gd.equals("dole")){
            		lv.setSelection(lv.getCount()-1);
            	}
            	else{
            		lv.setSelection(0);
            	}
            }
        });
	}
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) { 
		// The tapped position is ignored; each tap flips pravac, so taps alternate between the
		// totals row and the top.
		if(pravac.equals("gore")){ scroll("dole"); pravac="dole";}
		else{ scroll("gore"); pravac="gore";}
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            Intent intent = new Intent(this, AnalizeMainActivity.class);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            finish();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
