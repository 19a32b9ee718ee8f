/*
 * Binds a list of ModelControlPanel records to list rows, showing six string fields of each record
 * in six TextViews. getView inflates a row only when no recycled view is passed in. It caches that
 * row's TextViews in a ViewHolder stored as the view's tag, and then on every call rewrites all
 * six texts from the record at that position.
 */
package com.gardaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been.ModelControlPanel;

import java.util.List;

public class ControlPanelAdapter extends ArrayAdapter<ModelControlPanel>{

	private LayoutInflater inflater;
	private List<ModelControlPanel> data;
	
	
	public ControlPanelAdapter(Context context, List<ModelControlPanel> data) {
		// The layout given to super differs from the one getView inflates; every row built by
		// getView comes from controlpanel_red.
		super(context, R.layout.controlpanel, data);
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.controlpanel_red, null);
			holder = new ViewHolder();
			holder.naziv = (TextView) convertView.findViewById(R.id.textViewNaziv);
			holder.username = (TextView) convertView.findViewById(R.id.textViewUsername);
			holder.aktivan = (TextView) convertView.findViewById(R.id.textViewAktivan);
			holder.serialkey = (TextView) convertView.findViewById(R.id.textViewSerialkey);
			holder.ime = (TextView) convertView.findViewById(R.id.textViewIme);
			holder.aktiviran = (TextView) convertView.findViewById(R.id.textViewAktiviran);
			
			// Storing the holder as the tag lets recycled rows skip findViewById; the else branch
			// relies on every recycled view having been built here with a holder attached.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.naziv.setText(data.get(position).getNaziv());
		holder.username.setText(data.get(position).getUsername());
		holder.aktivan.setText(data.get(position).getAktivan());
		holder.serialkey.setText(data.get(position).getSerialkey());
		holder.ime.setText(data.get(position).getIme());
		holder.aktiviran.setText(data.get(position).getAktiviran());
		
		return convertView;
	}

	static class ViewHolder {
		TextView naziv;
		TextView username;
		TextView aktivan;
		TextView serialkey;
		TextView ime;
		TextView aktiviran;
	}

	
}
