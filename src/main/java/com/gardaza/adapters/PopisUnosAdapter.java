/*
 * Lists inventory-count rows from ModelRoba records and highlights suspicious quantities. Each
 * getView fills code, name, price, quantity and marker. It then reads a threshold from shared
 * preferences through Funkcije and turns the four main texts red when the quantity reaches it. The
 * default text colors are captured when the row is inflated and kept in the ViewHolder, so a
 * recycled row can be reset first.
 */
package com.gardaza.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been.ModelRoba;
import com.gardaza.helpers.Funkcije;

import java.util.List;

public class PopisUnosAdapter extends ArrayAdapter<ModelRoba>{
	
	private LayoutInflater inflater;
	private List<ModelRoba> data;
	private Funkcije fn;
	
	public PopisUnosAdapter(Context context, List<ModelRoba> data) {
		super(context, R.layout.popis_mp_unos, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
		fn = new Funkcije(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popis_mp_unos_red, null);
			holder = new ViewHolder();
			holder.sifra = (TextView) convertView.findViewById(R.id.textViewSifra);
			holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
			holder.cena = (TextView) convertView.findViewById(R.id.textViewCena) ;
			holder.kol = (TextView) convertView.findViewById(R.id.textViewKol);
			holder.marker = (TextView) convertView.findViewById(R.id.textViewMarker);
			// Colors are read before any red is applied, so they hold the layout's own colors for
			// restoring later.
			holder.bojaSifra = holder.sifra.getTextColors();
			holder.bojaNaziv = holder.naziv.getTextColors();
			holder.bojaCena = holder.cena.getTextColors();
			holder.bojaKol = holder.kol.getTextColors();
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sifra.setText(data.get(position).getSifra());
		holder.naziv.setText(data.get(position).getNaziv());
		holder.cena.setText(data.get(position).getCena());
		holder.kol.setText(data.get(position).getZaliha());
		holder.marker.setText(data.get(position).getMarker());
		
		// sumnjive kolicine
		double sumnjiva_kol;
		// The threshold is read on every getView; an empty stored value falls back to 1000, and a
		// non-numeric one throws NumberFormatException.
		if(!fn.getSharedPrefs("popis_sumnjiva_kol").equals("")){
			sumnjiva_kol = Double.parseDouble(fn.getSharedPrefs("popis_sumnjiva_kol"));
		}else{
			sumnjiva_kol = 1000;
		}
		// Reset comes before the check because a recycled row may still be red from a previous
		// position.
		holder.sifra.setTextColor(holder.bojaSifra);
		holder.naziv.setTextColor(holder.bojaNaziv);
		holder.cena.setTextColor(holder.bojaCena);
		holder.kol.setTextColor(holder.bojaKol);
		// An empty quantity is left uncolored; with threshold 1000, "1000" turns red (>=) while
		// "999.5" stays normal.
		if(!holder.kol.getText().toString().equals("")){
			if(Double.parseDouble(holder.kol.getText().toString())>=sumnjiva_kol){
				holder.sifra.setTextColor(Color.RED);
				holder.naziv.setTextColor(Color.RED);
				holder.cena.setTextColor(Color.RED);
				holder.kol.setTextColor(Color.RED);
			}	
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView sifra;
		TextView naziv;
		TextView cena;
		TextView kol;
		TextView marker;
		ColorStateList bojaSifra, bojaNaziv, bojaCena, bojaKol;
	}

	
}
