/*
 * Implements a prepared statement over the driver's wire protocol. The constructor sends the SQL
 * as a prepare request, and prepare() reads the reply, which sets the statement handle, the
 * parameter count and, for one reply type, the column descriptions. Setters store each value as a
 * typed column object in the ParameterSet at slot batchIndex of paramSets. addBatch freezes that
 * slot by moving batchIndex on, and executeBatch later sends each frozen slot in turn as an
 * update. The typed setters and the execute methods synchronize on the connection, so they run one
 * at a time with other work on it.
 */
package com.torvilin.jdbc.advantage;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/**
 * Reuses the inherited connection, statement handle, result-set, column and update-count fields,
 * and adds the per-execution parameter state declared below.
 */
class ADSPreparedStatement extends ADSStatement implements PreparedStatement
{
	/* One set of parameter values; one exists for each batch entry. */
	class ParameterSet
	{
		/**
		 * One slot per parameter marker, with index 0 holding parameter 1. A slot stays null until
		 * a setter or setNull fills it, which addBatch checks.
		 */
		private AbstractColumn[] params;
		
		/**
		 * num is the statement's paramCount, so every set made by this class has the same length.
		 */
		ParameterSet(int num)
		{
			params = new AbstractColumn[num];
		}
		
		/**
		 * Returns the column object for a 1-based index, creating a new one when the slot is empty
		 * or holds a different type. Asking for another type discards the earlier column:
		 * setInt(1, 5) followed by setString(1, "a") leaves only a string column at slot 0.
		 */
		private AbstractColumn getParam(int index, int type) throws SQLException
		{
			AbstractColumn retVal;

			// Rejects indexes outside 1..params.length before params[index - 1] is touched, so a
			// bad index raises AE_INVALID_PARAMETER_INDEX instead of an array bounds error.
			checkIndex(index);
			if ( params[index - 1] == null || params[index - 1].getType() != type )
			{
				/* type is the driver's internal column type code, not a java.sql.Types value */
				switch (type)
				{
					case AbstractColumn.TYPE_BOOLEAN:
						params[index - 1] = new LogicalColumn("", (short)2);
						break;
						
					case AbstractColumn.TYPE_RAW:
						params[index - 1] = new BinaryColumn("", (short)2, 0);
						break;
						
					case AbstractColumn.TYPE_DATE:
						params[index - 1] = new DateColumn("", (short)2);
						break;
						
					case AbstractColumn.TYPE_CHAR:
						params[index - 1] = new StringValueAccessor ("", (short)2, Integer.MAX_VALUE);
						break;
						
					case AbstractColumn.TYPE_MONEY:
						params[index - 1] = new MoneyColumn ("", (short)2);
						break;
						
					case AbstractColumn.TYPE_LONG:
						params[index - 1] = new LongColumn("", (short)2);
						break;
						
					case AbstractColumn.TYPE_DOUBLE:
						params[index - 1] = new DoubleColumn("", (short)2);
						break;
						
					case AbstractColumn.TYPE_INTEGER:
						params[index - 1] = new IntegerColumn("", (short)2);
						break;
						
					case AbstractColumn.TYPE_SHORT:
						params[index - 1] = new ShortColumn("", (short)2);
						break;
						
					case AbstractColumn.TYPE_TIME:
						params[index - 1] = new TimeColumn("", (short)2);
						break;
						
					case AbstractColumn.TYPE_TIMESTAMP:
						params[index -1] = new DateTimeColumn("", (short)2);
						break;
						
					// Only the type codes in the cases above are accepted; a code from
					// setNullValue that matches none of them ends here.
					default:
						throw new ADSException("Unsupported parameter type: " + type, 
								                null, ADSException.AE_INTERNAL_ERROR);
				}
			}
			retVal = params[index - 1];
			return retVal;
		}
		
