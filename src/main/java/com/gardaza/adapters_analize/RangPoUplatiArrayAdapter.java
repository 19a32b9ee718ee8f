/*
 * Displays RangPoUplati records four columns wide with the same reuse scheme as
 * RangPoPrometuArrayAdapter. Inflation and findViewById happen once per new row, the ViewHolder
 * travels with the view through its tag, and each call copies four values from data at the given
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
import com.gardaza.been_analize.RangPoUplati;

import java.util.List;

public class RangPoUplatiArrayAdapter extends ArrayAdapter<RangPoUplati>{
	private LayoutInflater inflater;
	private List<RangPoUplati> data;
	
	public RangPoUplatiArrayAdapter(Context cont, List<RangPoUplati> data){
		 super(cont, R.layout._analizarangpouplati, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	static class ViewHolder {
		TextView sifra,naziv,mesto,iznos;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		if(listItem==null){
			listItem=inflater.inflate(R.layout._analizarangpouplatired, null);
			holder = new ViewHolder();
			holder.sifra=(TextView)listItem.findViewById(R.id.textViewSifra);
			holder.naziv=(TextView)listItem.findViewById(R.id.textViewNaziv);
			holder.mesto=(TextView)listItem.findViewById(R.id.textViewMesto);
			holder.iznos=(TextView)listItem.findViewById(R.id.textViewIznos);
			listItem.setTag(holder);
		}else{
			holder = (ViewHolder)listItem.getTag();
		}
		// All four texts are set on every call, so a recycled row shows only the current record;
		// position must index data, since getView reads it directly rather than through getItem.
		holder.sifra.setText(data.get(position).getSifra());
		holder.naziv.setText(data.get(position).getNaziv());
		holder.mesto.setText(data.get(position).getMesto());
		holder.iznos.setText(data.get(position).getIznos());
		return listItem;
    }
}
