/*
 * Lists entries stored as JSON in shared preferences. onCreate reads the "rutkarta_komerc" string,
 * turns it into a list of ModelRutKarta with Gson and hands it to RutKartaAdapter. The action-bar
 * home item returns to MainActivity.
 */
package com.gardaza.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardaza.adapters.RutKartaAdapter;
import com.gardaza.been_analize.ModelRutKarta;
import com.gardaza.command.DBAdapter;
import com.gardaza.helpers.Funkcije;

import java.util.ArrayList;

public class RutKartaActivity extends ListActivity {

	private static Context mContext = null;

	DBAdapter dbadapter;
	Funkcije fn;
	RutKartaActivity thisActivity;
	
	String podaci = "";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.rutkarta);
		thisActivity = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getActionBar().setDisplayHomeAsUpEnabled(true); 
		
		fn=new Funkcije(this);
			
		setTitle("Rut Karta");
	        
		dbadapter = new DBAdapter(this); dbadapter.close();
		
		String rutKartaJson = fn.getSharedPrefs("rutkarta_komerc");
    	
		Gson gson = new Gson();
    	
    	// The anonymous TypeToken subclass keeps the generic element type, which a plain
    	// ArrayList.class would lose, so Gson builds ModelRutKarta objects instead of maps.
    	java.lang.reflect.Type type = new TypeToken<ArrayList<ModelRutKarta>>() {}.getType();
    	// Gson returns null for an empty string, and that null goes straight to the adapter.
    	ArrayList<ModelRutKarta> data = gson.fromJson(rutKartaJson,type);
		
    	
    	setListAdapter(new RutKartaAdapter(RutKartaActivity.this, data));

	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
	        
	        case android.R.id.home:
	           Intent intent = new Intent(this, MainActivity.class);
	           // CLEAR_TOP drops the activities above an existing MainActivity, so home returns to
	           // it instead of stacking a new copy.
	           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	           startActivity(intent);
	           this.finish();
	           return true;
	           
            default:
                return super.onOptionsItemSelected(item);
        }
        
    }

	
}