		void checkIndex(int index) throws SQLException
		{
			// With three parameters, indexes 1, 2 and 3 pass while 0 and 4 throw. The message is
			// empty, so buildMessage supplies the table text for this code.
			if (index < 1 || index > params.length )
				throw new ADSException("", null, ADSException.AE_INVALID_PARAMETER_INDEX);
		}


		void setByte2(int parameterIndex, byte x) throws SQLException
		{
			// setByte, setShort and setInt all request TYPE_INTEGER, so switching among these
			// three setters at one index does not ask for a different column type.
			getParam(parameterIndex, AbstractColumn.TYPE_INTEGER).setByte(x);
		}

		void setDouble2(int parameterIndex, double x) throws SQLException
		{
			getParam(parameterIndex, AbstractColumn.TYPE_DOUBLE).setDouble(x);
		}

		void setFloat2(int parameterIndex, float x) throws SQLException
		{
			// Floats are stored in a double column, the same type that setDouble requests.
			getParam(parameterIndex, AbstractColumn.TYPE_DOUBLE).setFloat(x);
		}

		void setLong2(int parameterIndex, long x) throws SQLException
		{
			getParam(parameterIndex, AbstractColumn.TYPE_LONG).setLong(x);
		}

		void setBinaryStream2(int parameterIndex, InputStream x, int len) throws SQLException
		{
			BinaryColumn b = null;
		
			// The cast holds because getParam creates a BinaryColumn for TYPE_RAW; the stream and
			// length are then handed to readStream.
			b = (BinaryColumn) getParam(parameterIndex, AbstractColumn.TYPE_RAW);
			b.readStream(x, len);
		}

		void setCharacterStream2(int parameterIndex, Reader reader, int length) throws SQLException
		{
			StringValueAccessor sva = null;

			// The cast holds because getParam creates TYPE_CHAR slots as StringValueAccessor.
			sva = (StringValueAccessor) getParam(parameterIndex, AbstractColumn.TYPE_CHAR);
			sva.setCharacterStream(reader, length);
		}

		void setString2(int parameterIndex, String x) throws SQLException
		{
			getParam(parameterIndex, AbstractColumn.TYPE_CHAR).setString(x);
		}

		void setBigDecimal2(int index, BigDecimal x) throws SQLException
		{
			// BigDecimal values go into the character column, the same type that setString uses,
			// not into a numeric column.
			getParam(index, AbstractColumn.TYPE_CHAR).setBigDecimal(x);
		}

		void setDate2(int parameterIndex, Date x) throws SQLException
		{
			getParam(parameterIndex, AbstractColumn.TYPE_DATE).setDate(x);
		}

		void setTime2(int parameterIndex, Time x) throws SQLException
		{
			getParam(parameterIndex, AbstractColumn.TYPE_TIME).setTime(x);
		}

		void setTimestamp2(int parameterIndex, Timestamp x) throws SQLException
		{
			getParam(parameterIndex, AbstractColumn.TYPE_TIMESTAMP).setTimestamp(x);
		}

		void setShort2(int parameterIndex, short x) throws SQLException
		{
			getParam(parameterIndex, AbstractColumn.TYPE_INTEGER).setShort(x);
		}

		void setBoolean2(int index, boolean x) throws SQLException
		{
			getParam(index, AbstractColumn.TYPE_BOOLEAN).setBoolean(x);
		}

		void setBytes2(int parameterIndex, byte[] x) throws SQLException
		{
			BinaryColumn b = null;
			
			b = (BinaryColumn) getParam(parameterIndex, AbstractColumn.TYPE_RAW);
			b.setBytesWithLength(x);
		}

		/**
		 * Returns the live array, not a copy, so sendStatement sees exactly the columns the
		 * setters filled, including any slots still null.
		 */
		AbstractColumn[] getParams()
		{
			return params;
		}

		void setInt2(int parameterIndex, int x) throws SQLException
		{
			getParam(parameterIndex, AbstractColumn.TYPE_INTEGER).setInt(x);
		}

