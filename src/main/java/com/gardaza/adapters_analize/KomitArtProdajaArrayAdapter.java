/*
 * Shows KomitArt records as rows of document, number, quantity, price, discount, date, due date
 * and amount. A new row is inflated from R.layout.komitartprodajared, and its eight TextViews are
 * found once and stored in a ViewHolder kept as the view's tag. A recycled row reads that holder
 * back. Each call writes the eight getter values of the item at the given position into the row.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.KomitArt;

import java.util.List;

public class KomitArtProdajaArrayAdapter extends ArrayAdapter<KomitArt> {

	private LayoutInflater inflater;
	/**
	 * Items are read by index from this list in getView; it is the same list the superclass
	 * counts.
	 */
	private List<KomitArt> data;
   
	static class ViewHolder{
		
		TextView dokument;
		TextView broj;
		TextView kol;
		TextView cena;
		TextView rabat;
		TextView datum;
		TextView valuta;
		TextView iznos;
	}
	
	public KomitArtProdajaArrayAdapter(Context context, List<KomitArt> data){
		
		// This layout id is only the one ArrayAdapter stores; rows come from komitartprodajared.
		super(context, R.layout.komitartprodaja, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}
   
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Unlike the other adapters, the holder is not final, but it is assigned exactly once on
		// each path.
		ViewHolder holder;
		
		if(convertView == null){
			
			convertView = inflater.inflate(R.layout.komitartprodajared, null);
			
			holder = new ViewHolder();
			holder.dokument	= (TextView)convertView.findViewById(R.id.textViewDokument);
			// The number column uses the id textViewBrojDok, not textViewBroj as in the FinReal
			// rows.
			holder.broj		= (TextView)convertView.findViewById(R.id.textViewBrojDok);
			holder.kol		= (TextView)convertView.findViewById(R.id.textViewKol);
			holder.cena		= (TextView)convertView.findViewById(R.id.textViewCena);
			holder.rabat	= (TextView)convertView.findViewById(R.id.textViewRabat);
			holder.datum	= (TextView)convertView.findViewById(R.id.textViewDatum);
			holder.valuta	= (TextView)convertView.findViewById(R.id.textViewValuta);
			holder.iznos	= (TextView)convertView.findViewById(R.id.textViewIznos);

			convertView.setTag(holder);
			
		}
		else{
			
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.dokument.setText(data.get(position).getDokument());
		holder.broj.setText(data.get(position).getBroj());
		holder.kol.setText(data.get(position).getKol());
		holder.cena.setText(data.get(position).getCena());
		holder.rabat.setText(data.get(position).getRabat());
		holder.datum.setText(data.get(position).getDatum());
		holder.valuta.setText(data.get(position).getValuta());
		holder.iznos.setText(data.get(position).getIznos());
		
		return convertView;
	}

}
