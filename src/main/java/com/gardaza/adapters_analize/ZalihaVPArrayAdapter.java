/*
 * Shows ZalihaVP records as rows of four cells, mag, opis, zaliha and artstanje, reusing recycled
 * rows through a ViewHolder kept in each row's tag.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.ZalihaVP;

import java.util.List;

/**
 * Binds ZalihaVP records to rows of _analizazalihavpred.
 */
public class ZalihaVPArrayAdapter extends ArrayAdapter<ZalihaVP>{
	private LayoutInflater inflater;
	private List<ZalihaVP> data;
	
	public ZalihaVPArrayAdapter(Context cont, List<ZalihaVP> data){
		 super(cont, R.layout._analizazalihavpred, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	static class ViewHolder {
		TextView mag,opis,zaliha,artstanje;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		// Inflation and the four findViewById lookups happen only for a fresh row. A recycled row
		// must carry the ViewHolder set below, since the else branch casts its tag directly.
		if(listItem==null){
			listItem=inflater.inflate(R.layout._analizazalihavpred, null);
			holder = new ViewHolder();
			holder.mag=(TextView)listItem.findViewById(R.id.textViewMag);
			holder.opis=(TextView)listItem.findViewById(R.id.textViewOpis);
			holder.zaliha=(TextView)listItem.findViewById(R.id.textViewZaliha);
			holder.artstanje=(TextView)listItem.findViewById(R.id.textViewArtstanje);
			listItem.setTag(holder);
		}else{
			holder = (ViewHolder)listItem.getTag();
		}
		// Each cell receives the stored string as it is; no number formatting is done here.
		holder.mag.setText(data.get(position).getMag());
		holder.opis.setText(data.get(position).getOpis());
		holder.zaliha.setText(data.get(position).getZaliha());
		holder.artstanje.setText(data.get(position).getArtstanje());
		return listItem;
    }
}
