package erp;

// Stand-in for the vendor's PHP host www.vendor.example (127.0.0.1:80): licence registration and licence control panel (always
// refused: no key passes), device chat (chat_users.php, gcm_engine.php), device identification, and the app's update files.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VendorHost {

	static Connection veza;

	static void pokreni(int port, Path baza, Path podaci) throws Exception {
		Files.deleteIfExists(baza);
		veza = DriverManager.getConnection("jdbc:sqlite:" + baza);
		veza.createStatement().executeUpdate(Files.readString(podaci));
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", VendorHost::obradi);
		s.start();
	}

	static synchronized void obradi(HttpExchange ex) {
		String put = ex.getRequestURI().getPath(), odgovor;
		int kod = 200;
		try {
			Map<String, String> p = new HashMap<>();
			for (String par : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
				if (par.contains("="))
					p.put(URLDecoder.decode(par.substring(0, par.indexOf('=')), "UTF-8"), URLDecoder.decode(par.substring(par.indexOf('=') + 1), "UTF-8"));
			odgovor = switch (put) {
				case "/Android/registar.php", "/Android/control_panel.php", "/Android/control_paneladduser.php" -> "false#";
				case "/Android/chat_users.php" -> kontakti(p.getOrDefault("serialkey", ""));
				case "/Android/gcm_engine.php" -> poruka(p);
				case "/Android/db_identifikacija.php" -> identifikacija(p.getOrDefault("serialkey", ""), p.getOrDefault("pib", ""));
				default -> {
					List<String> d = redovi("SELECT sadrzaj FROM datoteke WHERE putanja = ?", put);
					if (d.isEmpty())
						kod = 404;
					yield d.isEmpty() ? "Not Found" : d.get(0);
				}
			};
		} catch (Exception e) {
			kod = 500;
			odgovor = String.valueOf(e);
		}
		System.out.println("VENDOR " + put + " -> " + kod + " " + odgovor.replace('\n', ' '));
		byte[] b = odgovor.getBytes(StandardCharsets.UTF_8);
		try (OutputStream os = ex.getResponseBody()) {
			ex.getResponseHeaders().set("Content-Type", put.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/html");
			ex.sendResponseHeaders(kod, b.length);
			os.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** "true#name#key#name#key…": the active devices of the asking device's firm (the app leaves out its own name). */
	static String kontakti(String serialkey) throws Exception {
		List<String> v = redovi("SELECT k.ime, k.gcmkey FROM korisnici k, korisnici ja WHERE ja.serialkey = ? AND ja.aktivan = '1' "
				+ "AND k.pib = ja.pib AND k.aktivan = '1' ORDER BY k.ime", serialkey);
		return v.isEmpty() ? "false#" : "true#" + String.join("#", v) + "#";
	}

	/** Hands the message to the push service for the device with that key: "1" when sender and receiver are active devices, else "0". */
	static String poruka(Map<String, String> p) throws Exception {
		List<String> od = redovi("SELECT gcmkey FROM korisnici WHERE serialkey = ? AND aktivan = '1'", p.getOrDefault("serialkey", ""));
		List<String> za = redovi("SELECT gcmkey FROM korisnici WHERE gcmkey = ? AND aktivan = '1'", p.getOrDefault("gcmkey", ""));
		if (od.isEmpty() || za.isEmpty())
			return "0";
		redovi("INSERT INTO poruke VALUES (datetime('now', 'localtime'), ?, ?, ?) RETURNING rowid", p.get("serialkey"), za.get(0),
				od.get(0) + "#" + p.getOrDefault("ime", "") + "#" + p.getOrDefault("message", ""));
		return "1";
	}

	static String identifikacija(String serialkey, String pib) throws Exception {
		List<String> v = redovi("SELECT 'Firma: ' || firma, 'PIB: ' || pib, 'Korisnik: ' || username, 'Ime: ' || ime, 'Aktivan: ' || aktivan, "
				+ "'Aktiviran: ' || aktiviran FROM korisnici WHERE serialkey = ? AND pib = ?", serialkey, pib);
		return v.isEmpty() ? "false#" : "true#" + String.join("#", v) + "#";
	}

	static List<String> redovi(String sql, Object... arg) throws Exception {
		List<String> v = new ArrayList<>();
		try (PreparedStatement ps = veza.prepareStatement(sql)) {
			for (int i = 0; i < arg.length; i++)
				ps.setObject(i + 1, arg[i]);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
						v.add(rs.getString(i));
			}
		}
		return v;
	}
}
