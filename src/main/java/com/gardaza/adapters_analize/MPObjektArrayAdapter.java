/*
 * Lists MPObjekt records as rows of object, address, phone and place. A missing convertView is
 * inflated from R.layout._komitmpobjektred, and its four TextViews are stored in a ViewHolder on
 * the view's tag. A recycled view reuses that holder. Each call then writes the item's four fields
 * at the given position.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.MPObjekt;

import java.util.List;

public class MPObjektArrayAdapter extends ArrayAdapter<MPObjekt>{

	private LayoutInflater inflater;
	/**
	 * The same list passed to super; getView reads it by index.
	 */
	private List<MPObjekt> data;
	
	static class ViewHolder{
		
		TextView obj;
		TextView adresa;
		TextView tel;
		TextView mesto;
	}
	
	public MPObjektArrayAdapter(Context context, List<MPObjekt> data){
		
		// The layout shown in rows is _komitmpobjektred, inflated in getView, not this one.
		super(context, R.layout._komitmpobjekt, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		
		if(convertView == null){
			
			convertView = inflater.inflate(R.layout._komitmpobjektred, null);
			
			holder = new ViewHolder();
			// The holder field obj is tied to the id textViewObjekat, and tel is tied to
			// textViewTelefon.
			holder.obj		= (TextView)convertView.findViewById(R.id.textViewObjekat);
			holder.adresa	= (TextView)convertView.findViewById(R.id.textViewAdresa);
			holder.tel		= (TextView)convertView.findViewById(R.id.textViewTelefon);
			holder.mesto	= (TextView)convertView.findViewById(R.id.textViewMesto);
			
			convertView.setTag(holder);
		}
		else{
			
		    holder = (ViewHolder)convertView.getTag();
		}
		
		holder.obj.setText(data.get(position).getObj());
		holder.adresa.setText(data.get(position).getAdresa());
		holder.tel.setText(data.get(position).getTel());
		holder.mesto.setText(data.get(position).getMesto());
		
		return convertView;
	}


}
