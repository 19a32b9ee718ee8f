/*
 * A login screen with two password fields, each checked against the local SQLite user table
 * through Korisnik.logged_user with the "POPIS" login type and the encoded password. Enter in the
 * first field stores the user's fields in shared preferences and opens PopisMPUnosActivity. Enter
 * in the second field stores the same preferences and then runs FindMPObjekti. That task fetches
 * the MP object list through the SOAP parser on a background thread and passes the list to
 * PrijemActivity. The database is created in onCreate before any lookup can run, and every lookup
 * needs the "bazapodataka" preference to be "1".
 */
package com.gardaza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.gardaza.command.DBAdapter;
import com.gardaza.command.Korisnik;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;
import com.gardaza.helpers.PasswordEncode;

import java.util.ArrayList;

public class LoginPopisActivity extends Activity {

	EditText password, passwordPrijem, e1, e2, e3, e4, e5;		
	InputMethodManager imm;
	Funkcije fn;
	Vibrator vibrator;	
	Registracija reg;
	LoginPopisActivity thisActivity;
	AlertDialog.Builder alertBuilder;
	DBAdapter adapter;
	PasswordEncode pe;
	Button izlaz, prijava;
	
	boolean imaRezultat = false;	
	ArrayList data = new ArrayList();	
	ArrayList sifarnikMpo = new ArrayList();
	
	private Runnable checkPassword = new Runnable() {
		@Override public void run() {}
	};
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	
		// The screen is kept on and locked to portrait while this screen is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		thisActivity = this;
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		fn = new Funkcije(this);	
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		
		try
		{
		    // The adapter is kept after createDataBase and close, because prijavaKorisnika reopens
		    // it through getReadableDatabase for each lookup.
		    adapter = new DBAdapter(this); 
		    adapter.createDataBase();
	        adapter.close();
	       
		}
		catch(Exception e)
		{
		    e.toString();
		}	
		
		setContentView(R.layout.login_popis);
		
		prijava = (Button) findViewById(R.id.buttonLogin);
		prijava.setOnClickListener(new OnClickListener() {
		    @Override public void onClick(View v) { 
		        
		        // The login button switches to LoginActivity with "imanovaverzija" set to "0" and
		        // finishes this screen so it is not left on the back stack.
		        Intent intent = new Intent(thisActivity, LoginActivity.class);
	            intent.putExtra("imanovaverzija","0");
	            startActivity(intent);      	        
		        finish();
		         	      
		    }
		});				
		
		izlaz = (Button) findViewById(R.id.buttonClose);
		izlaz.setOnClickListener(new OnClickListener() {
		    @Override public void onClick(View v) {        	
		        finish(); 
		    }
		});			
		
		final Handler handler = new Handler(); 		
		
