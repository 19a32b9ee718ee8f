/*
 * Renders KomitKartica records as rows of due date, date, document, debit, credit and balance. The
 * first use of a row inflates R.layout._komitkarticared and caches its six TextViews in a
 * ViewHolder on the view's tag. A recycled row gets the holder back from that tag. Each getView
 * call copies the six fields of the item at the position into those views.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.KomitKartica;

import java.util.List;

public class KomitKarticaArrayAdapter extends ArrayAdapter<KomitKartica> {

	private LayoutInflater inflater;
	/**
	 * The same list given to super; getView reads it directly by position.
	 */
	private List<KomitKartica> data;
	private String tipKartice;
	
	static class ViewHolder{
		
		TextView valuta;
		TextView datum;
		TextView dokument;
		TextView duguje;
		TextView potrazuje;
		TextView saldo;
	}
	
	public KomitKarticaArrayAdapter(Context context, List<KomitKartica> data, String tipKartice){
		
		// ArrayAdapter keeps this resource, but getView inflates the row layout itself.
		super(context, R.layout._komitkartica, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.tipKartice = tipKartice;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		
		if(convertView == null){
			
			convertView = inflater.inflate(R.layout._komitkarticared, null);
			
			holder = new ViewHolder();
			holder.valuta		= (TextView)convertView.findViewById(R.id.textViewValuta);
			holder.datum		= (TextView)convertView.findViewById(R.id.textViewDatum);
			holder.dokument		= (TextView)convertView.findViewById(R.id.textViewDokument);
			holder.duguje		= (TextView)convertView.findViewById(R.id.textViewDuguje);
			holder.potrazuje	= (TextView)convertView.findViewById(R.id.textViewPotrazuje);
			holder.saldo		= (TextView)convertView.findViewById(R.id.textViewSaldo);
			
			convertView.setTag(holder);
		}
		else{
			
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.valuta.setText(data.get(position).getValuta());
		holder.datum.setText(data.get(position).getDatum());
		// The document column shows getSifdok, not a field named dokument.
		holder.dokument.setText(data.get(position).getSifdok());
		// Debit and credit come from getDug and getPot. Saldo is shown as the item supplies it,
		// with no sum taken here.
		holder.duguje.setText(data.get(position).getDug());
		holder.potrazuje.setText(data.get(position).getPot());
		holder.saldo.setText(data.get(position).getSaldo());

		return convertView;
	}

}
