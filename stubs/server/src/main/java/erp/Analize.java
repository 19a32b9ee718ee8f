package erp;

// Stand-in for the ERP's analytics operations (reports of AnalizeMainActivity), computed from documents, items, stock and ledger.

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Analize {

	/** Document items in [?1, ?2] with their amounts: bruto (before discount), rab, nab (purchase value), kg. */
	static final String ST = "(SELECT rd_siffil fil, rd_sifdok dok, rd_brojdok broj, rd_datum datum, rd_valuta valuta, rd_komit komit, rd_mag mag, "
			+ "rd_mpobj obj, rd_lice lice, rd_nacin nacin, rd_vreme vreme, vp_sifra sifra, vp_kol kol, vp_kol * vp_cena bruto, "
			+ "vp_kol * vp_cena * vp_rabat / 100.0 rab, vp_kol * vp_magcena nab, vp_kol * coalesce(rm_kg, 0) kg FROM rob_dok "
			+ "JOIN vbr_prom ON vp_siffil = rd_siffil AND vp_sifdok = rd_sifdok AND vp_brojdok = rd_brojdok LEFT JOIN roba_masa ON rm_sifra = vp_sifra "
			+ "WHERE rd_datum BETWEEN ?1 AND ?2) ";
	static final String RUC = "printf('%.2f', sum(bruto - rab - nab))", F = "printf('%.2f', sum(", PRODAJA = "('02', '11', '0C', '0D', '24')";

	/** The filter on a document's user: all documents for a user at level 00, else only the user's own. */
	static String lice(String p) {
		return "(lice = " + p + " OR (SELECT nivo FROM lozinke WHERE lice = " + p + ") = '00')";
	}

	static String fil(String p) {
		return "(" + p + " IN ('', '99') OR fil = " + p + ")";
	}

	static void registruj() {
		Soap.OPERACIJE.put("getMPPazar", z -> Db.redovi("SELECT mp_sifra, mp_naziv, mp_adresa, " + F + "bruto - rab)) FROM " + ST
				+ "JOIN mp_obj ON mp_sifra = obj WHERE dok = '11' GROUP BY mp_sifra ORDER BY mp_sifra", z.p("odDana"), z.p("doDana")));
		Soap.OPERACIJE.put("getMPPazarRobnoZbirno", z -> Db.redovi("SELECT mp_sifra || ' ' || mp_naziv, " + F + "bruto - rab)), "
				+ F + "CASE nacin WHEN 'G' THEN bruto - rab ELSE 0 END)), " + F + "CASE nacin WHEN 'K' THEN bruto - rab ELSE 0 END)), "
				+ F + "CASE nacin WHEN 'C' THEN bruto - rab ELSE 0 END)) FROM " + ST + "JOIN mp_obj ON mp_sifra = obj WHERE dok = '11' "
				+ "GROUP BY mp_sifra ORDER BY mp_sifra", z.p("odDana"), z.p("doDana")));
		Soap.OPERACIJE.put("getMPPazarPoSatu", Analize::pazarPoSatu);
		Soap.OPERACIJE.put("getSpecifikacijaDokumenata", z -> Db.redovi("SELECT dok, count(DISTINCT fil || broj), " + F + "bruto - rab)), "
				+ F + "rab)), printf('%.2f', CASE WHEN dok IN " + PRODAJA + " THEN sum(bruto - rab - nab) ELSE 0 END) FROM " + ST
				+ "WHERE " + fil("?3") + " GROUP BY dok ORDER BY dok", z.p("odDana"), z.p("doDana"), z.p("filijala")));
		// sarad: the last word of the saradnik's name, as FinReal* screens show it
		Soap.OPERACIJE.put("getDokument", z -> Db.redovi("SELECT fil, dok, broj, datum, coalesce(valuta, datum), komit || coalesce(' ' || km_naziv, ''), "
				+ F + "bruto - rab)), " + F + "rab)), " + RUC + ", coalesce(lice, ''), coalesce(sr_naziv, ''), count(*), coalesce(obj, ''), "
				+ F + "kg)) FROM " + ST + "LEFT JOIN komit ON km_sifra = komit LEFT JOIN sarad ON sr_lice = lice "
				+ "WHERE dok = ?3 AND " + fil("?4") + " AND (?5 = '' OR sr_naziv LIKE '%' || ?5) GROUP BY fil, dok, broj ORDER BY datum, broj",
				z.p("odDana"), z.p("doDana"), z.p("sifdok"), z.p("filijala"), z.p("sarad")));
		Soap.OPERACIJE.put("getVPArtikliRang", z -> Db.redovi("SELECT sifra, ro_naziv, ro_jm, printf('%.3f', sum(kol)), printf('%.2f', sum(bruto) / sum(kol)), "
				+ F + "bruto)), " + F + "rab)), printf('%.2f', 100 * sum(rab) / sum(bruto)), " + RUC + " FROM " + ST + "JOIN roba ON ro_sifra = sifra "
				+ "WHERE dok = '02' AND " + lice("?3") + " AND (?4 = '99' OR mag = ?4) GROUP BY sifra ORDER BY sum(bruto - rab) DESC",
				z.p("odDana"), z.p("doDana"), z.p("lice"), z.p("magacin")));
		Soap.OPERACIJE.put("getVPProdajaMag", z -> Db.redovi("SELECT sm_sifra || ' ' || sm_opis, " + F + "bruto)), " + F + "rab)), " + RUC
				+ ", printf('%.2f', 100 * sum(bruto - rab - nab) / sum(bruto - rab)) FROM " + ST + "JOIN sif_mag ON sm_sifra = mag "
				+ "WHERE dok = '02' AND " + lice("?3") + " GROUP BY sm_sifra ORDER BY sum(bruto) DESC", z.p("odDana"), z.p("doDana"), z.p("lice")));
		Soap.OPERACIJE.put("getMPArtikliRang", z -> Db.redovi("SELECT sifra, ro_naziv, ro_jm, printf('%.3f', sum(kol)), printf('%.2f', sum(bruto) / sum(kol)), "
				+ F + "bruto - rab)), " + RUC + " FROM " + ST + "JOIN roba ON ro_sifra = sifra WHERE dok = '11' AND (?3 = '99' OR obj = ?3) "
				+ "GROUP BY sifra ORDER BY sum(bruto - rab) DESC", z.p("odDana"), z.p("doDana"), z.p("mpobjekat").trim()));
		Soap.OPERACIJE.put("getMPProdajaMag", z -> Db.redovi("SELECT mp_sifra || ' ' || mp_naziv, " + F + "bruto)), " + F + "rab)), " + RUC
				+ ", printf('%.2f', 100 * sum(bruto - rab - nab) / sum(bruto - rab)) FROM " + ST + "JOIN mp_obj ON mp_sifra = obj WHERE dok = '11' "
				+ "GROUP BY mp_sifra ORDER BY sum(bruto) DESC", z.p("odDana"), z.p("doDana")));
		// one record per day of the period, days without sales included (the widget reads three)
		Soap.OPERACIJE.put("getMPProdajaMagDatum", z -> Db.redovi("WITH RECURSIVE dan(d) AS (SELECT ?1 UNION ALL SELECT date(d, '+1 day') FROM dan "
				+ "WHERE d < ?2) SELECT d, " + F + "coalesce(bruto, 0))), " + F + "coalesce(rab, 0))), " + F + "coalesce(bruto - rab - nab, 0))), "
				+ "printf('%.2f', coalesce(100 * sum(bruto - rab - nab) / sum(bruto - rab), 0)) FROM dan LEFT JOIN " + ST.replace("WHERE", "WHERE rd_sifdok = '11' AND")
				+ "s ON s.datum = d GROUP BY d ORDER BY d", z.p("odDana"), z.p("doDana")));
		Soap.OPERACIJE.put("getRangPoPrometu", z -> Db.redovi("SELECT km_sifra, km_naziv, km_mesto, " + F + "bruto - rab)) FROM " + ST
				+ "JOIN komit ON km_sifra = komit WHERE dok = '02' AND " + lice("?3") + " GROUP BY km_sifra ORDER BY sum(bruto - rab) DESC",
				z.p("odDana"), z.p("doDana"), z.p("lice")));
		Soap.OPERACIJE.put("getRangPoUplati", z -> Db.redovi("SELECT km_sifra, km_naziv, km_mesto, printf('%.2f', sum(fk_iznos)) FROM fin_kart "
				+ "JOIN komit ON km_sifra = fk_komit WHERE fk_tip = 'K' AND fk_dp = 'P' AND fk_datum BETWEEN ?1 AND ?2 AND (km_komerc IN "
				+ "(SELECT sr_sifra FROM sarad WHERE sr_lice = ?3) OR (SELECT nivo FROM lozinke WHERE lice = ?3) = '00') "
				+ "GROUP BY km_sifra ORDER BY sum(fk_iznos) DESC", z.p("odDana"), z.p("doDana"), z.p("lice")));
		Soap.OPERACIJE.put("getTekuciRacuni", z -> Db.redovi("SELECT tr_banka, printf('%.2f', tr_duguje), printf('%.2f', tr_potrazuje) FROM tek_rac "
				+ "ORDER BY tr_banka"));
		Soap.OPERACIJE.put("getFinDok", Analize::finDok);
		// value at purchase price and the number of articles in stock, per warehouse the user may see
		Soap.OPERACIJE.put("getZalihaVP", z -> Db.redovi("SELECT sm_sifra, sm_opis, printf('%.2f', sum(za_kol * ro_nabcena)), sum(za_kol > 0) "
				+ "FROM sif_mag JOIN zaliha ON za_mag = sm_sifra JOIN roba ON ro_sifra = za_sifra WHERE (SELECT nivo FROM lozinke WHERE lice = ?1) = '00' "
				+ "OR sm_fil IN (SELECT sr_filijala FROM sarad WHERE sr_lice = ?1) GROUP BY sm_sifra ORDER BY sm_sifra", z.p("lice")));
		// charged = stock now + sold, discharged = sold, both at retail value
		Soap.OPERACIJE.put("getZalihaMP", z -> Db.redovi("SELECT mp_sifra || ' ' || mp_naziv, mp_mesto, printf('%.2f', s + p), printf('%.2f', p) FROM "
				+ "(SELECT mp_sifra, mp_naziv, mp_mesto, (SELECT coalesce(sum(mz_kol * mz_cena), 0) FROM mp_zaliha WHERE mz_obj = mp_sifra) s, "
				+ "(SELECT coalesce(sum(rd_iznos), 0) FROM rob_dok WHERE rd_sifdok = '11' AND rd_mpobj = mp_sifra) p FROM mp_obj) ORDER BY mp_sifra"));
		Soap.OPERACIJE.put("getDuzniciRobno", z -> {
			List<String> v = new ArrayList<>(), k = Db.redovi("SELECT km_sifra, km_naziv FROM komit LEFT JOIN sarad ON sr_sifra = km_komerc "
					+ "WHERE km_tip = 'K' AND (?1 = '99' OR sr_filijala = ?1) AND (?2 = '99' OR km_komerc = ?2) ORDER BY km_sifra",
					z.p("poslovnica"), z.p("komercijalista"));
			for (int i = 0; i < k.size(); i += 2) {
				double dug = Partneri.otvoreno(k.get(i)).values().stream().mapToDouble(Double::doubleValue).sum();
				if (dug > 0.005)
					v.addAll(List.of(k.get(i), k.get(i + 1), Trebovanja.f(dug)));
			}
			return v;
		});
		Soap.OPERACIJE.put("getSifFilijala", z -> Db.redovi("SELECT sf_sifra, sf_naziv, sf_sifra = coalesce((SELECT ur_filijala FROM uredjaji "
				+ "WHERE ur_serial = ?), '') FROM sif_fil ORDER BY sf_sifra", z.p("deviceid")));
		Soap.OPERACIJE.put("getSifMagacina", z -> Db.redovi("SELECT sm_sifra, sm_opis, sm_fil FROM sif_mag WHERE ?1 = '00' "
				+ "OR sm_fil IN (SELECT sr_filijala FROM sarad WHERE sr_lice = ?2) ORDER BY sm_sifra", z.p("nivo"), z.p("lice")));
		Soap.OPERACIJE.put("getSifMPObjekata", z -> Db.redovi("SELECT mp_sifra, mp_naziv, mp_posl FROM mp_obj ORDER BY mp_sifra"));
		Soap.OPERACIJE.put("getKomercijalisti", z -> Db.redovi("SELECT sr_sifra, sr_lice, sr_naziv FROM sarad WHERE ? IN ('', '99') OR sr_filijala = ? "
				+ "ORDER BY sr_sifra", z.p("filijala"), z.p("filijala")));
		// VP: 9 per article (stock in the warehouse, "99" = all; reserved = on pre-invoices), MP: 8 per article (the store's stock and price)
		Soap.OPERACIJE.put("getArtikliSifarnik", z -> {
			boolean vp = !z.p("tipSifarnika").equals("MP");
			return Db.redovi("SELECT ro_sifra, ro_naziv, coalesce((SELECT min(bc_barkod) FROM bar_kod WHERE bc_sifart = ro_sifra), ''), ro_jm, "
					+ (vp ? "printf('%.3f', coalesce((SELECT sum(za_kol) FROM zaliha WHERE za_sifra = ro_sifra AND ?1 IN ('99', za_mag)), 0)), printf('%.2f', ro_cena), "
							: "printf('%.3f', coalesce(mz_kol, 0)), printf('%.2f', coalesce(mz_cena, ro_mpcena)), ")
					+ "coalesce(km_naziv, ''), coalesce(sp_naziv, '')" + (vp ? ", printf('%.3f', (SELECT coalesce(sum(vp_kol), 0) FROM vbr_prom "
							+ "JOIN rob_dok ON rd_siffil = vp_siffil AND rd_sifdok = vp_sifdok AND rd_brojdok = vp_brojdok WHERE vp_sifdok = '0C' "
							+ "AND vp_sifra = ro_sifra AND ?1 IN ('99', rd_mag)))" : "")
					+ " FROM roba LEFT JOIN komit ON km_sifra = ro_dob LEFT JOIN sif_proi ON sp_sifra = ro_sifproi "
					+ "LEFT JOIN mp_zaliha ON mz_obj = ?1 AND mz_sifra = ro_sifra WHERE (?3 = 'VP' OR mz_sifra IS NOT NULL) AND (ro_sifra LIKE ?2 "
					+ "OR upper(ro_naziv) LIKE upper(?2) OR ro_sifra IN (SELECT bc_sifart FROM bar_kod WHERE bc_barkod = trim(?2, '%'))) ORDER BY ro_sifra",
					z.p("parametar").trim(), "%" + z.p("pretraga").trim() + "%", vp ? "VP" : "MP");
		});
		// 18 values: mag, sifra, naziv, tip, jm, TP, KP, dobavljač, zaliha, 3 prices, nab. rabat, tarifa, proizvođač
		Soap.OPERACIJE.put("getArtikalData", z -> Db.redovi("SELECT ro_magacin, ro_sifra, ro_naziv, ro_tip, coalesce(st_naziv, ''), ro_jm, "
				+ "printf('%.3f', ro_tp), printf('%.3f', ro_pak), ro_dob, coalesce(km_naziv, ''), printf('%.3f', coalesce((SELECT za_kol FROM zaliha "
				+ "WHERE za_mag = ro_magacin AND za_sifra = ro_sifra), 0)), printf('%.2f', ro_nabcena), printf('%.2f', ro_cena), printf('%.2f', ro_mpcena), "
				+ "printf('%.2f', ro_nabrabat), ro_siftar, ro_sifproi, coalesce(sp_naziv, '') FROM roba LEFT JOIN sif_tip ON st_sifra = ro_tip "
				+ "LEFT JOIN komit ON km_sifra = ro_dob LEFT JOIN sif_proi ON sp_sifra = ro_sifproi WHERE ro_sifra = ?", z.p("sifra").trim()));
		// the article's retail sales in the store, eight wide as the MP catalogue: code, receipt, barcode, jm, quantity, price, date, ""
		Soap.OPERACIJE.put("getArtKartMP", z -> Db.redovi("SELECT vp_sifra, 'MP račun ' || rd_brojdok, coalesce((SELECT min(bc_barkod) FROM bar_kod "
				+ "WHERE bc_sifart = vp_sifra), ''), ro_jm, printf('%.3f', vp_kol), printf('%.2f', vp_cena), rd_datum, '' FROM rob_dok JOIN vbr_prom "
				+ "ON vp_siffil = rd_siffil AND vp_sifdok = rd_sifdok AND vp_brojdok = rd_brojdok JOIN roba ON ro_sifra = vp_sifra "
				+ "WHERE rd_sifdok = '11' AND rd_mpobj = ? AND vp_sifra = ? ORDER BY rd_datum DESC, rd_brojdok", z.p("magacin").trim(), z.p("sifra").trim()));
	}

	/** mps = 3 columns (mp1..mp3 sorted, "XX" = none, its column 0), the codes, then per hour of the day: hour and three amounts. */
	static List<String> pazarPoSatu(Soap.Zahtev z) throws Exception {
		String[] mp = { z.p("mp1").trim(), z.p("mp2").trim(), z.p("mp3").trim() };
		Arrays.sort(mp);
		List<String> sati = Db.redovi("SELECT substr(vreme, 1, 2), " + F + "CASE obj WHEN ?3 THEN bruto - rab ELSE 0 END)), "
				+ F + "CASE obj WHEN ?4 THEN bruto - rab ELSE 0 END)), " + F + "CASE obj WHEN ?5 THEN bruto - rab ELSE 0 END)) FROM " + ST
				+ "WHERE dok = '11' AND obj IN (?3, ?4, ?5) GROUP BY substr(vreme, 1, 2) ORDER BY 1", z.p("odDana"), z.p("odDana"), mp[0], mp[1], mp[2]);
		List<String> v = new ArrayList<>(List.of("3", "" + sati.size() / 4));
		v.addAll(Arrays.asList(mp));
		v.addAll(sati);
		return v;
	}

	/** getFinDok: sales per saradnik or per producer (7 values), pre-invoiced articles (0C2, 3) or bank statement payments (30, 4). */
	static List<String> finDok(Soap.Zahtev z) throws Exception {
		String d = z.p("dokument"), od = z.p("odDana"), do_ = z.p("doDana");
		if (d.equals("30"))
			return Db.redovi("SELECT fk_komit || ' ' || coalesce(km_naziv, ''), fk_datum, printf('%.2f', fk_iznos), fk_dp FROM fin_kart "
					+ "LEFT JOIN komit ON km_sifra = fk_komit WHERE fk_sifdok = '30' AND fk_datum BETWEEN ? AND ? ORDER BY fk_datum, fk_brojdok", od, do_);
		String filter = " AND " + fil("?3") + " AND " + lice("?4");
		if (d.equals("0C2"))
			return Db.redovi("SELECT sifra, ro_naziv, printf('%.3f', sum(kol)) FROM " + ST + "JOIN roba ON ro_sifra = sifra WHERE dok = '0C'" + filter
					+ " GROUP BY sifra ORDER BY sifra", od, do_, z.p("filijala").trim(), z.p("lice"));
		Map<String, String> sif = Map.of("IF", "02", "IF2", "02", "022", "02", "0D", "0D", "0D2", "0D", "0C", "0C", "24", "24", "242", "24");
		if (!sif.containsKey(d))
			return List.of();
		boolean proi = d.length() == 3 && !d.equals("0C2");
		String broj = d.equals("IF2") ? "CAST(sum(kol) AS INTEGER)" : "count(DISTINCT fil || broj)", masa = d.startsWith("24") ? "sum(kg)" : "sum(kg) / 1000";
		// IF with iskljuci_fakture "1": without invoices that carry an article of a promotion (0R)
		String bez = d.equals("IF") && z.p("iskljuci_fakture").equals("1") ? " AND fil || broj NOT IN (SELECT vp_siffil || vp_brojdok FROM vbr_prom "
				+ "WHERE vp_sifdok = '02' AND vp_sifra IN (SELECT vp_sifra FROM vbr_prom WHERE vp_sifdok = '0R'))" : "";
		return Db.redovi("SELECT " + (proi ? "sp_sifra || ' ' || sp_naziv" : "coalesce(sr_sifra || ' ' || sr_naziv, lice)") + ", " + broj + ", "
				+ F + "bruto)), " + F + "rab)), printf('%.2f', 100 * sum(rab) / sum(bruto)), " + F + "bruto - rab)), printf('%.3f', " + masa + ") FROM "
				+ ST + (proi ? "JOIN roba ON ro_sifra = sifra JOIN sif_proi ON sp_sifra = ro_sifproi " : "LEFT JOIN sarad ON sr_lice = lice ")
				+ "WHERE dok = ?5" + filter + bez + " GROUP BY 1 ORDER BY sum(bruto - rab) DESC", od, do_, z.p("filijala").trim(), z.p("lice"), sif.get(d));
	}
}
