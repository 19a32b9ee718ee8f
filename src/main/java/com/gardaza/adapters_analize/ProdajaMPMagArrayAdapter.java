/*
 * Lists ProdajaMPMag records in five columns and highlights the row whose first column reads
 * UKUPNO in any letter case. getView inflates and caches views as the other adapters do, then
 * chooses the colour scheme from that text before binding the five values. Colours are set in both
 * branches on every call because rows are recycled: a view last used for the highlighted row must
 * be repainted when it shows an ordinary record.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.ProdajaMPMag;

import java.util.List;

public class ProdajaMPMagArrayAdapter extends ArrayAdapter<ProdajaMPMag>{
	private LayoutInflater inflater;
	private List<ProdajaMPMag> data;
	
	public ProdajaMPMagArrayAdapter(Context cont, List<ProdajaMPMag> data){
		 super(cont, R.layout._analizaprodajampmag, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	static class ViewHolder {
		TextView poslovnica,promet,rabat,ruc,rucproc;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		if(listItem==null){
			listItem=inflater.inflate(R.layout._analizaprodajampmagred, null);
			holder = new ViewHolder();
			holder.poslovnica=(TextView)listItem.findViewById(R.id.textViewPoslovnica);
			holder.promet=(TextView)listItem.findViewById(R.id.textViewPromet);
			holder.rabat=(TextView)listItem.findViewById(R.id.textViewRabat);
			holder.ruc=(TextView)listItem.findViewById(R.id.textViewRuc);
			holder.rucproc=(TextView)listItem.findViewById(R.id.textViewRucProc);
			listItem.setTag(holder);
		}else{
			holder = (ViewHolder)listItem.getTag();
		}
		// getPoslovnica must not return null here, since equalsIgnoreCase is called on its result;
		// a value of "Ukupno" or "ukupno" also matches.
		if(data.get(position).getPoslovnica().equalsIgnoreCase("UKUPNO")){
			holder.poslovnica.setTextColor(Color.WHITE);
			holder.poslovnica.setBackgroundColor(Color.RED);
			holder.promet.setTextColor(Color.WHITE);
			holder.promet.setBackgroundColor(Color.RED);
			holder.rabat.setTextColor(Color.WHITE);
			holder.rabat.setBackgroundColor(Color.RED);
			holder.ruc.setTextColor(Color.WHITE);
			holder.ruc.setBackgroundColor(Color.RED);
			holder.rucproc.setTextColor(Color.WHITE);
			holder.rucproc.setBackgroundColor(Color.RED);
		}else{
			holder.poslovnica.setTextColor(Color.BLUE);
			holder.poslovnica.setBackgroundColor(Color.WHITE);
			holder.promet.setTextColor(Color.BLUE);
			holder.promet.setBackgroundColor(Color.WHITE);
			holder.rabat.setTextColor(Color.BLUE);
			holder.rabat.setBackgroundColor(Color.WHITE);
			holder.ruc.setTextColor(Color.BLUE);
			holder.ruc.setBackgroundColor(Color.WHITE);
			holder.rucproc.setTextColor(Color.BLUE);
			holder.rucproc.setBackgroundColor(Color.WHITE);
		}
		holder.poslovnica.setText(data.get(position).getPoslovnica());
		holder.promet.setText(data.get(position).getPromet());
		holder.rabat.setText(data.get(position).getRabat());
		holder.ruc.setText(data.get(position).getRuc());
		holder.rucproc.setText(data.get(position).getRucproc());
		return listItem;
    }
}
