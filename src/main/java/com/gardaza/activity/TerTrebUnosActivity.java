/*
 * Lets the user add lines to the open Trebovanje record kept in the local database. The user
 * searches articles by manufacturer, type and name words, picks a row, and then sets a quantity
 * with an on-screen keypad. Every change to the kolicina field goes through one TextWatcher, which
 * inserts, rewrites or deletes the stored line and then refreshes the running total. Background
 * AsyncTasks fetch live stock and sales history from web services, and one can switch the device
 * to mobile data. A row must be tapped before any quantity is entered, because holder, aRoba and
 * the selection strings are filled only in onListItemClick.
 */
package com.gardaza.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.gardaza.activity_analize.KomitArtProdajaActivity;
import com.gardaza.adapters.TerTrebUnosAdapter;
import com.gardaza.been.ModelRoba;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Proizvodjaci;
import com.gardaza.command.Roba;
import com.gardaza.command.Tipovi;
import com.gardaza.command.Trebovanje;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParser;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself so that every keypad, discount and service button in the
 * layout is handled by the single switch in onClick.
 */
public class TerTrebUnosActivity extends ListActivity implements android.view.View.OnClickListener {

   // UI
    ViewHolder holder;

    // option list
    ArrayList<String> proiz;

    /**
     * Type labels for tipSpinner, copied from Tipovi.getAll(); when the list is empty the search
     * uses an empty type filter.
     */
    ArrayList<String> tips;

    ArrayAdapter<String> adapterProi;
    ArrayAdapter<String> adapterTip;

    /**
     * Holds views from the most recently tapped list row rather than recycled item views; sifra
     * and cena are read later by the quantity watcher and the stored-line methods, so they are
     * null until a row has been tapped.
     */
    public static class ViewHolder {

        TextView sifra;
        TextView nazivArtikla;
        EditText kol;
        TextView jm;
        TextView cena;
        TextView zaliha;
    }

 // UI

    EditText kolicina;
    /**
     * Mirror of kolicina shown in the KP footer; the watcher copies kolicina into it, and it has
     * no listener of its own.
     */
    EditText kolicinakp;

    TextView rabat;
    TextView valuta;
    TextView kp;
    TextView tp;
    TextView zbir;

    /**
     * Shows the line count and the discounted total of the open record, rebuilt by
     * ucitajStavkeZapocetog after each insert, update or delete.
     */
    TextView sumaTreb;

    Spinner proiSpinner;
    Spinner tipSpinner;

    EditText nazivArt;

    Button pronadji;

    Button b0;
    Button b1;
    Button b2;
    Button b3;
    Button b4;
    Button b5;
    Button b6;
    Button b7;
    Button b8;
    Button b9;
    Button tacka;

    Button galerija;

    Button x;

    Button bMinus;
    Button bPlus;

    Button arhiva;

    Button zalihaMP;

    LinearLayout llHeader;
    LinearLayout llFooter;
    LinearLayout llFooterKP;

    /**
     * When checked, the non-KOM quantity steps shrink tenfold: plus and minus move by 0.1 instead
     * of 1, and the large plus moves by 1 instead of 10.
     */
    ToggleButton toggleZarez;

    // KP
    Button buttonKolPlusKp;
    Button buttonKolMinusKP;
    Button buttonKolPlusKpKp;
    Button buttonXKP;
    Button buttonArhivaKP;
    Button buttonMinusKP;
    Button buttonPlusKP;

    TextView textViewRabatKP;
    TextView textViewZbirKP;
    TextView textViewValutaKP;
    TextView textViewKPKP;
    TextView textViewTPKP;
    TextView textViewCenaPDV;
    // KP

 // globals
    TerTrebUnosActivity thisActivity;
    /**
     * Used to show or hide the soft keyboard around the name search field.
     */
    InputMethodManager imm;
    /**
     * Each helper below gets a readable database from this adapter and closes it right after its
     * call, so no database handle stays open between user actions.
     */
    DBAdapter dbadapter;
    Funkcije fn;
    /**
     * Flat list of the open record's lines with a stride of 7: offset 0 is the article code, 1 the
     * quantity, 2 the price, 3 the rabat percent, 4 valuta, 5 TP and 6 KP.
     */
    ArrayList stavkeZapocetog;
    /**
     * Header of the open record; index 1 is passed to valutaRabat and the sales-history service,
     * and index 2 is passed as the first argument when a line is added.
     */
    ArrayList zaglavljeZapocetog;
    /**
     * Article data from Roba.getArtData for the selected code; upisiStavku reads indexes 0, 1, 4,
     * 8 and 9, and new-line setup reads 6, 7 and 10.
     */
    ArrayList aRoba;
    /**
     * Sales-history rows returned by Service_KomitArtPro and passed to KomitArtProdajaActivity as
     * a string list extra.
     */
    ArrayList aArhivaProdaje;
    Vibrator v;
    /**
     * Display format with a comma for decimals and a dot for grouping, so 1234.5 is shown as
     * "1.234,50".
     */
    DecimalFormat df;
    /**
     * Machine format with a dot decimal and two places, used for non-KOM quantities and prices
     * sent to the database; for example, 2.5 becomes "2.50".
     */
    DecimalFormat df1;

    boolean zapoceto = false;
    boolean postoji = false;
    /**
     * Set by the quantity watcher while it scans stored lines, so that an already stored article
     * is updated instead of inserted a second time; it is reset after each pass.
     */
    boolean vecUpisan = false;

    /**
     * One success flag shared by all the service tasks; each task sets it in doInBackground and
     * clears it in onPostExecute.
     */
    boolean imaRezultat = false;
    String filijala;
    String lice;
    String nivo;
    String proi;
    String tip;
    /**
     * Words of the last name search, kept so that the stock tasks can repeat the same search to
     * refresh the list.
     */
    String[] naziv = new String[]{};
    String izabranaJM;
    /**
     * Packaging quantity of the selected article as a double string, such as "6.0"; the KOM plus
     * and minus buttons step by its integer part.
     */
    String izabranKP;
    String izabranaSifra;
    String izabranNaziv;
    /**
     * Result of the mobile-data switch, written on the background thread and read in
     * ConnectMobile.onPostExecute.
     */
    boolean internetState = false;

    String vpzaliha;
    String mpzaliha;

    /**
     * Raw search result used as the gallery input; opening the gallery may trim it in place to 200
     * entries.
     */
    ArrayList listaPronadjenih = new ArrayList();
    /**
     * Number of the started record, read once in onCreate, which keys every line lookup, update
     * and delete.
     */
    String brojZapocetogTrebovanja = "";
    String izabranaKol;
    String izabranaCena;

  // globals

    boolean unos_kp = true;
    /**
     * Step for the plain footer's rabat buttons; the "korakrabata" preference selects 0.5, and
     * otherwise the step is 1 and the value is shown as a whole number.
     */
    double rabat_korak = 1;

