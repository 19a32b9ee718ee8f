/*
 * Lists archived requisitions from ModelTrebovanje records, showing document number, party, date,
 * amount and transfer flag. Each getView fills the five texts, then colors the whole row red when
 * the transfer text equals "NE" and black otherwise. A row is inflated only for a null
 * convertView, and its TextViews are cached in a ViewHolder tag.
 */
package com.gardaza.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been.ModelTrebovanje;

import java.util.List;

public class TerTrebArhivaAdapter extends ArrayAdapter<ModelTrebovanje>{
	
	private LayoutInflater inflater;
	private List<ModelTrebovanje> data;
	
	public TerTrebArhivaAdapter(Context context, List<ModelTrebovanje> data) {
		super(context, R.layout.ter_treb_arhiva, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ter_treb_arhiva_red, null);
			holder = new ViewHolder();
			holder.brojdok = (TextView) convertView.findViewById(R.id.textViewBroj);
			holder.komit = (TextView) convertView.findViewById(R.id.textViewKomit);
			holder.datum = (TextView) convertView.findViewById(R.id.textViewDatum);
			holder.iznos = (TextView) convertView.findViewById(R.id.textViewIznos);
			holder.prenos = (TextView) convertView.findViewById(R.id.textViewPrenos);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Texts are set before the color check, since the check reads the prenos view rather than
		// the record.
		holder.brojdok.setText(data.get(position).getBrojdok());
		holder.komit.setText(data.get(position).getKomit());
		holder.datum.setText(data.get(position).getDatum());
		holder.iznos.setText(data.get(position).getIznos());
		holder.prenos.setText(data.get(position).getPrenos());
		// Both branches set all five colors because a recycled row keeps the color of its previous
		// position; dropping the else would leave earlier red rows red.
		if(holder.prenos.getText().equals("NE") ){
			holder.brojdok.setTextColor(Color.RED);
			holder.komit.setTextColor(Color.RED);
			holder.datum.setTextColor(Color.RED);
			holder.iznos.setTextColor(Color.RED);
			holder.prenos.setTextColor(Color.RED);
		}else{
			holder.brojdok.setTextColor(Color.BLACK);
			holder.komit.setTextColor(Color.BLACK);
			holder.datum.setTextColor(Color.BLACK);
			holder.iznos.setTextColor(Color.BLACK);
			holder.prenos.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView brojdok;
		TextView komit;
		TextView datum;
		TextView iznos;
		TextView prenos;
	}

	
}
