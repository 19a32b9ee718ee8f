/*
 * Shows DokumentStavke items as list rows of eight text views, from getSifra through getVred, with
 * no getNabcena column. getView inflates a row only when no recycled view is given. It stores the
 * looked-up views in a ViewHolder set as the row's tag, and on reuse reads that holder back so
 * only the texts change. The vred field goes to textViewVrednost, and the other fields go to ids
 * matching their names.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.DokumentStavke;

import java.util.List;

public class DokumentStavke2ArrayAdapter extends ArrayAdapter<DokumentStavke> {

    /**
     * Eight cached text views for one row, set once when the row is inflated.
     */
    static class ViewHolder {
        TextView sifra;
        TextView naziv;
        TextView jm;
        TextView kol;
        TextView rabat;
        TextView prodval;
        TextView faktcena;
        TextView vred;
    }

    private LayoutInflater inflater;
    /**
     * Same list as handed to the superclass, indexed directly by position in getView.
     */
    private List<DokumentStavke> data;

    public DokumentStavke2ArrayAdapter(Context context, List<DokumentStavke> list) {

        super(context, R.layout._pregleddokstavke2, list);

        inflater = LayoutInflater.from(context);

        this.data = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if (view == null) {

            view = inflater.inflate(R.layout._pregleddokstavkered2, null);

            holder = new ViewHolder();
            holder.sifra = (TextView) view.findViewById(R.id.textViewSifra);
            holder.naziv = (TextView) view.findViewById(R.id.textViewNaziv);
            holder.jm = (TextView) view.findViewById(R.id.textViewJm);
            holder.kol = (TextView) view.findViewById(R.id.textViewKol);
            holder.rabat = (TextView) view.findViewById(R.id.textViewRabat);
            holder.prodval = (TextView) view.findViewById(R.id.textViewProdval);
            holder.faktcena = (TextView) view.findViewById(R.id.textViewFaktcena);
            holder.vred = (TextView) view.findViewById(R.id.textViewVrednost);

            view.setTag(holder);

        } else {

            // A recycled row keeps the holder made at its inflation; the cast needs that tag to be
            // a ViewHolder.
            holder = (ViewHolder) view.getTag();

        }

        holder.sifra.setText(this.data.get(position).getSifra());
        holder.naziv.setText(this.data.get(position).getNaziv());
        holder.jm.setText(this.data.get(position).getJm());
        holder.kol.setText(this.data.get(position).getKol());
        holder.rabat.setText(this.data.get(position).getRabat());
        holder.prodval.setText(this.data.get(position).getProdval());
        holder.faktcena.setText(this.data.get(position).getFaktcena());
        holder.vred.setText(this.data.get(position).getVred());

        return view;

    }
}
