/*
 * Shows the line items of one document in a landscape list, under a header of document data and
 * totals. onCreate reads the item list and the header strings from the launching intent's extras.
 * It turns each item's numeric strings into display strings, fills the header text views and hands
 * the converted list to DokumentStavkeArrayAdapter. The home button returns to MainActivity and
 * clears the activities above it.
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

import com.gardaza.activity.MainActivity;
import com.gardaza.activity.R;
import com.gardaza.adapters_analize.DokumentStavkeArrayAdapter;
import com.gardaza.been_analize.DokumentStavke;
import com.gardaza.helpers.Funkcije;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class DokumentStavkeActivity extends ListActivity {
    ListView dataListView;
    ArrayList stavke;
    String godina;
    String dat;
    String siffil;
    String sifdok;
    String brojdok;
    String km;
    String val;
    String vred;
    String _iznos;
    TextView filsifdokbrojdok;
    TextView komit;
    TextView datum;
    TextView valuta;
    TextView rabat;
    TextView ruc;
    TextView vrednost;
    TextView iznos;
    TextView mpobjekt;
    DecimalFormat df;
    String _rabat;
    String _ruc;
    String nazivdok;
    String objekat;
    String odDana;
    String doDana;
    ArrayList dokspec;

    ViewHolder holder;
    Funkcije fn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout._pregleddokstavke);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        fn = new Funkcije(this);

        filsifdokbrojdok = (TextView) findViewById(R.id.textViewFilSifDokBrojDok);
        komit = (TextView) findViewById(R.id.textViewKomitent);
        datum = (TextView) findViewById(R.id.textViewDatum);
        valuta = (TextView) findViewById(R.id.textViewValuta);
        iznos = (TextView) findViewById(R.id.textViewSumIznos);
        rabat = (TextView) findViewById(R.id.textViewSumRabat);
        ruc = (TextView) findViewById(R.id.textViewSumRuc);
        mpobjekt = (TextView) findViewById(R.id.textViewKomitObj);

        holder=new ViewHolder();

        // Numbers use a comma as the decimal separator and a dot as the grouping separator, with
        // two decimals, so 1234.5 is shown as 1.234,50 and -12 as -12,00.
        DecimalFormatSymbols sym = new DecimalFormatSymbols();
        sym.setDecimalSeparator(',');
        sym.setGroupingSeparator('.');
        df=new DecimalFormat("#,##0.00",sym);
        df.setGroupingSize(3);

        Bundle data = getIntent().getExtras();
        // The caller must supply the "stavke" list as a serializable extra as well as every header
        // string read below. A missing list leaves stavke null, and the loop then throws.
        stavke = (ArrayList) getIntent().getSerializableExtra("stavke");

        godina = data.getString("godina");
        siffil = data.getString("siffil");
        sifdok = data.getString("sifdok");
        brojdok = data.getString("brojdok");
        km = data.getString("kom");
        dat = data.getString("datum");
        val = data.getString("valuta");
        _iznos = data.getString("iznos");
        _rabat = data.getString("rabat");
        _ruc = data.getString("ruc");
        nazivdok = data.getString("nazivdok");
        objekat = data.getString("mpobjekt");
        odDana = data.getString("oddana");
        doDana = data.getString("dodana");

        DokumentStavke var = new DokumentStavke();
        List<DokumentStavke> saveStavke = new ArrayList<DokumentStavke>();

        // Each item's numeric fields arrive as strings and are parsed with Double.parseDouble. An
        // empty or non-numeric value throws NumberFormatException, and the screen does not open.
        for (int i = 0; i < stavke.size(); i++) {
            var = (DokumentStavke) stavke.get(i);

            String nabcena=df.format(Double.parseDouble(var.getNabcena()))+" ";

            // Quantity is truncated toward zero, not rounded, so "3.7" becomes 3. Sifra, jm and
            // prodval pass through unchanged apart from a trailing space, and naziv is trimmed.
            // Vred is the one formatted column without a trailing space.
            saveStavke.add(new DokumentStavke(var.getSifra() + " ",
                                              var.getNaziv().trim(),
                                              var.getJm() + " ",
                                              (int)Double.parseDouble(var.getKol()) +" ",
                                              nabcena,
                                              df.format(Double.parseDouble(var.getRabat())) + " ",
                                              var.getProdval() + " ",
                                              df.format(Double.parseDouble(var.getFaktcena())) + " ",
                                              df.format(Double.parseDouble(var.getVred())) ));
        }

        filsifdokbrojdok.setText(nazivdok+" "+siffil + " " + brojdok);
        iznos.setText("Iznos: " + _iznos);
        komit.setText("Komitent: " + km);
        // Only the first six characters of the date and valuta strings are shown. A string shorter
        // than six characters throws StringIndexOutOfBoundsException.
        datum.setText("Datum: " + dat.substring(0, 6));
        valuta.setText("Valuta: " + val.substring(0, 6));

        // An empty rabat string leaves the mpobjekt, rabat and ruc views as the layout set them.
        // Any other value, including "0", fills all three.
        if (!_rabat.equals("")) {
            mpobjekt.setText(objekat);
            rabat.setText("Rabat: " + _rabat);
            ruc.setText("Ruc: " + _ruc);
        }

        DokumentStavkeArrayAdapter adapter = new DokumentStavkeArrayAdapter(this, saveStavke);
        setListAdapter(adapter);

    }

    static class ViewHolder {
        TextView sifdok;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Cuts tekst to its first vel characters when it is longer than vel. Otherwise it appends vel
     * spaces, so "ab" with vel 4 gives "ab" followed by four spaces, six characters in all.
     */
    private String skratiTekst(String tekst,int vel){
        String _tekst="";

        if (tekst.length()>vel){
            _tekst=tekst.substring(0,vel);
        }else{
            _tekst=tekst;
            for(int i=0;i<vel;i++)
                _tekst=_tekst+" ";
        }

        return _tekst;
    }

}
