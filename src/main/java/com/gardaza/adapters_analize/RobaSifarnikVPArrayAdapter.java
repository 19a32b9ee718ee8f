/*
 * Fills one list row per RobaSifarnikVP record with eight text fields: the seven of the retail
 * list plus rezerv. The first time a row is inflated, its TextViews are found once and kept in a
 * ViewHolder stored as the row's tag. When the list recycles that row, the holder is read back
 * from the tag, and all eight fields are overwritten, so no text from an earlier record remains.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.RobaSifarnikVP;

import java.util.List;

/**
 * Binds RobaSifarnikVP records to rows of _robasifarnikvpred.
 */
public class RobaSifarnikVPArrayAdapter extends ArrayAdapter<RobaSifarnikVP> {

	/**
	 * Built from the constructor's context and used only for rows that are not recycled.
	 */
	private LayoutInflater inflater;
	private List<RobaSifarnikVP> data;

	static class ViewHolder {
		TextView sifra, naziv, barkod, jm, kol, cena, dob, rezerv;
	}

	public RobaSifarnikVPArrayAdapter(Context context, List<RobaSifarnikVP> data) {
		// The row layout actually used is the one getView inflates below.
		super(context, R.layout._robasifarnikvp, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Reaching this branch means there is no row to recycle, so all eight lookups happen
			// only here.
			convertView = inflater.inflate(R.layout._robasifarnikvpred, null);
			holder = new ViewHolder();
			holder.sifra = (TextView) convertView.findViewById(R.id.textViewSifra);
			holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
			holder.barkod = (TextView) convertView.findViewById(R.id.textViewBarkod);
			holder.jm = (TextView) convertView.findViewById(R.id.textViewJm);
			holder.kol = (TextView) convertView.findViewById(R.id.textViewKol);
			holder.cena = (TextView) convertView.findViewById(R.id.textViewCena);
			holder.dob = (TextView) convertView.findViewById(R.id.textViewDob);
			holder.rezerv = (TextView) convertView.findViewById(R.id.textViewRezerv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The record is taken from the constructor's list at the row's position.
		RobaSifarnikVP r = data.get(position);
		holder.sifra.setText(r.getSifra());
		holder.naziv.setText(r.getNaziv());
		holder.barkod.setText(r.getBarkod());
		holder.jm.setText(r.getJm());
		holder.kol.setText(r.getKol());
		holder.cena.setText(r.getCena());
		holder.dob.setText(r.getDob());
		holder.rezerv.setText(r.getRezerv());
		return convertView;
	}
}
