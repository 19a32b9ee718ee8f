/*
 * Edits the quantities of a retail requisition on an Android screen. The selection parameters come
 * from shared preferences under "mptrebovanje" as a '#'-separated string. The items come either
 * from a '#'-separated cache under "mptrebovanjestavke" or, when that cache is empty, from a SOAP
 * call run in PreuzmiStavkeTrebovanja. All items live in one flat list with 18 fields per item. A
 * row click fills the detail panels and the quantity field. The on-screen keypad edits that
 * quantity, and the update button writes it back into the list, re-caches the list and recomputes
 * the purchase and retail totals.
 */
package com.gardaza.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardaza.adapters.MPTrebUnosAdapter;
import com.gardaza.been.ModelRobaTreb;
import com.gardaza.been.ModelUserData;
import com.gardaza.command.DBAdapter;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.WSDLData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Serves as both the list screen and the click listener for the keypad buttons, so onClick
 * dispatches on the view id.
 */
public class MPTrebUnosActivity extends ListActivity implements View.OnClickListener {
    String[] naziv = new String[0];
    ArrayList aRoba, stavkeZapocetog, zaglavljeZapocetog;
    Button x, bMinus, bPlus, azuriraj, b1, b2, b3, b4, b5, b6, b7, b8, b9, b0;
    String filijala, lice;
    boolean zapoceto = false, postoji = false, vecUpisan = false, imaRezultat = false;
    String tip, proi, nivo, vpzaliha;
    boolean internetState = false;
    String izabranaSifra;

    Funkcije fn;
    String izabranArtCena;
    Spinner proiSpinner, tipSpinner;
    TextView rabat, atip, aproi, nabvred, tp, kp, nabcena, nabrab, minzal, prodcena, barkod,
            vpzal, valuta, zbir, sumaTreb, tvBrojStavki, tvZalihaDana, tvPocAnalize,
            tvDobavljac;
    Vibrator v;
    DBAdapter dbadapter;

    EditText kolicina, nazivArt;


    /**
     * A single holder shared by every click: it keeps the views of the most recently clicked or
     * long-pressed row, and the update button reads the item code from it.
     */
    ViewHolder holder;
    /**
     * df always prints two decimals (1234.5 becomes "1.234,50"); df2 is built on each row click
     * and prints one or two decimals.
     */
    DecimalFormat df, df2;
    LinearLayout llFooter, llGrid1, llGrid2, llHeader;
    GridLayout llHeader0;
    /**
     * Fixed separators (',' for decimals, '.' for grouping), so the output does not follow the
     * device locale.
     */
    DecimalFormatSymbols formatSymbols;

    /**
     * Flat item store with 18 consecutive entries per item. Offsets used here: 0 code, 1 name, 3
     * type, 4 producer, 5 purchase price, 6 purchase discount %, 7 VP stock, 8 minimum stock, 9
     * KP, 10 TP, 11 barcode, 12 unit, 13 proposed (editable) quantity, 14 quantity, 15 retail
     * price.
     */
    ArrayList listaStavki = new ArrayList();

    /**
     * Serialized copy of listaStavki, with each value followed by " #", that is written to shared
     * preferences.
     */
    String mptrebovanjestavke = "";
    /**
     * Selection parameters split from "mptrebovanje". Indexes 0 to 8 are used: 0 store, 1
     * supplier, 2 selection kind, 3 minimum-stock flag, 4 type, 5 producer, 6 analysis start date,
     * 7 warehouse, 8 days of stock.
     */
    String[] parametri = new String[0];
    /**
     * Item index (not list index) of the last updated item, so the row stays checked after the
     * adapter is rebuilt.
     */
    int listaPozicija = 0;

