/*
 * Shows sales per article for a date range and a magacin, with the totals in header fields above
 * the list rather than in a list row. onCreate reads the ProdajaVP list, the range and magacin
 * from the Intent. It sums total, discount and RUC while formatting each record, then fills the
 * header and binds ProdajaVPArrayAdapter. The stored "nivo" value, read through Funkcije, decides
 * whether RUC figures are visible: only "00" shows them. Tapping any row toggles the list between
 * its first and last row.
 */
package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.ProdajaVPArrayAdapter;
import com.gardaza.been_analize.ProdajaVP;
import com.gardaza.helpers.Funkcije;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class ProdajaVPArtActivity extends ListActivity {

	TextView sifra,naziv,jm,kol,procena,ukupno,rabat,rabatproc,magvred,rabatuk,ukbezrab,
			ukruc,datumpregleda;
	ProdajaVPArrayAdapter adapter;
	ImageView goredole;
	DecimalFormat df;
	/**
	 * pravac is the direction of the next jump ("gore" for the top, "dole" for the bottom);
	 * magacin labels the header.
	 */
	String odDana,doDana,pravac="gore",magacin="";
	Double ukupnoprodaja=0.0,ukupnorabat=0.0,ukupnoruc=0.0,razlika=0.0;
	ListView lv;
	Funkcije fn;
	ViewHolder holder;
	
	static class ViewHolder {
		TextView sifdok,brojdok,siffil,datum, masa, rabat, iznos, valuta,kom,ruc;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._analizaprodajavpart);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        getActionBar().setDisplayHomeAsUpEnabled(true); 
        fn = new Funkcije(this);
        sifra=(TextView)findViewById(R.id.textViewSifra); naziv=(TextView)findViewById(R.id.textViewNaziv);jm=(TextView)findViewById(R.id.textViewJm); 
        kol=(TextView)findViewById(R.id.textViewKol);procena=(TextView)findViewById(R.id.textViewProcena);
        ukupno=(TextView)findViewById(R.id.textViewUkupno); rabat=(TextView)findViewById(R.id.textViewRabat);rabatproc=(TextView)findViewById(R.id.textViewRabatProc); 
        magvred=(TextView)findViewById(R.id.textViewMagVred);rabatuk=(TextView)findViewById(R.id.textViewUkRabat);
        ukbezrab=(TextView)findViewById(R.id.textViewRazlika);ukruc=(TextView)findViewById(R.id.textViewUkupnoRUC);
        lv = (ListView) findViewById(android.R.id.list);
        
        // For any nivo other than "00", the Razlika and RUC header fields are hidden with
        // INVISIBLE, which keeps their space so the other header fields stay in place.
        if(!fn.getSharedPrefs("nivo").equals("00")){ ukbezrab.setVisibility(View.INVISIBLE); ukruc.setVisibility(View.INVISIBLE); }
        datumpregleda=(TextView)findViewById(R.id.textViewDatumOdDo);
        holder = new ViewHolder();
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
    	otherSymbols.setDecimalSeparator(',');
    	otherSymbols.setGroupingSeparator('.');
    	df = new DecimalFormat("#,##0.00",otherSymbols);
        df.setGroupingSize(3);
        
		Bundle bundle = getIntent().getExtras();
		bundle.getStringArrayList("prodajavpart");
		ArrayList<ProdajaVP> prodajavpart = (ArrayList<ProdajaVP>)getIntent().getSerializableExtra("prodajavpart"); 
		odDana=bundle.getString("oddana");
		doDana=bundle.getString("dodana");
		magacin=bundle.getString("magacin");
        // The header reads "od - do(magacin)", with no space before the parenthesis.
        datumpregleda.setText(odDana+" - "+doDana+"("+magacin+")");
		
        ProdajaVP izlaz = new ProdajaVP();
		List<ProdajaVP> listaexport = new ArrayList<ProdajaVP>();
		for (int i = 0; i <prodajavpart.size(); i++) {
			izlaz = (ProdajaVP)prodajavpart.get(i);
			// Totals, RUC included, are summed for every nivo; nivo only changes what is
			// displayed.
			ukupnoprodaja+=Double.parseDouble(izlaz.getUkupno());
			ukupnorabat+=Double.parseDouble(izlaz.getRabat());
			ukupnoruc+=Double.parseDouble(izlaz.getRuc());
			// For nivo "00" the row's RUC is formatted with df; otherwise the cell gets the plain
			// string "0", not "0,00".
			String ruc = ((fn.getSharedPrefs("nivo").equals("00")) ? df.format(Double.parseDouble(izlaz.getRuc())) : "0");
		// Quantity is cut to an int ("12.7" gives "12 "); the other numbers go through df, so
		// 1500.5 gives "1.500,50 ".
		listaexport.add(new ProdajaVP(
				izlaz.getSifra()+" ", 
				izlaz.getNaziv().trim(), 
				izlaz.getJm()+" ", 
				(int)Double.parseDouble(izlaz.getKol())+" ",
				df.format(Double.parseDouble(izlaz.getProcena()))+" ", 
				df.format(Double.parseDouble(izlaz.getUkupno()))+" ",
				df.format(Double.parseDouble(izlaz.getRabat()))+" ",
				df.format(Double.parseDouble(izlaz.getRabatproc()))+" ",
				ruc
				));
		}
		// Razlika is total minus discount: 1000 and 150 give "Razlika: 850,00".
		razlika = ukupnoprodaja-ukupnorabat;
		magvred.setText("Mag. vred: "+df.format(ukupnoprodaja));
		rabatuk.setText("Rabat: "+df.format(ukupnorabat));
		ukbezrab.setText("Razlika: "+df.format(razlika));
		// ukruc is filled for every nivo but stays hidden unless nivo is "00".
		ukruc.setText("RUC: "+df.format(ukupnoruc));
		
	    adapter = new ProdajaVPArrayAdapter(this,listaexport);
	    setListAdapter(adapter);
	    // The list starts at the top, since pravac begins as "gore".
	    scroll(pravac);
	}
	
	private String skratiTekst(String naziv, int duzinatxt){
		if(naziv.length()>duzinatxt){
			naziv = naziv.substring(0,duzinatxt);
		}
		else{
			for (int i = 0; i <duzinatxt; i++) {
				naziv = naziv+" ";
			}
		}
		return naziv;
	}
	
	private void scroll(final String gd){
		// post queues the selection on the list's message queue, so it runs after the current
		// setup work instead of at once.
		lv.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
            	if(gd.equals("dole")){
            		// The last row is an article, because the totals sit in the header and not in
            		// the list.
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
		// The position is ignored; each tap flips pravac and jumps to the other end.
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
