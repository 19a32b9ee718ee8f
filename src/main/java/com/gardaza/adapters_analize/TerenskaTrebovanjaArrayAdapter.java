/*
 * Fills rows from TerenskaTrebovanja records, with six text cells per row: saradnik, brojtreb,
 * magvred, rabat, rabatproc and ukupno. The list passed in is shared with ArrayAdapter, so the row
 * count and the record read in getView come from the same list.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.TerenskaTrebovanja;

import java.util.List;

/**
 * Binds TerenskaTrebovanja records to rows of _pregledtertrebovanjared.
 */
public class TerenskaTrebovanjaArrayAdapter extends ArrayAdapter<TerenskaTrebovanja>{
	private LayoutInflater inflater;
	private List<TerenskaTrebovanja> data;
	
	public TerenskaTrebovanjaArrayAdapter(Context cont, List<TerenskaTrebovanja> data){
		 super(cont, R.layout._pregledtertrebovanjared, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	static class ViewHolder {
		TextView saradnik,brojtreb,magvred,rabat,rabatproc,ukupno;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		// A null listItem means no row can be recycled. The layout is inflated, its six TextViews
		// are looked up once and kept in a ViewHolder tag. A recycled row returns that holder from
		// getTag, so only the setText calls below run, e.g. when scrolling brings position 7 into
		// a row that last showed position 0.
		if(listItem==null){
			listItem=inflater.inflate(R.layout._pregledtertrebovanjared, null);
			holder = new ViewHolder();
			holder.saradnik=(TextView)listItem.findViewById(R.id.textViewSaradnik);
			holder.brojtreb=(TextView)listItem.findViewById(R.id.textViewBrojdok);
			holder.magvred=(TextView)listItem.findViewById(R.id.textViewMagvred);
			holder.rabat=(TextView)listItem.findViewById(R.id.textViewRabat);
			holder.rabatproc=(TextView)listItem.findViewById(R.id.textViewRabatProc);
			holder.ukupno=(TextView)listItem.findViewById(R.id.textViewUkupno);
			listItem.setTag(holder);
		}else{
			holder = (ViewHolder)listItem.getTag();
		}
		holder.saradnik.setText(data.get(position).getSaradnik());
		holder.brojtreb.setText(data.get(position).getBrojtreb());
		holder.magvred.setText(data.get(position).getMagvred());
		holder.rabat.setText(data.get(position).getRabat());
		holder.rabatproc.setText(data.get(position).getRabatproc());
		holder.ukupno.setText(data.get(position).getUkupno());
		return listItem;
    }
}
