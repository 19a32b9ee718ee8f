/*
 * Shows quantity-discount rows from ModelRobKol records: code, name, quantity and discount. Rows
 * are inflated only for a null convertView, and their TextViews are cached in a ViewHolder tag.
 * Each getView call rewrites the four texts, formatting quantity and discount as whole numbers.
 */
package com.gardaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been.ModelRobKol;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class KolicinskiRabatAdapter extends ArrayAdapter<ModelRobKol> {

	private LayoutInflater inflater;
	private List<ModelRobKol> data;

	private DecimalFormat df;
	private DecimalFormat df2;
	
	public KolicinskiRabatAdapter(Context context, List<ModelRobKol> data) {
		super(context, R.layout.kolicinski_rabat, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
		
		// The '.' separator keeps output independent of the device locale; with the "0" pattern
		// used for display no separator is printed at all.
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df = new DecimalFormat("0.00",dfs);
		df2 = new DecimalFormat("0",dfs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kolicinski_rabat_red, null);
			holder = new ViewHolder();
			holder.sifra= (TextView) convertView.findViewById(R.id.textViewSifra);
			holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
			holder.kol = (TextView) convertView.findViewById(R.id.textViewKolicina);
			holder.rabat = (TextView) convertView.findViewById(R.id.textViewRabat);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sifra.setText(data.get(position).getRk_sifart());
		holder.naziv.setText(data.get(position).getRo_naziv());
		// Quantity and discount strings must parse as doubles or getView throws
		// NumberFormatException; "0" rounds half-even, so "12.6" shows "13" and "2.5" shows "2".
		holder.kol.setText(df2.format(Double.parseDouble(data.get(position).getRk_kolod())));
		holder.rabat.setText(df2.format(Double.parseDouble(data.get(position).getRk_rabat())));
		
		return convertView;
	}

	static class ViewHolder {
		TextView sifra;
		TextView naziv;
		TextView kol;
		TextView rabat;
	}

	
}
