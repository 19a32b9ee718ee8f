/*
 * Screen for entering articles into the open requisition. A search by producer, type and name
 * fills the list, and tapping a row loads that article's price terms and opens a keypad footer.
 * Every change in the quantity field then writes, updates or deletes the article's line in the
 * local database, after which ucitajStavkeZapocetog reloads the stored lines and refreshes the
 * running sum. The tapped row's views are kept in holder and the article's data in the izabran*
 * fields and aRoba, and the keypad, discount buttons and totals all read them, so a row must be
 * tapped before those controls act. When the device is online, background tasks fetch live stock
 * and recent sales over SOAP, and one task switches the device to mobile data on request.
 */
package com.gardaza.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.gardaza.activity_analize.KomitArtProdajaActivity;
import com.gardaza.adapters.TerTrebUnosAdapter;
import com.gardaza.been.ModelRobKol;
import com.gardaza.been.ModelRoba;
import com.gardaza.been_analize.KomitArt;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Proizvodjaci;
import com.gardaza.command.Roba;
import com.gardaza.command.Tipovi;
import com.gardaza.command.Trebovanje;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParser;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends ListActivity, so search results appear in the built-in list and row taps arrive in
 * onListItemClick; the activity is also the click listener for the footer buttons, which are
 * dispatched through the switch in onClick.
 */
