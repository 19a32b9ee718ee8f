package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * <p>ADSCallableStmt is an implementation of the 
 * java.sql.CallableStatement interface. The SQL CALL escape syntax 
 * is converted to an EXECUTE PROCEDURE statement.</p>
 *
 * <p>A procedure call that returns a value is not supported, nor are 
 * output parameters. The getters, wasNull and registerOutParameter 
 * throw an ADSException with error code 5418.</p>
 *
 * <p>ADSCallableStmt extends the ADSPreparedStmt class. Procedure 
 * input parameters are set with the inherited PreparedStatement 
 * setter methods.</p>
 */
class ADSCallableStmt extends ADSPreparedStmt implements CallableStatement
{
	ADSCallableStmt(ADSConnection connection, String sql, int resultSetType,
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
		if (sql == null)
			throw new ADSException("SQL statement cannot be null.", null,
				5447);

		sql = sql.trim();

		if ((sql.length() < 2) || (sql.charAt(0) != '{') ||
			(sql.charAt(sql.length() - 1) != '}'))
			throw new ADSException("Invalid callable statement syntax.", null,
				5447);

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

		sql = "EXECUTE PROCEDURE " + sql.substring(5);

		// An empty argument list is added only when there is no '(' anywhere and the text does not
		// end with ')'.
		if ((sql.charAt(sql.length() - 1) != ')') &&
			(sql.indexOf('(') < 0))
		{
			sql += "()";
		}

		return sql;
	}

	/**
	 * Output parameters are not supported: every getter, registerOutParameter and wasNull throws
	 * error 5418 with an empty message.
	 */
	public Array getArray(int i)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public BigDecimal getBigDecimal(int parameterIndex) 
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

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

	public void registerOutParameter(int parameterIndex, int sqlType)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

	public void registerOutParameter(int parameterIndex, int sqlType, int scale)
		throws SQLException
	{
		throw new ADSException("", null, 5418);
	}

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
		throw new ADSException("", null, 5418);
	}
}
