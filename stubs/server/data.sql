-- Data of the ERP host ("Skorpio") that the app talks to: the stand-in's database, loaded into SQLite at every start.
-- Dates are relative to the day the stand-in starts. Test logins (plain text): PERA/pera1, MIKA/mika2, ANA/ana3, POPIS/popis.

CREATE TABLE sysini (fr_naziv TEXT, fr_ulozak TEXT, fr_adresa TEXT, fr_mesto TEXT, fr_pib TEXT, fr_matbr TEXT, fr_telefon TEXT, fr_tekrac TEXT,
	fr_tipproj INTEGER, fr_email TEXT);
CREATE TABLE lozinke (lice TEXT, username TEXT, lozinka TEXT, nivo TEXT, ime TEXT);
CREATE TABLE sarad (sr_sifra TEXT, sr_lice TEXT, sr_naziv TEXT, sr_filijala TEXT);
CREATE TABLE uredjaji (ur_serial TEXT, ur_naziv TEXT, ur_lice TEXT, ur_filijala TEXT, ur_mag TEXT, ur_mpobj TEXT);
CREATE TABLE parametri (pa_serial TEXT, pa_param TEXT, pa_vred TEXT);
CREATE TABLE sif_fil (sf_sifra TEXT, sf_naziv TEXT);
CREATE TABLE sif_mag (sm_sifra TEXT, sm_opis TEXT, sm_fil TEXT);
CREATE TABLE mp_obj (mp_sifra TEXT, mp_naziv TEXT, mp_adresa TEXT, mp_mesto TEXT, mp_posl TEXT);
CREATE TABLE sif_tip (st_sifra TEXT, st_naziv TEXT);
CREATE TABLE sif_proi (sp_sifra TEXT, sp_naziv TEXT);
CREATE TABLE komit (km_sifra TEXT, km_naziv TEXT, km_adresa TEXT, km_mesto TEXT, km_telefon TEXT, km_pib TEXT, km_email TEXT,
	km_izntol REAL, km_valuta INTEGER, km_rabat REAL, km_komerc TEXT, km_tip TEXT);
CREATE TABLE kom_obj (mo_sifkom TEXT, mo_sifobj TEXT, mo_naziv TEXT, mo_adresa TEXT, mo_mesto TEXT, mo_tel TEXT, mo_komerc TEXT,
	mo_rutakom TEXT, mo_redlin TEXT, mo_redrut TEXT, mo_linprev TEXT);
CREATE TABLE rut_kar (rk_sifra TEXT, rk_naziv TEXT);
CREATE TABLE roba (ro_sifra TEXT, ro_naziv TEXT, ro_jm TEXT, ro_tip TEXT, ro_sifproi TEXT, ro_dob TEXT, ro_siftar TEXT, ro_nabcena REAL,
	ro_nabrabat REAL, ro_cena REAL, ro_mpcena REAL, ro_tp REAL, ro_pak REAL, ro_min REAL, ro_magacin TEXT);
CREATE TABLE bar_kod (bc_barkod TEXT, bc_sifart TEXT);
CREATE TABLE zaliha (za_mag TEXT, za_sifra TEXT, za_kol REAL);
CREATE TABLE mp_zaliha (mz_obj TEXT, mz_sifra TEXT, mz_kol REAL, mz_cena REAL, mz_min REAL);
CREATE TABLE rob_kol (rk_sifart TEXT, rk_sifkom TEXT, rk_kolod REAL, rk_rabat REAL);
-- article types each branch sells
CREATE TABLE struk_posl (ps_sifra TEXT, ps_tip TEXT);
-- documents: 02 invoice, 0D field requisition, 0C pre-invoice, 11 retail sale (takings), 20 supplier invoice, 0R promotion
CREATE TABLE rob_dok (rd_siffil TEXT, rd_sifdok TEXT, rd_brojdok TEXT, rd_datum TEXT, rd_vreme TEXT, rd_valuta TEXT, rd_komit TEXT,
	rd_obj TEXT, rd_mag TEXT, rd_mpobj TEXT, rd_lice TEXT, rd_nacin TEXT, rd_napomena TEXT, rd_iznos REAL, rd_rabat REAL);
