package erp;

// Stand-in for the ERP's device setup operations: login check, device parameters, route card, log upload, device database build.

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.time.LocalDateTime;
import java.util.List;

public class Setup {

	static void registruj() {
		Soap.OPERACIJE.put("getLozinkeUnPass", z -> Db.redovi(
				"SELECT l.lice, l.username, l.nivo, l.ime, s.fr_naziv, s.fr_adresa, s.fr_mesto, s.fr_pib, s.fr_tekrac, (SELECT count(*) FROM sarad) "
						+ "FROM lozinke l, sysini s, uredjaji u WHERE u.ur_serial = ? AND upper(l.username) = upper(?) AND l.lozinka = ?",
				z.p("deviceid"), z.p("username").trim(), z.p("password")));
		Soap.OPERACIJE.put("getParametri", z -> Db.redovi("SELECT pa_param, pa_vred FROM parametri WHERE pa_serial = ? ORDER BY rowid", z.p("deviceid")));
		Soap.OPERACIJE.put("getRutKarta", z -> Db.redovi(
				"SELECT mo_sifkom, km_naziv, mo_sifobj, mo_komerc, mo_rutakom, rk_naziv, mo_redlin, mo_redrut, mo_linprev, mo_adresa "
						+ "FROM kom_obj JOIN komit ON km_sifra = mo_sifkom JOIN rut_kar ON rk_sifra = mo_rutakom "
						+ "WHERE mo_komerc IN (SELECT sr_sifra FROM sarad WHERE sr_lice = ?) ORDER BY mo_rutakom, mo_redrut, mo_sifkom",
				z.p("lice")));
		Soap.OPERACIJE.put("upisiLogAndroid", z -> List.of("" + Db.izvrsi("INSERT INTO log_android VALUES (?, ?, ?)",
				z.p("deviceid"), sada(), z.p("log"))));
		Soap.OPERACIJE.put("pripremaPodataka", Setup::pripremaPodataka);
	}

	static String sada() {
		return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
	}

	/**
	 * Builds matasoft&lt;serial&gt;.sqlite in the FTP root: the app's local schema (schema.sql) filled from the ERP data by the
	 * statements of device.sql, which read ?1 tipPosla, ?2 param1 (the "Analize" variant sends it as "param"), ?3 param2,
	 * ?4 sviArtikli, ?5 the device serial. With no tipPosla ("ready-made database") an existing file is left as it is.
	 */
	static List<String> pripremaPodataka(Soap.Zahtev z) throws Exception {
		String serial = z.p("deviceid");
		if (Db.jedan("SELECT count(*) FROM uredjaji WHERE ur_serial = ?", serial).equals("0"))
			return List.of("0");
		Path baza = Main.FTP.resolve("matasoft" + serial + ".sqlite"), nova = Main.FTP.resolve("priprema" + serial + ".tmp");
		if (z.p("tipPosla").isEmpty() && Files.exists(baza))
			return List.of("1");
		Files.deleteIfExists(nova);
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + nova)) {
			c.createStatement().executeUpdate(Files.readString(Main.DOM.resolve("schema.sql")));
			c.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS android_metadata (locale TEXT); "
					+ "INSERT INTO android_metadata SELECT 'en_US' WHERE NOT EXISTS (SELECT 1 FROM android_metadata); PRAGMA user_version = 2;");
		}
		String param1 = z.p.containsKey("param1") ? z.p("param1") : z.p("param");
		Db.izvrsi("ATTACH DATABASE ? AS dev", nova.toString());
		try {
			for (String sql : Files.readString(Main.DOM.resolve("device.sql")).replaceAll("(?m)^--.*$", "").split(";\\s*\n"))
				if (!sql.isBlank())
					Db.izvrsi(sql, z.p("tipPosla"), param1, z.p("param2"), z.p("sviArtikli"), serial);
		} finally {
			Db.izvrsi("DETACH DATABASE dev");
		}
		Files.move(nova, baza, StandardCopyOption.REPLACE_EXISTING);
		return List.of("1");
	}
}
