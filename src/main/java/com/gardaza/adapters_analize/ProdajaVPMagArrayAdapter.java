/*
 * Lists ProdajaVPMag records in five columns. The totals row, whose first column equals UKUPNO
 * ignoring case, is styled white on red, and every other row uses the colours the row layout
 * declared. Unlike the ProdajaMPMag adapter, this one stores the layout's text colours in the
 * ViewHolder at inflation time. Ordinary rows can then be put back to those colours after a
 * recycled view was used for the totals row.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.ProdajaVPMag;

import java.util.List;

public class ProdajaVPMagArrayAdapter extends ArrayAdapter<ProdajaVPMag>{
	private LayoutInflater inflater;
	private List<ProdajaVPMag> data;
	
	public ProdajaVPMagArrayAdapter(Context cont, List<ProdajaVPMag> data){
		 super(cont, R.layout._analizaprodajavpmag, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	static class ViewHolder {
		TextView poslovnica,promet,rabat,ruc,rucproc;
		/**
		 * Holds the text colours of the poslovnica view as inflated; they are applied to all five
		 * columns when a row is restored.
		 */
		ColorStateList boja;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		if(listItem==null){
			listItem=inflater.inflate(R.layout._analizaprodajavpmagred, null);
			holder = new ViewHolder();
			holder.poslovnica=(TextView)listItem.findViewById(R.id.textViewPoslovnica);
			holder.promet=(TextView)listItem.findViewById(R.id.textViewPromet);
			holder.rabat=(TextView)listItem.findViewById(R.id.textViewRabat);
			holder.ruc=(TextView)listItem.findViewById(R.id.textViewRuc);
			holder.rucproc=(TextView)listItem.findViewById(R.id.textViewRucProc);
			// This is read before any setTextColor call, so it holds the layout's value; reading
			// it from a recycled view instead could capture the totals white.
			holder.boja = holder.poslovnica.getTextColors();
			listItem.setTag(holder);
		}else{
			holder = (ViewHolder)listItem.getTag();
		}
		if(data.get(position).getPoslovnica().equalsIgnoreCase("UKUPNO")){
			// This branch sets the totals colours, the other restores the layout's own (one text colour, no
			// background); both bind the same five texts.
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
			holder.poslovnica.setText(data.get(position).getPoslovnica());
			holder.promet.setText(data.get(position).getPromet());
			holder.rabat.setText(data.get(position).getRabat());
			holder.ruc.setText(data.get(position).getRuc());
			holder.rucproc.setText(data.get(position).getRucproc());
		}else{
			// Looping over a fresh array of the five views resets each one.
			// setBackgroundDrawable(null) drops the red colour drawable left by a totals row, for
			// example on a view first used at the totals position and then scrolled onto an
			// ordinary record.
			for(TextView v : new TextView[]{holder.poslovnica,holder.promet,holder.rabat,holder.ruc,holder.rucproc}){
				v.setTextColor(holder.boja);
				v.setBackgroundDrawable(null);
			}
			holder.poslovnica.setText(data.get(position).getPoslovnica());
			holder.promet.setText(data.get(position).getPromet());
			holder.rabat.setText(data.get(position).getRabat());
			holder.ruc.setText(data.get(position).getRuc());
			holder.rucproc.setText(data.get(position).getRucproc());
		}
		return listItem;
    }
}
