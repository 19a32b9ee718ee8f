/*
 * Shows one client's account-blocking history as read-only text. The blocked amount and the total
 * days come from the first item of the "blokade" list. Each later item adds one line with its
 * period and amount. The Up button returns to MainActivity.
 */
package com.gardaza.activity_analize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.gardaza.activity.MainActivity;
import com.gardaza.activity.R;
import com.gardaza.been.ModelNBS;

import java.util.ArrayList;

public class NBSActivity extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout._nbs);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
		EditText status = (EditText) findViewById(R.id.etStatus);	
		TextView komitent = (TextView) findViewById(R.id.textViewKomitent);	  
		
		Bundle extras = getIntent().getExtras();
		
		// the list under "blokade" holds ModelNBS items: the summary first, then the blocking periods
		ArrayList nbsstr = (ArrayList) extras.get("blokade");
		ArrayList<ModelNBS> nbsarr = (ArrayList<ModelNBS>) getIntent().getSerializableExtra("blokade");
		String komit=extras.getString("komit");
		
		komitent.setText(komit);
		String ukupno="";
		String iznos="";
		
		ModelNBS nbs = new ModelNBS();
		
		// Index 0 must exist, so an empty list throws here before anything is shown.
		nbs=(ModelNBS)nbsstr.get(0);
		
		iznos=nbs.getBlokada();
		ukupno=nbs.getUkupno();
		
		String statt = "";
		
		statt = "Prikazani su podaci za poslednjih godinu dana";
	 
		statt = statt+"\n";
	        
        statt = statt + "Iznos blokade: ";
        
        statt = statt + iznos;
        
        statt = statt + "\n";

        statt = statt + "Ukupno dana: ";
        
        statt = statt + ukupno;

        statt = statt + "\n";

        statt = statt + "Periodi blokada";

        statt = statt + "\n";
        
       // The loop starts at 1 because index 0 is the summary; if the list holds only the summary,
       // the "Periodi blokada" heading has no lines under it.
       for (int j=1;j<nbsstr.size();j++){    	   
        
    	   nbs=(ModelNBS)nbsstr.get(j);
        
	        // Only the last period, when its end date is "-", gets " u toku" and the wider padding
	        // before its amount; a "-" on any earlier row is printed with the plain spacing.
	        if (j==nbsstr.size()-1 && nbs.getDoDat().trim().equals("-")){
		        statt = statt + nbs.getOdDat();        
		        statt = statt + " do ";
		        statt = statt + nbs.getDoDat();
		        statt = statt + " u toku              ";
		        statt = statt + nbs.getIznos();
	        } else {
	        	 statt = statt + nbs.getOdDat();        
			     statt = statt + " do ";
			     statt = statt + nbs.getDoDat();
			     statt = statt + "       ";
			     statt = statt + nbs.getIznos();
	        }
	        
	        statt = statt + "\n";        	    
       }
       
       status.setText(statt);	    

       // With focus turned off, the EditText cannot be selected for typing, so the text it shows
       // stays as built here.
       status.setFocusable(false);
	}
	 @Override
     public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	        case android.R.id.home:
	        			// CLEAR_TOP reuses an existing MainActivity in the task instead of opening
	        			// a new one, and finish() removes this screen.
	        			Intent intent=new Intent(NBSActivity.this, MainActivity.class);
		            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    startActivity(intent);
					    finish();	        

	        		return true;
	       default:
	            return super.onOptionsItemSelected(item);
	    }
   }
}
