/*
 * Follows the same pattern as the ten-column adapter but for FinPazarRobnoZbirno records with five
 * text columns. A row is inflated and its TextViews cached in a tagged ViewHolder only when the
 * list passes no view to reuse. Each call overwrites all five texts from the record at the given
 * position. Because every column is rewritten on each call, a recycled row never shows values left
 * from its previous record.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.FinPazarRobnoZbirno;

import java.util.List;

public class PazariRobnoZbirnoArrayAdapter extends ArrayAdapter<FinPazarRobnoZbirno>{
	private LayoutInflater inflater;
	private List<FinPazarRobnoZbirno> data;
	
	public PazariRobnoZbirnoArrayAdapter(Context cont, List<FinPazarRobnoZbirno> data){
		 super(cont, R.layout._finpazarrobnozbirno, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	static class ViewHolder {
		TextView objekat,ukupno,gotovina,kartica,cek;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		if(listItem==null){
			// A null listItem is the only case that inflates; otherwise the view's tag must
			// already hold this ViewHolder.
			listItem=inflater.inflate(R.layout._finpazarrobnozbirnored, null);
			holder = new ViewHolder();
			holder.objekat=(TextView)listItem.findViewById(R.id.textViewObjekat);
			holder.ukupno=(TextView)listItem.findViewById(R.id.textViewUkupno);
			holder.gotovina=(TextView)listItem.findViewById(R.id.textViewGotovina);
			holder.kartica=(TextView)listItem.findViewById(R.id.textViewKartica);
			holder.cek=(TextView)listItem.findViewById(R.id.textViewCek);
			listItem.setTag(holder);
		}else{
			holder = (ViewHolder)listItem.getTag();
		}
		holder.objekat.setText(data.get(position).getObjekat());
		holder.ukupno.setText(data.get(position).getUkupno());
		holder.gotovina.setText(data.get(position).getGotovina());
		holder.kartica.setText(data.get(position).getKartica());
		holder.cek.setText(data.get(position).getCek());
		return listItem;
    }
}
