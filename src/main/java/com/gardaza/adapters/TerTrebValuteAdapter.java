/*
 * Shows ModelTrebovanje items as two-column list rows, setting one text view from getDatum and one
 * from getIznos. getView inflates a row only when the list offers no recycled view. It keeps the
 * two looked-up text views in a ViewHolder stored as the row's tag, so reused rows skip
 * findViewById and only have their text reset.
 */
package com.gardaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been.ModelTrebovanje;

import java.util.List;

public class TerTrebValuteAdapter extends ArrayAdapter<ModelTrebovanje> {

    static class ViewHolder {
        TextView datum;
        TextView iznos;
    }

    private LayoutInflater inflater;
    private List<ModelTrebovanje> data;

    public TerTrebValuteAdapter(Context context, List<ModelTrebovanje> list) {

        super(context, R.layout.ter_treb_valute, list);
        inflater = LayoutInflater.from(context);
        this.data = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if (view == null) {

            view = inflater.inflate(R.layout.ter_treb_valute_red,
                    null);

            holder = new ViewHolder();
            holder.datum = (TextView) view
                    .findViewById(R.id.textViewDatum);
            holder.iznos = (TextView) view
                    .findViewById(R.id.textViewIznos);
            view.setTag(holder);

        } else {

            // Reused rows must be ones this adapter made, as the tag is cast back to ViewHolder.
            holder = (ViewHolder) view.getTag();
        }

        holder.datum.setText(this.data.get(position).getDatum());
        holder.iznos.setText(this.data.get(position).getIznos());

        return view;

    }
}