public class TerTrebUnosKpActivity extends ListActivity implements 
android.view.View.OnClickListener{
	TextView rabat,valuta,zbir,kp,tp,sumaTreb, cenaPdv;

	/**
	 * df formats amounts with '.' grouping and ',' decimals, so 1234.5 shows as "1.234,50", and
	 * df2 does the same without decimals. df1 uses a '.' decimal and no grouping, so 2.5 becomes
	 * "2.50". Quantities written into kolicina use df1 so that Double.parseDouble can read them
	 * back.
	 */
	DecimalFormat df2;
	DecimalFormat df;
	DecimalFormat df1;
	Button galerija,bMinus,bPlus, x,kolplus,kolminus,kolplus2,buttonArhiva,pronadji;
	ToggleButton toggleZarez;
	EditText kolicina,kolicinagrami,nazivArt;
	/**
	 * Holds views of the most recently tapped row; its fields stay null until onListItemClick
	 * runs, and most methods below read holder.sifra or holder.cena.
	 */
	ViewHolder holder;
	Funkcije fn;
	Spinner proiSpinner, tipSpinner;
	ArrayAdapter<String> adapterProi,adapterTip;
	ArrayList <String> proiz, tips;
	InputMethodManager imm;
	LinearLayout llHeader,llFooter;
	/**
	 * Lines of the open requisition as a flat list with seven entries per line. Offset 0 is the
	 * article code matched against the tapped row, and offsets 1 to 3 are the values
	 * ucitajStavkeZapocetog multiplies and discounts; size()/7 gives the line count.
	 */
	ArrayList stavkeZapocetog;
	/**
	 * Header of the open requisition. Offset 1 feeds the discount lookups, the archive query and
	 * the "komit" extra; offset 2 is the first argument to dodajStavkuTrebovanja and also goes
	 * into the archive query.
	 */
	ArrayList zaglavljeZapocetog;
	DBAdapter dbadapter;
	/**
	 * Article data from getArtData for the tapped article. Positions 0, 1, 4, 8 and 9 go into a
	 * new line, 6 and 7 are shown as TP and KP, 8 selects the VAT factor, and 10 is passed to
	 * valutaRabat.
	 */
	ArrayList aRoba;
	/**
	 * Filled with KomitArt objects on the background thread of Service_KomitArtPro, then read in
	 * its onPostExecute and by prikaziArhivuProdaje.
	 */
	ArrayList aArhivaProdaje;
	String proi,tip;
	Vibrator vibrator;
	String izabranaSifra;
	String izabranNaziv;
	String lice,nivo,filijala;
	String vpzaliha,mpzaliha;
	String izabranaJM;
	String izabranaCena;
	String izabranaKol;
	/**
	 * A value of "0" disables the quantity limit in both plus buttons, because each check first
	 * requires it to be greater than zero.
	 */
	String izabranMAXProdaja;
	/**
	 * String form of a double, such as "6.0"; the KOM branches cast it to int before adding or
	 * subtracting.
	 */
	String izabranKP;
	String brojZapocetogTrebovanja = "";
	boolean postoji = false;
	/**
	 * Set inside the watcher's loop when the typed article is already among the lines, and reset
	 * to false at the end of each pass.
	 */
	boolean vecUpisan = false;
	/**
	 * Shared by Service_MPZaliha, Service_VPZaliha and Service_VPZalihaLive. Each sets it on
	 * success in the background and clears it in onPostExecute, so runs that overlap read the same
	 * flag.
	 */
	boolean imaRezultat = false;
	boolean imaRezultat2 = false;
	/**
	 * Words of the last search, kept so the stock tasks can rerun the same query through
	 * procitajPodatke.
	 */
	String[] naziv = new String[0];
	boolean internetState=false;
	TerTrebUnosKpActivity thisActivity;
	/**
	 * Rows of the latest search, which are handed to the gallery; it is emptied when the name
	 * field is tapped.
	 */
	ArrayList listaPronadjenih= new ArrayList();
	String osnovniRabat="0";
	/**
	 * Discount taken from the tapped row's sales terms; prikaziKlicinskeRabate falls back to it
	 * when no quantity tier applies.
	 */
	String rabatIzProdajnihUslova ="0";
	/**
	 * True when the archive request came from the archive button, which opens the sales screen;
	 * false when it came from a row tap, which writes a short summary into the row.
	 */
	boolean arhivaOtvori = true;
	
   
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.ter_treb_unos_kp);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			

        thisActivity= this;
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator(',');
        dfs.setGroupingSeparator('.');
        df = new DecimalFormat("#,##0.00",dfs);
        df.setGroupingSize(3);
        df2 = new DecimalFormat("#,##0",dfs);
        df2.setGroupingSize(3);
		
        DecimalFormatSymbols dfs1 = new DecimalFormatSymbols();
        dfs1.setDecimalSeparator('.');
        df1 = new DecimalFormat("0.00",dfs1);

		// The adapter is closed right after creation. Every access in the class follows the same
		// pattern: build a command object on getReadableDatabase, call it, then close. The open
		// requisition's number is read first because ucitajStavkeZapocetog and the line methods
		// all key on it.
		dbadapter = new DBAdapter(this);
		dbadapter.close();
		Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
		brojZapocetogTrebovanja = trebovanje.brojZapocetogTrebovanja();
		dbadapter.close();
	
		fn = new Funkcije(this);
		filijala = fn.getSharedPrefs("filijala");
		lice = fn.getSharedPrefs("lice");
    	// Looked up before ucitajStavkeZapocetog runs, because that method writes the sum into
    	// this view.
    	sumaTreb = (TextView)findViewById(R.id.textViewSuma);
    	ucitajZaglavljeZapocetog();

    	ucitajStavkeZapocetog();
    	vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); 
        
		llHeader = (LinearLayout)findViewById(R.id.llUnosHeader0);
		llFooter = (LinearLayout)findViewById(R.id.llUnosFooter);
		// Header and footer stay hidden until a search finds rows and a row is tapped, so the
		// keypad cannot act before holder and the izabran* fields are set.
		llHeader.setVisibility(View.INVISIBLE);
		llFooter.setVisibility(View.INVISIBLE);
		
		pronadji = (Button)findViewById(R.id.buttonPronadji);
		buttonArhiva = (Button)findViewById(R.id.buttonArhiva);

		proiSpinner = (Spinner) findViewById(R.id.spinnerProi);
		tipSpinner = (Spinner) findViewById(R.id.spinnerTip);
		nazivArt = (EditText) findViewById(R.id.editTextNaziv);
		holder = new ViewHolder();			 
		
		galerija = (Button) findViewById(R.id.buttonGalerija);
		x = (Button) findViewById(R.id.buttonX);
		bMinus = (Button) findViewById(R.id.buttonMinus);
		bPlus = (Button) findViewById(R.id.buttonPlus);
		// Outside level "00", with the limit_rabat preference on, the discount buttons are hidden,
		// leaving only the discount from terms or quantity tiers.
		if(!fn.getSharedPrefs("nivo").equals("00") && fn.getSharedPrefs2("limit_rabat")){
			bMinus.setVisibility(View.INVISIBLE);
			bPlus.setVisibility(View.INVISIBLE);
		}
			
		kolplus = (Button) findViewById(R.id.buttonKolPlus);
		kolplus2 = (Button) findViewById(R.id.buttonKolPlusKp);
		kolminus = (Button) findViewById(R.id.buttonKolMinus);
		toggleZarez = (ToggleButton) findViewById(R.id.toggleButtonZarez);
		kolicina = (EditText) findViewById(R.id.editTextKolicina);
		rabat = (TextView) findViewById(R.id.textViewRabat);
		valuta = (TextView) findViewById(R.id.textViewValuta);
		kp = (TextView) findViewById(R.id.textViewKP);
		tp = (TextView) findViewById(R.id.textViewTP);
		zbir = (TextView) findViewById(R.id.textViewZbir);
		
        Proizvodjaci proi = new Proizvodjaci(dbadapter.getReadableDatabase());
        ArrayList<String> proizvodjaci = proi.getAll();
        dbadapter.close(); 
    	proiz = new ArrayList<String>();
		for(int m=0;m<proizvodjaci.size();m++)
		{
			proiz.add(proizvodjaci.get(m).toString());
		}
		adapterProi = new ArrayAdapter < String > (this, android.R.layout.simple_spinner_item, proiz );
		proiSpinner.setAdapter( adapterProi );
		Tipovi tip = new Tipovi(dbadapter.getReadableDatabase());
        ArrayList<String> tipovi = tip.getAll();
        dbadapter.close(); 
    	tips = new ArrayList<String>();
		for(int j=0;j<tipovi.size();j++)
		{
			tips.add(tipovi.get(j).toString());
		}
		adapterTip = new ArrayAdapter < String > (this, android.R.layout.simple_spinner_item, tips );
		tipSpinner.setAdapter( adapterTip );
		
		nazivArt.setOnKeyListener(new View.OnKeyListener()
	    {
	        public boolean onKey(View v, int keyCode, KeyEvent event)
	        {
	        	// Enter on key-down runs the search and toggles the soft keyboard. Other keys
	        	// return false so the field handles them normally.
	        	if((event.getAction() == KeyEvent.ACTION_DOWN) &&
	                    (keyCode == KeyEvent.KEYCODE_ENTER))
	                {
	    	        	pronadjiPodatke();
	    	        	imm.toggleSoftInput(1, 0);
	                	return true;
	                }
	                else {
	                    return false;
	      }
	   }
	});
		
		pronadji.setOnClickListener(new View.OnClickListener() {
		     public void onClick(View v) {
					imm.hideSoftInputFromWindow(nazivArt.getWindowToken(), 0);
		        	pronadjiPodatke();
		     }
		 });

		// This watcher is the single place where a quantity is stored, because every setText on
		// kolicina fires it, whether from the keypad, the plus and minus buttons or a row tap.
		// Empty text is ignored, which also makes the setText("") calls harmless.
		kolicina.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable ed) {
				if(!ed.toString().equals("")){

                // "X" is what the x button writes. The watcher deletes the tapped article's line,
                // clears the field and sets the displayed total to zero.
                if(ed.toString().equals("X")){
    					obrisiStavku();
    	  				vecUpisan = false;
  						kolicina.setText("");
  						izracunajZbir(holder.cena.getText().toString(),"0","0");
                } else {
					// Walks the lines seven entries at a time. On a code match the line already
					// exists: text equal to offset 1 only marks it, while any other value
					// refreshes the discount and updates the line. Red text signals an article
					// already on the requisition.
					for(int i=0;i<stavkeZapocetog.size();i+=7)
					{
						if(holder.sifra.getText().toString().equals(stavkeZapocetog.get(i).toString()))
						{
							if(ed.toString().trim().equals(stavkeZapocetog.get(i+1).toString()))
							{
								vecUpisan=true;
								kolicina.setTextColor(Color.RED);
							}else
							{
								vecUpisan=true;
								kolicina.setTextColor(Color.RED);
								prikaziKlicinskeRabate();
								azurirajStavku();
							}	
						}
					}
					// No match means a new line. The discount is set from the quantity tiers
					// first, because upisiStavku stores whatever rabat shows.
					if(!vecUpisan){
						kolicina.setTextColor(Color.BLACK);
						prikaziKlicinskeRabate();
						upisiStavku();
					}
					
					vecUpisan=false;
                }
				}
            }
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            public void onTextChanged(CharSequence s, int start,int before, int count) {
            }
        });

		// Tapping the name field clears it, hides the footer and forgets the last results, so the
		// gallery button reports nothing selected until the next search.
		nazivArt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nazivArt.setText("");
				llFooter.setVisibility(View.INVISIBLE);
				listaPronadjenih = new  ArrayList();
			}
		});
		
		kolicina.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		
		cenaPdv = (TextView) findViewById(R.id.textViewCenaPDV);
		galerija.setOnClickListener(this);
		x.setOnClickListener(this);
		bMinus.setOnClickListener(this);
		bPlus.setOnClickListener(this);
		kolplus.setOnClickListener(this);
		kolplus2.setOnClickListener(this);
		kolminus.setOnClickListener(this);
		buttonArhiva.setOnClickListener(this);
	
	getListView().setLongClickable(false);
    }
	

	/**
	 * Asks kupacKolicinskiRabat for the tapped article's discount at the typed quantity. "0" means
	 * no tier applies, and the sales-terms discount is put back. It runs before each write because
	 * upisiStavku and azurirajStavku read the rabat text.
	 */
	private void prikaziKlicinskeRabate() {  				
			Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());				
			String kl_rabat = trebovanje.kupacKolicinskiRabat(zaglavljeZapocetog.get(1).toString(),zaglavljeZapocetog.get(1).toString(),holder.sifra.getText().toString(),kolicina.getText().toString());
			dbadapter.close();
			if(!kl_rabat.equals("0")){
				rabat.setText(kl_rabat);
			}else{
			rabat.setText(rabatIzProdajnihUslova);
			}
	}

	
	/**
	 * Returns every quantity-tier row as ModelRobKol; procitajPodatke uses them to annotate search
	 * results.
	 */
	private ArrayList preuzmiKolicinskeRabate() {  				
			Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());				
			ArrayList kl_rabati = trebovanje.kolicinskiRabat();
			dbadapter.close();
			return kl_rabati;
	}

	/**
	 * The gallery returns a list index in result0. When both extras are non-empty, the list
	 * scrolls to that index; any result code other than RESULT_OK is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (resultCode == RESULT_OK) {
	    	String ind = data.getExtras().get("result0").toString();
	    	String dec = data.getExtras().get("result1").toString();
	    	if(!ind.equals("") && !dec.equals("")){
	    		scroll(Integer.parseInt(ind));
	    	}
	    }
	    
}
	  

private void scroll(final int pozicija) {
	// Posted to the list's queue so it runs after layout. performItemClick ends in
	// onListItemClick, just like a user tap, and loads the article into the footer.
	getListView().post(new Runnable() {
		@Override
		public void run() {
			getListView().setSelection(pozicija);
			getListView().performItemClick(getListView().getAdapter().getView(pozicija, null, getListView()),
					pozicija,
					getListView().getItemIdAtPosition(pozicija));
		}
	});
	
}
	
private void pronadjiPodatke() {
		llFooter.setVisibility(View.INVISIBLE);
		// Spinner values longer than three characters are cut to their first four, so "1234 abc"
		// becomes "1234"; with empty spinner lists the key is "". The name is split on single
		// spaces into words.
		if(proiz.size()>0)
		{
			proi=proiSpinner.getSelectedItem().toString().trim();
			if(proi.length()>3)
			proi=proi.substring(0,4);
		}else proi="";
		if(tips.size()>0)
		{
			tip=tipSpinner.getSelectedItem().toString().trim();
			if(tip.length()>3)
			tip=tip.substring(0,4);
		}else tip="";
		naziv=nazivArt.getText().toString().trim().split(" ");	
				procitajPodatke(proi,tip,naziv);
	}

	private void procitajPodatke(String proi, String tip, String[] naziv) {
		ArrayList aRoba;
		Roba roba = new Roba(dbadapter.getReadableDatabase());
		ModelRoba m;
		// When the first word is "akcija", the promotion list for the current date is loaded and
		// the other criteria are ignored.
		if(naziv[0].trim().equals("akcija")){
			aRoba = roba.getPromocija(fn.getDatum());
		}else{
			aRoba = roba.getProiTipNaziv(proi,tip,naziv);
		}
		dbadapter.close();				
		listaPronadjenih = new ArrayList(); 
		listaPronadjenih = aRoba;
		
		m = new ModelRoba();
		List<ModelRoba> values =  new ArrayList<ModelRoba>();
		ArrayList aRk = preuzmiKolicinskeRabate();
		// Collects each article's quantity tiers. Tiers from 10 at 5% and from 50 at 8% give "10
		// [5%] 50 [8%] ", and the name is then prefixed with "*****" and followed by a Rabat line.
		// Each model is rebuilt with an empty archive text.
		for(int i=0;i<aRoba.size();i++){
			m = (ModelRoba) aRoba.get(i);
			String rabati ="";
			String nazivRobe = m.getNaziv();
			for(int j=0;j<aRk.size();j++){
				if(m.getSifra().equals(((ModelRobKol)aRk.get(j)).getRk_sifart())){
					rabati=rabati+((ModelRobKol)aRk.get(j)).getRk_kolod()+" ["+((ModelRobKol)aRk.get(j)).getRk_rabat()+"%] ";
				}
			}
			if(!rabati.equals("")){
				nazivRobe= "*****"+nazivRobe+"\n"+"Rabat: "+rabati;
			}
		values.add(new ModelRoba(m.getSifra(),nazivRobe,m.getJM(),m.getCena(),m.getZaliha(),""));
		}
		setListAdapter(new TerTrebUnosAdapter(this, values));
		if (aRoba.size() > 0)
		{
			llHeader.setVisibility(View.VISIBLE);
		}else
		{
			llHeader.setVisibility(View.INVISIBLE);	
			fn.poruka("Nema artikala za željeni kriterijum","short","");
			}
	}
	

	public void onClick(View v) {
		switch (v.getId()) {
		// When online, the archive is fetched in button mode and the button stays hidden until the
		// task finishes. When offline, the user is offered a switch to mobile data.
		case R.id.buttonArhiva:
			if(fn.internetConnection()){
				arhivaOtvori=true;
				buttonArhiva.setVisibility(View.GONE);
				new Service_KomitArtPro().execute("1");
			}else{
				povezatiInternet();
			}
		break;
		case R.id.buttonGalerija:
				// More than 200 results are trimmed from the end down to 200 before the list goes
				// into the intent. The chosen index comes back in onActivityResult.
				if(listaPronadjenih.size()>0){
					if(listaPronadjenih.size()>200){
						while(listaPronadjenih.size()>200){
							listaPronadjenih.remove(listaPronadjenih.size()-1);
						}
					}
					Intent galery = new Intent(thisActivity,TerTrebUnosGalerijaActivity.class);
					galery.putExtra("listaPronadjenih",listaPronadjenih);
					startActivityForResult(galery, 1);
			    			    
				}else{
					fn.poruka("Pretragom nije selektovan ni jedan artikal !","short","error");
				}
				break;
		case R.id.buttonX:
				kolicina.setText("X");
				break;
		// A digit replaces an empty or "0" field and is appended otherwise, so "1" then "2" gives
		// "12". Each setText fires the watcher, so every keystroke writes the line.
		case R.id.button1:
			if(getKolicina().equals("0")||getKolicina().equals("")){
				kolicina.setText("1");
			}else{
				kolicina.setText(kolicina.getText().toString() + "1");
			}
			break;
		case R.id.button2:
			if(getKolicina().equals("0")||getKolicina().equals("")){
				kolicina.setText("2");
			}else{
				kolicina.setText(kolicina.getText().toString() + "2");
			}

			break;
		case R.id.button3:
			if(getKolicina().equals("0")||getKolicina().equals("")){
				kolicina.setText("3");
			}else{
				kolicina.setText(kolicina.getText().toString() + "3");
			}
			break;
		case R.id.button4:
			if(getKolicina().equals("0")||getKolicina().equals("")){
				kolicina.setText("4");
			}else{
				kolicina.setText(kolicina.getText().toString() + "4");
			}
			break;
		case R.id.button5:
			if(getKolicina().equals("0")||getKolicina().equals("")){
				kolicina.setText("5");
			}else{
				kolicina.setText(kolicina.getText().toString() + "5");
			}
			break;
		case R.id.button6:
			if(getKolicina().equals("0")||getKolicina().equals("")){
				kolicina.setText("6");
			}else{
				kolicina.setText(kolicina.getText().toString() + "6");
			}
			break;
		case R.id.button7:
			if(getKolicina().equals("0")||getKolicina().equals("")){
				kolicina.setText("7");
			}else{
				kolicina.setText(kolicina.getText().toString() + "7");
			}
			break;
		case R.id.button8:
			if(getKolicina().equals("0")||getKolicina().equals("")){
				kolicina.setText("8");
			}else{
				kolicina.setText(kolicina.getText().toString() + "8");
			}
			break;
		case R.id.button9:
			if(getKolicina().equals("0")||getKolicina().equals("")){
				kolicina.setText("9");
			}else{
				kolicina.setText(kolicina.getText().toString() + "9");
			}
			break;
		case R.id.button0:
			// Zero is appended only to a non-empty value other than "0", which keeps leading zeros
			// out.
			if(!getKolicina().equals("0")&&!getKolicina().equals("")){
				kolicina.setText(kolicina.getText().toString().trim() + "0");
			}
			break;
		case R.id.buttonTacka:
			// An empty field becomes "0."; after that, a dot is added only if none is present yet.
			if(getKolicina().equals("")){
				kolicina.setText("0.");
			}else{
             if(!getKolicina().contains(".")){
				kolicina.setText(kolicina.getText().toString()+".");
             }
			}
			break;
			
		case R.id.buttonPlus:			
			// Raises the discount by one only below 99 and only after a quantity is entered, then
			// updates the stored line. parseInt needs the rabat text to be a whole number.
			if(Integer.parseInt(rabat.getText().toString()) < 99) {
				if(getKolicina().equals("")||getKolicina().equals("0")){
					fn.poruka("Prvo unesite količinu a zatim rabat !","short","");              				
				}else{
					rabat.setText(""+(Integer.parseInt(rabat.getText().toString())+1));
					azurirajStavku();
				}
				

			}else
			{
				fn.poruka("Ako je nešto gratis onda je gratis i nema rabat 100% !","short","");
			}				
	   	
			break;
		case R.id.buttonMinus:
			// Lowers the discount by one only above 0; this branch checks just for an empty
			// quantity before updating the line.
			if(Integer.parseInt(rabat.getText().toString()) > 0)
			{
				if(getKolicina().equals("")){
					fn.poruka("Prvo unesite količinu a zatim rabat !","short","error");              				
				}else {
					rabat.setText(""+(Integer.parseInt(rabat.getText().toString())-1));
					azurirajStavku();
				}

			}else 
			{
				fn.poruka("Ko još daje rabat u minus !!!","short","");
			}
			break;
			
		case R.id.buttonKolPlusKp:
			  // For KOM units it adds ten packs: with current 5 and KP 6.0 the result is 5 + 60 =
			  // 65. If the maximum is above zero and the result exceeds it, only a message is
			  // shown. Other units add 10, or 1 when the toggle is checked, formatted with df1. An
			  // empty field counts as 0, and any parse failure is only logged.
			  try {
		             if(izabranaJM.equalsIgnoreCase("KOM"))
		             {		              			 
		            	 String kolicinaTrenutna = "0";
		            	 if(!kolicina.getText().toString().trim().equalsIgnoreCase("")) kolicinaTrenutna =kolicina.getText().toString();
		            	 if((Double.parseDouble(izabranMAXProdaja)>0) && (Integer.parseInt(kolicinaTrenutna)+((int)Double.parseDouble(izabranKP))*10>Double.parseDouble(izabranMAXProdaja)))
		            	 {
		            		 fn.poruka("Prekoracena maksimalna kolicina od: "+((int)Double.parseDouble(izabranMAXProdaja)),"long","beepbeep");
		            	 }else
		            	 {
		            		 kolicina.setText(""+(Integer.parseInt(kolicinaTrenutna)+((int)Double.parseDouble(izabranKP))*10));
		            		
		            	 }                           
		            	 
		             }else
		             {

		            	 String kolicinaTrenutna = "0";
		            	 if(!kolicina.getText().toString().trim().equalsIgnoreCase("")) kolicinaTrenutna =kolicina.getText().toString();		            	
		            	 if((Double.parseDouble(izabranMAXProdaja)>0) && ((Double.parseDouble(kolicinaTrenutna)+(toggleZarez.isChecked()?1:10))>Double.parseDouble(izabranMAXProdaja)))
		            	 {
		            		 fn.poruka("Prekoracena maksimalna kolicina od: "+((int)Double.parseDouble(izabranMAXProdaja)),"long","beep");
		            	 }else
		            	 {
		            		 if(toggleZarez.isChecked())
		            		 {
		            			 kolicina.setText(df1.format(Double.parseDouble(kolicinaTrenutna) +(1)));
		            		 }else 
		            		 {
		            			 kolicina.setText(df1.format(Double.parseDouble(kolicinaTrenutna) +(10)));
		            		 }
		            	 }
		             }		             
		      } catch (Exception e) {
		         Log.i("Test", "Neuspelo uvecanje kolicine: "+e.toString());
		      }
			break;
		case R.id.buttonKolPlus:
			  // For KOM units it adds one pack of KP. Other units add 1, or 0.1 when the toggle is
			  // checked, while the limit check always compares current plus 1 against the maximum.
			  try {
		             if(izabranaJM.equalsIgnoreCase("KOM"))
		             {		              			 
		            	 String kolicinaTrenutna = "0";
		            	 if(!kolicina.getText().toString().trim().equalsIgnoreCase("")) kolicinaTrenutna =kolicina.getText().toString();
		            	 if((Double.parseDouble(izabranMAXProdaja)>0) && Integer.parseInt(kolicinaTrenutna)+((int)Double.parseDouble(izabranKP))>Double.parseDouble(izabranMAXProdaja))
		            	 {
		            		 fn.poruka("Prekoracena maksimalna kolicina od: "+((int)Double.parseDouble(izabranMAXProdaja)),"long","beepbeep");
		            	 }else
		            	 {
		            		 kolicina.setText(""+(Integer.parseInt(kolicinaTrenutna)+((int)Double.parseDouble(izabranKP))));
		            		
		            	 }                           
		            	 
		             }else
		             {

		            	 String kolicinaTrenutna = "0";
		            	 if(!kolicina.getText().toString().trim().equalsIgnoreCase("")) kolicinaTrenutna =kolicina.getText().toString();		            	
		            	 if((Double.parseDouble(izabranMAXProdaja)>0) && ((Double.parseDouble(kolicinaTrenutna)+1)>Double.parseDouble(izabranMAXProdaja)))
		            	 {
		            		 fn.poruka("Prekoracena maksimalna kolicina od: "+((int)Double.parseDouble(izabranMAXProdaja)),"long","beep");
		            	 }else
		            	 {
		            		 if(toggleZarez.isChecked())
		            		 {
		            			 kolicina.setText(df1.format(Double.parseDouble(kolicinaTrenutna) +(.1)));
		            		 }else 
		            		 {
		            			 kolicina.setText(df1.format(Double.parseDouble(kolicinaTrenutna) +(1)));
		            		 }
		            	 }
		             }
		             
		      } catch (Exception e) {
		    	  Log.i("Test", "Neuspelo uvecanje kolicine: "+e.toString());
		      }
			break;
		case R.id.buttonKolMinus:
			  // For KOM units it subtracts KP, and a result at or below 0 is set back to KP, so
			  // with KP 6, 12 goes to 6 and 6 stays 6. Other units subtract 1, or 0.1 with the
			  // toggle, with the same step as the floor. An empty field is left alone.
			  try {
				  if(!kolicina.getText().toString().trim().equalsIgnoreCase(""))
		             {
		             if(izabranaJM.equalsIgnoreCase("KOM"))
		             {		              			 
		            	 int md=Integer.parseInt(kolicina.getText().toString())-(int)Double.parseDouble(izabranKP);
		            	 if(md<=0)md=(int)Double.parseDouble(izabranKP);
		            	 kolicina.setText(""+(md));
		            	 
		             }else
		             {
		            	
		            	 if(toggleZarez.isChecked())
		            	 {
		            		 double md = Double.parseDouble(kolicina.getText().toString())-(0.1);
		            		 if(md<=0)md=(double)(0.1);
			            	 kolicina.setText(df1.format(md));		            	 
		            	 }else
		            	 {
		            		 double md = Double.parseDouble(kolicina.getText().toString())-(1);
		            		 if(md<=0)md=(double)(1);
			            	 kolicina.setText(df1.format(md));
		            	 }
		             }
		             }
		      } catch (Exception e) {
		    	  Log.i("Test", "Neuspelo uvecanje kolicine: "+e.toString());
		      }
		
			break;
	
	}
			
	}
	private String getKolicina() {
		return kolicina.getText().toString().trim();
	}

	/**
	 * Computes price times quantity less the discount percent: 100, 3 and 10 give 300 − 30 = 270,
	 * shown as "270,00". All three strings must parse as doubles, and the VAT price is refreshed
	 * afterwards.
	 */
	private void izracunajZbir(String c,String k, String r) {
		double cena = Double.parseDouble(c);
		double kol = Double.parseDouble(k);
		double rabat = Double.parseDouble(r);
		
		zbir.setText(""+df.format(cena*kol-(rabat/100)*(cena*kol)));
		izracunajCenuSaPDV();
	}

	/**
	 * Inserts a line from aRoba (the last getArtData in onListItemClick), the typed quantity and
	 * the displayed discount. substring(3) drops the "V: " prefix, so "V: 30" becomes "30". A
	 * failed insert only shows a message, and the total and line list are refreshed either way.
	 */
	private void upisiStavku() {
		{

			Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());
			try{
	   		t.dodajStavkuTrebovanja(zaglavljeZapocetog.get(2).toString(),
	   				aRoba.get(0).toString(),
	   				fn.getDatum() ,
	   				"0D",
	   				"",
	   				aRoba.get(1).toString(),
	   				kolicina.getText().toString(),
	   				aRoba.get(4).toString(),
	   				aRoba.get(8).toString(),
	   				aRoba.get(9).toString(),
	   				aRoba.get(4).toString(),
	   				fn.getVreme(),
	   				fn.getDatum(),
	   				"",
	   				filijala,
	   				lice,
	   				rabat.getText().toString(),
	   				"",
	   				valuta.getText().toString().substring(3),
	   				""
	   				);
	   		dbadapter.close();
		     } catch (Exception e) {
				fn.poruka("Pokusaj dodavanje stavke nije uspeo","long","error");
		        } 
		        izracunajZbir(holder.cena.getText().toString(),kolicina.getText().toString(),rabat.getText().toString());
		        ucitajStavkeZapocetog();
		 
	}
	}

	
	private void azurirajStavku() {
		{

			Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());
   		// Writes the new quantity and discount for the tapped code into the open requisition, then
   		// refreshes the total and reloads the lines.
   		t.azurirajStavkuTrebovanja(brojZapocetogTrebovanja,holder.sifra.getText().toString(),kolicina.getText().toString(),rabat.getText().toString());
   		dbadapter.close();
        izracunajZbir(holder.cena.getText().toString(),kolicina.getText().toString(),rabat.getText().toString());
        ucitajStavkeZapocetog();
		 
	}
	}

	private void obrisiStavku() {
		{

			Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());
   		// Removes the tapped code's line and reloads the lines; the caller sets the displayed
   		// total to zero.
   		t.obrisiStavkuTrebovanja(brojZapocetogTrebovanja, holder.sifra.getText().toString());
   		dbadapter.close();
   		ucitajStavkeZapocetog();
		 
	}
	}
	
	private void ucitajStavkeZapocetog() {
		{

	    Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());
  		stavkeZapocetog = new ArrayList();
  		stavkeZapocetog = t.stavkeZapocetogTrebovanja(brojZapocetogTrebovanja);
  		dbadapter.close();
  		Double c = 0.0;
  		Double kol = 0.0;
  		Double rab = 0.0;
  		Double ukupno = 0.0;
  		// Each line adds c·kol·(1 − rab/100) from offsets 1, 2 and 3. The result shows as "(line
  		// count) total", for example "(2) 1.234,50".
  		for(int i=0;i<stavkeZapocetog.size();i+=7)
  		{
  			c=Double.parseDouble(stavkeZapocetog.get(i+1).toString());
  			kol=Double.parseDouble(stavkeZapocetog.get(i+2).toString());
  			rab=Double.parseDouble(stavkeZapocetog.get(i+3).toString());
  			ukupno=ukupno+(c*kol-(c*kol)*(rab/100));
  		}	   		
  	   		sumaTreb.setText("("+stavkeZapocetog.size()/7+") "+df.format(ukupno));	
	}
	}

	private void ucitajZaglavljeZapocetog() {
		{
	
	    Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());
  		zaglavljeZapocetog = new ArrayList();
  		// Loaded once in onCreate; offsets 1 and 2 are read throughout the class.
  		zaglavljeZapocetog = t.zaglavljeZapocetogTrebovanja();
 		dbadapter.close();  
	}
	}
	
