/*
 * Shows Dokument items as list rows of fourteen text views, one per getter from getSiffil through
 * getMasa. getView inflates the row layout only when no recycled view is passed, looks up all
 * fourteen views once and keeps them in a ViewHolder set as the row's tag. A reused row returns
 * that holder and only has its text rewritten for the new position. The holder field, resource id
 * and getter for each column have to be kept in step when a column is added or removed.
 */
package com.gardaza.adapters_analize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.been_analize.Dokument;

import java.util.List;

public class DokumentArrayAdapter extends ArrayAdapter<Dokument> {

    /**
     * Per-row cache of the fourteen text views; its fields are filled only in the inflation branch
     * of getView.
     */
    static class ViewHolder {
        TextView siffil;
        TextView sifdok;
        TextView brojdok;
        TextView datum;
        TextView valuta;
        TextView komit;
        TextView iznos;
        TextView rabat;
        TextView ruc;
        TextView lice;
        TextView ime;
        TextView brstavki;
        TextView mpobjekat;
        TextView masa;
    }


    private LayoutInflater inflater;
    /**
     * Shares the list given to the superclass, so getView's positions line up with the rows the
     * adapter reports.
     */
    private List<Dokument> data;

    public DokumentArrayAdapter(Context context, List<Dokument> list) {

        super(context, R.layout._pregleddok, list);

        inflater = LayoutInflater.from(context);

        this.data = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if (view == null) {

            // No parent is passed, so the row is created unattached and the list view adds the
            // returned view itself.
            view = inflater.inflate(R.layout._pregleddokred, null);

            holder = new ViewHolder();
            holder.siffil = (TextView) view.findViewById(R.id.textViewSiffil);
            holder.sifdok = (TextView) view.findViewById(R.id.textViewSifDok);
            holder.brojdok = (TextView) view.findViewById(R.id.textViewBrojdok);
            holder.datum = (TextView) view.findViewById(R.id.textViewDatum);
            holder.valuta = (TextView) view.findViewById(R.id.textViewValuta);
            holder.komit = (TextView) view.findViewById(R.id.textViewKom);
            holder.iznos = (TextView) view.findViewById(R.id.textViewIznos);
            holder.rabat = (TextView) view.findViewById(R.id.textViewRabat);
            holder.ruc = (TextView) view.findViewById(R.id.textViewRuc);
            holder.lice = (TextView) view.findViewById(R.id.textViewLice);
            holder.ime = (TextView) view.findViewById(R.id.textViewIme);
            holder.brstavki = (TextView) view.findViewById(R.id.textViewBrstavki);
            holder.mpobjekat = (TextView) view.findViewById(R.id.textViewMpobjekat);
            holder.masa = (TextView) view.findViewById(R.id.textViewMasa);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();

        }

        // Every column is rewritten on each call, reused rows included, so no text from an earlier
        // item stays visible.
        holder.siffil.setText(this.data.get(position).getSiffil());
        holder.sifdok.setText(this.data.get(position).getSifdok());
        holder.brojdok.setText(this.data.get(position).getBrojdok());
        holder.datum.setText(this.data.get(position).getDatum());
        holder.valuta.setText(this.data.get(position).getValuta());
        holder.komit.setText(this.data.get(position).getKomit());
        holder.iznos.setText(this.data.get(position).getIznos());
        holder.rabat.setText(this.data.get(position).getRabat());
        holder.ruc.setText(this.data.get(position).getRuc());
        holder.lice.setText(this.data.get(position).getLice());
        holder.ime.setText(this.data.get(position).getIme());
        holder.brstavki.setText(this.data.get(position).getBrstavki());
        holder.mpobjekat.setText(this.data.get(position).getMpobjekat());
        holder.masa.setText(this.data.get(position).getMasa());

        return view;
    }
}
