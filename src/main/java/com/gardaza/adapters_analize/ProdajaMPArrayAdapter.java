/*
 * Renders ProdajaMP records as seven-column rows. New rows are inflated from the row layout, and
 * their TextViews are cached in a ViewHolder set as the tag; recycled rows fetch that holder back.
 * Every call rewrites all seven columns from the record at the given position, so no column keeps
 * text from a previous record.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.ProdajaMP;

import java.util.List;

public class ProdajaMPArrayAdapter extends ArrayAdapter<ProdajaMP>{
	private LayoutInflater inflater;
	private List<ProdajaMP> data;
	
	public ProdajaMPArrayAdapter(Context cont, List<ProdajaMP> data){
		 super(cont, R.layout._analizaprodajamp, data);
	     inflater = LayoutInflater.from(cont);
	     this.data = data;
	}
	static class ViewHolder {
		TextView sifra,naziv,jm,kol,cena,vrednost,ruc;
	 }
	@Override  
    public View getView(int position,View listItem,ViewGroup parent){
		ViewHolder holder;
		if(listItem==null){
			listItem=inflater.inflate(R.layout._analizaprodajampred, null);
			holder = new ViewHolder();
			holder.sifra=(TextView)listItem.findViewById(R.id.textViewSifra);
			holder.naziv=(TextView)listItem.findViewById(R.id.textViewNaziv);
			holder.jm=(TextView)listItem.findViewById(R.id.textViewJm);
			holder.kol=(TextView)listItem.findViewById(R.id.textViewKol);
			// The cena field is wired to the view with id textViewPredlog, so renaming either side
			// must keep this pairing.
			holder.cena=(TextView)listItem.findViewById(R.id.textViewPredlog);
			holder.vrednost=(TextView)listItem.findViewById(R.id.textViewVrednost);
			holder.ruc=(TextView)listItem.findViewById(R.id.textViewRuc);
			listItem.setTag(holder);
		}else{
			// A recycled view is taken to come from this adapter, so its tag is cast to ViewHolder
			// without a check.
			holder = (ViewHolder)listItem.getTag();
		}
		holder.sifra.setText(data.get(position).getSifra());
		holder.naziv.setText(data.get(position).getNaziv());
		holder.jm.setText(data.get(position).getJm());
		holder.kol.setText(data.get(position).getKol());
		holder.cena.setText(data.get(position).getCena());
		holder.vrednost.setText(data.get(position).getVrednost());
		holder.ruc.setText(data.get(position).getRuc());
		return listItem;
    }
}
