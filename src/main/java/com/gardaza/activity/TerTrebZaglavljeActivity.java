/*
 * Shows a customer header for an order being entered on a sales terminal, and launches lookups
 * about that customer. onCreate either restores the customer of an order already started in the
 * local database or waits for a pick from the auto-complete list, which starts a new order. The
 * debt figures, the last order and the route-card check follow. Buttons and a long-click start
 * AsyncTasks that call remote services through the Ksoap2 parsers. These tasks share the flag
 * imaRezultat and the lists and strings they fill, show a ProgressDialog through publishProgress,
 * and either fill the report box or open a detail activity.
 */
package com.gardaza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardaza.activity_analize.DokumentStavke2Activity;
import com.gardaza.activity_analize.KomitGarancijeActivity;
import com.gardaza.activity_analize.KomitKarticaActivity;
import com.gardaza.activity_analize.ProdUslActivity;
import com.gardaza.been.ModelKomitPodvalute;
import com.gardaza.been.ModelNBS;
import com.gardaza.been.ModelTrebovanje;
import com.gardaza.been_analize.Dokument;
import com.gardaza.been_analize.ModelRutKarta;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Komitenti;
import com.gardaza.command.Trebovanje;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParser;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TerTrebZaglavljeActivity extends Activity {
	
	Vibrator v;
    Button buttonNBS;
    Button buttonKartica;
    Button buttonValute;
    Button buttonPoruka;
    Button buttonMapa;
    Button buttonGarant;
    Button buttonProdUsl;
    EditText trebovanjeIzvestaj;
    TextView tv_pib;
    TextView tv_naziv;
    TextView tv_adresa;
    TextView tv_mesto;
    TextView tv_telefon;
    TextView tv_trebovao;
    TextView tv_trebovao_;
    TextView dug_ukupno;
    TableLayout tlTrebovanjeKomit;
    LinearLayout llTrebovanjeButtons;
    /**
     * Customer code used by the guarantee and sales-terms lookups; set from header field 7 when an
     * order is restored, and from field 1 when a customer is picked.
     */
    String komit_sifra = "";
    
    AutoCompleteTextView autoKomit;
    /**
     * Customer header read from the local order, by index: 0 tax number, 1 customer code, 2 name,
     * 3 address, 4 place, 5 phone, 6 object code, 7 customer code again.
     */
    ArrayList <String> zaglavlje;
    Spinner spinner_objketi;
    ViewHolder holder;
    DBAdapter dbadapter; 
    Komitenti sqlliteKomitAssistant;
    AlertDialog.Builder ab; 
    Funkcije fn;
    TableRow tr;
    
    /**
     * Result of the bank-blockade lookup: element 0 is the summary, and the remaining elements are
     * blockade periods.
     */
    ArrayList nbslisting;
    /**
     * Shared by Service_Kartica and Service_Podvalute, each of which overwrites it with its own
     * service result.
     */
    ArrayList pval;
    ArrayList kg = new ArrayList();
    ArrayList prodajniusl = new ArrayList();
    ArrayList mpob = new ArrayList();
    /**
     * Text built by Service_NBS and shown in the report box when the lookup succeeds.
     */
    public String listablokada;
    /**
     * Sub-currency text built by Service_Podvalute; it is also the SMS body sent from the message
     * button.
     */
    public String listaPodval;
    /**
     * Raw '#'-separated reply of the last-order service, cleared again once it has been shown.
     */
    public String poslednje_trebovanje;
    /**
     * Result flag shared by every lookup task: set in doInBackground when data arrived, read and
     * reset to false in onPostExecute, so the next task starts from false.
     */
    boolean imaRezultat = false;
    /**
     * Written only by ConnectMobile.doInBackground and read in its onPostExecute to choose the
     * message.
     */
    boolean internetState = false;
    /**
     * True when the local database holds an order already started; later reassigned from the
     * return value of trebovanjeZapocni.
     */
    boolean zapoceto = false;
    DecimalFormat df;
    TerTrebZaglavljeActivity thisActivity;
    String ipaddress;
    /**
     * Card layout sent to the card service: "1" or "2", set by the choice dialog just before
     * Service_Kartica runs.
     */
    String vrstaPrikaza = "";
    
    
	/**
	 * Builds the screen, fills the customer picker from the local database, restores a started
	 * order if there is one, and wires every listener. Each database read opens a readable
	 * database through dbadapter and closes it right after.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ter_treb_zaglavlje);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		fn = new Funkcije(this);
		thisActivity = this;	
		
		// With '.' as decimal and ',' as grouping separator, 1234567.891 formats as
		// "1,234,567.89"; every value has at least one integer digit and exactly two decimals.
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator('.');
		otherSymbols.setGroupingSeparator(',');
		df = new DecimalFormat("###,###,###,##0.00", otherSymbols);
		df.setGroupingSize(3);
		
		v = (Vibrator) this.getSystemService(Activity.VIBRATOR_SERVICE);
		
		
		tlTrebovanjeKomit = (TableLayout) findViewById(R.id.tlTtrebovanjeKomit);
		llTrebovanjeButtons = (LinearLayout) findViewById(R.id.llTrebovanjeButtons);
		// The customer table and the button row stay hidden until a customer is known, either
		// restored below or picked from the list.
		tlTrebovanjeKomit.setVisibility(View.INVISIBLE);
		llTrebovanjeButtons.setVisibility(View.INVISIBLE);
		
		tv_pib = (TextView) findViewById(R.id.tv_kupac_pib);
		tv_naziv = (TextView) findViewById(R.id.tv_kupac_naziv);
		tv_adresa = (TextView) findViewById(R.id.tv_kupac_adresa);
		tv_mesto = (TextView) findViewById(R.id.tv_kupac_mesto);
		tv_telefon = (TextView) findViewById(R.id.tv_kupac_telefon);
		tv_trebovao_ = (TextView) findViewById(R.id.tv_kupac_trebovao_);
		dug_ukupno = (TextView) findViewById(R.id.dug_ukupno);
		dug_ukupno.setText("");
		tr = (TableRow) findViewById(R.id.tableRow61);
		tr.setVisibility(View.VISIBLE);
		
		tv_trebovao = (TextView) findViewById(R.id.tv_kupac_trebovao);
		tv_trebovao.setOnLongClickListener(new OnLongClickListener() {
			
			
			@Override public boolean onLongClick(View v) 
			{
				
					// Empty text and "/" mean no previous order was found, so the long-click does
					// nothing and returns false in both branches.
					if(!tv_trebovao.getText().toString().trim().equals("") && !tv_trebovao.getText().toString().trim().equals("/"))
					{
						String sifdok = ""; String brojdok = ""; 
						String slusni = ""; String slussi = ""; 
						 
						// tv_trebovao_ holds the raw '#'-separated reply stored by
						// Service_TrebovaoZadnje; fields 0, 1, 3 and 4 are read here, so it needs
						// at least five fields.
						ArrayList<String> retezi = new ArrayList<String>(Arrays.asList(tv_trebovao_.getText().toString().split("#")));
						sifdok  = retezi.get(0);  brojdok = retezi.get(1);  slusni = retezi.get(3);  slussi = retezi.get(4);    
						
						// Parameter order matches FindDokument2Stavke: document key, date field,
						// the two amounts, the first three characters of the selected object, and
						// the customer name after the ")" of "(code) name".
						new FindDokument2Stavke().execute(sifdok,
								                          brojdok,
								                          slusni,
								                          slussi,
								                          spinner_objketi.getSelectedItem().toString().substring(0, 3),
								                          tv_naziv.getText().toString().substring(tv_naziv.getText().toString().indexOf(")") + 1).trim()
								                          );		
						return false;
					}
					else
					{   
						return false;
					}
			}
		});
		
		buttonNBS = (Button) findViewById(R.id.buttonNBS);
		buttonKartica = (Button) findViewById(R.id.buttonKartica);
		buttonValute = (Button) findViewById(R.id.buttonValute);
        buttonPoruka = (Button) findViewById(R.id.buttonPoruka);
        buttonMapa = (Button) findViewById(R.id.buttonMapa);
        buttonGarant = (Button) findViewById(R.id.buttonGarant);
        buttonProdUsl = (Button) findViewById(R.id.buttonProdUsl);
        trebovanjeIzvestaj = (EditText) findViewById(R.id.editTextTrebovanjeIzvestaj);
        buttonPoruka.setVisibility(View.GONE);
        trebovanjeIzvestaj.setScroller(new Scroller(this));
        trebovanjeIzvestaj.setMaxLines(5);
        trebovanjeIzvestaj.setVerticalScrollBarEnabled(true);
        trebovanjeIzvestaj.setMovementMethod(new ScrollingMovementMethod());
		
		
		
		spinner_objketi = (Spinner) findViewById(R.id.spinner_komit_objekti);	    
	    
	    try
	    {
	    	// Any exception from creating the database is caught and ignored, so the code below
	    	// runs either way.
	    	dbadapter = new DBAdapter(this);
	    	dbadapter.createDataBase();	
	    }catch (Exception e){}
			
		
		autoKomit = (AutoCompleteTextView) findViewById(R.id.autocomplete_tv);
		autoKomit.setInputType(InputType.TYPE_CLASS_TEXT);
		sqlliteKomitAssistant = new Komitenti(dbadapter.getReadableDatabase(), thisActivity); 
		ArrayList allKomit = sqlliteKomitAssistant.getAllKomit(fn.getSharedPrefs("lice"));	
		dbadapter.close();
		// allKomit alternates code and name (even index code, next index name), so the loop steps
		// by two and joins each pair as "code name" with double quotes turned into spaces.
		ArrayList lala = new ArrayList();
		for (int i = 0; i < allKomit.size(); i+=2)
		{
			lala.add(allKomit.get(i).toString() + " " + allKomit.get(i+1).toString().replace("\"", " "));
		}	

		// The item text starts with the code, which the item-click handler later cuts back out
		// with substring(0, 5).
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.list_item_komit, lala);
		autoKomit.setAdapter(adapter);
		
		Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
		// A started order found here makes the screen show that order's customer instead of
		// waiting for a pick.
		zapoceto = trebovanje.postojiZapocetoTrebovanje();
	
		if (zapoceto)
		{      
			zaglavlje = trebovanje.kupacZaTrebovanje();
			dbadapter.close();			   
			tv_pib.setText(zaglavlje.get(0).toString());	
			// Names longer than 40 characters after trimming are cut to their first 39; a
			// 45-character name shows as 39. The code in parentheses is what substring(1, 6)
			// recovers later.
			tv_naziv.setText("(" + zaglavlje.get(1).toString() + ") " 
					           + ((zaglavlje.get(2).toString().trim().length() > 40)?zaglavlje.get(2).toString().trim().substring(0, 39):zaglavlje.get(2).toString().trim()) );
			tv_adresa.setText(zaglavlje.get(3).toString());			
			tv_mesto.setText(zaglavlje.get(4).toString());
			tv_telefon.setText(zaglavlje.get(5).toString());
			tv_trebovao.setText("");
			komit_sifra = zaglavlje.get(7).toString();
			

			
			
			sqlliteKomitAssistant = new Komitenti(dbadapter.getReadableDatabase(), thisActivity);
			ArrayList objekti = sqlliteKomitAssistant.getKomitObjekti((zaglavlje.get(1).toString()));	
			dbadapter.close();
					
			// With no objects, "000" is added so the spinner always has an item and every
			// substring(0, 3) on the selection has text to read.
			if (objekti.size() > 0)
			{	
				ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.textview_spinner, objekti);			
				dataAdapter.setDropDownViewResource(R.layout.textview_spinner_item);
				spinner_objketi.setAdapter(dataAdapter);				
			}
			else
			{
				objekti.add("000");
				ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.textview_spinner, objekti);		
				dataAdapter.setDropDownViewResource(R.layout.textview_spinner_item);
				spinner_objketi.setAdapter(dataAdapter);
			}			
			
			// Selects the object whose first three characters equal the stored object code (header
			// field 6); if several match, the last one wins.
			for (int i = 0; i < objekti.size(); i++)
			{
				if (objekti.get(i).toString().substring(0, 3).equals(zaglavlje.get(6).toString()))
				{
					spinner_objketi.setSelection(i);
				}
			}
			trebovanjeIzvestaj.setText("");
			buttonPoruka.setVisibility(View.GONE);
			dug_ukupno.setText("");
			// For "(12345) Name", substring(1, 6) yields "12345", the code passed to the debt
			// service.
			new Service_Dug().execute(new String[] {tv_naziv.getText().toString().substring(1, 6)});			
			tlTrebovanjeKomit.setVisibility(View.VISIBLE);
			llTrebovanjeButtons.setVisibility(View.VISIBLE);
			trebovanjeIzvestaj.setVisibility(View.VISIBLE);
			String sifkom = zaglavlje.get(7).toString();
			String sifobj =zaglavlje.get(6).toString();
			
			
		}
		else
		{
			dbadapter.close();
		}
	
	/******************************************  KOMITENT ******************************************/
		autoKomit.setOnItemClickListener(new OnItemClickListener() 
		{
					// A pick loads the customer by the five-character code at the start of the
					// item text, fills the header and the object spinner, starts a new local order
					// for that customer and object, and then requests the debt.
					@Override
				public void onItemClick(AdapterView<?> parent, View view,  int position, long id)					
				{
					sqlliteKomitAssistant = new Komitenti(dbadapter.getReadableDatabase(), thisActivity); 
					ArrayList <String> zaglavlje = sqlliteKomitAssistant.getKomit(parent.getItemAtPosition(position).toString().substring(0, 5));
					komit_sifra = zaglavlje.get(1).toString(); 
					dbadapter.close();
					tv_pib.setText(zaglavlje.get(0).toString());	
					tv_naziv.setText("(" + zaglavlje.get(1).toString() + ") " + ((zaglavlje.get(2).toString().trim().length() > 40)?zaglavlje.get(2).toString().trim().substring(0, 39):zaglavlje.get(2).toString().trim()) );
					tv_adresa.setText(zaglavlje.get(3).toString());			
					tv_mesto.setText(zaglavlje.get(4).toString());
					tv_telefon.setText(zaglavlje.get(5).toString());
					tv_trebovao.setText("");
					sqlliteKomitAssistant = new Komitenti(dbadapter.getReadableDatabase(), thisActivity);
					// Objects are looked up by the same five-character code, and the "000"
					// fallback below keeps the spinner non-empty as in onCreate.
					ArrayList objekti = sqlliteKomitAssistant.getKomitObjekti(parent.getItemAtPosition(position).toString().substring(0, 5));	
					dbadapter.close();
							
					if (objekti.size() > 0)
					{	
						ArrayAdapter dataAdapter = new ArrayAdapter(thisActivity, R.layout.textview_spinner, objekti);			
						dataAdapter.setDropDownViewResource(R.layout.textview_spinner_item);
						spinner_objketi.setAdapter(dataAdapter);				
					}
					else
					{
						objekti.add("000");
						ArrayAdapter dataAdapter = new ArrayAdapter(thisActivity, R.layout.textview_spinner, objekti);			
						dataAdapter.setDropDownViewResource(R.layout.textview_spinner_item);
						spinner_objketi.setAdapter(dataAdapter);
					}			
					
					buttonPoruka.setVisibility(View.GONE);
					
					trebovanjeIzvestaj.setText("");
					trebovanjeIzvestaj.setFocusable(false);
					
					tlTrebovanjeKomit.setVisibility(View.VISIBLE);
					llTrebovanjeButtons.setVisibility(View.VISIBLE);
					trebovanjeIzvestaj.setVisibility(View.VISIBLE);
					
					// The new order takes the customer code, the first three characters of the
					// selected object and the "lice" and "filijala" preferences; its result
					// replaces zapoceto.
					Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
					zapoceto = trebovanje.trebovanjeZapocni(zaglavlje.get(1).toString(),
							                                spinner_objketi.getSelectedItem().toString().substring(0, 3),
							                                fn.getSharedPrefs("lice"),
							                                fn.getSharedPrefs("filijala")
							                                );
					dbadapter.close();		
					dug_ukupno.setText("");
					new Service_Dug().execute(new String[] {tv_naziv.getText().toString().substring(1, 6)});	
					
					// Toggles the soft keyboard's visibility after the pick.
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);					
				}
				});
	/*************************************** KUPAC ******************************************/
				autoKomit.setOnClickListener(new OnClickListener() 
				   {
					// A tap on the customer field clears it for a new search, first warning when a
					// started order exists.
					@Override
					public void onClick(View v) 
					{
						Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
						boolean jeste = trebovanje.postojiZapocetoTrebovanje();
				
						if (jeste)
						{
							fn.poruka("Promenom kupca brise se zapoceto trebovanje ako ga imate !","long","");
						}
						autoKomit.setText("");
						dbadapter.close();
					}
				   });	
				
				spinner_objketi.setOnItemSelectedListener(new OnItemSelectedListener() {
				// Each object choice writes the object code into the local order, asks for the
				// last order when online, and checks the route card. The warning appears when that
				// check fails.
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
				{	
					Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
						trebovanje.azurirajTrebKupObjekat(spinner_objketi.getSelectedItem().toString().substring(0, 3));	
						if(fn.internetConnection())
								{
									// Parameters are the customer code from "(code) name" and the
									// three-character object code, which is what
									// Service_TrebovaoZadnje expects.
									new Service_TrebovaoZadnje().execute(new String[] { tv_naziv.getText().toString().substring(1, 6),       //odabran komitent
											                                            spinner_objketi.getSelectedItem().toString().substring(0, 3)//odabrani objekat
											                                            }); 
								}	
					 	if (!ProveriRutKartu(tv_naziv.getText().toString().substring(1, 6),spinner_objketi.getSelectedItem().toString().substring(0, 3)))
					 	{
					 		fn.poruka("Kupac nije u rut karti", "short", "");
					 	}						 	
					 	dbadapter.close();
					 	
				}
			
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				} 
			});	
				
		
		/***************************************************************************************/		
		/******************************* SERVICE NBS *******************************************/
		buttonNBS.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try{
					// Each online button first tests the connection; when offline it offers to
					// switch on mobile data instead of calling the service.
					if(fn.internetConnection())
					{
						trebovanjeIzvestaj.setText("");
						buttonPoruka.setVisibility(View.GONE);
						new Service_NBS().execute(new String[] { "" });
					}
					else{
						povezatiInternet();
					}
				}catch (Exception e){fn.poruka("Neuspelo preuzimanje baze podataka !","long", "error");}	
			}
		});
		/******************************* SERVICE KARTICA  *******************************************/
		buttonKartica.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try{
					if(fn.internetConnection())
					{
						trebovanjeIzvestaj.setText("");
						buttonPoruka.setVisibility(View.GONE);
						final String[] items = {"Celi računi", "Po podvalutama"}; 
						ab = new AlertDialog.Builder(thisActivity);
						ab.setTitle("Izbor tipa kartice");
						ab.setCancelable(true);
	                    ab.setNeutralButton("Odustani", 
	                    			       new DialogInterface.OnClickListener() 
	                    			       {
	                    						@Override
	                    						public void onClick(DialogInterface dialog,	int which) 
	                    						{
	                    							dialog.cancel();											
	                    						}                    			
	                    			       });            
	                    ab.setItems(items, new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog,	int which) 
							{
								// The first list item sets layout "1" and the second sets "2";
								// both then run the same card task, which reads vrstaPrikaza.
								if (which == 0)
								{   // celi racuni
									vrstaPrikaza = "1";
									new Service_Kartica().execute(new String[] { ""
									                                             }); 
								}
								else if (which == 1)
								{   // po podvalutama
									vrstaPrikaza = "2";
									new Service_Kartica().execute(new String[] { ""
			                                                                    }); 
								}
							}
						});
	                    ab.show();
					}
					else{
						povezatiInternet();
					}	
					
				}catch (Exception e){fn.poruka("Neuspelo preuzimanje baze podataka !","long", "error");}
				
			}
		});
		/******************************* VALUTE     *******************************************/
		buttonValute.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try{
					if(fn.internetConnection())
					{
						trebovanjeIzvestaj.setText(""); 	
						new Service_Podvalute().execute(new String[] { "" });
					}
					else{
						povezatiInternet();
					}
				}catch (Exception e){fn.poruka("Neuspelo preuzimanje baze podataka !","long", "error");}	
			}
		});
		/******************************* PORUKA     *******************************************/
		buttonPoruka.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The second choice sends listaPodval, so it holds the text of the last successful
				// sub-currency lookup.
				final String[] items = {"E-mail poruka", "SMS poruka"}; 
				AlertDialog.Builder alertExit = new AlertDialog.Builder(TerTrebZaglavljeActivity.this);
				alertExit.setTitle("Slanje poruke");
				alertExit.setCancelable(true);
				alertExit.setNeutralButton("Odustani", 
						new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog,	int which) 
							{
								dialog.cancel();
							}
						});           
				alertExit.setItems(items, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog,	int which)
					{
						if (which == 0) 
						{
							fn.posaljiPoruku(getString(R.string.email), getString(R.string.email_subject), "");
						}
						else if (which == 1) 
						{
							buttonPoruka.setVisibility(View.GONE);
							fn.sendSMS(listaPodval, tv_telefon.getText().toString());
						}
					}
				});
				alertExit.show();
			}
		});
		/******************************* BUTTON MAPA   *******************************************/
		buttonMapa.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				try{
					if(fn.internetConnection())
					{
						Intent goMap = new Intent(thisActivity, GPSMapActivity.class);			
						
						// The selected object text is split on spaces and its first token, the
						// object code, is dropped: "001 A B" becomes "A B ".
						String adresakupca = spinner_objketi.getSelectedItem().toString().trim();				       
						String [] adresakupca2 = adresakupca.split(" ");
						adresakupca = "";
						for (int i = 1; i < adresakupca2.length; i++)
						{
							adresakupca = adresakupca + adresakupca2[i] + " ";
						}
						// The country name is appended only when some address remains; an object
						// with no text after its code sends an empty destination.
						String adresagoogle = (!adresakupca.equals(""))?(adresakupca + "Srbija"):adresakupca;
						goMap.putExtra("destinationAddress",adresagoogle);	
						startActivity(goMap);        
						thisActivity.overridePendingTransition(R.anim.top_slide_in, R.anim.bottom_slide_out);
							
					}
					else{
						povezatiInternet();
					}	
				}catch (Exception e){fn.poruka("Neuspelo učitavanje mape !","long", "error");}			
			}
		});
		// ************************** KOMITENT GARANCIJE  *******************************
		buttonGarant.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					if (fn.internetConnection())
					{
						// The guarantee task reads komit_sifra and the header views itself, so it
						// needs no parameters.
						new FindKomitGarancije().execute(new String[]
						{
							""
						});
					} else
					{
						povezatiInternet();
					}
				} catch (Exception e)
				{
					fn.poruka("Neuspelo preuzimanje podataka !", "long", "error");
				}
			}
		});
		// ***************************** PRODAJNI USLOVI *******************************
		buttonProdUsl.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sales terms are requested without the connection check the other buttons make;
				// the parameters are code, displayed name and tax number.
				new FindProdUsl().execute(new String[]
				{ komit_sifra,
						tv_naziv.getText().toString().trim(),
						tv_pib.getText().toString() });
			}
		});
		// Runs after all listeners are wired, so the warning about unsent orders appears each time
		// the screen is created.
		proveriNeposlataTrebovanja();
		
	}
	
	
	/**
	 * Tells whether the customer and object are on today's route card; the call site warns only
	 * when this returns false.
	 */
	private boolean ProveriRutKartu(String sifkom, String sifobj) 
	{	
		boolean jeste = true;      
          
        // Level "00" always passes, and any other level also passes unless the "rutkarta"
        // preference is "1".
        if(fn.getSharedPrefs("nivo").equals("00"))
        {
        	jeste = true;
        }
        else
        {
        	if(fn.getSharedPrefs("rutkarta").equals("1"))
			{
			    	String danDahas = fn.getDan();
					String rutkartakomerc = fn.getSharedPrefs("rutkarta_komerc");
				    	Gson gson = new Gson();     
				    	List<ModelRutKarta> rutkartalista = null;
				    	Type type = new TypeToken<ArrayList<ModelRutKarta>>(){}.getType();
				    	// The route card is a JSON array of ModelRutKarta stored in the
				    	// "rutkarta_komerc" preference and parsed with Gson on each call.
				    	rutkartalista = gson.fromJson(rutkartakomerc, type); 
				    	
				    	// A match needs equal customer and object codes and a route name starting
				    	// with the day text from fn.getDan(); any name containing "ETVRTAK" is
				    	// compared as "ČETVRTAK" instead.
				    	final ModelRutKarta model = rutkartalista.stream()
				   		.filter(rk -> rk.getMo_sifkom().equals(sifkom)
				   				&& rk.getMo_sifobj().equals(sifobj)  
				   				&& (rk.getRk_naziv().contains("ETVRTAK")?"ČETVRTAK":rk.getRk_naziv()).startsWith(danDahas)
				   		).findFirst().orElse(null);
				    	Log.d("APP","NADJEN: " + model);
				    	jeste = (model == null)?false:true;
			}
        }
       return jeste;
	}
	
	/**
	 * Scans every local order and warns once when at least one has an empty transfer mark after
	 * trimming.
	 */
	private void proveriNeposlataTrebovanja() 
	{
		Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());		
		ArrayList <ModelTrebovanje> lista = trebovanje.svaTrebovanja();
		dbadapter.close();
		ModelTrebovanje mt = new ModelTrebovanje();
		ArrayList <String> listaX = new ArrayList<String>();
		boolean jeste = false;
	  	
		for (int v=0; v<lista.size();v++)
		{
			mt = lista.get(v);
			if(mt.getPrenos().trim().equals(""))
			{ 
				jeste = true; 
			}
		}
		if (jeste) 
		{
			ledON();
			fn.poruka("Imate neposlata trebovanja", "short", "");
			
		}
	}

	@Override
	public void onDestroy() {
	    		
		super.onDestroy();

	 }
	
	
	public void ledON()
	{
		
	}
	
	public void ledOFF()
	{
	    String ns = Context.NOTIFICATION_SERVICE;
	    
		NotificationManager mNotificationManager =
		        (NotificationManager) getSystemService(ns);
		// Cancels the notification posted under id 1234.
		mNotificationManager.cancel(1234);	
	}
	
	
	/***********************************************************************************************************************************************************/
			private void povezatiInternet()
			{
				// A dialog that only the buttons can close: "DA" starts ConnectMobile, and "NE"
				// just dismisses it.
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Internet nije dostupan");
				builder.setMessage("Povezati se na Internet ? ")	      
				.setCancelable(false)
				.setPositiveButton("DA, poveži se", new DialogInterface.OnClickListener() 
				{           
					public void onClick(final DialogInterface dialog, final int id) 
					{
						new ConnectMobile().execute(new String[] { "" });
						dialog.cancel();
					}
				})
				.setNegativeButton("NE", new DialogInterface.OnClickListener(){
					public void onClick(final DialogInterface dialog, final int id) 
					{
						dialog.cancel();
					}
				});
	
				builder.create().show();
			}
			///////////////////////////
			   public class Service_Dug extends AsyncTask<String, String, String>	
				{
					@Override
					protected void onPreExecute(){}			
					@Override
					protected String doInBackground(String... arg0) 
					{
						String result = "";
						// The service takes the customer code, the "ipadresa" and "serialkey"
						// preferences, and returns "first#second" or an empty string.
						result = Ksoap2ResultParser.Ksoap2SerilisationDug(arg0[0],fn.getSharedPrefs("ipadresa"),fn.getSharedPrefs("serialkey")); 			
						return result;
					}
		
					@Override
					protected void onProgressUpdate(String... values){} 
		
					protected void onPostExecute(String result)
					{
						if (result != null && !result.equals(""))
						 {
						 	// Both parts are formatted with df on two lines; "1234.5#10" shows as
						 	// "1,234.50" and "10.00".
						 	String[] dugbroj = result.split("#");
						 	
						 	dug_ukupno.setText(df.format(Double.parseDouble(dugbroj[0]))+"\n"+df.format(Double.parseDouble(dugbroj[1])));
						 	tr.setVisibility(View.VISIBLE);
						 	
						 	// Only the first value picks the colour: above 1000 gives red, so
						 	// 1234.5 is red, while 1000 or less gives green.
						 	if (Double.parseDouble(dugbroj[0]) > 1000)
						 	{
						 		dug_ukupno.setBackgroundColor(Color.RED);
						 	}
						 	else
						 	{
						 		dug_ukupno.setBackgroundColor(Color.GREEN);
						 	}			 	
						 }
					}
				}
			/***************************/
				static class ViewHolder { TextView sifra; TextView pib; TextView naziv; TextView telefon;}			
	/******************************************************** KARTICA ******************************************************************************************************/		
			public class Service_Kartica extends AsyncTask<String, String, String>	
			{
				/**
				 * Created on the UI thread by onProgressUpdate after publishProgress, and
				 * cancelled in onPostExecute.
				 */
				ProgressDialog dialog;

				@Override
				protected void onPreExecute(){}	
				@Override
				protected String doInBackground(String... arg0) 
				{
					// publishProgress with no values only makes onProgressUpdate show the wait
					// dialog on the UI thread.
					publishProgress();
					SQLiteDatabase sl = dbadapter.getReadableDatabase();
					Trebovanje trebovanje = new Trebovanje(sl);
					// The header is re-read from the local order, so the card uses the customer
					// stored there rather than the text on screen.
					zaglavlje = trebovanje.kupacZaTrebovanje();
					dbadapter.close();	 
						
					// Uses the "ipadresa2" preference and falls back to "ipadresa" when it is
					// empty.
					String ipadresa = fn.getSharedPrefs("ipadresa2");
					ipadresa = ("".equals(ipadresa))?fn.getSharedPrefs("ipadresa"):ipadresa;
					pval = Ksoap2ResultParserAnalize.Ksoap2SerilisationKomitKartica(fn.getSharedPrefs("nivo"),"K",vrstaPrikaza,zaglavlje.get(1).toString(),ipadresa,fn.getSharedPrefs("serialkey")); 

					// On data it starts KomitKarticaActivity with the list, the "(code) name"
					// label, the phone, card type "K", the caller tag and the layout.
					if (pval.size() > 0)
					{
						imaRezultat = true;
						Intent kartica = new Intent(TerTrebZaglavljeActivity.this, KomitKarticaActivity.class);
						kartica.putExtra("podvalute", pval);
						kartica.putExtra("komit", "(" + zaglavlje.get(1).toString() + ") " + zaglavlje.get(2).toString());
						kartica.putExtra("telefon", zaglavlje.get(5).toString());
						kartica.putExtra("tipKartice", "K");
						kartica.putExtra("pozivOD", "terTreb");
						kartica.putExtra("vrstaPrikaza", vrstaPrikaza);
						startActivity(kartica);
					}
					return null;
				}
	
				@Override
				protected void onProgressUpdate(String... values)
				{
					dialog = ProgressDialog.show(TerTrebZaglavljeActivity.this, "Molim sačekajte", "Preuzimanje kartice komitenta", true);
				} 
	
				protected void onPostExecute(String result)
				{
					if (!imaRezultat)
					{
						fn.poruka("Nema podataka za prikaz", "long", "");
					}
					// The flag is reset so later tasks start from false, and the message button is
					// hidden because the report box no longer shows sub-currencies.
					imaRezultat = false;
					buttonPoruka.setVisibility(View.GONE);
					dialog.cancel();
				}
			}
	/******************************************************* NBS *******************************************************************************************************/
			public class Service_NBS extends AsyncTask<String, String, String>	
			{
				ProgressDialog dialog;

				@Override
				protected void onPreExecute(){}	
				@Override
				protected String doInBackground(String... arg0) 
				{
					publishProgress();
					 
					// The blockade lookup is keyed by the tax number shown in the header.
					nbslisting = Ksoap2ResultParser.Ksoap2SerilisationNBS(tv_pib.getText().toString(),fn.getSharedPrefs("ipadresa"),fn.getSharedPrefs("serialkey")); 

					// More than one element means a summary plus periods; otherwise element 0
					// carries the text shown as an error in onPostExecute.
					if (nbslisting.size() > 1)
					{
						imaRezultat = true;
						ModelNBS nbs = new ModelNBS();
						nbs = (ModelNBS)nbslisting.get(0);
						String blokada = nbs.getBlokada();
						String brdana = nbs.getUkupno();
						listablokada = "Blokade za poslednjih godinu dana";
						listablokada = listablokada + "\n";
						listablokada = listablokada + "Iznos blokade: ";
						listablokada = listablokada + blokada;
						listablokada = listablokada + "\n" ;
						listablokada = listablokada + "Ukupno dana: " + brdana;
						listablokada = listablokada + "\n" ;
						listablokada = listablokada + "Periodi blokada";
						listablokada = listablokada + "\n" ;
						// Periods start at index 1 and each gives one line "from do to" plus the
						// amount. The last period, when its end is "-", is marked as ongoing ("u
						// toku").
						for(int i = 1; i < nbslisting.size(); i++)
						{
							ModelNBS nbslist = (ModelNBS)nbslisting.get(i);
							if (i ==  nbslisting.size()-1 && nbslist.getDoDat().trim().equals("-"))
							{
								listablokada = listablokada + nbslist.getOdDat() + " do " + nbslist.getDoDat() + " u toku              "+ nbslist.getIznos();
							}
							else
							{
								listablokada = listablokada + nbslist.getOdDat() + " do " + nbslist.getDoDat() + "       "+ nbslist.getIznos();
							}
							listablokada = listablokada + "\n" ;						
						}
					}
					return null;
				}
	
				@Override
				protected void onProgressUpdate(String... values)
				{
					dialog = ProgressDialog.show(TerTrebZaglavljeActivity.this, "Molim sačekajte", "Preuzimanje stanja kod Narodne banke Srbije", true);
				} 
	
				protected void onPostExecute(String result)
				{
					if (!imaRezultat)
					{
						fn.poruka(nbslisting.get(0).toString(), "long", "error");
					}
					else
					{
						trebovanjeIzvestaj.setText(listablokada);
						trebovanjeIzvestaj.setFocusable(false);
					}
					buttonPoruka.setVisibility(View.GONE);
					imaRezultat = false;
					// The list is cleared after display, so a later lookup starts from a fresh
					// result.
					nbslisting.clear();
					dialog.cancel();
				}
			}
	/******************************************************* PODVALUTE  *******************************************************************************************************/
			public class Service_Podvalute extends AsyncTask<String, String, String>	
			{
				ProgressDialog dialog;

				@Override
				protected void onPreExecute(){}	
				@Override
				protected String doInBackground(String... arg0) 
				{
					publishProgress();
					// Takes the customer code from "(code) name" and the trimmed "podvalute"
					// preference as parameters.
					pval = Ksoap2ResultParser.Ksoap2SerilisationKomitPodvalute(tv_naziv.getText().toString().substring(1, 6),fn.getSharedPrefs("podvalute").trim(),fn.getSharedPrefs("ipadresa"),fn.getSharedPrefs("serialkey")); 
					
					if (pval.size() > 0)
					{
						imaRezultat = true;
						ModelKomitPodvalute  mkpv = null;
						listaPodval = "Podvalute" ;
						listaPodval = listaPodval + "\n";
						// Each element adds one line "date amount din." under the "Podvalute"
						// heading.
						for(int i = 0; i < pval.size(); i++)
						 {
							mkpv = (ModelKomitPodvalute) pval.get(i);
							listaPodval = listaPodval + mkpv.getDatum() + " " + mkpv.getIznos() + " din.";
							listaPodval = listaPodval + "\n" ;
						 }						
					}
					return null;
				}
	
				@Override
				protected void onProgressUpdate(String... values)
				{
					dialog = ProgressDialog.show(TerTrebZaglavljeActivity.this, "Molim sačekajte", "Preuzimanje stanja komitenta", true);
				} 
	
				protected void onPostExecute(String result)
				{
					if (!imaRezultat)
					{
						fn.poruka("Nema podataka za prikaz", "long", "");
					}
					else
					{
						trebovanjeIzvestaj.setText(listaPodval);
						trebovanjeIzvestaj.setFocusable(false);
						// Only a successful sub-currency lookup shows the message button; the
						// other lookups and a new customer hide it again.
						buttonPoruka.setVisibility(View.VISIBLE);
					}
					imaRezultat = false;
					dialog.cancel();
				}
			}
	/**************************************************** SERVICE POSLEDNJE TREBOVANJE ************************************************************************************************************/  
				public class Service_TrebovaoZadnje extends AsyncTask<String, String, String>	
				{
					@Override
					protected void onPreExecute(){}			
					@Override
					protected String doInBackground(String... arg0) 
					{ imaRezultat = false;
						// An empty reply leaves imaRezultat false, so onPostExecute changes
						// neither view.
						poslednje_trebovanje = Ksoap2ResultParser.Ksoap2SerilisationPoslednjeTrebovanje(arg0[0],arg0[1],fn.getSharedPrefs("ipadresa"),fn.getSharedPrefs("serialkey")); 
						if(!poslednje_trebovanje.equals(""))
						{
							imaRezultat = true;
						}					
						return null;
					}
		
					@Override
					protected void onProgressUpdate(String... values){} 
		
					protected void onPostExecute(String result)
					{
						if (imaRezultat)
						{   
							// The raw reply is kept in tv_trebovao_ for the long-click handler,
							// while tv_trebovao shows the short form.
							tv_trebovao_.setText(poslednje_trebovanje);
							String[] podzadnjemtr = poslednje_trebovanje.split("#");	
							ArrayList<String> zaglavlje_trebovanja = new ArrayList<String>(Arrays.asList(podzadnjemtr));
							if (zaglavlje_trebovanja.size() >= 4)
							{// datum kao dd.MM.yyyy, zatim cetvrto polje
								// Field 1 is read as "yyyy-MM-dd..." and reordered to
								// "dd.MM.yyyy", followed by field 3; this needs field 1 to have at
								// least ten characters.
								tv_trebovao.setText(zaglavlje_trebovanja.get(1).toString().substring(8, 10) +"."+
										            zaglavlje_trebovanja.get(1).toString().substring(5, 7) +"."+
										            zaglavlje_trebovanja.get(1).toString().substring(0, 4) +" "+
										            zaglavlje_trebovanja.get(3).toString()
									                );
							}
							else
							{
								// Fewer than four fields shows "/" in both views, which the
								// long-click handler treats as no previous order.
								tv_trebovao.setText("/");
								tv_trebovao_.setText("/");
							}
						}
						imaRezultat = false;
						poslednje_trebovanje = "";
					}
				}
	/*****************************************************************************************************************************************/	
		public class FindKomitGarancije extends AsyncTask<String, String, String>
		{
			ProgressDialog dialog;

			@Override
			protected void onProgressUpdate(String... progress)
			{
				dialog = ProgressDialog.show(thisActivity, "Molim sačekajte", "Preuzimanje garancija za kupca", true);
			}
	
			@Override
			protected String doInBackground(String... params)
			{
				publishProgress();
				// Guarantees are looked up by komit_sifra; on data, KomitGarancijeActivity gets
				// the list and a "code | name | tax number" label.
				kg = Ksoap2ResultParserAnalize.Ksoap2SerilisationKomitGarancije(komit_sifra, fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
				
				if (kg.size() > 0)
				{
					imaRezultat = true;
					Intent komitGarancije = new Intent(thisActivity, KomitGarancijeActivity.class);
					komitGarancije.putExtra("kg",kg);		
					komitGarancije.putExtra("komit", komit_sifra  + " | " + tv_naziv.getText().toString().trim() + " | " + tv_pib.getText().toString());
					startActivity(komitGarancije);
				}
				return null;
			}
	
			@Override
			protected void onPostExecute(String result)
			{
				if (!imaRezultat)
				{
					fn.poruka("Kupac nema upisane garancije", "long", "");
				}
				imaRezultat = false;
				// Clears the shared list after the task, including the copy passed to the started
				// activity.
				kg.clear();
				dialog.cancel();
			}
	
			@Override
			protected void onPreExecute()
			{
			}
		}
	/*****************************************************************************************************************************************/	
		public class FindProdUsl extends AsyncTask<String, String, String>
		{
			ProgressDialog dialog;

			@Override
			protected void onProgressUpdate(String... progress)
			{
				dialog = ProgressDialog.show(thisActivity, "Molim sačekajte", "Preuzimanje prodajnih uslova", true);
			}
	
			@Override
			protected String doInBackground(String... params)
			{
				publishProgress();
				// Only params[0], the customer code, goes to the service; params[1] and params[2]
				// only build the label for ProdUslActivity.
				prodajniusl = Ksoap2ResultParserAnalize.Ksoap2SerilisationProdUsl(params[0], fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
				
				if (prodajniusl.size() > 0)
				{
					imaRezultat = true;
					Intent produsl = new Intent(thisActivity, ProdUslActivity.class);
					produsl.putExtra("prodajniusl",prodajniusl);		
					produsl.putExtra("komit", params[0] + " | " + params[1] + " | " + params[2]);
					startActivity(produsl);
				}
				return null;
			}
	
			@Override
			protected void onPostExecute(String result)
			{
				if (!imaRezultat)
				{
					fn.poruka("Kupac nema definisane prodajne uslove", "long", "");
				}
				imaRezultat = false;
				mpob.clear();				
				prodajniusl.clear();
				dialog.cancel();
			}
	
			@Override
			protected void onPreExecute()
			{
			}
		}
	/*****************************************************************************************************************************************/	
		public class FindDokument2Stavke extends AsyncTask<String, String, String>
		{
			ProgressDialog dialog;

			@Override
			protected void onProgressUpdate(String... progress)
			{
				dialog = ProgressDialog.show(thisActivity, "Molim sačekajte", "Preuzimanje stavki dokumenta", true);
			}
	
			@Override
			protected String doInBackground(String... params)
			{
				publishProgress();
				ArrayList <Dokument> stavke = new ArrayList();
				// params[0] is split by position: characters 0-2 branch, 2-4 document kind and
				// 4-10 document number, so "AABBCCCCCC" gives "AA", "BB" and "CCCCCC". The year is
				// the first four characters of params[1].
				stavke = Ksoap2ResultParserAnalize.Ksoap2SerilisationDokumentStavke(params[1].substring(0, 4),
																					params[0].substring(0, 2),
				                                                                    params[0].substring(2, 4),
				                                                                    params[0].substring(4, 10),
						                                                            fn.getSharedPrefs("ipadresa"),
						                                                            fn.getSharedPrefs("serialkey"));
				
				if (stavke.size() > 0)
				{
					imaRezultat = true;
					Intent dokstavke = new Intent(thisActivity, DokumentStavke2Activity.class); 
					dokstavke.putExtra("stavke",stavke);	
					dokstavke.putExtra("godina",params[1].substring(0, 4));
					dokstavke.putExtra("siffil",params[0].substring(0, 2));
					dokstavke.putExtra("sifdok",params[0].substring(2, 4));
					dokstavke.putExtra("brojdok",params[0].substring(4, 10));
					dokstavke.putExtra("iznos",params[2]);
					dokstavke.putExtra("rabat",params[3]);
					dokstavke.putExtra("mpobjekt",params[4]);	
					dokstavke.putExtra("kom",params[5]);
					// The date field is reordered from "yyyy-MM-dd" to "dd.MM.yyyy" for the detail
					// screen.
					dokstavke.putExtra("datum", params[1].substring(8, 10)
							                    + "." + params[1].substring(5, 7) 
							                    + "." + params[1].substring(0, 4) );
					startActivity(dokstavke);
				}
				return null;
			}
	
			@Override
			protected void onPostExecute(String result)
			{
				if (!imaRezultat)
				{
					fn.poruka("Nema podataka za prikaz", "long", "");
				}	
				imaRezultat = false;
				dialog.cancel();
			}
	
			@Override
			protected void onPreExecute()
			{
			}
		}
		
		/*****************************************************************************************************************************************/	
			public class ConnectMobile extends AsyncTask<String, String, String>
			{
				ProgressDialog dialog;

				@Override
				protected void onPreExecute() 
				  { }  
			 
				/**
				 * Reports the result kept in internetState and closes the dialog that
				 * onProgressUpdate opened.
				 */
				protected void onPostExecute(String result) 
				  {
					if (internetState)
					{
						fn.poruka("Povezani ste na Internet preko mobilne mreze. Nastavite sa radom.", "long", "");
					}
					else
					{
						fn.poruka("Povezivanje na mobilnu mrežu nije uspelo.", "long", "error");
					}
					dialog.cancel();
				 }
				 @Override 
				 protected void onProgressUpdate(String... values) 
				 {
					 dialog = ProgressDialog.show(TerTrebZaglavljeActivity.this, getString(R.string.poruka_sacekaj), "Povezivanje na mobilnu mrežu", true);
				 }
				@Override
				protected String doInBackground(String... arg0) 
					{
						publishProgress();
						WifiManager myWifiManager;
					    ConnectivityManager dataManager;
					    myWifiManager = (WifiManager)getApplicationContext()
					   .getSystemService(Context.WIFI_SERVICE);
					    // Wi-Fi is switched off before mobile data is turned on; the catch below
					    // switches it back on when the data call fails.
					    myWifiManager.setWifiEnabled(false);   
					    
					    try
					    {
					        // mobile data is switched on through the service object held by ConnectivityManager
					        dataManager  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					        // Reads the private "mService" field of the ConnectivityManager by
					        // reflection and invokes its "setMobileDataEnabled" method with true.
					        Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
					        serviceField.setAccessible(true);
					        Object service = serviceField.get(dataManager);
					        Method dataMtd = Class.forName(service.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
					        dataMtd.setAccessible(true);
					        dataMtd.invoke(service, true);
					        
					        try 
							{
					        	// wait() needs this object's monitor, hence the synchronized
					        	// block; the loop runs seven times (i = 0 to 6), about seven
					        	// seconds in all.
					        	synchronized (this) 
								{
					        	for (int i = 0; i <= 6; i++)
					        	{
					        		wait(1000);
					        	}
								}
							} 
							catch (InterruptedException e)  
							{
								e.printStackTrace();
							}
							// Set once the reflective call returns and the wait ends; the
							// connection itself is not tested.
							internetState = true;
					        
					    }
					    catch(Exception ex)
					    {  internetState = false;
					       // Any failure in the reflective call leaves internetState false and
					       // turns Wi-Fi back on.
					       myWifiManager.setWifiEnabled(true);
					    }
					    
						return null;
					}
				}
					
}
