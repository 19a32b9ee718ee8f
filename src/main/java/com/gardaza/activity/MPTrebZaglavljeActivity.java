/*
 * Builds a header form from database lists and fixed choices, then saves the user's choices as one
 * '#'-joined string in the shared preference "mptrebovanje" when the continue button is pressed.
 * onCreate fills every spinner and the supplier autocomplete and keeps a parallel position/label
 * list for each choice. It then reads back any header saved earlier and restores the selections
 * from it. The date is kept both in the year/month/day fields and as "dd.MM.yyyy" text in
 * tvDisplayDate, and only that text is saved. Each database read opens a readable database through
 * dbadapter and closes the adapter straight after.
 */
package com.gardaza.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardaza.command.DBAdapter;
import com.gardaza.command.Komitenti;
import com.gardaza.command.MPObjekti;
import com.gardaza.command.MPTrebovanje;
import com.gardaza.command.Proizvodjaci;
import com.gardaza.command.Tipovi;
import com.gardaza.helpers.Funkcije;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MPTrebZaglavljeActivity extends Activity {

	private Button btnChangeDate;
	private DatePicker dpResult;
	private TextView tvDisplayDate;
	private Funkcije fn;
	private DBAdapter dbadapter;
	/**
	 * Request code passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_DIALOG_ID = 999;
	
	Spinner spinner_objketi;
	Spinner spinner_vrstaSel;
	Spinner spinner_minzal;
	Spinner spinner_tip;
	Spinner spinner_proi;
	Spinner spinner_skladiste;
	EditText dana ;	
	private AutoCompleteTextView autoKomit;
	private MPObjekti mpobj;
	
	private Tipovi tip;
	private Proizvodjaci proi;
	private TextView dobPunNaziv;
	private Button nastavi;
	MPTrebZaglavljeActivity thisActivity;
	
	private Komitenti sqlliteKomitAssistant;

	/**
	 * These lists alternate position and label, e.g. [0, "NE", 1, "DA"], so the restore loops step
	 * by two and turn index i into spinner position i/2.
	 */
	private ArrayList alObj = new ArrayList();
	private ArrayList alVrstaSel = new ArrayList();
	private ArrayList alMinZal = new ArrayList();
	private ArrayList alSkladiste = new ArrayList();
	private ArrayList alTip = new ArrayList();
	private ArrayList alProi = new ArrayList();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);      
		setContentView(R.layout.mp_treb_zaglavlje);		
		
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Any exception from creating or copying the database is swallowed, and the reads below
		// still go through dbadapter.
		try {
			dbadapter=new DBAdapter(this);
			dbadapter.createDataBase();	
	    }catch (Exception e){}
		
		thisActivity=this;
		
		// Must run before any click, because it assigns tvDisplayDate, which the continue button
		// reads.
		setCurrentDateOnView();
		addListenerOnButton();
		
		fn=new Funkcije(this);
		spinner_objketi = (Spinner) findViewById(R.id.spinner_obj);
		spinner_vrstaSel=(Spinner) findViewById(R.id.spinner_vrstasel);
		spinner_minzal=(Spinner) findViewById(R.id.spinner_minzal);
		spinner_tip=(Spinner) findViewById(R.id.spinner_tip);
		spinner_proi=(Spinner) findViewById(R.id.spinner_proi);
		spinner_skladiste=(Spinner) findViewById(R.id.spinner_skladiste);
		dobPunNaziv=(TextView) findViewById(R.id.textViewDobPun);
		dana=(EditText) findViewById(R.id.editTextDana);
		
		nastavi=(Button) findViewById(R.id.buttonNastavi);
		nastavi.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	        	// Blank choices become a single space, so every field written into the '#'-joined
	        	// header has at least one character.
	        	String Objekti=spinner_objketi.getSelectedItem().toString().trim();
	        	if (Objekti.equals("")) {
	        		Objekti=" ";
	        	}
	        	
	        	String PunKomit = dobPunNaziv.getText().toString().trim();
				if (PunKomit.length()<1) {PunKomit=" ";}
	        	
				String vrstaSel=spinner_vrstaSel.getSelectedItem().toString();
				String minZal=spinner_minzal.getSelectedItem().toString();
				
				String tip=spinner_tip.getSelectedItem().toString().trim();
				if (tip.equals("")) {tip=" ";}
	        	
				String proizvodjac=spinner_proi.getSelectedItem().toString().trim();
				if (proizvodjac.equals("")) {proizvodjac=" ";}
	        	
				String Dana=dana.getText().toString().trim();
				if (Dana.equals("")) {Dana=" ";}
	        	
				String datum=tvDisplayDate.getText().toString();
				
				String skladiste=spinner_skladiste.getSelectedItem().toString();

				//Vali po feldu komit u bazi SQLiteDB				
				if (autoKomit.getText().toString().length()>4){
					Komitenti sqlliteKomit = new Komitenti(dbadapter.getReadableDatabase(),thisActivity);
            		ArrayList<String> komlistAll = sqlliteKomit.getKomit(autoKomit.getText().toString().substring(0, 5));
            		dbadapter.close();
            		
            		if (komlistAll.size()==0){
            			PunKomit="";
            		}
            	}

				// Any day count that is not an integer, including the " " placeholder, is replaced
				// by "10".
				try {
					Integer.parseInt(Dana);
				} catch (Exception e){
					Dana="10";
				}
				
				// trim() turns the " " placeholders back into empty values for this test. If the
				// warehouse choice is "DA", the header is saved even when no supplier, type or
				// manufacturer is chosen.
				if (PunKomit.trim().equals("")&& skladiste.trim().equals("NE") && tip.trim().equals("") && proizvodjac.trim().equals("")){
						fn.poruka("Jedno od polja dobavljač, tip, proizvođač mora bii izabrano!", "long", "error");					
				} else {
					
						// Field order is object, supplier, selection mode, minimum stock, type,
						// manufacturer, date, warehouse, days. The restore code below reads them
						// back by these indices 0 to 8.
						String mpstrSzaglavlje=Objekti+"#"+PunKomit+"#"+vrstaSel+"#"+minZal+"#"+tip+"#"+proizvodjac+"#"+datum+"#"+
								skladiste+"#"+Dana+"#";
						fn.setStringSharedPrefs("mptrebovanje",mpstrSzaglavlje);
						// Saving a new header also empties the stored item list under
						// "mptrebovanjestavke".
						fn.setStringSharedPrefs("mptrebovanjestavke", "");
						Log.w("Test", "Snimljeno zaglavlje: "+mpstrSzaglavlje);
						fn.poruka("Pređite na unos", "short", "");
						
				 }
	           
	        }
	    });
		
		// Each list is read through a helper built on a readable database, and the adapter is
		// closed right after the read.
		mpobj=new MPObjekti(dbadapter.getReadableDatabase());
		ArrayList<String> mpobjlistAll = mpobj.getAll();
		dbadapter.close();
		
        ArrayAdapter<String> adapterall = new ArrayAdapter<String>(this, R.layout.list_item_komit,mpobjlistAll);
        
		// The spinner only gets an adapter when at least one object exists.
		if (mpobjlistAll.size()>0){
	        ArrayAdapter<String> adapterObj = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,mpobjlistAll);
	        adapterObj.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spinner_objketi.setAdapter(adapterObj);
		}
		
				
		for (int i=0;i<mpobjlistAll.size();i++) {
			alObj.add(i);
			alObj.add(mpobjlistAll.get(i).toString());
	    }
		
		// finish() only requests closing, so the rest of onCreate still runs after this message.
		if (mpobjlistAll.size()==0){
			fn.poruka("Nemate definisane MP Objekte !", "short", "error");
			finish();
		}
		
		
		
		////////////////////////////////////////////////////////////       
       
        autoKomit=(AutoCompleteTextView) findViewById(R.id.autoCompleteDobavljac); 
        // Input type 1 is the plain text class of InputType.
        autoKomit.setInputType(1);
        
                
    	sqlliteKomitAssistant = new Komitenti(dbadapter.getReadableDatabase(),thisActivity);
        ArrayList<String> komlistAll = sqlliteKomitAssistant.getAllKomitDob();
        dbadapter.close();
        
        ArrayList<String> komList = new ArrayList<String>();
        // getAllKomitDob is read as a flat list of pairs, taken at i and i+1. Each pair is joined
        // into "code name" with double quotes removed, which is the text the five-character lookup
        // later cuts its key from.
        for (int i=0;i<komlistAll.size();i+=2) {
        	String stka="";
        	stka=komlistAll.get(i).toString()+" "+komlistAll.get(i+1).toString().replace("\"", "");
        	komList.add(stka);
        }
        
        
        
        if (komlistAll.size()==0){
			fn.poruka("Nemate dobavljače u bazi !", "short", "error");
			finish();
		}
        
        ArrayAdapter adapterkom = new ArrayAdapter(this,android.R.layout.simple_spinner_item,komList);
        adapterkom.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        autoKomit.setAdapter(adapterkom);
        
        // Tapping the field clears it, so a new supplier can be typed without deleting the old
        // text.
        autoKomit.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	            autoKomit.setText("");
	            
	        }
        });
        
        // Every text change is copied into dobPunNaziv, which the continue button reads as the
        // supplier. This also fires when the saved supplier is restored below.
        autoKomit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            	dobPunNaziv.setText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	
            }
        });
        
        
        // Fixed choices, saved as their full label text and matched against that text on restore.
        List<String> listVrstaSel = new ArrayList<String>();
		listVrstaSel.add("M - iz matične evidencije");
        listVrstaSel.add("K - po kalkulacijama");
        
        
        ArrayAdapter<String> adapterfnd = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,listVrstaSel);
        adapterfnd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_vrstaSel.setAdapter(adapterfnd);
		
		for (int i=0;i<listVrstaSel.size();i++) {
			alVrstaSel.add(i);
			alVrstaSel.add(listVrstaSel.get(i).toString());
	    }
		
        //Minimalna zaliha za magacine 
		List<String> listMinZal = new ArrayList<String>();
		listMinZal.add("A - apsolutna vrednost");
        listMinZal.add("R - relativna vrednost");
        
        
		ArrayAdapter<String> adapteminZal = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,listMinZal);
        adapteminZal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_minzal.setAdapter(adapteminZal);
        
		for (int i=0;i<listMinZal.size();i++) {
			alMinZal.add(i);
			alMinZal.add(listMinZal.get(i).toString());
	    }
		
		 //Tipovi
		tip=new Tipovi(dbadapter.getReadableDatabase());
		ArrayList<String> alltip = tip.getAll();
		dbadapter.close();
        
        ArrayAdapter<String> adaptertip = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,alltip);
        
		// With no types in the database, a single "" entry still gives the spinner a selected
		// item. The continue button saves that entry as " ", which counts as no type.
		if (alltip.size()>0){
	        ArrayAdapter<String> adaptertip2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,alltip);
	        adaptertip2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spinner_tip.setAdapter(adaptertip2);
		} else {
			List<String> listTip = new ArrayList<String>();
			listTip.add("");
			ArrayAdapter<String> adaptertip3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,listTip);
		    adaptertip3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinner_tip.setAdapter(adaptertip3);
		}
		
	    for (int i=0;i<alltip.size();i++) {
	    	alTip.add(i);
	    	alTip.add(alltip.get(i).toString());
	    }
	    
	    //Proizvođači
		proi=new Proizvodjaci(dbadapter.getReadableDatabase());
		ArrayList<String> allproi = proi.getAll();
		dbadapter.close();
        
        ArrayAdapter<String> adaptertproi = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,allproi);
        
		if (allproi.size()>0){
	        ArrayAdapter<String> adaptertproi2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,allproi);
	        adaptertproi2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spinner_proi.setAdapter(adaptertproi2);
		} else {
			List<String> listProi = new ArrayList<String>();
			listProi.add("");
			ArrayAdapter<String> adaptertproi3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,listProi);
		    adaptertproi3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinner_proi.setAdapter(adaptertproi3);
		}
		
	    for (int i=0;i<allproi.size();i++) {
	    	alProi.add(i);
	    	alProi.add(allproi.get(i).toString());
	    }
	    
	    
	    List<String> listSkladiste = new ArrayList<String>();
		// "NE" is first, so it is the default selection and keeps the rule that some other field
		// must be chosen.
		listSkladiste.add("NE");
        listSkladiste.add("DA");
        
        
		ArrayAdapter<String> adapterSkl = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,listSkladiste);
        adapterSkl.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_skladiste.setAdapter(adapterSkl);
		
		spinner_objketi.requestFocus();
		
		for (int i=0;i<listSkladiste.size();i++) {
			alSkladiste.add(i);
			alSkladiste.add(listSkladiste.get(i).toString());
	    }
		
		String mptr=fn.getSharedPrefs("mptrebovanje");
		// A non-empty saved header is split on '#' and each spinner is set to the entry whose
		// label equals the saved text. When no label matches, the spinner keeps its default
		// position.
		if (!mptr.equals("")){
			
			String[] strMPTrebovanje = mptr.split("#");		
			
			// If the saved object equals alObj.get(3), the match is at i=2 and the spinner is set
			// to position 1.
			for (int i=0;i<alObj.size();i+=2) {
				if (strMPTrebovanje[0].toString().equals(alObj.get(i+1).toString())){
					spinner_objketi.setSelection(i/2);
					break;
				}
		    }
			
			// Setting this text also fills dobPunNaziv through the TextWatcher.
			autoKomit.setText(strMPTrebovanje[1].toString());
			
			for (int i=0;i<alVrstaSel.size();i+=2) {
				if (strMPTrebovanje[2].toString().equals(alVrstaSel.get(i+1).toString())){
					spinner_vrstaSel.setSelection(i/2);
					break;
				}
		    }
			
			for (int i=0;i<alMinZal.size();i+=2) {
				if (strMPTrebovanje[3].toString().equals(alMinZal.get(i+1).toString())){
					spinner_minzal.setSelection(i/2);
					break;
				}
		    }
			
			for (int i=0;i<alTip.size();i+=2) {
				if (strMPTrebovanje[4].toString().equals(alTip.get(i+1).toString())){
					spinner_tip.setSelection(i/2);
					break;
				}
		    }
			
			for (int i=0;i<alProi.size();i+=2) {
				if (strMPTrebovanje[5].toString().equals(alProi.get(i+1).toString())){
					spinner_proi.setSelection(i/2);
					break;
				}
		    }
			
			for (int i=0;i<alSkladiste.size();i+=2) {
				if (strMPTrebovanje[7].toString().equals(alSkladiste.get(i+1).toString())){
					spinner_skladiste.setSelection(i/2);
					break;
				}
		    }
			
			// Field 6, the date, is not restored, so the date view keeps today's date until the
			// user changes it.
			dana.setText(strMPTrebovanje[8].toString());
			
			
		}
        
	}
	
	/**
	 * Closes the adapter after asking MPTrebovanje to cancel the started record; nothing in this
	 * class calls it.
	 */
	private void ponisti_zapoceto(){
		//Ponistavanje zapocetog MP trebovanja
		MPTrebovanje mptreb=new MPTrebovanje(dbadapter.getReadableDatabase());
		mptreb.ponistiZapocetoMPTrebovanje();
		dbadapter.close();
	}
	
	// display current date
	public void setCurrentDateOnView() {
 
		// Sets the year/month/day fields to today, which also seeds the date dialog. The 0-based
		// month gets 1 added before padding, so day 5 in month index 2 shows as "05.03." followed
		// by the four-digit year.
		tvDisplayDate = (TextView) findViewById(R.id.textView002);
		
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	 
		// set current date into textview
		tvDisplayDate.setText(new StringBuilder()
		  // Month is 0 based, just add 1
	                               .append(StringUtils.leftPad(""+day, 2, '0')).append(".")
		   .append(StringUtils.leftPad(""+(month+1), 2, '0')).append(".")
		   .append(year));	        
	}
	
	public void addListenerOnButton() {
 
		// The button only opens the dialog; the chosen date comes back through datePickerListener.
		btnChangeDate = (Button) findViewById(R.id.button1);
	 
		btnChangeDate.setOnClickListener(new OnClickListener() {
	 
			@Override
			public void onClick(View v) {
	 
				showDialog(DATE_DIALOG_ID);
	 
			}
	 
		});
	 
	}
	
	/**
	 * Hold the date shown in tvDisplayDate; set by setCurrentDateOnView and by datePickerListener.
	 */
	private int year;
	private int month;
	private int day;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The dialog starts at the stored year/month/day. Activity.showDialog creates it once and
		// reuses it on later calls.
		switch (id) {
		case DATE_DIALOG_ID:
		   // set date picker as current date
		   return new DatePickerDialog(this, datePickerListener, 
                            year, month, day);
		}
		// Any id other than DATE_DIALOG_ID gives no dialog.
		return null;
	}
	 
	/**
	 * Stores the picked date in the fields and rewrites tvDisplayDate in the same zero-padded
	 * day.month.year form. That text is what the continue button saves.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener 
                 = new DatePickerDialog.OnDateSetListener() {
	 
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
			int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
	 
			// set selected date into textview
			tvDisplayDate.setText(new StringBuilder().append(StringUtils.leftPad(""+day, 2, '0'))
		                       .append(".").append(StringUtils.leftPad(""+(month+1), 2, '0')).append(".")
			                   .append(year));
	 
		}
	};

}
