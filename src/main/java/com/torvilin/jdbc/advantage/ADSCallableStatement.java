/*
 * Lets a JDBC caller run a server procedure through the prepared-statement path: the constructor
 * rewrites the call escape text once, and from then on execution, batching and input parameters go
 * through the superclass unchanged. Output-side methods fail in two ways: index-based getters and
 * registration raise the driver's own exception with code 5418, while every name-based accessor or
 * setter, and the stream, national-character, row-id, XML and URL forms, raise
 * SQLFeatureNotSupportedException. No state is added beyond what the superclass holds, so the
 * statement's life cycle, locking and parameter count come from it.
 */
package com.torvilin.jdbc.advantage;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * <p>ADSCallableStatement is an implementation of the 
 * java.sql.CallableStatement interface. The SQL CALL escape syntax 
 * is converted to an EXECUTE PROCEDURE statement.</p>
 *
 * <p>A procedure call that returns a value is not supported, nor are 
 * output parameters. The getters, wasNull and registerOutParameter 
 * throw an ADSException with error code 5418.</p>
 *
 * <p>ADSCallableStatement extends the ADSPreparedStatement class. Procedure 
 * input parameters are set with the inherited PreparedStatement 
 * setter methods.</p>
 */
class ADSCallableStatement extends ADSPreparedStatement implements CallableStatement
{
	/**
	 * The result set type and concurrency pass through untouched. The superclass constructor sends
	 * the rewritten text and reads the prepare reply, so a syntax error here means no server
	 * request is made.
	 */
	ADSCallableStatement(ADSConnection connection, String sql, int resultSetType,
		int resultSetConcurrency)
		throws SQLException
	{
		// The escape is converted before the superclass sees the text, so bad syntax fails before
		// anything is prepared.
		super(connection, convertCallSyntax(sql), resultSetType,
			resultSetConcurrency);
	}

	/**
	 * Rewrites JDBC call escape syntax into an EXECUTE PROCEDURE statement. For example, "{call
	 * sp_x(?, 5)}" becomes "EXECUTE PROCEDURE sp_x(?, 5)" and "{ CALL sp_x }" becomes "EXECUTE
	 * PROCEDURE sp_x()". Every rejection uses error code 5447.
	 */
	private static String convertCallSyntax(String sql)
		throws SQLException
	{
		// The null check comes before trim, so a null statement gives an SQLException with code
		// 5447 instead of a NullPointerException.
		if (sql == null)
			throw new ADSException("SQL statement cannot be null.", null,
				5447);

		// Outer whitespace is removed first so that "  {call x}  " still has its braces at the
		// very ends.
		sql = sql.trim();

		// The length test guards the charAt calls: an empty string would make charAt(0) throw. A
		// single "{" has length 1 and fails because its last character is not '}'.
		if ((sql.length() < 2) || (sql.charAt(0) != '{') ||
			(sql.charAt(sql.length() - 1) != '}'))
			throw new ADSException("Invalid callable statement syntax.", null,
				5447);

		// Strips the braces and the whitespace just inside them, so "{ call sp_x }" becomes "call
		// sp_x". "{}" leaves an empty body, which the length check below rejects, and "{? = call
		// x}" leaves a 10-character body starting with '?', which the next check rejects.
		sql = sql.substring(1, sql.length() - 1).trim();

		// Rejects the "{? = call ...}" form because procedures return no value. A leading '?' in
		// text of 8 characters or fewer falls through to the checks below.
		if ((sql.length() > 8) && (sql.charAt(0) == '?'))
			throw new ADSException("Advantage Extended Procedure does not " +
				"return value.", null, 5447);

		// The shortest accepted body is "call " plus one character.
		if (sql.length() < 6)
			throw new ADSException("Invalid callable statement syntax.", null,
				5447);

		// The keyword match ignores case, but the keyword must be followed by a single space, so a
		// tab or newline after it is rejected.
		if (!sql.substring(0, 5).equalsIgnoreCase("call "))
			throw new ADSException("Invalid callable statement syntax. " +
				"Keyword \"call\" not found. ", null,
				5447);

		// Only the five characters "call " are replaced, and the rest passes through as written.
		// For example "{call  sp_y ( ? )}" becomes "EXECUTE PROCEDURE  sp_y ( ? )" with the double
		// space kept, and since it ends with ')' nothing more is added.
		sql = "EXECUTE PROCEDURE " + sql.substring(5);

		// An empty argument list is added only when there is no '(' anywhere and the text does not
		// end with ')'.
		if ((sql.charAt(sql.length() - 1) != ')') &&
			(sql.indexOf('(') < 0))
		{
			// Example: the body "call sp_x" gives "EXECUTE PROCEDURE sp_x()". Text that holds a
			// '(' anywhere, such as "call sp_x 'a(b'", gets nothing appended, because the test
			// scans the whole string and not just its end.
			sql += "()";
		}

		// This text, not the caller's escape, is what the superclass constructor sends for
		// preparing, so the parameter count comes from the server's reply to the rewritten form.
		return sql;
	}

	/**
	 * Output parameters are not supported: every getter, registerOutParameter and wasNull throws
	 * error 5418 with an empty message.
	 */
	public Array getArray(int i)
		throws SQLException
	{
		// Nothing is checked before throwing, so even an out-of-range index or a closed statement
		// reports 5418 rather than an index error or a closed-statement error.
		throw new ADSException("", null, 5418);
	}

