/*
 * Shows the items of one document received in the Intent extras, formatting each DokumentStavke
 * into a display copy bound to a DokumentStavkeArrayAdapter. The header takes the number,
 * komitent, object, date and totals as passed by the previous screen, without recalculating them.
 * Up goes to MainActivity, and tapping a row shows a toast with the item's code and quantity.
 */
package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaza.activity.MainActivity;
import com.gardaza.activity.R;
import com.gardaza.adapters_analize.DokumentStavkeArrayAdapter;
import com.gardaza.been_analize.DokumentStavke;
import com.gardaza.helpers.Funkcije;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class DokumentStavke2Activity extends ListActivity{

	ListView dataListView;
	ArrayList stavke;
	ViewHolder holder;
	Funkcije fn;
	
	TextView filsifdokbrojdok, komit, datum, iznos, rabat, mpobjekt;
	
	String km, dat, objekat;
	String godina, siffil, sifdok, brojdok;
	/**
	 * Totals arrive already formatted from the previous screen and are shown as they are.
	 */
	String _iznos, _rabat;
	/*
	 * Kolone liste:
	 * Šifra, Naziv, Jm, Kol, Rabat, MPval, Cena, Vred
	 * */

	DecimalFormat df;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._pregleddokstavke2);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		fn = new Funkcije(DokumentStavke2Activity.this);
		filsifdokbrojdok = (TextView) findViewById(R.id.textViewFilSifDokBrojDok);
		komit = (TextView) findViewById(R.id.textViewKomitent);
		datum = (TextView) findViewById(R.id.textViewDatum);
		iznos = (TextView) findViewById(R.id.textViewSumIznos);
		rabat = (TextView) findViewById(R.id.textViewSumRabat);
		mpobjekt = (TextView) findViewById(R.id.textViewKomitObj);
		
		holder = new ViewHolder();

		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator(',');
		dfs.setGroupingSeparator('.');
		df = new DecimalFormat("#,##0.00", dfs);
		df.setGroupingSize(3);
		
		Bundle dataBundle = getIntent().getExtras();

		stavke = (ArrayList) getIntent().getSerializableExtra("stavke");
		godina = dataBundle.getString("godina");
		siffil = dataBundle.getString("siffil");
		sifdok = dataBundle.getString("sifdok");
		brojdok = dataBundle.getString("brojdok");
		km = dataBundle.getString("kom");
		dat = dataBundle.getString("datum");
		_iznos = dataBundle.getString("iznos");
		_rabat = dataBundle.getString("rabat");
		objekat = dataBundle.getString("mpobjekt");
		
		DokumentStavke dokst = new DokumentStavke();
		List temp = new ArrayList();
		
		for(int i=0; i<stavke.size(); i++){
			dokst=(DokumentStavke)stavke.get(i);
			
			// The quantity is parsed and cut to an integer, so "12.75" shows as "12"; rabat,
			// faktcena and vred must parse as doubles or onCreate fails.
			temp.add(new DokumentStavke(dokst.getSifra()+" ",dokst.getNaziv().trim(),dokst.getJm()+" ",(int)Double.parseDouble(dokst.getKol())+" ",df.format(Double.parseDouble(dokst.getRabat()))+" ",dokst.getProdval()+" ",df.format(Double.parseDouble(dokst.getFaktcena())) + " ",df.format(Double.parseDouble(dokst.getVred()))+""));
		}
		
		filsifdokbrojdok.setText(brojdok);
		iznos.setText("Iznos: " + _iznos);

		komit.setText("Komitent: "+km+" ("+objekat + ")");
		// Keeps the first six characters, the day and month part of a dd.MM.yyyy date; dat must
		// have at least six.
		datum.setText("Datum: "+dat.substring(0, 6));
		// The rabat line is filled only when a non-empty value was passed; _rabat must not be
		// null.
		if(!_rabat.equals("")) rabat.setText("Rabat: "+_rabat);
		
		DokumentStavkeArrayAdapter athleteAdapter = new DokumentStavkeArrayAdapter(this, temp);
		setListAdapter(athleteAdapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Cuts a longer string to duzina characters; a string not longer than duzina gets duzina
	 * spaces appended, so "abc" with 5 becomes eight characters.
	 */
	private String skratiTekst(String str, int duzina){
		String strsp = str;
		int to = duzina;
		
		if(str.length()>to){
			strsp = str.substring(0, to);
		}
		else{
			for(int i=0;i<to;i++){
				strsp+=" ";
			}
		}

		return strsp;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Reads the code and quantity from the tapped row's own views for the toast.
		holder.sifra = (TextView) v.findViewById(R.id.textViewSifra);
		holder.kol = (TextView) v.findViewById(R.id.textViewKol);
		Toast.makeText(this, "Za trebovanje "+holder.sifra.getText() + " "+holder.kol.getText(), Toast.LENGTH_SHORT).show();
	}
	
	static class ViewHolder {
		TextView sifra;
		TextView sifdok;
		TextView kol;

	}
}
