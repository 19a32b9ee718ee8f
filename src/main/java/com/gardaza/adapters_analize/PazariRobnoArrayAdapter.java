/*
 * Binds a list of FinPazarRobno records to a list view, one row per record with ten text columns.
 * The constructor keeps an inflater and the same list reference it hands to ArrayAdapter. When the
 * list supplies no view to reuse, getView inflates the row layout, looks up its ten TextViews once
 * and stores them in a ViewHolder set as the view's tag. On every call it then copies the record
 * at the given position into those views, so recycled rows skip inflation and lookups and only
 * have their texts overwritten.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.FinPazarRobno;

import java.util.List;

public class PazariRobnoArrayAdapter extends ArrayAdapter<FinPazarRobno>{
	private LayoutInflater inflater;
	private List<FinPazarRobno> data;
	
	public PazariRobnoArrayAdapter(Context cont, List<FinPazarRobno> data){
		 // The layout given to super is used only by ArrayAdapter's own view creation, such as
		 // drop-down views; the getView override below inflates a different row layout.
		 super(cont, R.layout._finpazarrobno, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	static class ViewHolder {
		TextView objekat,ibfmop,ukupno,gotovina,kartica,cek,cekg,virman,flop,reprezentacija;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		if(listItem==null){
			listItem=inflater.inflate(R.layout._finpazarrobnored, null);
			holder = new ViewHolder();
			holder.objekat=(TextView)listItem.findViewById(R.id.textViewObjekat);
			holder.ibfmop=(TextView)listItem.findViewById(R.id.textViewIBFMOp);
			holder.ukupno=(TextView)listItem.findViewById(R.id.textViewUkupno);
			holder.gotovina=(TextView)listItem.findViewById(R.id.textViewGotovina);
			holder.kartica=(TextView)listItem.findViewById(R.id.textViewKartica);
			holder.cek=(TextView)listItem.findViewById(R.id.textViewCek);
			holder.cekg=(TextView)listItem.findViewById(R.id.textViewCekG);
			holder.virman=(TextView)listItem.findViewById(R.id.textViewVirman);
			holder.flop=(TextView)listItem.findViewById(R.id.textViewFlop);
			holder.reprezentacija=(TextView)listItem.findViewById(R.id.textViewReprezentacija);
			listItem.setTag(holder);
		}else{
			holder = (ViewHolder)listItem.getTag();
		}
		holder.objekat.setText(data.get(position).getObjekat());
		holder.ibfmop.setText(data.get(position).getIbfmop());
		holder.ukupno.setText(data.get(position).getUkupno());
		holder.gotovina.setText(data.get(position).getGotovina());
		holder.kartica.setText(data.get(position).getKartica());
		// The cek column is filled from getCekUkupno, while cekg has its own getter.
		holder.cek.setText(data.get(position).getCekUkupno());
		holder.cekg.setText(data.get(position).getCekg());
		holder.flop.setText(data.get(position).getFlop());
		holder.virman.setText(data.get(position).getVirman());
		holder.reprezentacija.setText(data.get(position).getReprezentacija());
		return listItem;
    }
}
