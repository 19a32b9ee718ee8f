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
		// analytics operations (class Analize) register here
		Soap.pokreni(8080);
		Ftp.pokreni(2121, FTP);
		// stand-ins of the other hosts (vendor host, weather host) start here
		System.out.println("ERP: http://127.0.0.1:8080/Skorpio/SkorpioService, FTP: 127.0.0.1:2121 (" + FTP + ")");
	}
}
