/*
 * Fills requisition-entry rows from ModelRobaTreb records, showing code, name, stock, proposal and
 * the sdi value in five TextViews. A row is inflated only when no view is recycled, and its
 * TextViews are cached in a ViewHolder kept as the tag. Each call copies the record's strings in
 * unchanged.
 */
package com.gardaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been.ModelRobaTreb;

import java.util.List;

public class MPTrebUnosAdapter extends ArrayAdapter<ModelRobaTreb>{
	
	private LayoutInflater inflater;
	private List<ModelRobaTreb> data;
	
	
	public MPTrebUnosAdapter(Context context, List<ModelRobaTreb> data) {
		super(context, R.layout.mp_treb_unos, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mp_treb_unos_red, null);
			holder = new ViewHolder();
			holder.sifra = (TextView) convertView.findViewById(R.id.textViewSifra);
			holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
			holder.stanje = (TextView) convertView.findViewById(R.id.textViewStanje);
			holder.predlog = (TextView) convertView.findViewById(R.id.textViewPredlog);
			holder.sdi = (TextView) convertView.findViewById(R.id.textViewSDI);
			
			// The tag keeps the lookups from repeating when this view is recycled for another
			// position.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sifra.setText(data.get(position).getSifra());
		holder.naziv.setText(data.get(position).getNaziv());
		// The stock column takes getMpzal with no formatting, so the text appears exactly as
		// stored in the record.
		holder.stanje.setText(data.get(position).getMpzal());
		holder.predlog.setText(data.get(position).getPredlog());
		holder.sdi.setText(data.get(position).getSdi());
		
		return convertView;
	}

	static class ViewHolder {
		TextView sifra;
		TextView naziv;
		TextView stanje;
		TextView predlog;
		TextView sdi;
	}

	
}
