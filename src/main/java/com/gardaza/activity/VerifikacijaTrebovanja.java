/*
 * A dialog that lists, one line each, the date, amount and requisition number reported by the
 * server and those held on the device, so the two can be compared; its button only dismisses it.
 */
package com.gardaza.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardaza.R;
import com.gardaza.helpers.Funkcije;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class VerifikacijaTrebovanja extends Dialog {
    Button zatvori;
    /**
     * Static, so each new dialog overwrites the context shared by all instances; onCreate uses it
     * to build Funkcije.
     */
    private static Context mContext;
    Funkcije fn;
    EditText et;
    String saServera = "";
    ArrayList saAparata;

    public VerifikacijaTrebovanja(Context mContext, String saServera, ArrayList saAparata) {
        super(mContext);
        VerifikacijaTrebovanja.mContext = mContext;
        this.saServera = saServera;
        this.saAparata = saAparata;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.verifikujtrebovanja);
        fn = new Funkcije(mContext);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        char zarez = ',';
        symbols.setDecimalSeparator(zarez);
        symbols.setGroupingSeparator('.');
        // Amounts use "," for decimals and "." for thousands, e.g. 1234.5 becomes "1.234,50", and
        // are left-padded with spaces to 10 characters so both lines align.
        DecimalFormat df = new DecimalFormat("#,##0.00", symbols);
        df.setGroupingSize(3);
        zatvori = (Button) findViewById(R.id.buttonZatvori);
        zatvori.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        et = (EditText) findViewById(R.id.editTextSuma);
        // Only the part before the first "#" is used, split on ";" into date, amount and number;
        // with fewer than three fields the server line is left out.
        String[] s = saServera.split("#")[0].toString().split(";");
        if (s.length >= 3) {
            et.append("(Server) Datum: " + s[0] + " Iznos: " + StringUtils.leftPad("" + df.format(Double.parseDouble(s[1])), 10, " ") + " Br.treb: " + s[2]);
            et.append("\n");
        }
        // The device list must hold date, amount and number at indexes 0 to 2; a shorter list
        // prints nothing.
        if (saAparata.size() >= 3) {
            et.append("(Aparat) Datum: " + saAparata.get(0).toString() + " Iznos: " + StringUtils.leftPad("" + df.format(Double.parseDouble(saAparata.get(1).toString())), 10, " ") + " Br.treb: " + saAparata.get(2).toString());
            et.append("\n");
        }
        // The cursor goes back to the start and the field becomes non-focusable, so the text can
        // only be read.
        et.setSelection(0);
        et.setFocusable(false);
    }
}
