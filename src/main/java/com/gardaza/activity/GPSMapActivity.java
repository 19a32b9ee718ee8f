package com.gardaza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * The customer's address ("destinationAddress", "<address> Srbija") for the map. The map tiles are
 * a renderer that is not part of the app, so the screen shows the address it was given.
 */
public class GPSMapActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_map);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Mapa");

		((TextView) findViewById(R.id.textViewAdresa)).setText(getIntent().getStringExtra("destinationAddress"));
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
