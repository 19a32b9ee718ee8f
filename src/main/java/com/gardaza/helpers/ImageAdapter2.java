/*
 * Supplies grid cells that pair each label from the given array with an icon chosen by exact label
 * text, using one of two layouts picked by the icon size passed in.
 */
package com.gardaza.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaza.activity.R;

public class ImageAdapter2 extends BaseAdapter {
	private Context context;
	private final String[] mobileValues;
	/**
	 * 128 selects the login layout; every other value selects the main layout.
	 */
	int velicina;

	public ImageAdapter2(Context context, String[] mobileValues,
			int velicina) {

		this.context = context;
		this.mobileValues = mobileValues;
		this.velicina = velicina;
	}

	/**
	 * Inflates a new cell only when no recycled view is given, then sets the label and the icon. A
	 * label not listed below gets no image set here, and a label matching none of them leaves the
	 * ImageView as it was.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View gridView;

		if (convertView == null) {

			gridView = new View(context);

			// pick the layout by icon size
			if(velicina==128)
			  gridView = inflater.inflate(R.layout.login_ikonice, null);
			else
			  gridView = inflater.inflate(R.layout.main_ikonice, null);
		} else {
			gridView = (View) convertView;
		}

		// set value into textview
		TextView textView = (TextView) gridView
			.findViewById(R.id.grid_item_label);
		textView.setText(mobileValues[position]);

		// set image based on selected text
		ImageView imageView = (ImageView) gridView
			.findViewById(R.id.grid_item_image);

		// The matches are exact and case-sensitive, so "popis" gets no icon.
		String mobile = mobileValues[position];

		if (mobile.equals("Trebovanje")) {
			imageView.setImageResource(R.drawable.trebovanje);
		}

		if (mobile.equals("Popis")) {
			imageView.setImageResource(R.drawable.popis);
		}

		if (mobile.equals("Roba")) {
			imageView.setImageResource(R.drawable.roba);
		}

		if (mobile.equals("Dokumenta")) {
			imageView.setImageResource(R.drawable.dokumenta);
		}

		if (mobile.equals("Izveštaji")) {
			imageView.setImageResource(R.drawable.izvestaji);
		}

		if (mobile.equals("Partneri")) {
			imageView.setImageResource(R.drawable.partneri);
		}

		if (mobile.equals("Reset")) {
			imageView.setImageResource(R.drawable.reset);
		}

		if (mobile.equals("Informacije")) {
			imageView.setImageResource(R.drawable.informacije);
		}

		if (mobile.equals("Update & Backup")) {
			imageView.setImageResource(R.drawable.update);
		}

		if (mobile.equals("Registracija")) {
			imageView.setImageResource(R.drawable.registracija);
		}

		if (mobile.equals("Poruka")) {
			imageView.setImageResource(R.drawable.poruka);
		}

		if (mobile.equals("Slikanje")) {
			imageView.setImageResource(R.drawable.kamera);
		}

		if (mobile.equals("Chat")) {
			imageView.setImageResource(R.drawable.chat);
		}

		if (mobile.equals("Vreme")) {
			imageView.setImageResource(R.drawable.vreme);
		}

		if (mobile.equals("Mapa i navigacija")) {
			imageView.setImageResource(R.drawable.mapicon);
		}

		if (mobile.equals("Podešavanja")) {
			imageView.setImageResource(R.drawable.podesavanja);
		}

		if (mobile.equals("Izlaz")) {
			imageView.setImageResource(R.drawable.izlaz);
		}


		return gridView;
	}

	@Override
	public int getCount() {
		return mobileValues.length;
	}

	/**
	 * Returns null and 0, so callers must look up labels by position in their own array.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
