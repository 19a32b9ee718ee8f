-- Stands in for the app's local database schema (matasoft.sqlite): the tables and columns the
-- command classes (com.gardaza.command.*) read and write. The shipped empty asset
-- src/main/assets/matasoft.sqlite is built from this file, and the ERP stand-in builds the device
-- databases matasoft<serialkey>.sqlite (pripremaPodataka) from it.
-- Build the asset: sqlite3 src/main/assets/matasoft.sqlite < stubs/server/schema.sql, then
--   sqlite3 src/main/assets/matasoft.sqlite "INSERT INTO android_metadata VALUES('en_US'); PRAGMA user_version=2;"
-- Dates the app writes are MM/dd/yyyy (Funkcije.getDatum), times HH:mm:ss; condition dates are yyyy-MM-dd.

CREATE TABLE android_metadata (locale TEXT);

-- users (Korisnik.logged_user)
CREATE TABLE lozinke (lice TEXT DEFAULT '', ime TEXT DEFAULT '', nivo TEXT DEFAULT '', username TEXT DEFAULT '', lozinka TEXT DEFAULT '');
-- branches; the one with sf_focus = 1 is the device's
CREATE TABLE sif_fil (sf_sifra TEXT DEFAULT '', sf_focus INTEGER DEFAULT 0);
-- company data, one row (Korisnik, Sysini); fr_tipproj 1 = retail-only project
CREATE TABLE sysini (fr_naziv TEXT DEFAULT '', fr_ulozak TEXT DEFAULT '', fr_adresa TEXT DEFAULT '', fr_mesto TEXT DEFAULT '',
  fr_pib TEXT DEFAULT '', fr_matbr TEXT DEFAULT '', fr_telefon TEXT DEFAULT '', fr_tekrac TEXT DEFAULT '', fr_tipproj INTEGER DEFAULT 0);
-- sales staff (Sarad)
CREATE TABLE sarad (sr_sifra TEXT DEFAULT '', sr_lice TEXT DEFAULT '');

-- articles (Roba); ro_siftar '67' = 20% VAT, else 10%; ro_tp / ro_pak transport / commercial pack; ro_dob supplier; ro_min max sale
CREATE TABLE roba (ro_sifra TEXT PRIMARY KEY, ro_naziv TEXT DEFAULT '', ro_jm TEXT DEFAULT '', ro_cena REAL DEFAULT 0, ro_kol REAL DEFAULT 0,
  ro_sifproi TEXT DEFAULT '', ro_tip TEXT DEFAULT '', ro_magacin TEXT DEFAULT '', ro_tp REAL DEFAULT 0, ro_pak REAL DEFAULT 0,
  ro_siftar TEXT DEFAULT '', ro_dob TEXT DEFAULT '', ro_min TEXT DEFAULT '');
CREATE TABLE bar_kod (bc_barkod TEXT DEFAULT '', bc_sifart TEXT DEFAULT '');
CREATE TABLE sif_tip (st_sifra TEXT DEFAULT '', st_naziv TEXT DEFAULT '');
CREATE TABLE sif_proi (sp_sifra TEXT DEFAULT '', sp_naziv TEXT DEFAULT '');
-- stock count lines (Popis)
CREATE TABLE predpr (pr_sifra TEXT DEFAULT '', pr_kolicina TEXT DEFAULT '', pr_lista TEXT DEFAULT '', pr_marker TEXT DEFAULT '');

-- partners (Komitenti): km_lice = user (lozinke.lice) serving the customer (listed first for him), km_dob 'D' = supplier only,
-- km_posl = branch whose structure (struk_posl) applies
CREATE TABLE komit (km_sifra TEXT PRIMARY KEY, km_naziv TEXT DEFAULT '', km_adresa TEXT DEFAULT '', km_mesto TEXT DEFAULT '',
  km_telefon TEXT DEFAULT '', km_pib TEXT DEFAULT '', km_posl TEXT DEFAULT '', km_lice TEXT DEFAULT '', km_dob TEXT DEFAULT 'N');
