/*
 * Shows goods-receipt entry rows from ModelPredPr records: code, name, price, quantity, the Jm
 * value and barcode. A row is inflated only for a null convertView, and its TextViews are cached
 * in a ViewHolder tag. Quantity is the only formatted field: whole numbers appear without
 * decimals, and fractional ones get two decimals through the DecimalFormat built in the
 * constructor.
 */
package com.gardaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been.ModelPredPr;
import com.gardaza.helpers.Funkcije;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class PrijemUnosAdapter extends ArrayAdapter<ModelPredPr>{
	
	private LayoutInflater inflater;
	private List<ModelPredPr> data;
	private Funkcije fn;

	private DecimalFormat df, df2;
	
	public PrijemUnosAdapter(Context context, List<ModelPredPr> data) {
		super(context, R.layout.prijem_mp_unos, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
		fn = new Funkcije(context);
		
		// Separators are fixed here rather than taken from the device locale, so the comma is the
		// decimal mark whatever the language settings.
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator(',');
		dfs.setGroupingSeparator('.');
		df = new DecimalFormat("0.00",dfs);
		df2 = new DecimalFormat("0",dfs);
		df2.setDecimalSeparatorAlwaysShown(false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.prijem_mp_unos_red, null);
			holder = new ViewHolder();
			holder.sifra = (TextView) convertView.findViewById(R.id.textViewSifra);
			holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
			holder.cena = (TextView) convertView.findViewById(R.id.textViewCena) ;
			holder.kol = (TextView) convertView.findViewById(R.id.textViewKol);
			holder.jm = (TextView) convertView.findViewById(R.id.textViewJm);
			holder.barkod = (TextView) convertView.findViewById(R.id.textViewBarkod);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sifra.setText(data.get(position).getSifra());
		holder.naziv.setText(data.get(position).getNaziv());
		holder.cena.setText(data.get(position).getCena());
		
		// The quantity must parse as a double. If it has a fractional part it gets two
		// comma decimals, so 2.5 shows "2,50" and -2.5 shows "-2,50". Otherwise it is cast to int,
		// so 150 shows "150" and 300 shows "300".
		if(Double.parseDouble(data.get(position).getKolicina()) % 1 != 0){
			holder.kol.setText(df.format(Double.parseDouble(data.get(position).getKolicina())));	
		}else{
			// The int cast truncates toward zero, and values beyond the int range are clamped to
			// Integer.MAX_VALUE or Integer.MIN_VALUE.
			holder.kol.setText(""+(int)Double.parseDouble(data.get(position).getKolicina()));
		}
		
		holder.jm.setText(data.get(position).getJm());
		holder.barkod.setText(data.get(position).getBarkod());
		
		return convertView;
	}

	static class ViewHolder {
		TextView sifra;
		TextView naziv;
		TextView cena;
		TextView kol;
		TextView jm;
		TextView barkod;
	}

	
}
