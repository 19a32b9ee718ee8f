/*
 * A tab container with three tabs, Zaglavlje, Unos and Kraj, each hosting its own activity. A
 * tab-change listener guards the later tabs using shared preferences: the Unos tab needs the
 * "mptrebovanje" header value. The Kraj tab also needs an internet connection and both price
 * values, and whenever a check fails the user is sent back to the first tab. The action-bar home
 * button returns to MainActivity.
 */
package com.gardaza.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

import com.gardaza.command.DBAdapter;
import com.gardaza.command.Trebovanje;
import com.gardaza.helpers.Funkcije;

import java.util.ArrayList;

		public class MPTrebActivity extends TabActivity {     
     	     	     	 
     	 TabHost tabHost;
     	 Funkcije fn;
     	 DBAdapter dbadapter;  
     	 boolean silent = false;
     	 String[] parametri = {};
     	 Trebovanje treb;
     	 
     	 /**
     	  * komit_data is public static, so it outlives any single instance and other classes can
     	  * reach it without a reference to this activity.
     	  */
     	 public static ArrayList<String> komit_data = new ArrayList<String>(); 
     	 ArrayList listaStavki = new ArrayList();
     	     	
        
         @Override public void onCreate(Bundle savedInstanceState) {
        	
             super.onCreate(savedInstanceState); 
             
             getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
             getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
             getActionBar().setDisplayHomeAsUpEnabled(true);
             setContentView(R.layout.mp_treb_root);      
 
             setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        
             fn = new Funkcije(this); 
             // The title shows the trimmed "firma" preference, for example the value
             // LoginPopisActivity stores after a successful login.
             this.setTitle("Team Tech (" + fn.getSharedPrefs("firma").trim() + ")");
             
             dbadapter = new DBAdapter(this);
             dbadapter.close();           
            
             // Get TabHost Reference
             tabHost = getTabHost();
 
             // Tab zaglavlja  1.
             TabSpec spec1 = tabHost.newTabSpec("Zaglavlje");
             spec1.setIndicator("Zaglavlje");
                      
             Intent fragments = new Intent(this, MPTrebZaglavljeActivity.class);  
             // Each tab's content intent carries FLAG_ACTIVITY_CLEAR_TOP.
             fragments.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
             spec1.setContent(fragments);
 
             // Tab unosa   2.
             TabSpec spec2 = tabHost.newTabSpec("Unos");
             spec2.setIndicator("Unos");              
             Intent songsIntent = new Intent(this, MPTrebUnosActivity.class);  
             songsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
             spec2.setContent(songsIntent);
 
             // Tab zatvaranja   3.
             TabSpec spec3 = tabHost.newTabSpec("Kraj");
             spec3.setIndicator("Kraj");  
             Intent videosIntent = new Intent(this, MPTrebZatvaranjeActivity.class); 
             videosIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
             spec3.setContent(videosIntent);              
            
             // Adding all TabSpec to TabHost
             tabHost.addTab(spec1);
             tabHost.addTab(spec2);
             tabHost.addTab(spec3);
                         
             
             /** Defining Tab Change Listener event. This is invoked when tab is changed */
             tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            	  
         		@Override
         		public void onTabChanged(String tabId) {
         			 // The guard is based on the tab index, not on tabId: 0 is Zaglavlje, 1 is
         			 // Unos and 2 is Kraj, in the order the tabs were added.
         			 int i = tabHost.getCurrentTab();
         			   
         			 // An empty preference string means the header or price has not been entered
         			 // and confirmed yet, and the checks below compare against "".
         			 String zag = fn.getSharedPrefs("mptrebovanje");
         			 String stavke = fn.getSharedPrefs("mptrebovanjestavke");
         			 String cenanab = fn.getSharedPrefs("mptrebnabvrednost");
         			 String cenamp = fn.getSharedPrefs("mptrebmpvrednost");
         			 
         			 switch(i)
         			 {
         			 	case 0:
         			 		break;         			 		         			 	         			 	 
         			 	
         			 	case 1:         		
         			 			// Opening Unos without a confirmed header switches back to
         			 			// Zaglavlje and shows an error.
         			 			if(zag.equals("")) 
         			 			{
         			 				tabHost.setCurrentTab(0);
         			 				fn.poruka("Morate prvo uneti parametre i potvrditi unos!","short","error");
         			 			}
         			 			break;
         			 			
         			 	case 2: 
         			 			// The three checks for Kraj are separate ifs, so several can fire
         			 			// at once; with no header and no internet, both messages appear
         			 			// and the tab is reset twice.
         			 			if(zag.equals("")) 
     			 				{
     			 					tabHost.setCurrentTab(0);
     			 					fn.poruka("Morate prvo uneti parametre i potvrditi unos!","short","error");
     			 				}
     			 				if (!fn.internetConnection()) 
             					{
     			 					tabHost.setCurrentTab(0);
     			 					fn.poruka("Niste povezani na Internet!","short","error");				
             					}
         			 			// If either price value is empty, the user is sent back to
         			 			// Zaglavlje with no message.
         			 			if(cenanab.equals("") || cenamp.equals("")) 
     			 				{
     			 					tabHost.setCurrentTab(0);     			 					
     			 				}         			 		            			 			         			 			 	    	
	  			 				break;     			 			
         			 }
         			 
         		}
         	});  
                          
         }
      
      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
    	    	      	      
        switch (item.getItemId()) {            
        case android.R.id.home:
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TOP removes any activities above MainActivity, and finish
            // removes this tab container as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();            
            return true;            
        default:
            return super.onOptionsItemSelected(item);
        }
      }
              
}