    /**
     * Builds the screen in this order: formats, the open record's number, header and lines, then
     * views, spinners and listeners. The record must be loaded before the listeners run, because
     * the quantity watcher and the sum display depend on stavkeZapocetog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ter_treb_unos);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        thisActivity = this;

        // init globals
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Sets the separators explicitly instead of using the device locale, so the totals keep
        // the comma-decimal style on any phone.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        df = new DecimalFormat("#,##0.00", otherSymbols);
        df.setGroupingSize(3);

        // format kolicine sa tackom, koristi se i pre preuzimanja MP zalihe
        DecimalFormatSymbols pointSymbols = new DecimalFormatSymbols();
        pointSymbols.setDecimalSeparator('.');
        df1 = new DecimalFormat("0.00", pointSymbols);

        dbadapter = new DBAdapter(this);
        dbadapter.close();
        // Reads the started record's number before loading its header and lines, which use this
        // number as their key.
        Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());
        brojZapocetogTrebovanja = t.brojZapocetogTrebovanja();
        dbadapter.close();
        fn = new Funkcije(this);
        filijala = fn.getSharedPrefs("filijala");
        lice = fn.getSharedPrefs("lice");

        // The "izlazpokp" preference decides which footer a tapped row opens: the KP footer with
        // packaging steps, or the plain footer.
        unos_kp = fn.getSharedPrefs2("izlazpokp");

        if (fn.getSharedPrefs2("korakrabata")) {
            rabat_korak = 0.5;
        } else {
            rabat_korak = 1;
        }
        // init globals

        sumaTreb = (TextView) findViewById(R.id.textViewSuma);

        // Loads the header before the lines because upisiStavku and the services read fields 1 and
        // 2 of the header.
        ucitajZaglavljeZapocetog();

        ucitajStavkeZapocetog();

        v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // init ui
        llHeader = (LinearLayout) findViewById(R.id.llUnosHeader0);
        llFooter = (LinearLayout) findViewById(R.id.llUnosFooter);
        llFooterKP = (LinearLayout) findViewById(R.id.llUnosFooterKP);

        // Header and both footers stay hidden until a search returns rows or a row is tapped.
        llHeader.setVisibility(View.INVISIBLE);
        llFooter.setVisibility(View.INVISIBLE);
        llFooterKP.setVisibility(View.INVISIBLE);

        pronadji = (Button) findViewById(R.id.buttonPronadji);
        proiSpinner = (Spinner) findViewById(R.id.spinnerProi);
        tipSpinner = (Spinner) findViewById(R.id.spinnerTip);
        nazivArt = (EditText) findViewById(R.id.editTextNaziv);
        holder = new ViewHolder();

        // KP
        buttonKolPlusKp = (Button) findViewById(R.id.buttonKolPlusKp);
        buttonKolMinusKP = (Button) findViewById(R.id.buttonKolMinusKP);
        buttonKolPlusKpKp = (Button) findViewById(R.id.buttonKolPlusKpKp);
        buttonXKP = (Button) findViewById(R.id.buttonXKP);
        buttonArhivaKP = (Button) findViewById(R.id.buttonArhivaKP);
        buttonMinusKP = (Button) findViewById(R.id.buttonMinusKP);
        buttonPlusKP = (Button) findViewById(R.id.buttonPlusKP);
        toggleZarez = (ToggleButton) findViewById(R.id.toggleButtonZarez);

        textViewRabatKP = (TextView) findViewById(R.id.textViewRabatKP);
        textViewZbirKP = (TextView) findViewById(R.id.textViewZbirKP);
        textViewValutaKP = (TextView) findViewById(R.id.textViewValutaKP);
        textViewKPKP = (TextView) findViewById(R.id.textViewKPKP);
        textViewTPKP = (TextView) findViewById(R.id.textViewTPKP);
        textViewCenaPDV = (TextView) findViewById(R.id.textViewCenaPDV);
        // KP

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
        tacka = (Button) findViewById(R.id.buttonTacka);

        galerija = (Button) findViewById(R.id.buttonGalerija);

        x = (Button) findViewById(R.id.buttonX);

        bMinus = (Button) findViewById(R.id.buttonMinus);
        bPlus = (Button) findViewById(R.id.buttonPlus);

        arhiva = (Button) findViewById(R.id.buttonArhiva);
        zalihaMP = (Button) findViewById(R.id.buttonZalihaMP);
        // da li da se prikazuje zaliha maloprodaje dugme
        if (fn.getSharedPrefs("zalihaMP").equals("") || fn.getSharedPrefs("zalihaMP").equals("0")) {
            zalihaMP.setVisibility(View.INVISIBLE);
        } else {
            zalihaMP.setVisibility(View.VISIBLE);
        }
        // da li da se prikazuje zaliha maloprodaje dugme

        kolicina = (EditText) findViewById(R.id.editTextKolicina);
        kolicinakp = (EditText) findViewById(R.id.editTextKolicinaKP);

        rabat = (TextView) findViewById(R.id.textViewRabat);
        valuta = (TextView) findViewById(R.id.textViewValuta);
        kp = (TextView) findViewById(R.id.textViewKP);
        tp = (TextView) findViewById(R.id.textViewTP);
        zbir = (TextView) findViewById(R.id.textViewZbir);
        // init ui

        // init spinners
        Proizvodjaci p = new Proizvodjaci(dbadapter.getReadableDatabase());
        // Copies the manufacturer names into a String list that backs the spinner adapter.
        ArrayList<String> aProi = p.getAll();
        dbadapter.close();
        proiz = new ArrayList<String>();
        for (int i = 0; i < aProi.size(); i++) {
            proiz.add(aProi.get(i).toString());
        }

        adapterProi = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, proiz);

        proiSpinner.setAdapter(adapterProi);

        Tipovi t2 = new Tipovi(dbadapter.getReadableDatabase());
        ArrayList<String> aTip = t2.getAll();
        dbadapter.close();
        tips = new ArrayList<String>();
        for (int i = 0; i < aTip.size(); i++) {
            tips.add(aTip.get(i).toString());
        }
        adapterTip = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, tips);
        tipSpinner.setAdapter(adapterTip);
        // init spinners

        nazivArt.setOnKeyListener(new View.OnKeyListener() {
            // Starts a search when Enter is pressed down in the name field, and consumes the event
            // so the field gets no newline.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    pronadjiPodatke();
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    return true;
                }
                return false;
            }
        });

        pronadji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(nazivArt.getWindowToken(), 0);
                pronadjiPodatke();
            }
        });

        // Central write path for quantities: every setText on kolicina, from the keypad or from a
        // row tap, lands here. For example, typing 1 and then 2 on a new article first inserts a
        // line with "1", then finds the stored code and rewrites the quantity to "12".
        kolicina.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the KP footer's quantity field identical to kolicina, including the "X"
                // marker and the empty text.
                kolicinakp.setText(kolicina.getText());
                if (!s.toString().equals("")) {
                    // The X buttons write "X" as a delete command; the setText("") that follows
                    // comes back into this watcher empty and is ignored, and the total is then
                    // shown for a quantity of zero.
                    if (s.toString().equals("X")) {
                        obrisiStavku();
                        vecUpisan = false;
                        kolicina.setText("");
                        kolicinakp.setText("");
                        izracunajZbir(holder.cena.getText().toString(), "0", "0");
                    } else {
                        // proverava da li je vec uneta taj artikal
                        for (int i = 0; i < stavkeZapocetog.size(); i += 7) {
                            // A stored line with the same code and the same quantity text is only
                            // coloured red, so reloading an existing line on a row tap causes no
                            // write; a different quantity rewrites the line.
                            if (holder.sifra.getText().toString().equals(stavkeZapocetog.get(i).toString())) {
                                if (s.toString().trim().equals(stavkeZapocetog.get(i + 1).toString())) {
                                    vecUpisan = true;
                                    kolicina.setTextColor(Color.RED);
                                    kolicinakp.setTextColor(Color.RED);
                                } else {  // ukoliko nije isto updateuje podatak
                                    vecUpisan = true;
                                    kolicina.setTextColor(Color.RED);
                                    kolicinakp.setTextColor(Color.RED);
                                    azurirajStavku();
                                }
                            }
                        }
                        // Black text marks an article that was not yet stored; this branch inserts
                        // it as a new line.
                        if (!vecUpisan) {
                            kolicina.setTextColor(Color.BLACK);
                            kolicinakp.setTextColor(Color.BLACK);
                            upisiStavku();
                        }
                        // Cleared after every pass so that the next keystroke checks the stored
                        // lines again from scratch.
                        vecUpisan = false;

                    } // if
                } // if edittext is not empty
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        // Tapping the name field clears the text, hides both footers and drops the previous
        // result, so the gallery button has nothing to show until a new search runs.
        nazivArt.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nazivArt.setText("");
                        llFooter.setVisibility(View.INVISIBLE);
                        llFooterKP.setVisibility(View.INVISIBLE);
                        listaPronadjenih = new ArrayList();
                    }

                }
        );

        // The focus listener is set but its body is empty.
        kolicina.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // UI events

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
        tacka.setOnClickListener(this);

        galerija.setOnClickListener(this);

        x.setOnClickListener(this);

        bMinus.setOnClickListener(this);
        bPlus.setOnClickListener(this);

        arhiva.setOnClickListener(this);
        zalihaMP.setOnClickListener(this);

        // KP
        buttonKolPlusKp.setOnClickListener(this);
        buttonKolPlusKpKp.setOnClickListener(this);
        buttonKolMinusKP.setOnClickListener(this);
        buttonXKP.setOnClickListener(this);
        buttonArhivaKP.setOnClickListener(this);
        buttonMinusKP.setOnClickListener(this);
        buttonPlusKP.setOnClickListener(this);
        // KP

        getListView().setLongClickable(false);
    }

    /**
     * Handles the gallery result: result0 is taken as a list position and result1 must also be
     * non-empty; only RESULT_OK with both values present moves the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        if(resultCode==RESULT_OK){
            // Calling getExtras() assumes the gallery always returns an intent with extras when it
            // reports RESULT_OK.
            Object posGlavna =  data.getExtras().get("result0");
            Object posKategorija = data.getExtras().get("result1");
            if(!posGlavna.toString().equals("") && !posKategorija.toString().equals("")){
                int pozicija = Integer.parseInt(posGlavna.toString());
                scroll(pozicija);
            }
        }
    }
    /**
     * Posts the work so it runs after the list has laid out, then selects the row and simulates a
     * tap so onListItemClick loads the article as if the user had touched it.
     */
    private void scroll(final int pozicija) {

        getListView().post(new Runnable() {
            @Override
            public void run() {
                getListView().setSelection(pozicija);
                // The view handed to the click is newly built by the adapter (convertView null),
                // so the holder fields are read from that view and not from the row shown on
                // screen.
                getListView().performItemClick(getListView().getAdapter().getView(pozicija, null, getListView()), pozicija, getListView().getItemIdAtPosition(pozicija));
            }
        });
    }

