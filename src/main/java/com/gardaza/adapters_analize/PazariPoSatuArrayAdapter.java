/*
 * Returns list rows for FinPazarPoSatu items. Each new row is inflated from R.layout._finpazarred,
 * the same layout the takings adapter uses, with an empty ViewHolder attached as its tag. Reused
 * rows are returned as they are. getView writes no item data into the row.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.FinPazarPoSatu;

import java.util.List;

public class PazariPoSatuArrayAdapter extends ArrayAdapter<FinPazarPoSatu>{

	private LayoutInflater inflater;
	private List<FinPazarPoSatu> data;
	
	static class ViewHolder{
		
		TextView objekat;
		TextView sat;
		TextView iznos;
	}
	
	public PazariPoSatuArrayAdapter(Context context, List<FinPazarPoSatu> data){
		
		// Rows are not built from this resource; getView inflates _finpazarred.
		super(context, R.layout._finpazarposatu, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		
		if(convertView == null){
			
			convertView   = inflater.inflate(R.layout._finpazarred, null);
			
			// The holder's three TextView fields stay unassigned, and getView never reads data.
			holder = new ViewHolder();
			
			convertView.setTag(holder);
		}
		else{
			
		    holder = (ViewHolder)convertView.getTag();
		}
		
		return convertView;
	}


}
