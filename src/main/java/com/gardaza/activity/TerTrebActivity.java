/*
 * Hosts the trebovanje workflow as five tabs (Zaglavlje, Unos, Prikaz, Kraj, Arhiva), each an
 * embedded activity. The "izlazpokp" preference picks the Kp variants of the Unos and Prikaz
 * screens. A tab-change listener keeps the user on the header tab until Trebovanje reports a
 * started trebovanje, and it hides the soft keyboard on every switch. The Up button returns to
 * MainActivity.
 */
package com.gardaza.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.gardaza.command.DBAdapter;
import com.gardaza.command.Trebovanje;
import com.gardaza.helpers.Funkcije;

import java.util.ArrayList;

public class TerTrebActivity extends TabActivity {

	TabHost tabHost;	
	boolean silent = false;

	DBAdapter dbadapter;
	Trebovanje treb;

	TerTrebActivity thisActivity;

	public static ArrayList<String> komit_data = new ArrayList<String>();	

	Funkcije fn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		this.setContentView(R.layout.ter_treb_root);		

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		thisActivity = this;
		fn = new Funkcije(thisActivity);

		// The title shows the trimmed "firma" preference in parentheses after the fixed name.
		this.setTitle("TeamTech ("+fn.getSharedPrefs("firma").trim()+")");

		dbadapter = new DBAdapter(this);
		dbadapter.close();

		tabHost=getTabHost();

		TabSpec tabSpec = tabHost.newTabSpec("Zaglavlje");
		tabSpec.setIndicator("Zaglavlje");
		Intent tabIntent = new Intent(this, TerTrebZaglavljeActivity.class);
		tabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabSpec.setContent(tabIntent);

		TabSpec tabSpec1 = tabHost.newTabSpec("Unos");
		tabSpec1.setIndicator("Unos");		
		
		// Uses the same preference as the Prikaz tab below, so Unos and Prikaz always get matching
		// variants.
		if(fn.getSharedPrefs2("izlazpokp") == true) {
			tabIntent = new Intent(this, TerTrebUnosKpActivity.class);
		} else {
			tabIntent = new Intent(this, TerTrebUnosActivity.class);
		}
		tabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabSpec1.setContent(tabIntent);

		TabSpec tabSpec2 = tabHost.newTabSpec("Prikaz");
		tabSpec2.setIndicator("Prikaz");
		if(fn.getSharedPrefs2("izlazpokp") == true) {
			tabIntent = new Intent(this, TerTrebPrikazKpActivity.class);
		} else {
			tabIntent = new Intent(this, TerTrebPrikazActivity.class);
		}		
		tabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabSpec2.setContent(tabIntent);
		
		TabSpec tabSpec3 = tabHost.newTabSpec("Kraj");
		tabSpec3.setIndicator("Kraj");
		tabIntent = new Intent(this, TerTrebZatvaranjeActivity.class);
		tabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabSpec3.setContent(tabIntent);

		TabSpec tabSpec4 = tabHost.newTabSpec("Arhiva");
		tabSpec4.setIndicator("Arhiva");
		tabIntent = new Intent(this, TerTrebArhivaActivity.class);
		tabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The Arhiva screen receives an empty "poziv" extra when opened as a tab.
		tabIntent.putExtra("poziv", "");
		tabSpec4.setContent(tabIntent);

		// Tab indices follow this add order: 0 Zaglavlje, 1 Unos, 2 Prikaz, 3 Kraj, 4 Arhiva. The
		// change listener relies on these numbers.
		tabHost.addTab(tabSpec);
		tabHost.addTab(tabSpec1);
		tabHost.addTab(tabSpec2);
		tabHost.addTab(tabSpec3);
		tabHost.addTab(tabSpec4);
		
		
		
		

		// Strips margins and padding from every tab title and sets the text to 9 sp for each of
		// the five labels in the tab bar.
		for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++){

			TextView tv = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			tv.setLayoutParams(layoutParams); // set modifed LayoutParams
			tv.setPadding(0, 0, 0, 0);
			tv.setTextSize(9);
		}


		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				int i = tabHost.getCurrentTab();

				// Unos, Prikaz and Kraj need a started trebovanje, while Zaglavlje and Arhiva do
				// not. Switching back to tab 0 re-enters this listener, but index 0 skips the
				// check, so it does not loop.
				if(i == 1 || i == 2 || i == 3) {
					treb = new Trebovanje(dbadapter.getReadableDatabase());

					if(!treb.postojiZapocetoTrebovanje()) {
						tabHost.setCurrentTab(0);
						fn.poruka("Odaberite prvo kupca za trebovanje","long","error");
					}
					dbadapter.close();
				}

				//sklanja keyboard
				Context context = thisActivity;
				// Runs on every tab change, whether or not the guard above redirected the user.
				InputMethodManager inputManager = (InputMethodManager) 
						getSystemService(context.INPUT_METHOD_SERVICE); 

				inputManager.hideSoftInputFromWindow( ((null == tabHost.getApplicationWindowToken()) ? 
						null : tabHost.getApplicationWindowToken()), 0);


			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP finishes the activities above an existing MainActivity instead of stacking
			// a new one; finish also removes this tab host.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


}