CREATE TABLE vbr_prom (vp_siffil TEXT, vp_sifdok TEXT, vp_brojdok TEXT, vp_sifra TEXT, vp_kol REAL, vp_magcena REAL, vp_cena REAL, vp_rabat REAL);
-- partner ledger: fk_tip K = customer side, D = supplier side; fk_dp D = debit, P = credit
CREATE TABLE fin_kart (fk_tip TEXT, fk_komit TEXT, fk_datum TEXT, fk_valuta TEXT, fk_sifdok TEXT, fk_opis TEXT, fk_siffil TEXT,
	fk_brojdok TEXT, fk_iznos REAL, fk_dp TEXT);
CREATE TABLE tek_rac (tr_banka TEXT, tr_racun TEXT, tr_duguje REAL, tr_potrazuje REAL);
CREATE TABLE nbs_blokade (nb_pib TEXT, nb_od TEXT, nb_do TEXT, nb_iznos REAL);
CREATE TABLE garancije (ga_komit TEXT, ga_vrsta TEXT, ga_banka TEXT, ga_iznos REAL, ga_rok TEXT);
CREATE TABLE prod_usl (pu_sifkom TEXT, pu_sifproi TEXT, pu_rabat REAL, pu_valuta INTEGER);
-- special terms for one article, or (su_sifart blank) for a supplier's goods
CREATE TABLE spec_usl (su_sifkom TEXT, su_sifart TEXT, su_dob TEXT, su_rabat REAL, su_valuta INTEGER, su_oddat TEXT, su_dodat TEXT);
-- what devices send
CREATE TABLE log_android (la_serial TEXT, la_vreme TEXT, la_tekst TEXT);
CREATE TABLE treb_android (ta_serial TEXT, ta_vreme TEXT, ta_lice TEXT, ta_sifdok TEXT, ta_brojdok TEXT, ta_komit TEXT, ta_obj TEXT,
	ta_datum TEXT, ta_iznos REAL, ta_brstavki INTEGER, ta_mozeminus TEXT, ta_erpdok TEXT, ta_dokument TEXT, ta_stavke TEXT);
CREATE TABLE mptreb_android (mt_serial TEXT, mt_vreme TEXT, mt_lice TEXT, mt_obj TEXT, mt_dob TEXT, mt_brstavki INTEGER, mt_iznos TEXT,
	mt_email TEXT, mt_dokument TEXT, mt_stavke TEXT, mt_initpredlog TEXT);
CREATE TABLE mptreb_stavke (ms_rowid INTEGER, ms_sifra TEXT, ms_predlog REAL, ms_kol REAL);
CREATE TABLE popis_android (pa_serial TEXT, pa_vreme TEXT, pa_sifra TEXT, pa_kol REAL, pa_lista TEXT);
CREATE TABLE prijem (pp_dob TEXT, pp_obj TEXT, pp_brrac TEXT, pp_dok TEXT, pp_sifra TEXT, pp_kol TEXT, pp_serial TEXT, pp_vreme TEXT);
CREATE TABLE posta (po_serial TEXT, po_vreme TEXT, po_za TEXT, po_predmet TEXT, po_tekst TEXT);

INSERT INTO sysini VALUES ('Gardaza Trade d.o.o.', '1', 'Bulevar oslobođenja 12', 'Novi Sad', '100200300', '08765432', '021/450-120', '160-0000000123456-78',
	0, 'office@gardaza.example');

-- lozinka = PasswordEncode(plain): pera1, mika2, ana3, popis
INSERT INTO lozinke VALUES
('01', 'PERA', char(82,73,88,73,59,44,46,48,50,52,54,56,58,60,62,64,66,68,70,72), '00', 'Petar Perić'),
('02', 'MIKA', char(79,77,81,73,60,44,46,48,50,52,54,56,58,60,62,64,66,68,70,72), '35', 'Mika Mikić'),
('03', 'ANA', char(67,82,71,59,42,44,46,48,50,52,54,56,58,60,62,64,66,68,70,72), '00', 'Ana Anić'),
('99', 'POPIS', char(82,83,86,81,93,44,46,48,50,52,54,56,58,60,62,64,66,68,70,72), '50', 'Popis');

