package erp;

// Starts the stand-ins for the hosts the app talks to: the ERP's SOAP service (127.0.0.1:8080) and its FTP server (127.0.0.1:2121).

import java.nio.file.Files;
import java.nio.file.Path;

public class Main {

	/** stubs/server: data.sql and schema.sql are read from here, target/ holds the run's database and FTP root. */
	static final Path DOM = Files.exists(Path.of("data.sql")) ? Path.of("") : Path.of("stubs", "server");
	static final Path FTP = DOM.resolve("target/ftp").toAbsolutePath();

	public static void main(String[] args) throws Exception {
		Db.otvori(DOM.resolve("target/erp.sqlite"), DOM.resolve("data.sql"));
		Setup.registruj();
		Trebovanja.registruj();
		Partneri.registruj();
		Popis.registruj();
		Analize.registruj();
		Soap.pokreni(8080);
		Ftp.pokreni(2121, "2122-2141", FTP);
		try {
			// a device with two servers sets ftp_ip to the bare server address, so the FTP server is also on the default port
			Ftp.pokreni(21, "2142-2161", FTP);
		} catch (Exception e) {
			System.out.println("FTP on port 21 not started: " + e);
		}
		// stand-ins of the other hosts (vendor host, weather host) start here
		VendorHost.pokreni(80, DOM.resolve("target/vendor.sqlite"), DOM.resolve("vendor.sql"));
		WeatherHost.pokreni(443, DOM.resolve("weather.csv"), DOM.resolve("weather.p12"));
		System.out.println("ERP: http://127.0.0.1:8080/Skorpio/SkorpioService, FTP: 127.0.0.1:2121 and :21 (" + FTP + ")");
	}
}