    /**
     * Reads both spinners and the name field, and hides the footers because a new result makes the
     * old selection invalid.
     */
    private void pronadjiPodatke() {
        llFooter.setVisibility(View.INVISIBLE);
        llFooterKP.setVisibility(View.INVISIBLE);

        // Keeps at most the first four characters of the selected entry, then, below, only the
        // text before the first space. For example, "AB X-Y" becomes "AB X" and then "AB";
        // "ABCDEF" becomes "ABCD".
        if (proiz.size() > 0) {
            proi = proiSpinner.getSelectedItem().toString().trim();
            if (proi.length() > 3) {
                proi = proi.substring(0, 4);
            }
        } else {
            proi = "";
        }

        if (tips.size() > 0) {
            tip = tipSpinner.getSelectedItem().toString().trim();
            if (tip.length() > 3) {
                tip = tip.substring(0, 4);
            }
        } else {
            tip = "";
        }

        // Splits the name text on single spaces into words that are passed on as search terms; an
        // empty field gives one empty word.
        naziv = nazivArt.getText().toString().trim().split(" ");
        String porpro = proi.split(" ")[0].trim();
        String portip = tip.split(" ")[0].trim();

        procitajPodatke(porpro, portip, naziv);
    }

    /**
     * Runs the query, fills the list adapter with ModelRoba copies and keeps the raw result for
     * the gallery. The stock tasks call it again with the stored filters to refresh the shown
     * stock.
     */
    private void procitajPodatke(String pro, String tip, String[] naz) {

        Roba r = new Roba(dbadapter.getReadableDatabase());

        ArrayList r2 = null;
        // The keyword "akcija" as the first word replaces the filter search with the promotion
        // list for the current date.
        if (naz[0].trim().equals("akcija")) {
            r2 = r.getPromocija(fn.getDatum());
        } else {
            r2 = r.getProiTipNaziv(pro, tip, naz);
        }

        Log.d("Test", "Lista size: " + r2.size());
        dbadapter.close();

        new ModelRoba();
        List<ModelRoba> objects = new ArrayList<ModelRoba>();


        // Builds new ModelRoba objects from code, name, JM, price and stock, so the adapter does
        // not hold the query's own objects.
        for (int i = 0; i < r2.size(); i++) {
            ModelRoba mr2 = (ModelRoba) r2.get(i);
            objects.add(new ModelRoba(mr2.getSifra(), mr2.getNaziv(), mr2.getJM(), mr2.getCena(), mr2.getZaliha()));
            Log.d("Test", "Naziv za listu: " + mr2.getSifra() + " " + mr2.getNaziv());
        }

        TerTrebUnosAdapter a = new TerTrebUnosAdapter(this, objects);
        setListAdapter(a);


        // The gallery works from the raw query list, not from the adapter's copies.
        listaPronadjenih = new ArrayList();
        listaPronadjenih = r2;

        // An empty result hides the column header and shows a short message.
        if (r2.size() > 0) {
            llHeader.setVisibility(View.VISIBLE);
        } else {
            llHeader.setVisibility(View.INVISIBLE);
            fn.poruka("Nema artikala za željeni kriterijum", "short", "");
        }
    }

