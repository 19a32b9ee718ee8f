/*
 * Shows DokumentStavke items as list rows of nine text views, from getSifra through getVred,
 * getNabcena included. Rows come from the _pregleddokstavkered layout, inflated only when no
 * recycled view is offered. The nine looked-up views live in a ViewHolder set as the row's tag and
 * are taken back from it on reuse, so each call only rewrites text. Adding a column means a holder
 * field, a lookup in the inflation branch and a setText below.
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

public class DokumentStavkeArrayAdapter extends ArrayAdapter<DokumentStavke> {

    /**
     * Row cache filled only in the inflation branch; reused rows depend on finding it in the tag.
     */
    static class ViewHolder {
        TextView sifra;
        TextView naziv;
        TextView jm;
        TextView kol;
        TextView nabcena;
        TextView rabat;
        TextView prodval;
        TextView faktcena;
        TextView vred;
    }

    private LayoutInflater inflater;
    /**
     * Reference to the list passed to the superclass; getView reads items from it by position.
     */
    private List<DokumentStavke> data;

    public DokumentStavkeArrayAdapter(Context context, List<DokumentStavke> list) {

        super(context, R.layout._pregleddokstavke, list);

        inflater = LayoutInflater.from(context);

        this.data = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if (view == null) {

            view = inflater.inflate(R.layout._pregleddokstavkered, null);

            holder = new ViewHolder();
            holder.sifra = (TextView) view.findViewById(R.id.textViewSifra);
            holder.naziv = (TextView) view.findViewById(R.id.textViewNaziv);
            holder.jm = (TextView) view.findViewById(R.id.textViewJm);
            holder.kol = (TextView) view.findViewById(R.id.textViewKol);
            holder.nabcena = (TextView) view.findViewById(R.id.textViewNabcena);
            holder.rabat = (TextView) view.findViewById(R.id.textViewRabat);
            holder.prodval = (TextView) view.findViewById(R.id.textViewProdval);
            holder.faktcena = (TextView) view.findViewById(R.id.textViewFaktcena);
            holder.vred = (TextView) view.findViewById(R.id.textViewVrednost);

            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();

        }

        // All nine texts are set on every call, so a reused row never shows values from the item
        // it held before.
        holder.sifra.setText(this.data.get(position).getSifra());
        holder.naziv.setText(this.data.get(position).getNaziv());
        holder.jm.setText(this.data.get(position).getJm());
        holder.kol.setText(this.data.get(position).getKol());
        holder.nabcena.setText(this.data.get(position).getNabcena());
        holder.rabat.setText(this.data.get(position).getRabat());
        holder.prodval.setText(this.data.get(position).getProdval());
        holder.faktcena.setText(this.data.get(position).getFaktcena());
        holder.vred.setText(this.data.get(position).getVred());

        return view;

    }
}