		/**
		 * Maps a java.sql.Types value to one of the numeric type codes that getParam switches on,
		 * gets or creates a column of that type, and clears it. Types with no case here, such as
		 * OTHER, ARRAY or STRUCT, throw AE_UNSUPPORTED_PARAMETER_TYPE before any slot is touched.
		 */
		void setNullValue(int parameterIndex, int sqlType) throws SQLException
		{
			int type;
			
			switch (sqlType)
			{
				case Types.BIT:
					type = 1;
					break;
					
				case Types.BIGINT:
					type = 19;
					break;
					
				case Types.BINARY:
				case Types.VARBINARY:
				case Types.LONGVARBINARY:
				case Types.BLOB:
					type = 16;
					break;
					
				case Types.TINYINT:
				case Types.SMALLINT:
				case Types.INTEGER:
					type = 11;
					break;
					
				case Types.FLOAT:
				case Types.DOUBLE:
					type = 10;
					break;
					
				case Types.CHAR:
				case Types.NUMERIC:
				case Types.DECIMAL:
				case Types.VARCHAR:
				case Types.LONGVARCHAR:
				case Types.CLOB:
					type = 4;
					break;
					
				case Types.DATE:
					type = 3;
					break;
					
				case Types.TIME:
					type = 13;
					break;
					
				case Types.TIMESTAMP:
					type = 14;
					break;
					
				default:
					throw new ADSException("Unsupported parameter type: " + sqlType, 
							null, ADSException.AE_UNSUPPORTED_PARAMETER_TYPE);
					
			}

			// clearRow runs on the column that getParam returns, so a slot holding another type is
			// first replaced by a new column of the mapped type.
			getParam(parameterIndex, type).clearRow();
		}

		void setAsciiStream2(int index, InputStream x, int length) throws SQLException
		{
			StringValueAccessor sva = null;

			sva = (StringValueAccessor) getParam(index, AbstractColumn.TYPE_CHAR);
			// An ASCII stream goes through the string column's setBinaryStream, so it ends up in a
			// character column, as setString's value would.
			sva.setBinaryStream(x, length);
		}
	}
		
	/** Parameter sets, one for each batch entry and one for the current values. */
	private ParameterSet[] paramSets = new ParameterSet[1];
	/**
	 * Number of parameter markers reported by prepare(). Zero makes every typed setter fail in
	 * ensureParamSet.
	 */
	private int paramCount = 0;
	/**
	 * Index of the set that the setters fill and that execute, executeQuery and executeUpdate
	 * send. It also equals the number of entries queued by addBatch since the last clearBatch.
	 */
	private int batchIndex = 0;

	/**
	 * Built from columns on the first getMetaData call and reused afterwards; it stays null while
	 * columns is null.
	 */
	private ADSResultSetMetaData cachedMetaData = null;
	
	ADSPreparedStatement(ADSConnection conn, String sql, int resultSetType, int resultSetConcurrency)
		throws SQLException
	{
		super(conn, resultSetType, resultSetConcurrency);
		// prepare() reads the reply to this prepare request, so the two calls must stay in this
		// order.
		sendStatement(sql, null, (byte) 5);
		prepare();
	}

	/**
	 * Called by each setter under the connection lock. It checks that the statement is open and
	 * has parameters, doubles paramSets when batchIndex has reached its length, and creates the
	 * set at batchIndex on first use. After two addBatch calls, batchIndex is 2 on an array of
	 * length 2, so the array becomes length 4 with both queued sets copied across.
	 */
	private void ensureParamSet() throws SQLException
	{
		checkNotClosed();
		if (paramCount == 0)
			throw new ADSException("Prepared statement requires no parameter.", null, ADSException.AE_INVALID_PARAMETER_INDEX);
		if (batchIndex >= paramSets.length)
		{
			ParameterSet temp[] = new ParameterSet[paramSets.length * 2];
			for (int i = 0; i < batchIndex; i++)
				temp[i] = paramSets[i];
			paramSets = temp;
		}

		// A new set starts with every slot null, so values set before addBatch are not carried
		// into the next entry.
		if (paramSets[batchIndex] == null)
			paramSets[batchIndex] = new ParameterSet(paramCount);
	}
	

