package erp;

// Stand-in for the ERP's partner operations: search, ledger card, debt and due dates, NBS blocks, guarantees, sales terms, mails.

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Partneri {

	static final String DATUM = "strftime('%d.%m.%Y', ";

	static void registruj() {
		Soap.OPERACIJE.put("getKomitenti", z -> Db.redovi("SELECT km_sifra, km_naziv, km_mesto || ', ' || km_adresa, km_telefon, km_pib FROM komit "
				+ "WHERE (?1 = '00' OR km_komerc IN (SELECT sr_sifra FROM sarad WHERE sr_lice = ?2)) "
				+ "AND (km_sifra LIKE ?3 OR upper(km_naziv) LIKE upper(?3) OR upper(km_mesto) LIKE upper(?3)) ORDER BY km_sifra",
				z.p("nivo"), z.p("lice"), "%" + z.p("pretraga").trim() + "%"));
		// 11 per row; the long press on a row reads siffil (last value) + brojdok; vrstaPrikaza 2 orders by due date
		Soap.OPERACIJE.put("getPartnerKartica", z -> Db.redovi("SELECT " + DATUM + "fk_datum), " + DATUM + "fk_valuta), fk_komit, fk_sifdok, fk_opis, "
				+ "fk_brojdok, fk_tip, printf('%.2f', fk_iznos), fk_dp, '', fk_siffil FROM fin_kart WHERE fk_komit = ? AND fk_tip = ? "
				+ "ORDER BY CASE WHEN ? = '2' THEN fk_valuta ELSE fk_datum END, fk_datum, fk_brojdok",
				z.p("sifra"), z.p("tipKartice").isEmpty() ? "K" : z.p("tipKartice"), z.p("vrstaPrikaza")));
		Soap.OPERACIJE.put("getKomitDugValuta", z -> {
			double van = 0, ukupno = 0;
			for (Map.Entry<LocalDate, Double> e : otvoreno(z.p("komit")).entrySet()) {
				ukupno += e.getValue();
				if (e.getKey().isBefore(LocalDate.now()))
					van += e.getValue();
			}
			return List.of(Trebovanja.f(van) + "#" + Trebovanja.f(ukupno));
		});
		Soap.OPERACIJE.put("getKomitPodvaluta", z -> {
			LocalDate do_ = z.p("podvalute").trim().matches("\\d+") ? LocalDate.now().plusDays(Long.parseLong(z.p("podvalute").trim())) : LocalDate.MAX;
			List<String> v = new ArrayList<>();
			for (Map.Entry<LocalDate, Double> e : otvoreno(z.p("km_sifra")).entrySet())
				if (!e.getKey().isAfter(do_)) {
					LocalDate d = e.getKey();
					v.add(String.format("%02d.%02d.%d", d.getDayOfMonth(), d.getMonthValue(), d.getYear()));
					v.add(Trebovanja.f(e.getValue()));
				}
			return v;
		});
		Soap.OPERACIJE.put("getNBS", z -> {
			String pib = z.p("pib").trim().length() > 9 ? z.p("pib").trim().substring(z.p("pib").trim().length() - 9) : z.p("pib").trim();
			if (pib.isEmpty())
				return List.of("00");
			List<String> b = Db.redovi("SELECT " + DATUM + "nb_od), CASE nb_do WHEN '-' THEN '-' ELSE " + DATUM + "nb_do) END, printf('%.2f', nb_iznos) "
					+ "FROM nbs_blokade WHERE nb_pib = ? ORDER BY nb_od", pib);
			if (b.isEmpty())
				return List.of("0");
			List<String> v = new ArrayList<>(Db.redovi("SELECT coalesce((SELECT km_sifra || ' ' || km_naziv FROM komit WHERE km_pib LIKE ?1), ?2), "
					+ "printf('%.2f', sum(nb_iznos)), sum(julianday(CASE nb_do WHEN '-' THEN date('now') ELSE nb_do END) - julianday(nb_od) + 1) "
					+ "FROM nbs_blokade WHERE nb_pib = ?2", "%" + pib, pib));
			v.set(2, "" + (int) Double.parseDouble(v.get(2)));
			v.addAll(b);
			return v;
		});
		Soap.OPERACIJE.put("getKomitGarancije", z -> Db.redovi("SELECT ga_vrsta, ga_banka, printf('%.2f', ga_iznos), " + DATUM + "ga_rok) "
				+ "FROM garancije WHERE ga_komit = ? ORDER BY ga_rok", z.p("sifkom")));
		Soap.OPERACIJE.put("getProdUslovi", z -> Db.redovi("SELECT coalesce(sp_naziv, ''), printf('%.2f', pu_rabat), pu_valuta, pu_sifproi, pu_sifkom "
				+ "FROM prod_usl LEFT JOIN sif_proi ON sp_sifra = pu_sifproi WHERE pu_sifkom = ? ORDER BY pu_sifproi = '', pu_sifproi", z.p("sifkom")));
		Soap.OPERACIJE.put("getMPObjekt", z -> Db.redovi("SELECT mo_sifobj || ' ' || mo_naziv, mo_adresa, mo_tel, mo_mesto FROM kom_obj "
				+ "WHERE mo_sifkom = ? ORDER BY mo_sifobj", z.p("sifkom")));
		// credit limit, "X" when the device's user is not at level 00
		Soap.OPERACIJE.put("getKomitInfo", z -> Db.redovi("SELECT CASE (SELECT nivo FROM lozinke JOIN uredjaji ON ur_lice = lice WHERE ur_serial = ?) "
				+ "WHEN '00' THEN printf('%.2f', km_izntol) ELSE 'X' END, km_valuta, printf('%.2f', km_rabat), km_email FROM komit WHERE km_sifra = ?",
				z.p("deviceid"), z.p("sifkom")));
		// the limit changed on KomitInfoActivity; as getKomitInfo, only for a level-00 user
		Soap.OPERACIJE.put("updateKomitInfo", z -> List.of("" + (Db.izvrsi("UPDATE komit SET km_izntol = ? WHERE km_sifra = ? AND (SELECT nivo FROM lozinke "
				+ "JOIN uredjaji ON ur_lice = lice WHERE ur_serial = ?) = '00'", Trebovanja.broj(z.p("km_izntol")), z.p("sifkom"), z.p("deviceid")) > 0)));
		Soap.OPERACIJE.put("sendKarticaAndroid", z -> {
			List<String> k = Db.redovi("SELECT " + DATUM + "fk_datum) || ' ' || " + DATUM + "fk_valuta) || ' ' || fk_opis || ' ' || fk_siffil || fk_brojdok "
					+ "|| ' ' || fk_dp || ' ' || printf('%.2f', fk_iznos) FROM fin_kart WHERE fk_komit = ? AND fk_tip = ? "
					+ "ORDER BY CASE WHEN ? = '2' THEN fk_valuta ELSE fk_datum END, fk_datum", z.p("komit"), z.p("tipKartice"), z.p("vrstaPrikaza"));
			String naziv = Db.jedan("SELECT km_naziv FROM komit WHERE km_sifra = ?", z.p("komit"));
			if (naziv.isEmpty() || z.p("email").isBlank())
				return List.of("false");
			posta(z.p("deviceid"), z.p("email"), "Kartica " + z.p("komit") + " " + naziv, String.join("\n", k));
			return List.of("true");
		});
		Soap.OPERACIJE.put("sendCenovnik", z -> {
			if (z.p("email").isBlank())
				return List.of("false");
			posta(z.p("deviceid"), z.p("email"), "Cenovnik", String.join("\n", Db.redovi("SELECT ro_sifra || ' ' || ro_naziv || ' ' || ro_jm || ' ' "
					+ "|| printf('%.2f', ro_cena) FROM roba ORDER BY ro_sifra")));
			return List.of("true");
		});
	}

	static void posta(String serial, String za, String predmet, String tekst) throws Exception {
		Db.izvrsi("INSERT INTO posta VALUES (?, ?, ?, ?, ?)", serial, Setup.sada(), za.trim(), predmet, tekst);
	}

	/** A customer's unpaid amounts by due date: payments close the oldest debits first. */
	static Map<LocalDate, Double> otvoreno(String komit) throws Exception {
		double placeno = Trebovanja.broj(Db.jedan("SELECT coalesce(sum(fk_iznos), 0) FROM fin_kart WHERE fk_tip = 'K' AND fk_komit = ? AND fk_dp = 'P'", komit));
		List<String> d = Db.redovi("SELECT fk_valuta, fk_iznos FROM fin_kart WHERE fk_tip = 'K' AND fk_komit = ? AND fk_dp = 'D' ORDER BY fk_valuta", komit);
		Map<LocalDate, Double> v = new TreeMap<>();
		for (int i = 0; i < d.size(); i += 2) {
			double iznos = Trebovanja.broj(d.get(i + 1)), zatvara = Math.min(iznos, placeno);
			placeno -= zatvara;
			if (iznos - zatvara > 0.005)
				v.merge(LocalDate.parse(d.get(i)), iznos - zatvara, Double::sum);
		}
		return v;
	}
}
