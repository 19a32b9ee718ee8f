/*
 * Displays wholesale inventory rows from ModelRoba records, putting code, name, stock, price and
 * marker into five TextViews. getView inflates popis_vp_prikaz_red only for a null convertView and
 * saves the looked-up TextViews in a ViewHolder tag. On every call it sets the texts straight from
 * the record at the given position.
 */
package com.gardaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been.ModelRoba;

import java.util.List;

public class PopisVPPrikazAdapter extends ArrayAdapter<ModelRoba>{
	
	private LayoutInflater inflater;
	private List<ModelRoba> data;
	
	public PopisVPPrikazAdapter(Context context, List<ModelRoba> data) {
		super(context, R.layout.popis_vp_prikaz, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// A fresh row is needed only when the list has no scrapped view to hand back;
			// otherwise the tag's cached holder is reused.
			convertView = inflater.inflate(R.layout.popis_vp_prikaz_red, null);
			holder = new ViewHolder();
			holder.sifra = (TextView) convertView.findViewById(R.id.textViewSifra);
			holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
			holder.kol = (TextView) convertView.findViewById(R.id.textViewKolicina);
			holder.cena = (TextView) convertView.findViewById(R.id.textViewCena);
			holder.marker = (TextView) convertView.findViewById(R.id.textViewMarker);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sifra.setText(data.get(position).getSifra());
		holder.naziv.setText(data.get(position).getNaziv());
		// The quantity column shows getZaliha as stored, without numeric parsing.
		holder.kol.setText(data.get(position).getZaliha());
		holder.cena.setText(data.get(position).getCena());
		holder.marker.setText(data.get(position).getMarker());
		
		return convertView;
	}

	static class ViewHolder {
		TextView sifra;
		TextView naziv;
		TextView kol;
		TextView cena;
		TextView marker;
	}

	
}
