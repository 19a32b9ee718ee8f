package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.KomitArtProdajaArrayAdapter;
import com.gardaza.been_analize.KomitArt;

import java.util.ArrayList;

/**
 * Earlier sales of one article to the customer of the started requisition (getKomitArt), as the
 * entry screens pass them: "komit", "artikal" and the list "prodaja".
 */
public class KomitArtProdajaActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.komitartprodaja);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Arhiva prodaje");

		((TextView) findViewById(R.id.textViewKomit)).setText(getIntent().getStringExtra("komit"));
		((TextView) findViewById(R.id.textViewArtikal)).setText(getIntent().getStringExtra("artikal"));

		ArrayList<KomitArt> prodaja = (ArrayList<KomitArt>) getIntent().getSerializableExtra("prodaja");
		setListAdapter(new KomitArtProdajaArrayAdapter(this, prodaja));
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