    // changes the text displayed in selected row
    private void updateView(int index, String novaZaliha){
        // Converts an adapter position into a child index by subtracting the first visible
        // position, because the ListView only has children for rows on screen.
        View v = getListView().getChildAt(index - getListView().getFirstVisiblePosition());

        // A row scrolled off screen has no child view, so nothing is changed.
        if(v == null)
            return;

        TextView someText = (TextView) v.findViewById(R.id.textViewSDI);
        someText.setText(novaZaliha);
    }

    // UI
    @Override
    public void onClick(View v) {

        // One handler for all buttons registered in onCreate; every quantity change goes through
        // kolicina.setText and from there to the watcher, which stores it at once.
        switch (v.getId()) {
            case R.id.button0:
                // Zero is appended only after a non-zero start, so the field never gets a leading
                // zero; pressing 0 on an empty field leaves it empty.
                if (!getKolicina().equals("0") && !getKolicina().equals("")) {
                    kolicina.setText(kolicina.getText().toString().trim() + "0");
                }
                break;
            case R.id.button1:
                // Digits 1 to 9 replace an empty field or a lone "0" and otherwise append; for
                // example, "0" then 7 gives "7", and "7" then 3 gives "73".
                if (getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("1");
                } else {
                    kolicina.setText(kolicina.getText().toString() + "1");
                }
                break;
            case R.id.button2:
                if (getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("2");
                } else {
                    kolicina.setText(kolicina.getText().toString() + "2");
                }
                break;
            case R.id.button3:
                if (getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("3");
                } else {
                    kolicina.setText(kolicina.getText().toString() + "3");
                }
                break;
            case R.id.button4:
                if (getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("4");
                } else {
                    kolicina.setText(kolicina.getText().toString() + "4");
                }
                break;
            case R.id.button5:
                if (getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("5");
                } else {
                    kolicina.setText(kolicina.getText().toString() + "5");
                }
                break;
            case R.id.button6:
                if (getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("6");
                } else {
                    kolicina.setText(kolicina.getText().toString() + "6");
                }
                break;
            case R.id.button7:
                if (getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("7");
                } else {
                    kolicina.setText(kolicina.getText().toString() + "7");
                }
                break;
            case R.id.button8:
                if (getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("8");
                } else {
                    kolicina.setText(kolicina.getText().toString() + "8");
                }
                break;
            case R.id.button9:
                if (getKolicina().equals("0") || getKolicina().equals("")) {
                    kolicina.setText("9");
                } else {
                    kolicina.setText(kolicina.getText().toString() + "9");
                }
                break;
            case R.id.buttonTacka:

                // Adds a decimal point only once; on an empty field it writes "0.", which the
                // watcher stores as the quantity right away.
                if (!getKolicina().equals("")) {
                    if (!getKolicina().contains(".")) {
                        kolicina.setText(kolicina.getText().toString() + ".");
                    }
                } else {
                    kolicina.setText("0.");
                }
                break;
            case R.id.buttonGalerija:
                // The gallery gets at most 200 articles; extra entries are removed from the end of
                // listaPronadjenih itself, so later gallery openings also see the shortened list.
                if(listaPronadjenih.size() > 0){
                    // galeriji se salje najvise 200 artikala
                    if(listaPronadjenih.size() > 200){
                        while(listaPronadjenih.size() > 200){
                            listaPronadjenih.remove(listaPronadjenih.size() -1);
                        }
                    }
                    Intent intent = new Intent(thisActivity, TerTrebUnosGalerijaActivity.class);
                    // Request code 1 returns through onActivityResult, which scrolls to and opens
                    // the article chosen in the gallery.
                    intent.putExtra("listaPronadjenih", listaPronadjenih);
                    startActivityForResult(intent, 1);
                }else{
                    fn.poruka("Pretragom nije selektovan ni jedan artikal !","short","error");
                }
                break;
            case R.id.buttonZalihaMP:
                // Both service buttons need a connection; without one the user is offered the
                // mobile-data switch instead.
                if (fn.internetConnection()) {
                    new Service_MPZaliha().execute("");
                } else {
                    povezatiInternet();
                }
                break;
            case R.id.buttonArhiva:
            case R.id.buttonArhivaKP:
                if (fn.internetConnection()) {
                    new Service_KomitArtPro().execute("");
                } else {
                    povezatiInternet();
                }
                break;
            case R.id.buttonX:
                // Writes the delete marker that the quantity watcher turns into obrisiStavku.
                kolicina.setText("X");
                break;
            case R.id.buttonXKP:
                kolicina.setText("X");
                break;
            case R.id.buttonMinus:
                // Lowers rabat by rabat_korak, only while it is above 0 and a quantity is present.
                // For example, with a step of 0.5, "5" becomes "4.5"; with a step of 1, "5"
                // becomes "4".
                if(Double.parseDouble(rabat.getText().toString()) > 0){
                    if (!getKolicina().equals("")) {

                        double d = Double.parseDouble(rabat.getText().toString());
                        // The check is made before the subtraction, so with a step of 1 the value
                        // stops at 0.
                        d = d - rabat_korak;
                        if (rabat_korak == 1){
                            rabat.setText(""+((int) d)) ;
                        }
                        else{
                            rabat.setText(""+d);
                        }

                        azurirajStavku();
                    }else{
                        fn.poruka("Prvo unesite količinu a zatim rabat !","short","error");
                    }}
                else{
                    fn.poruka("Ko još daje rabat u minus !!!","short","");
                }
                break;
            case R.id.buttonPlus:
                // Raises rabat only while it is below 99 and the quantity is neither empty nor
                // "0"; with a step of 0.5, 98.5 rises to 99.0, and 99.0 is then refused, so the
                // result never passes 99.
                if(Double.parseDouble(rabat.getText().toString()) < 99){
                    if (!getKolicina().equals("") && !getKolicina().equals("0")) {
                        double d = Double.parseDouble(rabat.getText().toString());

                        d = d + rabat_korak;

                        if (rabat_korak == 1){
                            rabat.setText(""+((int) d)) ;
                        }
                        else{
                            rabat.setText(""+d);
                        }

                        azurirajStavku();
                    }else{
                        fn.poruka("Prvo unesite količinu a zatim rabat !","short","");
                    }} else{
                    fn.poruka("Ako je nešto gratis onda je gratis i nema rabat 100% !", "short", "");
                }
                break;
            case R.id.buttonKolPlusKp:
                try {
                    // For KOM, adds the integer part of the packaging quantity; for example, "12"
                    // with KP "6.0" becomes "18". An empty field counts as 0. Other units step by
                    // 0.1 or 1 and are formatted with df1. A null izabranaJM before any row tap,
                    // or a decimal text in a KOM field, throws and is only logged.
                    if (izabranaJM.equalsIgnoreCase("KOM")) {
                        String vrednost = "0";
                        int uvecanje = 0;

                        if (!kolicina.getText().toString().trim().equalsIgnoreCase("")) {
                            vrednost = kolicina.getText().toString();
                        }
                        // The cast truncates the KP: "2.5" adds 2.
                        uvecanje = Integer.parseInt(vrednost) + (int) Double.parseDouble(izabranKP);
                        kolicina.setText("" + uvecanje);
                    } else {
                        String vrednost = "0";
                        double uvecanje = 0;

                        if (!kolicina.getText().toString().trim().equalsIgnoreCase("")) {
                            vrednost = kolicina.getText().toString();
                        }
                        if (toggleZarez.isChecked()) {
                            uvecanje = Double.parseDouble(vrednost) + 0.1;
                            kolicina.setText(df1.format(uvecanje));
                        } else {
                            uvecanje = Double.parseDouble(vrednost) + 1;
                            kolicina.setText(df1.format(uvecanje));
                        }
                    }
                } catch (Exception e) {
                    Log.i("Test", "Neuspelo uvecanje kolicine: " + e.toString());
                }
                break;
            case R.id.buttonKolMinusKP:
                try {
                    if (!kolicina.getText().toString().trim().equalsIgnoreCase("")) {
                        if (izabranaJM.equalsIgnoreCase("KOM")) {
                            String vrednost = "0";
                            int uvecanje = 0;
                            vrednost = kolicina.getText().toString();
                            // For KOM, subtracts one package; a result of 0 or less resets to one
                            // package, so "6" with KP 6 stays at 6 instead of 0.
                            uvecanje = Integer.parseInt(vrednost) - (int) Double.parseDouble(izabranKP);
                            if(uvecanje <= 0)
                                uvecanje = (int) Double.parseDouble(izabranKP);
                            kolicina.setText("" + uvecanje);
                        } else {
                            String vrednost = "0";
                            double uvecanje = 0;
                            vrednost = kolicina.getText().toString();

                            if (toggleZarez.isChecked()) {
                                uvecanje = Double.parseDouble(vrednost) - 0.1;
                                // The non-KOM lower bounds are 0.1 or 1, so the minus buttons
                                // never empty the line; only X deletes it.
                                if(uvecanje <= 0 )
                                    uvecanje = 0.1;
                                kolicina.setText(df1.format(uvecanje));
                            } else {
                                uvecanje = Double.parseDouble(vrednost) - 1;
                                if(uvecanje <= 0 )
                                    uvecanje = 1;
                                kolicina.setText(df1.format(uvecanje));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i("Test", "Neuspelo uvecanje kolicine: " + e.toString());
                }
                break;
            case R.id.buttonKolPlusKpKp:
                try {
                    if (izabranaJM.equalsIgnoreCase("KOM")) {
                        String vrednost = "0";
                        int uvecanje = 0;

                        if (!kolicina.getText().toString().trim().equalsIgnoreCase("")) {
                            vrednost = kolicina.getText().toString();
                        }
                        // The cast applies before the multiplication, so KP "2.5" adds 2 * 10 = 20
                        // and not 25.
                        uvecanje = Integer.parseInt(vrednost) + (int) Double.parseDouble(izabranKP) * 10;
                        kolicina.setText("" + uvecanje);
                    } else {
                        String vrednost = "0";
                        double uvecanje = 0;

                        if (!kolicina.getText().toString().trim().equalsIgnoreCase("")) {
                            vrednost = kolicina.getText().toString();
                        }
                        if (toggleZarez.isChecked()) {
                            uvecanje = Double.parseDouble(vrednost) + 1;
                            kolicina.setText(df1.format(uvecanje));
                        } else {
                            uvecanje = Double.parseDouble(vrednost) + 10;
                            kolicina.setText(df1.format(uvecanje));
                        }
                    }
                } catch (Exception e) {
                    Log.i("Test", "Neuspelo uvecanje kolicine: " + e.toString());
                }
                break;
            case R.id.buttonMinusKP:
                // The KP footer steps rabat by whole units and copies the value into its own rabat
                // view; it uses the same bounds of 0 and 99 as the plain footer buttons.
                if(Integer.parseInt(rabat.getText().toString()) > 0){
                    if (!getKolicina().equals("")) {
                        rabat.setText(""
                                + (Integer.parseInt(rabat.getText().toString()) - 1));
                        textViewRabatKP.setText(rabat.getText());
                        azurirajStavku();
                    }else{
                        fn.poruka("Prvo unesite količinu a zatim rabat !","short","error");
                    }
                }else{
                    fn.poruka("Ko još daje rabat u minus !!!","short","");
                }

                break;
            case R.id.buttonPlusKP:
                // This case has no break of its own and falls through to default, which only
                // breaks.
                if(Integer.parseInt(rabat.getText().toString()) < 99){
                    if (!getKolicina().equals("") && !getKolicina().equals("0")) {
                        rabat.setText(""
                                + (Integer.parseInt(rabat.getText().toString()) + 1));
                        textViewRabatKP.setText(rabat.getText());
                        azurirajStavku();
                    } else {
                        fn.poruka("Prvo unesite količinu a zatim rabat !","short","");
                    }
                } else {
                    fn.poruka("Ako je nešto gratis onda je gratis i nema rabat 100% !", "short", "");
                }
            default:
                break;
        }
    }

    /**
     * Trimmed quantity text used in every keypad check, so spaces do not count as digits.
     */
    private String getKolicina() {
        return kolicina.getText().toString().trim();
    }

    /**
     * Removes a zero fraction for display: "3.0" becomes "3", while "2.5" stays "2.5".
     */
    private String prikazBroja(String vrednost) {
        double d = Double.parseDouble(vrednost);
        return d == (int) d ? "" + (int) d : "" + d;
    }

    /**
     * Line total after rabat percent: price * quantity - price * quantity * rabat / 100; for
     * example, 100, 2 and 10 give 200 - 20 = "180,00". It updates both footers, and it throws on
     * any unparsable argument.
     */
    private void izracunajZbir(String cena, String kol, String rab) {

        double cena1 = Double.parseDouble(cena);
        double kol1 = Double.parseDouble(kol);
        double rabat = Double.parseDouble(rab);

        zbir.setText("" + df.format((cena1 * kol1) - ((cena1 * kol1) * (rabat / 100))));
        textViewZbirKP.setText("" + df.format((cena1 * kol1) - ((cena1 * kol1) * (rabat / 100))) );
    }

    // stavke trebovanja
    private void upisiStavku() {

        // Adds a line keyed by header field 2 with the selected article's data, the current date
        // and time, branch, person, the shown rabat and the valuta number.
        Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());

        try {
            // substring(3) drops the "V: " prefix that onListItemClick writes into valuta, leaving
            // only the number.
            t.dodajStavkuTrebovanja(zaglavljeZapocetog.get(2).toString(), aRoba.get(0).toString(),
                    fn.getDatum(), "0D", "", aRoba.get(1).toString(), kolicina.getText().toString(), aRoba.get(4).toString(), aRoba.get(8).toString(),
                    aRoba.get(9).toString(),aRoba.get(4).toString(), fn.getVreme(),fn.getDatum(), "", filijala, lice, rabat.getText().toString(), "", valuta.getText().toString().substring(3),"");
            dbadapter.close();
        } catch (Exception e) {
            fn.poruka("Pokusaj dodavanje stavke nije uspeo", "long", "error");
        }


        // The footer total is computed from the row's shown price, not from the stored line.
        izracunajZbir(holder.cena.getText().toString(), kolicina.getText()
                .toString(), rabat.getText().toString());

        // Reloading the lines here lets the next keystroke find this article as already stored and
        // update it instead of inserting it again.
        ucitajStavkeZapocetog();

    }

    /**
     * Rewrites quantity and rabat of the stored line matched by record number and article code,
     * then refreshes the footer total and the record sum.
     */
    private void azurirajStavku() {

        Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());
        // It is called from the watcher and from each rabat button, so a changed discount is
        // stored at once.
        t.azurirajStavkuTrebovanja(brojZapocetogTrebovanja, holder.sifra.getText().toString(),
                kolicina.getText().toString(), rabat.getText().toString());
        dbadapter.close();

        izracunajZbir(holder.cena.getText().toString(), kolicina.getText()
                .toString(), rabat.getText().toString());

        ucitajStavkeZapocetog();

    }

    /**
     * Deletes the selected article's line by record number and code; the quantity watcher calls it
     * on the "X" marker.
     */
    private void obrisiStavku() {

        Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());
        // holder.sifra must refer to a tapped row here, or this call throws.
        t.obrisiStavkuTrebovanja(brojZapocetogTrebovanja, holder
                .sifra.getText().toString());
        dbadapter.close();
        ucitajStavkeZapocetog();

    }

