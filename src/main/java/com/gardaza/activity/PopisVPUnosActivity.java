/*
 * Entry screen for inventory counts: the user searches articles by words, picks one, types a
 * quantity on an on-screen keypad and stores it as a count item. The search text is split on
 * spaces and passed to Roba.getNaziv; the results replace the list and make the header visible.
 * Tapping a result records its code in izabranaSifra, shows the keypad footer, and disables the
 * decimal point when the unit is "KOM". The keypad builds the quantity text in kolicina.
 * buttonUpisi stores a positive value through Popis.dodajStavkuPopisa, then ucitajStavkePopisa
 * recomputes the running total, clears the quantity and hides the footer again, so every entry
 * needs a fresh row tap. The list keeps showing search results; only the total reflects the stored
 * items.
 */
package com.gardaza.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.gardaza.adapters.PopisVPUnosAdapter;
import com.gardaza.been.ModelRoba;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Popis;
import com.gardaza.command.Roba;
import com.gardaza.helpers.Funkcije;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class PopisVPUnosActivity extends ListActivity implements View.OnClickListener  {

	/**
	 * Words of the last search, passed unchanged to Roba.getNaziv.
	 */
	String[] naziv = {};
	
	EditText nazivArt;
	TextView sumaPopis;
	
	Button pronadji;
	Button upisi;
	
	Button zalihaMP;
	Button arhiva;
	Button bPlus;
	Button bMinus;
	Button b0, b1, b2, b3, b4, b5, b6, b7, b8, b9, tacka, x;
	
	EditText kolicina;
	
	TabHost tabHost;
	
	LinearLayout llHeader;
	LinearLayout llFooter;
	
	DecimalFormat df;
	DecimalFormat df1;
	
	InputMethodManager imm;
	DBAdapter dbadapter;
	Funkcije fn;
	
	ViewHolder holder;
	
	Popis popis;
	
	String filijala;
	String lice;
	/**
	 * Code of the article that the next stored quantity belongs to; both a row tap and a long
	 * press set it.
	 */
	String izabranaSifra;
	String izabranNaziv;
	String izabranaJM;
	
	Vibrator vibrator;
	
	PopisVPUnosActivity thisActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate( savedInstanceState );
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.popis_vp_unos);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		thisActivity = this;
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	    symbols.setDecimalSeparator(',');
	    symbols.setGroupingSeparator('.');
	    df = new DecimalFormat("#,##0.00",symbols);
	    df.setGroupingSize(3);
	    
	    dbadapter = new DBAdapter(this);
		// The adapter is kept closed between uses; each method reopens it through
		// getReadableDatabase.
		dbadapter.close();
		fn = new Funkcije(this);
		
		filijala = fn.getSharedPrefs("filijala");
		lice = fn.getSharedPrefs("lice");
		
		sumaPopis = (TextView) findViewById(R.id.textViewSuma);
		
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		
		llHeader = (LinearLayout) findViewById(R.id.llUnosHeader0);
		llFooter = (LinearLayout) findViewById(R.id.llUnosFooter);
		
		// The header appears only when a search returns results; the footer (keypad) appears only
		// after a result row is tapped.
		llHeader.setVisibility(View.INVISIBLE);
		llFooter.setVisibility(View.INVISIBLE);
		
		pronadji = (Button) findViewById(R.id.buttonPronadji);
		nazivArt = (EditText) findViewById(R.id.editTextNaziv);
		
		holder = new ViewHolder();
		
		b0 = (Button) findViewById(R.id.button0);
		b1 = (Button) findViewById(R.id.button1);
		b2 = (Button) findViewById(R.id.button2);
		b3 = (Button) findViewById(R.id.button3);
		b4 = (Button) findViewById(R.id.button4);
		b5 = (Button) findViewById(R.id.button5);
		b6 = (Button) findViewById(R.id.button6);
		b7 = (Button) findViewById(R.id.button7);
		b8 = (Button) findViewById(R.id.button8);
		b9 = (Button) findViewById(R.id.button9);
		tacka = (Button) findViewById(R.id.buttonTacka);
		upisi = (Button) findViewById(R.id.buttonUpisi);
		x = (Button) findViewById(R.id.buttonX);
		
		nazivArt.setOnKeyListener(new View.OnKeyListener() 
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent e) 
            {
                    // Only the key-down event runs a search, so a single Enter press does not
                    // search twice; returning true consumes the key.
                    if (e.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)) 
                    {
                    	pronadjiPodatke();
                    	imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                    	return true;
                    }
                    return false;
            }
        });
		
		pronadji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				imm.hideSoftInputFromWindow(nazivArt.getWindowToken(), 0);
				pronadjiPodatke();
			}
		});
		
		nazivArt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Tapping the search box clears it and hides the keypad, so no quantity can be
				// entered for the previous selection while the user types a new search.
				nazivArt.setText("");
				llFooter.setVisibility(View.INVISIBLE);
			}
		});
		
		kolicina = (EditText) findViewById(R.id.editTextKolicina);
		// The system keyboard must not edit the quantity. Gaining focus moves it straight back to
		// nazivArt, and that loss of focus then triggers the error message, so any tap on the
		// field shows it.
		kolicina.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
				{
					nazivArt.requestFocus();
				}
				else
				{
					fn.poruka("Nije dozvoljeno kliktanje na polje kolicina", "long", "error");
				}
			}
		});
		
		b0.setOnClickListener(this);
		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		b3.setOnClickListener(this);
		b4.setOnClickListener(this);
		b5.setOnClickListener(this);
		b6.setOnClickListener(this);
		b7.setOnClickListener(this);
		b8.setOnClickListener(this);
		b9.setOnClickListener(this);
		tacka.setOnClickListener(this);
		upisi.setOnClickListener(this);
		x.setOnClickListener(this);
		
		getListView().setLongClickable(true);
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				 
				// A long press only records the code; unlike a tap, it does not show the keypad or
				// change the decimal-point state.
				holder.sifra = (TextView) view.findViewById(R.id.textViewSifra);
				izabranaSifra = holder.sifra.getText().toString();
				
				return false;
			}
		});
		
		ucitajStavkePopisa();
	}
	
	private void pronadjiPodatke()
	{
		llFooter.setVisibility(View.INVISIBLE);
		// Trimmed text is split on single spaces; "kafa 200" gives ["kafa", "200"], and an empty
		// box gives [""].
		naziv = nazivArt.getText().toString().trim().split(" ");
		
		procitajPodatke(naziv);
	}
	
	private void procitajPodatke(String[] nazivArtikla) 
	{
		Roba roba = new Roba(dbadapter.getReadableDatabase());
		ArrayList robaObj = roba.getNaziv(nazivArtikla);
		
		dbadapter.close();
		ModelRoba mr;
		List<ModelRoba> models = new ArrayList<ModelRoba>();

		for (int i = 0; i < robaObj.size(); i++) {

			mr = (ModelRoba) robaObj.get(i);
			models.add(new ModelRoba(mr.getSifra(), mr.getNaziv(), mr.getJM(),
					mr.getCena(), mr.getZaliha()));
		}
		
		// The adapter is replaced even when nothing was found, so older results are always
		// cleared.
		setListAdapter(new PopisVPUnosAdapter(this, models));
		
		if (robaObj.size() > 0)
		{
			llHeader.setVisibility(View.VISIBLE);
		}
		else
		{
			llHeader.setVisibility(View.INVISIBLE);
			fn.poruka("Nema artikala za željeni kriterijum", "short", "");
		}
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
			case R.id.button0:
				// Zero is ignored when the field is empty or exactly "0", which prevents leading
				// zeros; "0." is not "0", so "0.05" can still be typed.
				if (!getKolicina().equals("0") && !getKolicina().equals("")) 
				{
					kolicina.setText(kolicina.getText().toString()
							.trim() + "0");
				}
	
				break;
	
			case R.id.button1:
				// Digits 1–9 replace an empty field or a lone "0" and otherwise append: "0" then 5
				// gives "5", and "12" then 5 gives "125".
				if (getKolicina().equals("0")
						|| getKolicina().equals(""))
					kolicina.setText("1");
				else {
					kolicina.setText(
							kolicina.getText().toString() + "1");
				}
				break;
	
			case R.id.button2:
				if (getKolicina().equals("0")
						|| getKolicina().equals(""))
					kolicina.setText("2");
				else {
					kolicina.setText(
							kolicina.getText().toString() + "2");
				}
				break;
	
			case R.id.button3:
				if (getKolicina().equals("0")
						|| getKolicina().equals(""))
					kolicina.setText("3");
				else {
					kolicina.setText(
							kolicina.getText().toString() + "3");
				}
				break;
	
			case R.id.button4:
				if (getKolicina().equals("0")
						|| getKolicina().equals(""))
					kolicina.setText("4");
				else {
					kolicina.setText(
							kolicina.getText().toString() + "4");
				}
				break;
	
			case R.id.button5:
				if (getKolicina().equals("0")
						|| getKolicina().equals(""))
					kolicina.setText("5");
				else {
					kolicina.setText(
							kolicina.getText().toString() + "5");
				}
				break;
	
			case R.id.button6:
				if (getKolicina().equals("0")
						|| getKolicina().equals(""))
					kolicina.setText("6");
				else {
					kolicina.setText(
							kolicina.getText().toString() + "6");
				}
				break;
	
			case R.id.button7:
				if (getKolicina().equals("0")
						|| getKolicina().equals(""))
					kolicina.setText("7");
				else {
					kolicina.setText(
							kolicina.getText().toString() + "7");
				}
				break;
	
			case R.id.button8:
				if (getKolicina().equals("0")
						|| getKolicina().equals(""))
					kolicina.setText("8");
				else {
					kolicina.setText(
							kolicina.getText().toString() + "8");
				}
				break;
	
			case R.id.button9:
				if (getKolicina().equals("0")
						|| getKolicina().equals(""))
					kolicina.setText("9");
				else {
					kolicina.setText(
							kolicina.getText().toString() + "9");
				}
				break;
	
			case R.id.buttonTacka:
				// The point is added at most once; an empty field becomes "0.", and "2" becomes
				// "2.".
				if (!getKolicina().equals("")) {
					if (!getKolicina().contains("."))
						kolicina.setText(
								kolicina.getText().toString() + ".");
				}
				else
				{
					kolicina.setText("0.");
				}
				break;
				
			case R.id.buttonX:
				
				kolicina.setText("");
			
				break;
				
			case R.id.buttonUpisi:
								
				// "0." passes this check but parses to 0.0 and is rejected below; "3." parses to
				// 3.0 and is accepted.
				if (!getKolicina().equals(""))
				{

					Popis pop = new Popis(dbadapter.getReadableDatabase());
					
					try
					{
						// A parse or insert exception shows the failure message instead of
						// crashing; the stored quantity is the trimmed text.
						if (Double.parseDouble(kolicina.getText().toString()) > 0)
						{
							pop.dodajStavkuPopisa(izabranaSifra,
									getKolicina(), "1");
							dbadapter.close();
							fn.poruka("Stavka dodata", "short", "");
						}
						else fn.poruka("Količina treba da je veća od nule!", "short", "beepbeep");
					} catch (Exception e) {
						fn.poruka("Pokusaj dodavanje stavke nije uspeo", "long", "error");
					}
					
					// Runs after every attempt, whether it succeeded or not, so the quantity is
					// cleared and the keypad hidden either way.
					ucitajStavkePopisa();
				} else {
					fn.poruka("Morate uneti kolicinu", "short", "error");
				}
	
				break;
	
		}
	}
	
	/**
	 * Trimmed quantity text that every keypad rule checks against.
	 */
	private String getKolicina() {
		return kolicina.getText().toString().trim();
	}
	
	private void ucitajStavkePopisa()
	{
		Popis pop = new Popis(dbadapter.getReadableDatabase());
		
		ArrayList stavkePopisa  = new ArrayList();
		stavkePopisa = pop.stavkePopisa();
		
		dbadapter.close();
		
		ModelRoba roba;
		List<ModelRoba> models = new ArrayList<ModelRoba>();
		
		// Total of price times quantity over all stored items; for example, 2 × 100 and 0.5 × 40
		// give 220.0, shown as "220,00".
		double suma = 0, kol, cena;
		
		for (int i = 0; i < stavkePopisa.size(); i++) {

			roba = (ModelRoba) stavkePopisa.get(i);
			models.add(new ModelRoba(roba.getSifra(), roba.getNaziv(), roba.getJM(),
					roba.getCena(), roba.getZaliha(), roba.getMarker()));
			
			kol = Double.parseDouble(roba.getZaliha());
			cena = Double.parseDouble(roba.getCena());
			
			suma = suma + (cena * kol);
		}
		
		sumaPopis.setText(df.format(suma) + "");
		
		kolicina.setText("");
		llFooter.setVisibility(View.INVISIBLE);
	}
	
	public static class ViewHolder 
	{
		TextView sifra;
		TextView nazivArtikla;
		TextView cena;
		TextView jm;
		EditText kol;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		// A new selection always starts from an empty quantity, so no value carries over between
		// articles.
		kolicina.setText("");
		
		holder.sifra = (TextView) v.findViewById(R.id.textViewSifra);
		holder.nazivArtikla = (TextView) v.findViewById(R.id.textViewNaziv);
		izabranaSifra = holder.sifra.getText().toString();
		izabranNaziv = holder.nazivArtikla.getText().toString();
		
		holder.jm = (TextView) v.findViewById(R.id.textViewStanje);
		holder.cena = (TextView) v.findViewById(R.id.textViewPredlog);
		holder.kol = (EditText) v.findViewById(R.id.editTextKolicina);
		
		// The unit is taken from the row's textViewStanje view and trimmed before the comparison.
		izabranaJM = holder.jm.getText().toString().trim();
		
		// Only an exact "KOM" disables the point, limiting that article to whole quantities; the
		// field was just cleared, so no earlier point can remain.
		if (izabranaJM.equals("KOM"))
		{
			tacka.setEnabled(false);
		}		
		else
		{
			tacka.setEnabled(true);
		}
		
		llFooter.setVisibility(View.VISIBLE);
	}
}
