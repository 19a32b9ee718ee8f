/*
 * Shows ModelRoba items as list rows, filling five text views per row from getSifra, getNaziv,
 * getJM, getCena and getZaliha. getView inflates a row only when no recycled view is offered. It
 * stores the looked-up text views in a ViewHolder set as the row's tag, and on reuse takes them
 * back from the tag, so scrolling only resets text.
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

import java.util.List;

public class TerTrebStavkeAdapter extends ArrayAdapter<ModelRoba> {

    /**
     * One row's text views, found once at inflation and reused for every item later shown in that
     * row.
     */
    static class ViewHolder {
        TextView sifra;
        TextView naziv;
        TextView jm;
        TextView cena;
        TextView zaliha;
    }

    private LayoutInflater inflater;
    /**
     * Same list object handed to the superclass, so position indexes the list the adapter counts
     * rows over.
     */
    private List<ModelRoba> data;

    public TerTrebStavkeAdapter(Context context, List<ModelRoba> list) {

        super(context, R.layout.ter_treb_stavke, list);

        inflater = LayoutInflater.from(context);

        this.data = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if (view == null) {

            view = inflater.inflate(R.layout.ter_treb_stavke_red,
                    null);

            holder = new ViewHolder();
            holder.sifra = (TextView) view
                    .findViewById(R.id.textViewSifra);
            holder.naziv = (TextView) view
                    .findViewById(R.id.textViewNaziv);
            holder.jm = (TextView) view
                    .findViewById(R.id.textViewKolicina);
            holder.cena = (TextView) view
                    .findViewById(R.id.textViewPredlog);
            holder.zaliha = (TextView) view
                    .findViewById(R.id.textViewRabat);
            view.setTag(holder);

        } else {

            // A recycled view must come from this adapter, since its tag is cast to ViewHolder.
            holder = (ViewHolder) view.getTag();
        }

        holder.sifra.setText(this.data.get(position).getSifra());
        holder.naziv.setText(this.data.get(position).getNaziv());
        holder.jm.setText(this.data.get(position).getJM());
        holder.cena.setText(this.data.get(position).getCena());
        holder.zaliha.setText(this.data.get(position).getZaliha());

        return view;

    }
}