    /**
     * Reloads the lines and recomputes the record's total from quantity, price and rabat at
     * offsets 1, 2 and 3 of each 7-field group.
     */
    private void ucitajStavkeZapocetog() {

        Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());
        stavkeZapocetog = new ArrayList();
        // Replaces the list object, so any reference to the old list no longer reflects the stored
        // lines.
        stavkeZapocetog = t.stavkeZapocetogTrebovanja(brojZapocetogTrebovanja);
        dbadapter.close();

        Double iznos = 0.00;
        Double d = 0.00;
        Double cenaStavka = 0.00;
        Double rabatStavka = 0.00;
        Double kolStavka = 0.00;

        // A line whose numbers do not parse is skipped without a message and adds nothing to the
        // total.
        for (int i = 0; i < stavkeZapocetog.size(); i = i + 7) {
            try {
                kolStavka = Double.parseDouble(stavkeZapocetog.get(i + 1).toString());

                cenaStavka = Double.parseDouble(stavkeZapocetog.get(i + 2).toString());

                rabatStavka = Double.parseDouble(stavkeZapocetog.get(i + 3).toString());

                // Same discount rule as izracunajZbir; for example, quantity 3, price 50 and rabat
                // 20 give 150 - 30 = 120.
                d = kolStavka * cenaStavka - (kolStavka * cenaStavka) * (rabatStavka/100);
                iznos = iznos + d;
            } catch (Exception e) {
            }
        }
        // Shows the number of lines and the total, such as "(3) 1.234,50"; integer division by 7
        // counts whole line groups.
        sumaTreb.setText("(" + stavkeZapocetog.size() / 7 + ") " + df.format(iznos));
    }

    /**
     * Loads the header of the started record once at startup; nothing else in this activity
     * refreshes it.
     */
    private void ucitajZaglavljeZapocetog() {
        Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());
        zaglavljeZapocetog = t.zaglavljeZapocetogTrebovanja();
        dbadapter.close();
    }

    // stavke trebovanja

    @Override
    protected void onListItemClick(final ListView lv, View v, final int position, long id) {
        // Takes the stock view first because the live stock task needs its current text to detect
        // a change.
        holder.zaliha = (TextView) v.findViewById(R.id.textViewSDI);

        // Starts the live stock check on each tap when online; a failure to start it is logged,
        // and the rest of the selection still runs.
        if (fn.internetConnection()) {
            try {
                new Service_VPZalihaLive().execute(position + "", holder.zaliha.getText().toString(),
                        ((TextView) v.findViewById(R.id.textViewSifra)).getText().toString());
            }catch (Exception e){
                fn.appendLog("Greška kod provere VP zalihe: "+e.toString());
            }
        }

        try {

            // Points holder at this row's views and copies the code and name used by the service
            // tasks and the sales-history screen.
            holder.sifra = (TextView) v.findViewById(R.id.textViewSifra);
            holder.nazivArtikla = (TextView) v.findViewById(R.id.textViewNaziv);

            izabranaSifra = holder.sifra.getText().toString();
            izabranNaziv = holder.nazivArtikla.getText().toString();

            holder.jm = (TextView) v.findViewById(R.id.textViewStanje);
            holder.cena = (TextView) v.findViewById(R.id.textViewPredlog);

            holder.kol = (EditText) v.findViewById(R.id.editTextKolicina);

            // ispitati jm ako je kom diabilovati tacka
            izabranaJM = holder.jm.getText().toString().trim();
            // KOM units take whole quantities only, so the decimal-point key is disabled for them.
            if (izabranaJM.equals("KOM")) {
                tacka.setEnabled(false);
            } else {
                tacka.setEnabled(true);
            }
            // ispitati jm ako je kom diabilovati tacka

            // ispitati da li postoji stavka ucitan podatak
            postoji = false;

            // An article already stored in the record takes valuta, TP, KP and rabat from its
            // stored line instead of from the defaults.
            for (int i = 0; i < stavkeZapocetog.size(); i = i + 7) {
                if (holder.sifra.getText().toString().equals(stavkeZapocetog.get(i).toString())) {

                    // aRoba is loaded in both branches because upisiStavku reads it when the
                    // quantity watcher inserts a line.
                    Roba r = new Roba(dbadapter.getReadableDatabase());
                    aRoba = r.getArtData(stavkeZapocetog.get(i).toString());
                    dbadapter.close();

                    postoji = true;
                    // Stored numeric fields are cast to int for display, so a stored "30.0" is
                    // shown as "V: 30".
                    valuta.setText("V: " + (int) Double.parseDouble(stavkeZapocetog.get(i + 4).toString()));
                    textViewValutaKP.setText(valuta.getText());

                    tp.setText("TP: " + (int) Double.parseDouble(stavkeZapocetog.get(i + 5).toString()));
                    textViewTPKP.setText(tp.getText());

                    kp.setText("KP: " + (int) Double.parseDouble(stavkeZapocetog.get(i + 6).toString()));
                    textViewKPKP.setText(kp.getText());
                    izabranKP = "" + (Double.parseDouble(stavkeZapocetog.get(i + 6).toString()));

                    rabat.setText(prikazBroja(stavkeZapocetog.get(i + 3).toString()));
                    textViewRabatKP.setText(rabat.getText());

                    // Quantity and price are passed in the price and quantity slots, which gives
                    // the same total because only their product is used.
                    izracunajZbir(stavkeZapocetog.get(i + 1).toString(),
                            stavkeZapocetog.get(i + 2).toString(), stavkeZapocetog
                                    .get(i + 3).toString());

                    // Setting the quantity last triggers the watcher after holder, aRoba and the
                    // discount views are ready; the same text as the stored value causes no write.
                    kolicina.setText(prikazBroja(stavkeZapocetog.get(i + 1).toString()));
                }

            }

            // A new article takes valuta and rabat from valutaRabat, which receives header field
            // 1, the code, aRoba field 10 and today's date; TP and KP come from aRoba.
            if (!postoji) {

                Roba r = new Roba(dbadapter.getReadableDatabase());
                aRoba = r.getArtData(holder.sifra.getText().toString());
                dbadapter.close();

                Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());
                // The result is read as index 0 for valuta and index 1 for rabat; both go through
                // Double.parseDouble and an int cast.
                ArrayList podaciValRab = t.valutaRabat(zaglavljeZapocetog.get(1).toString(), holder.sifra.getText().toString(), aRoba.get(10).toString(), fn.getDatum());
                dbadapter.close();
                valuta.setText("V: " + (int) Double.parseDouble((podaciValRab.get(0).toString())));
                textViewValutaKP.setText(valuta.getText());

                rabat.setText("" + (int) Double.parseDouble((podaciValRab.get(1).toString())));
                textViewRabatKP.setText(rabat.getText());

                tp.setText("TP: " + aRoba.get(6).toString());
                textViewTPKP.setText(tp.getText());


                kp.setText("KP: " + aRoba.get(7).toString());
                textViewKPKP.setText(kp.getText());
                izabranKP = "" + (Double.parseDouble(aRoba.get(7).toString()));

                // Sets the totals to zero directly because no line exists yet for this article.
                zbir.setText("0,00");
                textViewZbirKP.setText("0,00");

                // An empty quantity is ignored by the watcher, so tapping a new article stores
                // nothing until a digit is entered.
                kolicina.setText("");

            }
            // The preference read in onCreate chooses which footer opens; the other one stays
            // hidden.
            if (unos_kp) {
                llFooterKP.setVisibility(View.VISIBLE);
            } else {
                llFooter.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            fn.appendLog("OnItemClick u Unos Trebovanja GRESKA: " + e.toString());
        }
    } // onItemClick

    // ARHIVA PRODAJE
    private void prikaziArhivuProdaje() {
        // Opens the sales-history screen with a customer label built from header field 1 and field
        // 2 of kupacZaTrebovanje, the selected article's code and name, and the rows fetched by
        // Service_KomitArtPro.
        Intent i = new Intent(this, KomitArtProdajaActivity.class);

        Trebovanje t = new Trebovanje(dbadapter.getReadableDatabase());
        ArrayList a = t.kupacZaTrebovanje();
        dbadapter.close();

        // a.get(2) assumes kupacZaTrebovanje returns at least three fields.
        i.putExtra("komit", "" + zaglavljeZapocetog.get(1).toString() + " " + a.get(2).toString());
        i.putExtra("artikal", "" + izabranaSifra + " " + izabranNaziv);
        i.putStringArrayListExtra("prodaja", aArhivaProdaje);
        startActivity(i);
    }
    // ARHIVA PRODAJE

    // UI

    // INTERNET CONNECTION
    private void povezatiInternet() {

        // A modal dialog that cannot be dismissed by tapping outside; only the positive button
        // starts the switch to mobile data.
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        builder.setTitle("Internet nije dostupan");
        builder.setMessage("Povezati se na Internet ? ")
                .setCancelable(false)
                .setPositiveButton("DA, poveži se",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // The dialog closes right away, and ConnectMobile shows its own
                                // progress dialog.
                                new ConnectMobile().execute("");
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("NE",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }
    // INTERNET CONNECTION

    // SYNC
    public class Service_VPZaliha extends
            AsyncTask<String, String, String> {
        /**
         * Created in onProgressUpdate, which runs on the UI thread, because doInBackground cannot
         * show a dialog itself.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            // The empty publishProgress call exists only to show the progress dialog from the UI
            // thread.
            publishProgress();

            // Fetches warehouse stock for izabranaSifra using the IP address and serial key stored
            // in the shared preferences.
            vpzaliha = Ksoap2ResultParser.Ksoap2SerilisationVPZaliha(fn
                    .getSharedPrefs("ipadresa"), izabranaSifra
                    , fn.getSharedPrefs("serialkey"));

            if (!vpzaliha.equals("")) {
                imaRezultat = true;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            dialog = ProgressDialog.show(thisActivity,
                    "Molim sačekajte",
                    "Preuzimanje stanja za artikal: " + izabranaSifra, true);
        }

        @Override
        protected void onPostExecute(String result) {

            if (!imaRezultat) {
                fn.poruka("Neuspelo ažuriranje", "long", "error");
            } else {

                // Removes everything from the first dot onward, so "15.000" becomes "15"; a dot at
                // index 0 is kept.
                int tacka2 = vpzaliha.indexOf(".");
                if (tacka2 > 0) {
                    vpzaliha = vpzaliha.substring(0, tacka2);
                }

                fn.poruka("Nova zaliha: " + Integer.parseInt(vpzaliha), "long", "error");

                // Writes the new stock to the local article, and the search is repeated so the
                // list shows it.
                Roba r = new Roba(dbadapter.getReadableDatabase());
                r.azuirajKolicinu(izabranaSifra, vpzaliha);
                dbadapter.close();

                procitajPodatke(proi, tip, naziv);
            }
            // Clears the shared flag so the next task starts from false.
            imaRezultat = false;
            dialog.cancel();
        }
    } // SYNC

    /**
     * Refreshes one row's stock after a tap without a dialog; the row position, old stock text and
     * code arrive as string parameters in that order.
     */
    public class Service_VPZalihaLive extends
            AsyncTask<String, String, String> {

        int position = 0;
        String stara_zaliha = "";
        String sifra = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Parsing happens inside the try, so a bad position is logged and leaves
                // imaRezultat unchanged.
                position = Integer.parseInt(params[0]);
                stara_zaliha = params[1];
                sifra = params[2];

                vpzaliha = Ksoap2ResultParser.Ksoap2SerilisationVPZaliha(fn
                        .getSharedPrefs("ipadresa"), sifra
                        , fn.getSharedPrefs("serialkey"));

                // Also guards against null, unlike Service_VPZaliha.
                if (vpzaliha != null && !vpzaliha.equals("")) {
                    imaRezultat = true;
                }
            }catch (Exception e){
                fn.appendLog("Greska doInBackgroudn u Service_VPZalihaLive: "+e.toString());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(String result) {

            if (imaRezultat) {
                try {
                    int tacka2 = vpzaliha.indexOf(".");
                    if (tacka2 > 0) {
                        vpzaliha = vpzaliha.substring(0, tacka2);
                    }

                    Roba r = new Roba(dbadapter.getReadableDatabase());
                    r.azuirajKolicinu(sifra, vpzaliha);
                    dbadapter.close();

                    // Works out the row's child view from the position it had when tapped; the
                    // database has already been updated at this point.
                    View v = getListView().getChildAt(position - getListView().getFirstVisiblePosition());

                    // If the row has scrolled off screen, the task returns before clearing
                    // imaRezultat, so the flag stays true until another task resets it.
                    if (v == null)
                        return;

                    // A toast appears only when the whole-number stock changed, such as "12"
                    // becoming "10".
                    if (Integer.parseInt(vpzaliha) != Integer.parseInt(stara_zaliha)) {
                        Toast response = Toast.makeText(TerTrebUnosActivity.this, "Nova zaliha: " + vpzaliha, Toast.LENGTH_SHORT);
                        response.setGravity(Gravity.CENTER, 0, 0);
                        response.show();
                    }

                    TextView someText = (TextView) v.findViewById(R.id.textViewSDI);
                    // Writes into the row's visible view only; the adapter's data objects keep the
                    // old value.
                    someText.setText(vpzaliha);
                }catch (Exception e){
                    fn.appendLog("Greska onPostExecute u Service_VPZalihaLive: "+e.toString());
                }
            }
            imaRezultat = false;
        }
    } // SYNC

    /**
     * Fetches retail stock and price for izabranaSifra; the "zalihaMP" preference value is sent as
     * a service parameter.
     */
    public class Service_MPZaliha extends
            AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            publishProgress();

            // Any call that returns null would throw at equals on the next line.
            mpzaliha = Ksoap2ResultParser.Ksoap2SerilisationMPZaliha(fn
                    .getSharedPrefs("ipadresa"), izabranaSifra, fn
                    .getSharedPrefs("zalihaMP"), fn
                    .getSharedPrefs("serialkey"));

            if (!mpzaliha.equals("")) {
                imaRezultat = true;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            dialog = ProgressDialog.show(TerTrebUnosActivity.this,
                    "Molim sačekajte", "Preuzimanje stanja za artikal: "
                            + izabranaSifra + " iz maloprodaje.", true);
        }

        @Override
        protected void onPostExecute(String result) {

            if (!imaRezultat) {
                fn.poruka("Neuspelo ažuriranje", "long", "error");
            } else {
                // The response holds space-separated tokens: token 0 is the stock, token 1 is the
                // price, and a token 0 of "X" means the service returned no data.
                String[] noviPodaci = mpzaliha.split(" ");

                if (noviPodaci[0].equals("X")) {
                    fn.poruka("Neuspelo ažuriranje", "short",
                            "error");
                } else {
                    Roba r = new Roba(dbadapter.getReadableDatabase());
                    // Truncates the stock at the dot, as the warehouse tasks do, so "7.00" becomes
                    // "7".
                    int tacka2 = noviPodaci[0].indexOf(".");
                    if (tacka2 > 0) {
                        noviPodaci[0] = noviPodaci[0].substring(0, tacka2);
                    }

                    DecimalFormatSymbols symb = new DecimalFormatSymbols();
                    symb.setDecimalSeparator('.');
                    // Rebuilds df1 with the same pattern and a dot decimal, so the price is stored
                    // as, for example, "12.50".
                    df1 = new DecimalFormat("0.00", symb);

                    r.azuirajKolicinuCenu(izabranaSifra, noviPodaci[0],
                            df1.format(Double.parseDouble(noviPodaci[1])));
                    dbadapter.close();

                    // Repeats the last search so the list shows the new stock and price.
                    procitajPodatke(proi, tip, naziv);
                    fn.poruka("Cena i kolicina su azurirani", "short", "");
                }

            }
            imaRezultat = false;
            dialog.cancel();
        }
    } // SYNC

    /**
     * Fetches the sales history for the customer in header field 1, header field 2 and the
     * selected code; any rows at all open the history screen.
     */
    public class Service_KomitArtPro extends
            AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            publishProgress();
            aArhivaProdaje = new ArrayList();

            // Runs in the background and replaces aArhivaProdaje, which prikaziArhivuProdaje later
            // passes on.
            aArhivaProdaje = Ksoap2ResultParserAnalize
                    .Ksoap2SerilisationKomitArtProd(fn
                                    .getSharedPrefs("serialkey"),
                            zaglavljeZapocetog.get(1).toString(),
                            zaglavljeZapocetog.get(2).toString(),
                            izabranaSifra, fn
                                    .getSharedPrefs("ipadresa"));

            // An empty result leaves imaRezultat false, so a message about no previous sales is
            // shown.
            if (aArhivaProdaje.size() > 0) {
                imaRezultat = true;
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(String... values) {
            dialog = ProgressDialog.show(TerTrebUnosActivity.this,
                    "Molim sačekajte", "Preuzimanje arhive prodaje artikla: "
                            + izabranaSifra, true);
        }

        @Override
        protected void onPostExecute(String result) {

            if (!imaRezultat) {
                fn.poruka("Nema podataka o prodhodnim prodajama", "long",
                        "error");
            } else {
                // Runs on the UI thread after the fetch, so it can start the activity.
                prikaziArhivuProdaje();
            }
            imaRezultat = false;
            dialog.cancel();
        }
    } // SYNC

    //   INTERNET CONNECTION
    public class ConnectMobile extends AsyncTask<String, String, String> {
        /**
         * Shown from onProgressUpdate and cancelled in onPostExecute.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Shows the connecting dialog on the UI thread before the slow switch starts.
            publishProgress();
            WifiManager wifiManager = (WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi is turned off first, so the connection that follows uses mobile data.
            wifiManager.setWifiEnabled(false);
            try {
                final ConnectivityManager conman = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                final Class conmanClass = Class.forName(conman.getClass()
                        .getName());
                // Reads the ConnectivityManager's internal mService field through reflection to
                // reach setMobileDataEnabled, which the public API does not expose.
                final Field iConnectivityManagerField = conmanClass
                        .getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);
                final Object iConnectivityManager = iConnectivityManagerField
                        .get(conman);
                final Class iConnectivityManagerClass = Class
                        .forName(iConnectivityManager.getClass().getName());
                final Method setMobileDataEnabledMethod = iConnectivityManagerClass
                        .getDeclaredMethod("setMobileDataEnabled",
                                Boolean.TYPE);
                setMobileDataEnabledMethod.setAccessible(true);

                // Turns mobile data on through the internal service object.
                setMobileDataEnabledMethod.invoke(iConnectivityManager, true);
                try {
                    synchronized (this) {
                        // Waits seven times one second, with i from 0 to 6, holding this task's
                        // own monitor, to give the mobile link time to come up before success is
                        // reported.
                        for (int i = 0; i <= 6; i++)
                            wait(1000);
                    }
                } catch (InterruptedException e1) {

                    e1.printStackTrace();
                }

                // Set after the wait whether or not the network actually connected; only an
                // exception in the steps above makes it false.
                internetState = true;
            } catch (Exception e) {
                // Any reflection failure leaves internetState false and turns Wi-Fi back on, so
                // a failure message is shown.
                internetState = false;
                wifiManager.setWifiEnabled(true);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            dialog = ProgressDialog.show(thisActivity, getString(R.string.poruka_sacekaj),
                    "Povezivanje na mobilnu mrežu", true);
        }

        @Override
        protected void onPostExecute(String result) {
            if (internetState) {
                fn.poruka("Povezani ste na Internet preko mobilne mreze. Nastavite sa radom.", "long", "");
            } else {
                fn.poruka("Povezivanje na mobilnu mrežu nije uspelo.", "long", "error");
            }
            dialog.cancel();
        }
    } // SYNC
    //  INTERNET CONNECTION
}