/**
 * Views of one list row; the single instance in holder is refilled on every row tap.
 */
public static class ViewHolder {
		
		TextView nazivArtikla;
		TextView jm;
		TextView zaliha;
		TextView cena;
		EditText kol;
		TextView sifra;
		TextView arhiva;
		
	}

	/**
	 * The code is read first because, when online, the archive summary and the live stock task for
	 * this row start immediately and use izabranaSifra; a failure to start them is ignored. The
	 * row's name, unit, price and quantity views are read afterwards.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
			holder.zaliha = (TextView)v.findViewById(R.id.textViewSDI);
			holder.sifra = (TextView)v.findViewById(R.id.textViewSifra);
			holder.arhiva = (TextView)v.findViewById(R.id.textViewStavkaArhiva);
			dbadapter.close();
			izabranaSifra = holder.sifra.getText().toString();
			if(fn.internetConnection()){
				try{
				arhivaOtvori=false;
				buttonArhiva.setVisibility(View.GONE);
				new Service_KomitArtPro().execute("0",position+"");
			    new Service_VPZalihaLive().execute(position+"", holder.zaliha.getText().toString()); 
				}catch (Exception e) {
				}
			}
			holder.nazivArtikla = (TextView)v.findViewById(R.id.textViewNaziv);
			izabranaSifra = holder.sifra.getText().toString();
			izabranNaziv = holder.nazivArtikla.getText().toString();
			holder.jm = (TextView)v.findViewById(R.id.textViewStanje);			
			holder.cena = (TextView)v.findViewById(R.id.textViewPredlog);
			holder.kol = (EditText)v.findViewById(R.id.editTextKolicina);
			izabranaJM=holder.jm.getText().toString().trim(); 
			
			// The decimal toggle appears only for units other than KOM; KOM quantities are handled
			// as whole numbers.
			if(izabranaJM.equals("KOM"))
			{
				toggleZarez.setVisibility(View.INVISIBLE);
			}else 
			{	
				toggleZarez.setVisibility(View.VISIBLE);
			}
			
			postoji = false;
			izabranMAXProdaja = "0";
			// The sale limit comes from Roba only when the max_prodaja preference is on; otherwise
			// it stays "0", meaning no limit.
			if(fn.getSharedPrefs2("max_prodaja"))
			{
				Roba r = new Roba(dbadapter.getReadableDatabase());
				izabranMAXProdaja=r.getRoMin(izabranaSifra);
				dbadapter.close();		
			}
			// For an article already on the requisition, the display comes from the stored line:
			// offset 4 as V, 5 as TP, 6 as KP and 3 as the discount, with KOM shown as whole
			// numbers. Filling kolicina from offset 1 fires the watcher, which finds this code
			// among the lines.
			for(int i=0;i<stavkeZapocetog.size();i+=7)
			{
				if(holder.sifra.getText().toString().equals(stavkeZapocetog.get(i).toString()))
				{
					Roba r = new Roba(dbadapter.getReadableDatabase());
	    			aRoba=r.getArtData(stavkeZapocetog.get(i).toString());
	    			dbadapter.close();
					postoji=true; 

					valuta.setText("V: "+(int)Double.parseDouble(stavkeZapocetog.get(i+4).toString()));
					if(izabranaJM.equals("KOM"))
					{
						tp.setText("TP: "+(int)Double.parseDouble(stavkeZapocetog.get(i+5).toString()));
					}else tp.setText("TP: "+Double.parseDouble(stavkeZapocetog.get(i+5).toString()));
					if(izabranaJM.equals("KOM"))
					{
						kp.setText("KP: "+(int)Double.parseDouble(stavkeZapocetog.get(i+6).toString()));
					}else kp.setText("KP: "+Double.parseDouble(stavkeZapocetog.get(i+6).toString()));
					izabranKP = ""+Double.parseDouble(stavkeZapocetog.get(i+6).toString());

					Log.d("APP", "Procitan Rabat: " + stavkeZapocetog.get(i+3).toString());
					System.out.println("PRIKAZ Rabat: " + stavkeZapocetog.get(i+3).toString());
					rabat.setText(stavkeZapocetog.get(i+3).toString());
					// The same stored discount becomes both the base and the sales-terms value, so
					// prikaziKlicinskeRabate falls back to it.
					rabatIzProdajnihUslova=osnovniRabat=rabat.getText().toString();
					izracunajZbir(stavkeZapocetog.get(i+1).toString(), 
							stavkeZapocetog.get(i+2).toString(), 
							stavkeZapocetog.get(i+3).toString()
								);
					
					if(izabranaJM.equals("KOM"))
					{
						kolicina.setText(""+(int)Double.parseDouble(stavkeZapocetog.get(i+1).toString()));
					}else kolicina.setText(df1.format(Double.parseDouble(stavkeZapocetog.get(i+1).toString())));
				}
				
			}		
			// For an article not yet on the requisition, V and the discount come from sales terms;
			// with produsl2, valutaRabat2 takes only header offset 1 and the code. The discount is
			// cast to int, so "12.5" shows as "12". The field is cleared, and since the watcher
			// ignores empty text, nothing is stored until a quantity is typed.
			if(!postoji)
			{

	    		Roba r = new Roba(dbadapter.getReadableDatabase());
	    		aRoba=r.getArtData(holder.sifra.getText().toString());
    			dbadapter.close();
    			Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());
				ArrayList atrebovanje = new ArrayList();
				if(fn.getSharedPrefs2("produsl2"))
				{
					atrebovanje = t.valutaRabat2(zaglavljeZapocetog.get(1).toString(),holder.sifra.getText().toString());
				}else 
				{
					atrebovanje = t.valutaRabat(zaglavljeZapocetog.get(1).toString(),holder.sifra.getText().toString(),aRoba.get(10).toString(),fn.getDatum());
				}
    			dbadapter.close();	
	    		valuta.setText("V: "+(int)Double.parseDouble(atrebovanje.get(0).toString()));
	    		rabat.setText(""+(int)Double.parseDouble(atrebovanje.get(1).toString()));
	    		rabatIzProdajnihUslova= rabat.getText().toString();
				if(izabranaJM.equals("KOM"))
				{
					tp.setText("TP: "+(int)Double.parseDouble(aRoba.get(6).toString()));
				}else tp.setText("TP: "+aRoba.get(6).toString());
				if(izabranaJM.equals("KOM"))
				{
					kp.setText("KP: "+(int)Double.parseDouble(aRoba.get(7).toString()));
				}else kp.setText("KP: "+aRoba.get(7).toString());
				izabranKP = ""+Double.parseDouble(aRoba.get(7).toString());
				zbir.setText("0,00");
				kolicina.setText("");
	    		
			}    		
			izracunajCenuSaPDV();
	    		llFooter.setVisibility(View.VISIBLE);

			}

	/**
	 * Multiplies the price less the discount by 1.20 when aRoba offset 8 is "67" and by 1.10
	 * otherwise: 100 at 10% with 1.20 gives 108, shown as "108,00". Any parse failure or missing
	 * data leaves only the label shown.
	 */
	private void izracunajCenuSaPDV() {
		String cenaPDVLable="";
		try{
			double cenaBezRabata = Double.parseDouble(holder.cena.getText().toString())-(Double.parseDouble(holder.cena.getText().toString())*Double.parseDouble(rabat.getText().toString())/100.0); 
			cenaPDVLable = cenaBezRabata*(aRoba.get(8).toString().equals("67")? 1.20:1.10)+"";
			cenaPDVLable=df.format(Double.parseDouble(cenaPDVLable));
		}catch (Exception e) {
		}
		cenaPdv.setText("C-R+PDV"+"\n"+cenaPDVLable);
	}
	
	/**
	 * Opens the sales screen with the customer (header offset 1 plus the third field from
	 * kupacZaTrebovanje), the article code and name, and the KomitArt list.
	 */
	private void prikaziArhivuProdaje() {
   	 Intent Detalji = new Intent(this,KomitArtProdajaActivity.class);

   	 Gson gson = new Gson();
   
   	 String arhiva = gson.toJson(aArhivaProdaje);
   	Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
		ArrayList komit = trebovanje.kupacZaTrebovanje();
   	 dbadapter.close();
   	 Detalji.putExtra("komit", zaglavljeZapocetog.get(1).toString()+" "+komit.get(2).toString());
   	 Detalji.putExtra("artikal",  izabranaSifra+" "+izabranNaziv);
   	 Detalji.putExtra("prodaja", aArhivaProdaje);
   	 startActivity(Detalji);
    }
	
	/**
	 * A params[0] of "1" selects button mode with a progress dialog; otherwise params[1] carries
	 * the list position. Results land in aArhivaProdaje and imaRezultat2, and any exception counts
	 * as no result.
	 */
	public class Service_KomitArtPro extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		int position = 0;
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String  doInBackground(String... params) {		
			if(params[0].equals("1")){
			     // publishProgress runs onProgressUpdate on the UI thread, which is the only place
			     // the dialog is created. In row mode it stays null, which is why onPostExecute
			     // checks for null.
			     publishProgress("");
			}else{
				position = Integer.parseInt(params[1]);
			}
			aArhivaProdaje = new ArrayList();
			try {
			     aArhivaProdaje = Ksoap2ResultParserAnalize.Ksoap2SerilisationKomitArtProd(fn.getSharedPrefs("serialkey"),zaglavljeZapocetog.get(1).toString(),zaglavljeZapocetog.get(2).toString(),izabranaSifra,fn.getSharedPrefs("ipadresa"));
				if(aArhivaProdaje.size()>0){ 
					imaRezultat2=true; 
					}
			} catch (Exception e) 
			{
				 imaRezultat2=false;
			}
			
		return null;

		}
		
		protected void onProgressUpdate(String... progress) {
		    dialog = ProgressDialog.show(TerTrebUnosKpActivity.this, "Molim sačekajte", "Preuzimanje arhive prodaje artikla: "+izabranaSifra, true);
		}
		
		@Override
		protected void onPostExecute(String result) {
			buttonArhiva.setVisibility(View.VISIBLE);			
			// With no result in button mode a message is shown, and with a result the sales screen
			// opens. In row mode a result becomes a short summary in the row.
			if(!imaRezultat2 && arhivaOtvori){
				fn.poruka("Nema podataka o prodhodnim prodajama", "long","error");
			}else if(arhivaOtvori){
				prikaziArhivuProdaje();
			}else if(imaRezultat2){
				try{
					String analiza= "";
					KomitArt ka;
					// Lists at most five sales, because the loop breaks after appending once i >
					// 3, covering i from 0 to 4. Each sale shows characters 8–9 and 5–6 of its
					// date joined by a dot, then the quantity in df2 brackets, such as "[12]".
					for(int i=0;i<aArhivaProdaje.size();i++){
						ka = (KomitArt) aArhivaProdaje.get(i);
						String dd = ka.getDatum().toString().substring(8,10).toString()+"."+ka.getDatum().toString().substring(5,7).toString(); 
						analiza= analiza+dd+" ["+df2.format(Double.parseDouble(ka.getKol()))+"] ";
						if(i>3) break;
					}					
					if(analiza.equals("")){
						analiza="NEMA PREDHODNIH PRODAJA";
					}
					// The child index is the position minus the first visible position. It is null
					// when the row is off screen; then only the model is updated, and
					// notifyDataSetChanged redraws from it.
					View item = getListView().getChildAt(position - getListView().getFirstVisiblePosition());
					if(item != null){
						TextView arhiva = (TextView)item.findViewById(R.id.textViewStavkaArhiva);
						arhiva.setText(analiza.trim());
					}
					
						ModelRoba o = (ModelRoba) getListAdapter().getItem(position);
						o.setArhiva(analiza);
					((BaseAdapter) TerTrebUnosKpActivity.this.thisActivity.getListAdapter()).notifyDataSetChanged();
				}catch (Exception e) {
				}
			}
				imaRezultat2=false;
				if(dialog!=null){
				dialog.cancel();}
		}
	}

	
	/**
	 * The response is split on spaces. A first token of "X" means failure; otherwise the stock is
	 * the first token cut at its first '.', and the price is the second token formatted with df1.
	 * Both are saved to Roba and the last search is rerun.
	 */
	public class Service_MPZaliha extends AsyncTask<String, String, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

		}
		
		@Override
		protected String  doInBackground(String... params) {
			
			publishProgress("");
			mpzaliha = Ksoap2ResultParser.Ksoap2SerilisationMPZaliha(fn.getSharedPrefs("ipadresa"),izabranaSifra,fn.getSharedPrefs("zalihaMP"),fn.getSharedPrefs("serialkey"));
			if(!mpzaliha.equals("")) imaRezultat=true;
			
		return null;

		}
		
		protected void onProgressUpdate(String... progress) {
		    dialog = ProgressDialog.show(TerTrebUnosKpActivity.this, "Molim sačekajte", "Preuzimanje stanja za artikal: "+izabranaSifra+" iz maloprodaje.", true);
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(imaRezultat)
			{
				String [] niz = mpzaliha.split(" ");
				if(niz[0].equals("X")){
					fn.poruka("Neuspelo ažuriranje","short","error");
				}else{
				Roba roba = new Roba(dbadapter.getReadableDatabase());
				int p = niz[0].indexOf(".");
				if(p>0) niz[0]=niz[0].substring(0,p);			
				DecimalFormatSymbols dfs2 = new DecimalFormatSymbols();
		        dfs2.setDecimalSeparator('.');
		        df1 = new DecimalFormat("0.00",dfs2);
		        roba.azuirajKolicinuCenu(izabranaSifra,niz[0],df1.format(Double.parseDouble(niz[1])));
				dbadapter.close();	
				procitajPodatke(proi,tip,naziv);
					 fn.poruka("Cena i kolicina su azurirani","short","");
				}
			 } else  fn.poruka("Neuspelo ažuriranje","long","error");
			imaRezultat=false;
			dialog.cancel();
		}
	}

