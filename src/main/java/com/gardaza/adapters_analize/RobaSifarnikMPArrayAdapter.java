/*
 * Fills one list row per RobaSifarnikMP record with seven text fields, using the view-holder
 * pattern. When a row is inflated for the first time, its seven TextViews are looked up once and
 * stored as the row's tag. A recycled row reuses that tag, so every field is set again on each
 * call to replace the previous record's text.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.RobaSifarnikMP;

import java.util.List;

/**
 * Binds RobaSifarnikMP records to rows of _robasifarnikmpred.
 */
public class RobaSifarnikMPArrayAdapter extends ArrayAdapter<RobaSifarnikMP> {

	/**
	 * Created once from the constructor's context and reused for every new row.
	 */
	private LayoutInflater inflater;
	private List<RobaSifarnikMP> data;

	static class ViewHolder {
		TextView sifra, naziv, barkod, jm, kol, cena, dob;
	}

	public RobaSifarnikMPArrayAdapter(Context context, List<RobaSifarnikMP> data) {
		// getView inflates its own row layout below, not the layout passed here.
		super(context, R.layout._robasifarnikmp, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its holder
		// is built.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout._robasifarnikmpred, null);
			holder = new ViewHolder();
			holder.sifra = (TextView) convertView.findViewById(R.id.textViewSifra);
			holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
			holder.barkod = (TextView) convertView.findViewById(R.id.textViewBarkod);
			holder.jm = (TextView) convertView.findViewById(R.id.textViewJm);
			holder.kol = (TextView) convertView.findViewById(R.id.textViewKol);
			holder.cena = (TextView) convertView.findViewById(R.id.textViewCena);
			holder.dob = (TextView) convertView.findViewById(R.id.textViewDob);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position indexes the list given to the constructor, one record per row.
		RobaSifarnikMP r = data.get(position);
		holder.sifra.setText(r.getSifra());
		holder.naziv.setText(r.getNaziv());
		holder.barkod.setText(r.getBarkod());
		holder.jm.setText(r.getJm());
		holder.kol.setText(r.getKol());
		holder.cena.setText(r.getCena());
		holder.dob.setText(r.getDob());
		return convertView;
	}
}
