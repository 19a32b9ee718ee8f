/*
 * Shows KomitPodvalute records as two-column rows of date and amount. The row layout
 * _komitpodvalred is inflated once per new view, and its two TextViews are cached in a ViewHolder
 * on the tag. Recycled views reuse that holder, and both texts are overwritten from the item at
 * the position.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.KomitPodvalute;

import java.util.List;

public class KomitPodvaluteArrayAdapter extends ArrayAdapter<KomitPodvalute> {
   
	private LayoutInflater inflater;
	private List<KomitPodvalute> data;
	
	static class ViewHolder{
		
		TextView datum;
		TextView iznos;
	}
	
	public KomitPodvaluteArrayAdapter(Context context, List<KomitPodvalute> data){
		
		// This superclass resource is not the row layout; getView supplies rows from
		// _komitpodvalred.
		super(context, R.layout._komitpodval, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		
		if(convertView == null){
			
			convertView = inflater.inflate(R.layout._komitpodvalred, null);
			
			holder = new ViewHolder();
			holder.datum	= (TextView)convertView.findViewById(R.id.textViewDatum);
			holder.iznos	= (TextView)convertView.findViewById(R.id.textViewIznos);
			
			convertView.setTag(holder);
		}
		else{
			
			// This tag was set when the view was first inflated, so the cast finds the cached
			// holder.
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.datum.setText(data.get(position).getDatum());
		holder.iznos.setText(data.get(position).getIznos());
		
		return convertView;
	}

}
