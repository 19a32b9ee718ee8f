/*
 * Fills one list row per SpecDok record with six text fields. A newly inflated row keeps its six
 * TextViews in a ViewHolder set as its tag, and a recycled row gets them back from the tag. On
 * every call, all six fields are set from the record at that position, so a reused row shows only
 * the current record.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.SpecDok;

import java.util.List;

/**
 * Binds SpecDok records to rows of _pregledspecdokred.
 */
public class SpecDokArrayAdapter extends ArrayAdapter<SpecDok>{
	/**
	 * Taken from the constructor's context and used to inflate rows that are not recycled.
	 */
	private LayoutInflater inflater;
	private List<SpecDok> data;
	
	public SpecDokArrayAdapter(Context cont, List<SpecDok> data){
		 // The same layout is passed here and inflated in getView.
		 super(cont, R.layout._pregledspecdokred, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	static class ViewHolder {
		TextView sifdok,ukupnodok,iznos,rabat,ruc,prosek;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		// A null listItem means a new row must be inflated and its holder filled with the six
		// views.
		if(listItem==null){
			listItem=inflater.inflate(R.layout._pregledspecdokred, null);
			holder = new ViewHolder();
			holder.sifdok=(TextView)listItem.findViewById(R.id.textViewSifDok);
			holder.ukupnodok=(TextView)listItem.findViewById(R.id.textViewUkupnodok);
			holder.iznos=(TextView)listItem.findViewById(R.id.textViewIznos);
			holder.rabat=(TextView)listItem.findViewById(R.id.textViewRabat);
			holder.ruc=(TextView)listItem.findViewById(R.id.textViewRuc);
			holder.prosek=(TextView)listItem.findViewById(R.id.textViewProsek);
			listItem.setTag(holder);
		}else{
			holder = (ViewHolder)listItem.getTag();
		}
		// Each field is read from data at the row's position, in the same order as the holder's
		// views.
		holder.sifdok.setText(data.get(position).getSifdok());
		holder.ukupnodok.setText(data.get(position).getUkupnodok());
		holder.iznos.setText(data.get(position).getIznos());
		holder.rabat.setText(data.get(position).getRabat());
		holder.ruc.setText(data.get(position).getRuc());
		holder.prosek.setText(data.get(position).getProsek());
		return listItem;
    }
}
