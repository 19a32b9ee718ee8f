package erp;

// Stand-in for the ERP's requisition operations: field requisitions (terensko trebovanje) and retail store requisitions (MP trebovanje).

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Trebovanja {

	static void registruj() {
		// the Roba.getArtData order; [5] = stock in the device's warehouse (or the article's own)
		Soap.OPERACIJE.put("getArtData", z -> Db.redovi("SELECT ro_magacin, ro_sifra, ro_naziv, ro_jm, printf('%.2f', ro_cena), "
				+ "printf('%.3f', coalesce((SELECT za_kol FROM zaliha WHERE za_sifra = ro_sifra AND za_mag = "
				+ "coalesce((SELECT ur_mag FROM uredjaji WHERE ur_serial = ?), ro_magacin)), 0)), printf('%.3f', ro_tp), printf('%.3f', ro_pak), "
				+ "ro_siftar, CASE ro_siftar WHEN '67' THEN '200' ELSE '100' END, ro_dob FROM roba WHERE ro_sifra = ?", z.p("deviceid"), z.p("sifra")));
		Soap.OPERACIJE.put("getMPArtDataForVPtrebovanje", z -> {
			List<String> v = Db.redovi("SELECT printf('%.3f', coalesce(mz_kol, 0)), printf('%.2f', coalesce(mz_cena, ro_mpcena)) "
					+ "FROM roba LEFT JOIN mp_zaliha ON mz_obj = ? AND mz_sifra = ro_sifra WHERE ro_sifra = ?", z.p("obj").trim(), z.p("sifra"));
			return v.isEmpty() ? List.of("X", "0") : v;
		});
		Soap.OPERACIJE.put("getKomitArt", z -> Db.redovi("SELECT rd_siffil || rd_sifdok, rd_brojdok, printf('%.2f', vp_kol), printf('%.2f', vp_cena), "
				+ "printf('%.2f', vp_rabat), rd_datum, rd_valuta, printf('%.2f', vp_kol * vp_cena * (1 - vp_rabat / 100.0)) "
				+ "FROM rob_dok JOIN vbr_prom ON vp_siffil = rd_siffil AND vp_sifdok = rd_sifdok AND vp_brojdok = rd_brojdok "
				+ "WHERE rd_sifdok = '02' AND rd_komit = ? AND (? = '' OR rd_obj = ?) AND vp_sifra = ? ORDER BY rd_datum DESC",
				z.p("sifkup"), z.p("mpobj").trim(), z.p("mpobj").trim(), z.p("sifart")));
		Soap.OPERACIJE.put("getPoslednjeTrebovanje", z -> List.of(Db.jedan("SELECT rd_siffil || rd_sifdok || rd_brojdok || '#' || rd_datum || '#' || "
				+ "rd_lice || '#' || printf('%.2f', rd_iznos) || '#' || printf('%.2f', rd_rabat) FROM rob_dok "
				+ "WHERE rd_sifdok = '0D' AND rd_komit = ? AND rd_obj = ? ORDER BY rd_datum DESC, rd_vreme DESC LIMIT 1", z.p("kupac"), z.p("obj"))));
		// the last-order text reaches here lower-cased ("0d"), hence upper()
		Soap.OPERACIJE.put("getDokumentStavke", z -> Db.redovi("SELECT vp_sifra, ro_naziv, ro_jm, printf('%.2f', vp_kol), printf('%.2f', vp_magcena), "
				+ "printf('%.2f', vp_rabat), printf('%.2f', vp_kol * vp_cena), printf('%.2f', vp_cena * (1 - vp_rabat / 100.0)), "
				+ "printf('%.2f', vp_kol * vp_cena * (1 - vp_rabat / 100.0)) FROM vbr_prom "
				+ "JOIN rob_dok ON rd_siffil = vp_siffil AND rd_sifdok = vp_sifdok AND rd_brojdok = vp_brojdok JOIN roba ON ro_sifra = vp_sifra "
				+ "WHERE strftime('%Y', rd_datum) = ? AND vp_siffil = upper(?) AND vp_sifdok = upper(?) AND vp_brojdok = ? ORDER BY vp_sifra",
				z.p("godina"), z.p("siffil"), z.p("sifdok"), z.p("brojdok")));
		Soap.OPERACIJE.put("setTrebovanjeAndroid", Trebovanja::setTrebovanje);
		// per date the device gave its orders: "datum;iznos;broj", the latest received first
		Soap.OPERACIJE.put("verifikujTrebovanja", z -> List.of(String.join("#", Db.redovi("SELECT ta_datum || ';' || printf('%.2f', sum(ta_iznos)) "
				+ "|| ';' || count(*) FROM treb_android WHERE ta_serial = ? AND ta_lice = ? GROUP BY ta_datum ORDER BY max(ta_vreme) DESC",
				z.p("deviceid"), z.p("lice")))));
		Soap.OPERACIJE.put("getMPTrebStake", Trebovanja::predlog);
		Soap.OPERACIJE.put("setMPTrebovanjeAndroid", Trebovanja::setMPTrebovanje);
	}

	static double broj(String s) {
		s = s.trim();
		if (s.contains(","))
			s = s.replace(".", "").replace(',', '.');
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String f(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	static List<String> polja(String s) {
		List<String> v = new ArrayList<>();
		for (String p : s.split("#", -1))
			v.add(p.trim());
		if (v.get(v.size() - 1).isEmpty())
			v.remove(v.size() - 1);
		return v;
	}

	/** The app's MM/dd/yyyy (or yyyy-MM-dd) as yyyy-MM-dd; today when it is neither. */
	static LocalDate datum(String s) {
		String[] d = s.trim().split("/");
		try {
			if (d.length == 3)
				return Integer.parseInt(d[0]) > 12 ? LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[1]), Integer.parseInt(d[0]))
						: LocalDate.of(Integer.parseInt(d[2]), Integer.parseInt(d[0]), Integer.parseInt(d[1]));
			return LocalDate.parse(s.trim());
		} catch (Exception e) {
			return LocalDate.now();
		}
	}

	/**
	 * A requisition sent from the device (header = the 20 rob_dok fields, items = 17 vbr_prom fields each, see schema.sql) becomes
	 * an ERP document of the same kind with the next number of its branch. Reply "brojdok#1" when taken (or taken before),
	 * "brojdok#0" when the header or the item count is wrong or, with mozeMinus N, an item exceeds the warehouse stock.
	 */
	static List<String> setTrebovanje(Soap.Zahtev z) throws Exception {
		String[] h = z.p("dokument").split("#", -1);
		String brojdok = h.length > 1 ? h[1].trim() : "", serial = z.p("deviceid");
		List<String> s = polja(z.p("stavke"));
		int n = (int) broj(z.p("brStavki").split("#")[0]);
		if (h.length < 19 || n == 0 || s.size() != n * 17)
			return List.of(brojdok + "#0");
		if (!Db.jedan("SELECT count(*) FROM treb_android WHERE ta_serial = ? AND ta_brojdok = ?", serial, brojdok).equals("0"))
			return List.of(brojdok + "#1");
		String mag = Db.jedan("SELECT ur_mag FROM uredjaji WHERE ur_serial = ?", serial);
		for (int i = 0; i < s.size(); i += 17)
			if (z.p("mozeMinus").equals("N") && broj(s.get(i + 5)) > broj(Db.jedan("SELECT za_kol FROM zaliha WHERE za_mag = ? AND za_sifra = ?",
					s.get(i + 2).isEmpty() ? mag : s.get(i + 2), s.get(i + 4))))
				return List.of(brojdok + "#0");
		String fil = h[16].trim().isEmpty() ? Db.jedan("SELECT ur_filijala FROM uredjaji WHERE ur_serial = ?", serial) : h[16].trim(), sifdok = h[0].trim();
		String broj = Db.jedan("SELECT printf('%06d', coalesce(max(CAST(rd_brojdok AS INTEGER)), 0) + 1) FROM rob_dok WHERE rd_siffil = ? AND rd_sifdok = ?",
				fil, sifdok);
		LocalDate dat = datum(h[8]);
		for (int i = 0; i < s.size(); i += 17)
			Db.izvrsi("INSERT INTO vbr_prom SELECT ?, ?, ?, ?, ?, ro_nabcena, ?, ? FROM roba WHERE ro_sifra = ?", fil, sifdok, broj, s.get(i + 4),
					broj(s.get(i + 5)), broj(s.get(i + 6)), broj(s.get(i + 7)), s.get(i + 4));
		Db.izvrsi("INSERT INTO rob_dok SELECT ?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, '', ?10, '', ?11, round(sum(vp_kol * vp_cena * (1 - vp_rabat / 100.0)), 2), "
				+ "round(sum(vp_kol * vp_cena * vp_rabat / 100.0), 2) FROM vbr_prom WHERE vp_siffil = ?1 AND vp_sifdok = ?2 AND vp_brojdok = ?3",
				fil, sifdok, broj, dat.toString(), h[10].trim(), dat.plusDays((long) broj(h[9])).toString(), h[4].trim(), h[14].trim(),
				s.get(2).isEmpty() ? mag : s.get(2), z.p("lice"), (h[13].trim() + " Android " + brojdok).trim());
		Db.izvrsi("INSERT INTO treb_android VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", serial, Setup.sada(), z.p("lice"), sifdok, brojdok,
				h[4].trim(), h[14].trim(), h[8].trim(), broj(h[3]), n, z.p("mozeMinus"), fil + sifdok + broj, z.p("dokument"), z.p("stavke"));
		return List.of(brojdok + "#1");
	}

	/**
	 * Replenishment proposal for a retail object: sales since pocDatum give a daily average, the target is that average times
	 * brDanaZalihe, with the store's minimum stock as a floor (minZal A) or on top (R); the proposal is target less the store
	 * stock, rounded up to whole packages (KP) and, with skaldiste DA, limited to the warehouse stock. vrstaSelekcije K keeps
	 * only articles the store already carries. 18 values per article.
	 */
	static List<String> predlog(Soap.Zahtev z) throws Exception {
		String obj = z.p("mpObjekat").trim();
		LocalDate od;
		try {
			od = LocalDate.parse(z.p("pocDatum").trim(), DateTimeFormatter.ofPattern("dd.MM.yyyy"));
		} catch (Exception e) {
			od = LocalDate.now().minusDays(30);
		}
		long dana = Math.max(1, ChronoUnit.DAYS.between(od, LocalDate.now()) + 1);
		String dob = z.p("dobavljac").trim(), tip = z.p("sifTip").trim(), proi = z.p("sifProi").trim();
		List<String> r = Db.redovi("SELECT ro_sifra, ro_naziv, coalesce(mz_kol, 0), ro_tip, ro_sifproi, ro_nabcena, ro_nabrabat, "
				+ "coalesce((SELECT sum(za_kol) FROM zaliha WHERE za_sifra = ro_sifra), 0), coalesce(mz_min, 0), ro_pak, ro_tp, "
				+ "coalesce((SELECT min(bc_barkod) FROM bar_kod WHERE bc_sifart = ro_sifra), ''), ro_jm, coalesce((SELECT sum(vp_kol) FROM vbr_prom "
				+ "JOIN rob_dok ON rd_siffil = vp_siffil AND rd_sifdok = vp_sifdok AND rd_brojdok = vp_brojdok "
				+ "WHERE rd_sifdok = '11' AND rd_mpobj = ?1 AND vp_sifra = ro_sifra AND rd_datum >= ?2), 0), coalesce(mz_cena, ro_mpcena), ro_dob, "
				+ "mz_sifra IS NOT NULL FROM roba LEFT JOIN mp_zaliha ON mz_obj = ?1 AND mz_sifra = ro_sifra "
				+ "WHERE ?1 <> '' AND (?3 = '' OR ro_dob = ?3) AND (?4 = '' OR ro_tip = ?4) AND (?5 = '' OR ro_sifproi = ?5) ORDER BY ro_sifra",
				obj, od.toString(), dob, tip, proi);
		List<String> v = new ArrayList<>();
		for (int i = 0; i < r.size(); i += 17) {
			List<String> a = r.subList(i, i + 17);
			if (z.p("vrstaSelekcije").equals("K") && a.get(16).equals("0"))
				continue;
			double stanje = broj(a.get(2)), min = broj(a.get(8)), kp = broj(a.get(9)), vp = broj(a.get(7)), prodato = broj(a.get(13));
			double cilj = Math.ceil(prodato / dana * broj(z.p("brDanaZalihe")));
			cilj = z.p("minZal").equalsIgnoreCase("R") ? cilj + min : Math.max(cilj, min);
			double p = Math.max(0, cilj - stanje);
			if (kp > 0)
				p = Math.ceil(p / kp) * kp;
			if (z.p("skaldiste").equals("DA"))
				p = Math.min(p, kp > 0 ? Math.floor(vp / kp) * kp : vp);
			if (p <= 0)
				continue;
			v.addAll(Arrays.asList(a.get(0), a.get(1), f(stanje), a.get(3), a.get(4), f(broj(a.get(5))), f(broj(a.get(6))), f(vp), f(min),
					f(kp), f(broj(a.get(10))), a.get(11), a.get(12), f(p), f(p), f(broj(a.get(14))), f(prodato), a.get(15)));
		}
		return v;
	}

	/** Stores the sent requisition (and the mail to the given address); "1", or the reason it was refused. */
	static List<String> setMPTrebovanje(Soap.Zahtev z) throws Exception {
		List<String> h = polja(z.p("dokument")), s = polja(z.p("stavke"));
		int n = (int) broj(z.p("brStavki"));
		if (h.size() < 9 || h.get(0).isEmpty())
			return List.of("Nepotpuno zaglavlje trebovanja");
		if (s.size() != n * 18 || n == 0)
			return List.of("Broj stavki (" + s.size() / 18 + ") ne odgovara poslatom broju " + n);
		String obj = h.get(0).split(" ")[0], dob = h.get(1).length() >= 5 ? h.get(1).substring(0, 5) : h.get(1);
		Db.izvrsi("INSERT INTO mptreb_android VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", z.p("deviceid"), Setup.sada(), z.p("lice"), obj, dob, n,
				z.p("iznos"), z.p("email"), z.p("dokument"), z.p("stavke"), z.p("initPredlog"));
		String id = Db.jedan("SELECT last_insert_rowid()");
		StringBuilder mail = new StringBuilder("Trebovanje objekta " + h.get(0) + ", dobavljač " + h.get(1) + ", iznos " + z.p("iznos") + "\n");
		// per item [13] the quantity asked for (edited on the device), [14] the proposal as it came
		for (int i = 0; i < s.size(); i += 18) {
			Db.izvrsi("INSERT INTO mptreb_stavke VALUES (?, ?, ?, ?)", id, s.get(i), broj(s.get(i + 14)), broj(s.get(i + 13)));
			mail.append(s.get(i)).append(' ').append(s.get(i + 1)).append(' ').append(s.get(i + 13)).append(' ').append(s.get(i + 12)).append('\n');
		}
		if (!z.p("email").isBlank())
			Partneri.posta(z.p("deviceid"), z.p("email"), "MP trebovanje " + obj, mail.toString());
		return List.of("1");
	}
}