INSERT INTO sarad VALUES ('01', '01', 'Petar Perić', '01'), ('02', '02', 'Mika Mikić', '02'), ('05', '05', 'Jovan Jović', '03');

INSERT INTO uredjaji VALUES ('1234567890', 'Tablet Novi Sad', '01', '01', '01', '07'), ('2345678901', 'Tablet Beograd', '02', '02', '02', '0C');

INSERT INTO parametri SELECT ur_serial, p, v FROM uredjaji, (
	SELECT 'and_pib' p, '100200300' v UNION ALL SELECT 'and_ip', '127.0.0.1' UNION ALL SELECT 'and_arhivadana', '30'
	UNION ALL SELECT 'and_podvalute', '30' UNION ALL SELECT 'and_sviartikli', '1234567890' UNION ALL SELECT 'and_svikupci', '1234567890'
	UNION ALL SELECT 'and_ton', '1' UNION ALL SELECT 'and_ftpip', '127.0.0.1:2121' UNION ALL SELECT 'and_produsl2', '0'
	UNION ALL SELECT 'and_kontrolakp', '0' UNION ALL SELECT 'and_maxprodaja', '0' UNION ALL SELECT 'and_limitrabat', '0'
	UNION ALL SELECT 'and_izl02usl', '0' UNION ALL SELECT 'and_ispravkaprenosa', '1234567890' UNION ALL SELECT 'and_serveranalize', 'x'
	UNION ALL SELECT 'and_dugblokada', '20000'
	UNION ALL SELECT 'and_rutkarta', '1' UNION ALL SELECT 'and_rute', '1' UNION ALL SELECT 'and_gps', '0');
INSERT INTO parametri VALUES ('1234567890', 'and_mozeminus', '0'), ('1234567890', 'and_izlazpokp', '0'),
	('1234567890', 'and_ipadresaserver2', 'x'), ('1234567890', 'and_dvebaze', 'x'),
	('2345678901', 'and_mozeminus', '1'), ('2345678901', 'and_izlazpokp', '1'),
	('2345678901', 'and_ipadresaserver2', '127.0.0.1'), ('2345678901', 'and_dvebaze', '2345678901');

INSERT INTO sif_fil VALUES ('01', 'Centrala Novi Sad'), ('02', 'Filijala Beograd'), ('03', 'Filijala Niš');
INSERT INTO sif_mag VALUES ('01', 'Veleprodajni magacin Novi Sad', '01'), ('02', 'Magacin Beograd', '02'), ('03', 'Magacin Niš', '03');
INSERT INTO mp_obj VALUES ('07', 'Prodavnica Liman', 'Narodnog fronta 23', 'Novi Sad', '01'),
	('0C', 'Prodavnica Zemun', 'Glavna 41', 'Beograd', '02'), ('11', 'Prodavnica Niš centar', 'Obrenovićeva 8', 'Niš', '03');

INSERT INTO sif_tip VALUES ('1', 'Prehrana'), ('2', 'Piće'), ('3', 'Kozmetika'), ('4', 'Kućna hemija');
INSERT INTO sif_proi VALUES ('0001', 'Bambi'), ('0002', 'Knjaz Miloš'), ('0003', 'Štark'), ('0004', 'Henkel'), ('0005', 'Merima');

