/*
 * Dialog that lists the payment due dates and amounts of one document, given by its number.
 * onCreate asks Trebovanje for the rows, turns each row's day count into a dd.MM.yyyy date counted
 * from the moment the dialog is built, and formats the amount. The results are shown in a list
 * under an empty header, and the close button dismisses the dialog.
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

import com.gardaza.adapters.TerTrebValuteAdapter;
import com.gardaza.been.ModelTrebovanje;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Trebovanje;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TerTrebValuteDospeca extends Dialog {		

//klasa za prikaz stavki dokumenata s terena u windows stilu					
	Button zatvori;
	TextView zaglavlje;
	List<ModelTrebovanje> data;
	String brojDok,trebovanje,iznos;	
	LayoutInflater inflater = getLayoutInflater();
	Context context = null;		
	DBAdapter dbadapter;
	
	public TerTrebValuteDospeca(Context context,String brojDok) {
		super(context);
		this.context = context;
		this.brojDok=brojDok;
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ter_treb_valute);

		dbadapter = new DBAdapter(context);
		dbadapter.close();       
		
	    //formater iznosa
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        DecimalFormat df = new DecimalFormat("#,##0.00",otherSymbols);
        df.setGroupingSize(3);
        
        //pozivamo fukciju za ucitavanje valuta dospeca
        Trebovanje trebovanje=new Trebovanje(dbadapter.getReadableDatabase());
        ArrayList val=trebovanje.valuteDospeca(brojDok);
		dbadapter.close();   
		
		DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");			
		Calendar cal = Calendar.getInstance();
		
		ModelTrebovanje stavka;    		
		data = new ArrayList<ModelTrebovanje>();
	
		for(int i=0;i<val.size();i++){ //dodajemo iz liste stavke u privremeni niz        			
    		stavka=(ModelTrebovanje)val.get(i);	
    		// The same Calendar, which starts at the current time, is moved forward by each row's
    		// day count in turn, so each date builds on the one before: counts 10 and 20 give
    		// today plus 10 and today plus 30. A non-numeric count makes parseInt throw.
    		cal.add(Calendar.DATE, Integer.parseInt(stavka.getDatum().toString()) );
			String date=dateFormat.format(cal.getTime());
    		// Amounts get two decimals with a comma and dot grouping, so 1500 becomes 1.500,00.
    		data.add(new ModelTrebovanje(date,df.format(Double.parseDouble(stavka.getIznos()))));
    		
   		}	
		zatvori = (Button) findViewById(R.id.buttonZatvori);
		zatvori.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	    
	    zaglavlje = (TextView) findViewById(R.id.textViewHeader);//prazno zaglavlje
		zaglavlje.setText("");
		
		ListView listaStavki=(ListView)findViewById(R.id.listaStavki);
		listaStavki.setAdapter(new TerTrebValuteAdapter(context, data));

	}

	
}
