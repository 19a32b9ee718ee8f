package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * An abstract data type objects columns.
 */
abstract class ObjectColumn extends AbstractColumn {

	//~ Instance fields --------------------------------------------------------

	protected int  width;

	/** the null value for the data type. */
	protected final Object nullValue = null;

	/** the row values. */
	protected Object[] values = null;

	/** pending values: [0] for an insert, [1] for an update. */
	protected Object[] buffer;


	//~ Constructors -----------------------------------------------------------

	/**
	 * Creates a new ObjectColumn object.
	 *
	 * @param      name column name.
	 * @param      type column type.
	 */
	public ObjectColumn(String name, short type) {
		super(name, type);
		buffer = new Object[2];
		buffer[0] = nullValue;
		buffer[1] = nullValue;
	}


	//~ Methods ----------------------------------------------------------------

	void setByte(byte v) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	void setFloat(float v) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	/**
	 * Sets the object value to the value of the buffer.
	 *
	 * @param      v a value to set
	 *
	 * @exception  SQLException propagated.
	 */
	void setValue(Object v) throws SQLException {

		if (v == nullValue) {
			throw new ADSException(
			  new StringBuffer(
			    "null is not a valid value. Updating column: ")
			  .append(getColumnName()).append(".").toString(), null, 5425);
		}

		checkWritePermission();

		if (inserting) {
			buffer[0] = v;
			insertValueSet = true;
		} else {
			buffer[1] = v;
			updated = true;
		}
	}


	void setShort(short v) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	void setBytes(byte[] x) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	boolean isNull(int row) throws SQLException {
		checkRowIndex(row);

		if (inserting) {
			if (!insertValueSet) {
				return true;
			}

			return (buffer[0] == nullValue);
		} else if (updated) {
			return (buffer[1] == nullValue);
		}

		return (values[row] == nullValue);
	}


	Value getValueObject(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	void setString(String v) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	Value getRowValue(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	/**
	 * Check if the pending value is null or has not been set.
	 *
	 * @return     true if buffer is empty, otherwise false.
	 */
	protected boolean isEmpty() {
		if (inserting) {
			if (!insertValueSet) {
				return true;
			}

			return (buffer[0] == nullValue);
		} else {
			return (buffer[1] == nullValue);
		}
	}


	/**
	 * Returns 0.
	 *
	 * @return     0.
	 */
	int getLength() {
		return 0;
	}


	Value getColumnValue(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	void setDouble(double v) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	byte[] getBytes2(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	/**
	 * Stores the pending update value into the row.
	 *
	 * @param      row row index.
	 *
	 * @exception  SQLException if the row index is invalid.
	 */
	void commitUpdate(int row) throws SQLException {
		if (updated) {
			checkRowIndex(row);
			values[row] = buffer[1];
			updated = false;
		}
	}


	String getString(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	Value getValue(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	BigDecimal getBigDecimal(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	void setLong(long v) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	/**
	 * Sets the pending value of the column to null.
	 *
	 * @exception  SQLException propagated.
	 */
	void clearRow() throws SQLException {
		checkWritePermission();

		if (!writable) {
			throw new ADSException(new StringBuffer("Column: ")
					.append(getColumnName()).append(".").toString(), null, 5439);
		}

		if (inserting) {
			buffer[0] = nullValue;
			insertValueSet = true;
		} else {
			buffer[1] = nullValue;
			updated = true;
		}
	}


	Value getColumnData(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	void setRowIndex(int rows) {
		rowCount = 0;

		if ((null == values) || (values.length < rows)) {
			values = new Object[rows];
		}
	}


	void setInt(int value) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	void setBoolean(boolean b) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	int getCapacity() {
		return (null == values) ? 0 : values.length;
	}


	void setBigDecimal(BigDecimal b) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	Value getCachedValue(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	Value getDefaultValue(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}
}
