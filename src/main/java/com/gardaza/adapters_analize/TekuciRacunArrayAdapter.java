/*
 * Turns a list of TekuciRacun records into list rows, each showing four text cells: banka, duguje,
 * potrazuje and saldo. The constructor hands the same list to ArrayAdapter, which sizes the list
 * from it. getView reads the record at the requested position from that list and writes its four
 * getter values into cached TextViews.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.TekuciRacun;

import java.util.List;

/**
 * Binds TekuciRacun records to rows of _fintekuciracunred.
 */
public class TekuciRacunArrayAdapter extends ArrayAdapter<TekuciRacun>{
	private LayoutInflater inflater;
	private List<TekuciRacun> data;
	
	public TekuciRacunArrayAdapter(Context cont, List<TekuciRacun> data){
		 super(cont, R.layout._fintekuciracunred, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	/**
	 * Caches the four TextViews of one row, so a recycled row skips the findViewById lookups. It
	 * is stored as the row view's tag.
	 */
	static class ViewHolder {
		TextView banka,duguje,potrazuje,saldo;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		// A null listItem means there is no row to recycle, so the layout is inflated and the
		// holder is built and attached. A recycled row brings its holder back through getTag.
		if(listItem==null){
			listItem=inflater.inflate(R.layout._fintekuciracunred, null);
			holder = new ViewHolder();
			holder.banka=(TextView)listItem.findViewById(R.id.textViewBanka);
			holder.duguje=(TextView)listItem.findViewById(R.id.textViewDuguje);
			holder.potrazuje=(TextView)listItem.findViewById(R.id.textViewPotrazuje);
			holder.saldo=(TextView)listItem.findViewById(R.id.textViewSaldo);
			listItem.setTag(holder);
		}else{
			holder = (ViewHolder)listItem.getTag();
		}
		holder.banka.setText(data.get(position).getBanka());
		holder.duguje.setText(data.get(position).getDuguje());
		holder.potrazuje.setText(data.get(position).getPotrazuje());
		holder.saldo.setText(data.get(position).getSaldo());
		return listItem;
    }
}
