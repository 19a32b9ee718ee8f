/*
 * Shows ProdUsl records in a three-column list, reusing row views through a ViewHolder kept in
 * each row's tag so findViewById runs only once per inflated row. getView reads the record
 * straight from the list given to the constructor, so the position must be a valid index of that
 * list.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.ProdUsl;

import java.util.List;

public class ProdUslArrayAdapter extends ArrayAdapter<ProdUsl>{
	private LayoutInflater inflater;
	private List<ProdUsl> data;
	
	public ProdUslArrayAdapter(Context cont, List<ProdUsl> data){
		 // This layout is used only by ArrayAdapter's inherited view code; rows here come from
		 // _komitproduslred.
		 super(cont, R.layout._komitprodusl, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	static class ViewHolder {
		TextView proi,rabat,valuta;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		if(listItem==null){
			listItem=inflater.inflate(R.layout._komitproduslred, null);
			holder = new ViewHolder();
			holder.proi=(TextView)listItem.findViewById(R.id.textViewProi);
			holder.rabat=(TextView)listItem.findViewById(R.id.textViewRabat);
			holder.valuta=(TextView)listItem.findViewById(R.id.textViewValuta);
			listItem.setTag(holder);
		}else{
			holder = (ViewHolder)listItem.getTag();
		}
		holder.proi.setText(data.get(position).getProi());
		holder.rabat.setText(data.get(position).getRabat());
		holder.valuta.setText(data.get(position).getValuta());
		return listItem;
    }
}
