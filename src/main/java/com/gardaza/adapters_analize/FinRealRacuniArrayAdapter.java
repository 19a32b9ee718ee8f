/*
 * Turns FinRealRacuni records into list rows. A missing convertView is inflated from
 * R.layout._finrealracunired, and its seven TextViews are cached in a ViewHolder kept as the
 * view's tag. A recycled view reuses that holder. Every call then copies the seven fields of the
 * item at the position into the row. The only difference from the sibling FinReal adapters is the
 * holder field name tonaza.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.FinRealRacuni;

import java.util.List;

public class FinRealRacuniArrayAdapter extends ArrayAdapter<FinRealRacuni> {

	private LayoutInflater inflater;
	/**
	 * Holds the same reference given to super; getView reads rows straight from it.
	 */
	private List<FinRealRacuni> data;
	
	static class ViewHolder{
		TextView saradnik;
		TextView broj;
		TextView magvred;
		TextView rabat;
		TextView rabatproc;
		TextView komvred;
		TextView tonaza;
	}
	
	public FinRealRacuniArrayAdapter(Context context, List<FinRealRacuni> data){
		
		// Rows are not built from this layout; it is only the resource ArrayAdapter keeps for its
		// own inflation.
		super(context, R.layout._finrealracuni, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		
		if(convertView == null){
			
			convertView = inflater.inflate(R.layout._finrealracunired, null);
			
			holder = new ViewHolder();
			holder.saradnik	= (TextView)convertView.findViewById(R.id.textViewSaradnik);
			holder.broj		= (TextView)convertView.findViewById(R.id.textViewBroj);
			holder.magvred	= (TextView)convertView.findViewById(R.id.textViewMagvred);
			holder.rabat	= (TextView)convertView.findViewById(R.id.textViewRabat);
			holder.rabatproc= (TextView)convertView.findViewById(R.id.textViewRabatproc);
			holder.komvred	= (TextView)convertView.findViewById(R.id.textViewKomvred);
			// The holder field is called tonaza, but it still points at textViewTona and is filled
			// from getTona.
			holder.tonaza	= (TextView)convertView.findViewById(R.id.textViewTona);
			
			convertView.setTag(holder);
			
		}
		else{
			
			// Reused rows skip findViewById entirely and rely on the holder attached when they
			// were first inflated.
			holder = (ViewHolder)convertView.getTag();
		}
	
		holder.saradnik.setText(data.get(position).getSaradnik());
		holder.broj.setText(data.get(position).getBroj());
		holder.magvred.setText(data.get(position).getMagvred());
		holder.rabat.setText(data.get(position).getRabat());
		holder.rabatproc.setText(data.get(position).getRabatproc());
		holder.komvred.setText(data.get(position).getKomvred());
		holder.tonaza.setText(data.get(position).getTona());
		
		return convertView;
	}


}
