/*
 * Lists each entry of the "zalihavp" serializable extra with getMag, trimmed getOpis, formatted
 * getZaliha and raw getArtstanje, then adds a totals row. While copying rows, onCreate sums
 * getZaliha as a double and getArtstanje as an int. The up button returns to AnalizeMainActivity.
 */
package com.gardaza.activity_analize;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.ZalihaVPArrayAdapter;
import com.gardaza.been_analize.ZalihaVP;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class ZalihaVPActivity extends ListActivity {
	
	List<ZalihaVP> data;
	DecimalFormat df;
    /**
     * Running totals for the zaliha and artstanje columns, starting at zero on each new instance.
     */
    Double suma = 0.0;
	int zbirart = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._analizazalihavp);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		ActionBar actionBar = getActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
		
		data = new ArrayList<ZalihaVP>();

		DecimalFormatSymbols symbol = new DecimalFormatSymbols();
		symbol.setDecimalSeparator(',');
		symbol.setGroupingSeparator('.');
		df = new DecimalFormat("#,##0.00", symbol);
		df.setGroupingSize(3);

		Bundle extras = getIntent().getExtras();

		ArrayList<ZalihaVP> prevodZalihaVP = (ArrayList<ZalihaVP>) getIntent()
				.getSerializableExtra("zalihavp");

		ZalihaVP p = new ZalihaVP();
		List<ZalihaVP> data = new ArrayList<ZalihaVP>();

		for (int i = 0; i < prevodZalihaVP.size(); i++) {
			p = (ZalihaVP) (prevodZalihaVP).get(i);

			suma =  suma + Double.parseDouble(p.getZaliha());
			// getArtstanje must be a whole number such as "12"; "12.0" or an empty string throws
			// NumberFormatException.
			zbirart = zbirart + Integer.parseInt(p.getArtstanje());
			
			// Artstanje is passed on as the original string, unlike zaliha, which is reformatted.
			data.add(new ZalihaVP(p.getMag(), p.getOpis().trim(), df.format(Double.parseDouble(p.getZaliha())), p.getArtstanje()));
		}
		
		// The empty mag leaves the first column blank; with no entries the totals read "0,00" and
		// "0".
		data.add(new ZalihaVP("","Ukupno", df.format(suma), "" + zbirart));

		setListAdapter(new ZalihaVPArrayAdapter(this, data));

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent;

		switch (item.getItemId()) {

		default:
			return super.onOptionsItemSelected(item);

		case android.R.id.home:
			
			// CLEAR_TOP with NEW_TASK brings back an existing AnalizeMainActivity above the
			// cleared ones, and finish closes this screen.
			intent = new Intent(ZalihaVPActivity.this, AnalizeMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(intent);
			finish();
			return true;
		}
	}

}
