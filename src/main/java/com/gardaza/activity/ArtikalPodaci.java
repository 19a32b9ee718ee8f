/*
 * Shows one article's details on a landscape screen, read from a serializable list passed in the
 * launching intent under "artikalData". onCreate binds the text views, fills each from fixed
 * positions of that list, and wires the close button to finish the activity. When the unit at
 * position 5 is "KOM", the quantity and stock values are shortened before display.
 */
package com.gardaza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardaza.helpers.Funkcije;

import java.util.ArrayList;

public class ArtikalPodaci extends Activity
{
    private static Context mContext;
	Funkcije fn;
    ArtikalPodaci thisActivity;
    String podaci = "";
    Button sms, email, zatvori;
    TextView magSifraNaziv, tip, jmTpKp, dob, cene, nabrabat, pdv, zaliha, proi;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.artikal_maticni_podaci);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		thisActivity = this;
		fn = new Funkcije(thisActivity);
        getIntent().getExtras();

        // Fields are read by position, so a non-empty list must hold at least 18 entries
        // (positions 0 to 17) in the order the text views below expect.
        ArrayList podaciListaPregled = (ArrayList) getIntent().getSerializableExtra("artikalData");

        magSifraNaziv = (TextView) findViewById(R.id.textViewSifra);
        tip = (TextView) findViewById(R.id.textViewTip);
        jmTpKp = (TextView) findViewById(R.id.textViewTP);
        dob = (TextView) findViewById(R.id.textViewDob);
        zaliha = (TextView) findViewById(R.id.textViewZaliha);
        cene = (TextView) findViewById(R.id.textViewNabCena);
        pdv = (TextView) findViewById(R.id.textViewPDV);
        proi = (TextView) findViewById(R.id.textViewProi);
        nabrabat = (TextView) findViewById(R.id.textViewNabRabat);

        zatvori = (Button) findViewById(R.id.buttonZatvori);

        zatvori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thisActivity.finish();
            }
        });

        // An empty list leaves every text view as the layout defines it.
        if(podaciListaPregled.size() > 0)
        {
            // Positions 1, 0 and 2 are shown in that order, joined by " | ".
            magSifraNaziv.setText(podaciListaPregled.get(1).toString().trim() + " | " + podaciListaPregled.get(0).toString().trim() + " | " + podaciListaPregled.get(2).toString().trim());
            tip.setText(podaciListaPregled.get(3).toString().trim() + " " + podaciListaPregled.get(4).toString().trim());

            if(podaciListaPregled.get(5).toString().trim().equalsIgnoreCase("KOM"))
            {
                // The last four characters are cut, so "3.0000" shows as "3.". The cut length is
                // taken after trimming, and a string shorter than four characters makes substring
                // throw.
                jmTpKp.setText(podaciListaPregled.get(5).toString().trim() + " | " + podaciListaPregled.get(6).toString().trim().substring(0, podaciListaPregled.get(6).toString().trim().length() - 4) + " | " + podaciListaPregled.get(7).toString().trim().substring(0, podaciListaPregled.get(7).toString().trim().length() - 4));
            }
            else
            {
                jmTpKp.setText(podaciListaPregled.get(5).toString().trim() + " | " + podaciListaPregled.get(6).toString().trim() + " | " + podaciListaPregled.get(7).toString().trim());
            }

            // Position 8 is shown untrimmed, unlike 9, so any spaces around it stay in the text.
            dob.setText(podaciListaPregled.get(8).toString() + " " + podaciListaPregled.get(9).toString().trim());

            // The same unit test as for the quantities cuts the stock at position 10 the same way;
            // other units show it whole after trimming.
            if(podaciListaPregled.get(5).toString().trim().equalsIgnoreCase("KOM"))
            {
                zaliha.setText(podaciListaPregled.get(10).toString().trim().substring(0, podaciListaPregled.get(10).toString().trim().length() - 4));
            }
            else
            {
                zaliha.setText(podaciListaPregled.get(10).toString().trim());
            }

            // Positions 11, 12 and 13 share one view, separated by " | ".
            cene.setText(podaciListaPregled.get(11).toString().trim() + " | " + podaciListaPregled.get(12).toString().trim() + " | " + podaciListaPregled.get(13).toString().trim());
            nabrabat.setText(podaciListaPregled.get(14).toString().trim());

            String pdvStopa = "10%";

            // Only a trimmed position 15 exactly equal to "67" shows 20%; any other value,
            // including an empty one, shows 10%.
            if(podaciListaPregled.get(15).toString().trim().equals("67"))
            {
                pdvStopa = "20%";
            }

            pdv.setText(pdvStopa);
            // Position 16 is joined to the trimmed position 17 without trimming it first.
            proi.setText(podaciListaPregled.get(16).toString() + " " + podaciListaPregled.get(17).toString().trim());
        }
	}
}
