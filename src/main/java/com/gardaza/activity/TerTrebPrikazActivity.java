/*
 * Lists the items of the currently started trebovanje with a discounted total and lets the user
 * edit one item. Tapping a row copies its quantity and discount into an edit panel and reveals it.
 * The plus and minus buttons change only the displayed text. Ažuriraj or Obriši writes through
 * Trebovanje, hides the panel and reloads the list from the database. The "korakrabata" preference
 * sets a discount step of 0.5 instead of 1, and "izlazpokp" hides the quantity controls.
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

public class TerTrebPrikazActivity extends ListActivity implements View.OnClickListener {
	
	DBAdapter dbadapter;
	
	Funkcije fn;

	Button buttonMinusK;
	Button buttonPlusK;
	Button buttonMinusR;
	Button buttonPlusR;
	Button obrisiStavku;
	Button azurirajStavku;
	
	ArrayList stavkeZapocetog;
	
	TextView kolicina;
	TextView kolicinaHeader;
	TextView rabat;
	TextView suma;
	
	LinearLayout ll1;
	LinearLayout ll2;
	
	Double kol =0.0;
	Double cena =0.0;
	Double rab =0.0;
	
	/**
	 * dSuma is reset to zero on each reload of the list.
	 */
	Double dSuma =0.0;
	Double rabSuma =0.0;
	Double osn20 = 0.0;
	Double osn10 = 0.0;
	String izabranaSifra = "";
	
	/**
	 * Number of the started trebovanje, read once in onCreate and passed to every update and
	 * delete.
	 */
	String brojZapocetogTrebovanja = "";
	
	DecimalFormat df;

	/**
	 * A step of 1 keeps discounts as whole numbers shown without decimals; 0.5 shows them as
	 * doubles such as "5.5".
	 */
	double rabat_korak = 1.00;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ter_treb_prikaz);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		fn = new Funkcije(this);

		if(fn.getSharedPrefs2("korakrabata") == true) {
			//rabat se menja malim korakom
			rabat_korak = 0.50;
		} else {
			//rabat se menja velikim korakom
			rabat_korak = 1;
		}

		dbadapter = new DBAdapter(this);
		dbadapter.close();		
		
		// Created before any click so the field is never null; its view fields are filled only by
		// onListItemClick.
		holder = new ViewHolder();
		
		Trebovanje treb = new Trebovanje(dbadapter.getReadableDatabase());
		brojZapocetogTrebovanja = treb.brojZapocetogTrebovanja();
		
		dbadapter.close();	
		
		//decimalni zarez
		DecimalFormatSymbols otherSymbolsAm = new DecimalFormatSymbols();
		// With these symbols the "#,##0.00" pattern below formats 1234.5 as "1.234,50".
		otherSymbolsAm.setDecimalSeparator(',');
		otherSymbolsAm.setGroupingSeparator('.');
		
		//dve decimale
		df = new DecimalFormat("#,##0.00", otherSymbolsAm);
		//3 cifre u 1 grupi
		df.setGroupingSize(3);
		
		kolicina = (TextView) findViewById(R.id.textViewKolNew);
		kolicinaHeader = (TextView) findViewById(R.id.textView3);
		rabat    = (TextView) findViewById(R.id.textViewRabatNew);
		suma	 = (TextView) findViewById(R.id.textViewSumaPrikaz);
		
		buttonMinusK = (Button) findViewById(R.id.buttonUmanjiKolicinu);
		buttonPlusK	 = (Button) findViewById(R.id.buttonUvecajKolicinu);
		buttonMinusR = (Button) findViewById(R.id.buttonUmanjiRabat);
		buttonPlusR	 = (Button) findViewById(R.id.buttonUvecajRabat);
		obrisiStavku	 = (Button) findViewById(R.id.buttonUkloniStavku);
		azurirajStavku   = (Button) findViewById(R.id.buttonAzurirajStavku);
		
		buttonMinusK.setOnClickListener(this);
		buttonMinusR.setOnClickListener(this);
		buttonPlusK.setOnClickListener(this);
		buttonPlusR.setOnClickListener(this);
		obrisiStavku.setOnClickListener(this);
		azurirajStavku.setOnClickListener(this);
		
		ll1 = (LinearLayout) findViewById(R.id.llPrikazAzuriraj);
		ll2 = (LinearLayout) findViewById(R.id.llPrikazDugme);
		
		// The edit panel stays hidden until a row is tapped, so update and delete cannot be
		// pressed before holder.sifra is set.
		ll1.setVisibility(View.INVISIBLE);
		ll2.setVisibility(View.INVISIBLE);

		// In KP mode quantity editing is hidden, leaving only the discount controls.
		if(fn.getSharedPrefs2("izlazpokp") == true) {
			buttonMinusK.setVisibility(View.GONE);
			buttonPlusK.setVisibility(View.GONE);
			kolicina.setVisibility(View.GONE);
			kolicinaHeader.setVisibility(View.GONE);
		}

		ucitajStavkeTrebovanja();
		
	}
	
	
	//ucitava stavke zapocetog trebovanja
		private void ucitajStavkeZapocetogPrikaz() {
			
			DBAdapter adapter = new DBAdapter(this);	
			adapter.close();
			
			Trebovanje treb = new Trebovanje(adapter.getReadableDatabase());		
			
			stavkeZapocetog = new ArrayList();
			
			stavkeZapocetog = treb.stavkeZapocetogTrebovanjaPrikaz();
			
			adapter.close();
		}
	
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
	   
		holder.sifra = (TextView) v.findViewById(R.id.textViewSifra);
		izabranaSifra = holder.sifra.getText().toString();
		
		
		holder.cena = (TextView) v.findViewById(R.id.textViewPredlog);
		holder.kol  = (TextView) v.findViewById(R.id.textViewKolicina);
		holder.rab	= (TextView) v.findViewById(R.id.textViewRabat);
		
		kolicina.setText(holder.kol.getText().toString());
		
		// Rows show the discount with a trailing "%" added in ucitajStavkeTrebovanja; dropping the
		// last character turns "10%" back into "10" for the editable field.
		String rb = holder.rab.getText().toString();
		int len = rb.length();
		rb = rb.subSequence(0, len-1).toString();
		  
		rabat.setText(rb);
	 	
		ll1.setVisibility(View.VISIBLE);
		ll2.setVisibility(View.VISIBLE);
	   
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			
		case R.id.buttonUvecajRabat:

			// With step 1 the sum is cast to int, so "5" becomes "6"; with step 0.5, "5" becomes
			// "5.5". Values of 99 or more are not raised.
			if(Double.parseDouble(rabat.getText().toString()) < 99) { // verovatno je neko gratis ako je 100%
				if(rabat_korak == 1) {
					int know = (int) (Double.parseDouble(rabat.getText().toString()) + rabat_korak);
					rabat.setText(""+know);
				} else {
					double know = Double.parseDouble(rabat.getText().toString()) + rabat_korak;
					rabat.setText(""+know);
				}
			} else {
				fn.poruka("Ako je nešto gratis onda je gratis i nema rabat 100% !","long","error");
			}
			break;

		case R.id.buttonAzurirajStavku:

			// Saves the edited quantity and discount for the tapped row's code, then reloads so
			// the list and total show the stored values.
			new Trebovanje(dbadapter.getReadableDatabase())
					.azurirajStavkuTrebovanja(brojZapocetogTrebovanja, holder.sifra.getText().toString(), kolicina.getText().toString(), rabat.getText().toString());
			dbadapter.close();

			ll1.setVisibility(View.INVISIBLE);
			ll2.setVisibility(View.INVISIBLE);

			fn.poruka("Stavka ažurirana","short","");

			ucitajStavkeTrebovanja();

			break;

		case R.id.buttonUkloniStavku:

			// Deletes the row by its code within the started trebovanje.
			new Trebovanje(dbadapter.getReadableDatabase())
					.obrisiStavkuTrebovanja(brojZapocetogTrebovanja, holder.sifra.getText().toString());
			dbadapter.close();

			ll1.setVisibility(View.INVISIBLE);
			ll2.setVisibility(View.INVISIBLE);

			fn.poruka("Stavka obrisana","short","beepbeep");

			ucitajStavkeTrebovanja();

			break;

		case R.id.buttonUvecajKolicinu:

			double kolnew = Double.parseDouble(kolicina.getText().toString()) + 1;		
			kolicina.setText(""+kolnew);

			break;

		case R.id.buttonUmanjiKolicinu:

			double kolcurr = Double.parseDouble(kolicina.getText().toString());
			// Quantity never drops below 1 here: "2.0" becomes "1.0", and at 1 the user is told to
			// delete the item instead.
			if(kolcurr > 1)
				kolicina.setText(""+(kolcurr-1));
			else 
				fn.poruka("Količina mora biti veća od 0. Stavku uklanjate na dugme obriši stavku !!!","long","error");


			break;

		case R.id.buttonUmanjiRabat:

			// Only a positive discount is lowered; with step 1 the result is shown as an int, so 6
			// becomes "5".
			if(Double.parseDouble(rabat.getText().toString()) > 0) {
				double know = Double.parseDouble(rabat.getText().toString()) - rabat_korak;
				if(rabat_korak == 1) {
					rabat.setText(""+(int)know);
				} else {
					rabat.setText(""+know);
				}
			}
			else
				fn.poruka("Ko još daje rabat u minus !","short","error");
			break;
		}
	}
	
	
	private void ucitajStavkeTrebovanja() {
		
		 new ModelRobaPrikaz();
		 
		 List<ModelRobaPrikaz> robaPrikaz = new ArrayList();

		 // Rereads the items from the database each time, so edits and deletions show up.
		 ucitajStavkeZapocetogPrikaz();
		 
		 dSuma = 0.0;
		 for(int i = 0;i<stavkeZapocetog.size();i++) {
			 
			 ModelRobaPrikaz roba = (ModelRobaPrikaz) stavkeZapocetog.get(i);
			 
			 // Appends "%" to the discount for display only; onListItemClick strips it again.
			 robaPrikaz.add(new ModelRobaPrikaz(roba.getSifra(),roba.getNaziv(),roba.getKol(),roba.getCena(),roba.getRabat()+"%", roba.getSiftar(), roba.getValuta()));
			
			 kol = Double.parseDouble(roba.getKol());
			 cena = Double.parseDouble(roba.getCena()); 
			 rab = Double.parseDouble(roba.getRabat());
		
			 rabSuma = rabSuma + (kol*cena)*(rab/100);

			 // Items whose siftar is "67" add their undiscounted value to osn20; all others add it
			 // to osn10.
			 if(roba.getSiftar().equals("67"))
				 osn20 = osn20 + kol*cena;
			 else
				 osn10 = osn10 + kol*cena;
			 
			 // Each item adds its value after discount: quantity 2, price 150 and discount 10 add
			 // 300 − 30 = 270.
			 dSuma = dSuma + ((kol*cena)-(kol*cena)*(rab/100));

		 }		 
		 suma.setText("Suma: "+df.format(dSuma));
		 this.setListAdapter(new TerTrebPrikazAdapter(this, robaPrikaz));
		 
	 }

	ViewHolder holder;
	/**
	 * Keeps the views of the last tapped row; update and delete read the item code from
	 * holder.sifra.
	 */
	static class ViewHolder {
		TextView sifra;
		TextView kol;
		TextView cena;
		TextView rab;
		
	}
}
