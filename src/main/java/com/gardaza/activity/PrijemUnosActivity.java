/*
 * Runs the item-entry screen of a goods receipt. It shows the receipt lines passed in by the
 * caller and lets the user key a barcode or item code, then a quantity, on a built-in keypad or
 * the keyboard. Each line is written to a SOAP service. A code not yet in the list goes through
 * PronadjiArtikal, which looks the item up on the server, then through enterKolicina and
 * UpisiPredPr, which writes the line and adds a row. A code already listed, a long-pressed row or
 * the delete button instead sends UpisiPredPr a quantity of "0", which removes the row once the
 * server answers "1"; for a correction the code is then entered again, so the lookup and quantity
 * steps repeat. The tasks and handlers share the activity's fields (header, found item, selected
 * row, tip_korekcije), so each step relies on the previous one having set them.
 */
package com.gardaza.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaza.adapters.PrijemUnosAdapter;
import com.gardaza.been.ModelPredPr;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * A ListActivity whose list shows the receipt lines; it implements OnClickListener so that one
 * onClick serves every button.
 */
public class PrijemUnosActivity extends ListActivity implements View.OnClickListener {

    EditText barkod, kolicina;
    PrijemUnosActivity thisActivity;
    TextView artikalNaziv, sumaListe, popisanoStavki;
    /**
     * Keypad digits, decimal point, Enter, cancel, and the whole-list, selected-row and header
     * actions; onCreate wires all of them to this activity's onClick.
     */
    Button b0, b1, b2, b3, b4, b5, b6, b7, b8, b9, tacka, enter, x, obrisiListu, obrisiSelektovanuStavku, buttonZaglavlje;
    InputMethodManager imm;
    DecimalFormat df, df2;
    Vibrator vibrator;
    List<ModelPredPr> data;
    /**
     * Tell which field the Enter button serves. buttonEnter dispatches on these flags, not on the
     * real view focus, so every state change below sets both.
     */
    boolean barkodFocus = false, kolicinaFocus = false;
    Funkcije fn;
    /**
     * Trimmed text of the barcode field at the last enterBarkod; PronadjiArtikal reads it later on
     * its background thread.
     */
    String barkodPretraga;
    /**
     * Created with the activity on the main thread and used to post focus and text changes 100 ms
     * later.
     */
    Handler handler = new Handler();
    PrijemUnosAdapter adapter;
    ViewHolder holder;
    /**
     * Items returned by the last server lookup; only the first element is used.
     */
    ArrayList artikalPrijem;
    /**
     * Server reply of the last line write or list delete. "1" means success; anything else,
     * including the empty string left when the call throws, counts as failure.
     */
    String artikalUpisan = "";
    /**
     * Item being entered or removed. Its code and quantity are what UpisiPredPr sends, and a
     * quantity of "0" marks a removal.
     */
    ModelPredPr modelPronadjenArtikal = new ModelPredPr();
    /**
     * Receipt header filled from the starting intent's extras; every server call sends its four
     * fields.
     */
    ModelPredPr modelZaglavlje = new ModelPredPr();
    /**
     * Row last tapped, long-pressed or matched by enterBarkod. Its row index (red) tells
     * UpisiPredPr which entry of data to remove.
     */
    ModelPredPr modelSelektovanRed = new ModelPredPr();
    /**
     * Set to "ispravka" for a correction, which enters the same code again after the old row is
     * removed, or to "brisanje" for a plain delete.
     */
    String tip_korekcije = "";
    ArrayList stavkaZaPredPr;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.prijem_mp_unos);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        //aktivnost sebi objekat
        thisActivity = this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        df = new DecimalFormat("#,##0.00", otherSymbols);
        df.setGroupingSize(3);

        //klasa sa funckijama
        fn = new Funkcije(this);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        holder = new ViewHolder();
        // The caller must pass the item list under "predpr" and the header values; if the list is
        // missing, the copy below throws, and the catch shows the error as a message.
        Bundle extras = getIntent().getExtras();
        ArrayList inventuraStavke = extras.getStringArrayList("predpr");

        // The extras izabranDob, izabranObj, izabranBrVezDok and izabranDok fill the header model.
        modelZaglavlje.setPpr_dob(extras.getString("izabranDob"));
        modelZaglavlje.setPpr_mpo(extras.getString("izabranObj"));
        modelZaglavlje.setPpr_brrac(extras.getString("izabranBrVezDok"));
        modelZaglavlje.setPpr_dokument(extras.getString("izabranDok"));
        popisanoStavki = (TextView) findViewById(R.id.textViewStavki);

        // fill the list

        try {
            // Each incoming item is copied into a new model with its code, name, price, quantity,
            // unit and barcode; that copy is what the adapter shows.
            data = new ArrayList<ModelPredPr>();

            for (int i = 0; i < inventuraStavke.size(); i++) {
                ModelPredPr m = (ModelPredPr) inventuraStavke.get(i);
                data.add(new ModelPredPr(m.getSifra(), m.getNaziv(), m.getCena(), m.getKolicina(), m.getJm(), m.getBarkod()));
            }

            adapter = new PrijemUnosAdapter(thisActivity, data);
            setListAdapter(adapter);

            // The counter starts at the number of incoming items and is later reset from
            // data.size() after each successful write.
            popisanoStavki.setText("Stavki: " + inventuraStavke.size());

        } catch (Exception ex) {
            fn.poruka(ex.toString(), "long", "error");
        }

        barkod = (EditText) findViewById(R.id.editTextBarkod);
        kolicina = (EditText) findViewById(R.id.editTextKolicina);
        artikalNaziv = (TextView) findViewById(R.id.textViewArtikalNaziv);
        sumaListe = (TextView) findViewById(R.id.textViewSuma);
        enter = (Button) findViewById(R.id.buttonEnter);
        obrisiListu = (Button) findViewById(R.id.buttonObrisiListu);
        obrisiSelektovanuStavku = (Button) findViewById(R.id.buttonObrisiSelektovanuStavku);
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
        x = (Button) findViewById(R.id.buttonX);
        buttonZaglavlje = (Button) findViewById(R.id.buttonZaglavlje);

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
        x.setOnClickListener(this);
        enter.setOnClickListener(this);
        obrisiListu.setOnClickListener(this);
        obrisiSelektovanuStavku.setOnClickListener(this);
        buttonZaglavlje.setOnClickListener(this);

        // A long press starts a correction of the pressed row. After confirmation, quantity "0" is
        // written so the row is removed, and UpisiPredPr's follow-up then puts the code back into
        // the barcode field and runs enterBarkod again.
        getListView().setLongClickable(true);

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemClicked,
                                           final int position, long id) {

                tip_korekcije = "ispravka";
                modelSelektovanRed = new ModelPredPr();

                holder.sifra = (TextView) itemClicked.findViewById(R.id.textViewSifra);
                holder.nazivArtikla = (TextView) itemClicked.findViewById(R.id.textViewNaziv);
                holder.cena = (TextView) itemClicked.findViewById(R.id.textViewCena);
                holder.kol = (TextView) itemClicked.findViewById(R.id.textViewKol);

                // Values are read from the pressed row's visible TextViews, not from the adapter;
                // position becomes the row index used for the removal.
                modelSelektovanRed.setSifra(holder.sifra.getText().toString());
                modelSelektovanRed.setNaziv(holder.nazivArtikla.getText().toString());
                modelSelektovanRed.setKolicina(holder.kol.getText().toString());
                modelSelektovanRed.setRed("" + position);

                AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
                builder.setTitle("Ispravka stavke");

                String roba = "("+holder.sifra.getText().toString()+") "+holder.nazivArtikla.getText().toString();
                String odabrano = "["+holder.kol.getText().toString()+"]";
                String porukaObavestenje = "Ispraviti " + roba +" "+odabrano;

                builder.setMessage(porukaObavestenje).setCancelable(false)
                        .setPositiveButton("DA, ispravi", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // holder is read when DA is pressed, so these fields show
                                        // whichever row holder last pointed at. The barcode field
                                        // is locked and the quantity field is highlighted while
                                        // the removal is written.
                                        barkod.setText(holder.sifra.getText().toString());
                                        barkod.setEnabled(false);
                                        barkod.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));

                                        kolicina.setText(holder.kol.getText().toString());
                                        kolicina.requestFocus();
                                        kolicina.setSelection(0, kolicina.length());
                                        kolicina.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));

                                        kolicinaFocus = true;

                                        kolicina.setEnabled(true);
                                        barkodFocus = true;
                                        tacka.setEnabled(true);
                                        artikalNaziv.setText(holder.nazivArtikla.getText().toString());
                                        modelPronadjenArtikal = new ModelPredPr();
                                        modelPronadjenArtikal.setSifra(modelSelektovanRed.getSifra());
                                        // Quantity "0" turns the following UpisiPredPr into a
                                        // removal of row modelSelektovanRed.getRed().
                                        modelPronadjenArtikal.setKolicina("0");
                                        thisActivity.getListView().setItemChecked(-1, true);
                                        new UpisiPredPr().execute();
                                        dialog.cancel();
                                        return;
                                    }
                                }
                        )
                        .setNegativeButton("NE, odustani",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancelling clears the row highlight and replaces the
                                        // selection model with a fresh one.
                                        thisActivity.getListView().setItemChecked(-1, true);
                                        modelSelektovanRed = new ModelPredPr();
                                        modelSelektovanRed = new ModelPredPr();
                                        dialog.cancel();
                                    }
                                }
                        );

                AlertDialog alert = builder.create();
                alert.show();

                return false;
            }
        });

        // Enter from a hardware or soft keyboard, on key-down, runs the same barcode step as the
        // on-screen Enter. Returning true consumes the key so the field does not handle it
        // further.
        barkod.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        enterBarkod();
                        return true;
                    }
                }
                return false;
            }
        });

        barkod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Toggles the soft keyboard on every focus change of the barcode field, whether it
                // gains or loses focus.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                // Gaining focus moves the highlight back to the barcode field, resets the flags
                // and disables the decimal key, which only quantities use.
                if (hasFocus) {
                    kolicina.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
                    barkod.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));

                    barkodFocus = true;
                    kolicinaFocus = false;

                    tacka.setEnabled(false);
                }

            }
        });

        kolicina.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        enterKolicina();
                        return true;
                    }
                }
                return false;
            }
        });


        // Start state: the barcode field is active and highlighted (m_edittext2 marks the active
        // field, m_edittext the inactive one), the quantity field is empty and disabled, and the
        // decimal key is off.
        barkod.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));
        kolicina.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));

        barkodFocus = true;
        kolicinaFocus = false;

        tacka.setEnabled(false);
        artikalNaziv.setText("");
        kolicina.setText("");
        kolicina.setEnabled(false);

        barkod.setText("");
        barkod.setEnabled(true);
        barkod.requestFocus();
        barkod.setSelection(0, barkod.getText().length());

    }

    /**
     * Checks the current list for the entered code first, and asks the server only when the code
     * is absent. An entry of 8 or 13 characters is treated as a barcode and matches a row whose
     * barcode text contains it. Any other length must equal the item code exactly, so "123"
     * matches only code "123". A match offers a correction; no match locks the barcode field and
     * starts PronadjiArtikal.
     */
    private void enterBarkod() {
        // Position -1 is no row. Checking it here, and after each action, resets the list's check
        // state.
        thisActivity.getListView().setItemChecked(-1, true);

        modelPronadjenArtikal = new ModelPredPr();

        barkodPretraga = barkod.getText().toString().trim();

        // An empty or blank entry does nothing.
        if (barkodPretraga.equals("")) {
            return;
        }

        //artikal u ListView-u
        boolean nadjen = false;

        for (int i = 0; i < thisActivity.getListAdapter().getCount(); i++) {
            ModelPredPr modelIzListe = (ModelPredPr) getListAdapter().getItem(i);

            if (barkodPretraga.length() == 8 || barkodPretraga.length() == 13) {
                if (modelIzListe.getBarkod().contains(barkodPretraga)) {
                    nadjen = true;
                    modelPronadjenArtikal.setSifra(modelIzListe.getSifra());
                    modelPronadjenArtikal.setNaziv(modelIzListe.getNaziv());
                    modelPronadjenArtikal.setKolicina("0");
                    // Only the row index is set on the shared selection model. UpisiPredPr removes
                    // data at that index if the correction is confirmed.
                    modelSelektovanRed.setRed("" + i);
                    break;
                }
            } else {
                if (modelIzListe.getSifra().equals(barkodPretraga)) {
                    nadjen = true;
                    modelPronadjenArtikal.setSifra(modelIzListe.getSifra());
                    modelPronadjenArtikal.setNaziv(modelIzListe.getNaziv());
                    modelPronadjenArtikal.setKolicina("0");
                    modelSelektovanRed.setRed("" + i);
                    break;
                }
            }
        }

        // Worked path on DA: quantity "0" is written for the matched code, and UpisiPredPr removes
        // the row and then runs this method again with the same code. Because the row is gone by
        // then, the second pass reaches the server lookup and then quantity entry.
        if (nadjen) {
            tip_korekcije = "ispravka";
            AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
            builder.setTitle("Upozorenje");

            String narucivanoSpolja = "Artikal \n" + " ";


            String porukaObavestenje = narucivanoSpolja;
            porukaObavestenje += "\nje već u listi, da li želite da ga ispravite?";

            builder.setMessage(porukaObavestenje).setCancelable(false)
                    .setPositiveButton("DA, ispravi", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            new UpisiPredPr().execute();
                            dialog.cancel();
                            return;
                        }
                    })
                    .setNegativeButton("NE, odustani",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }
                    );

            AlertDialog alert = builder.create();
            alert.show();

        } else {
            // Locked while the lookup runs; PronadjiArtikal.onPostExecute unlocks it first thing.
            barkod.setEnabled(false);
            new PronadjiArtikal().execute();
        }
    }

    /**
     * Validates the quantity and sends it for the item that PronadjiArtikal found. The text must
     * parse as a number greater than zero: "2.5" is sent, "0" and "0." parse to 0 and are
     * rejected, and "abc" throws and is rejected by the catch. Both rejections beep, then refocus
     * and clear the field 100 ms later.
     */
    private void enterKolicina() {

        try {
            thisActivity.getListView().setItemChecked(-1, true);

            if (getKolicina().equals("")) {
                return;
            }

            double tmpKolicina = Double.parseDouble(kolicina.getText().toString());

            if (tmpKolicina > 0) {
                // The field text itself, not the parsed double, is what UpisiPredPr sends.
                modelPronadjenArtikal.setKolicina(kolicina.getText().toString());
                new UpisiPredPr().execute();
            } else {
                fn.poruka("Količina treba da je veća od nule!", "short", "beep_error");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        kolicina.requestFocus();
                        kolicina.setText("");
                    }
                }, 100);
            }


        } catch (Exception ex) {
            fn.poruka("Količina mora biti broj!", "short", "beep_error");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    kolicina.requestFocus();
                    kolicina.setText("");
                }
            }, 100);
        }

    }

    /**
     * One handler for the keypad and all action buttons, chosen by view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Digit keys write into the quantity field when it has focus and otherwise append to
            // the barcode. In the quantity, 0 is ignored while the field is empty or exactly "0",
            // so no leading zero forms: keying 0, 5, 0 into an empty field gives "50".
            case R.id.button0:
                if (kolicina.hasFocus()) {
                    if (!getKolicina().equals("0") && !getKolicina().equals(""))
                        kolicina.setText(kolicina.getText().toString().trim() + "0");
                } else {
                    // The barcode is trimmed before the digit is appended, so stray spaces at its
                    // ends are dropped.
                    barkod.setText(barkod.getText().toString().trim() + "0");
                }
                break;

            case R.id.button1:
                if (kolicina.hasFocus()) {
                    // Digits 1 to 9 replace an empty or "0" quantity instead of appending to it:
                    // "0" then 7 gives "7", while "0." then 7 gives "0.7".
                    if (getKolicina().equals("0") || getKolicina().equals(""))
                        kolicina.setText("1");
                    else
                        kolicina.setText(kolicina.getText().toString() + "1");
                } else {
                    barkod.setText(barkod.getText().toString().trim() + "1");
                }
                break;

            case R.id.button2:
                if (kolicina.hasFocus()) {
                    if (getKolicina().equals("0") || getKolicina().equals(""))
                        kolicina.setText("2");
                    else
                        kolicina.setText(kolicina.getText().toString() + "2");
                } else {
                    barkod.setText(barkod.getText().toString().trim() + "2");
                }
                break;

            case R.id.button3:
                if (kolicina.hasFocus()) {
                    if (getKolicina().equals("0") || getKolicina().equals(""))
                        kolicina.setText("3");
                    else
                        kolicina.setText(kolicina.getText().toString() + "3");
                } else {
                    barkod.setText(barkod.getText().toString().trim() + "3");
                }
                break;

            case R.id.button4:
                if (kolicina.hasFocus()) {
                    if (getKolicina().equals("0") || getKolicina().equals(""))
                        kolicina.setText("4");
                    else
                        kolicina.setText(kolicina.getText().toString() + "4");
                } else {
                    barkod.setText(barkod.getText().toString().trim() + "4");
                }
                break;

            case R.id.button5:
                if (kolicina.hasFocus()) {
                    if (getKolicina().equals("0") || getKolicina().equals(""))
                        kolicina.setText("5");
                    else
                        kolicina.setText(kolicina.getText().toString() + "5");
                } else {
                    barkod.setText(barkod.getText().toString().trim() + "5");
                }
                break;

            case R.id.button6:
                if (kolicina.hasFocus()) {
                    if (getKolicina().equals("0") || getKolicina().equals(""))
                        kolicina.setText("6");
                    else
                        kolicina.setText(kolicina.getText().toString() + "6");
                } else {
                    barkod.setText(barkod.getText().toString().trim() + "6");
                }
                break;

            case R.id.button7:
                if (kolicina.hasFocus()) {
                    if (getKolicina().equals("0") || getKolicina().equals(""))
                        kolicina.setText("7");
                    else
                        kolicina.setText(kolicina.getText().toString() + "7");
                } else {
                    barkod.setText(barkod.getText().toString().trim() + "7");
                }
                break;

            case R.id.button8:
                if (kolicina.hasFocus()) {
                    if (getKolicina().equals("0") || getKolicina().equals(""))
                        kolicina.setText("8");
                    else
                        kolicina.setText(kolicina.getText().toString() + "8");
                } else {
                    barkod.setText(barkod.getText().toString().trim() + "8");
                }
                break;

            case R.id.button9:
                if (kolicina.hasFocus()) {
                    if (getKolicina().equals("0") || getKolicina().equals(""))
                        kolicina.setText("9");
                    else
                        kolicina.setText(kolicina.getText().toString() + "9");
                } else {
                    barkod.setText(barkod.getText().toString().trim() + "9");
                }
                break;

            // Cancels the current entry. It drops the selection and the found item and returns to
            // the start state that onCreate sets.
            case R.id.buttonX:
                thisActivity.getListView().setItemChecked(-1, true);

                barkod.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));
                kolicina.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
                modelSelektovanRed = new ModelPredPr();
                modelPronadjenArtikal = new ModelPredPr();
                barkodFocus = true;
                kolicinaFocus = false;
                tacka.setEnabled(false);
                artikalNaziv.setText("");
                kolicina.setText("");
                kolicina.setEnabled(false);
                barkod.setText("");
                barkod.setEnabled(true);
                barkod.requestFocus();

                barkod.setSelection(0, barkod.getText().length());
                break;

            // Adds a decimal point only to the quantity, and at most one: empty gives "0.", "12"
            // gives "12.", and "1.5" stays unchanged. PronadjiArtikal enables this key only for
            // items in "KG".
            case R.id.buttonTacka:
                if (kolicina.hasFocus()) {
                    if (!getKolicina().equals("")) {
                        if (!getKolicina().contains(".")) {
                            kolicina.setText(kolicina.getText().toString() + ".");
                        }
                    } else {
                        kolicina.setText("0.");
                    }
                }

                break;

            // Enter follows the entry-state flags, not the view focus.
            case R.id.buttonEnter:
                if (barkodFocus) {
                    enterBarkod();
                } else {
                    if (kolicinaFocus) {
                        enterKolicina();
                    }
                }
                break;

            case R.id.buttonObrisiListu:

                // With no rows there is nothing to delete, so no dialog opens.
                if (thisActivity.getListView().getCount() == 0)
                    return;

                AlertDialog.Builder builderBrisanjeListe = new AlertDialog.Builder(thisActivity);
                builderBrisanjeListe.setTitle("Brisanje popisne liste");
                builderBrisanjeListe.setMessage("Definitivno sigurni ?").setCancelable(false)
                        .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Second confirmation. The labels are swapped against the
                                        // button roles, so "NE, odustani" sits on the positive
                                        // button and only the negative "DA, obriši listu" starts
                                        // ObrisiStavkuListe.
                                        AlertDialog.Builder builderBrisanje2 = new AlertDialog.Builder(thisActivity);
                                        builderBrisanje2.setTitle("Dodatna potvrda brisanja");
                                        builderBrisanje2.setMessage("Nepovratno obrisati listu ?").setCancelable(false)
                                                .setPositiveButton("NE, odustani", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                })
                                                .setNegativeButton("DA, obriši listu", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        new ObrisiStavkuListe().execute();
                                                        dialog.cancel();
                                                    }
                                                });
                                        AlertDialog dijalogSigurnoBrisanje = builderBrisanje2.create();
                                        dijalogSigurnoBrisanje.show();
                                        dialog.cancel();
                                    }
                                }
                        )
                        .setNegativeButton("NE",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }
                        );

                AlertDialog alert2 = builderBrisanjeListe.create();
                alert2.show();

                break;

            case R.id.buttonObrisiSelektovanuStavku:

                // An empty code on the selection model means no row was tapped, so the user is
                // asked to pick one first.
                if (modelSelektovanRed.getSifra().equals("")) {
                    fn.poruka("Prvo selektujte stavku iz liste!", "short", "error");
                    return;
                }
                // "brisanje" stops UpisiPredPr from entering the code again after the row is
                // removed.
                tip_korekcije = "brisanje";

                AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
                builder.setTitle("Brisanje izabrane stavke");
                String porukaObavestenje = "Obriši iz liste: (" + modelSelektovanRed.getSifra() + ") " + modelSelektovanRed.getNaziv() + " Popisano: " + modelSelektovanRed.getKolicina();


                builder.setMessage(porukaObavestenje).setCancelable(false)
                        .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                                    // Quantity "0" with the selected code makes UpisiPredPr remove
                                    // row modelSelektovanRed.getRed().
                                    public void onClick(DialogInterface dialog, int id) {
                                        modelPronadjenArtikal = new ModelPredPr();
                                        modelPronadjenArtikal.setKolicina("0");
                                        modelPronadjenArtikal.setSifra(modelSelektovanRed.getSifra());
                                        new UpisiPredPr().execute();
                                        dialog.cancel();
                                    }
                                }
                        )
                        .setNegativeButton("NE",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }
                        );

                AlertDialog alertSelektovanaStavka = builder.create();
                alertSelektovanaStavka.show();

                break;

            // Returns to the receipt header by closing this activity after confirmation; the Back
            // key in onBackPressed closes it without asking.
            case R.id.buttonZaglavlje:
                AlertDialog.Builder builderZaglavlje = new AlertDialog.Builder(thisActivity);
                builderZaglavlje.setTitle("Zatvaranje prijema");
                builderZaglavlje.setMessage("Želite li da se vratite na zaglavlje prijema?").setCancelable(false)
                        .setPositiveButton("DA", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        thisActivity.finish();
                                    }
                                }
                        )
                        .setNegativeButton("NE",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }
                        );

                AlertDialog alertZaglavlje = builderZaglavlje.create();
                alertZaglavlje.show();

                break;
        }

    }

    /**
     * Trimmed quantity text. The keypad and enterKolicina compare against it, so surrounding
     * spaces do not count.
     */
    private String getKolicina() {
        String tmpKolicina = kolicina.getText().toString().trim();
        return tmpKolicina;
    }

    /**
     * A tap only records the row as the selection for the delete button. Its values come from the
     * row's TextViews, and position becomes the row index.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        holder.sifra = (TextView) v.findViewById(R.id.textViewSifra);
        holder.nazivArtikla = (TextView) v.findViewById(R.id.textViewNaziv);
        holder.cena = (TextView) v.findViewById(R.id.textViewCena);
        holder.kol = (TextView) v.findViewById(R.id.textViewKol);
        modelSelektovanRed = new ModelPredPr();
        modelSelektovanRed.setRed("" + position);
        modelSelektovanRed.setSifra(holder.sifra.getText().toString());
        modelSelektovanRed.setNaziv(holder.nazivArtikla.getText().toString());
        modelSelektovanRed.setKolicina(holder.kol.getText().toString());

    }

    @Override
    public void onBackPressed() {
        thisActivity.finish();
    }


    /**
     * One shared holder that points at the TextViews of the last tapped or long-pressed row. It is
     * refilled on each tap or long press, not kept per list item.
     */
    public static class ViewHolder {
        TextView sifra;
        TextView nazivArtikla;
        TextView cena;
        TextView kol;
    }

    /**
     * Looks the entered code up on the server for the header's object and, when found, moves the
     * screen to quantity entry.
     */
    public class PronadjiArtikal extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // Reset before the call, so an exception leaves an empty list, which onPostExecute
            // reports as an item missing from the database.
            artikalPrijem = new ArrayList();

            try {
                // Sends the header object, the code saved by enterBarkod, and the server address
                // and key stored in shared preferences under "ipadresa" and "serialkey".
                artikalPrijem = Ksoap2ResultParserAnalize.Ksoap2SerilisationPronadjiArtikalPrijem(modelZaglavlje.getPpr_mpo(), barkodPretraga, fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            barkod.setEnabled(true);
            modelPronadjenArtikal = new ModelPredPr();

            // Only the first returned item is used. Its code, name, price, unit and barcode later
            // feed the new row in UpisiPredPr.
            if (artikalPrijem.size() > 0) {
                modelPronadjenArtikal = (ModelPredPr) artikalPrijem.get(0);

                barkod.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
                kolicina.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));

                barkod.setEnabled(false);
                kolicina.setEnabled(true);


                barkodFocus = false;
                kolicinaFocus = true;
                tacka.setEnabled(true);

                // The keypad's decimal key stays on only for items whose unit is "KG", so other
                // units get whole quantities from the keypad. This overrides the enable just
                // above.
                artikalNaziv.setText(modelPronadjenArtikal.getNaziv());
                //da li dozvoljavamo tacku
                if (modelPronadjenArtikal.getJm().equals("KG"))
                    tacka.setEnabled(true);
                else
                    tacka.setEnabled(false);


                // Focus moves to the quantity 100 ms later, after the enable above has taken
                // effect, with its text selected.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        kolicina.requestFocus();
                        kolicina.setSelection(0, kolicina.getText().length());
                    }
                }, 100);

            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        barkod.requestFocus();
                        barkod.setSelection(0, barkod.getText().length());
                    }
                }, 100);
                // Not found: an error with a beep, a 500 ms vibration whose failures are ignored,
                // and focus back on the barcode with its text selected so the next entry can
                // replace it.
                fn.poruka("Artikal ne postoji u bazi", "short", "beep_error");
                try {
                    vibrator.vibrate(500);
                } catch (Exception ex) {

                }
                barkod.requestFocus();
            }

        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

    /**
     * Writes modelPronadjenArtikal's code and quantity under the receipt header, then updates the
     * list. Quantity "0" removes row modelSelektovanRed.getRed() from data; any other quantity
     * adds a new row.
     */
    public class UpisiPredPr extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // Cleared first, so an exception leaves a value other than "1" and the write
                // counts as failed.
                artikalUpisan = "";

                artikalUpisan = Ksoap2ResultParserAnalize.Ksoap2SerilisationUpisiArtikalPrijem(modelZaglavlje.getPpr_dob(), modelZaglavlje.getPpr_mpo(), modelZaglavlje.getPpr_brrac(), modelZaglavlje.getPpr_dokument(), modelPronadjenArtikal.getSifra(), modelPronadjenArtikal.getKolicina(), fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {


            // Only the exact reply "1" changes the list.
            if (artikalUpisan.equals("1")) {

                if (modelPronadjenArtikal.getKolicina().equals("0")) {
                    // The index is parsed from modelSelektovanRed's row text. It must point at the
                    // row holding the same code, which enterBarkod, a tap or a long press has just
                    // set.
                    data.remove(Integer.parseInt(modelSelektovanRed.getRed()));

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            artikalNaziv.setText("");
                            kolicina.setEnabled(false);
                            kolicina.setText("");

                            barkod.setEnabled(true);
                            // The removed code stays in the barcode field. When tip_korekcije
                            // holds "ispravka", enterBarkod runs again and, with the row gone,
                            // looks the item up on the server for a new quantity.
                            barkod.setText(modelPronadjenArtikal.getSifra());
                            barkod.requestFocus();
                            if (tip_korekcije == "ispravka") {
                                enterBarkod();

                            }
                        }
                    }, 100);

                } else {
                    // The new row is built from the server's item with the quantity the user
                    // entered.
                    adapter.add(new ModelPredPr(modelPronadjenArtikal.getSifra(), modelPronadjenArtikal.getNaziv(), modelPronadjenArtikal.getCena(), modelPronadjenArtikal.getKolicina(), modelPronadjenArtikal.getJm(), modelPronadjenArtikal.getBarkod()));

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            artikalNaziv.setText("");
                            kolicina.setEnabled(false);
                            kolicina.setText("");

                            barkod.setEnabled(true);
                            barkod.setText("");
                            barkod.requestFocus();
                            barkod.setSelection(0, barkod.getText().length());
                        }
                    }, 100);
                }

                ((BaseAdapter) thisActivity.getListAdapter()).notifyDataSetChanged();

                //stavki za odabrani predmet
                popisanoStavki.setText("Stavki: " + data.size());
                // The toast text depends on the quantity sent: "0" reports a removal, and any
                // other value reports a received line.
                String poruka = "";
                if (modelPronadjenArtikal.getKolicina().equals("0")) {
                    poruka = "Uspešno obrisana stavka";
                } else {
                    poruka = "Uspešno primljena stavka";
                }

                Toast toast = Toast.makeText(thisActivity, poruka, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                fn.pustiZvuk(R.raw.beep_ok);


            } else {
                // Any reply other than "1" leaves the list as it was and shows a write error.
                fn.poruka("Neuspeo upis u popisnu listu!", "short", "error");
            }
            thisActivity.getListView().setItemChecked(-1, true);
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

    /**
     * Deletes every line of this receipt on the server, identified by the four header fields. On
     * reply "1" it clears the local list and sets the counter to 0.
     */
    public class ObrisiStavkuListe extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                artikalUpisan = "";

                artikalUpisan = Ksoap2ResultParserAnalize.Ksoap2SerilisationObrisiPredPr(modelZaglavlje.getPpr_dob(), modelZaglavlje.getPpr_mpo(), modelZaglavlje.getPpr_brrac(), modelZaglavlje.getPpr_dokument(), fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {


            // On any other reply nothing changes on screen and no message is shown.
            if (artikalUpisan.equals("1")) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    data.remove(i);
                }
                // The adapter is cleared and the list redrawn; the counter is set to 0 directly
                // rather than read from data.
                adapter.clear();

                ((BaseAdapter) thisActivity.getListAdapter()).notifyDataSetChanged();

                popisanoStavki.setText("Stavki: 0");
                thisActivity.getListView().setItemChecked(-1, true);
            }

        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

    }

}
