package erp;

// Stand-in for the ERP's stock count (popis) and retail goods receipt (prijem) operations.

import java.util.List;

public class Popis {

	static void registruj() {
		// popisnaLista = "sifra#kol#lista#" repeated; the reply is the number of items stored
		Soap.OPERACIJE.put("setPopisAndroid", z -> {
			List<String> p = Trebovanja.polja(z.p("popisnaLista"));
			String vreme = Setup.sada();
			for (int i = 0; i + 2 < p.size(); i += 3)
				Db.izvrsi("INSERT INTO popis_android VALUES (?, ?, ?, ?, ?)", z.p("deviceid"), vreme, p.get(i), Trebovanja.broj(p.get(i + 1)), p.get(i + 2));
			return List.of("" + p.size() / 3);
		});
		Soap.OPERACIJE.put("getMPObjPrijem", z -> Db.redovi("SELECT mp_sifra, mp_naziv FROM mp_obj ORDER BY mp_sifra"));
		// lines already received on this document: sifra, naziv, cena, kolicina, jm, barkod
		Soap.OPERACIJE.put("getPredPrPrijem", z -> Db.redovi("SELECT pp_sifra, ro_naziv, printf('%.2f', coalesce(mz_cena, ro_mpcena)), pp_kol, ro_jm, "
				+ "coalesce((SELECT min(bc_barkod) FROM bar_kod WHERE bc_sifart = pp_sifra), '') FROM prijem JOIN roba ON ro_sifra = pp_sifra "
				+ "LEFT JOIN mp_zaliha ON mz_obj = pp_obj AND mz_sifra = pp_sifra WHERE pp_dob = ? AND pp_obj = ? AND pp_brrac = ? AND pp_dok = ? "
				+ "ORDER BY pp_vreme, pp_sifra", z.p("komit"), z.p("obj"), z.p("brrac"), z.p("dok")));
		// by barcode, or by article code
		Soap.OPERACIJE.put("getArtikalPrijem", z -> Db.redovi("SELECT ro_sifra, ro_naziv, printf('%.2f', coalesce(mz_cena, ro_mpcena)), "
				+ "printf('%.3f', coalesce(mz_kol, 0)), ro_jm, coalesce((SELECT bc_barkod FROM bar_kod WHERE bc_barkod = ?1), "
				+ "(SELECT min(bc_barkod) FROM bar_kod WHERE bc_sifart = ro_sifra), '') FROM roba LEFT JOIN mp_zaliha ON mz_obj = ?2 AND mz_sifra = ro_sifra "
				+ "WHERE ro_sifra = coalesce((SELECT bc_sifart FROM bar_kod WHERE bc_barkod = ?1), ?1)", z.p("barkod").trim(), z.p("obj")));
		// kol "0" removes the line
		Soap.OPERACIJE.put("setArtikalPrijem", z -> {
			if (Db.jedan("SELECT count(*) FROM roba WHERE ro_sifra = ?", z.p("barkod")).equals("0"))
				return List.of("Nepoznat artikal " + z.p("barkod"));
			Object[] k = {z.p("dob"), z.p("obj"), z.p("vez_dok"), z.p("dok"), z.p("barkod")};
			Db.izvrsi("DELETE FROM prijem WHERE pp_dob = ? AND pp_obj = ? AND pp_brrac = ? AND pp_dok = ? AND pp_sifra = ?", k);
			if (!z.p("kol").trim().equals("0"))
				Db.izvrsi("INSERT INTO prijem VALUES (?, ?, ?, ?, ?, ?, ?, ?)", k[0], k[1], k[2], k[3], k[4], z.p("kol").trim(), z.p("deviceid"), Setup.sada());
			return List.of("1");
		});
		Soap.OPERACIJE.put("deleteArtikalPrijem", z -> {
			Db.izvrsi("DELETE FROM prijem WHERE pp_dob = ? AND pp_obj = ? AND pp_brrac = ? AND pp_dok = ?", z.p("dob"), z.p("obj"), z.p("vez_dok"), z.p("dok"));
			return List.of("1");
		});
	}
}
