/*
 * Shows one client's sites as a landscape list. The client name and a serialized list of MPObjekt
 * items are read from the launching Intent, and each item is copied with its address, place and
 * phone trimmed. The copies go to MPObjektArrayAdapter, and the Up button returns to MainActivity.
 */
package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.gardaza.activity.MainActivity;
import com.gardaza.activity.R;
import com.gardaza.adapters_analize.MPObjektArrayAdapter;
import com.gardaza.been_analize.MPObjekt;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class MPObjektActivity extends ListActivity {
	
	String komit;
	TextView kupac,proi;
	TextView rab;
	TextView val;
	DecimalFormat df;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout._komitmpobjekt);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActionBar().setDisplayHomeAsUpEnabled(true);
               
		kupac = (TextView) findViewById(R.id.textViewKupac);		
		
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator(',');
		otherSymbols.setGroupingSeparator('.');
		df= new DecimalFormat("#,##0.00",otherSymbols);
		df.setGroupingSize(3);
		
		Bundle extras = getIntent().getExtras();
		
		// The "mpob" extra must hold an ArrayList of MPObjekt; if it is missing, mpobjs is null
		// and the loop below throws on size().
		ArrayList<MPObjekt> mpobjs = (ArrayList<MPObjekt>) getIntent().getSerializableExtra("mpob");
		
		komit=extras.getString("komit");
		
		kupac.setText(komit);
		
		MPObjekt mpo=new MPObjekt();
		List<MPObjekt> list = new ArrayList<MPObjekt>();
		
		for (int j=0;j<mpobjs.size();j++){
			mpo = mpobjs.get(j);
			// trim() is called on the address, place and phone, so those getters must not return
			// null; padding such as "Novi Sad   " is shown as "Novi Sad".
			list.add(new MPObjekt(mpo.getObj(),mpo.getAdresa().trim(),mpo.getMesto().trim(),mpo.getTel().trim()));
		}
		
		MPObjektArrayAdapter adapter = new MPObjektArrayAdapter(this, list);
		setListAdapter(adapter);

	}
	 @Override
     public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	        case android.R.id.home:
	        			Intent intent=new Intent(MPObjektActivity.this, MainActivity.class);
		            	// CLEAR_TOP removes the activities above an existing MainActivity, so Up
		            	// returns to it instead of stacking a new copy, and finish() drops this
		            	// screen.
		            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    startActivity(intent);
					    finish();	        

	        		return true;
	       default:
	            return super.onOptionsItemSelected(item);
	    }
   }
}