	/**
	 * Sends the set at commandIndex, or no parameters if that slot is null, and reports whether
	 * the reply produced a result set. When it did, the update count becomes -1 and the
	 * statement's fetch size is applied to the result set.
	 */
	private boolean executeQueryWithParams(int commandIndex) throws SQLException
	{
		sendStatement(null,
		              (paramSets[commandIndex] == null) ? null : paramSets[commandIndex].getParams(),
		              (byte) 1);
		
		readReply(true);
		if (resultSet != null)
		{
			updateCount = -1;
			resultSet.setFetchSize(fetchSize);
			return true;
		}
		else
			return false;
	
	}

	/**
	 * Used by executeUpdate and, for each queued entry, by executeBatch. A read-only connection is
	 * rejected before anything is sent.
	 */
	private int executeUpdateWithParams(int paramIndex) throws SQLException
	{
		int ret;
		
		if (connection.isReadOnly())
			throw new ADSException("The connection is read/only.", null, ADSException.AE_CONNECTION_IS_READONLY);
		
		
		sendStatement(null,
                (paramSets[paramIndex] == null) ? null : paramSets[paramIndex].getParams(),
                (byte) 1);
		
		readReply(true);
		// A returned result set is closed first, then the call fails with AE_RESULTSET_NOTEXPECTED
		// instead of returning a count.
		if (resultSet != null)
		{
			resultSet.close();
			throw new ADSException("The update query returned a result set.",
					                null, ADSException.AE_RESULTSET_NOTEXPECTED);
		}

		ret = updateCount;
		return ret;
	}

	
	/**
	 * Adds a set of parameters to this <code>PreparedStatement</code> object's
	 * batch of commands.
	 */
	@Override
	public void addBatch() throws SQLException
	{
		ParameterSet batch;

		synchronized (connection)
		{
			checkNotClosed();
			// batchIndex can equal paramSets.length when no setter has run since the last
			// addBatch, so the bounds check guards the lookup. That case and a null set both mean
			// that nothing was set.
			batch = (batchIndex < paramSets.length) ? paramSets[batchIndex] : null;
			if (batch == null)
				throw new ADSException("Parameters has not been set.", null, ADSException.AE_PARAMETER_NOT_SET);
		
			// Every parameter must be filled before the entry is queued, and setNull counts as
			// filled because it creates the column. With paramCount 3 and only parameters 1 and 3
			// set, this throws for parameter 2 and batchIndex does not move.
			for (int i = 0; i < paramCount; i++)
			{
				if (batch.getParams()[i] == null)
					throw new ADSException("Parameter " + (i+1) + " was not set.", null, ADSException.AE_PARAMETER_NOT_SET);
			}
			
			// Moving the index freezes the current set as a batch entry; the next setter call
			// starts a fresh, empty set at the new index.
			batchIndex++;
		}
	}

	/**
	 * Adds an SQL command to the current batch of commands for this
	 * statement.
	 */
	@Override
	public void addBatch(String sql) throws SQLException
	{
		// SQL text cannot be queued here, because this class batches only parameter sets.
		throw new ADSException("Method not supported with PreparedStatement.", 
				                null, ADSException.AE_ILLEGAL_OPERATION);
	}

	/**
	 * Empties this <code>Statement</code> object's current list of SQL 
	 * commands.
	 */
	@Override
	public void clearBatch() throws SQLException
	{
		synchronized (connection)
		{
			checkNotClosed();
			// Replacing the whole array also discards values set since the last addBatch, not only
			// the queued entries.
			batchIndex = 0;
			paramSets = new ParameterSet[1];
		}
	}

	/**
	 * Clears the current parameter values immediately.
	 */
	@Override
	public void clearParameters() throws SQLException
	{
		synchronized (connection)
		{
			checkNotClosed();
			// Only an existing current set is replaced, with an empty one of the same size; queued
			// entries below batchIndex are left unchanged.
			if (! (paramSets.length <= batchIndex) )
				if (paramSets[batchIndex] != null)
					paramSets[batchIndex] = new ParameterSet(paramCount);
		}
	}

