/*
 * Example of the Advantage JDBC driver (com.torvilin.jdbc.advantage): connects through DriverManager,
 * creates a table, changes rows through Statement, PreparedStatement and an updatable ResultSet,
 * reads them back by scrolling, and prints result and database metadata.
 *
 * With the stand-in server running (see README), from the project root:
 *   java -cp stubs/ads/target/classes example/AdsExample.java [jdbc-url]
 */
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class AdsExample
{
	public static void main(String[] args) throws SQLException
	{
		// The JDBC URL comes from the first command-line argument if one is given, otherwise from
		// this default for database "demo" on the local host.
		String url = args.length > 0 ? args[0] : "jdbc:torvilin:advantage://127.0.0.1:6930/demo";
		// try-with-resources closes the connection when main ends, including when an SQLException
		// escapes from any step below.
		try (Connection con = DriverManager.getConnection(url)) {
			DatabaseMetaData dmd = con.getMetaData();
			System.out.println("Database: " + dmd.getDatabaseProductName() + " " + dmd.getDatabaseProductVersion()
				+ ", driver: " + dmd.getDriverName() + " " + dmd.getDriverVersion() + ", user: " + dmd.getUserName());
			System.out.println("Transactions: " + dmd.supportsTransactions() + ", default isolation: "
				+ dmd.getDefaultTransactionIsolation() + ", identifier quote: " + dmd.getIdentifierQuoteString());

			// One Statement serves the DDL, the plain updates and both queries, and is closed
			// explicitly at the end of the block.
			Statement st = con.createStatement();
			// Dropping the table first lets the example run repeatedly, because each run starts
			// from an empty table.
			st.executeUpdate("DROP TABLE IF EXISTS items");
			st.executeUpdate("CREATE TABLE items (id INTEGER AUTO_INCREMENT PRIMARY KEY, name VARCHAR(30), qty INTEGER, price DECIMAL(10,2))");
			// executeUpdate returns the affected row count, so this multi-row VALUES list reports
			// 3.
			System.out.println("Inserted " + st.executeUpdate("INSERT INTO items (name, qty, price) VALUES ('coffee', 10, 4.50), ('tea', 20, 2.10), ('sugar', 5, 1.20)") + " rows through Statement");
			try (PreparedStatement ins = con.prepareStatement("INSERT INTO items (name, qty, price) VALUES (?, ?, ?)")) {
				String[] names = { "milk", "honey" };
				// Each pass sets all three parameters and executes once: i=0 inserts milk with qty
				// 7 and price 3.30, and i=1 inserts honey with qty 14 and price 4.30.
				for (int i = 0; i < names.length; i++) {
					ins.setString(1, names[i]);
					ins.setInt(2, 7 * (i + 1));
					ins.setBigDecimal(3, new BigDecimal("3.30").add(BigDecimal.valueOf(i)));
					ins.executeUpdate();
				}
				System.out.println("Inserted " + names.length + " rows through PreparedStatement");
			}
			// tea's qty goes from 20 to 25.
			System.out.println("Updated " + st.executeUpdate("UPDATE items SET qty = qty + 5 WHERE name = 'tea'") + " row through Statement");
			try (PreparedStatement upd = con.prepareStatement("UPDATE items SET price = ? WHERE name = ?");
				 PreparedStatement del = con.prepareStatement("DELETE FROM items WHERE name = ?")) {
				upd.setBigDecimal(1, new BigDecimal("4.95"));
				upd.setString(2, "coffee");
				System.out.println("Updated " + upd.executeUpdate() + " row through PreparedStatement");
				del.setString(1, "sugar");
				System.out.println("Deleted " + del.executeUpdate() + " row through PreparedStatement");
			}
			// At this point the largest qty is tea's 25, so no row matches and this prints 0.
			System.out.println("Deleted " + st.executeUpdate("DELETE FROM items WHERE qty > 100") + " rows through Statement");

			// In id order the remaining rows are coffee, tea, milk and honey; sugar was deleted
			// above. The positioning calls below rely on this order.
			ResultSet rs = st.executeQuery("SELECT id, name, qty, price FROM items ORDER BY id");
			printMetaData(rs.getMetaData());
			// printRows leaves the cursor after the last row, so the next step positions it
			// absolutely.
			printRows("Rows after Statement/PreparedStatement changes", rs);

			// change rows through the scrollable, updatable result set
			rs.absolute(1);
			// On row 1 (coffee), qty 10 becomes 110, and updateRow writes the change for the
			// current row.
			rs.updateInt("qty", rs.getInt("qty") + 100);
			rs.updateRow();
			// The last row in id order is honey, which deleteRow removes.
			rs.last();
			rs.deleteRow();
			// On the insert row, id is given no value and price is set to SQL NULL explicitly.
			rs.moveToInsertRow();
			rs.updateString("name", "cocoa");
			rs.updateInt("qty", 3);
			rs.updateNull("price");
			rs.insertRow();
			// moveToCurrentRow returns the cursor to the row it was on before moveToInsertRow.
			rs.moveToCurrentRow();
			rs.close();
			// A new query is used to read the changes back: coffee 110, tea 25, milk 7, and cocoa
			// 3 with a null price.
			printRows("Rows after ResultSet changes", st.executeQuery("SELECT id, name, qty, price FROM items ORDER BY id"));

			// The two statements are an unknown table and a misspelled keyword. Each failure is
			// caught inside the loop, so both are tried, and the driver's SQLState and vendor code
			// are printed.
			for (String bad : new String[] { "SELECT * FROM no_such_table", "SELEC id FROM items" }) {
				try {
					st.executeQuery(bad);
				} catch (SQLException e) {
					System.out.println("Error for \"" + bad + "\": " + e.getClass().getSimpleName() + " SQLState=" + e.getSQLState()
						+ " code=" + e.getErrorCode() + ": " + e.getMessage());
				}
			}
			st.close();
		}
	}

	/**
	 * Columns are numbered from 1 to getColumnCount, and each one is printed on one formatted
	 * line.
	 */
	static void printMetaData(ResultSetMetaData md) throws SQLException
	{
		System.out.println("Result columns:");
		for (int i = 1; i <= md.getColumnCount(); i++)
			System.out.printf("  %-6s %-8s jdbcType=%-3d size=%-10d scale=%d nullable=%d autoIncrement=%b currency=%b class=%s%n",
				md.getColumnName(i), md.getColumnTypeName(i), md.getColumnType(i), md.getColumnDisplaySize(i), md.getScale(i),
				md.isNullable(i), md.isAutoIncrement(i), md.isCurrency(i), md.getColumnClassName(i));
	}

	/** Scrolls to the end for the row count, then prints the rows backwards and forwards. */
	static void printRows(String title, ResultSet rs) throws SQLException
	{
		// On the last row, getRow's 1-based position equals the row count, for example 4 after the
		// first round of changes.
		rs.last();
		System.out.println(title + " (" + rs.getRow() + " rows, newest first):");
		// The do-while prints the current row before moving, and previous() returns false once the
		// cursor passes the first row.
		do {
			System.out.printf("  %3d  %-8s %5d %8s%n", rs.getInt("id"), rs.getString("name"), rs.getInt("qty"), rs.getBigDecimal("price"));
		} while (rs.previous());
		// beforeFirst rewinds the cursor so the next() loop visits every row from the start.
		// Column 1 is id.
		rs.beforeFirst();
		StringBuilder ids = new StringBuilder();
		while (rs.next())
			ids.append(' ').append(rs.getInt(1));
		System.out.println("  ids in order:" + ids);
	}
}
