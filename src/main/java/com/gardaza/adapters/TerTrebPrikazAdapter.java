/*
 * Displays requisition item rows from ModelRobaPrikaz records, showing code, name, quantity,
 * price, discount and valuta. Rows are inflated only for a null convertView, and their six
 * TextViews are cached in a ViewHolder tag. Each getView rewrites them from the record at the
 * position. Price is the only field reformatted, to two decimals with a '.' separator; the others
 * are shown as stored.
 */
package com.gardaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been.ModelRobaPrikaz;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class TerTrebPrikazAdapter extends ArrayAdapter<ModelRobaPrikaz>{
	
	private LayoutInflater inflater;
	private List<ModelRobaPrikaz> data;
	private DecimalFormat df;
	
	public TerTrebPrikazAdapter(Context context, List<ModelRobaPrikaz> data) {
		super(context, R.layout.ter_treb_prikaz, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
		
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		df = new DecimalFormat("0.00",dfs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ter_treb_prikaz_red, null);
			holder = new ViewHolder();
			holder.sifra = (TextView) convertView.findViewById(R.id.textViewSifra);
			holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
			holder.kolicina = (TextView) convertView.findViewById(R.id.textViewKolicina);
			// The price goes into the view with id textViewPredlog, so the layout must keep that
			// id for this column.
			holder.cena = (TextView) convertView.findViewById(R.id.textViewPredlog) ;
			holder.rabat = (TextView) convertView.findViewById(R.id.textViewRabat);
			holder.valuta = (TextView) convertView.findViewById(R.id.textViewValuta);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sifra.setText(data.get(position).getSifra());
		holder.naziv.setText(data.get(position).getNaziv());
		holder.kolicina.setText(data.get(position).getKol());
		// Price must parse as a double or NumberFormatException is thrown; "12.5" shows "12.50"
		// and "3.456" rounds half-even to "3.46".
		holder.cena.setText(df.format(Double.parseDouble(data.get(position).getCena())));
		holder.rabat.setText(data.get(position).getRabat());
		holder.valuta.setText(data.get(position).getValuta());
		
		return convertView;
	}

	static class ViewHolder {
		TextView sifra;
		TextView naziv;
		TextView kolicina;
		TextView cena;
		TextView rabat;
		TextView valuta;
	}

	
}
