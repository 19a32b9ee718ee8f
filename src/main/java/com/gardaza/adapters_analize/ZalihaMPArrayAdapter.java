/*
 * Shows ZalihaMP records as rows of four cells: radnja, zaduz, razduz and saldo. getView inflates
 * a row only when no recycled one is given, caches its TextViews in a ViewHolder tag, then copies
 * in the record at that position from the list shared with ArrayAdapter.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.ZalihaMP;

import java.util.List;

/**
 * Binds ZalihaMP records to rows of _analizazalihampred; ZalihaMPActivity puts the balance in mesto.
 */
public class ZalihaMPArrayAdapter extends ArrayAdapter<ZalihaMP>{
	private LayoutInflater inflater;
	private List<ZalihaMP> data;
	
	public ZalihaMPArrayAdapter(Context cont, List<ZalihaMP> data){
		 super(cont, R.layout._analizazalihampred, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	static class ViewHolder {
		TextView radnja,zaduz,razduz,saldo;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		if(listItem==null){
			listItem=inflater.inflate(R.layout._analizazalihampred, null);
			holder = new ViewHolder();
			holder.radnja=(TextView)listItem.findViewById(R.id.textViewRadnja);
			holder.zaduz=(TextView)listItem.findViewById(R.id.textViewZaduz);
			holder.razduz=(TextView)listItem.findViewById(R.id.textViewRazduz);
			holder.saldo=(TextView)listItem.findViewById(R.id.textViewSaldo);
			listItem.setTag(holder);
		}else{
			holder = (ViewHolder)listItem.getTag();
		}
		holder.radnja.setText(data.get(position).getRadnja());
		holder.zaduz.setText(data.get(position).getZaduz());
		holder.razduz.setText(data.get(position).getRazduz());
		// The saldo cell takes getMesto(), not a saldo getter, so whatever string the record keeps
		// in mesto appears in this column. For example, a record whose mesto is "120" shows 120
		// here.
		holder.saldo.setText(data.get(position).getMesto());
		return listItem;
    }
}
