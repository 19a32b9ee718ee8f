/*
 * Dialog that lists the items of one document, identified by the number passed in, under a header
 * built from the passed label and value. The constructor only stores its arguments. onCreate
 * queries the items through Trebovanje, copies each into a new ModelRoba with the getJM value
 * parsed and reformatted as an amount, and hands the copies to the list adapter. The close button
 * dismisses the dialog.
 */
package com.gardaza.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.adapters.TerTrebStavkeAdapter;
import com.gardaza.been.ModelRoba;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Trebovanje;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class TerTrebStavke extends Dialog {		

//klasa za prikaz stavki dokumenata s terena u windows stilu					
	Button zatvori;
	TextView zaglavlje;
	List<ModelRoba> data;
	String brojDok,trebovanje,iznos;
	DBAdapter dbadapter;
	Context context = null;	
	LayoutInflater inflater = getLayoutInflater();

	public TerTrebStavke(Context context,String brojDok,String trebovanje,String iznos) {
		super(context);
		this.context = context;
		this.brojDok=brojDok;
		this.trebovanje=trebovanje;
		this.iznos=iznos;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ter_treb_stavke);
		dbadapter = new DBAdapter(context);
		dbadapter.close();

	    //formater iznosa
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        DecimalFormat df = new DecimalFormat("#,##0.00",otherSymbols);
        df.setGroupingSize(3);
        
        Trebovanje trebovanje=new Trebovanje(dbadapter.getReadableDatabase());
        ArrayList stavke=trebovanje.stavkeTrebovanja(brojDok);
		dbadapter.close();        
		
		ModelRoba stavka = new ModelRoba();    		
		data = new ArrayList<ModelRoba>();
	
		for(int i=0;i<stavke.size();i++){ //dodajemo u privremeni niz        			
    		stavka=(ModelRoba)stavke.get(i);	
    		// getJM is parsed as a number and formatted with two decimals, a comma and dot
    		// grouping, so "12.5" shows as "12,50"; a non-numeric value makes parseDouble throw.
    		data.add(new ModelRoba(stavka.getSifra(), stavka.getNaziv(),df.format(Double.parseDouble(stavka.getJM())), 
    				stavka.getCena(),stavka.getZaliha()));
    		
   		}	
		zatvori = (Button) findViewById(R.id.buttonZatvori);
		zatvori.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	    
	    zaglavlje = (TextView) findViewById(R.id.textViewZaglavlje);//ubacujemo zaglavlje
		// The header puts the document label on one line and "Vrednost: " with the passed amount,
		// unformatted, on the next.
		zaglavlje.setText(this.trebovanje+", \nVrednost: "+iznos);
		
		ListView listaStavki=(ListView)findViewById(R.id.listaStavki);
		listaStavki.setAdapter(new TerTrebStavkeAdapter(context, data));

	}

	
}
