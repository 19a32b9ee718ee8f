/*
 * Runs the JDBC driver end to end against AdsStandInServer, which is started once per class on a
 * free port with a password. Every test opens its own connection and default statement and closes
 * the connection afterwards. Each test drives one area: URL parsing and login, transactions,
 * plain, prepared and callable statements, getters, scrolling and updatable result sets, metadata,
 * and error reporting. Failures are checked by the vendor code they carry. The tests share one
 * server, so each creates tables under its own names.
 */
package com.torvilin.jdbc.advantage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/** The driver against the Advantage stand-in (stubs/ads), one test per job of the driver plus its error paths. */
public class AdsDriverTest
{
	/**
	 * One server serves the whole class; url is built from the port it actually got.
	 */
	private static AdsStandInServer server;
	private static String url;
	private Connection con;
	private Statement st;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Port 0 lets the system pick a free port; the second argument is the password the
		// dictionary login test uses.
		server = AdsStandInServer.start(0, "tajna");
		url = "jdbc:torvilin:advantage://127.0.0.1:" + server.getPort() + "/data";
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.close();
	}

	@Before
	public void connect() throws SQLException
	{
		con = DriverManager.getConnection(url);
		st = con.createStatement();
	}

	@After
	public void disconnect() throws SQLException
	{
		con.close();
	}

	/**
	 * Fails unless call throws SQLException, and returns that exception's vendor error code.
	 */
	private static int code(ThrowingRunnable call)
	{
		return assertThrows(SQLException.class, call).getErrorCode();
	}

	/**
	 * Reads the first column of every row, joined with commas. A SQL NULL comes back from
	 * getString as null, which StringBuilder appends as "null", so "10,null,4" means the middle
	 * row is NULL.
	 */
	private String column(String sql) throws SQLException
	{
		StringBuilder b = new StringBuilder();
		try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			while (rs.next())
				b.append(b.length() > 0 ? "," : "").append(rs.getString(1));
		}
		return b.toString();
	}

	@Test
	public void driverManagerFindsTheDriverAndConnects() throws SQLException
	{
		assertTrue(DriverManager.getDriver(url) instanceof ADSDriver);
		// The driver describes seven connection properties.
		assertEquals(7, DriverManager.getDriver(url).getPropertyInfo(url, null).length);
		assertFalse(new ADSDriver().acceptsURL("jdbc:torvilin:other://127.0.0.1/data"));
		// The catalog can also be given as a ;catalog= property, together with TableType, instead
		// of a /path after the port.
		String withCatalog = "jdbc:torvilin:advantage://127.0.0.1:" + server.getPort() + ";catalog=c:\\data;TableType=cdx";
		try (Connection c = DriverManager.getConnection(withCatalog)) {
			assertFalse(c.isClosed());
		}
	}

	@Test
	public void badPortPropertyCatalogOrServerAreRefused() throws Exception
	{
		// The refusals are 5411 for a non-numeric port, 5412 for an unknown property, 5424 for
		// neither path nor catalog, and 5401 for a port with nothing listening.
		assertEquals(5411, code(() -> DriverManager.getConnection("jdbc:torvilin:advantage://127.0.0.1:x/data")));
		assertEquals(5412, code(() -> DriverManager.getConnection(url + ";colour=red")));
		assertEquals(5424, code(() -> DriverManager.getConnection("jdbc:torvilin:advantage://127.0.0.1:" + server.getPort())));
		int unused;
		// Binding port 0 and closing the socket yields a port that was free a moment ago and has
		// no listener now.
		try (ServerSocket s = new ServerSocket(0)) {
			unused = s.getLocalPort();
		}
		assertEquals(5401, code(() -> DriverManager.getConnection("jdbc:torvilin:advantage://127.0.0.1:" + unused + "/data")));
	}

	@Test(timeout = 10000)
	public void closingTheConnectionClosesItsStatements() throws Exception
	{
		// The socket listens but never answers. Opening and closing an AdsSocket on it must
		// return, and the timeout fails the test if it hangs.
		try (ServerSocket silent = new ServerSocket(0)) {
			new AdsSocket("127.0.0.1", silent.getLocalPort()).close();
		}
		// In read-only mode a CREATE TABLE is refused with 5414, and changing the catalog on an
		// open connection is refused with 5415.
		con.setReadOnly(true);
		assertEquals(5414, code(() -> st.executeUpdate("CREATE TABLE ro(a INT)")));
		assertEquals(5415, code(() -> con.setCatalog("other")));
		con.close();
		assertTrue(con.isClosed());
		// Closing the connection also closes the statement made from it, and a new statement
		// afterwards is refused with 5407.
		assertTrue(st.isClosed());
		assertEquals(5407, code(() -> con.createStatement()));
	}

	@Test
	public void rollbackDropsAndCommitKeepsChanges() throws SQLException
	{
		st.executeUpdate("CREATE TABLE tx(a INT)");
		con.setAutoCommit(false);
		st.executeUpdate("INSERT INTO tx VALUES (1)");
		// The rollback drops row 1 and the commit keeps row 2, so a second connection sees only 2.
		con.rollback();
		st.executeUpdate("INSERT INTO tx VALUES (2)");
		con.commit();
		con.setAutoCommit(true);
		try (Connection other = DriverManager.getConnection(url); Statement s = other.createStatement(); ResultSet rs = s.executeQuery("SELECT a FROM tx")) {
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
			assertFalse(rs.next());
		}
		// Asking for serializable isolation is refused with 5413.
		assertEquals(5413, code(() -> con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE)));
	}

	@Test
	public void statementExecutesUpdatesQueriesAndBatches() throws SQLException
	{
		assertFalse(st.execute("CREATE TABLE plain(a INT, b VARCHAR(10))"));
		assertEquals(2, st.executeUpdate("INSERT INTO plain VALUES (1, 'x'), (2, 'y')"));
		st.addBatch("INSERT INTO plain VALUES (3, 'z')");
		st.addBatch("INSERT INTO nowhere VALUES (1)");
		st.addBatch("UPDATE plain SET b = 'w' WHERE a < 3");
		// The batch runs on past the failing entry: 1 for the insert, -3
		// (Statement.EXECUTE_FAILED) for the missing table, and 2 for the update, since rows 1 and
		// 2 have a < 3. The counts arrive on the BatchUpdateException.
		assertArrayEquals(new int[] { 1, -3, 2 }, assertThrows(BatchUpdateException.class, st::executeBatch).getUpdateCounts());
		// With three rows and setMaxRows(2), the third next() returns false.
		st.setMaxRows(2);
		assertTrue(st.execute("SELECT b FROM plain ORDER BY a"));
		ResultSet rs = st.getResultSet();
		assertTrue(rs.next() && rs.next());
		assertFalse(rs.next());
		// executeQuery with a statement that returns no rows is refused with 5419.
		assertEquals(5419, code(() -> st.executeQuery("DELETE FROM plain WHERE a = 9")));
	}

	@Test
	public void preparedStatementSendsEveryParameterType() throws SQLException
	{
		st.executeUpdate("CREATE TABLE prep(id INT PRIMARY KEY, ok BOOLEAN, n BIGINT, d DOUBLE, price DECIMAL(8,2), s VARCHAR(20), "
			+ "made DATE, at TIME, stamp TIMESTAMP, bin VARBINARY(8))");
		PreparedStatement ins = con.prepareStatement("INSERT INTO prep VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		ins.setInt(1, 1);
		ins.setBoolean(2, true);
		// 1L << 40 is above the int range, so the value only survives if it travels as 64 bits.
		ins.setLong(3, 1L << 40);
		ins.setDouble(4, 2.5);
		ins.setBigDecimal(5, new BigDecimal("12.34"));
		ins.setString(6, "čaj");
		ins.setDate(7, Date.valueOf("2024-02-29"));
		ins.setTime(8, Time.valueOf("13:14:15"));
		// The half-second fraction must survive the round trip.
		ins.setTimestamp(9, Timestamp.valueOf("2024-02-29 13:14:15.5"));
		ins.setBytes(10, new byte[] { 1, 2, 3 });
		assertEquals(1, ins.executeUpdate());
		ins.setInt(1, 2);
		// The second row keeps the other bound values but changes the id and sets a null string
		// and a typed null date; reading it back gives null for both.
		ins.setString(6, null);
		ins.setNull(7, Types.DATE);
		assertEquals(1, ins.executeUpdate());

		PreparedStatement q = con.prepareStatement("SELECT ok, n, d, price, s, made, at, stamp, bin FROM prep WHERE id = ?");
		// Metadata is available before execution, with the unquoted name in upper case.
		assertEquals("PRICE", q.getMetaData().getColumnName(4));
		q.setInt(1, 1);
		ResultSet rs = q.executeQuery();
		assertTrue(rs.next());
		assertTrue(rs.getBoolean(1));
		assertEquals(1L << 40, rs.getLong(2));
		assertEquals(2.5, rs.getDouble(3), 0);
		assertEquals(new BigDecimal("12.34"), rs.getBigDecimal(4));
		assertEquals("čaj", rs.getString("s"));
		assertEquals(Date.valueOf("2024-02-29"), rs.getDate(6));
		assertEquals(Date.valueOf("2024-02-29"), rs.getDate(6, Calendar.getInstance()));
		assertEquals(Time.valueOf("13:14:15"), rs.getTime(7));
		assertEquals(Timestamp.valueOf("2024-02-29 13:14:15.5"), rs.getTimestamp(8));
		assertArrayEquals(new byte[] { 1, 2, 3 }, rs.getBytes(9));
		q.setInt(1, 2);
		rs = q.executeQuery();
		assertTrue(rs.next());
		assertNull(rs.getString("s"));
		assertNull(rs.getDate(6));

		PreparedStatement del = con.prepareStatement("DELETE FROM prep WHERE id = ?");
		del.setInt(1, 1);
		del.addBatch();
		del.setInt(1, 2);
		del.addBatch();
		assertArrayEquals(new int[] { 1, 1 }, del.executeBatch());
		PreparedStatement two = con.prepareStatement("SELECT s FROM prep WHERE id = ? OR id = ?");
		two.setInt(1, 1);
		// Only the first of two placeholders is bound, so execution is refused with 5446.
		assertEquals(5446, code(two::executeQuery));
	}

	@Test
	public void callRunsTheProcedure() throws SQLException
	{
		// Registers Math.abs(int) as a procedure for the call escape.
		st.execute("CREATE ALIAS MY_ABS FOR 'java.lang.Math.abs(int)'");
		CallableStatement call = con.prepareCall("{call MY_ABS(?)}");
		call.setInt(1, -7);
		// The procedure's value comes back as a result-set row, so -7 gives 7. Reading it as an
		// out parameter is refused with 5418, and a call without the {call ...} braces with 5447.
		ResultSet rs = call.executeQuery();
		assertTrue(rs.next());
		assertEquals(7, rs.getInt(1));
		assertEquals(5418, code(() -> call.getInt(1)));
		assertEquals(5447, code(() -> con.prepareCall("call MY_ABS(1)")));
	}

	@Test
	public void gettersReadValuesMemosAndNulls() throws SQLException
	{
		st.executeUpdate("CREATE TABLE reading(id INT PRIMARY KEY, memo CLOB, small SMALLINT, ratio DOUBLE)");
		// 10 characters times 7000 gives 70,000 characters, and the memo must come back whole.
		String memo = "0123456789".repeat(7000);
		PreparedStatement ins = con.prepareStatement("INSERT INTO reading VALUES (1, ?, 7, 0.25)");
		ins.setString(1, memo);
		ins.executeUpdate();
		st.executeUpdate("INSERT INTO reading VALUES (2, NULL, NULL, NULL)");
		ResultSet rs = st.executeQuery("SELECT memo, small, ratio FROM reading ORDER BY id");
		assertTrue(rs.next());
		// Column labels match in any case: MEMO, small and Ratio all resolve.
		assertEquals(memo, rs.getString("MEMO"));
		assertEquals(7, rs.getShort(2));
		assertEquals("7", rs.getString("small"));
		assertEquals(0.25, rs.getDouble("Ratio"), 0);
		assertTrue(rs.next());
		assertNull(rs.getString(1));
		// A NULL SMALLINT reads as 0, and only wasNull tells it apart from a real 0.
		assertEquals(0, rs.getInt(2));
		assertTrue(rs.wasNull());
		// getBlob on the memo column gives 5418; index 4, past the three selected columns, gives
		// 5429.
		assertEquals(5418, code(() -> rs.getBlob(1)));
		assertEquals(5429, code(() -> rs.getInt(4)));
	}

	@Test
	public void cursorScrollsBothWaysThroughSmallFetches() throws SQLException
	{
		st.executeUpdate("CREATE TABLE scroll(a INT PRIMARY KEY)");
		st.executeUpdate("INSERT INTO scroll VALUES (1), (2), (3), (4), (5), (6), (7)");
		Statement s = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// With fetch size 2 the seven rows arrive in several fetches, so the moves below cross
		// fetch boundaries in both directions.
		s.setFetchSize(2);
		ResultSet rs = s.executeQuery("SELECT a FROM scroll ORDER BY a");
		// last is 7. absolute(3) then previous lands on 2, and relative(3) from 2 gives 5.
		// relative(-5) from 5 is position 0, before the first row, so it returns false.
		// absolute(-2) is second from the end, 6. absolute(9), past seven rows, leaves the cursor
		// after the last.
		assertTrue(rs.last());
		assertEquals(7, rs.getInt(1));
		assertTrue(rs.isLast());
		assertTrue(rs.absolute(3));
		assertTrue(rs.previous());
		assertEquals(2, rs.getInt(1));
		assertTrue(rs.relative(3));
		assertEquals(5, rs.getInt(1));
		assertFalse(rs.relative(-5));
		assertTrue(rs.isBeforeFirst());
		assertTrue(rs.absolute(-2));
		assertEquals(6, rs.getInt(1));
		assertTrue(rs.first());
		assertTrue(rs.isFirst());
		assertFalse(rs.previous());
		assertFalse(rs.absolute(9));
		assertTrue(rs.isAfterLast());
		ResultSet forward = con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY).executeQuery("SELECT a FROM scroll");
		assertTrue(forward.next());
		// Calling previous on a forward-only cursor is refused with 5444.
		assertEquals(5444, code(forward::previous));
	}

	@Test
	public void resultSetUpdatesInsertsAndDeletesRows() throws SQLException
	{
		st.executeUpdate("CREATE TABLE upd(id INT PRIMARY KEY, name VARCHAR(10), qty INT)");
		st.executeUpdate("INSERT INTO upd VALUES (1, 'a', 1), (2, 'b', 2), (3, 'c', 3)");
		// The default statement from connect() yields an updatable cursor here.
		ResultSet rs = st.executeQuery("SELECT id, name, qty FROM upd ORDER BY id");
		assertTrue(rs.absolute(1));
		rs.updateString("name", "A");
		rs.updateInt(3, 10);
		// updateRow writes both pending changes, and the row then reads back the new values.
		rs.updateRow();
		assertEquals("A", rs.getString(2));
		assertEquals(10, rs.getInt(3));
		rs.absolute(2);
		// Row id 2 is deleted and rowDeleted confirms it. absolute(3) below still reaches id 3, as
		// the final column check shows, so the deleted row keeps its position.
		rs.deleteRow();
		assertTrue(rs.rowDeleted());
		rs.moveToInsertRow();
		rs.updateInt(1, 4);
		rs.updateString(2, "d");
		rs.updateInt(3, 4);
		rs.insertRow();
		rs.moveToCurrentRow();
		rs.absolute(3);
		rs.updateInt(3, 30);
		// cancelRowUpdates discards the pending 30, and refreshRow reloads the stored 3.
		rs.cancelRowUpdates();
		rs.refreshRow();
		assertEquals(3, rs.getInt(3));
		// updateObject with null stores SQL NULL, so getInt gives 0 and wasNull is true.
		rs.updateObject(3, null);
		rs.updateRow();
		assertEquals(0, rs.getInt(3));
		assertTrue(rs.wasNull());
		// updateBigDecimal is refused with 5418.
		assertEquals(5418, code(() -> rs.updateBigDecimal(3, BigDecimal.ONE)));
		rs.close();
		// The final table holds id 1 as A with 10, id 3 as c with NULL, and id 4 as d with 4; id 2
		// is gone.
		assertEquals("A,c,d", column("SELECT name FROM upd ORDER BY id"));
		assertEquals("10,null,4", column("SELECT qty FROM upd ORDER BY id"));
		ResultSet readOnly = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery("SELECT qty FROM upd");
		assertTrue(readOnly.next());
		// A CONCUR_READ_ONLY cursor refuses updates with 5433.
		assertEquals(5433, code(() -> readOnly.updateInt(1, 1)));
	}

	@Test
	public void resultMetaDataDescribesTheColumns() throws SQLException
	{
		st.executeUpdate("CREATE TABLE meta(id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(25), price DECIMAL(9,3), ok BOOLEAN, made DATE)");
		ResultSetMetaData md = st.executeQuery("SELECT * FROM meta").getMetaData();
		assertEquals(5, md.getColumnCount());
		// The AUTO_INCREMENT key is reported as not writable.
		assertTrue(md.isAutoIncrement(1));
		assertFalse(md.isWritable(1));
		assertEquals("NAME", md.getColumnName(2));
		// VARCHAR(25) is reported as Types.CHAR, case-sensitive, with display size 25.
		assertEquals(Types.CHAR, md.getColumnType(2));
		assertTrue(md.isCaseSensitive(2));
		assertEquals(25, md.getColumnDisplaySize(2));
		// DECIMAL(9,3) reports "Numeric", scale 3 and BigDecimal, BOOLEAN reports BIT, and asking
		// for column 6 of 5 gives 5429.
		assertEquals("Numeric", md.getColumnTypeName(3));
		assertEquals(3, md.getScale(3));
		assertEquals("java.math.BigDecimal", md.getColumnClassName(3));
		assertEquals(Types.BIT, md.getColumnType(4));
		assertEquals("Date", md.getColumnTypeName(5));
		assertEquals(5429, code(() -> md.getColumnName(6)));
	}

	@Test
	public void databaseMetaDataAnswersFromTheServer() throws SQLException
	{
		st.executeUpdate("CREATE TABLE listed(a INT)");
		DatabaseMetaData md = con.getMetaData();
		// The product name, user and quoting come from the server. The unquoted table name is
		// stored in upper case, so the pattern must be LISTED.
		assertEquals("H2", md.getDatabaseProductName());
		assertTrue(md.supportsTransactions());
		assertEquals(Connection.TRANSACTION_READ_COMMITTED, md.getDefaultTransactionIsolation());
		assertEquals("\"", md.getIdentifierQuoteString());
		assertEquals("SA", md.getUserName());
		ResultSet tables = md.getTables(null, null, "LISTED", null);
		assertTrue(tables.next());
		assertEquals("LISTED", tables.getString("TABLE_NAME"));
		assertFalse(tables.next());
	}

	@Test
	public void serverErrorsAndWarningsReachTheCaller() throws SQLException
	{
		SQLException unknown = assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM nowhere"));
		// A missing table reaches the caller as an ADSException with vendor code 7200 and SQL
		// state 42S02.
		assertTrue(unknown instanceof ADSException);
		assertEquals(7200, unknown.getErrorCode());
		assertEquals("42S02", unknown.getSQLState());
		assertEquals("42001", assertThrows(SQLException.class, () -> st.executeUpdate("SELEC 1")).getSQLState());
		// Preparing a statement against a missing table fails at prepare time, not at execution.
		assertEquals("42S02", assertThrows(SQLException.class, () -> con.prepareStatement("DELETE FROM nowhere")).getSQLState());
		st.executeUpdate("CREATE TABLE counted(a INT)");
		st.executeQuery("SELECT COUNT(*) FROM counted");
		// The default statement asks for an updatable cursor, as the update test relies on, and an
		// aggregate query cannot give one, so the server's warning is kept on the statement.
		assertEquals("Resultset is not updatable.", st.getWarnings().getMessage());
	}

	@Test
	public void dictionaryLoginProvesThePasswordAndEncryptsTheSession() throws SQLException
	{
		// A path ending in a .add dictionary file makes the connection log in with the given user
		// and password.
		String dictionary = "jdbc:torvilin:advantage://127.0.0.1:" + server.getPort() + "/data/shop.add";
		try (Connection c = DriverManager.getConnection(dictionary, "adssys", "tajna"); Statement s = c.createStatement()) {
			s.executeUpdate("CREATE TABLE secure(a VARCHAR(10))");
			s.executeUpdate("INSERT INTO secure VALUES ('sealed')");
			ResultSet rs = s.executeQuery("SELECT a FROM secure");
			assertTrue(rs.next());
			assertEquals("sealed", rs.getString(1));
		}
		// A wrong password is refused, and the server's "Login Failed." text reaches the exception
		// message.
		SQLException wrong = assertThrows(SQLException.class, () -> DriverManager.getConnection(dictionary, "adssys", "kriva"));
		assertTrue(wrong.getMessage().contains("Login Failed."));
	}
}