INSERT INTO komit VALUES
('00101', 'Maxi Market d.o.o.', 'Futoška 18', 'Novi Sad', '021/555-101', '101112131', 'nabavka@maxi.example', 200000, 30, 5, '01', 'K'),
('00102', 'Univerexport a.d.', 'Šajkaška 2', 'Novi Sad', '021/555-102', '101234567', 'komercijala@univer.example', 500000, 45, 7, '01', 'K'),
('00103', 'Trgovina Lazić', 'Karađorđeva 5', 'Sremska Kamenica', '021/555-103', 'SR  105556667', 'lazic@trg.example', 50000, 15, 3, '01', 'K'),
('00201', 'Idea Beograd d.o.o.', 'Bulevar Mihajla Pupina 10', 'Beograd', '011/333-201', '102223334', 'idea@idea.example', 400000, 60, 6, '02', 'K'),
('00202', 'Mini market Zvezda', 'Cara Dušana 77', 'Zemun', '011/333-202', '108889990', 'zvezda@mm.example', 30000, 15, 2, '02', 'K'),
('00301', 'Prodavnica Niška', 'Vožda Karađorđa 3', 'Niš', '018/222-301', '104445556', 'niska@pr.example', 80000, 30, 4, '05', 'K'),
('50001', 'Bambi a.d.', 'Đure Đakovića bb', 'Požarevac', '012/211-000', '100300400', 'prodaja@bambi.example', 0, 60, 0, '', 'D'),
('50002', 'Knjaz Miloš a.d.', 'Kralja Petra I 1', 'Aranđelovac', '034/700-700', '100400500', 'prodaja@knjaz.example', 0, 45, 0, '', 'D'),
('50003', 'Štark d.o.o.', 'Bulevar vojvode Mišića 41', 'Beograd', '011/300-300', '100500600', 'prodaja@stark.example', 0, 60, 0, '', 'D'),
('50004', 'Henkel Srbija d.o.o.', 'Bulevar oslobođenja 383', 'Beograd', '011/200-200', '100600700', 'prodaja@henkel.example', 0, 30, 0, '', 'D');

INSERT INTO rut_kar VALUES ('01', 'PONEDELJAK-NOVI SAD CENTAR'), ('02', 'UTORAK-LIMAN'), ('03', 'SREDA-KAMENICA'),
	('04', 'ČETVRTAK-BEOGRAD'), ('05', 'PETAK-ZEMUN'), ('06', 'SUBOTA-NIŠ');

INSERT INTO kom_obj VALUES
('00101', '001', 'Maxi Futoška', 'Futoška 18', 'Novi Sad', '021/555-111', '01', '01', '1', '1', '0'),
('00101', '002', 'Maxi Liman', 'Bulevar cara Lazara 56', 'Novi Sad', '021/555-112', '01', '02', '1', '1', '0'),
('00102', '001', 'Univerexport Šajkaška', 'Šajkaška 2', 'Novi Sad', '021/555-121', '01', '01', '1', '2', '0'),
('00103', '001', 'Lazić Kamenica', 'Karađorđeva 5', 'Sremska Kamenica', '021/555-131', '01', '03', '1', '1', '0'),
('00201', '001', 'Idea Pupinova', 'Bulevar Mihajla Pupina 10', 'Beograd', '011/333-211', '02', '04', '1', '1', '0'),
('00202', '001', 'Zvezda Zemun', 'Cara Dušana 77', 'Zemun', '011/333-221', '02', '05', '1', '1', '0'),
('00301', '001', 'Niška centar', 'Vožda Karađorđa 3', 'Niš', '018/222-311', '05', '06', '1', '1', '0');

