/*
 * Shows ModelRoba items as list rows of six text views, including the getArhiva value, and prints
 * the getCena string as a number with two decimals. Rows are inflated only when no recycled view
 * is given, and their text views are cached in a ViewHolder kept in the row tag. One DecimalFormat
 * built in the constructor serves every getView call.
 */
package com.gardaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been.ModelRoba;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class TerTrebUnosAdapter extends ArrayAdapter<ModelRoba> {

    static class ViewHolder {
        TextView sifra;
        TextView naziv;
        TextView jm;
        TextView cena;
        TextView zaliha;
        TextView arhiva;
    }

    private LayoutInflater inflater;
    private List<ModelRoba> data;
    private DecimalFormat df;

    public TerTrebUnosAdapter(Context context, List<ModelRoba> list) {

        super(context, R.layout.ter_treb_unos, list);

        inflater = LayoutInflater.from(context);

        this.data = list;

        // Default-locale symbols with only the decimal separator forced to a dot. Pattern 0.00
        // then prints 12.5 as 12.50 and 3 as 3.00 whatever the device's separator, and with no
        // grouping 1234.567 prints as 1234.57.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        this.df = new DecimalFormat("0.00", otherSymbols);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if (view == null) {

            view = inflater.inflate(R.layout.ter_treb_unos_red,
                    null);

            holder = new ViewHolder();
            holder.sifra = (TextView) view
                    .findViewById(R.id.textViewSifra);
            holder.naziv = (TextView) view
                    .findViewById(R.id.textViewNaziv);
            holder.jm = (TextView) view
                    .findViewById(R.id.textViewStanje);
            holder.cena = (TextView) view
                    .findViewById(R.id.textViewPredlog);
            holder.zaliha = (TextView) view
                    .findViewById(R.id.textViewSDI);
            holder.arhiva = (TextView) view
                    .findViewById(R.id.textViewStavkaArhiva);
            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }

        holder.sifra.setText(this.data.get(position).getSifra());
        holder.naziv.setText(this.data.get(position).getNaziv());
        holder.jm.setText(this.data.get(position).getJM());
        // getCena must hold text Double.parseDouble accepts. A comma decimal such as 12,5 or an
        // empty string throws NumberFormatException, and null throws NullPointerException, so the
        // row fails to draw.
        holder.cena.setText(this.df.format(Double.parseDouble(this.data.get(position).getCena())));
        holder.zaliha.setText(this.data.get(position).getZaliha());

        holder.arhiva.setText(this.data.get(position).getArhiva());

        return view;

    }
}
