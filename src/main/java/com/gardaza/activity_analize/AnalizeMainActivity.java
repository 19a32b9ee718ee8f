/*
 * Runs a landscape screen for server-side business reports. A menu choice stores a report key in
 * selectedItem. Reports that need a date range also show the date row and wait for the show
 * button; the others start at once. ProgressShow dispatches on that key from its onPostExecute. It
 * either starts a Find… AsyncTask, which calls a Ksoap2ResultParserAnalize method and opens a
 * result activity with the list as an extra, or it first fetches branches, warehouses, retail
 * outlets or salespeople. In that case a picker dialog rewrites selectedItem to a second-stage
 * key, for example "dokspec" to "dokspec2", and runs ProgressShow again. Shared fields carry state
 * across these asynchronous steps: which report asked for a picker, what was picked, the date
 * range, and the imaRezultat flag. When no connection is found, povezatiInternet offers to enable
 * mobile data through ConnectMobile.
 */
package com.gardaza.activity_analize;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardaza.activity.MainActivity;
import com.gardaza.activity.R;
import com.gardaza.activity.TerTrebArhivaActivity;
import com.gardaza.been_analize.Dokument;
import com.gardaza.been_analize.Duznici;
import com.gardaza.been_analize.FinPazar;
import com.gardaza.been_analize.FinPazarRobnoZbirno;
import com.gardaza.been_analize.Komercijalisti;
import com.gardaza.been_analize.ProdajaMP;
import com.gardaza.been_analize.ProdajaVP;
import com.gardaza.been_analize.SifFilijala;
import com.gardaza.been_analize.SifMPObjekata;
import com.gardaza.been_analize.SifMagacina;
import com.gardaza.been_analize.SpecDok;
import com.gardaza.been_analize.ZalihaMP;
import com.gardaza.been_analize.ZalihaVP;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Sysini;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds both view references and the selection state that passes between the menu, the picker
 * dialogs and the inner tasks. The tasks' doInBackground methods read fields such as dbOdDatuma,
 * filijala and magacin on a worker thread, so those fields must be set before a task is started.
 */
public class AnalizeMainActivity extends Activity {
	/**
	 * selectedItem is the dispatch key read by ProgressShow.onPostExecute. element holds the text
	 * of the last row picked in a single-choice dialog. magacin, objekat and pazar hold the
	 * warehouse code, outlet code and takings view picked by the user.
	 */
	String selectedItem = "", selectedItem2 = "", element = "", magacin = "", objekat = "", pazar = "";
	/**
	 * These record which first-stage report opened a picker, so the picker's click handler can
	 * turn it into the matching second-stage key. magOpcija already holds the second-stage key
	 * itself ("prodajavpart2", "robasifarnikvp2"), while filOpcija and objekatOpcija hold the
	 * first-stage key.
	 */
	String magOpcija = "", filOpcija = "", pazarOpcija = "", objekatOpcija = "";
	TextView naslov, prikaz, odDatuma, doDatuma, tvIme, tvLice, frAdresa, frNaziv, frTekuci, frMesto, frPib;
	EditText etNovosti;
	Button pickDateOd, pickDateDo, customOK, customCancel;
	/**
	 * Both date pickers share these fields. mMonth is zero-based, as Calendar returns it, so every
	 * formatter adds 1 before padding.
	 */
	int mYear, mMonth, mDay;
	AnalizeMainActivity thisActivity;
	ImageView iv;
	Funkcije fn;
	GridLayout glDates;
	DBAdapter dbadapter;
	/**
	 * nivo is read once in onCreate and compared by the menu gates. dbOdDatuma and dbDoDatuma are
	 * the yyyy-MM-dd forms sent to the service. filijala and komercijalista come from the pickers,
	 * or filijala is forced to "99" for non-"00" levels.
	 */
	String nivo, tip, firma = "", dbOdDatuma, dbDoDatuma, pib, tekuciracun = "", filijala, komercijalista;
	/**
	 * Filled from Sysini in onCreate; onPrepareOptionsMenu disables the itemVP entry when this
	 * equals 1.
	 */
	int sifraProjekta = 0;	
	/**
	 * IDs passed to showDialog and matched in onCreateDialog to choose which date listener the
	 * DatePickerDialog gets.
	 */
	static final int DATE_DIALOG_ID1 = 0;
	static final int DATE_DIALOG_ID2 = 1;
	static final int CUSTOM_DIALOG = 2;
	Dialog dialog = null;
	LinearLayout llDates;
	EditText customEdit;
	TextView customView;
	/**
	 * A single flag shared by all tasks. Each task sets it to true on a non-empty result.
	 * ProgressShow, FindPazarPoSatu and FindKomercijalisti set it back to false; the onPostExecute methods read it to choose between
	 * the "Nema podataka" toast and hiding the date row.
	 */
	boolean imaRezultat = false;
	/**
	 * Filled by the picker-fetch tasks and passed to the izbor… methods. A non-empty server result
	 * replaces the list; FindMagacini and FindFilijale then append their extra team rows to
	 * whatever list the field holds.
	 */
	ArrayList<SifMPObjekata> listaMPObjekata = new ArrayList<SifMPObjekata>();
	ArrayList<SifMagacina> listaMagacina = new ArrayList<SifMagacina>();
	ArrayList<SifFilijala> listaFilijala = new ArrayList<SifFilijala>();
	ArrayList<FinPazar> listaPazara = new ArrayList<FinPazar>();
	ArrayList<Komercijalisti> listaKomercijalista = new ArrayList<Komercijalisti>();
	/**
	 * Written by ConnectMobile and by the poveziInternet buttons; ConnectMobile.onPostExecute
	 * reads it to pick a success or failure toast.
	 */
	boolean internetState = false;
	/**
	 * Holds the CharSequence rows checked in the multi-choice outlet dialog. prikaziPazarePoSatu
	 * pads it to three entries because FindPazarPoSatu reads indices 0, 1 and 2.
	 */
	ArrayList<Object> cekiraniMP = new ArrayList<Object>();
	/**
	 * Service address read from the "ipadresa" preference in onCreate; most Find tasks pass it to
	 * the parser.
	 */
	String server_analize = "";
	