/**
 * Shows a dialog while working in the background, and reports success only after seven one-second
 * waits (i from 0 to 6) that follow enabling mobile data.
 */
public class ConnectMobile extends AsyncTask<String, String, String> {
	ProgressDialog dialog;
	@Override
	protected void onPreExecute() {

	}
	@Override
	protected String  doInBackground(String... params) {
		publishProgress("");
		// Turns Wi-Fi off and switches mobile data on by calling setMobileDataEnabled on
		// ConnectivityManager's internal mService, found by reflection. Any failure there sets
		// internetState false, turns Wi-Fi back on and shows an error message.
		WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(false);
		try {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		Class cmClass = Class.forName(cm.getClass().getName());
		Field field = cmClass.getDeclaredField("mService");
		field.setAccessible(true);

		// Get an instance of the IConnectivityManager interface
		Object iConnectivityManager = field.get(cm);

		// Get the setMobileDataEnabled method and reset it's access flag
		Class iConnectivityManagerClass = Class.forName(iConnectivityManager
		        .getClass().getName());
		Method setMobileDataEnabledMethod = iConnectivityManagerClass
		        .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
		setMobileDataEnabledMethod.setAccessible(true);

		// Invoke the method
		setMobileDataEnabledMethod.invoke(iConnectivityManager, true);

					try {

					// wait needs the task object's monitor, hence the synchronized block. An
					// interruption is only printed and still ends in success.
					synchronized(this)
					{
					    for(int i = 0; i <= 6; i++) //change 6 to make the wait shorter or longer
					    {
					        wait(1000);
					    }
					}

					} catch (InterruptedException e) 
					{
					e.printStackTrace();
					}
					internetState=true;
		}
		catch (Exception e) {
			internetState=false;
			wm.setWifiEnabled(true);
		}
		return null;
	}