	public BigDecimal getBigDecimal(int parameterIndex) 
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	/**
	 * The scale argument is never used, because the method throws first.
	 */
	public BigDecimal getBigDecimal(int parameterIndex, int scale)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public Blob getBlob(int i)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public boolean getBoolean(int parameterIndex) 
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public byte getByte(int parameterIndex) 
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public byte[] getBytes(int parameterIndex) 
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public Clob getClob(int i)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public Date getDate(int parameterIndex) 
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	/**
	 * The calendar is never touched here. The superclass setDate(int, Date, Calendar), by
	 * contrast, overwrites the time held by the caller's calendar.
	 */
	public Date getDate(int parameterIndex, Calendar cal)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public double getDouble(int parameterIndex) 
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public float getFloat(int parameterIndex) 
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public int getInt(int parameterIndex) 
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public long getLong(int parameterIndex) 
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public Object getObject(int i)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	/**
	 * The type map is never read.
	 */
	public Object getObject(int i, Map map)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public Ref getRef(int i)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public short getShort(int parameterIndex) 
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public String getString(int parameterIndex) 
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public Time getTime(int parameterIndex) 
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public Time getTime(int parameterIndex, Calendar cal)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public Timestamp getTimestamp(int parameterIndex)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public Timestamp getTimestamp(int i, Calendar cal)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	/**
	 * Because registration always throws, no output parameter can be declared, so any '?' in the
	 * rewritten call can only be an input bound through the inherited index setters.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	/**
	 * Fails the same way whatever the scale.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, int scale)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	/**
	 * Fails the same way whatever the type name.
	 */
	public void registerOutParameter(int paramIndex, int sqlType, 
		String typeName)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	/**
	 * Throws as well, since no output value can ever have been read.
	 */
	public boolean wasNull() 
		throws SQLException
	{
		// A caller that checks wasNull after a getter never gets this far, since the getter has
		// already thrown 5418.
		throw new ADSException("", null, 5418);
	}

	// JDBC 3.0 and 4.x methods, in their plainest form.
	public Array getArray(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Name-based access throws SQLFeatureNotSupportedException, a standard subclass of
	 * SQLException, rather than an ADSException, so callers can tell it apart from the 5418 errors
	 * above by type.
	 */
	public BigDecimal getBigDecimal(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob getBlob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean getBoolean(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public byte getByte(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public byte[] getBytes(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getCharacterStream(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Index-based, yet it takes the standard not-supported path rather than code 5418, unlike the
	 * index getters above.
	 */
	public Reader getCharacterStream(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob getClob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(String parameterName, Calendar calendar) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public double getDouble(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public float getFloat(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getInt(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public long getLong(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getNCharacterStream(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The national-character, row-id, XML and URL getters that take an index also throw the
	 * standard exception.
	 */
	public Reader getNCharacterStream(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob getNClob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob getNClob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getNString(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getNString(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The typed getObject form added in JDBC 4.1 is refused for both indexes and names.
	 */
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Ref getRef(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowId getRowId(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowId getRowId(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML getSQLXML(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public short getShort(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getString(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(String parameterName, Calendar calendar) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(String parameterName, Calendar calendar) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Name-based registration fails with the standard exception, while index-based registration
	 * above fails with 5418. Neither changes the statement.
	 */
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Parameter names are never resolved, so every named setter refuses the call and values can be
	 * bound only by position through the inherited index setters.
	 */
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The long-length forms are refused here too. The superclass refuses its own index-based
	 * long-length stream setters in the same way.
	 */
	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(String parameterName, InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The superclass index form setBlob(int, Blob) also refuses, but it throws an ADSException
	 * with its not-supported code instead.
	 */
	public void setBlob(String parameterName, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBoolean(String parameterName, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setByte(String parameterName, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBytes(String parameterName, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(String parameterName, Reader x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(String parameterName, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(String parameterName, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(String parameterName, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Unlike the superclass index form with a calendar, this method never reads or changes the
	 * calendar.
	 */
	public void setDate(String parameterName, Date x, Calendar calendar) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setDate(String parameterName, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setDouble(String parameterName, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setFloat(String parameterName, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setInt(String parameterName, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setLong(String parameterName, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNCharacterStream(String parameterName, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNCharacterStream(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(String parameterName, Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(String parameterName, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNString(String parameterName, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The superclass three-argument setNull by index is also unsupported, though setNull(int, int)
	 * by index works.
	 */
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNull(String parameterName, int sqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The superclass setObject forms by index are unsupported as well, so objects must go through
	 * a typed setter.
	 */
	public void setObject(String parameterName, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setRowId(String parameterName, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setSQLXML(String parameterName, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setShort(String parameterName, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The same value bound with setString(int, String) is stored as a character column in the
	 * parameter set currently being filled.
	 */
	public void setString(String parameterName, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTime(String parameterName, Time x, Calendar calendar) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTime(String parameterName, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTimestamp(String parameterName, Timestamp x, Calendar calendar) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * None of these named methods checks whether the statement is closed, because each throws
	 * before touching any state.
	 */
	public void setURL(String parameterName, URL x) throws SQLException { throw new SQLFeatureNotSupportedException(); }

}
