-- Stand-in for the ERP's export to a device database (pripremaPodataka): fills dev.* (a new file made from schema.sql) from the ERP data.
-- ?1 tipPosla, ?2 param1 (user's lice, or "Kupci" = all customers), ?3 param2 (archive days), ?4 sviArtikli (D = also articles out of stock),
-- ?5 device serial. Retail variants (MP trebovanje, PopisMP) carry the device's store stock and retail prices, the others its warehouse's.

INSERT INTO dev.lozinke (lice, ime, nivo, username, lozinka) SELECT lice, ime, nivo, username, lozinka FROM lozinke;
INSERT INTO dev.sif_fil (sf_sifra, sf_focus) SELECT sf_sifra, sf_sifra = (SELECT ur_filijala FROM uredjaji WHERE ur_serial = ?5) FROM sif_fil;
INSERT INTO dev.sysini (fr_naziv, fr_ulozak, fr_adresa, fr_mesto, fr_pib, fr_matbr, fr_telefon, fr_tekrac, fr_tipproj)
	SELECT fr_naziv, fr_ulozak, fr_adresa, fr_mesto, fr_pib, fr_matbr, fr_telefon, fr_tekrac, fr_tipproj FROM sysini;
INSERT INTO dev.sarad (sr_sifra, sr_lice) SELECT sr_sifra, sr_lice FROM sarad;
INSERT INTO dev.sif_tip (st_sifra, st_naziv) SELECT st_sifra, st_naziv FROM sif_tip;
INSERT INTO dev.sif_proi (sp_sifra, sp_naziv) SELECT sp_sifra, sp_naziv FROM sif_proi;
INSERT INTO dev.mp_obj (mp_sifra, mp_naziv) SELECT mp_sifra, mp_naziv FROM mp_obj;
INSERT INTO dev.struk_posl (ps_sifra, ps_tip) SELECT ps_sifra, ps_tip FROM struk_posl;

INSERT INTO dev.roba (ro_sifra, ro_naziv, ro_jm, ro_cena, ro_kol, ro_sifproi, ro_tip, ro_magacin, ro_tp, ro_pak, ro_siftar, ro_dob, ro_min)
	SELECT ro_sifra, ro_naziv, ro_jm, CASE WHEN mp THEN coalesce(mz_cena, ro_mpcena) ELSE ro_cena END,
		CASE WHEN mp THEN coalesce(mz_kol, 0) ELSE coalesce(za_kol, 0) END, ro_sifproi, ro_tip, ro_magacin, ro_tp, ro_pak, ro_siftar, ro_dob, ro_min
	FROM (SELECT ?1 IN ('MP trebovanje Android', 'PopisMP Android') mp, ur_mag, ur_mpobj FROM uredjaji WHERE ur_serial = ?5)
		JOIN roba LEFT JOIN zaliha ON za_mag = ur_mag AND za_sifra = ro_sifra LEFT JOIN mp_zaliha ON mz_obj = ur_mpobj AND mz_sifra = ro_sifra
	WHERE ?4 = 'D' OR CASE WHEN mp THEN coalesce(mz_kol, 0) ELSE coalesce(za_kol, 0) END > 0;
INSERT INTO dev.bar_kod (bc_barkod, bc_sifart) SELECT bc_barkod, bc_sifart FROM bar_kod WHERE bc_sifart IN (SELECT ro_sifra FROM dev.roba);

-- partners: suppliers always; customers for field requisitions (the user's own, or all with "Kupci") and analytics
INSERT INTO dev.komit (km_sifra, km_naziv, km_adresa, km_mesto, km_telefon, km_pib, km_posl, km_lice, km_dob)
	SELECT km_sifra, km_naziv, km_adresa, km_mesto, km_telefon, km_pib, coalesce(sr_filijala, ''), coalesce(sr_lice, ''),
		CASE km_tip WHEN 'D' THEN 'D' ELSE 'N' END FROM komit LEFT JOIN sarad ON sr_sifra = km_komerc
	WHERE km_tip = 'D' OR ?1 = 'Analize Android' OR ?1 = '' OR (?1 = 'Terensko trebovanje Android' AND (?2 = 'Kupci' OR sr_lice = ?2));
INSERT INTO dev.kom_obj (mo_sifkom, mo_sifobj, mo_adresa) SELECT mo_sifkom, mo_sifobj, mo_adresa FROM kom_obj
	WHERE mo_sifkom IN (SELECT km_sifra FROM dev.komit);
INSERT INTO dev.prod_usl (pu_sifkom, pu_sifproi, pu_rabat, pu_valuta) SELECT pu_sifkom, pu_sifproi, pu_rabat, pu_valuta FROM prod_usl
	WHERE pu_sifkom IN (SELECT km_sifra FROM dev.komit);
INSERT INTO dev.spec_usl (su_sifkom, su_sifart, su_dob, su_rabat, su_valuta, su_oddat, su_dodat)
	SELECT su_sifkom, su_sifart, su_dob, su_rabat, su_valuta, su_oddat, su_dodat FROM spec_usl WHERE su_sifkom IN (SELECT km_sifra FROM dev.komit);
INSERT INTO dev.rob_kol (rk_sifart, rk_sifkom, rk_kolod, rk_rabat) SELECT rk_sifart, rk_sifkom, rk_kolod, rk_rabat FROM rob_kol
	WHERE rk_sifart IN (SELECT ro_sifra FROM dev.roba);

-- field requisitions: articles on promotion, and the user's (or, with "Kupci", this device's) requisitions of the last ?3 days as already sent;
-- those taken from this device come back under its number and with its amount (treb_android)
INSERT INTO dev.vbr_prom (vp_sifdok, vp_brojdok, vp_sifra, vp_magcena, vp_rabat, vp_datum)
	SELECT vp_sifdok, vp_brojdok, vp_sifra, vp_cena, vp_rabat, strftime('%m/%d/%Y', rd_datum) FROM vbr_prom
	JOIN rob_dok ON rd_siffil = vp_siffil AND rd_sifdok = vp_sifdok AND rd_brojdok = vp_brojdok
	WHERE ?1 = 'Terensko trebovanje Android' AND vp_sifdok = '0R' AND rd_valuta >= date('now');
INSERT INTO dev.rob_dok (rd_sifdok, rd_brojdok, rd_status, rd_iznos, rd_komit, rd_magvred, rd_komvred, rd_datum, rd_valuta, rd_vreme, rd_prenos,
		rd_napomen, rd_obj, rd_lice, rd_filijala, rd_rabat)
	SELECT rd_sifdok, coalesce(ta_brojdok, rd_brojdok), 'K', printf('%.2f', coalesce(ta_iznos, rd_iznos)), rd_komit, printf('%.2f', rd_iznos + rd_rabat),
		printf('%.2f', rd_iznos), strftime('%m/%d/%Y', rd_datum), CAST(julianday(rd_valuta) - julianday(rd_datum) AS INTEGER), rd_vreme || ':00', '999999',
		rd_napomena, rd_obj, rd_lice, rd_siffil, printf('%.2f', rd_rabat)
	FROM rob_dok LEFT JOIN treb_android ON ta_serial = ?5 AND ta_erpdok = rd_siffil || rd_sifdok || rd_brojdok
	WHERE ?1 = 'Terensko trebovanje Android' AND rd_sifdok = '0D' AND rd_datum >= date('now', '-' || (?3 + 0) || ' day')
		AND (rd_lice = ?2 OR ta_erpdok IS NOT NULL);
INSERT INTO dev.vbr_prom (vp_sifdok, vp_brojdok, vp_sifra, vp_kol, vp_magcena, vp_komcena, vp_rabat, vp_obj, vp_magacin, vp_datum, vp_filijala,
		vp_lice, vp_siftar, vp_stopa)
	SELECT vp_sifdok, coalesce(ta_brojdok, vp_brojdok), vp_sifra, vp_kol, vp_cena, vp_magcena, vp_rabat, rd_obj, rd_mag, strftime('%m/%d/%Y', rd_datum),
		rd_siffil, rd_lice, ro_siftar, CASE ro_siftar WHEN '67' THEN '200' ELSE '100' END
	FROM vbr_prom JOIN rob_dok ON rd_siffil = vp_siffil AND rd_sifdok = vp_sifdok AND rd_brojdok = vp_brojdok JOIN roba ON ro_sifra = vp_sifra
		LEFT JOIN treb_android ON ta_serial = ?5 AND ta_erpdok = vp_siffil || vp_sifdok || vp_brojdok
	WHERE (vp_siffil, vp_sifdok, coalesce(ta_brojdok, vp_brojdok)) IN (SELECT rd_filijala, rd_sifdok, rd_brojdok FROM dev.rob_dok);
