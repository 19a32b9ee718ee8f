/*
 * Binds ProdajaVP0C records to a three-column list, inflating and caching a row's TextViews only
 * when no reusable view is supplied. On every call it writes the record's values into those views.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.ProdajaVP0C;

import java.util.List;

public class ProdajaVP0CArrayAdapter extends ArrayAdapter<ProdajaVP0C>{
	private LayoutInflater inflater;
	private List<ProdajaVP0C> data;
	
	public ProdajaVP0CArrayAdapter(Context cont, List<ProdajaVP0C> data){
		 super(cont, R.layout._analizaprodajavp0c, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	static class ViewHolder {
		TextView sifra,naziv,kol;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		if(listItem==null){
			listItem=inflater.inflate(R.layout._analizaprodajavp0cred, null);
			holder = new ViewHolder();
			holder.sifra=(TextView)listItem.findViewById(R.id.textViewSifra);
			holder.naziv=(TextView)listItem.findViewById(R.id.textViewNaziv);
			// The kol holder field comes from the view textViewKolicina and is set from
			// getKolicina, unlike the textViewKol id used for kol in the ProdajaMP and ProdajaVP
			// adapters.
			holder.kol=(TextView)listItem.findViewById(R.id.textViewKolicina);
			listItem.setTag(holder);
		}else{
			holder = (ViewHolder)listItem.getTag();
		}
		holder.sifra.setText(data.get(position).getSifra());
		holder.naziv.setText(data.get(position).getNaziv());
		holder.kol.setText(data.get(position).getKolicina());
		return listItem;
    }
}
