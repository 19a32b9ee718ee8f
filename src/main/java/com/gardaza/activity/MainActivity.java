/*
 * The main menu is a grid of twelve fixed labels, and a tap is routed by the text read back from
 * the tapped cell, not by its position. Most labels start a single screen. Trebovanje and Popis
 * open a list dialog through izbor, which maps the chosen index to a screen class. Chat and
 * Informacije show dialogs, and Izlaz asks for confirmation before finishing. The title shows the
 * "firma" pref, and the "rutkarta" pref decides whether Trebovanje offers a third choice.
 */
package com.gardaza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.gardaza.activity_analize.AnalizeMainActivity;
import com.gardaza.activity_analize.KomitSifarnikActivity;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.ImageAdapter2;
import com.gardaza.helpers.weather.WeatherActivity;

import java.util.ArrayList;

/**
 * Main menu after a successful login. Everything comes from the prefs the login wrote; screens
 * return here with CLEAR_TOP and no extras.
 */
public class MainActivity extends Activity {

	Funkcije fn;
	/**
	 * Kept so the anonymous listeners can pass this activity to Intent and dialog constructors.
	 */
	MainActivity thisActivity;
	GridView gridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		thisActivity = this;
		fn = new Funkcije(this);

		setTitle("Glavni meni (" + fn.getSharedPrefs("firma") + ")");

		// These labels double as routing keys: onItemClick compares the displayed text with these
		// exact strings, so a label changed here must be changed in the matching branch too.
		ArrayList<String> modules = new ArrayList<String>();
		modules.add("Trebovanje");
		modules.add("Popis");
		modules.add("Roba");
		modules.add("Izveštaji");
		modules.add("Partneri");
		modules.add("Poruka");
		modules.add("Chat");
		modules.add("Vreme");
		modules.add("Mapa i navigacija");
		modules.add("Podešavanja");
		modules.add("Informacije");
		modules.add("Izlaz");

		gridView = (GridView) findViewById(R.id.gridViewMain);
		// The adapter builds one cell per label, in this list's order.
		gridView.setAdapter(new ImageAdapter2(this, modules.toArray(new String[0]), 96));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Because dispatch reads the label from grid_item_label, reordering the list above
				// does not affect routing.
				String labela = ((TextView) v.findViewById(R.id.grid_item_label)).getText().toString();

				if (labela.equals("Trebovanje")) {
					// Only the exact value "1" adds "Rut karta" as a third choice; any other value
					// shows two choices.
					if (fn.getSharedPrefs("rutkarta").equals("1")) {
						izbor(labela, new String[] { "Terensko trebovanje", "MP trebovanje", "Rut karta" },
								new Class<?>[] { TerTrebActivity.class, MPTrebActivity.class, RutKartaActivity.class });
					} else {
						izbor(labela, new String[] { "Terensko trebovanje", "MP trebovanje" },
								new Class<?>[] { TerTrebActivity.class, MPTrebActivity.class });
					}
				} else if (labela.equals("Popis")) {
					izbor(labela, new String[] { "Popis VP", "Pregled i slanje popisa VP", "Popis MP i prijem robe" },
							new Class<?>[] { PopisVPUnosActivity.class, PopisVPPrikazActivity.class, LoginPopisActivity.class });
				} else if (labela.equals("Roba")) {
					startActivity(new Intent(thisActivity, ProveraCena.class));
				} else if (labela.equals("Izveštaji")) {
					startActivity(new Intent(thisActivity, AnalizeMainActivity.class));
				} else if (labela.equals("Partneri")) {
					startActivity(new Intent(thisActivity, KomitSifarnikActivity.class));
				} else if (labela.equals("Poruka")) {
					// The number and text are passed empty, and pozivOD marks MainActivity as the
					// caller.
					startActivity(new Intent(thisActivity, SendSMSActivity.class).putExtra("smsBroj", "").putExtra("smsTekst", "")
							.putExtra("pozivOD", "MainActivity"));
				} else if (labela.equals("Chat")) {
					new Chat(thisActivity).show();
				} else if (labela.equals("Vreme")) {
					startActivity(new Intent(thisActivity, WeatherActivity.class));
				} else if (labela.equals("Mapa i navigacija")) {
					startActivity(new Intent(thisActivity, GPSMapActivity.class));
				} else if (labela.equals("Podešavanja")) {
					startActivity(new Intent(thisActivity, QuickPrefsUserActivity.class));
				} else if (labela.equals("Informacije")) {
					OProgramu oProgramu = new OProgramu(thisActivity);
					oProgramu.setTitle("O programu");
					oProgramu.show();
				} else if (labela.equals("Izlaz")) {
					openQuitDialog();
				}
			}
		});
	}

	/**
	 * stavke and ekrani are parallel arrays, and which is the tapped item's index, so both must
	 * have the same length and order. For example, index 1 "MP trebovanje" starts MPTrebActivity.
	 */
	private void izbor(String naslov, final String[] stavke, final Class<?>[] ekrani) {
		new AlertDialog.Builder(this).setTitle(naslov).setItems(stavke, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(thisActivity, ekrani[which]));
			}
		}).show();
	}

	/**
	 * The positive button finishes only this activity, and "NE" has no listener, so it just closes
	 * the dialog.
	 */
	private void openQuitDialog() {
		AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
		quitDialog.setTitle("Potvrđujete izlazak iz aplikacije ?");
		quitDialog.setPositiveButton("DA, Izađi!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		quitDialog.setNegativeButton("NE", null);
		quitDialog.show();
	}
}
