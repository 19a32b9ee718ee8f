/*
 * Reads and updates the roba article table, joined where needed with bar_kod, vbr_prom and
 * rob_dok, through one SQLiteDatabase given at construction. Search methods build parameterized
 * SQL, walk the cursor and turn rows into ModelRoba objects, string lists or a '#'-joined string,
 * while single-article lookups use only the first row. Each query reassigns the shared cursor
 * field and closes it before returning, including in the catch path. Failures are caught and
 * logged and never rethrown, so callers get an empty, partial or default result instead of an
 * exception.
 */
package com.gardaza.command;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gardaza.been.ModelRoba;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class Roba {

    SQLiteDatabase db;
    /**
     * Holds whichever query is running; every method assigns it before use and closes it on both
     * the normal and the exception path.
     */
    Cursor cursor;

    public Roba(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Filters articles by producer code, type and search words, skipping each filter that is
     * empty, and every word must match the name or code. The raw list holds ModelRoba objects,
     * with setRed set to the row index. Example: sifProi "12", tip "" and poj {"ab","cd"} give
     * WHERE ro_sifproi = ? AND (...) AND (...) with args 12, AB, AB, CD, CD.
     */
    public ArrayList<String> getProiTipNaziv(String sifProi, String tip, String[] poj) {
        ArrayList sn = new ArrayList();
        try {
            ArrayList<String> args = new ArrayList<String>();
            String a = "SELECT ro_sifra, ro_naziv, ro_jm, ro_cena, ro_kol FROM roba ";
            if (!sifProi.equals("")) {a += "WHERE ro_sifproi = ? "; args.add(sifProi);}
            if (!tip.equals("")) {
                // The first active filter opens with WHERE and later ones with AND, so the clause
                // order stays valid whichever filters are present.
                if (!sifProi.equals("")) {a += "AND ro_tip = ? ";} else {a += "WHERE ro_tip = ? ";}
                args.add(tip);
            }
            // Word filtering applies only when the first word is non-blank; a null sifProi or tip
            // throws inside the try, so an empty list comes back.
            if (poj.length > 0 && !poj[0].toString().trim().equals("")) {
                if (sifProi.equals("") && tip.equals("")) {a += "WHERE ";} else {a += "AND ";}
                int broj = 0;
                for (int i=0; i<poj.length; i++) {
                    a += "(ro_naziv LIKE '%' || ? || '%' OR ro_sifra LIKE '%' || ? || '%') ";
                    // Each word is upper-cased and bound twice, once per LIKE, and the pattern '%'
                    // || ? || '%' matches it anywhere in the column.
                    args.add(poj[i].toString().toUpperCase());
                    args.add(poj[i].toString().toUpperCase());
                    broj++;
                    if(broj != poj.length) {a += "AND ";}
                }
            }
            cursor = db.rawQuery(a, args.toArray(new String[0]));
            if (cursor.getCount()>0) {
                cursor.moveToFirst();
                for(int i=0;i < cursor.getCount(); i++) {
                    ModelRoba _sn = new ModelRoba();
                    _sn.setRed(i);
                    _sn.setSifra(cursor.getString(0));
                    _sn.setNaziv(cursor.getString(1));
                    _sn.setJM(cursor.getString(2));
                    _sn.setCena(cursor.getString(3));
                    // Stock is truncated toward zero, so "12.7" becomes "12"; a NULL ro_kol makes
                    // parseDouble throw, ending the loop with the rows read so far.
                    _sn.setZaliha(""+(int)Double.parseDouble(cursor.getString(4)));
                    sn.add(_sn);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        catch (Exception e) {
            if (cursor != null) cursor.close();
            e.printStackTrace();
        }
        return sn;
    }



    /**
     * Runs the same word search as getProiTipNaziv without the producer or type filters, but a
     * word may also match any of the article's barcodes through the LEFT JOIN. DISTINCT folds the
     * repeated rows one article gets from several barcodes, because the selected columns are
     * identical.
     */
    public ArrayList<String> getNaziv(String[] poj) {
        DecimalFormatSymbols simbols = new DecimalFormatSymbols();
        simbols.setDecimalSeparator(',');
        simbols.setGroupingSeparator('.');
        // Formats non-piece stock with comma decimals and dot grouping, so 1234.5 becomes
        // "1.234,50".
        final DecimalFormat formater = new DecimalFormat("#,##0.00",simbols);
        formater.setGroupingSize(3);

        ArrayList sn = new ArrayList();
        try {
            ArrayList<String> args = new ArrayList<String>();
            String a = "SELECT DISTINCT ro_sifra, ro_naziv, ro_jm, ro_cena, ro_kol FROM roba " +
                    "LEFT JOIN bar_kod ON ro_sifra = bc_sifart ";
            if (poj.length > 0 && !poj[0].toString().trim().equals("")) {
                a += "WHERE ";
                int broj = 0;
                for (int i=0; i<poj.length; i++) {
                    a += "(ro_naziv LIKE '%' || ? || '%' OR ro_sifra LIKE '%' || ? || '%' " +
                            "OR bc_barkod LIKE '%' || ? || '%') ";
                    args.add(poj[i].toString().toUpperCase());
                    args.add(poj[i].toString().toUpperCase());
                    args.add(poj[i].toString().toUpperCase());
                    broj++;
                    if(broj != poj.length) {a += "AND ";}
                }
            }
            cursor = db.rawQuery(a, args.toArray(new String[0]));
            if (cursor.getCount()>0) {
                cursor.moveToFirst();
                for(int i=0;i < cursor.getCount(); i++) {
                    ModelRoba _sn = new ModelRoba();
                    _sn.setSifra(cursor.getString(0));
                    _sn.setNaziv(cursor.getString(1).trim());
                    _sn.setJM(cursor.getString(2));
                    _sn.setCena(cursor.getString(3));
                    // For unit KOM, compared case-insensitively, stock is shown as a whole number
                    // (7.0 gives "7"); any other unit keeps two decimals.
                    if(cursor.getString(2).equalsIgnoreCase("KOM")) {
                        _sn.setZaliha("" + (int) Double.parseDouble(cursor.getString(4)));
                    } else {
                        _sn.setZaliha(formater.format(Double.parseDouble(cursor.getString(4))));
                    }

                    sn.add(_sn);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        catch (Exception e) {
            if (cursor != null) cursor.close();
            e.printStackTrace();
        }
        return sn;
    }

    /**
     * Lists articles that have a vbr_prom row with document code '0R'. The WHERE on vp columns
     * drops articles with no match, and an article appears once per matching row. Names get a
     * "***" prefix.
     */
    public ArrayList<String> getPromocija(String lice) {
        ArrayList sn = new ArrayList();
        try {
            String a = "SELECT ro_sifra, ro_naziv, ro_jm, ro_cena, ro_kol FROM roba " +
                    "LEFT JOIN vbr_prom ON ro_sifra = vp_sifra " +
                    "WHERE vp_sifdok = '0R' AND ro_sifra = vp_sifra";
            cursor = db.rawQuery(a, new String[]{});
            if (cursor.getCount()>0) {
                cursor.moveToFirst();
                for(int i=0;i < cursor.getCount(); i++) {
                    ModelRoba _sn = new ModelRoba();
                    _sn.setSifra(cursor.getString(0));
                    _sn.setNaziv("***"+cursor.getString(1).trim());
                    _sn.setJM(cursor.getString(2));
                    _sn.setCena(cursor.getString(3));
                    _sn.setZaliha("" + (int) Double.parseDouble(cursor.getString(4)));
                    sn.add(_sn);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        catch (Exception e) {
            if (cursor != null) cursor.close();
            e.printStackTrace();
        }
        return sn;
    }

    /**
     * Returns one article as 11 strings by position: 0 magacin, 1 trimmed code, 2 name, 3 unit, 4
     * price, then 5 to 7 ro_kol, ro_tp and ro_pak reparsed as doubles (so "5" becomes "5.0").
     * After those come 8 ro_siftar, 9 a derived "200" or "100" and 10 ro_dob. The list is empty
     * when the code is unknown.
     */
    public ArrayList<String> getArtData(String sifraArt) {
        ArrayList<String> art = new ArrayList<String>();
        try {
            String a = "SELECT ro_magacin, ro_sifra, ro_naziv, ro_jm, ro_cena, ro_kol, ro_tp, ro_pak, ro_siftar, ro_dob FROM roba " +
                    "WHERE ro_sifra = ? ";
            cursor = db.rawQuery(a, new String[]{sifraArt});
            if (cursor.getCount()>0) {
                cursor.moveToFirst();
                art.add(cursor.getString(0));
                art.add(cursor.getString(1).trim());
                art.add(cursor.getString(2));
                art.add(cursor.getString(3));
                art.add(cursor.getString(4));
                art.add(""+Double.parseDouble(cursor.getString(5)));
                art.add(""+Double.parseDouble(cursor.getString(6)));
                art.add(""+Double.parseDouble(cursor.getString(7)));
                art.add(cursor.getString(8));
                // Index 9 is "200" only when ro_siftar is exactly "67" and "100" otherwise; a NULL
                // siftar throws here, so the list stops after index 8.
                art.add(cursor.getString(8).equals("67") ? "200" : "100");
                art.add(cursor.getString(9));
            }
            cursor.close();
        }
        catch (Exception e) {
            if (cursor != null) cursor.close();
            e.printStackTrace();
        }
        return art;
    }

    /**
     * Sets the stock of one article, with the value bound as text; errors are only printed, so the
     * caller cannot tell whether a row changed.
     */
    public void azuirajKolicinu(String sifraArt, String kolicinaArt) {
        try {
            db.execSQL("UPDATE ROBA set ro_kol = ? WHERE ro_sifra = ?"
                    , new String[]{kolicinaArt, sifraArt});
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like azuirajKolicinu, but also replaces the price in the same statement.
     */
    public void azuirajKolicinuCenu(String sifraArt, String kolicinaArt, String cenaArt) {
        try {
            db.execSQL("UPDATE ROBA set ro_kol = ?, ro_cena = ? WHERE ro_sifra = ?"
                    , new String[]{kolicinaArt, cenaArt, sifraArt});
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns ro_tip from the first matching row, or "" when the code is unknown or the query
     * fails, with failures logged under tag Test.
     */
    public String getArtTip(String sifraArt) {
        String tipArt = "";
        try {
            String a = "SELECT ro_tip FROM roba " +
                    "WHERE ro_sifra = ?";
            cursor = db.rawQuery(a, new String[]{sifraArt});
            if (cursor.getCount()>0) {
                cursor.moveToFirst();
                tipArt = cursor.getString(0);
            }
            cursor.close();
        }
        catch (Exception e) {
            if (cursor != null) cursor.close();
            Log.i("Test", "SELECT ro_tip greska: "+ e.toString());
        }
        return tipArt;
    }

    /**
     * Collects the lines of document brojDoc of kind 0D or 0C for one article as a '#'-terminated
     * string with five fields per row: code, name, quantity, price and rabat. A '#' inside a value
     * becomes a space, so splitting on '#' keeps five fields per row; two rows give ten fields.
     * The result is "" when nothing matches.
     */
    public String stavkeTrebovanjaIzdvajanje(String brojDoc, String artSif) {
        String artikli = "";
        try {
            String a = "SELECT vp_sifra, ro_naziv, vp_kol, vp_magcena, vp_rabat  FROM roba, vbr_prom, rob_dok " +
                    "WHERE vp_sifdok = rd_sifdok AND vp_brojdok = rd_brojdok AND ro_sifra = vp_sifra AND rd_sifdok in ('0D', '0C') " +
                    "AND rd_brojdok = ? AND vp_sifra = ?";
            cursor = db.rawQuery(a, new String[]{brojDoc, artSif});
            if (cursor.getCount()>0) {
                cursor.moveToFirst();
                for(int red=0; red < cursor.getCount(); red++) {
                    artikli += cursor.getString(0).replace('#',' ')+"#";
                    artikli += cursor.getString(1).replace('#',' ')+"#";
                    artikli += cursor.getString(2).replace('#',' ')+"#";
                    artikli += cursor.getString(3).replace('#',' ')+"#";
                    artikli += cursor.getString(4).replace('#',' ')+"#";
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        catch (Exception e) {
            if (cursor != null) cursor.close();
            Log.i("Test", "SELECT roba za izdvajanje: "+ e.toString());
        }
        return artikli;
    }

    public ArrayList<String> getPoBarkodu(String kod) {
        ArrayList<String> sn = new ArrayList<String>();
        try {
            String a = "";
            // Input of up to 6 characters is treated as an article code and anything longer as a
            // barcode: "123456" searches roba and "3870001234567" searches bar_kod. Both branches
            // return five columns, so in the short case positions 0 and 1 both hold the article
            // code.
            if(kod.length() <= 6) {
                a = "SELECT ro_sifra, ro_sifra, ro_naziv, ro_jm, ro_cena FROM roba " +
                        "WHERE ro_sifra =  ? ";
            }else {
                a = "SELECT bc_barkod, bc_sifart, ro_naziv, ro_jm, ro_cena FROM bar_kod, roba " +
                        "WHERE bc_sifart = ro_sifra AND bc_barkod =  ? ";
            }
            cursor = db.rawQuery(a, new String[]{kod});
            if (cursor.getCount()>0) {
                cursor.moveToFirst();
                // Only the first match is used and the list is empty when there is none. Every
                // column is trimmed, so a NULL column throws and leaves a partial list.
                sn.add(cursor.getString(0).trim());
                sn.add(cursor.getString(1).trim());
                sn.add(cursor.getString(2).trim());
                sn.add(cursor.getString(3).trim());
                sn.add(cursor.getString(4).trim());

                Log.i("Test", cursor.getString(0).trim()+"-"+cursor.getString(1).trim()+"-"+cursor.getString(2).trim()+"-"+cursor.getString(3).trim()+"-"+cursor.getString(4).trim()+"####");
            }
            cursor.close();
        }
        catch (Exception e) {
            if (cursor != null) cursor.close();
            e.printStackTrace();
        }
        return sn;
    }

    /**
     * Returns ro_min for one article, turning a blank stored value into "0" while a non-blank one
     * is returned untrimmed.
     */
    public String getRoMin(String sifraArt) {
        String roMin = "0";
        try {
            String a = "SELECT ro_min FROM roba WHERE ro_sifra = ?";
            cursor = db.rawQuery(a, new String[]{sifraArt});
            if (cursor.getCount()>0) {
                cursor.moveToFirst();
                roMin = (cursor.getString(0).trim().equals("")) ? "0" : cursor.getString(0);
            } else {
                // no such article: empty result, "0" is kept only on error
                roMin = "";
            }
            cursor.close();
        }
        catch (Exception e) {
            if (cursor != null) cursor.close();
            Log.i("Test", "SELECT ro_min greska: "+ e.toString());
        }
        return roMin;
    }

}
