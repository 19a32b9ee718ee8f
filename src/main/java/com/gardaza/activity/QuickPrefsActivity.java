package com.gardaza.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Administrator settings: the server addresses and keys the app reads from the prefs.
 */
public class QuickPrefsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Podešavanja (administrator)");
		addPreferencesFromResource(R.xml.podesavanja_admin);
	}
}