	/**
	 * Executes any kind of SQL statement.
	 */
	@Override
	public boolean execute() throws SQLException
	{
		boolean ret;

		synchronized (connection)
		{
			checkNotClosed();
			// Runs the current set at batchIndex, the one the setters have been filling, not the
			// queued batch entries.
			ret = executeQueryWithParams(batchIndex);
		}
		return ret;
	}

	/**
	 * Executes any kind of SQL statement.
	 */
	@Override
	public boolean execute(String sql) throws SQLException
	{
		throw new ADSException("Method not supported with PreparedStatement.", 
                null, ADSException.AE_ILLEGAL_OPERATION);
	}

	/**
	 * Submits a batch of commands to the database for execution.
	 */
	@Override
	public int[] executeBatch() throws SQLException
	{
		boolean error = false;
		String errorMessage = "";

		synchronized (connection)
		{
			checkNotClosed();
		
			// A statement with column descriptions (columns non-null) is refused before any entry
			// is sent, with an empty counts array.
			if (columns != null)
				throw new BatchUpdateException("Batch execution cannot return result set.", new int[0]);
		
			int res[] = new int[batchIndex];
			// Entries run in order from 0 to batchIndex - 1, and a failure does not stop the loop,
			// so later entries still execute.
			for (int i = 0; i < batchIndex; i++)
			{
				try
				{
					res[i] = executeUpdateWithParams(i);
				} catch (ADSException err)
				{
		        	// Only ADSException is caught here; any other SQLException ends the loop and
		        	// propagates. A failed entry records Statement.EXECUTE_FAILED (-3) at its
		        	// position.
		        	res[i] = Statement.EXECUTE_FAILED;
					String errMsg = "[" + Integer.toString(i + 1) + "] <";
					if ((err.getMessage() != null) && (err.getMessage() != ""))
					{
						errMsg = errMsg + err.getMessage();
					}
					else
					{
						errMsg = errMsg + "Failed.";
					}
					errMsg = errMsg + ">";
					// Each failure overwrites errorMessage, so the thrown message names only the
					// last failed entry. If entries 1 and 3 of 3 fail, res holds -3, n, -3 and the
					// message starts with "[3] <".
					errorMessage = errMsg;
					error = true;
				}
		
			}
		
			// Queued entries are not cleared in either outcome, and batchIndex keeps its value.
			if (!error) return res;
		
			throw new BatchUpdateException(errorMessage, res);
		}
	}

	/**
	 * Executes the SQL query in this <code>PreparedStatement</code> object
	 * and returns the <code>ResultSet</code> object generated by the query.
	 */
	@Override
	public ResultSet executeQuery() throws SQLException
	{
		ADSResultSet rs = null;

		synchronized (connection)
		{
			checkNotClosed();
		
			// After an addBatch with no later setter call, batchIndex points past the array or at
			// an empty slot, and the statement is sent with no parameter values.
			sendStatement(null,
			              (batchIndex >= paramSets.length || paramSets[batchIndex] == null) ? null : paramSets[batchIndex].getParams(),
			              (byte) 1);
			
			readReply(true);
			// A statement that produced only an update count is rejected here, after its reply has
			// already been read.
			if (resultSet == null)
				throw new ADSException("The query did not return a result set.  Use execute or executeUpdate.",
						                null, ADSException.AE_RESULTSET_EXPECTED);
			updateCount = -1;
			resultSet.setFetchSize(fetchSize);
			rs = resultSet;
		}
		
		return rs;
	}

	/**
	 * Executes the SQL query in this <code>PreparedStatement</code> object
	 * and returns the <code>ResultSet</code> object generated by the query.
	 */
	@Override
	public ResultSet executeQuery(String sql) throws SQLException
	{
		throw new ADSException("Method not supported with PreparedStatement.",
				              null, ADSException.AE_ILLEGAL_OPERATION);
	}

