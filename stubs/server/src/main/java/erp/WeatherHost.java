package erp;

// Stand-in for the weather hosts api.openweathermap.org and openweathermap.org (HTTPS, 127.0.0.1:443): /data/2.5/find answers
// with the places of weather.csv nearest to lat/lon, /img/w/<icon> with a small generated PNG. The TLS key is weather.p12
// (keytool, self-signed for both names); the app's JVM trusts it through stubs/truststore.p12.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WeatherHost {

	static final char[] LOZINKA = "standin".toCharArray();
	static final List<String[]> MESTA = new ArrayList<>();

	static void pokreni(int port, Path podaci, Path kljuc) throws Exception {
		for (String red : Files.readAllLines(podaci))
			if (!red.startsWith("#") && !red.isBlank())
				MESTA.add(red.split(";"));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(kljuc.toFile())) {
			ks.load(in, LOZINKA);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, LOZINKA);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		s.createContext("/data/2.5/find", WeatherHost::find);
		s.createContext("/img/w/", WeatherHost::ikona);
		s.start();
	}

	/** The cnt places nearest to lat/lon, nearest first, in OpenWeatherMap's "find" format; 400 without a valid position. */
	static void find(HttpExchange ex) {
		Map<String, String> p = new HashMap<>();
		for (String par : String.valueOf(ex.getRequestURI().getRawQuery()).split("&"))
			p.put(par.substring(0, Math.max(par.indexOf('='), 0)), par.substring(par.indexOf('=') + 1));
		int kod = 200;
		String telo;
		try {
			// Only lat, lon and cnt are read. The appid that the real OpenWeatherMap API requires,
			// answering 401 without a valid one, is ignored here, so any request with a position
			// gets results.
			double lat = Double.parseDouble(p.get("lat")), lon = Double.parseDouble(p.get("lon"));
			List<String> lista = MESTA.stream()
					.sorted(Comparator.comparingDouble(m -> Math.hypot(Double.parseDouble(m[3]) - lat,
							(Double.parseDouble(m[4]) - lon) * Math.cos(Math.toRadians(lat)))))
					.limit(Integer.parseInt(p.getOrDefault("cnt", "10"))).map(WeatherHost::mesto).toList();
			telo = "{\"message\":\"accurate\",\"cod\":\"200\",\"count\":" + lista.size() + ",\"list\":[" + String.join(",", lista) + "]}";
		} catch (Exception e) {
			kod = 400;
			telo = "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}";
		}
		posalji(ex, kod, "application/json; charset=utf-8", telo.getBytes(StandardCharsets.UTF_8));
	}

	static String mesto(String[] m) {
		return String.format("{\"id\":%s,\"name\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s},\"main\":{\"temp\":%s,\"temp_min\":%s,\"temp_max\":%s,"
				+ "\"pressure\":%s,\"humidity\":%s},\"dt\":%d,\"wind\":{\"speed\":%s,\"deg\":%s},\"sys\":{\"country\":\"%s\"},"
				+ "\"clouds\":{\"all\":%s},\"weather\":[{\"id\":%s,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s\"}]}",
				m[0], m[1], m[3], m[4], m[9], m[10], m[11], m[12], m[13], System.currentTimeMillis() / 1000, m[14], m[15], m[2], m[16],
				m[5], m[6], m[7], m[8]);
	}

	/** A 50x50 PNG in a colour of its own for every icon code the data uses (with or without ".png"), 404 for others. */
	static void ikona(HttpExchange ex) {
		String kod = ex.getRequestURI().getPath().substring("/img/w/".length()).replace(".png", "");
		if (MESTA.stream().noneMatch(m -> m[8].equals(kod))) {
			posalji(ex, 404, "text/plain", "Not Found".getBytes());
			return;
		}
		// openweathermap.org serves drawn weather icons, but here each known code gets a plain
		// square in one colour. The hue comes from the code's hash, and codes ending in n are
		// darker.
		BufferedImage slika = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		Color boja = Color.getHSBColor((kod.hashCode() % 360) / 360f, 0.6f, kod.endsWith("n") ? 0.4f : 0.9f);
		for (int x = 0; x < 50; x++)
			for (int y = 0; y < 50; y++)
				slika.setRGB(x, y, boja.getRGB());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(slika, "png", png);
		} catch (Exception e) {
			e.printStackTrace();
		}
		posalji(ex, 200, "image/png", png.toByteArray());
	}

	static void posalji(HttpExchange ex, int kod, String tip, byte[] b) {
		System.out.println("WEATHER " + ex.getRequestURI() + " -> " + kod);
		try (OutputStream os = ex.getResponseBody()) {
			ex.getResponseHeaders().set("Content-Type", tip);
			ex.sendResponseHeaders(kod, b.length);
			os.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