	/**
	 * Copies the text typed in customEdit into customView when the custom dialog's OK button is
	 * pressed.
	 */
	public View.OnClickListener ok = new View.OnClickListener() {
		public void onClick(View v) {
			customView.setText(customEdit.getText().toString());
		}
	};
	/**
	 * Closes the managed dialog registered under CUSTOM_DIALOG.
	 */
	public View.OnClickListener cancel = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		public void onClick(View v) {
			dismissDialog(CUSTOM_DIALOG);
		}
	};
	
	/**
	 * Wires the views and buttons, reads the access level, project type and server address, and
	 * fills both date fields with today's date so a report can run without touching the pickers.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analize_main);
		thisActivity = this;
		// Locks the screen to landscape, so a rotation does not recreate the activity and drop the
		// selection fields while a task is running.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		// The up arrow is handled in onOptionsItemSelected under android.R.id.home, which returns
		// to MainActivity.
		getActionBar().setDisplayHomeAsUpEnabled(true);		
		
		fn = new Funkcije(this);
		nivo = fn.getSharedPrefs("nivo");
		// The title shows the stored firm name with surrounding spaces trimmed.
		setTitle("Analize Plus (" + fn.getSharedPrefs("firma").trim() + ")");

		// Proveri o kom projektu se radi
		dbadapter = new DBAdapter(this);
		// Reads the project type through Sysini on a readable database from the adapter, and
		// closes the adapter again once the value is taken.
		dbadapter.close();
		Sysini sy = new Sysini(dbadapter.getReadableDatabase());
		sifraProjekta = sy.tipProjekta();
		dbadapter.close();
		// ------ Reference +
		odDatuma = (TextView) findViewById(R.id.od_datuma);
		doDatuma = (TextView) findViewById(R.id.do_datuma);
		naslov = (TextView) findViewById(R.id.tvNaslov);
		naslov.setText("");
		pickDateOd = (Button) findViewById(R.id.btn_od);
		pickDateDo = (Button) findViewById(R.id.btn_do);
		prikaz = (Button) findViewById(R.id.btn_prikaz);
		glDates = (GridLayout) findViewById(R.id.gridView1);
		llDates = (LinearLayout) findViewById(R.id.llDates);
		// The date row stays hidden until a menu item that needs a range makes it visible.
		llDates.setVisibility(View.INVISIBLE);
		
		// ---------- Click start
		pickDateOd.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				thisActivity.showDialog(DATE_DIALOG_ID1);
			}
		});
		pickDateDo.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				thisActivity.showDialog(DATE_DIALOG_ID2);
			}
		});
		// The show button acts on whatever key the last menu choice left in selectedItem; with no
		// choice made, the key is "" and ProgressShow matches no branch.
		prikaz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				new ProgressShow().execute("");				
			}
		});		

		// This must run after odDatuma, doDatuma and fn are set, because updateDisplay1 writes to
		// the views and to shared preferences. It sets dbOdDatuma and dbDoDatuma to today, so a
		// report started without picking dates uses a one-day range.
		getCurrentDate();	
		// Read after the date setup; the Find tasks use it for the service address.
		server_analize = fn.getSharedPrefs("ipadresa");
	}
	
	/**
	 * Central dispatcher. doInBackground only posts a progress update, so the spinner appears. All
	 * routing happens in onPostExecute on the UI thread, where it may start a report task, a
	 * picker fetch or another activity.
	 */
	public class ProgressShow extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		public ProgressShow() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Triggers onProgressUpdate on the UI thread, where the spinner dialog is created; the
			// dialog field is therefore set before onPostExecute calls cancel on it.
			publishProgress();
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			// Spinner shown only for the short dispatch step; the task that gets started shows its
			// own dialog.
			dialog = ProgressDialog.show(thisActivity, "", "Preuzimanje . . .", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Every report starts here, so an earlier report's rows don't count for this one.
			imaRezultat = false;
			// Each branch compares selectedItem by exact string. First-stage keys set an option
			// field and start a fetch whose picker later sets the second-stage key; second-stage
			// keys call the prikazi… method that starts the report task.
			if(selectedItem.equals("testiranje")){
				fn.poruka("Analiza za testiranje...", "short", "beepbeep");
			}
			else if(selectedItem.equals("dokspec")){
				// izborFilijale reads filOpcija after the branch list arrives and maps "dokspec"
				// to "dokspec2" before running ProgressShow again.
				filOpcija = "dokspec";
				preuzmiFilijale();
			}
			else if(selectedItem.equals("dokspec2")){
				prikaziSpecifikacijuDokumenata();
			}
			else if(selectedItem.equals("prodajavpart")){
				// For warehouse pickers the option holds the target key directly, and
				// izborMagacina copies it into selectedItem.
				magOpcija = "prodajavpart2";
				preuzmiMagacine();
			}
			else if(selectedItem.equals("prodajavpart2")){
				prikaziProdajaVPArt();
			}
			else if(selectedItem.equals("prodajavpmag")){				
				prikaziProdajaVPMag();
			}	
			else if(selectedItem.equals("prodajampart")){
				// FindMPObjekti.onPostExecute and izborMPObjekta read objekatOpcija to choose the
				// picker and the next key.
				objekatOpcija = "prodajampart";
				preuzmiMPObjekte();
			}
			else if(selectedItem.equals("prodajampart2")){
				prikaziProdajaMPArt();
			}
			else if(selectedItem.equals("prodajampmag")){
				prikaziProdajaMPMag();
			}
			else if(selectedItem.equals("rangpoprometu")){
				prikaziRangPoPrometu();
			}	
			else if(selectedItem.equals("rangpouplati")){
				prikaziRangPoUplati();
			}	
			else if(selectedItem.equals("tekrac")){
				prikaziTekuciRacun();
			}	
			else if(selectedItem.equals("realracuni")){
				filOpcija = "realracuni";
				preuzmiFilijale();
			}	
			else if(selectedItem.equals("realracuni22")){
				prikaziRealPoRacunima();
			}	
			else if(selectedItem.equals("realracuni2")){
				filOpcija = "realracuni2";
				preuzmiFilijale();
			}	
			else if(selectedItem.equals("realracuni222")){
				prikaziRealPoRacunimaProi();
			}	
			else if(selectedItem.equals("realracuniproi")){	
				// Only level "00" gets the branch picker. Any other level has filijala set to
				// "99", the same code the "99 Sve filijale" picker row yields, and the report runs
				// at once. The same pattern repeats for the other "proi", predračun and profaktura
				// keys below.
				if(!fn.getSharedPrefs("nivo").equals("00")){
					filijala = "99";
					prikaziRealPoRacunimaProi();
				}
				else{
					filOpcija = "realracuniproi";
					preuzmiFilijale();
				}
			}	
			else if(selectedItem.equals("realracuniproi2")){
				prikaziRealPoRacunimaProi();
			}
			else if(selectedItem.equals("realtertreb")){
				filOpcija = "realtertreb";
				preuzmiFilijale();
			}	
			else if(selectedItem.equals("realtertreb2")){
				prikaziRealPoTerTreb();
			}	
			else if(selectedItem.equals("realtertrebproi")){						
				if(!fn.getSharedPrefs("nivo").equals("00")){
					filijala = "99";
					prikaziRealPoTerTrebProi();
				}	
				else{
					filOpcija = "realtertrebproi";
					preuzmiFilijale();
				}						
			}	
			else if(selectedItem.equals("realtertrebproi2")){
				prikaziRealPoTerTrebProi();
			}
			else if(selectedItem.equals("realracunproi")){	
				if(!fn.getSharedPrefs("nivo").equals("00")){
					filijala = "99";
					prikaziRealPoRacunProi();
				}
				else{
					filOpcija = "realracunproi";
					preuzmiFilijale();
				}
			}	
			else if(selectedItem.equals("realracunproi2")){
				prikaziRealPoRacunProi();
			}	
			else if(selectedItem.equals("realpredracun")){	
				if(!fn.getSharedPrefs("nivo").equals("00")){
					filijala = "99";
					prikaziRealPoPredracunima();
				}
				else{
					filOpcija = "realpredracun";
					preuzmiFilijale();
				}
			}	
			else if(selectedItem.equals("realpredracun2")){
				prikaziRealPoPredracunima();
			}
			else if(selectedItem.equals("realpredracunzbirno")){
				prikaziRealPoPredracunimaZbirno();
			}	
			else if(selectedItem.equals("realprofaktura")){	
				if(!fn.getSharedPrefs("nivo").equals("00")){
					filijala = "99";
					prikaziRealPoProfakturama();
				}
				else{
					filOpcija = "realprofaktura";
					preuzmiFilijale();
				}
			}	
			else if(selectedItem.equals("realprofakturalinija")){	
				if(!fn.getSharedPrefs("nivo").equals("00")){
					filijala = "99";
					prikaziRealPoProfakturamaLinija();
				}
				else{
					filOpcija = "realprofakturalinija";
					preuzmiFilijale();
				}
			}	
			else if(selectedItem.equals("realprofaktura2")){
				prikaziRealPoProfakturama();
			}
			else if(selectedItem.equals("realprofakturalinija2")){
				prikaziRealPoProfakturamaLinija();
			}
			else if(selectedItem.equals("arhivatertreb")){
				prikaziArhivuTerTreb();
			}
			else if(selectedItem.equals("izvod")){
				prikaziIzvod();
			}
			else if(selectedItem.equals("robasifarnikvp")){
				magOpcija = "robasifarnikvp2";
				preuzmiMagacine();
			}	
			else if(selectedItem.equals("robasifarnikvp2")){
				prikaziSifarnikVP();
			}	
			else if(selectedItem.equals("robasifarnikmp")){
				objekatOpcija = "robasifarnikmp";
				preuzmiMPObjekte();
			}	
			else if(selectedItem.equals("robasifarnikmp2")){
				prikaziSifarnikMP();
			}
			else if(selectedItem.equals("pazarirobnozbirno")){
				prikaziPazareRobnoZbirno();
			}
			else if(selectedItem.equals("pazari")){
				prikaziPazare();
			}	
			else if(selectedItem.equals("pazariposatu")){
				objekatOpcija = "pazariposatu";
				preuzmiMPObjekte();
			}	
			else if(selectedItem.equals("pazariposatu2")){
				prikaziPazarePoSatu();
			}	
			else if(selectedItem.equals("pazarirobnorazbijeno")){
				// izborPazara asks whether takings are grouped by fiscal printer or by operator,
				// sets pazar, and moves on to "pazarirobno2".
				pazarOpcija = "pazarirobnorazbijeno";
				izborPazara();
			}	
			else if(selectedItem.equals("pazarirobno2")){
				prikaziPazareRobno();
			}		
			else if(selectedItem.equals("komitsifarnik")){				
				// The customer code list opens its own activity; no fetch is made from here.
				Intent i = new Intent(thisActivity, KomitSifarnikActivity.class);			
				startActivity(i);
			}
			else if(selectedItem.equals("zalihavp")){
				prikaziZalihuVP();
			}	
			else if(selectedItem.equals("zalihamp")){
				prikaziZalihuMP();
			}	
			else if(selectedItem.equals("duznici")){
				// Debtors need two pickers. The branch picker sees filOpcija "duznici" and starts
				// FindKomercijalisti instead of ProgressShow; the salesperson picker then runs
				// ProgressShow with selectedItem already set to "duznici2".
				filOpcija = "duznici";
				preuzmiFilijale();
			}	
			else if(selectedItem.equals("duznici2")){
				prikaziListuDuznika();
			}
			// The spinner closes as soon as the next step has been started, without waiting for
			// that step's task.
			dialog.cancel();			
		}
	}
	/**
	 * Runs before the menu is shown and adjusts items that depend on the project type and the
	 * stored tax number.
	 */
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {  
        MenuItem item1 = menu.findItem(R.id.itemVP);  
        // Project type 1 leaves the VP item visible but not selectable.
        if(sifraProjekta==1){
        	item1.setEnabled(false);        	
        }        
        MenuItem item2 = menu.findItem(R.id.itemProdProfakturaLinija);  
        // The per-line profaktura item is kept only when the "pib" preference equals this exact
        // string; for any other value it is hidden, disabled and kept out of the action bar.
        if(fn.getSharedPrefs("pib").equals("100547541") == false){
        	item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        	item2.setEnabled(false);
        	item2.setVisible(false);
        }        
        return true;
    }
	/**
	 * Maps each menu item to a report key. Items gated by level show a toast when the stored nivo
	 * is not allowed. Reports without a date range start ProgressShow directly; the others only
	 * set the key and title and show the date row, waiting for the show button.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Hides the date row at every selection, so a row left open by an earlier report does not
		// stay visible for one that needs no range; dated items turn it back on below.
		llDates.setVisibility(View.INVISIBLE);
		switch (item.getItemId()){
		// Clears activities above MainActivity, returns to it and closes this screen.
		case android.R.id.home:  			
	        Intent intent1 = new Intent(this, MainActivity.class);		
	        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent1);	        
	        finish();	        
	        return true;
		// Warehouse stock needs no dates, so the task chain starts immediately for levels "00" and
		// "35".
		case R.id.itemZalihaVP:
			if(nivo.equals("00") || nivo.equals("35")){
				selectedItem = "zalihavp";
				new ProgressShow().execute("");
			}
			else{
				fn.poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu!", "short", "error");
			}
			break;
		case R.id.itemZalihaMP:
			if(nivo.equals("00")){
				selectedItem = "zalihamp";
				new ProgressShow().execute("");					
			}
			else{
				fn.poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu!", "short", "error");
			}
			break;
		// Document specification: after the dates are set and the show button is pressed, the
		// chain goes through the branch picker.
		case R.id.itemSpecDok:
			if(nivo.equals("00")){
				selectedItem = "dokspec";
				naslov.setText("Analize - Specifikacija dokumenata");
				llDates.setVisibility(View.VISIBLE);
			}
			else{
				fn.poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu!", "short", "error");
			}
			break;
		case R.id.itemRangProdajeMPArt:	
			if(nivo.equals("00")){			
				selectedItem = "prodajampart";
				naslov.setText("Analize - Rang lista prodaje u MP(artikli)");
				llDates.setVisibility(View.VISIBLE);
			}
			else{
				fn.poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu!", "short", "error");
			}
			break;
		case R.id.itemRangProdajeMPMag:
			if(nivo.equals("00")){
				selectedItem = "prodajampmag";
				naslov.setText("Analize - Rang lista prodaje u MP(magacini)");
				llDates.setVisibility(View.VISIBLE);
			}
			else{
				fn.poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu!", "short", "error");
			}
			
			break;
		// No level check here; the warehouse picker that follows fetches its list with nivo and
		// lice as arguments.
		case R.id.itemRangProdajeVPArt:
			selectedItem = "prodajavpart";
			naslov.setText("Analize - Rang prodaje u VP(artikli)");
			llDates.setVisibility(View.VISIBLE);
			break;
		case R.id.itemRangProdajeVPMag:
			if(nivo.equals("00") || nivo.equals("35")){
				selectedItem = "prodajavpmag";
				naslov.setText("Analize - Rang prodaje u VP(magacini)");
				llDates.setVisibility(View.VISIBLE);
			}
			else{
				fn.poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu! ("+nivo+")", "short", "error");
			}
			break;
		case R.id.itemRangKupPromet:
			selectedItem = "rangpoprometu";
			naslov.setText("Analize - Rang kupaca po prometu");
			llDates.setVisibility(View.VISIBLE);
			break;
		case R.id.itemRangKupUplata:
			selectedItem = "rangpouplati";
			naslov.setText("Analize - Rang kupaca po uplati");
			llDates.setVisibility(View.VISIBLE);
			break;
		case R.id.itemSifarnikVP:
			selectedItem = "robasifarnikvp";
			new ProgressShow().execute("");
			break;
		case R.id.itemSifarnikMP:
			if(nivo.equals("00")){
				selectedItem = "robasifarnikmp";
				new ProgressShow().execute("");
			}
			else{
				fn.poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu!", "short", "error");
			}
			break;
		case R.id.itemPazarZbirno:
			if(nivo.equals("00")){
				selectedItem = "pazarirobnozbirno";
				naslov.setText("Fin - Pazari zbirno po objektima");
				llDates.setVisibility(View.VISIBLE);
			}
			else{
				fn.poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu!", "short", "error");
			}
			break;
		case R.id.itemTR:
			if(nivo.equals("00")){
				selectedItem = "tekrac";
				new ProgressShow().execute("");
			}
			else{
				fn.poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu!", "short", "error");
			}
			break;
		case R.id.itemPazarKepu:
			if(nivo.equals("00")){
				selectedItem = "pazari";
				naslov.setText("Fin - Pazari iz KEPU knjige");
				llDates.setVisibility(View.VISIBLE);
			}
			else{
				fn.poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu!", "short", "error");
			}
			break;
		case R.id.itemPazarPoSatu:
			if(nivo.equals("00")){
				selectedItem = "pazariposatu";
				naslov.setText("Fin - Pazari po satu po objektima");
				llDates.setVisibility(View.VISIBLE);
			}	
			else{
				fn.poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu!", "short", "error");
			}
			break;		
		// The request archive opens directly, without ProgressShow and without a connection check.
		case R.id.itemArhivaTerTreb:
			prikaziArhivuTerTreb();
			break;	
		case R.id.itemIzvod:
			selectedItem = "izvod";
			naslov.setText("Fin - Uplate sa izvoda");
			llDates.setVisibility(View.VISIBLE);
			break;
			
		// --------------------------- DELOVI
		case R.id.itemProdProfakturaLinija:
			selectedItem = "realprofakturalinija";
			naslov.setText("Fin - Prodaja po profakturama/linija");
			llDates.setVisibility(View.VISIBLE);
			break;
		case R.id.itemProdProfaktura:
			selectedItem = "realprofaktura";
			naslov.setText("Fin - Prodaja po profakturama");
			llDates.setVisibility(View.VISIBLE);
			break;
		case R.id.itemProdPredracunZbirno:
			selectedItem = "realpredracunzbirno";
			naslov.setText("Fin - Prodaja po predračunima(zbirno)");
			llDates.setVisibility(View.VISIBLE);
			break;
		case R.id.itemProdPredracun:
			selectedItem = "realpredracun";
			naslov.setText("Fin - Prodaja po predračunima");
			llDates.setVisibility(View.VISIBLE);
			break;
		case R.id.itemDuznici:
			selectedItem = "duznici";
			new ProgressShow().execute("");
			break;
		case R.id.itemProdIF2:
			selectedItem = "realracuni2";
			naslov.setText("Fin - Prodaja po proizvođačima");
			llDates.setVisibility(View.VISIBLE);
			break;
		case R.id.itemProdTreb:
			selectedItem = "realtertreb";
			naslov.setText("Fin - Prodaja po terenskim trebovanjima");
			llDates.setVisibility(View.VISIBLE);
			break;
		case R.id.itemProdTrebProi:
			selectedItem = "realtertrebproi";
			naslov.setText("Fin - Prodaja po terenskim trebovanjima(proizvođači)");
			llDates.setVisibility(View.VISIBLE);
			break;
		case R.id.itemProdRacunProi:
			selectedItem = "realracunproi";
			naslov.setText("Fin - Prodaja po računima(proizvođači)");
			llDates.setVisibility(View.VISIBLE);
			break;
		case R.id.itemProdIF:
			selectedItem = "realracuni";
			naslov.setText("Fin - Prodaja po izlaznim fakturama");
			llDates.setVisibility(View.VISIBLE);
			break;
		// Items not listed, including those from a superclass menu, fall to the default handling.
		default:
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionsmenu, menu);
		return true;
	}

	/**
	 * Back closes this activity, and the event still goes on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}

	
	
	// -----------------------------------------------------------
	private void prikaziPazare() {
		// Every prikazi… method follows this shape. It starts its task only when
		// fn.internetConnection reports a connection, and otherwise offers povezatiInternet. The
		// report is not retried after connecting, so the user has to start it again. Any exception
		// thrown while starting is printed and shown as a server toast.
		try {
			if(fn.internetConnection() == true){
				new FindPazar().execute("");								
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Takings report for the date range. The result is sent to PazarActivity as a serializable
	 * extra, and imaRezultat tells onPostExecute whether anything came back.
	 */
	public class FindPazar extends AsyncTask<String, String, String> {
		/**
		 * This local list hides the activity field of the same name; the activity's listaPazara is
		 * not touched by this task.
		 */
		ArrayList<FinPazar> listaPazara = new ArrayList<FinPazar>();
		ProgressDialog dialog;		
		public FindPazar() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			listaPazara = Ksoap2ResultParserAnalize.Ksoap2SerilisationPazar(dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"));				
			// PazarActivity is started from doInBackground as soon as the list is non-empty;
			// onPostExecute only handles the toast, the date row and the dialog.
			if(listaPazara.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, PazarActivity.class);			
				i.putExtra("pazar", listaPazara);
				// The result screen gets the dd.MM.yyyy text shown on this screen, while the
				// service got the yyyy-MM-dd values.
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				startActivity(i);
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj),	"Preuzimanje pazara", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle			
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			// Clears the takings view choice after every run, so a later run has to pick it again.
			pazar = "";
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziPazarePoSatu() {
		try {
			// An empty selection means no outlet was checked before "Nastavi". A toast is shown,
			// the date row hides, and no task starts.
			if(cekiraniMP.size() > 0){	
				if(fn.internetConnection() == true){
					// Pads to three entries because the task reads indices 0 to 2. With one outlet
					// checked the list becomes [that row, "XX", "XX"], and the service receives
					// the row's first two characters followed by "XX" twice.
					while(cekiraniMP.size() < 3){
						cekiraniMP.add("XX");
					}
					new FindPazarPoSatu().execute("");			
				}
				else{
					povezatiInternet();
				}
			}
			else{
				fn.poruka("Morate izabrati najmanje jedan objekat", "short", "");
				llDates.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Hourly takings for up to three outlets on the start date only; dbDoDatuma is not sent. Each
	 * outlet code is the first two characters of its picker row.
	 */
	public class FindPazarPoSatu extends AsyncTask<String, String, String> {
		/**
		 * Raw ArrayList, because the parser's result here is checked by position rather than by
		 * type.
		 */
		ArrayList listaPazara = new ArrayList<Object>();
		ProgressDialog dialog;		
		public FindPazarPoSatu() {
			super();
		}
		/**
		 * Each substring(0, 2) needs at least two characters in the stored row; picker rows are
		 * "sifra naziv" and padding entries are "XX", so both meet that.
		 */
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			listaPazara = Ksoap2ResultParserAnalize.Ksoap2SerilisationPazarPoSatu(dbOdDatuma, server_analize, fn.getSharedPrefs("serialkey"), cekiraniMP.get(0).toString().substring(0, 2), cekiraniMP.get(1).toString().substring(0, 2), cekiraniMP.get(2).toString().substring(0, 2));				
			Log.w("Test", cekiraniMP.get(0).toString().substring(0, 2)+" "+cekiraniMP.get(1).toString().substring(0, 2)+" "+cekiraniMP.get(2).toString().substring(0, 2));
			// Reset here as well as in ProgressShow, since the result test below is stricter than
			// a size check.
			imaRezultat = false;
			// The report counts as having data only when element 1 parses to an integer above 0.
			// For example, a result whose second element is "0" gives the toast even though the
			// list is non-empty. A one-element list would fail on get(1).
			if(listaPazara.size() > 0 && Integer.parseInt(listaPazara.get(1).toString()) > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, PazarPoSatuActivity.class);			
				i.putExtra("pazarposatu", listaPazara);	
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				// The full checked row texts go to the result screen, not only the two-character
				// codes.
				i.putExtra("mp1", cekiraniMP.get(0).toString());
				i.putExtra("mp2", cekiraniMP.get(1).toString());
				i.putExtra("mp3", cekiraniMP.get(2).toString());				
				startActivity(i);
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje pazara", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
				llDates.setVisibility(View.INVISIBLE);
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);
			}		
			// Clears the takings view choice, as FindPazar does.
			pazar = "";
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziPazareRobno() {
		try {
			if(fn.internetConnection() == true){
				new FindPazarRobno().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	/**
	 * Makes no service call. It only shows the spinner, and onPostExecute decides from
	 * imaRezultat, which ProgressShow set to false before this chain started.
	 */
	public class FindPazarRobno extends AsyncTask<String, String, String> {
		ProgressDialog dialog;		
		public FindPazarRobno() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje pazara", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle			
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziPazareRobnoZbirno() {
		try {
			if(fn.internetConnection() == true){
				new FindPazarRobnoZbirno().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
	/**
	 * Combined takings per outlet for the range, shown by PazarRobnoZbirnoActivity under the
	 * "pazarzbirno" extra.
	 */
	public class FindPazarRobnoZbirno extends AsyncTask<String, String, String> {
		ArrayList<FinPazarRobnoZbirno> listaPazaraZbirno = new ArrayList<FinPazarRobnoZbirno>();
		ProgressDialog dialog;		
		public FindPazarRobnoZbirno() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			listaPazaraZbirno = Ksoap2ResultParserAnalize.Ksoap2SerilisationPazarRobnoZbirno(dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"));				
			// Any non-empty result opens the screen; an empty list leaves imaRezultat false and
			// brings the toast.
			if(listaPazaraZbirno.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, PazarRobnoZbirnoActivity.class);			
				i.putExtra("pazarzbirno", listaPazaraZbirno);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				startActivity(i);
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje pazara", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle			
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziSpecifikacijuDokumenata() {
		try {
			if(fn.internetConnection() == true){
				new FindDokSpec().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Document specification for the chosen branch. The service also gets the user's level, and
	 * filijala may be "99" when the all-branches row was picked.
	 */
	public class FindDokSpec extends AsyncTask<String, String, String> {
		ArrayList<SpecDok> listaPazara = new ArrayList<SpecDok>();
		ProgressDialog dialog;
		public FindDokSpec() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			listaPazara = Ksoap2ResultParserAnalize.Ksoap2SerilisationSpecDok(fn.getSharedPrefs("nivo"), dbOdDatuma, dbDoDatuma, filijala, server_analize, fn.getSharedPrefs("serialkey"));				
			// The list field is named listaPazara but holds SpecDok rows; it is local to this
			// task.
			if(listaPazara.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, SpecDokActivity.class);			
				// The branch code is passed on so the result screen can use the same code the
				// service was called with.
				i.putExtra("filijala", filijala);
				i.putExtra("dokspec", listaPazara);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				startActivity(i);
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj),	"Preuzimanje specifikacije dokumenata", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziProdajaVPArt() {
		try {
			if(fn.internetConnection() == true){
				new FindProdajaVPArt().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Wholesale item ranking for one warehouse code, or "99" from the "Svi magacini" row, also
	 * filtered by the "lice" preference.
	 */
	public class FindProdajaVPArt extends AsyncTask<String, String, String> {
		ArrayList<ProdajaVP> pvp = new ArrayList<ProdajaVP>();
		ProgressDialog dialog;		
		public FindProdajaVPArt() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			pvp = Ksoap2ResultParserAnalize.Ksoap2SerilisationProdajaVPArt(fn.getSharedPrefs("lice"), dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"), magacin);				
			// On data, the result list and the warehouse code go to ProdajaVPArtActivity.
			if(pvp.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, ProdajaVPArtActivity.class);			
				i.putExtra("prodajavpart", pvp);				
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				// magacin is not cleared afterwards, so it keeps the last picked code until the
				// picker sets it again.
				i.putExtra("magacin", magacin);
				startActivity(i);
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj),	"Preuzimanje rang liste prodatih artikala", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	
	// -----------------------------------------------------------
	private void prikaziProdajaVPMag() {
		try {
			if(fn.internetConnection() == true){
				new FindProdajaVPMag().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Wholesale ranking grouped by warehouse; no warehouse picker, only the range and the "lice"
	 * preference.
	 */
	public class FindProdajaVPMag extends AsyncTask<String, String, String> {
		ArrayList<ProdajaVP> pvp = new ArrayList<ProdajaVP>();
		ProgressDialog dialog;		
		public FindProdajaVPMag() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			pvp = Ksoap2ResultParserAnalize.Ksoap2SerilisationProdajaVPMag(fn.getSharedPrefs("lice"), dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"));				
			// Opens ProdajaVPMagActivity when the list is non-empty.
			if(pvp.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, ProdajaVPMagActivity.class);			
				i.putExtra("prodajavpmag", pvp);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				startActivity(i);
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje prometa po magacinima", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle	
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziProdajaMPArt() {
		try {
			if(fn.internetConnection() == true){
				new FindProdajaMPArt().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Retail item ranking for the outlet code chosen in izborMPObjekta.
	 */
	public class FindProdajaMPArt extends AsyncTask<String, String, String> {
		ArrayList<ProdajaMP> pmp = new ArrayList<ProdajaMP>();
		ProgressDialog dialog;		
		public FindProdajaMPArt() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			pmp = Ksoap2ResultParserAnalize.Ksoap2SerilisationProdajaMP(objekat, dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"));				
			// The outlet code travels as "mpobjekat" alongside the list.
			if(pmp.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, ProdajaMPArtActivity.class);			
				i.putExtra("prodajamp", pmp);
				i.putExtra("mpobjekat", objekat);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				startActivity(i);
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj),	"Preuzimanje rang liste prodatih artikala", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			// Clears the outlet code after the run, so a later retail report must come through the
			// picker again.
			objekat = "";
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziProdajaMPMag() {
		try {
			if(fn.internetConnection() == true){
				// The level is checked again here, on top of the menu gate, before starting the
				// task.
				if(fn.getSharedPrefs("nivo").equals("00")){
					new FindProdajaMPMag().execute("");	
				}
				else{
					fn.poruka("Vaš nivo pristupa nema ovlašćenje za ovu analizu!", "short", "error");
				}
							
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Retail ranking grouped by outlet for the range; no outlet is sent.
	 */
	public class FindProdajaMPMag extends AsyncTask<String, String, String> {
		ArrayList<ProdajaMP> pmp = new ArrayList<ProdajaMP>();
		ProgressDialog dialog;		
		public FindProdajaMPMag() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			pmp = Ksoap2ResultParserAnalize.Ksoap2SerilisationProdajaMPMag(dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"));				
			if(pmp.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, ProdajaMPMagActivity.class);			
				i.putExtra("prodajampmag", pmp);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				startActivity(i);
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj),	"Preuzimanje rang liste prodatih artikala", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			// Clears objekat as the item ranking does, although this report does not use it.
			objekat = "";
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziRangPoPrometu() {
		try {
			if(fn.internetConnection() == true){
				new FindRangPoPrometu().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Customer ranking by turnover; the service gets the range plus the level and "lice"
	 * preferences, so the rows depend on who is logged in.
	 */
	public class FindRangPoPrometu extends AsyncTask<String, String, String> {
		ArrayList<Dokument> lista = new ArrayList<Dokument>();
		ProgressDialog dialog;		
		public FindRangPoPrometu() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationRangPoPrometu(dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"), fn.getSharedPrefs("nivo"), fn.getSharedPrefs("lice"));				
			// RangPoPrometuActivity is opened only when rows came back.
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, RangPoPrometuActivity.class);			
				i.putExtra("rangpoprometu", lista);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				startActivity(i);
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje rang liste kupaca po prometu", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			 
			// Onposle	
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziRangPoUplati() {
		try {
			if(fn.internetConnection() == true){
				new FindRangPoUplati().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Customer ranking by payments, with the same arguments as the turnover ranking.
	 */
	public class FindRangPoUplati extends AsyncTask<String, String, String> {
		ArrayList<Dokument> lista = new ArrayList<Dokument>();
		ProgressDialog dialog;		
		public FindRangPoUplati() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationRangPoUplati(dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"), fn.getSharedPrefs("nivo"), fn.getSharedPrefs("lice"));				
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, RangPoUplatiActivity.class);			
				i.putExtra("rangpouplati", lista);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				startActivity(i);
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje rang liste kupaca po uplati", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			 
			// Onposle		
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziTekuciRacun() {
		try {
			if(fn.internetConnection() == true){
				new FindTekuciRacun().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Current-account balances; the call takes no dates, and the menu runs it without showing the
	 * date row.
	 */
	public class FindTekuciRacun extends AsyncTask<String, String, String> {
		ArrayList<Dokument> lista = new ArrayList<Dokument>();
		ProgressDialog dialog;
		public FindTekuciRacun() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationTekuciRacun(server_analize, fn.getSharedPrefs("serialkey"));				
			// The list goes to TekuciRacunActivity under the "tr" key, with no date extras.
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, TekuciRacunActivity.class);			
				i.putExtra("tr", lista);
				startActivity(i);
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj),	"Preuzimanje stanja na tekućim računima", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziIzvod() {
		try {
			if(fn.internetConnection() == true){
				new FindIzvod().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Payments from bank statements for the range.
	 */
	public class FindIzvod extends AsyncTask<String, String, String> {
		ArrayList<Dokument> lista = new ArrayList<Dokument>();
		ProgressDialog dialog;
		public FindIzvod() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationFinIzvod("30", fn.getSharedPrefs("lice"), dbOdDatuma, dbDoDatuma, fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"), "0");				
			// The service address here comes straight from the "ipadresa" preference, the same key
			// server_analize was read from in onCreate. "30" and "0" are passed as they stand.
			int velicina=lista.size();
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, FinIzvodActivity.class);			
				i.putExtra("izvod", lista);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				startActivity(i);
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj),	"Preuzimanje uplata sa izvoda", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziRealPoRacunima() {
		try {
			if(fn.internetConnection() == true){
				// When the boolean preference "izl02_usl" is set, the user picks DA or NE first,
				// and that choice reaches the service as "1" or "0". Without the preference the
				// task runs with "0".
				if(fn.getSharedPrefs2("izl02_usl")==true){
					AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity); 
			    	builder.setTitle("Vrsta prikaza");		    	
			    	builder.setMessage("Iskljuci fakture sa prijavljenim artiklima?")	       
			    	.setCancelable(false)
			    	.setPositiveButton("DA", new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int id) {	    			
			    			// The choice is passed as the task's execute argument, and
			    			// doInBackground forwards it as params[0].
			    			new FindRealPoRacunima().execute("1");
			    			dialog.cancel();
			    		}    		
			    	})
			    	.setNegativeButton("NE", new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int id) {
			    			new FindRealPoRacunima().execute("0");
			    			dialog.cancel();
			    		}
			    	});
			    	AlertDialog alert = builder.create();
			    	alert.show();
				}	
				else{
					new FindRealPoRacunima().execute("0");
				}
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Sales by outgoing invoice for the range and branch, with call code "IF". The same code is
	 * sent to the result screen as "pozivod".
	 */
	public class FindRealPoRacunima extends AsyncTask<String, String, String> {
		ArrayList<Dokument> lista = new ArrayList<Dokument>();
		ProgressDialog dialog;
		public FindRealPoRacunima() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationFinRealRacuni("IF", fn.getSharedPrefs("lice"), dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"), filijala, params[0]);		
			int velicina=lista.size();
			// Only the log message differs between the two outcomes; the size is logged in both.
			if(lista.size() > 0){
				Log.d("Test", "Racuni: "+velicina);
				imaRezultat = true;
				Intent i = new Intent(thisActivity, FinRealRacuniActivity.class);			
				i.putExtra("realracuni", lista);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				i.putExtra("filijala", filijala);
				i.putExtra("pozivod", "IF");
				startActivity(i);								
			}
			else{
				Log.d("Test", "Racun nema: "+velicina);				
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje realizacije po računima", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziRealPoRacunimaProi() {
		try {
			if(fn.internetConnection() == true){
				new FindRealPoRacunimaProi().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Invoice sales by producer with call code "IF2". The branch goes to the service, but unlike
	 * the "IF" task it is not passed as an extra.
	 */
	public class FindRealPoRacunimaProi extends AsyncTask<String, String, String> {
		ArrayList<Dokument> lista = new ArrayList<Dokument>();
		ProgressDialog dialog;
		public FindRealPoRacunimaProi() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationFinRealRacuni("IF2", fn.getSharedPrefs("lice"), dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"), filijala, "0");		
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, FinRealRacuniActivity.class);			
				i.putExtra("realracuni", lista);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				// "pozivod" repeats the code given to the parser, so FinRealRacuniActivity can
				// tell which call filled the list.
				i.putExtra("pozivod", "IF2");
				startActivity(i);								
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje realizacije po računima", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziRealPoTerTreb() {
		try {
			if(fn.internetConnection() == true){
				new FindRealPoTerTreb().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Sales by field request, call code "0D", for the chosen branch; the result screen also gets
	 * the branch.
	 */
	public class FindRealPoTerTreb extends AsyncTask<String, String, String> {
		ArrayList<Dokument> lista = new ArrayList<Dokument>();
		ProgressDialog dialog;
		public FindRealPoTerTreb() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationFinTerTreb("0D", fn.getSharedPrefs("lice"), dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"), filijala, "0");		
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, FinRealTerTrebActivity.class);			
				i.putExtra("realtertreb", lista);	
				i.putExtra("filijala", filijala);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				// Same code as the parser call, passed on to FinRealTerTrebActivity.
				i.putExtra("pozivod", "0D");
				startActivity(i);								
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje realizacije po terenskim trebovanjima", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziRealPoTerTrebProi() {
		try {
			if(fn.internetConnection() == true){
				new FindRealPoTerTrebProi().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Field-request sales by producer through a separate parser method with code "0D2". The same
	 * result activity is used, without the branch extra.
	 */
	public class FindRealPoTerTrebProi extends AsyncTask<String, String, String> {
		ArrayList<Dokument> lista = new ArrayList<Dokument>();
		ProgressDialog dialog;
		public FindRealPoTerTrebProi() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationFinTerTrebProi("0D2", fn.getSharedPrefs("lice"), dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"), filijala, "0");		
			// Opens the shared field-request screen only when rows came back.
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, FinRealTerTrebActivity.class);			
				i.putExtra("realtertreb", lista);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				i.putExtra("pozivod", "0D2");
				startActivity(i);								
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje realizacije po terenskim trebovanjima", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziRealPoRacunProi() {
		try {
			if(fn.internetConnection() == true){
				new FindRealPoRacunProi().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Invoice sales by producer through FinRacunProi with code "022". The result goes to
	 * FinRealRacuniActivity, like the "IF" reports.
	 */
	public class FindRealPoRacunProi extends AsyncTask<String, String, String> {
		ArrayList<Dokument> lista = new ArrayList<Dokument>();
		ProgressDialog dialog;
		public FindRealPoRacunProi() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationFinRacunProi("022", fn.getSharedPrefs("lice"), dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"), filijala, "0");		
			// Passes the branch and the "022" code along with the list.
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, FinRealRacuniActivity.class);			
				i.putExtra("realracuni", lista);					
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				i.putExtra("filijala", filijala);
				i.putExtra("pozivod", "022");					
				startActivity(i);								
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje realizacije po računima (proizvođač)", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziRealPoPredracunima() {
		try {
			if(fn.internetConnection() == true){
				new FindRealPoPredracunima().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Sales by pro-forma quote, code "0C", for the chosen branch or "99".
	 */
	public class FindRealPoPredracunima extends AsyncTask<String, String, String> {
		ArrayList<Dokument> lista = new ArrayList<Dokument>();
		ProgressDialog dialog;
		public FindRealPoPredracunima() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationFinPredracuni("0C", fn.getSharedPrefs("lice"), dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"), filijala, "0");		
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, FinRealPredracuniActivity.class);			
				i.putExtra("realpredracuni", lista);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				i.putExtra("pozivod", "0C");
				i.putExtra("filijala", filijala);
				startActivity(i);								
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje realizacije po predračunima", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziRealPoPredracunimaZbirno() {
		try {
			if(fn.internetConnection() == true){
				new FindRealPoPredracunimaZbirno().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Combined quote sales. The branch comes from the stored "filijala" preference rather than the
	 * filijala field, and the code "0C2" sits in a different argument position from the other
	 * calls.
	 */
	public class FindRealPoPredracunimaZbirno extends AsyncTask<String, String, String> {
		ArrayList<Dokument> lista = new ArrayList<Dokument>();
		ProgressDialog dialog;
		public FindRealPoPredracunimaZbirno() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationFinPredracuniZbirno(fn.getSharedPrefs("lice"), dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"), "0C2", fn.getSharedPrefs("filijala"), "0");		
			// The result goes to ProdajaVPPredracunActivity under "prodajavp0c".
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, ProdajaVPPredracunActivity.class);			
				i.putExtra("prodajavp0c", lista);				
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());								
				startActivity(i);
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje realizacije po predračunima", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	
	// -----------------------------------------------------------
	private void prikaziRealPoProfakturama() {
		try {
			if(fn.internetConnection() == true){
				new FindRealPoProfakturama().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Sales by pro-forma invoice with code "24"; the per-line variant below calls the same parser
	 * with "242".
	 */
	public class FindRealPoProfakturama extends AsyncTask<String, String, String> {
		ArrayList<Dokument> lista = new ArrayList<Dokument>();
		ProgressDialog dialog;
		public FindRealPoProfakturama() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationFinProfakture("24", fn.getSharedPrefs("lice"), dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"), filijala, "0");		
			// The code is passed to FinRealProfaktureActivity with the branch.
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, FinRealProfaktureActivity.class);			
				i.putExtra("realprofakture", lista);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				i.putExtra("pozivod", "24");
				i.putExtra("filijala", filijala);
				startActivity(i);								
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje realizacije po predračunima", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziRealPoProfakturamaLinija() {
		try {
			if(fn.internetConnection() == true){
				new FindRealPoProfakturamaLinija().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Per-line variant. Its menu item is only visible for the one stored tax number checked in
	 * onPrepareOptionsMenu.
	 */
	public class FindRealPoProfakturamaLinija extends AsyncTask<String, String, String> {
		ArrayList<Dokument> lista = new ArrayList<Dokument>();
		ProgressDialog dialog;
		public FindRealPoProfakturamaLinija() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationFinProfakture("242", fn.getSharedPrefs("lice"), dbOdDatuma, dbDoDatuma, server_analize, fn.getSharedPrefs("serialkey"), filijala, "0");		
			// Same target screen as the "24" report; only the "pozivod" value differs.
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, FinRealProfaktureActivity.class);			
				i.putExtra("realprofakture", lista);
				i.putExtra("oddana", odDatuma.getText());
				i.putExtra("dodana", doDatuma.getText());
				i.putExtra("pozivod", "242");
				i.putExtra("filijala", filijala);
				startActivity(i);								
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje realizacije po predračunima", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziArhivuTerTreb() {
		// Opens the request archive with "poziv" set to "arhiva" and empty date extras, so the
		// chosen range is not passed on.
		Intent i = new Intent(thisActivity, TerTrebArhivaActivity.class);
		i.putExtra("poziv", "arhiva");
		i.putExtra("oddana", "");
		i.putExtra("dodana", "");
		startActivity(i);	
	}
	
	
	// -----------------------------------------------------------
	private void prikaziSifarnikVP() {
		try {
			if(fn.internetConnection() == true){
				new FindSifarnikVP().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Makes no service call. It opens SifarnikVPActivity with an empty list and the picked
	 * warehouse code.
	 */
	public class FindSifarnikVP extends AsyncTask<String, String, String> {
		ArrayList<Object> sifrarnik = new ArrayList<Object>();
		ProgressDialog dialog;		
		public FindSifarnikVP() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			sifrarnik = new ArrayList<Object>();
			// Set unconditionally, so onPostExecute takes the branch that hides the date row.
			imaRezultat = true;
			Intent i = new Intent(thisActivity, SifarnikVPActivity.class);		
			i.putExtra("sifarnik", sifrarnik);
			i.putExtra("magacin", magacin);
			startActivity(i);				
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, "Molim sačekajte", "Preuzimanje VP čifarnika", true);	
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziSifarnikMP() {
		try {
			if(fn.internetConnection() == true){
				new FindSifarnikMP().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}			
	}
	/**
	 * Same pattern as the VP code list, but with the picked retail outlet code.
	 */
	public class FindSifarnikMP extends AsyncTask<String, String, String> {
		ArrayList<Object> sifrarnik = new ArrayList<Object>();
		ProgressDialog dialog;		
		public FindSifarnikMP() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			sifrarnik = new ArrayList<Object>();
			// Set without a fetch, so no "Nema podataka" toast can appear for this report.
			imaRezultat = true;
			Intent i = new Intent(thisActivity, SifarnikMPActivity.class);		
			i.putExtra("sifarnik", sifrarnik);
			i.putExtra("objekat", objekat);
			startActivity(i);				
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje MP šifarnika", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	
	// -----------------------------------------------------------
	private void prikaziZalihuVP(){
		try {
			if(fn.internetConnection() == true){
				new FindZalihaVP().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}					
	}
	/**
	 * Warehouse stock without dates, filtered by the "lice" preference.
	 */
	public class FindZalihaVP extends AsyncTask<String, String, String> {
		ArrayList<ZalihaVP> lista = new ArrayList<ZalihaVP>();
		ProgressDialog dialog;
		public FindZalihaVP() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationZalihaVP(fn.getSharedPrefs("lice"), server_analize, fn.getSharedPrefs("serialkey"));	
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, ZalihaVPActivity.class);			
				i.putExtra("zalihavp", lista);
				startActivity(i);				
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje zalihe magacina", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziZalihuMP(){
		try {
			if(fn.internetConnection() == true){
				new FindZalihaMP().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}					
	}
	/**
	 * Retail outlet stock; the call takes only the address and the serial key.
	 */
	public class FindZalihaMP extends AsyncTask<String, String, String> {
		ArrayList<ZalihaMP> lista = new ArrayList<ZalihaMP>();
		ProgressDialog dialog;
		public FindZalihaMP() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationZalihaMP(server_analize, fn.getSharedPrefs("serialkey"));	
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, ZalihaMPActivity.class);			
				i.putExtra("zalihamp", lista);
				startActivity(i);				
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje zalihe MP objekata", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void preuzmiMagacine(){
		try {
			if(fn.internetConnection() == true){
				new FindMagacini().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}					
	}
	/**
	 * Fetches the warehouse list for the picker. Nothing is opened here; onPostExecute hands the
	 * list to izborMagacina when the server returned any rows.
	 */
	public class FindMagacini extends AsyncTask<String, String, String> {
		ArrayList<SifMagacina> lista = new ArrayList<SifMagacina>();
		ProgressDialog dialog;
		public FindMagacini() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationSifMagacina(server_analize, fn.getSharedPrefs("serialkey"), fn.getSharedPrefs("nivo"), fn.getSharedPrefs("lice"));	
			// A non-empty result replaces listaMagacina. An empty one leaves imaRezultat false, so
			// the picker is skipped even though rows are appended below.
			if(lista.size() > 0){
				imaRezultat = true;
				listaMagacina = lista;
			}
			// Dodaj virtuelne magacine
			SifMagacina sm = new SifMagacina();
			// Five team rows are appended after the server rows. izborMagacina splits each row on
			// spaces, so "TIM1 - Prodajni tim 1" is sent as magacin "TIM1". With these rows the
			// list holds at least six entries whenever the server returned any, so the picker
			// dialog opens.
			sm.setSifra("TIM1 - Prodajni tim 1");
			sm.setOpis("");
			sm.setFil("");
			listaMagacina.add(sm);		
			
			sm = new SifMagacina();
			sm.setSifra("TIM2 - Prodajni tim 2");
			sm.setOpis("");
			sm.setFil("");
			listaMagacina.add(sm);
			
			sm = new SifMagacina();
			sm.setSifra("TIM3 - Prodajni tim 3");
			sm.setOpis("");
			sm.setFil("");
			listaMagacina.add(sm);
			
			sm = new SifMagacina();
			sm.setSifra("TIM4");
			sm.setOpis("");
			sm.setFil("");
			listaMagacina.add(sm);
			
			sm = new SifMagacina();
			sm.setSifra("TIM5");
			sm.setOpis("");
			sm.setFil("");
			listaMagacina.add(sm);
			
			// Returns after appending; the picker itself must be built in onPostExecute on the UI
			// thread.
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje šifarnika magacina", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				// The picker reads magOpcija to decide the next report key.
				izborMagacina(listaMagacina);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void preuzmiFilijale(){
		try {
			if(fn.internetConnection() == true){
				new FindFilijale().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}					
	}
	/**
	 * Fetches branches for the picker, then adds the same five team rows as the warehouse fetch.
	 */
	public class FindFilijale extends AsyncTask<String, String, String> {
		ArrayList<SifFilijala> lista = new ArrayList<SifFilijala>();
		ProgressDialog dialog;
		public FindFilijale() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationSifFilijala(server_analize, fn.getSharedPrefs("serialkey"));	
			int velicina = lista.size();
			// Only a non-empty server list sets the flag and replaces listaFilijala, so the picker
			// opens only when the server answered with rows.
			if(lista.size() > 0){
				imaRezultat = true;
				listaFilijala = lista;
			}
			// Dodaj virtuelne filijale
			SifFilijala sm = new SifFilijala();
			// SifFilijala has no description field set here, only the code and an empty name; the
			// picker row becomes "TIM1 - Prodajni tim 1 " and filijala becomes "TIM1".
			sm.setSifra("TIM1 - Prodajni tim 1");
			sm.setNaziv("");
			listaFilijala.add(sm);
			
			sm = new SifFilijala();
			sm.setSifra("TIM2 - Prodajni tim 2");
			sm.setNaziv("");
			listaFilijala.add(sm);
			
			sm = new SifFilijala();
			sm.setSifra("TIM3 - Prodajni tim 3");
			sm.setNaziv("");
			listaFilijala.add(sm);
			
			sm = new SifFilijala();
			sm.setSifra("TIM4");
			sm.setNaziv("");
			listaFilijala.add(sm);
			
			sm = new SifFilijala();
			sm.setSifra("TIM5");
			sm.setNaziv("");
			listaFilijala.add(sm);
			
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje šifarnika filijala", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				// izborFilijale picks the next step from filOpcija: FindKomercijalisti for
				// debtors, ProgressShow for the others.
				izborFilijale(listaFilijala);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void preuzmiMPObjekte(){
		try {
			if(fn.internetConnection() == true){
				new FindMPObjekti().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}					
	}
	/**
	 * Fetches retail outlets for the pickers. No extra rows are added, and the toast mentions both
	 * missing outlets and server access.
	 */
	public class FindMPObjekti extends AsyncTask<String, String, String> {
		ArrayList<SifMPObjekata> lista = new ArrayList<SifMPObjekata>();
		ProgressDialog dialog;
		public FindMPObjekti() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationSifMPObjekata(server_analize, fn.getSharedPrefs("serialkey"));	
			// Outlet lists replace the field only when non-empty.
			if(lista.size() > 0){
				imaRezultat = true;
				listaMPObjekata = lista;				
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje MP objekata", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nemate definisane MP objekte ili nemate pristup serveru", "long", "");
			}	
			else if(objekatOpcija.equals("pazariposatu")){
				// Hourly takings use the multi-choice picker; every other retail report uses the
				// single-choice one.
				izborMPObjektaPazar(listaMPObjekata);
			}
			else{
				// Reached for "prodajampart" and "robasifarnikmp".
				izborMPObjekta(listaMPObjekata);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void prikaziListuDuznika(){
		try {
			if(fn.internetConnection() == true){
				new FindDuznici().execute("");				
			}
			else{
				povezatiInternet();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
		}					
	}
	/**
	 * Debtor list for the chosen branch and salesperson. The service address comes from the
	 * separate "ipadresa2" preference, and both range arguments are "0", so the dates on screen
	 * are not used.
	 */
	public class FindDuznici extends AsyncTask<String, String, String> {
		ArrayList<Duznici> lista = new ArrayList<Duznici>();
		ProgressDialog dialog;
		public FindDuznici() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationDuznici(fn.getSharedPrefs("lice"), "0", "0", fn.getSharedPrefs("ipadresa2"), fn.getSharedPrefs("serialkey"), filijala, komercijalista);	
			
			// FinDuzniciActivity receives the list only; branch and salesperson are not passed on.
			if(lista.size() > 0){
				imaRezultat = true;
				Intent i = new Intent(thisActivity, FinDuzniciActivity.class);			
				i.putExtra("listaduznika", lista);
				startActivity(i);				
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje liste dužnika", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nema podataka za prikaz", "long", "");
			}	
			else{
				llDates.setVisibility(View.INVISIBLE);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	public class FindKomercijalisti extends AsyncTask<String, String, String> {
		/**
		 * Fetches salespeople for the chosen branch. It is started from izborFilijale, not from
		 * ProgressShow, which is why it clears imaRezultat itself.
		 */
		ArrayList<Komercijalisti> lista = new ArrayList<Komercijalisti>();
		ProgressDialog dialog;
		public FindKomercijalisti() {
			super();
		}
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni
			imaRezultat = false;
			// filijala here is the code just picked, which is never "99" for debtors because that
			// row is not offered.
			lista = Ksoap2ResultParserAnalize.Ksoap2SerilisationKomercijalisti(fn.getSharedPrefs("serialkey"), filijala, server_analize, fn.getSharedPrefs("lice"));	
			if(lista.size() > 0){
				imaRezultat = true;
				listaKomercijalista = lista;				
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(String... values) {
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Preuzimanje Komercijalista", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {			
			// Onposle
			if(!imaRezultat){
				fn.poruka("Nemate definisane komercijaliste ili nemate pristup serveru", "long", "");
			}	
			else{
				// On data the salesperson picker opens; it later starts ProgressShow with
				// selectedItem already "duznici2".
				izborKomercijaliste(listaKomercijalista);	
			}
			dialog.cancel();			
		}
	}
	// -----------------------------------------------------------
	private void izborMPObjekta(ArrayList<SifMPObjekata> lista){
		// An empty list does nothing, and no message is shown.
		if(lista.size() > 0){
			ArrayList<String> listaItems = new ArrayList<String>();
			SifMPObjekata sm = new SifMPObjekata();
			ArrayList<String> listaID = new ArrayList<String>();	
			for(int i = 0; i<lista.size();i++){
				sm = lista.get(i);
				listaItems.add(sm.getSifra() + " " + sm.getNaziv());
			}
			// With one outlet the dialog is skipped and the next key comes from objekatOpcija. Any
			// other option leaves selectedItem "", which ProgressShow does not match.
			if(listaItems.size() == 1){ // Ako ima samo jedan objekat, onda ne otvaraj dijalog za izbor...
				if(objekatOpcija.equals("prodajampart")){
					selectedItem = "prodajampart2";
				}
				else if(objekatOpcija.equals("robasifarnikmp")){
					selectedItem = "robasifarnikmp2";
				}
				else{
					selectedItem = "";
				}
				// Codes are the first two characters of the "sifra naziv" row; a row "12 Centar"
				// gives "12".
				objekat = listaItems.get(0).toString().substring(0, 2);
				new ProgressShow().execute("");
			}
			else {
				// The dialog has no preselected row (-1), and tapping a row both dismisses it and
				// continues.
				final CharSequence[] items = listaItems.toArray(new CharSequence[listaItems.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
				builder.setTitle("Izaberite MP objekat");
				builder.setSingleChoiceItems(items, -1,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
					    dialog.dismiss();					   
					    element = items[item].toString();				
						objekat = element.substring(0, 2);
					    
					    // This first test looks at selectedItem, which still holds "prodajampart"
					    // at this point; the second test looks at objekatOpcija. If neither
					    // matches, selectedItem stays as it was.
					    if(selectedItem.equals("prodajampart")){
					    	selectedItem = "prodajampart2";
					    }	
					    else if(objekatOpcija.equals("robasifarnikmp")){
							selectedItem = "robasifarnikmp2";
						}
					    
					    // ProgressShow dispatches on the second-stage key set just above.
					    new ProgressShow().execute("");					    			    				   				    				   
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				}			
		}
	}
	// -----------------------------------------------------------
	private void izborMPObjektaPazar(ArrayList<SifMPObjekata> lista){ // MULTICEK!
		// Cleared first, so checks from an earlier visit to this dialog do not carry into the new
		// selection.
		cekiraniMP.clear();
		if(lista.size() > 0){
			ArrayList<String> listaItems = new ArrayList<String>();
			SifMPObjekata sm = new SifMPObjekata();
			ArrayList<String> listaID = new ArrayList<String>();	
			for(int i = 0; i<lista.size();i++){
				sm = lista.get(i);
				listaItems.add(sm.getSifra() + " " + sm.getNaziv());
			}				
			final CharSequence[] items = listaItems.toArray(new CharSequence[listaItems.size()]);
			AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
			builder.setTitle("Izaberite od 1-3 MP objekata");
			// No rows start checked (null). Each tap adds or removes the row's CharSequence, and
			// the later two-character codes are cut from these entries.
			builder.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {				   
			   public void onClick(DialogInterface dialog, int item, boolean isChecked) {
			       if (isChecked) {
			    	  // The same CharSequence object from items is stored, so remove below finds
			    	  // it by equality when the row is unchecked.
			    	  cekiraniMP.add(items[item]);   	  
			    	  Log.w("Test", "MP Cekiran " + isChecked);
			    	  Log.w("Test", "Nije cekiran, cekiraj " + items[item].subSequence(0, 2));
			       } 
			       else if (isChecked==false) {
			    	   // Removes the same entry the check added; rows never checked are not in the
			    	   // list.
			    	   cekiraniMP.remove(items[item]);
			    	   Log.w("Test", "MP Cekiran " + isChecked);
			    	   Log.w("Test", "Cekiran je, decekiraj " + items[item].subSequence(0, 2)); 
			       }
			   }
			}); 
			// "Nastavi" moves on whatever the count of checked rows; prikaziPazarePoSatu handles
			// the empty case.
			builder.setPositiveButton("Nastavi", new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {										    
				    selectedItem = "pazariposatu2";
				    new ProgressShow().execute(""); //	Tek u post exece proverava da li ima barem jedan el. u nizu!	    				   				    				   				
				}
			});
			// Add the buttons
	    	builder.setNegativeButton("Odustani", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) {	    			
	    			dialog.cancel();
	    		}
	    	});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	// -----------------------------------------------------------
	private void izborMagacina(ArrayList<SifMagacina> lista){
		// An empty list shows no dialog and no message.
		if(lista.size() > 0){
			ArrayList<String> listaItems = new ArrayList<String>();
			SifMagacina sm = new SifMagacina();
			ArrayList<String> listaID = new ArrayList<String>();	
			for(int i = 0; i<lista.size();i++){
				sm = lista.get(i);
				listaItems.add(sm.getSifra() + " " + sm.getOpis());
			}
			// A single warehouse skips the dialog; magOpcija is copied into selectedItem, and any
			// other value leaves it "".
			if(listaItems.size() == 1){ // Ako ima samo jedan magacin, onda ne otvaraj dijalog za izbor...
				if(magOpcija.equals("robasifarnikvp2")){
					selectedItem = "robasifarnikvp2";
				}					
				else if(magOpcija.equals("prodajavpart2")){
					selectedItem = "prodajavpart2";
				}
				else{
					selectedItem = "";
				}
				// sm still refers to the last list entry from the loop, which is the only one
				// here, and its full code is used without splitting.
				magacin = sm.getSifra();
				new ProgressShow().execute("");
			}
			else {
				// The "99" row is inserted at index 0 so it appears first; picking it sends
				// magacin "99".
				listaItems.add(0, "99 Svi magacini");
				final CharSequence[] items = listaItems.toArray(new CharSequence[listaItems.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
				builder.setTitle("Izaberite magacin");
				builder.setSingleChoiceItems(items, -1,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
					    dialog.dismiss();					   
					    element = items[item].toString();					
					    if(magOpcija.equals("robasifarnikvp2")){
							selectedItem = "robasifarnikvp2";
						}
						else if(magOpcija.equals("prodajavpart2")){
							selectedItem = "prodajavpart2";
						}
						else{
							selectedItem = "";
						}
					    // The code is the text before the first space, so "TIM2 - Prodajni tim 2 "
					    // yields "TIM2".
					    String[] delovi = element.split(" ");
					    magacin = delovi[0].trim();
					    new ProgressShow().execute("");					    			    				   				    				   
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				}			
		}
	}
	// -----------------------------------------------------------
	private void izborFilijale(ArrayList<SifFilijala> lista){
		// Shared by all branch-based reports; filOpcija decides the next key and whether a
		// salesperson step follows.
		if(lista.size() > 0){
			ArrayList<String> listaItems = new ArrayList<String>();
			SifFilijala sf = new SifFilijala();
			ArrayList<String> listaID = new ArrayList<String>();	
			for(int i = 0; i<lista.size();i++){
				sf = lista.get(i);
				listaItems.add(sf.getSifra() + " " + sf.getNaziv());
			}
			// A single branch skips the dialog; each first-stage option maps to its second-stage
			// key, for example "realracuni" to "realracuni22" and "realracuni2" to
			// "realracuni222".
			if(listaItems.size() == 1){ // Ako ima samo jedna filijala, onda ne otvaraj dijalog za izbor...
				if(filOpcija.equals("dokspec")){
					selectedItem = "dokspec2";
				}
				else if(filOpcija.equals("realtertreb")){
					selectedItem = "realtertreb2";
				}
				else if(filOpcija.equals("realtertrebproi")){
					selectedItem = "realtertrebproi2";
				}
				else if(filOpcija.equals("realracunproi")){
					selectedItem = "realracunproi2";
				}
				else if(filOpcija.equals("realpredracun")){
					selectedItem = "realpredracun2";
				}
				else if(filOpcija.equals("realprofaktura")){
					selectedItem = "realprofaktura2";
				}
				else if(filOpcija.equals("realprofakturalinija")){
					selectedItem = "realprofakturalinija2";
				}
				else if(filOpcija.equals("realracuni")){
					selectedItem = "realracuni22";
				}	
				else if(filOpcija.equals("realracuniproi")){
					selectedItem = "realracuniproi2";
				}
				else if(filOpcija.equals("realracuni2")){
					selectedItem = "realracuni222";
				}	
				else if(filOpcija.equals("duznici")){
					selectedItem = "duznici2";
				}	
				else{
					selectedItem = "";
				}
				// sf is the last loop entry, which is the only one in this case.
				filijala = sf.getSifra();				
				// Debtors need a salesperson as well, so they go through FindKomercijalisti
				// instead of straight to ProgressShow.
				if(filOpcija.equals("duznici")){
					new FindKomercijalisti().execute("");
				}
				else{
					new ProgressShow().execute("");
				}
			}
			else {
				// Debtors get no "99 Sve filijale" row; every other report can pick all branches
				// as "99".
				if(filOpcija.equals("duznici") == false){
					listaItems.add(0, "99 Sve filijale");
				}				
				final CharSequence[] items = listaItems.toArray(new CharSequence[listaItems.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
				builder.setTitle("Izaberite filijalu");
				builder.setSingleChoiceItems(items, -1,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
					    dialog.dismiss();					   
					    element = items[item].toString();					
					    if(filOpcija.equals("dokspec")){
							selectedItem = "dokspec2";
						}
						else if(filOpcija.equals("realtertreb")){
							selectedItem = "realtertreb2";
						}
						else if(filOpcija.equals("realtertrebproi")){
							selectedItem = "realtertrebproi2";
						}
						else if(filOpcija.equals("realracunproi")){
							selectedItem = "realracunproi2";
						}		
						else if(filOpcija.equals("realpredracun")){
							selectedItem = "realpredracun2";
						}
						else if(filOpcija.equals("realprofaktura")){
							selectedItem = "realprofaktura2";
						}
						else if(filOpcija.equals("realprofakturalinija")){
							selectedItem = "realprofakturalinija2";
						}	
						else if(filOpcija.equals("realracuni")){
							selectedItem = "realracuni22";
						}	
						else if(filOpcija.equals("realracuni2")){
							selectedItem = "realracuni222";
						}
						else if(filOpcija.equals("realracuniproi")){
							selectedItem = "realracuniproi2";
						}	
						else if(filOpcija.equals("duznici")){
							selectedItem = "duznici2";
						}	
						else{
							selectedItem = "";
						}
					    // The text before the first space becomes the branch code, so "99 Sve
					    // filijale" gives "99".
					    String[] delovi = element.split(" ");
					    filijala = delovi[0].trim();					  
					    if(filOpcija.equals("duznici")){
					    	new FindKomercijalisti().execute("");
					    }
					    else{
					    	new ProgressShow().execute("");	
					    }	    				    				   				    				   
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				}			
		}
	}
	// -----------------------------------------------------------
	private void izborKomercijaliste(ArrayList<Komercijalisti> lista){
		// An empty list shows nothing; FindKomercijalisti has already toasted in that case.
		if(lista.size() > 0){
			ArrayList<String> listaItems = new ArrayList<String>();
			Komercijalisti sf = new Komercijalisti();	
			for(int i = 0; i<lista.size();i++){
				sf = lista.get(i);
				listaItems.add(sf.getSifra() + " " + sf.getNaziv());
			}
			if(listaItems.size() == 1){ // Ako ima samo jedan komercijalista, onda ne otvaraj dijalog za izbor...				
				// sf is the last loop entry, the only one here; selectedItem was set to "duznici2"
				// by the branch picker.
				komercijalista = sf.getSifra();								
				new ProgressShow().execute("");
			}
			else {
				// Adds an all-salespeople row at the top; picking it sends komercijalista "99".
				listaItems.add(0, "99 Svi komercijalisti");
				final CharSequence[] items = listaItems.toArray(new CharSequence[listaItems.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
				builder.setTitle("Izaberite komercijalistu");
				builder.setSingleChoiceItems(items, -1,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
					    dialog.dismiss();					   
					    element = items[item].toString();					
					    String[] delovi = element.split(" ");
					    // The first token of the row becomes the salesperson code; unlike the
					    // other pickers it is not trimmed.
					    komercijalista = delovi[0];					    		    
					    new ProgressShow().execute("");		    				    				   				    				   
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				}			
		}
	}
	// -----------------------------------------------------------
	private void izborPazara(){
		// Two fixed rows; the choice is read back by comparing the row text.
		ArrayList<String> listaItems = new ArrayList<String>();	
		listaItems.add("Po fiskalnim štampačima");
		listaItems.add("Po operaterima");
		final CharSequence[] items = listaItems.toArray(new CharSequence[listaItems.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
		builder.setTitle("Izaberite vrstu pregleda pazara");
		builder.setSingleChoiceItems(items, -1,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
			    dialog.dismiss();					   
			    element = items[item].toString();
			    // Maps the printer row to "IBFM" and any other row to "lice"; the value is stored
			    // in pazar.
			    if(element.equals("Po fiskalnim štampačima")){
			    	pazar = "IBFM";
			    }
			    else{
			    	pazar = "lice";
			    }			    
			    // Moves on to the second-stage takings key, which starts FindPazarRobno through
			    // prikaziPazareRobno.
			    selectedItem = "pazarirobno2";
			    new ProgressShow().execute("");				   				   				    				   
			}
		});
		AlertDialog alert = builder.create();
		alert.show();		
	}
	// -----------------------------------------------------------
	void getCurrentDate() {
		// Loads today into the shared fields and formats both dates, so both start and end are
		// today.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);		
		// Display the current date
		updateDisplay1();
		updateDisplay2();
	}
	/**
	 * Loads today without touching the views or the db strings; onCreateDialog uses it so a new
	 * picker opens on today.
	 */
	void getCurrentDateDialog() {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);		
	}
	/**
	 * Managed dialogs: the Activity caches the dialog built here for each ID and shows the same
	 * one on later showDialog calls, so after the first use a picker reopens on its last value.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Dialog onCreateDialog(int id) {
		// ID 0 is wired to the start-date listener and ID 1 to the end-date listener; both share
		// mYear, mMonth and mDay.
		switch (id) {
		case DATE_DIALOG_ID1:
			getCurrentDateDialog();
			// set date picker as current date
			return new DatePickerDialog(this, odDatumaSetListener,
					mYear, mMonth,
					mDay);
		case DATE_DIALOG_ID2:
			getCurrentDateDialog();
			return new DatePickerDialog(this, doDatumaSetListener,
					mYear, mMonth,
					mDay);
		}
		// Any other ID, CUSTOM_DIALOG included, gets no dialog from here.
		return null;
	}
	/**
	 * Writes the picked values into the shared fields and refreshes only the start date.
	 */
	public DatePickerDialog.OnDateSetListener odDatumaSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mDay = dayOfMonth;
			mMonth = monthOfYear;
			mYear = year;
			updateDisplay1();
		}
	};
	/**
	 * Same as the start listener but refreshes the end date. The shared fields are overwritten,
	 * while dbOdDatuma keeps the value computed earlier.
	 */
	public DatePickerDialog.OnDateSetListener doDatumaSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mDay = dayOfMonth;
			mMonth = monthOfYear;
			mYear = year;
			updateDisplay2();
		}
	};
	// updates the date in the TextView
	public void updateDisplay1() {
		// Builds dd.MM.yyyy with zero padding. With mDay 5 and mMonth 0 the screen shows "05.01."
		// followed by the year.
		odDatuma.setText(new StringBuilder()
			// Month is 0 based so add 1
			.append(StringUtils.leftPad(""+mDay, 2, "0") + ".").append(StringUtils.leftPad("" + (mMonth + 1), 2, "0")).append(".")
			.append(mYear).append("")); 
		// The service form is year, month and day joined by "-", so the same values give the year
		// followed by "-01-05".
		dbOdDatuma = mYear+"-"+StringUtils.leftPad(""+(mMonth+1), 2, "0")+"-"+StringUtils.leftPad(""+mDay, 2, "0");
		// Only the start date is saved to preferences, under "date1", as its display text.
		fn.setStringSharedPrefs("date1", odDatuma.getText().toString());
	}
	/**
	 * End-date twin of updateDisplay1; it fills doDatuma and dbDoDatuma and does not save a
	 * preference.
	 */
	public void updateDisplay2() {
		doDatuma.setText(new StringBuilder()
			// Month is 0 based so add 1
			.append(StringUtils.leftPad(""+mDay, 2, "0") + ".").append(StringUtils.leftPad("" + (mMonth + 1), 2, "0")).append(".")
			.append(mYear).append("")); 
		// Same yyyy-MM-dd layout as dbOdDatuma; the service receives both as plain strings.
		dbDoDatuma = mYear+"-"+StringUtils.leftPad(""+(mMonth+1), 2, "0")+"-"+StringUtils.leftPad(""+mDay, 2, "0");
	}
	
	// ---------------------------------------------------------------------------------------------------------
	private void poveziInternet(){
		// Asks whether to go online over the mobile network. DA starts ConnectMobile, and NE sets
		// internetState to true and closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
    	builder.setTitle("Povezivanje na Internet");		    	
    	builder.setMessage("Da li želite da se povežete na Internet preko mobilne mreže ?")	       
    	.setCancelable(false)
    	.setPositiveButton("DA", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {	    			    			
    			// Cleared before the attempt, so only ConnectMobile's own result can set it to
    			// true again.
    			internetState = false;
		        new ConnectMobile().execute("");
    		}    		
    	})
    	.setNegativeButton("NE", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			// Set to true although no connection attempt was made.
    			internetState = true;
    			dialog.cancel();
    		}
    	});
    	AlertDialog alert = builder.create();
    	alert.show();
	}
	// ---------------------------------------------------------------------------------------------------------
	private void povezatiInternet(){		
		// Shown by every prikazi… method when fn.internetConnection reports no connection; the
		// dialog cannot be dismissed with back.
		AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity); 
	   	builder.setTitle("Internet nije dostupan");
	   	builder.setMessage("Povezati se na Internet ? ")	       
	   	.setCancelable(false) // Da ne moze nazad
	   	.setPositiveButton("DA, poveži se", new DialogInterface.OnClickListener() {
	   		public void onClick(DialogInterface dialog, int id) {	    			    			   			    					   
	   			// Starts the mobile-data attempt and closes the prompt; the report the user asked
	   			// for is not restarted afterwards.
	   			new ConnectMobile().execute("");
	   			dialog.cancel();
	   		}    		
	   	})
	   	.setNegativeButton("NE", new DialogInterface.OnClickListener() {
	   		public void onClick(DialogInterface dialog, int id) {
	   			dialog.cancel();
	   		}
	   	});
	   	AlertDialog alert = builder.create();
	   	alert.show();
	}
	// ---------------------------------------------------------------------------------------------------------
	public class ConnectMobile extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		public ConnectMobile() {
			super();
		}
		/**
		 * Turns Wi-Fi off, then enables mobile data through reflection on the system
		 * ConnectivityManager, waits, and records the outcome in internetState for onPostExecute.
		 */
		@Override
		protected String doInBackground(String... params) {
			// Onpre
			publishProgress();
			// Glavni			
			WifiManager wifiManager = (WifiManager) thisActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	        // Wi-Fi is switched off before the mobile-data call and is switched back on only
	        // when the reflection below fails.
	        wifiManager.setWifiEnabled(false);
	
	        // Every reflective step is in one try, so a missing field or method, or a refused
	        // call, lands in the catch below.
	        try {
				ConnectivityManager manager = (ConnectivityManager) thisActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
				Class<?> conmanClass = Class.forName(manager.getClass().getName());
				// Reads the private "mService" field of the ConnectivityManager instance, which
				// holds the object the hidden method is called on.
				Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
				iConnectivityManagerField.setAccessible(true);
				Object iConnectivityManager = null;
				iConnectivityManager = iConnectivityManagerField.get(manager);
				Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
				// Looks up the hidden setMobileDataEnabled(boolean) method on that object's class
				// and calls it with true.
				Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				setMobileDataEnabledMethod.setAccessible(true);
				setMobileDataEnabledMethod.invoke(iConnectivityManager, true);
				// wait needs the task's own monitor, hence the synchronized block. The loop runs
				// seven times (i from 0 to 6) with wait(1000), which gives the connection about
				// seven seconds to come up.
				try {
					// wait about seven seconds for the mobile connection
					synchronized( this ) {
						for (int i=0; i<=6; i++)
							wait(1000);
						}
					}
				catch( InterruptedException e) {
					e.printStackTrace();
					}
				// Success is recorded once the call returned and the wait ended; the connection
				// itself is not checked again here.
				internetState = true;
			} 
	        catch (Exception e) {
			    e.printStackTrace();
			    wifiManager.setWifiEnabled(true);
			    // Any failure turns Wi-Fi back on and records failure, so onPostExecute shows the
			    // error toast.
			    internetState = false;
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(String... values) {
			// Spinner for the whole attempt, including the seven-second wait.
			dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj), "Povezivanje na mobilnu mrežu", true);
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {
			// On failure a message is shown before the dialog closes.
			if(internetState == true){
				fn.poruka("Povezani ste na Internet preko mobilne mreze. Nastavite sa radom.", "long", "");
			}
			else{
				fn.poruka("Povezivanje na mobilnu mrežu nije uspelo.", "long", "error");
			}
			// Closes the spinner after the toast; the user must then start the report again.
			dialog.cancel();
		}
	}
}
