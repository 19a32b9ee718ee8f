/*
 * Displays FinPazar records as rows of code, name, address and takings. A new row is inflated from
 * R.layout._finpazarred, and its four TextViews are cached in a ViewHolder kept as the tag.
 * Recycled rows read the holder back. Each getView call fills all four views from the item at the
 * position.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.FinPazar;

import java.util.List;

public class PazariArrayAdapter extends ArrayAdapter<FinPazar>{

	private LayoutInflater inflater;
	/**
	 * getView reads items from this list, the same one the superclass holds.
	 */
	private List<FinPazar> data;
	
	static class ViewHolder{
		
		TextView sifra;
		TextView naziv;
		TextView adresa;
		TextView pazar;
	}
	
	public PazariArrayAdapter(Context context, List<FinPazar> data){
		
		// ArrayAdapter only stores this id; rows are built from _finpazarred.
		super(context, R.layout._finpazar, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		
		if(convertView == null){
			
			// This row layout is also inflated by the hourly takings adapter in this package.
			convertView = inflater.inflate(R.layout._finpazarred, null);
			
			holder = new ViewHolder();
			holder.sifra	= (TextView)convertView.findViewById(R.id.textViewSifra);
			holder.naziv	= (TextView)convertView.findViewById(R.id.textViewNaziv);
			holder.adresa	= (TextView)convertView.findViewById(R.id.textViewAdresa);
			holder.pazar	= (TextView)convertView.findViewById(R.id.textViewPazar);
			
			convertView.setTag(holder);
		}
		else{
			
		    holder = (ViewHolder)convertView.getTag();
		}
		
		holder.sifra.setText(data.get(position).getSifra());
		holder.naziv.setText(data.get(position).getNaziv());
		holder.adresa.setText(data.get(position).getAdresa());
		holder.pazar.setText(data.get(position).getPazar());
		
		return convertView;
	}


}
