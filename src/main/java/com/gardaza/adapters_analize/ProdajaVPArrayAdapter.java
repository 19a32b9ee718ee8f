/*
 * Shows ProdajaVP records as nine-column rows using the ViewHolder pattern. A row layout is
 * inflated and its nine TextViews are looked up once, the holder is attached with setTag, and
 * later calls for a recycled row retrieve it with getTag. Each call then sets all nine texts from
 * the record at the given position.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.ProdajaVP;

import java.util.List;

public class ProdajaVPArrayAdapter extends ArrayAdapter<ProdajaVP>{
	private LayoutInflater inflater;
	private List<ProdajaVP> data;
	
	public ProdajaVPArrayAdapter(Context cont, List<ProdajaVP> data){
		 // The resource given to super differs from _analizaprodajavpartred, the row layout that
		 // getView inflates; only inherited ArrayAdapter view methods would use it.
		 super(cont, R.layout._analizaprodajavpart, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	static class ViewHolder {
		TextView sifra,naziv,jm,kol,procena,ukupno,rabat,rabatproc,ruc;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		if(listItem==null){
			// Passing null as the parent means the list's layout parameters are not applied to the
			// row root, so its layout_ attributes are not used when it is inflated.
			listItem=inflater.inflate(R.layout._analizaprodajavpartred, null);
			holder = new ViewHolder();
			holder.sifra=(TextView)listItem.findViewById(R.id.textViewSifra);
			holder.naziv=(TextView)listItem.findViewById(R.id.textViewNaziv);
			holder.jm=(TextView)listItem.findViewById(R.id.textViewJm);
			holder.kol=(TextView)listItem.findViewById(R.id.textViewKol);
			holder.procena=(TextView)listItem.findViewById(R.id.textViewProcena);
			holder.ukupno=(TextView)listItem.findViewById(R.id.textViewUkupno);
			holder.rabat=(TextView)listItem.findViewById(R.id.textViewRabat);
			holder.rabatproc=(TextView)listItem.findViewById(R.id.textViewRabatProc);
			holder.ruc=(TextView)listItem.findViewById(R.id.textViewRuc);
			listItem.setTag(holder);
		}else{
			holder = (ViewHolder)listItem.getTag();
		}
		holder.sifra.setText(data.get(position).getSifra());
		holder.naziv.setText(data.get(position).getNaziv());
		holder.jm.setText(data.get(position).getJm());
		holder.kol.setText(data.get(position).getKol());
		holder.procena.setText(data.get(position).getProcena());
		holder.ukupno.setText(data.get(position).getUkupno());
		holder.rabat.setText(data.get(position).getRabat());
		holder.rabatproc.setText(data.get(position).getRabatproc());
		holder.ruc.setText(data.get(position).getRuc());
		return listItem;
    }
}
