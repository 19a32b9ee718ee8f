/*
 * Shows, in a landscape list, the sales terms one customer has with each producer: a discount and
 * a payment term per producer. onCreate reads the customer label and the ProdUsl list from the
 * launching Intent, turns each record into display strings and hands them to ProdUslArrayAdapter.
 * The Up button goes back to MainActivity.
 */
package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.gardaza.activity.MainActivity;
import com.gardaza.activity.R;
import com.gardaza.adapters_analize.ProdUslArrayAdapter;
import com.gardaza.been_analize.ProdUsl;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class ProdUslActivity extends ListActivity {
	
	TextView kupac,val,proi,rab;
	String komit;
	DecimalFormat df;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._komitprodusl);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        getActionBar().setDisplayHomeAsUpEnabled(true); 
        
        kupac=(TextView)findViewById(R.id.textViewKupac);
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
    	otherSymbols.setDecimalSeparator(',');
    	otherSymbols.setGroupingSeparator('.');
    	df = new DecimalFormat("#,##0.00",otherSymbols);
        df.setGroupingSize(3);
		
		Bundle bundle = getIntent().getExtras();
		// The extra is cast to ArrayList<ProdUsl> without a check, and the loop below calls size()
		// on it, so the caller must put a "prodajniusl" list in the Intent.
		ArrayList<ProdUsl> prodajniusl = (ArrayList<ProdUsl>)getIntent().getSerializableExtra("prodajniusl");  
		komit=bundle.getString("komit");
		kupac.setText(komit);
		
		ProdUsl produsl = new ProdUsl();
		List<ProdUsl> listaexport = new ArrayList<ProdUsl>();
		for (int i = 0; i <prodajniusl.size(); i++) {
			produsl = (ProdUsl)prodajniusl.get(i);
			
			// Producer names are trimmed, and a blank one becomes "Ostali proizvođači"; rabat "5"
			// turns into "5 %" and valuta "30" into "30 dana".
			listaexport.add(new ProdUsl((produsl.getProi().trim().equals("")) ? "Ostali proizvođači" : produsl.getProi().trim(),
					produsl.getRabat().trim()+" %", produsl.getValuta().trim()+" dana"));
			
		}
		
		ProdUslArrayAdapter adapter = new ProdUslArrayAdapter(this,listaexport);
	    setListAdapter(adapter);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // CLEAR_TOP removes the activities above an existing MainActivity, and finish()
	            // closes this screen so Back does not return to it.
	            Intent intent = new Intent(this, MainActivity.class);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            finish();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}

}