INSERT INTO roba VALUES
('100001', 'PLAZMA KEKS 300G', 'KOM', '1', '0001', '50001', '68', 140, 5, 175, 219, 120, 12, 24, '01'),
('100002', 'MLEVENI KEKS 250G', 'KOM', '1', '0001', '50001', '68', 95, 5, 119, 149, 120, 12, 12, '01'),
('100003', 'BAMBI WAFFLE 410G', 'KOM', '1', '0001', '50001', '68', 160, 5, 200, 249, 60, 10, 10, '01'),
('200001', 'KNJAZ MILOS 1.5L', 'KOM', '2', '0002', '50002', '67', 52, 3, 65, 85, 96, 6, 36, '01'),
('200002', 'AQUA VIVA 1.5L', 'KOM', '2', '0002', '50002', '67', 40, 3, 50, 65, 96, 6, 36, '01'),
('200003', 'GUARANA 0.25L', 'KOM', '2', '0002', '50002', '67', 38, 3, 48, 62, 96, 24, 48, '01'),
('300001', 'NAJLEPSE ZELJE MLECNA 100G', 'KOM', '1', '0003', '50003', '68', 88, 4, 110, 139, 160, 20, 40, '01'),
('300002', 'SMOKI 150G', 'KOM', '1', '0003', '50003', '68', 75, 4, 94, 119, 100, 20, 40, '01'),
('300003', 'BANANICA 25G', 'KOM', '1', '0003', '50003', '68', 18, 4, 23, 29, 480, 48, 96, '01'),
('400001', 'MERIX PRASAK 3KG', 'KOM', '4', '0004', '50004', '67', 720, 6, 900, 1099, 36, 4, 8, '01'),
('400002', 'PUR DETERDZENT 900ML', 'KOM', '4', '0004', '50004', '67', 190, 6, 238, 289, 72, 12, 12, '01'),
('400003', 'SILAN OMEKSIVAC 2L', 'KOM', '4', '0004', '50004', '67', 260, 6, 325, 399, 48, 6, 12, '01'),
('500001', 'NIVEA KREMA 150ML', 'KOM', '3', '0005', '50004', '67', 310, 5, 388, 479, 100, 10, 10, '01'),
('500002', 'TECNI SAPUN 500ML', 'KOM', '3', '0005', '50004', '67', 120, 5, 150, 189, 100, 10, 10, '01'),
('600001', 'SECER KRISTAL RINFUZ', 'KG', '1', '0001', '50001', '68', 85, 2, 99, 119, 1000, 25, 100, '01');

INSERT INTO bar_kod VALUES ('8600043001129', '100001'), ('8600043001136', '100002'), ('8600043003208', '100003'),
	('8600043100028', '200001'), ('8600043100035', '200002'), ('8600043100042', '200003'), ('8600101200017', '300001'),
	('8600101200024', '300002'), ('8600101200031', '300003'), ('8600939400015', '400001'), ('8600939400022', '400002'),
	('8600939400039', '400003'), ('4005808155016', '500001'), ('8600939500029', '500002');

INSERT INTO zaliha VALUES ('01', '100001', 480), ('01', '100002', 150), ('01', '100003', 0), ('01', '200001', 960), ('01', '200002', 300),
	('01', '200003', 720), ('01', '300001', 320), ('01', '300002', 200), ('01', '300003', 960), ('01', '400001', 40), ('01', '400002', 96),
	('01', '400003', 30), ('01', '500001', 55), ('01', '500002', 80), ('01', '600001', 1250.5),
	('02', '100001', 120), ('02', '200001', 300), ('02', '300002', 60), ('02', '400001', 12), ('02', '500001', 20);

INSERT INTO mp_zaliha VALUES ('07', '100001', 18, 219, 12), ('07', '100002', 6, 149, 6), ('07', '200001', 40, 85, 24), ('07', '200003', 12, 62, 12),
	('07', '300001', 9, 139, 6), ('07', '300003', 30, 29, 24), ('07', '400002', 5, 289, 3), ('07', '500001', 3, 479, 2),
	('0C', '100001', 10, 225, 12), ('0C', '200001', 24, 89, 24), ('0C', '200002', 8, 69, 6), ('0C', '300002', 4, 125, 4), ('0C', '400001', 2, 1149, 1),
	('11', '100001', 14, 215, 12), ('11', '200001', 30, 84, 24);

INSERT INTO rob_kol VALUES ('200001', '', 60, 2), ('200001', '', 120, 4), ('300003', '', 96, 3), ('400001', '00102', 8, 5);
INSERT INTO struk_posl SELECT sf_sifra, st_sifra FROM sif_fil, sif_tip WHERE sf_sifra <> '03' OR st_sifra IN ('1', '2');

INSERT INTO tek_rac VALUES ('Banca Intesa', '160-0000000123456-78', 1845300.5, 1602100), ('Raiffeisen banka', '265-0000000654321-11', 420000, 395500);

