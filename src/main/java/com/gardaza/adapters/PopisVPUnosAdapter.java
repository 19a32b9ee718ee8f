/*
 * Binds wholesale inventory-entry rows to ModelRoba records, showing code, name, the JM value,
 * price and stock. Rows are inflated only for a null convertView, and their TextViews are cached
 * in a ViewHolder tag. Each getView writes the record's strings unchanged.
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

public class PopisVPUnosAdapter extends ArrayAdapter<ModelRoba>{
	
	private LayoutInflater inflater;
	private List<ModelRoba> data;
	
	
	public PopisVPUnosAdapter(Context context, List<ModelRoba> data) {
		super(context, R.layout.popis_vp_unos, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popis_vp_unos_red, null);
			holder = new ViewHolder();
			holder.sifra = (TextView) convertView.findViewById(R.id.textViewSifra);
			holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
			// The jm, cena and zaliha fields are bound to views with ids textViewStanje,
			// textViewPredlog and textViewSDI, so a layout change must keep those ids.
			holder.jm = (TextView) convertView.findViewById(R.id.textViewStanje);
			holder.cena = (TextView) convertView.findViewById(R.id.textViewPredlog);
			holder.zaliha = (TextView) convertView.findViewById(R.id.textViewSDI);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each call overwrites all five texts, so a recycled row never keeps data from its
		// previous position.
		holder.sifra.setText(data.get(position).getSifra());
		holder.naziv.setText(data.get(position).getNaziv());
		holder.jm.setText(data.get(position).getJM());
		holder.cena.setText(data.get(position).getCena());
		holder.zaliha.setText(data.get(position).getZaliha());
		
		return convertView;
	}

	static class ViewHolder {
		TextView sifra;
		TextView naziv;
		TextView jm;
		TextView cena;
		TextView zaliha;
	}

	
}
