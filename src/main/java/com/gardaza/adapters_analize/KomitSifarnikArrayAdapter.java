/*
 * Presents KomitSifarnik records as rows of code, name, place and address, phone, and PIB. A new
 * row inflates R.layout._komitsifarnikred, and its five TextViews are cached in a ViewHolder set
 * as the view's tag. A reused row takes the holder from the tag. Every call overwrites all five
 * fields from the item at the position.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.KomitSifarnik;

import java.util.List;

public class KomitSifarnikArrayAdapter extends ArrayAdapter<KomitSifarnik> {
   
	private LayoutInflater inflater;
    /**
     * Indexed directly in getView; it is the same list the superclass uses for its count.
     */
    private List<KomitSifarnik> data;
	
	static class ViewHolder{
		
		TextView sifra;
		TextView naziv;
		TextView mestoadresa;
		TextView telefon;
		TextView pib;
	}
	
	public KomitSifarnikArrayAdapter(Context context, List<KomitSifarnik> data){
		
		// Kept only by ArrayAdapter; rows are inflated from _komitsifarnikred in getView.
		super(context, R.layout._komitsifarnik, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		
		if(convertView == null){
			
			convertView = inflater.inflate(R.layout._komitsifarnikred, null);
			
			holder = new ViewHolder();
			holder.sifra		= (TextView)convertView.findViewById(R.id.textViewSifra);
			holder.naziv		= (TextView)convertView.findViewById(R.id.textViewNaziv);
			// Place and address share one TextView, filled from the single getter getMestoadresa.
			holder.mestoadresa	= (TextView)convertView.findViewById(R.id.textViewMestoAdresa);
			holder.telefon		= (TextView)convertView.findViewById(R.id.textViewTelefon);
			holder.pib			= (TextView)convertView.findViewById(R.id.textViewPib);
			
			convertView.setTag(holder);
		}
		else{
			
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.sifra.setText(data.get(position).getSifra());
		holder.naziv.setText(data.get(position).getNaziv());
		holder.mestoadresa.setText(data.get(position).getMestoadresa());
		holder.telefon.setText(data.get(position).getTelefon());
		holder.pib.setText(data.get(position).getPib());
		
		return convertView;
	}


}
