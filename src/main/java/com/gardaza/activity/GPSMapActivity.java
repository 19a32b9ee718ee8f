package com.gardaza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.gardaza.helpers.GPSTracker;

/**
 * The customer's address ("destinationAddress", "<address> Srbija") for the map, or, from the main
 * menu without one, the device's own position. The map tiles are a renderer that is not part of
 * the app, so the screen shows the address or the position.
 */
public class GPSMapActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_map);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Mapa");

		String adresa = getIntent().getStringExtra("destinationAddress");
		if (adresa == null) {
			try {
				GPSTracker gps = new GPSTracker(this);
				adresa = "Vaša pozicija: " + gps.getLatitude() + ", " + gps.getLongitude();
			} catch (RuntimeException e) {
				// no fix yet, or location not allowed
				adresa = "Pozicija uređaja nije poznata";
			}
		}
		((TextView) findViewById(R.id.textViewAdresa)).setText(adresa);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