	/**
	 * Executes an SQL <code>INSERT</code>, <code>UPDATE</code> or
	 * <code>DELETE</code> statement.  In addition, SQL statements that
	 * return nothing, such as SQL DDL statements, can be executed.
	 */
	@Override
	public int executeUpdate() throws SQLException
	{
		int ret;

		synchronized (connection)
		{
			checkNotClosed();
			ret = executeUpdateWithParams(batchIndex);
			// The count is held in ret before the field is reset to -1, so the returned value is
			// unaffected.
			updateCount = -1;
		}
		return ret;
	}


	@Override
	public int executeUpdate(String sql) throws SQLException
	{
		throw new ADSException("Method not supported with PreparedStatement.", 
				              null, ADSException.AE_ILLEGAL_OPERATION);
	}

	/**
	 * Retrieves the <code>ResultSetMetaData</code> object that contains
	 * information about the columns of the <code>ResultSet</code> object
	 * that will be returned when this <code>PreparedStatement</code> object
	 * is executed.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException
	{
		ResultSetMetaData metaData = null;

		synchronized (connection)
		{
			checkNotClosed();
            // Metadata exists only once columns have been described. Otherwise null is returned
            // and nothing is cached, so a later call tries again.
            if ( (cachedMetaData == null) && (columns != null) )
            {
            	cachedMetaData = new ADSResultSetMetaData(columns);
            }
			metaData = cachedMetaData;
		}
        return metaData;
	}

	/**
	 * Sets the designated parameter to the given <code>Array</code> object.
	 */
	@Override
	public void setArray(int i, Array x) throws SQLException
	{
		throw new ADSException("", null, ADSException.AE_NOT_SUPPORTED);
	}

