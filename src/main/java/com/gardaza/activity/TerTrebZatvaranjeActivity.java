/*
 * Shows the totals of the started requisition before it is closed, and drives closing, cancelling
 * and due-date entry. onCreate loads the items, sums base, discount and VAT per rate into fields,
 * and displays them. Those fields, stavkeZapocetog and the customer row are then read by the click
 * handlers. Closing can pass through a debt check (Service_Dug, online only) and a route-card
 * check (ProveriRutKartu) before ZatvoriTrebovanje confirms, checks package multiples and writes
 * the close. When the "gps" preference is "1", a location listener fills gpsLokacija, which is
 * appended to the note at close time and removed in onDestroy.
 */
package com.gardaza.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardaza.R;
import com.gardaza.been.ModelRoba;
import com.gardaza.been_analize.ModelRutKarta;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Trebovanje;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParser;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class TerTrebZatvaranjeActivity extends Activity {
    Button zatvori, ponisti, valute;
    TextView osnovica20, osnovica10, pdv20, pdv8, r20, r10, osnUkupno, rabUkupno
            , pdvUkupno, totalTreb, podaciKupca, gps, gpsStatus;
    CheckBox diskont;
    DBAdapter dbadapter;
    EditText etNapomena, etTrebovanjeKupca;
    /**
     * Running totals, filled once in onCreate. suma is what ZatvoriTrebovanje later tests and
     * saves, so it reflects the items as loaded when the screen opened.
     */
    Double kol = 0.0, cena = 0.0, rab = 0.0, suma = 0.0, rabSuma = 0.0,
            osn20 = 0.0, osn10 = 0.0, rabat20 = 0.0, rabat10 = 0.0, porez20 = 0.0, porez10 = 0.0;
    Trebovanje treb; ArrayList stavkeZapocetog;
    Funkcije fn;
    DecimalFormat df, df1; // 2 decimale
    LinearLayout llGPS;
    /**
     * Stays empty until the first fix, so closing before a fix appends " GPS:" with nothing after
     * it.
     */
    String gpsLokacija="";
    LocationManager lm;
    LocationListener gpsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ter_treb_zatvaranje);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        llGPS=findViewById(R.id.llGPS);
        fn = new Funkcije(this);
        dbadapter = new DBAdapter(TerTrebZatvaranjeActivity.this); dbadapter.close();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        // Both formats group digits by three with "," and use "." for decimals, e.g. 1234567.5
        // gives "1,234,567.50"; df1 is replaced later in ZatvoriTrebovanje.
        df = new DecimalFormat("###,###,###,##0.00",symbols);
        df.setGroupingSize(3);
        df1 = new DecimalFormat("###,###,###,##0.00",symbols);
        df1.setGroupingSize(3);
        osnovica20 = (TextView) findViewById(R.id.tvBrojStavki);
        osnovica10 = (TextView) findViewById(R.id.textViewOsn8);
        pdv20 = (TextView) findViewById(R.id.textViewPDV20);
        pdv8 = (TextView) findViewById(R.id.textViewPDV8);
        r20 = (TextView) findViewById(R.id.textViewRabat20);
        r10 = (TextView) findViewById(R.id.textViewRabat8);
        osnUkupno = (TextView) findViewById(R.id.tvMpVred);
        rabUkupno = (TextView) findViewById(R.id.textViewRabUkupno);
        pdvUkupno = (TextView) findViewById(R.id.textViewPDVUkupno);
        totalTreb = (TextView) findViewById(R.id.textViewSuma);
        podaciKupca = (TextView) findViewById(R.id.textViewPodaciKupca);
        zatvori = (Button) findViewById(R.id.buttonZatvoriPosalji);
        ponisti = (Button) findViewById(R.id.buttonPonistiTrebovanje);
        valute = (Button) findViewById(R.id.buttonValute);
        diskont = (CheckBox) findViewById(R.id.checkBoxDiskont);
        etNapomena = (EditText) findViewById(R.id.editTextNapomena);
        etTrebovanjeKupca = (EditText) findViewById(R.id.editTextTrebovanjeKupca);
        gps= findViewById(R.id.textViewGPS);
        gpsStatus= findViewById(R.id.textViewGPSStatus);

        ModelRoba mr = new ModelRoba();
        stavkeZapocetog = new ArrayList();
        // Fills stavkeZapocetog, which the totals loop below and the package check in
        // ZatvoriTrebovanje both read.
        ucitajStavkeZapocetogPrikaz();
        fn.appendLog("ZATVARANJE TREBOVANJA");
        fn.appendLog("SIFRA  KOL    Rabat");
        for (int i = 0; i < stavkeZapocetog.size(); i++) {
            mr = (ModelRoba) stavkeZapocetog.get(i);
            // Quantity, price and discount percent arrive as strings; a non-numeric value throws
            // here and stops onCreate.
            kol = Double.parseDouble(mr.getKol());
            cena = Double.parseDouble(mr.getCena());
            rab = Double.parseDouble(mr.getRabat());
            // Discount is a percent of the line value, e.g. kol 10, cena 50, rab 5 gives 500 *
            // 0.05 = 25.
            rabSuma = rabSuma + (kol * cena) * (rab / 100);
// OSNOVICA 10 i 20
            if (mr.getSiftar().equals("67")) {
                // Items whose getSiftar is "67" go to the 20% group, all others to the 10% group.
                // Tax is recomputed from the running group totals on each pass, so after the last
                // item it equals (base − discount) × rate, e.g. base 100 and discount 10 give 18.
                osn20 = osn20 + (kol * cena);
                rabat20 = rabat20 + (kol * cena) * (rab / 100);
                porez20 = (osn20 - rabat20) * 0.20;
            } else {
                osn10 = osn10 + (kol * cena);
                rabat10 = rabat10 + (kol * cena) * (rab / 100);
                porez10 = (osn10 - rabat10) * 0.10;
            }
            fn.appendLog(mr.getSifra() + "\t" + mr.getKol() + "\t" + mr.getRabat());
        }
        fn.appendLog("============ KRAJ TREBOVANJA (stavke) ===============");
        fn.appendLog("============ KUPAC ===============");
        // Net of both groups plus both taxes, e.g. 20% group 100 − 10 with tax 18 and 10% group 50
        // − 0 with tax 5 gives 90 + 50 + 23 = 163.
        suma = (osn20 - rabat20) + osn10 - rabat10 + porez20 + porez10;
        treb = new Trebovanje(dbadapter.getReadableDatabase());
        // The customer row is read by index: 0, 6 and 2 for the label, 7 and 6 for the route-card
        // check, and 1 for the debt lookup.
        final ArrayList kupacZaTreb = treb.kupacZaTrebovanje();
        dbadapter.close();
        // The customer label is filled when the started requisition's eight fields come back.
        if (kupacZaTreb.size() == 8) {
            podaciKupca.setText("Kupac: " + kupacZaTreb.get(0).toString() + " (" + kupacZaTreb.get(6).toString() + ") " + kupacZaTreb.get(2).toString());
        } else {
            podaciKupca.setText("");
        }
        if (kupacZaTreb.size() == 8) fn.appendLog(kupacZaTreb.get(0).toString() + " (" + kupacZaTreb.get(6).toString() + ") " + kupacZaTreb.get(2).toString());
        osnovica20.setText(df.format(osn20));
        osnovica10.setText(df.format(osn10));
        pdv20.setText(df.format(porez20));
        pdv8.setText(df.format(porez10));
        r20.setText(df.format(rabat20));
        r10.setText(df.format(rabat10));
        osnUkupno.setText(df.format(osn20 + osn10));
        rabUkupno.setText(df.format(rabat20 + rabat10));
        pdvUkupno.setText(df.format(porez20 + porez10));
        totalTreb.setText("Suma: " + df.format(suma) + " dinara");

            zatvori.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ako je zadata blokada duga i ima interneta, prvo se proverava dug kupca, inace rut karta
                    if (fn.getSharedPrefs("dugblokada").equals("0") || fn.getSharedPrefs("dugblokada").equals("x")) {
                        // Fields 7 and 6 of the customer row are the customer and object codes
                        // that ProveriRutKartu matches against the route card.
                        if (ProveriRutKartu(kupacZaTreb.get(7).toString(), kupacZaTreb.get(6).toString())) {
                            ZatvoriTrebovanje();
                        } else {
                            fn.poruka("Kupac nije u rut karti. Zatvaranje trebovanja nije dozvoljeno", "long", "error");
                        }
                    } else {
                        if (fn.internetConnection()) {
                            // The answer arrives in onPostExecute, which opens the confirmation
                            // itself when the debt is within the limit; the route card is not
                            // checked on that path.
                            Service_Dug serviceDug = new Service_Dug();
                            serviceDug.execute(kupacZaTreb.get(1).toString());
                        } else {
                            if (ProveriRutKartu(kupacZaTreb.get(7).toString(), kupacZaTreb.get(6).toString())) {
                                ZatvoriTrebovanje();
                            } else {
                                fn.poruka("Kupac nije u rut karti. Zatvaranje trebovanja nije dozvoljeno", "long", "error");
                            }
                        }
                    }
                }
            });

        ponisti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TerTrebZatvaranjeActivity.this);
                builder.setTitle("Poništavanje trebovanja");
                builder.setMessage("Definitivno sigurni ?").setCancelable(false).setPositiveButton("DA", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling deletes the started requisition through Trebovanje
                                // and leaves the screen, so the totals shown are never reused.
                                treb = new Trebovanje(dbadapter.getReadableDatabase());
                                treb.ponistiZapocetoTrebovanje();
                                dbadapter.close();
                                fn.poruka("Trebovanje poništeno", "short", "beepbeep");
                                finish();
                            }
                        }).setNegativeButton("NE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel(); // ne radi nista samo nastavlja
                            }
                        });
                builder.create().show();
            }
        });

        valute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Trebovanje trebovanje = new Trebovanje(dbadapter.getReadableDatabase());
                // The due-date dialog is keyed by the number of the started requisition, read
                // fresh on each click.
                String bzt = trebovanje.brojZapocetogTrebovanja();
                dbadapter.close();
                TerTrebValuteDospeca ter_val_dospeca = new TerTrebValuteDospeca(TerTrebZatvaranjeActivity.this, bzt);
                ter_val_dospeca.setTitle("Valute dospeca");
                ter_val_dospeca.show();
            }
        });

        // With no positive total the due-date button stays disabled; the close dialog checks suma
        // again on its own.
        if (suma <= 0) {
            valute.setEnabled(false);
        }

        // GPS provera
        if(fn.getSharedPrefs("gps").equals("1"))
        {
            gps.setText("GPS: ");
            gpsStatus.setText("Ucitavam...");
            llGPS.setVisibility(View.VISIBLE);
            gps.setVisibility(View.VISIBLE);gpsStatus.setVisibility(View.VISIBLE);

            lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

            // Without either location permission, onCreate returns here: no listener is
            // registered, gpsLokacija stays empty, and the status keeps showing "Ucitavam...".
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) { return; }
            // Asks the GPS provider for updates at most every 5000 ms with no minimum distance;
            // each fix overwrites gpsLokacija as "latitude,longitude".
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0,
                    gpsListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            gpsStatus.setText("OK");
                            gpsLokacija=location.getLatitude()+","+location.getLongitude();
                        }
                    });
        }

    }

    @Override
    protected void onDestroy() {
        // Both are null when the GPS preference is off or permission was missing, so the listener
        // is removed only when it was registered.
        if (lm != null && gpsListener != null) lm.removeUpdates(gpsListener);
        super.onDestroy();
    }

    /**
     * Shows a yes/no confirmation. Only "DA" with a positive suma goes on to the package check and
     * the database close; otherwise a message is shown and the screen stays.
     */
    void ZatvoriTrebovanje() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TerTrebZatvaranjeActivity.this);
        builder.setTitle("Zatvaranje trebovanja");
        builder.setMessage("Definitivno sigurni ?").setCancelable(false).setPositiveButton("DA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (suma > 0) {
                            //      KONTROLA / PROVERA KOLICINE I KOMERC PAKOVANJA
                            String nepodudaraju = "";
                            if(fn.getSharedPrefs2("tertreb_kontrola_kp"))
                            {
                                for (int i = 0; i < stavkeZapocetog.size(); i++) {
                                    ModelRoba mr = (ModelRoba) stavkeZapocetog.get(i);
                                    // With "tertreb_kontrola_kp" on, every item whose quantity is
                                    // not a whole multiple of its package size is listed. For
                                    // example, kol 5 and pak 2 give 5000 % 2000 = 1000 and are
                                    // listed, while kol 6 gives 0. A package size of 0 yields NaN,
                                    // which is not > 0, so such items are never listed.
                                    if((Double.parseDouble(mr.getKol())*1000)%(Double.parseDouble(mr.getPak())*1000) > 0) {
                                        nepodudaraju+=mr.getSifra()+" "+mr.getNaziv()+" KP:"+df1.format(Double.parseDouble(mr.getPak()))+" KOL:"+df1.format(Double.parseDouble(mr.getKol())) + "\n";
                                    }
                                }
                            }
                            if(!fn.getSharedPrefs2("tertreb_kontrola_kp")) nepodudaraju="";

                            // Any mismatch shows the list in a small-text dialog and returns
                            // before anything is written, so quantities must be corrected and
                            // close pressed again.
                            if(nepodudaraju.length()>0) {
                                AlertDialog.Builder ad = new AlertDialog.Builder(TerTrebZatvaranjeActivity.this);
                                ad.setTitle("Neusaglašena količina i KP");
                                ad.setMessage(nepodudaraju)
                                        .setCancelable(false)
                                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = ad.create();
                                alert.show();

                                LayoutParams params = alert.getWindow().getAttributes();
                                TextView textView = (TextView) alert.findViewById(android.R.id.message);
                                textView.setTextSize(12);
                                return;
                            }

                            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                            symbols.setDecimalSeparator('.');
                            // Values sent to the database use no grouping, e.g. 1234.5 becomes
                            // "1234.50" rather than "1,234.50". df1 keeps this pattern for the
                            // rest of the activity's life, including later mismatch lists.
                            df1 = new DecimalFormat("0.00", symbols);
                            treb = new Trebovanje(dbadapter.getReadableDatabase());
                            String prvoTrebZatvoreno = "1#";

                            String napomena=etNapomena.getText().toString().trim();
                            // The coordinates travel inside the note text, after " GPS:".
                            if(fn.getSharedPrefs("gps").equals("1")) napomena+=" GPS:"+gpsLokacija;
                            Log.d("APP","Napomena:"+napomena);

                            // Argument order is total, base, discount, the "zalihaMP" preference,
                            // then "0C" when the discount box is ticked or "0D" otherwise, then
                            // the note. The last argument is the customer's own requisition
                            // number, or a single space when that field is blank.
                            prvoTrebZatvoreno = treb.zatvoriTrebovanje(
                                    df1.format(suma),
                                    df1.format(osn20 + osn10),
                                    df1.format(rabat20 + rabat10
                                    ),fn.getSharedPrefs("zalihaMP"),
                                    diskont.isChecked()? "0C":"0D",
                                    napomena,
                                    !etTrebovanjeKupca.getText().toString().trim().equals("")?etTrebovanjeKupca.getText().toString().trim():" "
                            );
                            dbadapter.close();
                            // The result is "#"-separated. "1" in the first field means the
                            // requisition closed; otherwise the next two fields are an item code
                            // and how many times it occurs, shown so the user can delete and
                            // re-enter it.
                            String[] pz = prvoTrebZatvoreno.split("#");
                            if (pz[0].equals("1")) {
                                    fn.poruka("Trebovanje zatvoreno", "short", "");
                                // On success the archive screen opens with "poziv" set to
                                // "zatvaranje", and this activity finishes, so Back does not
                                // return to the closed requisition.
                                Intent intent = new Intent(TerTrebZatvaranjeActivity.this, TerTrebArhivaActivity.class);
                                intent.putExtra("poziv", "zatvaranje");
                                startActivity(intent);
                                finish();
                            } else {
                                fn.poruka("U trebovanju se šifra: " + pz[1] + " pojavljuje " + pz[2] + " puta. Obrišite pa unesite ponovo", "long", "error");
                            }
                        } else {
                            // nema stavki.
                            fn.poruka("Nemate istrebovane stavke !", "long", "error");
                        }
                    }
                }).setNegativeButton("NE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel(); // ne radi nista samo nastavlja
                    }
                });
        builder.create().show();
    }

    private void ucitajStavkeZapocetogPrikaz() {
        // lista istrebovanih artikala zapocetog trebovanja
        DBAdapter adapter = new DBAdapter(this);
        adapter.close();
        // The loaded list replaces stavkeZapocetog; the empty-string argument is passed unchanged
        // to the query method.
        Trebovanje trebovanje = new Trebovanje(adapter.getReadableDatabase());
        stavkeZapocetog = new ArrayList();
        stavkeZapocetog = trebovanje.stavkeZapocetogTrebovanjaZatvaranje("");
        adapter.close();
    }

    private boolean ProveriRutKartu(String mo_sifkom, String mo_sifobj) {
        boolean imaugru = false;
        // The route card is enforced only when "nivo" is not "00" and "rutkarta" is "1"; in every
        // other case the customer passes.
        if(!fn.getSharedPrefs("nivo").equals("00") && fn.getSharedPrefs("rutkarta").equals("1")) {
            String mojdan = fn.getDan();
            imaugru = false;
            String rk = fn.getSharedPrefs("rutkarta_komerc");
            Gson gson = new Gson();
            // The route card is a JSON list kept in the "rutkarta_komerc" preference, read again
            // on each call; each entry carries customer code, object code and a day name.
            ArrayList<ModelRutKarta> listaObjekta = gson.fromJson(rk, new TypeToken<ArrayList<ModelRutKarta>>() {
            }.getType());

            // gleda da li je kupac u rut karti za dan
            ModelRutKarta result = listaObjekta.stream()
                    .filter(r -> r.getMo_sifkom().equals(mo_sifkom) && r.getMo_sifobj().equals(mo_sifobj) && (r.getRk_naziv().contains("ETVRTAK") ? "ČETVRTAK" : r.getRk_naziv()).startsWith(mojdan))
                    .findFirst()
                    .orElse(null);
            Log.d("APP", "NADJEN: " + result);
            // result is the first entry with the same customer and object codes whose day name
            // starts with fn.getDan(); day names containing "ETVRTAK" are compared as the literal
            // "ČETVRTAK". null means no entry for today, so the check fails.
            if (result != null) {
                imaugru = true;
            }
        } else {
            imaugru=true;
        }
        return imaugru;
    }

    /**
     * Runs the debt lookup off the UI thread with the server address and serial key from
     * preferences, then handles the answer on the UI thread.
     */
    public class Service_Dug extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
        }

        protected String doInBackground(String... par) {
            String res = Ksoap2ResultParser.Ksoap2SerilisationDug(par[0], fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"));
            return res;
        }

        protected void onPostExecute(String res) {
            // A null or empty answer ends here with no message and no close, so the user has to
            // press close again.
            if (res != null && !res.equals("")) {
                String[] r = res .split("#");
                // The first "#" field is the debt. If it exceeds the "dugblokada" limit (e.g.
                // 15000 > 10000), closing is refused with a dialog; an equal or lower debt opens
                // the close confirmation.
                if (Double.parseDouble(r[0]) > Double.parseDouble(fn.getSharedPrefs("dugblokada"))) {
                    AlertDialog.Builder ad = new AlertDialog.Builder( TerTrebZatvaranjeActivity.this);
                    ad.setTitle("DUGOVANJE");
                    ad.setMessage("Kupac ima dug u valuti: " + df.format(Double.parseDouble(r[0])) + ", zatvaranje trebovanja nije dozvoljeno")
                            .setCancelable(false)
                            .setNeutralButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert = ad.create();
                    alert.show();

                    LayoutParams params = alert.getWindow().getAttributes();
                    TextView textView = (TextView) alert.findViewById(android.R.id.message);
                    textView.setTextSize(12);

                } else {
                    // nema blokade, nastavlja se zatvaranje
                    ZatvoriTrebovanje();
                }
            }
        }

        protected void onProgressUpdate(String... par){
        }
    }
}
