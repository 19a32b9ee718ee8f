/* Stand-in for the Advantage Database Server (port 6930) that the driver in this package talks to: it speaks
 * the driver's wire protocol (login with the optional password challenge and RC4 session, SQL execute and
 * prepare, fetch, memo/blob reads, cursor insert/update/delete, transactions, close) over an embedded H2 database. */
package com.torvilin.jdbc.advantage;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdsStandInServer implements Closeable
{
	private static final Pattern PROCEDURE = Pattern.compile("(?is)\\s*EXECUTE\\s+PROCEDURE\\s+(.*)");
	private static final Pattern META_PROCEDURE = Pattern.compile("(?is)sp_get(Tables|Columns|PrimaryKeys)\\s*\\((.*)\\)\\s*");

	private final ServerSocket listener;
	private final String h2Url;
	/** Password that logins to a data dictionary (a catalog ending in .add) must prove in the challenge. */
	private final String password;

	/** Usage: AdsStandInServer [port [dictionary password]]; the port defaults to 6930. */
	public static void main(String[] args) throws Exception
	{
		AdsStandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 6930, args.length > 1 ? args[1] : "");
		System.out.println("Advantage stand-in listening on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}

	/** Starts the stand-in on 127.0.0.1 (port 0 picks a free one) over a new in-memory H2 database. */
	public static AdsStandInServer start(int port, String password) throws IOException, SQLException
	{
		return new AdsStandInServer(port, password);
	}

	private AdsStandInServer(int port, String password) throws IOException, SQLException
	{
		this.password = password;
		// Data lives in an in-memory H2 database named per instance, so every table is gone after
		// close or exit, whereas a real Advantage server keeps its tables in files on disk.
		h2Url = "jdbc:h2:mem:ads" + System.identityHashCode(this) + ";DB_CLOSE_DELAY=-1";
		createMetaDataTable();
		// The listener binds only to the loopback address, so clients on other machines cannot
		// connect, unlike a real server that serves clients across its network.
		listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			try {
				while (true) {
					Socket socket = listener.accept();
					Thread session = new Thread(new Session(socket), "ads-session");
					session.setDaemon(true);
					session.start();
				}
			} catch (IOException closed) { }
		}, "ads-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort()
	{
		return listener.getLocalPort();
	}

	public void close() throws IOException
	{
		listener.close();
		try (Connection db = DriverManager.getConnection(h2Url, "sa", ""); Statement s = db.createStatement()) {
			s.execute("SHUTDOWN");
		} catch (SQLException ignored) { }
	}

	/** System.JDBCMetaData: one row with a column per scalar DatabaseMetaData method, answered by H2. */
	private void createMetaDataTable() throws SQLException
	{
		// Every value stored here is H2's own answer, so a client reading this table sees H2's
		// product name, version and capabilities rather than those of Advantage, and the table has
		// no getUserName column at all.
		try (Connection db = DriverManager.getConnection(h2Url, "sa", ""); Statement s = db.createStatement()) {
			DatabaseMetaData md = db.getMetaData();
			List<String> columns = new ArrayList<>();
			List<Object> values = new ArrayList<>();
			for (Method m : DatabaseMetaData.class.getMethods()) {
				Class<?> t = m.getReturnType();
				if (m.getParameterCount() != 0 || m.getName().equals("getUserName") || (t != boolean.class && t != int.class && t != String.class))
					continue;
				try {
					values.add(m.invoke(md));
				} catch (ReflectiveOperationException e) {
					continue;
				}
				columns.add(m.getName() + (t == boolean.class ? " BOOLEAN" : t == int.class ? " INT" : " VARCHAR(4000)"));
			}
			s.execute("CREATE SCHEMA SYSTEM");
			s.execute("CREATE TABLE SYSTEM.JDBCMETADATA(" + String.join(", ", columns) + ")");
			try (PreparedStatement ps = db.prepareStatement("INSERT INTO SYSTEM.JDBCMETADATA VALUES(?" + ", ?".repeat(values.size() - 1) + ")")) {
				for (int i = 0; i < values.size(); i++)
					ps.setObject(i + 1, values.get(i));
				ps.executeUpdate();
			}
		}
	}

	/** Reply body in the wire's little-endian layout. */
	static final class Buf extends ByteArrayOutputStream
	{
		Buf u8(int v) { write(v); return this; }
		Buf u16(int v) { return u8(v).u8(v >> 8); }
		Buf u32(int v) { return u16(v).u16(v >> 16); }
		Buf u64(long v) { return u32((int) v).u32((int) (v >> 32)); }
		Buf raw(byte[] b) { write(b, 0, b.length); return this; }
		Buf str(String s) { byte[] b = s.getBytes(); return u32(b.length).raw(b); }
	}

	/** A statement handle: its H2 statement, the open result (the cursor) and what the client holds of it. */
	static final class Cursor
	{
		Statement statement;
		PreparedStatement prepared;
		ResultSet rs;
		int[] types;
		int[] widths;
		int total;
		boolean writable;
		boolean forwardOnly;
		boolean described;
		final Set<Integer> deleted = new HashSet<>();
		final Map<Integer, Object> params = new TreeMap<>();
		final Map<Integer, Object> pending = new TreeMap<>();

		void closeResult() throws SQLException
		{
			if (rs != null)
				rs.close();
			rs = null;
			deleted.clear();
			pending.clear();
		}

		void close() throws SQLException
		{
			closeResult();
			if (statement != null)
				statement.close();
		}
	}

	private final class Session implements Runnable
	{
		private final Socket socket;
		private final Map<Integer, Cursor> cursors = new HashMap<>();
		private int nextHandle = 1;
		private Connection db;
		private Rc4Cipher cipher;
		private Rc4Cipher nextCipher;
		private byte[] nonce;
		private byte[] challengeR;
		private byte[] challengeU;

		Session(Socket socket)
		{
			this.socket = socket;
		}

		public void run()
		{
			try (Socket s = socket) {
				InputStream in = s.getInputStream();
				OutputStream out = s.getOutputStream();
				db = DriverManager.getConnection(h2Url, "sa", "");
				byte[] head = new byte[8];
				while (in.readNBytes(head, 0, 8) == 8) {
					ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
					int length = h.getInt();
					int command = h.getInt();
					byte[] body = in.readNBytes(length - 8);
					if (body.length != length - 8)
						break;
					// Each session reads and answers one request at a time, so an abort is only
					// read after the previous request has been answered and never stops a
					// statement in progress, unlike the real server, where an abort can cancel
					// work still running.
					if (command == 0x76 || command == 0xBC)
						continue;	// keep-alive and abort get no reply
					if (cipher != null)
						cipher.transformRange(body, 0, body.length);
					Buf reply = command == 0x14 ? login(body) : body[0] == 0x5D ? authenticate(body) : request(le(body), body);
					byte[] r = reply.toByteArray();
					if (cipher != null)
						cipher.transformRange(r, 0, r.length);
					out.write(new Buf().u32(r.length + 8).u32(0x35).raw(r).toByteArray());
					out.flush();
					if (nextCipher != null) {
						cipher = nextCipher;
						nextCipher = null;
					}
				}
			} catch (IOException | SQLException e) {
				// the client went away
			} finally {
				try {
					for (Cursor c : cursors.values())
						c.close();
					if (db != null)
						db.close();
				} catch (SQLException ignored) { }
			}
		}

		private Buf login(byte[] p)
		{
			int end = 349;
			while (end < 365 && p[end] != 0)
				end++;
			byte[] key = Arrays.copyOfRange(p, 349, end);
			Rc4Cipher.crypt(p, 19, 256, key);
			Rc4Cipher.crypt(p, 276, 73, key);
			String catalog = cString(p, 19).replaceAll("[\\\\/]+$", "");
			nonce = Arrays.copyOfRange(p, 327, 347);
			// Only the catalog name decides whether a password is asked for. The dictionary file
			// is never opened, so any path ending in .add is accepted. No user name is checked,
			// and every dictionary login proves the one password given at start, whereas a real
			// data dictionary keeps its own users, each with its own password.
			boolean dictionary = catalog.toLowerCase().endsWith(".add");
			Buf r = new Buf().u32(0).u16(0).u16(0x0810).u16(0x0A00).u16(dictionary ? 2 : 0).u8(0).u8(0).u32(0);
			if (dictionary) {
				SecureRandom random = new SecureRandom();
				challengeR = new byte[20];
				challengeU = new byte[20];
				random.nextBytes(challengeR);
				random.nextBytes(challengeU);
				byte[] challenge = new byte[60];
				System.arraycopy(plusOne(nonce), 0, challenge, 0, 20);
				System.arraycopy(challengeR, 0, challenge, 20, 20);
				System.arraycopy(challengeU, 0, challenge, 40, 20);
				Rc4Cipher.crypt(challenge, 0, 60, plusOne(nonce));
				r.raw(challenge);
			}
			return r;
		}

		/** U' (the session key) as the client derives it from U and the password. */
		private byte[] userKey()
		{
			byte[] u = challengeU.clone();
			Rc4Cipher.crypt(u, 0, 20, password.isEmpty() ? null : password.getBytes());
			return u;
		}

		/** Checks the client's proof of the password and answers with security level 2 (RC4 session). */
		private Buf authenticate(byte[] body)
		{
			if (challengeU == null)
				return new Buf().u32(7109).str("No challenge was sent.");
			byte[] r = challengeR.clone();
			byte[] work = null;
			if (!password.isEmpty()) {
				work = password.getBytes();
				Rc4Cipher.crypt(work, 0, work.length, userKey());
				Rc4Cipher.crypt(r, 0, 20, work);
			}
			byte[] r1 = plusOne(r);
			byte[] block = Arrays.copyOfRange(body, 18, 62);
			Rc4Cipher.crypt(block, 0, 44, work != null ? work : r1);
			if (!Arrays.equals(Arrays.copyOfRange(block, 4, 24), r1))
				return new Buf().u32(7109).str("The password is not valid.");
			byte[] m = new byte[25];
			m[4] = 2;
			System.arraycopy(plusOne(r1), 0, m, 5, 20);
			Rc4Cipher.crypt(m, 0, 25, work != null ? work : plusOne(r1));
			nextCipher = new Rc4Cipher(userKey());
			return new Buf().u32(0).raw(m);
		}

		private Buf request(ByteBuffer b, byte[] body)
		{
			switch (body[0]) {
				case 0x50:
					return sql(b, body);
				case 0x64:
					try {
						return cursor(b);
					} catch (SQLException | RuntimeException e) {
						return new Buf().u32(7200).str(message(e));
					}
				case 0x63:
					try {
						transaction(b.getShort(3));
						return new Buf().u32(0);
					} catch (SQLException | RuntimeException e) {
						return new Buf().u32(7200);
					}
				default:
					// Only SQL, cursor and transaction requests are served here. Any other request
					// fails with this reply, including the table-level navigation requests that a
					// real server answers.
					return new Buf().u32(7200).str("Unknown request.");
			}
		}

		private void transaction(int command) throws SQLException
		{
			if (command == 4)
				db.commit();
			else if (command == 5)
				db.rollback();
			else
				db.setAutoCommit(command != 2);
		}

		private Buf sql(ByteBuffer b, byte[] body)
		{
			int exec = body[3];
			int handle = b.getInt(4);
			try {
				if (exec == 2) {
					Cursor c = cursors.remove(handle);
					if (c != null)
						c.close();
					return new Buf().u32(0).u8(0).u32(0);
				}
				if (body[26] != 0) {
					Cursor c = cursors.remove(handle);
					if (c != null)
						c.close();
					if (handle == 0)
						handle = nextHandle++;
					c = new Cursor();
					cursors.put(handle, c);
					c.writable = (b.getShort(14) & 1) == 0;
					c.forwardOnly = (b.getShort(14) & 2) != 0;
					String sql = cString(body, 26);
					int concurrency = c.writable ? ResultSet.CONCUR_UPDATABLE : ResultSet.CONCUR_READ_ONLY;
					if (exec == 5) {
						c.prepared = db.prepareStatement(translate(sql), ResultSet.TYPE_SCROLL_INSENSITIVE, concurrency);
						c.statement = c.prepared;
						ResultSetMetaData md = c.prepared.getMetaData();
						Buf r = new Buf().u32(0).u8(md != null ? 10 : 9).u32(handle).u8(3).u16(c.prepared.getParameterMetaData().getParameterCount());
						if (md != null)
							describe(r, c, md);
						return r;
					}
					// Of the system procedures a real server provides, only sp_getTables,
					// sp_getColumns and sp_getPrimaryKeys are emulated. They are answered from
					// H2's DatabaseMetaData with at most four arguments, and other procedure calls
					// go to H2 as CALL.
					ResultSet meta = metaProcedure(sql);
					if (meta != null)
						return result(c, handle, meta);
					c.statement = db.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, concurrency);
					c.statement.setMaxRows(b.getInt(22));
					if (c.statement.execute(translate(sql)))
						return result(c, handle, c.statement.getResultSet());
					return updateCount(handle, c.statement.getUpdateCount());
				}
				Cursor c = cursors.get(handle);
				if (c == null || c.prepared == null)
					throw new SQLException("The statement is not prepared.", "HY010");
				int count = b.getShort(11);
				int[][] headers = new int[count][];
				b.position(27);
				for (int i = 0; i < count; i++) {
					headers[i] = new int[] { b.getShort(), b.get(), b.getInt() };
					b.getInt();
					b.getShort();
				}
				for (int[] h : headers) {
					c.params.put(h[0], h[1] == 0 ? null : decode(h[1], b, h[1] == 4 ? h[2] - 1 : h[2]));
					if (h[1] == 4)
						b.get();
				}
				if (exec == 0)
					return new Buf().u32(0).u8(5).u32(handle);
				c.closeResult();
				c.prepared.clearParameters();
				for (Map.Entry<Integer, Object> p : c.params.entrySet())
					c.prepared.setObject(p.getKey(), p.getValue());
				c.params.clear();
				c.prepared.setMaxRows(b.getInt(22));
				if (c.prepared.execute())
					return result(c, handle, c.prepared.getResultSet());
				return updateCount(handle, c.prepared.getUpdateCount());
			} catch (SQLException | RuntimeException e) {
				return new Buf().u32(7200).u8(3).u32(handle).u8(4).str(message(e));
			}
		}

		private Buf updateCount(int handle, int count)
		{
			return new Buf().u32(0).u8(6).u32(handle).u8(2).u32(Math.max(count, 0)).u32(0);
		}

		private Buf result(Cursor c, int handle, ResultSet rs) throws SQLException
		{
			c.rs = rs;
			rs.last();
			c.total = rs.getRow();
			ResultSetMetaData md = rs.getMetaData();
			Buf r = new Buf().u32(0).u8(!c.writable || updatable(md) ? 1 : 2).u32(handle);
			if (!c.described)
				describe(r, c, md);
			return r;
		}

		/** Column descriptions; statements executed from SQL text describe each result anew. */
		private void describe(Buf r, Cursor c, ResultSetMetaData md) throws SQLException
		{
			int n = md.getColumnCount();
			boolean live = c.writable && updatable(md);
			c.types = new int[n];
			c.widths = new int[n];
			c.described = c.prepared != null;
			r.u8(1).u16((live ? 0x1D : 0) | (c.forwardOnly ? 2 : 0)).u16(n);
			for (int i = 1; i <= n; i++) {
				int type = adsType(md, i);
				int width = Math.min(type == 2 ? md.getColumnDisplaySize(i) : md.getPrecision(i), Short.MAX_VALUE);
				byte[] name = md.getColumnLabel(i).getBytes();
				c.types[i - 1] = type;
				c.widths[i - 1] = width;
				r.u16(type).u16(width).u16(md.getScale(i)).u8(live && type != 15 ? 6 : 0).u16(name.length).raw(name);
			}
		}

		/** A result is live (updatable) when it reads one table and holds all of that table's primary key. */
		private boolean updatable(ResultSetMetaData md) throws SQLException
		{
			String table = md.getTableName(1);
			Set<String> names = new HashSet<>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				if (table.isEmpty() || !table.equals(md.getTableName(i)))
					return false;
				names.add(md.getColumnName(i));
			}
			boolean keyed = false;
			try (ResultSet pk = db.getMetaData().getPrimaryKeys(null, md.getSchemaName(1), table)) {
				while (pk.next()) {
					keyed = true;
					if (!names.contains(pk.getString("COLUMN_NAME")))
						return false;
				}
			}
			return keyed;
		}

		private Buf cursor(ByteBuffer b) throws SQLException
		{
			int op = b.getShort(3);
			Cursor c = cursors.get(b.getInt(5));
			if (c == null || (c.rs == null && op != 6))
				throw new SQLException("The cursor is not open.");
			int row = b.getInt(9);
			switch (op) {
				case 1:
					return fetch(c, row, b.getShort(13), b.getShort(15));
				case 2: {
					int column = b.getShort(15);
					c.rs.absolute(row);
					byte[] value = c.types[column - 1] == 5 ? c.rs.getString(column).getBytes() : c.rs.getBytes(column);
					int from = (int) Math.min(b.getLong(18), value.length);
					int to = (int) Math.min(from + b.getLong(26), value.length);
					return new Buf().u32(0).u32(to - from).u32(0).raw(Arrays.copyOfRange(value, from, to));
				}
				case 3:
				case 5: {
					int flags = b.getShort(13);
					int count = b.getShort(15);
					b.position(18);
					for (int i = 0; i < count; i++) {
						int column = b.getShort();
						int length = b.getInt();
						c.pending.put(column, length == 0 ? null : decode(c.types[column], b, length));
					}
					if ((flags & 8) != 0) {
						try {
							if (op == 3)
								c.rs.moveToInsertRow();
							else
								c.rs.absolute(row);
							for (Map.Entry<Integer, Object> v : c.pending.entrySet())
								c.rs.updateObject(v.getKey() + 1, v.getValue());
							if (op == 3) {
								c.rs.insertRow();
								c.rs.moveToCurrentRow();
							}
							else
								c.rs.updateRow();
						} finally {
							c.pending.clear();
						}
					}
					return new Buf().u32(0).u32(0).u32(0);
				}
				case 4:
					c.rs.absolute(row);
					c.rs.deleteRow();
					c.deleted.add(row);
					return new Buf().u32(0).u32(0).u32(1);
				default:
					c.closeResult();
					return new Buf().u32(0).u32(0).u32(0);
			}
		}

		/** Row 0 asks for the first block, -1 for the last; a reverse fetch ends its block at the row. */
		private Buf fetch(Cursor c, int row, int direction, int size) throws SQLException
		{
			int first = row == 0 ? 1 : row == -1 ? c.total - size + 1 : direction == 2 ? row - size + 1 : row;
			int last = row > 0 && direction == 2 ? row : Math.min(c.total, Math.max(first, 1) + size - 1);
			first = Math.max(first, 1);
			if (row < -1 || row > c.total || c.total == 0)
				return new Buf().u32(0).u32(0).u32(0);
			Buf r = new Buf().u32(0).u32(last - first + 1).u32(first);
			for (int k = first; k <= last; k++) {
				boolean deleted = c.deleted.contains(k);
				r.u8((deleted ? 1 : 0) | (k == c.total ? 2 : 0));
				if (deleted)
					continue;
				c.rs.absolute(k);
				for (int i = 1; i <= c.types.length; i++)
					encode(r, c, i);
			}
			return r;
		}

		private void encode(Buf r, Cursor c, int i) throws SQLException
		{
			ResultSet rs = c.rs;
			if (rs.getObject(i) == null) {
				r.u8(1);
				return;
			}
			r.u8(0);
			switch (c.types[i - 1]) {
				case 1: r.u8(rs.getBoolean(i) ? 1 : 0); break;
				case 2: r.str(rs.getBigDecimal(i).toPlainString()); break;
				case 3: r.raw(rs.getObject(i, LocalDate.class).toString().getBytes()); break;
				case 5: r.u32(rs.getString(i).getBytes().length); break;
				case 6: r.u32(rs.getBytes(i).length); break;
				case 10: r.u64(Double.doubleToLongBits(rs.getDouble(i))); break;
				case 11: case 15: r.u32(rs.getInt(i)); break;
				case 12: r.u16(rs.getShort(i)); break;
				case 13: r.u32(millis(rs.getObject(i, LocalTime.class))); break;
				case 14: {
					LocalDateTime t = rs.getObject(i, LocalDateTime.class);
					r.u32(millis(t.toLocalTime())).raw(t.toLocalDate().toString().getBytes());
					break;
				}
				case 16: r.raw(Arrays.copyOf(rs.getBytes(i), c.widths[i - 1])); break;
				default: r.str(rs.getString(i));
			}
		}

		/** EXECUTE PROCEDURE sp_getTables/sp_getColumns/sp_getPrimaryKeys(...) from the driver's DatabaseMetaData. */
		private ResultSet metaProcedure(String sql) throws SQLException
		{
			Matcher m = PROCEDURE.matcher(sql);
			Matcher p = m.matches() ? META_PROCEDURE.matcher(m.group(1)) : null;
			if (p == null || !p.matches())
				return null;
			List<String> a = new ArrayList<>();
			Matcher arg = Pattern.compile("\\s*('((?:[^']|'')*)'|[^,]*?)\\s*(,|$)").matcher(p.group(2));
			while (a.size() < 4 && arg.find())
				a.add(arg.group(2) != null ? arg.group(2).replace("''", "'") : null);
			DatabaseMetaData md = db.getMetaData();
			switch (p.group(1)) {
				case "Tables": return md.getTables(a.get(0), a.get(1), a.get(2), a.get(3) == null ? null : a.get(3).split(";\\s*"));
				case "Columns": return md.getColumns(a.get(0), a.get(1), a.get(2), a.get(3));
				default: return md.getPrimaryKeys(a.get(0), a.get(1), a.get(2));
			}
		}
	}

	/** The ADS column type a H2 result column travels as. */
	private static int adsType(ResultSetMetaData md, int i) throws SQLException
	{
		switch (md.getColumnType(i)) {
			case Types.BOOLEAN: case Types.BIT: return 1;
			case Types.DECIMAL: case Types.NUMERIC: return 2;
			case Types.DATE: return 3;
			case Types.CLOB: case Types.NCLOB: case Types.LONGVARCHAR: return 5;
			case Types.BLOB: case Types.VARBINARY: case Types.LONGVARBINARY: return 6;
			case Types.DOUBLE: case Types.FLOAT: case Types.REAL: return 10;
			case Types.INTEGER: return md.isAutoIncrement(i) ? 15 : 11;
			case Types.SMALLINT: case Types.TINYINT: return 12;
			case Types.TIME: return 13;
			case Types.TIMESTAMP: return 14;
			case Types.BINARY: return 16;
			case Types.BIGINT: return md.isAutoIncrement(i) ? 15 : 2;
			default: return 4;
		}
	}

	/** A value from an insert/update request or a parameter frame, as the Java object H2 takes. */
	private static Object decode(int type, ByteBuffer b, int length)
	{
		byte[] v = new byte[length];
		b.get(v);
		ByteBuffer x = le(v);
		String s = new String(v);
		switch (type) {
			case 1: return v[0] != 0;
			case 2: return new BigDecimal(s.trim());
			case 3: return LocalDate.parse(s);
			case 6: case 16: return v;
			case 10: return x.getDouble();
			case 11: return x.getInt();
			case 12: return x.getShort();
			case 13: return LocalTime.ofNanoOfDay(x.getInt() * 1_000_000L);
			case 14: return Timestamp.valueOf(s).toLocalDateTime();
			case 19: return x.getLong();
			default: return s;
		}
	}

	/** EXECUTE PROCEDURE p(args) runs as CALL p(args); other SQL goes to H2 as written. */
	private static String translate(String sql)
	{
		// The named procedure must exist in H2 as a callable function. Stored procedures of an
		// Advantage dictionary do not exist here.
		Matcher m = PROCEDURE.matcher(sql);
		return m.matches() ? "CALL " + m.group(1) : sql;
	}

	/** Error 7200 text: the client takes the SQL state from "State = ". */
	private static String message(Exception e)
	{
		String state = e instanceof SQLException ? ((SQLException) e).getSQLState() : null;
		return "State = " + (state == null ? "HY000" : state) + "; " + String.valueOf(e.getMessage()).split("; SQL statement:|\n")[0];
	}

	private static int millis(LocalTime t)
	{
		return (int) (t.toNanoOfDay() / 1_000_000L);
	}

	private static byte[] plusOne(byte[] b)
	{
		byte[] r = b.clone();
		for (int i = 0; i < r.length; i++)
			r[i]++;
		return r;
	}

	private static String cString(byte[] b, int from)
	{
		int end = from;
		while (end < b.length && b[end] != 0)
			end++;
		return new String(b, from, end - from);
	}

	private static ByteBuffer le(byte[] b)
	{
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
	}
}