-- invoices (02) to customers
INSERT INTO rob_dok (rd_siffil, rd_sifdok, rd_brojdok, rd_datum, rd_vreme, rd_valuta, rd_komit, rd_obj, rd_mag, rd_lice, rd_napomena) VALUES
('01', '02', '000101', date('now', '-40 day'), '09:10', date('now', '-10 day'), '00101', '001', '01', '01', ''),
('01', '02', '000102', date('now', '-25 day'), '10:20', date('now', '+5 day'), '00101', '002', '01', '01', ''),
('01', '02', '000103', date('now', '-12 day'), '11:05', date('now', '+33 day'), '00102', '001', '01', '01', ''),
('01', '02', '000104', date('now', '-5 day'), '12:40', date('now', '+10 day'), '00103', '001', '01', '01', ''),
('02', '02', '000201', date('now', '-20 day'), '08:55', date('now', '+40 day'), '00201', '001', '02', '02', ''),
('02', '02', '000202', date('now', '-3 day'), '13:15', date('now', '+12 day'), '00202', '001', '02', '02', ''),
('03', '02', '000301', date('now', '-8 day'), '09:30', date('now', '+22 day'), '00301', '001', '03', '05', '');
INSERT INTO vbr_prom VALUES
('01', '02', '000101', '100001', 120, 140, 175, 5), ('01', '02', '000101', '200001', 240, 52, 65, 5), ('01', '02', '000101', '400001', 8, 720, 900, 5),
('01', '02', '000102', '300001', 80, 88, 110, 5), ('01', '02', '000102', '300003', 192, 18, 23, 8),
('01', '02', '000103', '100001', 240, 140, 175, 7), ('01', '02', '000103', '100002', 96, 95, 119, 7), ('01', '02', '000103', '500001', 20, 310, 388, 7),
('01', '02', '000104', '200003', 48, 38, 48, 3), ('01', '02', '000104', '400002', 12, 190, 238, 3),
('02', '02', '000201', '100001', 60, 140, 175, 6), ('02', '02', '000201', '200001', 120, 52, 65, 6), ('02', '02', '000201', '400001', 4, 720, 900, 6),
('02', '02', '000202', '300002', 40, 75, 94, 2), ('02', '02', '000202', '200002', 36, 40, 50, 2),
('03', '02', '000301', '100001', 36, 140, 175, 4), ('03', '02', '000301', '200001', 72, 52, 65, 4);

-- field requisitions (0D) already taken over by the ERP, pre-invoice (0C)
INSERT INTO rob_dok (rd_siffil, rd_sifdok, rd_brojdok, rd_datum, rd_vreme, rd_valuta, rd_komit, rd_obj, rd_mag, rd_lice, rd_napomena) VALUES
('01', '0D', '000051', date('now', '-26 day'), '10:00', date('now', '+4 day'), '00101', '002', '01', '01', 'Dostava ujutru'),
('01', '0D', '000052', date('now', '-13 day'), '10:45', date('now', '+32 day'), '00102', '001', '01', '01', ''),
('02', '0D', '000061', date('now', '-4 day'), '11:30', date('now', '+11 day'), '00202', '001', '02', '02', ''),
('01', '0C', '000011', date('now', '-2 day'), '14:00', date('now', '+28 day'), '00101', '001', '01', '01', 'Predračun za akciju');
INSERT INTO vbr_prom VALUES
('01', '0D', '000051', '300001', 80, 88, 110, 5), ('01', '0D', '000051', '300003', 192, 18, 23, 8),
('01', '0D', '000052', '100001', 240, 140, 175, 7), ('01', '0D', '000052', '100002', 96, 95, 119, 7), ('01', '0D', '000052', '500001', 20, 310, 388, 7),
('02', '0D', '000061', '300002', 40, 75, 94, 2), ('02', '0D', '000061', '200002', 36, 40, 50, 2),
('01', '0C', '000011', '100003', 60, 160, 200, 5), ('01', '0C', '000011', '200001', 480, 52, 65, 6);

-- promotion (0R): articles on offer
INSERT INTO rob_dok (rd_siffil, rd_sifdok, rd_brojdok, rd_datum, rd_valuta, rd_komit, rd_napomena) VALUES
('01', '0R', '000001', date('now', '-7 day'), date('now', '+14 day'), '', 'Akcija mesec dana');
INSERT INTO vbr_prom VALUES ('01', '0R', '000001', '300003', 0, 18, 21, 10), ('01', '0R', '000001', '200003', 0, 38, 44, 8);