	protected void onProgressUpdate(String... progress) {
	    dialog = ProgressDialog.show(TerTrebUnosKpActivity.this, ""+getString(R.string.poruka_sacekaj), "Povezivanje na mobilnu mrežu", true);
	}

	@Override
	protected void onPostExecute(String result) {
		if(internetState) 
		{
		fn.poruka("Povezani ste na Internet preko mobilne mreze. Nastavite sa radom.","long","");
		}
		else fn.poruka("Povezivanje na mobilnu mrežu nije uspelo.","long","error");
		dialog.cancel();
	}
}

	/**
	 * The dialog cannot be dismissed with back; "DA" starts ConnectMobile and "NE" just closes it.
	 * The archive button calls this when offline.
	 */
	private void povezatiInternet() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        builder.setTitle("Internet nije dostupan");
        builder.setMessage("Povezati se na Internet ? ")
        .setCancelable(false)
        .setPositiveButton("DA, poveži se", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    new ConnectMobile().execute("");
                    dialog.cancel();
                }
        })
        .setNegativeButton("NE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel(); 
                }
        });
        final AlertDialog alert2 = builder.create();
        alert2.show();
}
	
	 /**
	  * Fetches wholesale stock behind a progress dialog. On success the value is cut at the first
	  * '.', so "37.000" becomes "37", then it is shown, saved to Roba, and the last search is
	  * rerun. parseInt in the message needs a whole number.
	  */
	 public class Service_VPZaliha extends AsyncTask<String, String, String> {
			ProgressDialog dialog;

			@Override
			protected void onPreExecute() {

			}
			
			@Override
			protected String  doInBackground(String... params) {
				
				publishProgress("");
				vpzaliha = Ksoap2ResultParser.Ksoap2SerilisationVPZaliha(fn.getSharedPrefs("ipadresa"),izabranaSifra,fn.getSharedPrefs("serialkey"));
				if(!vpzaliha.equals("")) imaRezultat=true;
				
			return null;

			}
			
			protected void onProgressUpdate(String... progress) {
			    dialog = ProgressDialog.show(TerTrebUnosKpActivity.this, "Molim sačekajte", "Preuzimanje stanja za artikal: "+izabranaSifra, true);
			}
			
			@Override
			protected void onPostExecute(String result) {
				if(!imaRezultat)
				{
					fn.poruka("Neuspelo ažuriranje","long","error");
				} else{
					int p = vpzaliha.indexOf(".");
					if(p>0) vpzaliha=vpzaliha.substring(0,p);
					fn.poruka("Nova zaliha: "+Integer.parseInt(vpzaliha),"long","error");
					Roba r = new Roba(dbadapter.getReadableDatabase());
					r.azuirajKolicinu(izabranaSifra,vpzaliha);
	        		dbadapter.close();	
	    			procitajPodatke(proi,tip,naziv);
				} 
				imaRezultat=false;		
				dialog.cancel();
			}
		}

	 /**
	  * Runs with no dialog and is started from every online row tap with the position and the
	  * stock currently shown in that row.
	  */
	 public class Service_VPZalihaLive extends AsyncTask<String, String, String> {
			int position = 0;
		    String stara_zaliha = "";

			@Override
			protected void onPreExecute() {

			}
			
			@Override
			protected String  doInBackground(String... params) {
				
				position = Integer.parseInt(params[0]);
				stara_zaliha = params[1];
				try{
				vpzaliha = Ksoap2ResultParser.Ksoap2SerilisationVPZaliha(fn.getSharedPrefs("ipadresa"),izabranaSifra,fn.getSharedPrefs("serialkey"));
				if(vpzaliha !=null && !vpzaliha.equals("")) imaRezultat=true;
				}catch(Exception e){
					imaRezultat=false;
				}
			return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				// The stock is saved to Roba even when the row has scrolled away; in that case the
				// method returns before touching views. A toast appears only when the new value
				// differs from the old one, with both parsed as int. The model is updated so that
				// redraws keep the new value.
				if(imaRezultat){
				int p = vpzaliha.indexOf(".");
				if(p>0) vpzaliha=vpzaliha.substring(0,p);
				Roba r = new Roba(dbadapter.getReadableDatabase());
				r.azuirajKolicinu(izabranaSifra,vpzaliha);
        		dbadapter.close();
        		View item = getListView().getChildAt(position - getListView().getFirstVisiblePosition());
				if(item == null){ imaRezultat=false; return; }
				
				if(Integer.parseInt(vpzaliha) != Integer.parseInt(stara_zaliha)){
					Toast toast=  Toast.makeText(TerTrebUnosKpActivity.this, "Nova zaliha: "+vpzaliha, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
	    			toast.show();
        		}
				
				TextView zaliha = (TextView)item.findViewById(R.id.textViewSDI);
				zaliha.setText(vpzaliha);
				ModelRoba o = (ModelRoba) getListAdapter().getItem(position);
				o.setZaliha(vpzaliha);
				((BaseAdapter) TerTrebUnosKpActivity.this.thisActivity.getListAdapter()).notifyDataSetChanged();
				}
				// Logged on every run, including failures and off-screen rows; the flag is then
				// cleared for the next task.
				Log.d("Test", "Stara zaliha: "+stara_zaliha+", nova zaliha: "+vpzaliha+", na poziciji: "+position);
				imaRezultat=false;
			}
			@Override
			protected void onProgressUpdate(String... progress) {
			}
			
		}
}