-- customers' delivery objects (3-char codes)
CREATE TABLE kom_obj (mo_sifkom TEXT DEFAULT '', mo_sifobj TEXT DEFAULT '', mo_adresa TEXT DEFAULT '');
-- retail objects (MPObjekti, 2-char codes)
CREATE TABLE mp_obj (mp_sifra TEXT DEFAULT '', mp_naziv TEXT DEFAULT '');
-- article type prefixes per branch (StrukPosl)
CREATE TABLE struk_posl (ps_sifra TEXT DEFAULT '', ps_tip TEXT DEFAULT '');
-- sales conditions per customer and producer, blank producer = all others (Trebovanje.valutaRabat2)
CREATE TABLE prod_usl (pu_sifkom TEXT DEFAULT '', pu_sifproi TEXT DEFAULT '', pu_rabat TEXT DEFAULT '0', pu_valuta TEXT DEFAULT '0');
-- special conditions per customer for an article, or (su_sifart blank) for a supplier, valid su_oddat..su_dodat (Trebovanje.valutaRabat)
CREATE TABLE spec_usl (su_sifkom TEXT DEFAULT '', su_sifart TEXT DEFAULT '', su_dob TEXT DEFAULT '', su_rabat TEXT DEFAULT '0',
  su_valuta TEXT DEFAULT '0', su_oddat TEXT DEFAULT '0000-00-00', su_dodat TEXT DEFAULT '9999-99-99');
-- volume discounts: from quantity rk_kolod on, rk_rabat %; rk_sifkom blank = every customer
CREATE TABLE rob_kol (rk_sifart TEXT DEFAULT '', rk_sifkom TEXT DEFAULT '', rk_kolod TEXT DEFAULT '0', rk_rabat TEXT DEFAULT '0');

-- document headers: field requisitions 0D / 0C (Trebovanje), retail requisition 1R, promotions 0R.
-- rd_status 'Z' = the started requisition, 'K' = closed; rd_prenos blank = not sent yet.
-- Trebovanje.dokumentTrebovanjeSlanje sends these 20 columns in this order, joined by '#'.
CREATE TABLE rob_dok (rd_sifdok TEXT DEFAULT '', rd_brojdok TEXT DEFAULT '', rd_status TEXT DEFAULT '', rd_iznos TEXT DEFAULT '0',
  rd_komit TEXT DEFAULT '', rd_magvred TEXT DEFAULT '0', rd_komvred TEXT DEFAULT '0', rd_brvdok TEXT DEFAULT '', rd_datum TEXT DEFAULT '',
  rd_valuta TEXT DEFAULT '0', rd_vreme TEXT DEFAULT '', rd_dan TEXT DEFAULT '', rd_prenos TEXT DEFAULT '', rd_napomen TEXT DEFAULT '',
  rd_obj TEXT DEFAULT '', rd_lice TEXT DEFAULT '', rd_filijala TEXT DEFAULT '', rd_sifvdok TEXT DEFAULT '', rd_rabat TEXT DEFAULT '0',
  rd_zalmp TEXT DEFAULT '');
-- document items, joined to rob_dok by vp_sifdok / vp_brojdok. vp_magcena price, vp_rabat %, vp_valuta days,
-- vp_stopa '200' for tariff 67 else '100'. Trebovanje.stavkeTrebovanjeSlanje sends 17 fields per item:
-- vp_sifdok, vp_obj, vp_magacin, vp_brojdok, vp_sifra, vp_kol, vp_magcena, vp_rabat, vp_komcena, vp_siftar,
-- vp_stopa, vp_valuta, vp_datum, vp_vreme, vp_filijala, vp_lice, vp_napomen.
CREATE TABLE vbr_prom (vp_obj TEXT DEFAULT '', vp_magacin TEXT DEFAULT '', vp_datum TEXT DEFAULT '', vp_sifdok TEXT DEFAULT '',
  vp_brojdok TEXT DEFAULT '', vp_sifra TEXT DEFAULT '', vp_kol TEXT DEFAULT '0', vp_magcena TEXT DEFAULT '0', vp_siftar TEXT DEFAULT '',
  vp_stopa TEXT DEFAULT '', vp_komcena TEXT DEFAULT '0', vp_vreme TEXT DEFAULT '', vp_datprom TEXT DEFAULT '', vp_prenos TEXT DEFAULT '',
  vp_filijala TEXT DEFAULT '', vp_lice TEXT DEFAULT '', vp_rabat TEXT DEFAULT '0', vp_napomen TEXT DEFAULT '', vp_valuta TEXT DEFAULT '0',
  vp_marker TEXT DEFAULT '');
