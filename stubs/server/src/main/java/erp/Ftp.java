package erp;

// Stand-in for the ERP's FTP server (passive mode) that the AndFTP app reaches for the device database download and backup upload.

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class Ftp {

	// what LoginActivity sends: pref ftp_username and "FTP_PASSWORD_PREFIX" + pref ftp_password, both set by PronadjiParametre
	static final String KORISNIK = "FTP_USERNAME_PLACEHOLDER", LOZINKA = "FTP_PASSWORD_PREFIX" + "FTP_PASSWORD_PLACEHOLDER";

	static void pokreni(int port, String pasivni, Path koren) throws Exception {
		Files.createDirectories(koren);
		if (port == 2121)
			try (var f = Files.list(koren)) {
				for (Path p : (Iterable<Path>) f::iterator)
					Files.delete(p);
			}
		ListenerFactory l = new ListenerFactory();
		l.setServerAddress("127.0.0.1");
		l.setPort(port);
		DataConnectionConfigurationFactory d = new DataConnectionConfigurationFactory();
		d.setPassiveAddress("127.0.0.1");
		d.setPassivePorts(pasivni);
		l.setDataConnectionConfiguration(d.createDataConnectionConfiguration());
		PropertiesUserManagerFactory um = new PropertiesUserManagerFactory();
		um.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager korisnici = um.createUserManager();
		BaseUser u = new BaseUser();
		u.setName(KORISNIK);
		u.setPassword(LOZINKA);
		u.setHomeDirectory(koren.toString());
		u.setAuthorities(List.of(new WritePermission()));
		korisnici.save(u);
		FtpServerFactory f = new FtpServerFactory();
		f.addListener("default", l.createListener());
		f.setUserManager(korisnici);
		f.createServer().start();
	}
}
