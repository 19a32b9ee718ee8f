package erp;

// Stand-in for the ERP's database: SQLite loaded from stubs/server/data.sql at every start.

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Db {

	static Connection veza;

	static synchronized void otvori(Path baza, Path podaci) throws Exception {
		Files.createDirectories(baza.getParent());
		Files.deleteIfExists(baza);
		veza = DriverManager.getConnection("jdbc:sqlite:" + baza);
		veza.createStatement().executeUpdate(Files.readString(podaci));
	}

	/** All values of all rows, row after row, as text ("" for NULL): the flat list a reply carries. */
	static synchronized List<String> redovi(String sql, Object... arg) throws Exception {
		List<String> v = new ArrayList<>();
		try (PreparedStatement ps = pripremi(sql, arg); ResultSet rs = ps.executeQuery()) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next())
				for (int i = 1; i <= n; i++)
					v.add(rs.getString(i) == null ? "" : rs.getString(i));
		}
		return v;
	}

	static String jedan(String sql, Object... arg) throws Exception {
		List<String> v = redovi(sql, arg);
		return v.isEmpty() ? "" : v.get(0);
	}

	static synchronized int izvrsi(String sql, Object... arg) throws Exception {
		try (PreparedStatement ps = pripremi(sql, arg)) {
			return ps.executeUpdate();
		}
	}

	private static PreparedStatement pripremi(String sql, Object... arg) throws Exception {
		PreparedStatement ps = veza.prepareStatement(sql);
		int n = ps.getParameterMetaData().getParameterCount();
		for (int i = 0; i < n; i++)
			ps.setObject(i + 1, arg[i]);
		return ps;
	}
}
