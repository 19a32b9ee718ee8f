/*
 * Lists the items of the requisition currently in progress and lets the user pick one row, change
 * its quantity and discount with plus and minus buttons, and then save or delete that item. After
 * each change the list and the discounted total are reloaded. onCreate looks up the number of the
 * started document once and keeps it in a field, and every later save or delete uses that number.
 * Tapping a row copies its code, quantity and discount into the shared holder and the edit fields,
 * then reveals the two hidden panels. Save and delete act on the code of the last tapped row.
 */
package com.gardaza.activity;

import android.app.ListActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.adapters.TerTrebPrikazAdapter;
import com.gardaza.been.ModelRobaPrikaz;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Trebovanje;
import com.gardaza.helpers.Funkcije;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

//ucitava stavke zapocetog izlaznog racuna u kp stavke
public class TerTrebPrikazKpActivity extends ListActivity implements View.OnClickListener{ 
	DBAdapter dbadapter;
	Button buttonMinusR,buttonMinusK,buttonPlusR,buttonPlusK,obrisiStavku,azurirajStavku;
	LinearLayout ll1,ll2;
	ArrayList stavkeZapocetog;
	TextView kolicina,rabat,suma;
	ViewHolder holder;
	DecimalFormat df;
	Funkcije fn;
	/**
	 * Working values for the total: kol, cena and rab hold the current row while looping, dSuma is
	 * the discounted sum shown on screen, rabSuma is the discount amount, and osn20 and osn10 are
	 * the undiscounted bases split by tax code.
	 */
	Double kol=0.0,cena=0.0,rab=0.0,dSuma=0.0,rabSuma=0.0,osn20=0.0,osn10=0.0;
	String val="0",izabranaSifra="",brojZapocetogTrebovanja="";
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.ter_treb_prikaz_kp);
	    setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	    fn=new Funkcije(TerTrebPrikazKpActivity.this);
	    dbadapter = new DBAdapter(TerTrebPrikazKpActivity.this);
	    dbadapter.close();
	    
	    holder=new ViewHolder();

	    //ucitamo broj zapocetog dokumenta
	    Trebovanje trebovanje=new Trebovanje(dbadapter.getReadableDatabase());
	    brojZapocetogTrebovanja=trebovanje.brojZapocetogTrebovanja();
	    dbadapter.close();    
	    
	    //formater iznosa
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        // Amounts use a comma for decimals and a dot for thousands, so 1234.5 is shown as
        // 1.234,50.
        df = new DecimalFormat("#,##0.00",otherSymbols);
        df.setGroupingSize(3);
	    kolicina=(TextView)findViewById(R.id.textViewKolNew);
        rabat=(TextView)findViewById(R.id.textViewRabatNew);
   	    suma=(TextView)findViewById(R.id.textViewSumaPrikaz);

   	    
        buttonMinusR=(Button)findViewById(R.id.buttonUmanjiRabat);
        buttonMinusK=(Button)findViewById(R.id.buttonUmanjiKolicinu);
        buttonPlusR=(Button)findViewById(R.id.buttonUvecajRabat);
        buttonPlusK=(Button)findViewById(R.id.buttonUvecajKolicinu);
        obrisiStavku=(Button)findViewById(R.id.buttonUkloniStavku);
        azurirajStavku=(Button)findViewById(R.id.buttonAzurirajStavku);
        //ogranicenje popusta
        if (!fn.getSharedPrefs("nivo").equals("00")){		      	
	    	if(fn.getSharedPrefs2("limit_rabat")){
	    		buttonMinusR.setVisibility(View.INVISIBLE); 
	    		buttonPlusR.setVisibility(View.INVISIBLE); 
	    		azurirajStavku.setVisibility(View.INVISIBLE); 
	    	}
	    }
        buttonMinusK.setOnClickListener(this);
        buttonMinusR.setOnClickListener(this);
        buttonPlusK.setOnClickListener(this);
        buttonPlusR.setOnClickListener(this);
        obrisiStavku.setOnClickListener(this);
        azurirajStavku.setOnClickListener(this);
        
   	    ll1=(LinearLayout)findViewById(R.id.llPrikazAzuriraj); //polje za unos kolicine i rabata
	    ll2=(LinearLayout)findViewById(R.id.llPrikazDugme); //polje sa dugmadima
   	    // Both panels stay hidden until a row is tapped and are hidden again after each save or
   	    // delete.
   	    ll1.setVisibility(View.INVISIBLE); //sakrijemo polje za unos kolicine i rabata
	    ll2.setVisibility(View.INVISIBLE); //sakrijemo polje za unos kolicine i rabata
	    
	    ucitajStavkeTrebovanja();
			   		            	
	 }
	
	
	/**
	 * Reads the started document's items into stavkeZapocetog through a fresh DB adapter; the
	 * empty list created first is replaced by the list the query returns.
	 */
	private void ucitajStavkeZapocetogPrikaz(){
        DBAdapter dbadapter = new DBAdapter(TerTrebPrikazKpActivity.this);
	   	dbadapter.close();
	    Trebovanje trebovanje=new Trebovanje(dbadapter.getReadableDatabase());		
	    stavkeZapocetog =new ArrayList();
		stavkeZapocetog=trebovanje.stavkeZapocetogTrebovanjaPrikaz();
		dbadapter.close();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		 
		// The row's views are kept in the shared holder so that the save and delete handlers can
		// later read the chosen code from holder.sifra.
		holder.sifra=(TextView)v.findViewById(R.id.textViewSifra);
		izabranaSifra=holder.sifra.getText().toString();//uzimamo sifru iz prikazane liste
		holder.cena=(TextView)v.findViewById(R.id.textViewPredlog);		
	  	holder.kol=(TextView)v.findViewById(R.id.textViewKolicina);		
	  	holder.rab=(TextView)v.findViewById(R.id.textViewRabat);		
	  	holder.val=(TextView)v.findViewById(R.id.textViewValuta);//uzimamo valutu
	  	
	  	kolicina.setText(holder.kol.getText().toString());
	  	String celiString=holder.rab.getText().toString();//uzimamo rabat	  		  	
	  	int celiStringLength = celiString.length();
	  	// The list shows the discount with a percent sign appended when it is built, so the last
	  	// character is cut off: "15%" becomes "15", which the plus and minus buttons then parse as
	  	// an integer.
	  	rabat.setText(celiString.subSequence(0, celiStringLength-1));//rabat skratimo za karakter %
	  		  	
	  	ll1.setVisibility(View.VISIBLE); //prikazemo polje 
	    ll2.setVisibility(View.VISIBLE); //prikazemo polje 
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.buttonUmanjiRabat://umanjimo rabat
		// Discount is kept between 0 and 99: minus stops at 0 and plus stops at 99, each showing a
		// message instead of changing the value.
		if (Integer.parseInt(rabat.getText().toString())>0){
			rabat.setText(""+(Integer.parseInt(rabat.getText().toString())-1));
		}else{
			fn.poruka("Ko još daje rabat u minus !","short","error");
		}
			break;
		case R.id.buttonUvecajRabat://uvecajmo rabat
		if (Integer.parseInt(rabat.getText().toString())<99){
			rabat.setText(""+(Integer.parseInt(rabat.getText().toString())+1));
		}else{
			fn.poruka("Ako je nešto gratis onda je gratis i nema rabat 100% !","long","error");
		}	
			break;
		case R.id.buttonUmanjiKolicinu://umanjimo kolicinu
		// Quantity can only be lowered while it is above 1, so this button never takes it below 1.
		// The new value is written from a Double, so "3" becomes "2.0".
		if (Double.parseDouble(kolicina.getText().toString())>1)	
		kolicina.setText(""+(Double.parseDouble(kolicina.getText().toString())-1));			
		else fn.poruka("Količina mora biti veća od 0. Stavku uklanjate na dugme obriši stavku !!!","long","error");
		 	
			break;
		case R.id.buttonUvecajKolicinu://uvecajmo kolicinu
		kolicina.setText(""+(Double.parseDouble(kolicina.getText().toString())+1));
				
			break;
		case R.id.buttonAzurirajStavku://azuriramo stavku
						
			// Saves the edited quantity and discount for the tapped row's code in the started
			// document, hides the panels and reloads the list so the total shows the change.
			Trebovanje trebovanje=new Trebovanje(dbadapter.getReadableDatabase());
			trebovanje.azurirajStavkuTrebovanja(brojZapocetogTrebovanja,holder.sifra.getText().toString(),
					kolicina.getText().toString(),rabat.getText().toString());
			dbadapter.close();
			ll1.setVisibility(View.INVISIBLE);  
			ll2.setVisibility(View.INVISIBLE);  
			fn.poruka("Stavka ažurirana","short","");
			ucitajStavkeTrebovanja();
				
				
			break;
		
		case R.id.buttonUkloniStavku://brisemo stavku
			// Removes the tapped row's code from the started document, then hides the panels and
			// rebuilds the list and total.
			trebovanje=new Trebovanje(dbadapter.getReadableDatabase());
			trebovanje.obrisiStavkuTrebovanja(brojZapocetogTrebovanja,holder.sifra.getText().toString());
			dbadapter.close();
			ll1.setVisibility(View.INVISIBLE); //sakrijemo polje 
			ll2.setVisibility(View.INVISIBLE); //sakrijemo polje 
			fn.poruka("Stavka obrisana","short","beepbeep");
			ucitajStavkeTrebovanja();
				
				
			break;
		
		}

	}

		    
	/**
	 * Rebuilds the list from the database and recomputes the shown total; dSuma is reset first so
	 * each reload starts the sum from zero.
	 */
	private void ucitajStavkeTrebovanja(){
		
		ModelRobaPrikaz stavke = new ModelRobaPrikaz();    		
		List<ModelRobaPrikaz> data = new ArrayList<ModelRobaPrikaz>();
		ucitajStavkeZapocetogPrikaz();//ucitamo stavke zapocetog racuna
		dSuma=0.0;
    	for(int i=0;i<stavkeZapocetog.size();i++){ //dodajemo iz liste stavke u privremeni niz        			
    		stavke=(ModelRobaPrikaz)stavkeZapocetog.get(i);	
    		// Copies each item for the adapter and appends "%" to the discount for display;
    		// onListItemClick strips it off again.
    		data.add(new ModelRobaPrikaz(stavke.getSifra(),stavke.getNaziv(),stavke.getKol(),
					stavke.getCena(),stavke.getRabat()+"%",stavke.getSiftar(),stavke.getValuta()));
    		
    		//za izracun totala
    		kol=Double.parseDouble(stavke.getKol());
    		cena=Double.parseDouble(stavke.getCena());
    		rab=Double.parseDouble(stavke.getRabat());
    		val=stavke.getValuta();    		
    		rabSuma=rabSuma + ((kol*cena)*(rab/100));
    		//razvrstamo po poreskoj stepeni
    		if (stavke.getSiftar().equals("67")){//ako imamo po stopi od 20%
    			osn20=osn20+(kol*cena);
    		}else{
    			osn10=osn10+(kol*cena);
    		}
    		// Each row adds its value less its discount: quantity 2, price 100 and discount 10
    		// give 200 - 20 = 180.
    		dSuma = dSuma + ((kol*cena)-((kol*cena)*(rab/100)));	
   		}
    	suma.setText("Suma: "+df.format(dSuma));
		setListAdapter(new TerTrebPrikazAdapter(TerTrebPrikazKpActivity.this, data));
		
		
	
	}
    
	
	 /**
	  * Holds the views of the most recently tapped row; one instance is reused for every tap.
	  */
	 static class ViewHolder {  	    
  	    TextView sifra, cena,kol,rab,val;   
  	 }
	 
	
	


	
}
