/*
 * Shows Duznici items as list rows of three text views filled from getSifra, getNaziv and getDug.
 * getView inflates a row only when no recycled view is given, keeps the three views in a
 * ViewHolder set as the row's tag, and reads them back from it on reuse.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.Duznici;

import java.util.List;

public class FinDuzniciArrayAdapter extends ArrayAdapter<Duznici> {


    static class ViewHolder {
        TextView sifra;
        TextView naziv;
        TextView dug;
    }

    private LayoutInflater inflater;
    private List<Duznici> data;

    public FinDuzniciArrayAdapter(Context context, List<Duznici> list) {
        super(context, R.layout._finduznici, list);
        inflater = LayoutInflater.from(context);
        this.data = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;

        if (view == null) {
            // With a null root the false attachToRoot flag changes nothing, and the row comes back
            // unattached for the list to add.
            view = inflater.inflate(R.layout._finduznicired,
                    null, false);

            holder = new ViewHolder();
            holder.sifra = (TextView) view.findViewById(R.id.textViewSifra);
            holder.naziv = (TextView) view.findViewById(R.id.textViewNaziv);
            holder.dug = (TextView) view.findViewById(R.id.textViewDuguje);

            view.setTag(holder);
        } else {
            // Reused rows must carry the ViewHolder tag set in the branch above.
            holder = (ViewHolder) view.getTag();
        }
        holder.sifra.setText(this.data.get(position).getSifra());
        holder.naziv.setText(this.data.get(position).getNaziv());
        holder.dug.setText(this.data.get(position).getDug());

        return view;
    }
}