		password = (EditText) this.findViewById(R.id.editTextPassword); 		
		passwordPrijem = (EditText) this.findViewById(R.id.editTextPassword2); 		
		password.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));		
		
		// The two focus listeners swap backgrounds so the focused field shows m_edittext2 and the
		// other field shows m_edittext.
		password.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override public void onFocusChange(View v, boolean hasFocus) {
		       if(hasFocus){	    	  
		    	  password.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));
		    	  passwordPrijem.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
		       }
		    }
		});	
		
		passwordPrijem.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override public void onFocusChange(View v, boolean hasFocus) {
		       if(hasFocus){	    	  
		    	  password.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
		    	  passwordPrijem.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));
		       }
		    }
		});					

		
		password.setOnKeyListener(new OnKeyListener() {
			  @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
			    // Only the key-down Enter is consumed by returning true; other keys return false
			    // so the field still receives ordinary typing.
			    if (event.getAction() == KeyEvent.ACTION_DOWN) { 			    	
			      if (keyCode == KeyEvent.KEYCODE_ENTER) { 		
			    	  
			    	  ArrayList metoda = prijavaKorisnika("POPIS",password.getText().toString().trim());    		    			        		        		    
		    			// The result is read by position: 0 is lice, 2 is nivo, 3 is filijala, 4
		    			// is firma and 5 is level, and index 1 is not stored; at least six entries
		    			// are needed because get(5) is read.
		    			if(metoda.size() >= 6){         		        			        			        			       			        			        			        			        			     			       
			        		Intent intent = new Intent(thisActivity, PopisMPUnosActivity.class);		    			        					    			        			    			
			                fn.setStringSharedPrefs("filijala", metoda.get(3).toString());              
			                fn.setStringSharedPrefs("lice", metoda.get(0).toString());              
			                fn.setStringSharedPrefs("nivo", metoda.get(2).toString());			                			                
		                    fn.setStringSharedPrefs("firma", metoda.get(4).toString());              
		                    fn.setStringSharedPrefs("level", metoda.get(5).toString()); 		                    
			                startActivity(intent);
			                thisActivity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);	
			                finish();
		    			}
		    			else
		    			{    			       
		    			   // A two-entry result shows no message here; an empty result, such as
		    			   // when the database flag is missing, shows this message after the one
		    			   // from prijavaKorisnika.
		    			   if(metoda.size() != 2) fn.poruka("Korisničko ime i/ili lozinka nisu ispravni !","short","error");	
		    			   
		    			   // The 100 ms delay lets the key event finish before the field is
		    			   // refocused and its whole text selected, so the user can simply retype.
		    			   handler.postDelayed(new Runnable() { 
			    				public void run() { 			    					
			    					password.requestFocus();
			    					password.setSelection(0, password.getText().length());			    					
			    				} 
			    			}, 100);     
		    			}			    	
    			        
			        return true;
			      }
			      else
			      { 	         
			         return false;
			      }	
			    }
			    return false;
			  }			  
		});
		
		passwordPrijem.setOnKeyListener(new OnKeyListener() {
			  @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
			    if (event.getAction() == KeyEvent.ACTION_DOWN) {
			    	
			      if (keyCode == KeyEvent.KEYCODE_ENTER) { 
			    	      
			    	  ArrayList metoda = prijavaKorisnika("POPIS",passwordPrijem.getText().toString().trim());    		    			        		        		    
			    	  if(metoda.size() >= 6){	
			    		    // The preferences must be written before the task starts, because
			    		    // FindMPObjekti reads its own "ipadresa" and "serialkey" preferences
			    		    // while the next screen depends on these values.
			    		    fn.setStringSharedPrefs("filijala", metoda.get(3).toString());	                
				            fn.setStringSharedPrefs("lice", metoda.get(0).toString());	                
				            fn.setStringSharedPrefs("nivo", metoda.get(2).toString());				            
				            fn.setStringSharedPrefs("firma", metoda.get(4).toString());	                
		                    fn.setStringSharedPrefs("level", metoda.get(5).toString()); 
		                    
		                    new FindMPObjekti().execute();
			    	  }
			    	  else
		   			  {    			       
		   				   if(metoda.size() != 2) fn.poruka("Korisničko ime i/ili lozinka nisu ispravni !","short","error");	
		   			   
		   				   handler.postDelayed(new Runnable() { 
		   					   public void run() { 			    					
		    					passwordPrijem.requestFocus();
		    					passwordPrijem.setSelection(0, passwordPrijem.getText().length());			    					
		    				} 
			    			}, 100);     
		   			  }		    			        
	    			  
	    			  return true;
	    			}
				    else
				    { 	    		
				       return false;
				    }	
				    
				  }
			    return false;
			  }			    			  
		});
		
		
		password.requestFocus();
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			
	}	
    
    /**
     * Returns the row list from logged_user for the given login type, with the password encoded by
     * PasswordEncode before the query; if the database flag is not set, it shows a message and
     * returns an empty list.
     */
    private ArrayList prijavaKorisnika(String prijava, String password)
	{
		 ArrayList lista = new ArrayList();
		 
		 if(!fn.getSharedPrefs("bazapodataka").equals("1"))
		 { 
			 fn.poruka("Baza podataka ne postoji. Preuzmite podatke preko ikonice Update & Backup", "long" ,"error");
		 }
		 else		
		 {
			    pe = new PasswordEncode();
			 			
		     Korisnik komanda = new Korisnik(adapter.getReadableDatabase());
		       lista = komanda.logged_user(prijava, pe.PasswordEncode(password));  // lozinka se enkodira pre upita prema sqlite
		     // The adapter is closed right after the query, so each login attempt opens and closes
		     // it once.
		     adapter.close();    	 
		 }		
		 
		 return lista;		
	} 
	    

	 /**
	  * Fetches the MP object list off the UI thread and opens PrijemActivity when the list is not
	  * empty; it communicates through the activity's sifarnikMpo and imaRezultat fields.
	  */
	 public class FindMPObjekti extends AsyncTask<String, String, String> { 
     	
     	ProgressDialog dialog;    	
     	
 		@Override protected String doInBackground(String... params) {    			
 			       
 			// onPreExecute is empty, so publishProgress with no values is what shows the progress
 			// dialog: onProgressUpdate runs it on the UI thread.
 			publishProgress();	
 			sifarnikMpo = new ArrayList(); 			
 			sifarnikMpo = Ksoap2ResultParserAnalize.Ksoap2SerilisationMPObjektPrijem(fn.getSharedPrefs("ipadresa"),fn.getSharedPrefs("serialkey")); 		
 			// imaRezultat is only ever set to true here, so an empty or failed fetch leaves it
 			// false and onPostExecute shows the no-data message.
 			if(sifarnikMpo.size() > 0) imaRezultat = true; 	
 				
 			return null;
 		}	
 		
     	@Override protected void onProgressUpdate(String... values) {
     		dialog = ProgressDialog.show(LoginPopisActivity.this, "Molim sačekajte", "Preuzimanje šifarnika mp objekata", true);
     	}
 		
     	@Override protected void onPostExecute(String result) {
 			if(!imaRezultat)
 			{		
 				 fn.poruka("Nema podataka za prikaz","long","");
 			}
 			else
 			{	
 				// The flag is reset before leaving, so a later run starts from false.
 				imaRezultat = false;
 				
 			    Intent intent = new Intent(thisActivity, PrijemActivity.class);    			    			        					    			        			    			
                intent.putExtra("mp", sifarnikMpo);
                startActivity(intent);
                thisActivity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);	
                finish(); 			 			    
 			}
 			
 			// The dialog is cancelled in both branches, after the no-data message or after the
 			// next screen has started.
 			dialog.cancel();
 		}

 	    @Override 
 		protected void onPreExecute() {} 				
 	} 
 	
}
