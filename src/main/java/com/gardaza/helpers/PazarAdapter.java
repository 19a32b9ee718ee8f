/*
 * Feeds a grid with one text label per element of the given list, using each element's toString as
 * the label text. The grid's item count is the list size, and a view handed back by the grid is
 * reused instead of inflating a new one.
 */
package com.gardaza.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardaza.activity.R;

import java.util.ArrayList;

public class PazarAdapter extends BaseAdapter {
    private Context context;
    private final ArrayList pazari;

    public PazarAdapter(Context context, ArrayList pazari) {
        this.context = context;
        this.pazari = pazari;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View gridView;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout attributes of the item's root view in XML are not
            // applied.
            gridView = inflater.inflate(R.layout.finpazarposatugrid, null);

        } else {
            gridView = (View) convertView;
        }
        TextView textView = (TextView) gridView
                .findViewById(R.id.grid_item_label);
        // The list is held by reference, so changes to it appear after the grid redraws.
        textView.setText(pazari.get(position).toString());

        return gridView;
    }

    @Override
    public int getCount() {
        return pazari.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