    /**
     * Binds the views, hides every panel until there is data, and loads the items from the cache
     * or the web service.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on during data entry.
        this.getWindow()
                .addFlags(
                        android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keeps the soft keyboard hidden, because quantities are typed on the button keypad.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.mp_treb_unos);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sumaTreb = (TextView) findViewById(R.id.textViewSuma);
        v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        llHeader = (LinearLayout) findViewById(R.id.llUnosHeader);
        llHeader0 = (GridLayout) findViewById(R.id.llUnosHeader0);
        llFooter = (LinearLayout) findViewById(R.id.llUnosFooter);
        llGrid1 = (LinearLayout) findViewById(R.id.llGrid1);
        llGrid2 = (LinearLayout) findViewById(R.id.llGrid2);
        // Header, detail grids and footer stay invisible: prikaziStavke shows the header once
        // items exist, and a row click shows the rest.
        llHeader.setVisibility(View.INVISIBLE);
        llHeader0.setVisibility(View.INVISIBLE);
        llGrid1.setVisibility(View.INVISIBLE);
        llGrid2.setVisibility(View.INVISIBLE);
        llFooter.setVisibility(View.INVISIBLE);
        nazivArt = (EditText) findViewById(R.id.editTextNaziv);
        b0 = (Button) findViewById(R.id.button0);
        b1 = (Button) findViewById(R.id.button1);
        b2 = (Button) findViewById(R.id.button2);
        b3 = (Button) findViewById(R.id.button3);
        b4 = (Button) findViewById(R.id.button4);
        b5 = (Button) findViewById(R.id.button5);
        b6 = (Button) findViewById(R.id.button6);
        b7 = (Button) findViewById(R.id.button7);
        b8 = (Button) findViewById(R.id.button8);
        b9 = (Button) findViewById(R.id.button9);
        x = (Button) findViewById(R.id.buttonX);
        bMinus = (Button) findViewById(R.id.buttonMinus);
        bPlus = (Button) findViewById(R.id.buttonPlus);
        azuriraj = (Button) findViewById(R.id.buttonAzuriraj);
        kolicina = (EditText) findViewById(R.id.editTextKolicina);
        rabat = (TextView) findViewById(R.id.textViewRabat);
        valuta = (TextView) findViewById(R.id.textViewValuta);
        zbir = (TextView) findViewById(R.id.textViewZbir);
        atip = (TextView) findViewById(R.id.tvTip);
        aproi = (TextView) findViewById(R.id.tvProi);
        nabvred = (TextView) findViewById(R.id.tvNabVred);
        nabcena = (TextView) findViewById(R.id.tvNabCena);
        nabrab = (TextView) findViewById(R.id.tvNabRab);
        vpzal = (TextView) findViewById(R.id.tvVPZal);
        minzal = (TextView) findViewById(R.id.tvMinZal);
        kp = (TextView) findViewById(R.id.tvKP);
        tp = (TextView) findViewById(R.id.tvTP);
        barkod = (TextView) findViewById(R.id.tvBarkod);
        prodcena = (TextView) findViewById(R.id.tvProdCena);
        tvBrojStavki = (TextView) findViewById(R.id.tvBrStavki);
        tvZalihaDana = (TextView) findViewById(R.id.tvZalihaDana);
        tvPocAnalize = (TextView) findViewById(R.id.tvPocDatAnalize);
        tvDobavljac = (TextView) findViewById(R.id.tvDobavljac);

        // Separators are set before df is built, so df formats with them.
        formatSymbols = new DecimalFormatSymbols();
        formatSymbols.setDecimalSeparator(',');
        formatSymbols.setGroupingSeparator('.');
        df = new DecimalFormat("#,##0.00", formatSymbols);
        df.setGroupingSize(3);
        dbadapter = new DBAdapter(MPTrebUnosActivity.this);
        dbadapter.close();

        fn = new Funkcije(MPTrebUnosActivity.this);
        // Without a '#' in the stored parameters the split yields one element, and the loading
        // branch below is skipped.
        String param0 = fn.getSharedPrefs("mptrebovanje");
        parametri = param0.split("#");

        // At least nine parameters are needed, because the request and the header read indexes up
        // to 8.
        if (parametri.length > 8) {

            String param1 = fn.getSharedPrefs("mptrebovanjestavke");
            // An empty cache means this requisition's items have not been fetched yet, so they are
            // downloaded. Otherwise the cached values are split back into the flat list, 18 per
            // item.
            if (param1.equals("")) {
                new PreuzmiStavkeTrebovanja()
                        .execute("");
            } else {
                String[] stavke = param1.split("#");
                for (int i = 0; i < stavke.length; i++) {
                    listaStavki.add(stavke[i]);
                }
                prikaziStavke();
            }

        }
        filijala = fn.getSharedPrefs("filijala");
        lice = fn.getSharedPrefs("lice");

        // Created before any click can happen, since both click handlers write into it.
        holder = new ViewHolder();

        b0.setOnClickListener(this);
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);
        b6.setOnClickListener(this);
        b7.setOnClickListener(this);
        b8.setOnClickListener(this);
        b9.setOnClickListener(this);
        x.setOnClickListener(this);
        azuriraj.setOnClickListener(this);

        // Long clicklisterner za listu
        getListView().setLongClickable(true);
        // A long press only records the item code, in izabranaSifra and holder.sifra; it does not
        // open the detail panels.
        getListView().setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {

                        holder.sifra = (TextView) view
                                .findViewById(R.id.textViewSifra);
                        izabranaSifra = holder.sifra.getText().toString();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
    }

    /**
     * Handles the digit keys, clear (X) and update; the minus and plus buttons get no listener
     * here, so they never reach this method.
     */
    @Override
    public void onClick(View V) {
        int id = V.getId();
        switch (id) {
            case R.id.button1:
                // A lone "0" is replaced by the digit and anything else is appended, e.g. "0" then
                // 5 gives "5", and "12" then 5 gives "125". The check uses the trimmed text but
                // the append uses the raw text.
                if (!getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("" + kolicina.getText().toString()
                            + "1");
                } else {
                    kolicina.setText("1");
                }
                break;
            case R.id.button2:
                if (!getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("" + kolicina.getText().toString()
                            + "2");
                } else {
                    kolicina.setText("2");
                }
                break;
            case R.id.button3:
                if (!getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("" + kolicina.getText().toString()
                            + "3");
                } else {
                    kolicina.setText("3");
                }
                break;
            case R.id.button4:
                if (!getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("" + kolicina.getText().toString()
                            + "4");
                } else {
                    kolicina.setText("4");
                }
                break;
            case R.id.button5:
                if (!getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("" + kolicina.getText().toString()
                            + "5");
                } else {
                    kolicina.setText("5");
                }
                break;
            case R.id.button6:
                if (!getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("" + kolicina.getText().toString()
                            + "6");
                } else {
                    kolicina.setText("6");
                }
                break;
            case R.id.button7:
                if (!getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("" + kolicina.getText().toString()
                            + "7");
                } else {
                    kolicina.setText("7");
                }
                break;
            case R.id.button8:
                if (!getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("" + kolicina.getText().toString()
                            + "8");
                } else {
                    kolicina.setText("8");
                }
                break;
            case R.id.button9:
                if (!getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("" + kolicina.getText().toString()
                            + "9");
                } else {
                    kolicina.setText("9");
                }
                break;
            case R.id.button0:
                // Zero is appended unless the field already holds "0", so "00" never forms; on an
                // empty field it gives "0".
                if (!getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("" + kolicina.getText().toString()
                            + "0");
                }
                break;
            case R.id.buttonX:
                kolicina.setText("");
                break;
            case R.id.buttonAzuriraj:
                // An empty field is stored as quantity "0".
                String trebKol = "0";
                if (!kolicina.getText().toString().equals("")) {
                    trebKol = kolicina.getText().toString();
                }
                // Uses the code of the row last clicked or long-pressed, so a row must have been
                // selected first. Rebuilding the list and recomputing the totals follow the update
                // so both show the new quantity.
                azurirajListu(holder.sifra.getText().toString(), trebKol);
                prikaziStavke();
                izracunajZbir();
                // The detail panels are hidden again until the next row click.
                llFooter.setVisibility(View.INVISIBLE);
                llGrid1.setVisibility(View.INVISIBLE);
                llGrid2.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Trimmed so that " 0" still counts as a lone zero.
     */
    private String getKolicina() {

        return kolicina.getText().toString().trim();
    }

    /**
     * Sums each item's value net of its discount, at retail price (offset 15) and at purchase
     * price (offset 5), both using the proposed quantity (offset 13). It shows both totals and
     * caches them as formatted strings.
     */
    private void izracunajZbir() {
        double vrednostRoba = 0, vrednostNab = 0;
        for (int i = 0; i < listaStavki.size(); i = i + 18) {
            double kolicinaStavke = Double
                    .parseDouble(listaStavki.get(i + 13).toString());
            double cena = Double
                    .parseDouble(listaStavki.get(i + 15).toString());
            double nabCena = Double
                    .parseDouble(listaStavki.get(i + 5).toString());
            double rab = Double.parseDouble(listaStavki.get(i + 6).toString());

            // Example: quantity 10, retail price 120 and discount 5 give 1200 - 60 = 1140. The
            // same discount at offset 6 is also applied to the purchase value.
            vrednostRoba = vrednostRoba + ((kolicinaStavke * cena)
                    - (kolicinaStavke * cena) * (rab / 100));
            vrednostNab = vrednostNab + ((kolicinaStavke * nabCena)
                    - (rab / 100) * (kolicinaStavke * nabCena));

        }

        nabvred.setText("Nabavna vred: " + df.format(vrednostNab));
        zbir.setText("MP vred: " + df.format(vrednostRoba));
        // Cached in the same "1.234,50" text form that is shown on screen.
        fn.setStringSharedPrefs("mptrebnabvrednost", df.format(vrednostNab));
        fn.setStringSharedPrefs("mptrebmpvrednost", df.format(vrednostRoba));
    }

    /**
     * Selects a row: it copies the row's proposed quantity into the input field, finds the item by
     * code and fills the detail labels.
     */
    @Override
    protected void onListItemClick(ListView parent, View v, int position, long id) {

        // ------Hvatanje sifre---------------

        holder.sifra = (TextView) v.findViewById(R.id.textViewSifra);
        izabranaSifra = holder.sifra.getText().toString();
        holder.kol = (TextView) v.findViewById(R.id.textViewPredlog);
        // A proposed quantity of "0" or blank leaves the field empty, so the first key press
        // starts a fresh number.
        if (!holder.kol.getText().toString().trim().equals("0")
                && !holder.kol.getText().toString().trim().equals("")) {
            kolicina.setText(holder.kol.getText().toString().trim());
        } else {
            kolicina.setText("");
        }

        // Walks the list one item at a time (step 18) and stops at the first item whose code
        // matches.
        for (int i = 0; i < listaStavki.size(); i = i + 18) {
            if (listaStavki.get(i).toString().equals(izabranaSifra)) {
                atip.setText("Tip:" + listaStavki.get(i + 3).toString());
                aproi.setText("Proi:" + listaStavki.get(i + 4).toString());
                try {
                    // "#,##0.0#" keeps one decimal and rounds to two, e.g. 3.456 gives "3,46" and
                    // 3.0 gives "3,0".
                    df2 = new DecimalFormat("#,##0.0#", formatSymbols);
                    df2.setGroupingSize(3);
                    nabcena.setText("NCena:"
                            + df.format(Double.parseDouble(listaStavki
                            .get(i + 5).toString())));
                    nabrab.setText("NRab:"
                            + df.format(Double.parseDouble(listaStavki
                            .get(i + 6).toString())) + "%");
                    vpzal.setText("VPZal:"
                            + df2.format(Double.parseDouble(listaStavki
                            .get(i + 7).toString())));
                    kp.setText("KP:"
                            + df2.format(Double.parseDouble(listaStavki
                            .get(i + 9).toString())));
                    tp.setText("TP:"
                            + df2.format(Double.parseDouble(listaStavki
                            .get(i + 10).toString())));
                    minzal.setText("MinZ:"
                            + df.format(Double.parseDouble(listaStavki
                            .get(i + 8).toString())));
                    // prodcena
                    prodcena.setText("MP Cena:"
                            + df.format(Double.parseDouble(listaStavki
                            .get(i + 15).toString())));

                } catch (Exception e) {
                    // If any numeric field fails to parse, every label falls back to the raw
                    // stored text. Labels already set inside the try are overwritten here.
                    nabcena.setText("NCena:" + listaStavki.get(i + 5).toString());
                    nabrab.setText("NRab:" + listaStavki.get(i + 6).toString() + "%");
                    vpzal.setText("VPZal:" + listaStavki.get(i + 7).toString());
                    kp.setText("KP:" + listaStavki.get(i + 9).toString());
                    tp.setText("TP:" + listaStavki.get(i + 10).toString());
                    minzal.setText("MinZal:" + listaStavki.get(i + 8).toString());
                    prodcena.setText("MP Cena:" + listaStavki.get(i + 15).toString());

                }
                // The barcode is shown as stored, with no parsing, so it is set outside the try.
                barkod.setText("Barkod:" + listaStavki.get(i + 11).toString());
                break;
            }

        }

        // The detail panels become visible only after a row is selected.
        llFooter.setVisibility(View.VISIBLE);
        llGrid1.setVisibility(View.VISIBLE);
        llGrid2.setVisibility(View.VISIBLE);

    }

    /*
     * Popunjavanje liste stavkama trebovanja
     */
    private void prikaziStavke() {
        // Rebuilds the adapter from the flat list, one model per 18 entries, then refreshes the
        // header and the totals.
        List<ModelRobaTreb> robamodel = new ArrayList<ModelRobaTreb>();
        String naziv, jm, sifra, kolicina, pred;
        for (int i = 0; i < listaStavki.size(); i = i + 18) {
            sifra = listaStavki.get(i).toString();
            naziv = listaStavki.get(i + 1).toString();
            jm = listaStavki.get(i + 12).toString();
            // The proposed quantity is passed as stored text, while the quantity at offset 14 is
            // formatted with two decimals.
            pred = listaStavki.get(i + 13).toString();
            kolicina = df
                    .format(Double.parseDouble(listaStavki.get(i + 14).toString()));

            robamodel.add(new ModelRobaTreb(sifra, naziv, jm, pred, kolicina));

        }
        // The list state is saved before the adapter is replaced and restored after, so the scroll
        // position survives each rebuild.
        Parcelable state = getListView().onSaveInstanceState();
        setListAdapter(new MPTrebUnosAdapter(MPTrebUnosActivity.this, robamodel));
        getListView().onRestoreInstanceState(state);
        // Index 0 doubles as "nothing updated yet", so the first item is never re-checked here.
        if (listaPozicija != 0) {
            getListView().setItemChecked(listaPozicija, true);
        }
        // At least one full 18-field item must exist before the header and totals are shown.
        // Otherwise a short "Nema podataka" message appears and the header stays hidden.
        if (listaStavki.size() >= 18) {

            // The item count is the list size divided by 18, e.g. 54 entries give 3 items.
            tvBrojStavki.setText("Stavki:" + listaStavki.size() / 18);
            tvZalihaDana.setText("Zaliha:" + parametri[8].toString() + " dana");
            tvPocAnalize.setText("Analiza od: " + parametri[6].toString());
            // Drops the supplier's code (the first 6 characters); a header without a supplier leaves
            // the label bare.
            tvDobavljac.setText("Dob: " + (parametri[1].length() > 6 ? parametri[1].substring(6) : ""));


            llHeader.setVisibility(View.VISIBLE);
            llHeader0.setVisibility(View.VISIBLE);
            izracunajZbir();

        } else {

            fn.poruka("Nema podataka", "short", "");
        }

    }

    /**
     * Sets the proposed quantity (offset 13) of the first item whose code equals sifra and records
     * its item index. It then re-serializes the whole list into the cache, so a later onCreate
     * reloads the edited values.
     */
    private void azurirajListu(String sifra, String kolicina) {
        for (int i = 0; i < listaStavki.size(); i = i + 18) {
            // The comparison is an exact string match against the stored code; when nothing
            // matches, no quantity changes but the cache is still rewritten.
            if (listaStavki.get(i).equals(sifra)) {
                listaStavki.set(i + 13, kolicina);
                // i is a multiple of 18, so the division gives the item's row position, e.g. i =
                // 36 gives row 2.
                listaPozicija = (int) (i / 18);
                break;
            }
        }
        // Cleared first, because the loop rebuilds the full string and does not append to the
        // previous one.
        mptrebovanjestavke = "";
        for (int j = 0; j < listaStavki.size(); j++) {
            mptrebovanjestavke = mptrebovanjestavke
                    + listaStavki.get(j).toString();
            mptrebovanjestavke = mptrebovanjestavke + " #";
        }
        fn.setStringSharedPrefs("mptrebovanjestavke", mptrebovanjestavke);
    }

    /**
     * Holds row views taken from the clicked list row; only sifra and kol are set in this class.
     */
    public static class ViewHolder {
        TextView cena;
        TextView naziv;
        TextView sifra;
        TextView kol;
    }

    /**
     * Downloads the requisition items from the web service off the UI thread, using the parameters
     * in parametri. It appends every returned value to listaStavki and caches the result, then
     * shows the list when done.
     */
    public class PreuzmiStavkeTrebovanja extends
            AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {

        }

        private boolean running = true;

        @Override
        protected void onCancelled() {
            running = false;
        }

        /*
         * Preuzimanje stavki trebovanja sa web servisa
         */
        @Override
        protected String doInBackground(String... args) {
            // Triggers onProgressUpdate on the UI thread, which opens the progress dialog before
            // the network call starts.
            publishProgress();

            // The service address comes from the "ipadresa" preference.
            WSDLData wsdl = new WSDLData("getMPTrebStake", fn.getSharedPrefs("ipadresa"));
            SoapObject Request = new SoapObject(wsdl.NAMESPACE, wsdl.METHOD_NAME);
            //Parametri za selektovanje
            if (parametri[0].trim().length() > 1) {
                // Sends the first two characters of the store parameter when its trimmed length is
                // at least 2, and an empty string otherwise.
                Request.addProperty(
                        "mpObjekat",
                        parametri[0].substring(0, 2));
            } else {
                Request.addProperty(
                        "mpObjekat",
                        "");
            }
            // Sends the first five characters of the supplier parameter when its trimmed length is
            // at least 5.
            if (parametri[1].trim().length() > 4) {
                Request.addProperty(
                        "dobavljac",
                        parametri[1].substring(0, 5));
            } else {
                Request.addProperty(
                        "dobavljac",
                        "");
            }
            // Takes the first character of parameters 2 and 3, so both must be non-empty.
            Request.addProperty("vrstaSelekcije",
                    parametri[2].substring(0, 1)); //Vrsta treb1,2,3...
            Request.addProperty("minZal",
                    parametri[3].substring(0, 1));//Minimalna zaliha da:d/n
            // Type and producer send their first four characters when not blank, so a non-blank
            // value needs at least four characters.
            if (parametri[4].trim().length() > 0) {
                Request.addProperty("sifTip",
                        parametri[4].subSequence(0, 4));
            } else {
                Request.addProperty("sifTip",
                        "");
            }
            if (parametri[5].trim().length() > 0) {
                Request.addProperty("sifProi",
                        parametri[5].subSequence(0, 4));
            } else {
                Request.addProperty("sifProi",
                        "");
            }
            // The date and the days-of-stock values are sent as stored, and the warehouse is
            // trimmed.
            Request.addProperty("pocDatum", parametri[6]);
            Request.addProperty("skaldiste",
                    parametri[7].trim());
            Request.addProperty("brDanaZalihe", parametri[8]);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.setOutputSoapObject(Request);

            soapEnvelope.addMapping(wsdl.NAMESPACE, "UserData",
                    new ModelUserData().getClass());

            // The second argument is the transport timeout, 250000 ms.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(wsdl.URL, 250000);
            try {
                androidHttpTransport.call(wsdl.SOAP_ACTION, soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.bodyIn;
                // The response properties are taken in order as the flat item fields, 18 per item,
                // and added to listaStavki and to the serialized cache at the same time.
                mptrebovanjestavke = "";
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    listaStavki.add(response.getPropertyAsString(i).toString());
                    mptrebovanjestavke = mptrebovanjestavke
                            + response.getPropertyAsString(i).toString();
                    mptrebovanjestavke = mptrebovanjestavke + " #";
                }
                fn.setStringSharedPrefs("mptrebovanjestavke",
                        mptrebovanjestavke);
                // The same serialized list is also kept under "initPredlog", separate from the
                // copy that azurirajListu later overwrites.
                fn.setStringSharedPrefs("initPredlog", mptrebovanjestavke);
            } catch (Exception e) {
                // A failed call is only logged. The list keeps whatever was added before the
                // failure, and onPostExecute still runs.
                e.printStackTrace();
            }

            // The result is unused; onPostExecute reads the shared list instead.
            return null;
        }

        /**
         * Runs on the UI thread, so the dialog can be created here from the background task.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // set progress message
            dialog = ProgressDialog.show(MPTrebUnosActivity.this,
                    "Preuzimanje stavki", "Molim sačekajte...", true);

        }

        /**
         * The progress update was posted before this callback, so the dialog exists by the time it
         * is cancelled here.
         */
        @Override
        protected void onPostExecute(String result) {
            prikaziStavke();
            dialog.cancel();
        }

    }
}