-- supplier invoices (20)
INSERT INTO rob_dok (rd_siffil, rd_sifdok, rd_brojdok, rd_datum, rd_valuta, rd_komit, rd_mag, rd_lice, rd_napomena) VALUES
('01', '20', '000021', date('now', '-30 day'), date('now', '+30 day'), '50001', '01', '03', ''),
('01', '20', '000022', date('now', '-15 day'), date('now', '+30 day'), '50002', '01', '03', '');
INSERT INTO vbr_prom VALUES ('01', '20', '000021', '100001', 600, 140, 140, 5), ('01', '20', '000021', '100002', 240, 95, 95, 5),
	('01', '20', '000022', '200001', 1200, 52, 52, 3), ('01', '20', '000022', '200002', 600, 40, 40, 3);

-- retail sales (11), one takings document per store, day and payment kind (G cash, K card, C cheque)
INSERT INTO rob_dok (rd_siffil, rd_sifdok, rd_brojdok, rd_datum, rd_vreme, rd_komit, rd_mpobj, rd_nacin, rd_napomena)
SELECT o.posl, '11', printf('%s%02d%s', o.obj, d.n, p.nacin), date('now', '-' || d.n || ' day'), p.vreme, '', o.obj, p.nacin, ''
FROM (SELECT '07' obj, '01' posl UNION ALL SELECT '0C', '02' UNION ALL SELECT '11', '03') o,
	(SELECT 0 n UNION ALL SELECT 1 UNION ALL SELECT 2 UNION ALL SELECT 3 UNION ALL SELECT 5 UNION ALL SELECT 8 UNION ALL SELECT 12) d,
	(SELECT 'G' nacin, '09:00' vreme UNION ALL SELECT 'K', '12:00' UNION ALL SELECT 'C', '17:00') p;
INSERT INTO vbr_prom
SELECT rd_siffil, '11', rd_brojdok, a.sifra, a.kol + (CAST(substr(rd_brojdok, 3, 2) AS INTEGER) % 3), r.ro_nabcena, z.mz_cena, 0
FROM rob_dok, (SELECT '100001' sifra, 4 kol UNION ALL SELECT '200001', 6 UNION ALL SELECT '300001', 2 UNION ALL SELECT '200003', 3
	UNION ALL SELECT '100002', 1 UNION ALL SELECT '400001', 1) a, roba r, mp_zaliha z
WHERE rd_sifdok = '11' AND r.ro_sifra = a.sifra AND z.mz_obj = rd_mpobj AND z.mz_sifra = a.sifra
	AND (rd_nacin = 'G' OR a.sifra IN ('100001', '200001'));

UPDATE rob_dok SET
	rd_iznos = (SELECT round(sum(vp_kol * vp_cena * (1 - vp_rabat / 100.0)), 2) FROM vbr_prom
		WHERE vp_siffil = rd_siffil AND vp_sifdok = rd_sifdok AND vp_brojdok = rd_brojdok),
	rd_rabat = (SELECT round(sum(vp_kol * vp_cena * vp_rabat / 100.0), 2) FROM vbr_prom
		WHERE vp_siffil = rd_siffil AND vp_sifdok = rd_sifdok AND vp_brojdok = rd_brojdok);

-- ledger: opening balances, invoices, payments
INSERT INTO fin_kart VALUES
('K', '00101', strftime('%Y-01-01', 'now'), strftime('%Y-01-01', 'now'), '00', 'Početno stanje', '01', '000000', 35000, 'D'),
('K', '00202', strftime('%Y-01-01', 'now'), strftime('%Y-01-01', 'now'), '00', 'Početno stanje', '02', '000000', 12000, 'D');
INSERT INTO fin_kart SELECT 'K', rd_komit, rd_datum, rd_valuta, rd_sifdok, 'Račun', rd_siffil, rd_brojdok, rd_iznos, 'D'
	FROM rob_dok WHERE rd_sifdok = '02';
INSERT INTO fin_kart SELECT 'D', rd_komit, rd_datum, rd_valuta, rd_sifdok, 'Ulazni račun', rd_siffil, rd_brojdok, rd_iznos, 'P'
	FROM rob_dok WHERE rd_sifdok = '20';
