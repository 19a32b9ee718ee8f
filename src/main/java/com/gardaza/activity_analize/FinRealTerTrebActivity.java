/*
 * Lists sales rows passed in "realtertreb" together with a date range, a filijala code and a mode
 * in "pozivod". onCreate parses each row's numeric strings to add them to running totals,
 * reformats each value with the local decimal format, and appends an UKUPNO row whose percentage
 * is recomputed from the totals rather than summed. In mode "0D", a long press sends the last word
 * of the row's saradnik text, with both dates converted by dbDatum, to FindDokument. That task
 * fetches documents in the background and opens DokumentActivity when there are any.
 */
package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.FinRealTerTrebArrayAdapter;
import com.gardaza.been_analize.Dokument;
import com.gardaza.been_analize.FinRealTerTreb;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Sales by field requisitions ("0D", per saradnik) or by producer ("0D2"), with an UKUPNO row.
 * On the "0D" list a long press fetches the saradnik's requisitions.
 */
public class FinRealTerTrebActivity extends ListActivity {
	Funkcije fn;
	TextView datumpregleda;
	String odDana,doDana,pozivOd,filijala;
	DecimalFormat df;
	/**
	 * These are running totals of the raw values, filled in onCreate and used only for the UKUPNO
	 * row.
	 */
	Double sumamagvred=0.0,sumarabat=0.0,sumakomvred=0.0,sumatona=0.0;
	/**
	 * sumabroj stays 0 outside "0D", which leaves the UKUPNO row's broj cell empty.
	 */
	int sumabroj=0;
	/**
	 * Set in doInBackground and read in onPostExecute, so it carries the task's outcome to the UI
	 * thread.
	 */
	boolean imaPodataka=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._finrealtertreb);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		fn = new Funkcije(this);
		datumpregleda = (TextView) findViewById(R.id.textViewDatumOdDo);
		// With '.' for grouping and ',' for decimals, 1234567.5 is formatted as "1.234.567,50".
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator(',');
		dfs.setGroupingSeparator('.');
		df = new DecimalFormat("#,##0.00",dfs);
		df.setGroupingSize(3);
		Bundle bundle = getIntent().getExtras();
		// Every value arrives as an extra, and each numeric string must parse with
		// Double.parseDouble or Integer.parseInt, otherwise onCreate throws NumberFormatException.
		ArrayList<FinRealTerTreb> realtertreb = (ArrayList<FinRealTerTreb>) getIntent().getSerializableExtra("realtertreb");
		odDana = bundle.getString("oddana");
		doDana = bundle.getString("dodana");
		filijala = bundle.getString("filijala");
		pozivOd = bundle.getString("pozivod");
		datumpregleda.setText(odDana+" - "+doDana);
		List<FinRealTerTreb> values = new ArrayList<FinRealTerTreb>();
		for (FinRealTerTreb r : realtertreb) {
			// broj se sabira samo za pozivOd "0D"
			if (pozivOd.equals("0D"))
				sumabroj=sumabroj+Integer.parseInt(r.getBroj());
			// Totals are taken from the raw strings before formatting, because the formatted text
			// uses ',' and would not parse back.
			sumamagvred=sumamagvred+Double.parseDouble(r.getMagvred());
			sumarabat=sumarabat+Double.parseDouble(r.getRabat());
			sumakomvred=sumakomvred+Double.parseDouble(r.getKomvred());
			sumatona=sumatona+Double.parseDouble(r.getTona());
			// Each row's own rabatproc is formatted for display but not added to any total.
			values.add(new FinRealTerTreb(r.getSaradnik().trim(),r.getBroj().trim(),df.format(Double.parseDouble(r.getMagvred())),df.format(Double.parseDouble(r.getRabat())),df.format(Double.parseDouble(r.getRabatproc())),df.format(Double.parseDouble(r.getKomvred())),df.format(Double.parseDouble(r.getTona()))));
		}
		// The total percentage is total rabat / total magvred * 100; for example, 150 on 1000
		// gives "15,00". A zero magvred leaves the cell empty instead of dividing.
		values.add(new FinRealTerTreb("UKUPNO",(sumabroj>0 ? ""+sumabroj : ""),df.format(sumamagvred),df.format(sumarabat),(sumamagvred!=0 ? df.format((sumarabat/sumamagvred)*100) : ""),df.format(sumakomvred),df.format(sumatona)));
		setListAdapter(new FinRealTerTrebArrayAdapter(this, values));
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!pozivOd.equals("0D"))
					return false;
				// poslednja rec naziva se salje kao saradnik
				String[] naziv = ((TextView) view.findViewById(R.id.textViewSaradnik)).getText().toString().split(" ");
				// The task starts only when fn.internetConnection() reports a connection;
				// otherwise an error message is shown.
				if (fn.internetConnection())
					new FindDokument().execute("0D",odDana,doDana,naziv[naziv.length-1]);
				else
					fn.poruka("Nemate Internet!", "long","error");
				return false;
			}
		});
	}

	public class FindDokument extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		protected String doInBackground(String... Id) {
			// publishProgress with no values triggers onProgressUpdate on the UI thread, where the
			// progress dialog is shown.
			publishProgress();
			// Reset on each run so that an earlier successful long press does not carry over.
			imaPodataka=false;
			// Dates are sent in database form, the address and serial key come from the prefs, and
			// Id[3] is the saradnik word.
			ArrayList<Dokument> dokumenta=Ksoap2ResultParserAnalize.Ksoap2SerilisationDokument(Id[0],dbDatum(Id[1]), dbDatum(Id[2]), filijala, fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"), Id[3]);
			if(dokumenta.size() > 0){
				imaPodataka=true;
				Intent dokument = new Intent(FinRealTerTrebActivity.this, DokumentActivity.class);
				dokument.putExtra("filijala", filijala);
				dokument.putExtra("dokumenta", dokumenta);
				dokument.putExtra("dokspec",new ArrayList<Dokument>());
				// The dates are forwarded unconverted, in the form this screen received them.
				dokument.putExtra("oddana", Id[1]);
				dokument.putExtra("dodana", Id[2]);
				startActivity(dokument);
			}
			return null;
		}
		protected void onProgressUpdate(String... progress) {
			dialog = ProgressDialog.show(FinRealTerTrebActivity.this,getString(R.string.poruka_sacekaj),"Preuzimanje dokumenata",true);
		}
		@Override
		protected void onPostExecute(String result) {
			if(!imaPodataka)
				fn.poruka("Nema podataka za prikaz","long","");
			dialog.cancel();
		}
	}

	// dd.MM.yyyy -> yyyy-MM-dd
	private String dbDatum(String d){
		// Characters 6–9 become the year, 3–4 the month and 0–1 the day. The input needs at least
		// 10 characters in exactly this layout, or substring throws
		// StringIndexOutOfBoundsException.
		return d.substring(6,10)+"-"+d.substring(3,5)+"-"+d.substring(0,2);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// CLEAR_TOP brings an existing AnalizeMainActivity forward and removes the activities
			// above it, then this screen finishes.
			Intent back = new Intent(this, AnalizeMainActivity.class);
			back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(back);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
