/*
 * Lists each entry of the "zalihamp" serializable extra with its getZaduz and getRazduz values and
 * their difference, then a final "Ukupno" row with the column totals. onCreate does all parsing
 * and formatting up front, so ZalihaMPArrayAdapter receives only display strings. The up button
 * returns to AnalizeMainActivity.
 */
package com.gardaza.activity_analize;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.ZalihaMPArrayAdapter;
import com.gardaza.been_analize.ZalihaMP;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class ZalihaMPActivity extends ListActivity {
	
	List<ZalihaMP> data;
	DecimalFormat df;
	/**
	 * Sums start at zero per instance; saldo holds only the last row's difference.
	 */
	Double saldo = 0.0;
	Double sumaz = 0.0;
    Double sumar = 0.0;
	Double sumas = 0.0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._analizazalihamp);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		ActionBar actionBar = getActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
		
		data = new ArrayList<ZalihaMP>();

		DecimalFormatSymbols symbol = new DecimalFormatSymbols();
		symbol.setDecimalSeparator(',');
		symbol.setGroupingSeparator('.');
		// 1234.5 becomes "1.234,50", and negative differences keep a leading minus, for example
		// "-250,00".
		df = new DecimalFormat("#,##0.00", symbol);
		df.setGroupingSize(3);

		Bundle extras = getIntent().getExtras();

		ArrayList<ZalihaMP> prevodZalihaMP = (ArrayList<ZalihaMP>) getIntent()
				.getSerializableExtra("zalihamp");

		ZalihaMP p = new ZalihaMP();
		List<ZalihaMP> data = new ArrayList<ZalihaMP>();

		for (int i = 0; i < prevodZalihaMP.size(); i++) {
			p = (ZalihaMP) (prevodZalihaMP).get(i);

			// Non-numeric strings throw NumberFormatException here, before any row is added for
			// that entry.
			saldo = Double.parseDouble(p.getZaduz())- Double.parseDouble(p.getRazduz());
			sumaz =  sumaz + Double.parseDouble(p.getZaduz());
			sumar =  sumar + Double.parseDouble(p.getRazduz());
			
			data.add(new ZalihaMP(p.getRadnja(), df.format(Double.parseDouble(p.getZaduz())), df.format(Double.parseDouble(p.getRazduz())), df.format(Double.parseDouble(p.getZaduz())-Double.parseDouble(p.getRazduz()))));
		}
		// The totals difference is sumaz - sumar, which matches the sum of the row differences up
		// to floating-point rounding. With no entries, the list holds only this row, with "0,00"
		// in every number column.
		data.add(new ZalihaMP("Ukupno",df.format(sumaz), df.format(sumar), df.format((sumaz)-(sumar))));

		setListAdapter(new ZalihaMPArrayAdapter(this, data));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent;

		switch (item.getItemId()) {

		default:
			return super.onOptionsItemSelected(item);

		case android.R.id.home:
			
			// CLEAR_TOP drops any activities above an existing AnalizeMainActivity in the task,
			// and finish closes this one.
			intent = new Intent(ZalihaMPActivity.this, AnalizeMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(intent);
			finish();
			return true;
		}
	}

}