INSERT INTO fin_kart VALUES
('K', '00101', date('now', '-30 day'), date('now', '-30 day'), '30', 'Uplata', '01', '000701', 35000, 'P'),
('K', '00101', date('now', '-6 day'), date('now', '-6 day'), '30', 'Uplata', '01', '000712', 20000, 'P'),
('K', '00102', date('now', '-2 day'), date('now', '-2 day'), '30', 'Uplata', '01', '000715', 30000, 'P'),
('K', '00201', date('now', '-9 day'), date('now', '-9 day'), '30', 'Uplata', '02', '000722', 25000, 'P'),
('K', '00301', date('now', '-1 day'), date('now', '-1 day'), '30', 'Uplata', '03', '000731', 5000, 'P'),
('D', '50001', date('now', '-5 day'), date('now', '-5 day'), '30', 'Isplata', '01', '000714', 50000, 'D');

INSERT INTO nbs_blokade VALUES ('108889990', date('now', '-200 day'), date('now', '-185 day'), 48200),
	('108889990', date('now', '-20 day'), '-', 15350.5), ('105556667', date('now', '-90 day'), date('now', '-88 day'), 7800);

INSERT INTO garancije VALUES ('00101', 'Menica', 'Banca Intesa', 200000, date('now', '+300 day')),
	('00101', 'Bankarska garancija', 'UniCredit', 150000, date('now', '+120 day')), ('00201', 'Menica', 'Raiffeisen', 400000, date('now', '+200 day'));

INSERT INTO prod_usl VALUES ('00101', '0001', 5, 30), ('00101', '0002', 4, 30), ('00101', '', 3, 15), ('00102', '0003', 7, 45),
	('00102', '', 5, 45), ('00201', '', 6, 60), ('00202', '0002', 2, 15), ('00301', '', 4, 30);
INSERT INTO spec_usl VALUES ('00101', '100001', '', 8, 30, date('now', '-10 day'), date('now', '+20 day')),
	('00201', '', '50002', 7, 45, date('now', '-30 day'), date('now', '+60 day'));

-- analytics: article mass (kg per unit) for the tonnage of sales, proformas (24)
CREATE TABLE roba_masa (rm_sifra TEXT, rm_kg REAL);
INSERT INTO roba_masa VALUES ('100001', 0.3), ('100002', 0.25), ('100003', 0.41), ('200001', 1.5), ('200002', 1.5), ('200003', 0.25),
	('300001', 0.1), ('300002', 0.15), ('300003', 0.025), ('400001', 3), ('400002', 0.9), ('400003', 2), ('500001', 0.15), ('500002', 0.5), ('600001', 1);
INSERT INTO rob_dok (rd_siffil, rd_sifdok, rd_brojdok, rd_datum, rd_vreme, rd_valuta, rd_komit, rd_obj, rd_mag, rd_lice, rd_napomena) VALUES
('01', '24', '000031', date('now', '-9 day'), '10:30', date('now', '+21 day'), '00102', '001', '01', '01', ''),
('02', '24', '000041', date('now', '-2 day'), '09:45', date('now', '+28 day'), '00201', '001', '02', '02', '');
INSERT INTO vbr_prom VALUES ('01', '24', '000031', '400001', 20, 720, 900, 6), ('01', '24', '000031', '400003', 36, 260, 325, 6),
	('02', '24', '000041', '200001', 300, 52, 65, 4), ('02', '24', '000041', '100003', 40, 160, 200, 4);
UPDATE rob_dok SET
	rd_iznos = (SELECT round(sum(vp_kol * vp_cena * (1 - vp_rabat / 100.0)), 2) FROM vbr_prom
		WHERE vp_siffil = rd_siffil AND vp_sifdok = rd_sifdok AND vp_brojdok = rd_brojdok),
	rd_rabat = (SELECT round(sum(vp_kol * vp_cena * vp_rabat / 100.0), 2) FROM vbr_prom
		WHERE vp_siffil = rd_siffil AND vp_sifdok = rd_sifdok AND vp_brojdok = rd_brojdok)
WHERE rd_sifdok = '24';