	/**
	 * Sets the designated parameter to the given input stream, which will have
	 * the specified number of bytes.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException
	{
		synchronized (connection)
		{
			// As in every typed setter below, ensureParamSet runs first so that
			// paramSets[batchIndex] exists when the set method uses it.
			ensureParamSet();
			paramSets[batchIndex].setAsciiStream2(parameterIndex, x, length);
		}
	}
    
	/**
	 * Sets the designated parameter to a <code>java.math.BigDecimal</code>
	 * value.
	 */
	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setBigDecimal2(parameterIndex, x);
		}
	}

	/**
	 * Sets the designated parameter to the given input stream, which will have
	 * the specified number of bytes. 
	 */
	@Override
	public void setBinaryStream(int parameterIndex,	InputStream x, int length) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setBinaryStream2(parameterIndex, x, length);
		}
	}

	/**
	 * Sets the designated parameter to the given <code>Blob</code> object.
	 */
	@Override
	public void setBlob(int i, Blob x) throws SQLException
	{
		throw new ADSException("", null, ADSException.AE_NOT_SUPPORTED);
	}

	/**
	 * Sets the designated parameter to a Java <code>boolean</code> value.
	 */
	@Override
	public void setBoolean(int parameterIndex, boolean x) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setBoolean2(parameterIndex, x);
		}
	}

	/**
	 * Sets the designated parameter to a Java <code>byte</code> value.
	 */
	@Override
	public void setByte(int parameterIndex, byte x) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setByte2(parameterIndex, x);
		}
	}

	/**
	 * Sets the designated parameter to a Java <code>byte</code> array value.
	 */
	@Override
	public void setBytes(int parameterIndex, byte[] x) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setBytes2(parameterIndex, x);
		}
	}

	/**
	 * Sets the designated parameter to the given <code>Reader</code> object, which is
	 * the given number of characters long. 
	 */
	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, int length)
			throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setCharacterStream2(parameterIndex, reader, length);
		}
	}

	/**
	 * Sets the designated parameter to the given <code>Clob</code> object.
	 */
	@Override
	public void setClob(int i, Clob x) throws SQLException
	{
		throw new ADSException("", null, ADSException.AE_NOT_SUPPORTED);
	}

    
	/**
	 * Not supported.
	 */
	@Override
	public void setCursorName(String name) throws SQLException
	{
		throw new ADSException("", null, ADSException.AE_NOT_SUPPORTED);
	}


	/**
	 * Sets the designated parameter to the given <code>java.sql.Date</code> value.
	 */
	@Override
	public void setDate(int parameterIndex, Date x) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setDate2(parameterIndex, x);
		}
	}


	@Override
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
	{
		// setTime changes the caller's calendar to x. Only its year, month and day fields then go
		// to DateParts.formatDate and on to setDate, so the calendar's time fields are not used.
		cal.setTime(x);
		setDate(parameterIndex, DateParts.formatDate(cal.get(java.util.Calendar.YEAR),
				cal.get(java.util.Calendar.MONTH), cal.get(java.util.Calendar.DATE)) );
	}


	/**
	 * Sets the designated parameter to a Java <code>double</code> value.
	 */
	@Override
	public void setDouble(int parameterIndex, double x) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setDouble2(parameterIndex, x);
		}
	}

	/**
	 * Sets the designated parameter to a Java <code>float</code> value.
	 */
	@Override
	public void setFloat(int parameterIndex, float x) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setFloat2(parameterIndex, x);
		}
	}

	/**
	 * Sets the designated parameter to a Java <code>int</code> value.
	 */
	@Override
	public void setInt(int parameterIndex, int x) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setInt2(parameterIndex, x);
		}
	}

	/**
	 * Sets the designated parameter to a Java <code>long</code> value.
	 */
	@Override
	public void setLong(int parameterIndex, long x) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setLong2(parameterIndex, x);
		}
	}

	/**
	 * Sets the designated parameter to SQL <code>NULL</code>.
	 */
	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setNullValue(parameterIndex, sqlType);
		}
	}

	/**
	 * Sets the designated parameter to SQL <code>NULL</code>.
	 */
	@Override
	public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException
	{
		throw new ADSException("", null, ADSException.AE_NOT_SUPPORTED);
	}

	/**
	 * Sets the value of the designated parameter with the given object.
	 */
	@Override
	public void setObject(int parameterIndex, Object x) throws SQLException
	{
		// setObject refuses in every form with AE_NOT_SUPPORTED, so values must go through the
		// typed setters.
		throw new ADSException("", null, ADSException.AE_NOT_SUPPORTED);
	}

	/**
	 * Sets the value of the designated parameter with the given object.
	 */
	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
	{
		throw new ADSException("", null, ADSException.AE_NOT_SUPPORTED);
	}

	/**
	 * Sets the value of the designated parameter with the given object.
	 */
	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException
	{
		throw new ADSException("", null, ADSException.AE_NOT_SUPPORTED);
	}

	/**
	 * Sets the designated parameter to the given <code>Ref</code> object.
	 */
	@Override
	public void setRef(int i, Ref x) throws SQLException
	{
		throw new ADSException("", null, ADSException.AE_NOT_SUPPORTED);
	}

	/**
	 * Sets the designated parameter to a Java <code>short</code> value.
	 */
	@Override
	public void setShort(int parameterIndex, short x) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
		
			paramSets[batchIndex].setShort2(parameterIndex, x);
		}
	}

	/**
	 * Sets the designated parameter to a <code>String</code> value.
	 */
	@Override
	public void setString(int parameterIndex, String x) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setString2(parameterIndex, x);
		}
	}

	/**
	 * Sets the designated parameter to a <code>java.sql.Time</code> value.
	 */
	@Override
	public void setTime(int parameterIndex, Time x) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setTime2(parameterIndex, x);
		}
	}

	/**
	 * Sets the designated parameter to a <code>java.sql.Time</code> value.
	 */
	@Override
	public void setTime(int i, Time x, Calendar cal) throws SQLException
	{
		// Unlike setDate, the time and timestamp setters do not accept a Calendar.
		throw new ADSException("", null, ADSException.AE_NOT_SUPPORTED);
	}

	/**
	 * Sets the designated parameter to a <code>java.sql.Timestamp</code> value.
	 */
	@Override
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
	{
		synchronized (connection)
		{
			ensureParamSet();
			paramSets[batchIndex].setTimestamp2(parameterIndex, x);
		}
	}

	/**
	 * Sets the designated parameter to a <code>java.sql.Timestamp</code> value.
	 */
	@Override
	public void setTimestamp(int i, Timestamp x, Calendar cal) throws SQLException
	{
		throw new ADSException("", null, ADSException.AE_NOT_SUPPORTED);
	}

	/**
	 * @deprecated
	 */
	@Override
	public void setUnicodeStream(int i, InputStream x, int length) throws SQLException
	{
		throw new ADSException("", null, ADSException.AE_NOT_SUPPORTED);
	}
	
	/**
	 * Reads the prepare reply in a fixed order: error code, reply type and statement handle, then,
	 * on success, a structure byte and the parameter count. The result state is reset first so
	 * nothing from an earlier execution remains.
	 */
	void prepare() throws SQLException
	{
		AdsProtocol handle;
		int err;
		byte response;
		int preparedLevelID;
		StringBuffer errMsg;
		
		updateCount = -1;
		rowCount = 0;
		resultSet = null;
		
        handle = connection.getHandle();
        
        handle.executeRequest(false);
		
        err = handle.readInt();
        response = handle.readByte();
        statementHandle = handle.readInt();
        
        if (err != 0)
		{
			// For the SQL error code, a following byte equal to 4 introduces message text.
			// Otherwise the exception carries an empty message, and buildMessage falls back to its
			// table or generic text.
			String exceptionMessage = "";
			
			// a message string follows only for SQL errors
			if ((ADSException.unsignedCode(err) == ADSException.ERR_AXS_SQL) &&
					(handle.readByte() == 4) )
				exceptionMessage = handle.readErrorMessage();
			// err is passed unmasked; ADSException masks it and may replace it with the native
			// code parsed from the message.
			throw new ADSException(exceptionMessage, null, err);
		}

		switch (response)
		{
			case 9:
			case 10:
				break;
			// Any reply type other than 9 or 10 aborts with AE_INTERNAL_ERROR before the parameter
			// count is read, so paramCount keeps its previous value.
			default:
				errMsg = new StringBuffer();
				errMsg.append("Unexpected reply type ").append(response).append(" from SQL execution.");
		        throw new ADSException(errMsg.toString(), null, ADSException.AE_INTERNAL_ERROR);
		}
		
        preparedLevelID = handle.readByte();
        // Any other structure byte aborts with AE_INTERNAL_ERROR.
        if (preparedLevelID != 3)
        	throw new ADSException("Unexpected reply structure from SQL prepare.", null, ADSException.AE_INTERNAL_ERROR);
        
        // This count sizes every ParameterSet and bounds checkIndex; zero makes the typed setters
        // refuse in ensureParamSet.
        paramCount = handle.readShortValue();
		
		// reply type 10 carries the column descriptions
		if (response == 10)
			readColumnDescriptions();
		
	}

	// JDBC 3.0 and 4.x methods, in their plainest form.
	public ParameterMetaData getParameterMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The JDBC 4 stream overloads and the NClob, national-string, ROWID, SQLXML and URL setters
	 * throw SQLFeatureNotSupportedException. The older unsupported setters above throw
	 * ADSException with AE_NOT_SUPPORTED instead.
	 */
	public void setAsciiStream(int parameterIndex, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setAsciiStream(int parameterIndex, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(int parameterIndex, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBinaryStream(int parameterIndex, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClob(int parameterIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(int parameterIndex, Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNClob(int parameterIndex, NClob nClob) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNString(int parameterIndex, String value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setRowId(int parameterIndex, RowId rowId) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setURL(int parameterIndex, URL url) throws SQLException { throw new SQLFeatureNotSupportedException(); }

}
