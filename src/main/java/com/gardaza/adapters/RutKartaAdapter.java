/*
 * Turns ModelRutKarta records into rows of day, customer and location. getView inflates
 * rutkarta_red for a null convertView and caches its three TextViews in a ViewHolder tag. The day
 * comes from the part of the record name before the first hyphen, and the other two columns join
 * code and name fields.
 */
package com.gardaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.ModelRutKarta;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class RutKartaAdapter extends ArrayAdapter<ModelRutKarta> {

	private LayoutInflater inflater;
	private List<ModelRutKarta> data;

	private DecimalFormat df;
	private DecimalFormat df2;
	
	public RutKartaAdapter(Context context, List<ModelRutKarta> data) {
		super(context, R.layout.rutkarta, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
		
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df = new DecimalFormat("0.00",dfs);
		df2 = new DecimalFormat("0",dfs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rutkarta_red, null);
			holder = new ViewHolder();
			holder.dan = (TextView) convertView.findViewById(R.id.textViewDan);
			holder.kupac = (TextView) convertView.findViewById(R.id.textViewKupac);
			holder.lokacija = (TextView) convertView.findViewById(R.id.textViewLokacija);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// split("-")[0] returns the whole name when it has no hyphen, e.g. "X-2" gives "X" and "X"
		// stays "X".
		String dan = data.get(position).getRk_naziv().split("-")[0];
		
		// Any day text containing ETVRTAK is shown as ČETVRTAK, whatever its first letter.
		holder.dan.setText(dan.contains("ETVRTAK") ? "ČETVRTAK" : dan);
		
		holder.kupac.setText(data.get(position).getMo_sifkom()+" "+data.get(position).getKm_naziv());
		// Only the address is trimmed; the other parts are joined with one space as received.
		holder.lokacija.setText(data.get(position).getMo_sifobj()+" "+data.get(position).getMo_adresa().trim());
		
		return convertView;
	}

	static class ViewHolder {
		TextView dan;
		TextView kupac;
		TextView lokacija;
	}

	
}
