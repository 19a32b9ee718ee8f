/*
 * Shows statement entries passed in by the launching activity, each in one of two amount columns,
 * and ends with a totals row. onCreate formats each amount and converts each date with
 * dbDatumToPrg. It adds each amount to sumadug or sumapot before handing the list to
 * FinIzvodArrayAdapter. The home button returns to AnalizeMainActivity.
 */
package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.FinIzvodArrayAdapter;
import com.gardaza.been_analize.FinIzvod;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class FinIzvodActivity extends ListActivity {
    ListView dataListView;
    DecimalFormat df;
    TextView oddo;
    TextView duguje;
    TextView potrazuje;
    TextView razlika;
    /**
     * Running totals for the two amount columns, filled only in onCreate and used for the last
     * row.
     */
    Double sumadug=0.0;
    Double sumapot=0.0;

    ViewHolder holder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout._finizvod);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        oddo= (TextView)findViewById(R.id.textViewDatumOdDo);

        DecimalFormatSymbols sym = new DecimalFormatSymbols();
        sym.setDecimalSeparator(',');
        sym.setGroupingSeparator('.');
        df=new DecimalFormat("#,##0.00",sym);
        df.setGroupingSize(3);

        Bundle data = getIntent().getExtras();
        ArrayList lista = (ArrayList) getIntent().getSerializableExtra("izvod");
        String _oddo = data.getString("oddana");
        String _dodo = data.getString("dodana");

        oddo.setText(_oddo+" - "+_dodo);

        FinIzvod var = new FinIzvod();
        List<FinIzvod> listaIzvoda = new ArrayList<FinIzvod>();

        // Entries with dp "P" add to sumapot and fill the fourth constructor argument, leaving the
        // third empty. Every other dp value, including lowercase "p", adds to sumadug and fills
        // the third. For example, a P entry of 100 and a D entry of 30 give a totals row of 30,00
        // and 100,00.
        for (int i = 0; i < lista.size(); i++) {
            var = (FinIzvod) lista.get(i);

            Double iznos=Double.parseDouble(var.getIznos());

            if (var.getDp().equals("P")) {
                sumapot=sumapot+iznos;
                listaIzvoda.add(new FinIzvod(var.getKomitent().trim(),
                                             dbDatumToPrg(var.getDatum()),
                                             "",
                                             df.format(iznos)));
            }else{
                sumadug=sumadug+iznos;
                listaIzvoda.add(new FinIzvod(var.getKomitent().trim(),
                                             dbDatumToPrg(var.getDatum()),
                                             df.format(iznos),"" ));
            }
        }

        // The totals row is appended last, with an empty komitent and "Ukupno" in the date
        // position. An empty input list still yields this row, with 0,00 in both columns.
        listaIzvoda.add(new FinIzvod( "",
                                      "Ukupno",
                                        df.format(sumadug),
                                        df.format(sumapot)));

        FinIzvodArrayAdapter adapter = new FinIzvodArrayAdapter(this, listaIzvoda);
        setListAdapter(adapter);

    }

    // converts yyyy-MM-dd to dd.MM.yyyy
    String dbDatumToPrg(String originalString) {
        // Takes characters by fixed position, so the input needs at least ten characters: year at
        // 0-3, month at 5-6 and day at 8-9. Separators are not checked, anything after the tenth
        // character is dropped, and shorter input throws StringIndexOutOfBoundsException.
        String datum =  originalString.substring(8,10)+".";
            datum=datum+originalString.substring(5,7)+".";
            datum=datum+originalString.substring(0,4);

        return datum;
    }

    static class ViewHolder {
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                Intent intent = new Intent(this, AnalizeMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
