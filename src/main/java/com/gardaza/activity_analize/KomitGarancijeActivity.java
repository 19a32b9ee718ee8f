/*
 * Lists the guarantees passed in "kg" as plain text lines under the header from "komit", using the
 * platform's one-line list layout. onCreate joins each record's four fields with " | ", and Up
 * closes the screen.
 */
package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.KomitGarancije;

import java.util.ArrayList;

/**
 * The customer's guarantees (getKomitGarancije) passed in "kg", one line each: kind, bank, amount
 * and expiry; "komit" is the header "code | name | tax id".
 */
public class KomitGarancijeActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._komitgarancije);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Garancije");

		((TextView) findViewById(R.id.textViewKupac)).setText(getIntent().getStringExtra("komit"));

		// The loop below needs the "kg" extra to be present; an empty list gives an empty screen.
		ArrayList<KomitGarancije> kg = (ArrayList<KomitGarancije>) getIntent().getSerializableExtra("kg");
		ArrayList<String> redovi = new ArrayList<String>();
		for (KomitGarancije g : kg) {
			// Each getter's value is trimmed, so none may be null. For example, "A ", "B", "100"
			// and "X" become "A | B | 100 | X".
			redovi.add(g.getGaran1().trim() + " | " + g.getGaran2().trim() + " | " + g.getGaran3().trim() + " | " + g.getGaran4().trim());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, redovi));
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
