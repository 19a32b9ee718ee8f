package com.gardaza.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * User settings: name, discount step, retail stock object and the stock count's limit.
 */
public class QuickPrefsUserActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Podešavanja");
		addPreferencesFromResource(R.xml.podesavanja_korisnik);
	}
}
