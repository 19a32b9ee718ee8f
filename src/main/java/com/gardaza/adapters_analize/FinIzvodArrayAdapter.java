/*
 * Shows FinIzvod items as list rows of four text views set from getKomitent, getDatum, getIznos
 * and getDp. getView inflates a row only when no recycled view is offered and caches the four
 * views in a ViewHolder stored as the row's tag. On reuse it takes that holder back, so each call
 * only rewrites text.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.FinIzvod;

import java.util.List;

public class FinIzvodArrayAdapter extends ArrayAdapter<FinIzvod> {


    /**
     * The iznos field shows in textViewDuguje and dp in textViewPotrazuje, so getIznos and getDp
     * fill those two columns.
     */
    static class ViewHolder {
        TextView komitent;
        TextView datum;
        TextView iznos;
        TextView dp;
    }

    private LayoutInflater inflater;
    private List<FinIzvod> data;

    public FinIzvodArrayAdapter(Context context, List<FinIzvod> list) {

        super(context, R.layout._finizvod, list);

        inflater = LayoutInflater.from(context);

        this.data = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if (view == null) {

            view = inflater.inflate(R.layout._finizvodred,
                    null);

            holder = new ViewHolder();
            holder.komitent = (TextView) view
                    .findViewById(R.id.textViewKomitent);
            holder.datum = (TextView) view
                    .findViewById(R.id.textViewDatum);
            holder.iznos = (TextView) view
                    .findViewById(R.id.textViewDuguje);
            holder.dp = (TextView) view
                    .findViewById(R.id.textViewPotrazuje);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();

        }

        // Every field is reset for the current position, so reused rows carry nothing over from
        // earlier items.
        holder.komitent.setText(this.data.get(position).getKomitent());
        holder.datum.setText(this.data.get(position).getDatum());
        holder.iznos.setText(this.data.get(position).getIznos());
        holder.dp.setText(this.data.get(position).getDp());

        return view;

    }
}
