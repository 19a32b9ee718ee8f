/*
 * Stores only a byte length per row, as read from the protocol, with 0 meaning null, and leaves
 * reading values, setting streams and creating objects to subclasses through its abstract methods.
 * Pending insert and update values still live in the inherited buffer. isNull therefore checks the
 * insert slot first, then the update slot, then the stored length, and commitUpdate turns a
 * pending update into a stored length. The scalar setters and the value getters here throw
 * ADSException. setRowIndex must size nullFlags before readFrom fills it one row at a time.
 */
package com.torvilin.jdbc.advantage;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Column that keeps only a data length per row; a length of 0 marks a null
 * value.
 */
abstract class IndicatorColumn extends ObjectColumn {

	//~ Instance fields --------------------------------------------------------

	int[] nullFlags = null;


	//~ Constructors -----------------------------------------------------------

	/**
	 * Creates a new IndicatorColumn object.
	 *
	 * @param      columnName column name.
	 * @param      columnType column type.
	 *
	 * @exception  SQLException declared for subclasses.
	 */
	IndicatorColumn(String columnName, short columnType) throws SQLException {
		super(columnName, columnType);
		this.buffer = new Object[2];
		this.buffer[0] = this.nullValue;
		this.buffer[1] = this.nullValue;
	}


	//~ Methods ----------------------------------------------------------------

	abstract AdsByteInputStream newColumn(ADSResultSet rs, int idx, int len) throws SQLException;

	void setByte(byte v) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	void setFloat(float v) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	void readFrom(AdsProtocol in) throws SQLException {
		this.ensureCapacity();

		// A non-zero flag byte means null and no length follows, so 0 is stored. Otherwise the int
		// that follows is stored as the length, which means a stored length of 0 reads back as
		// null whichever way it arrived.
		if (0 != in.readByte()) {
			this.nullFlags[this.rowCount] = 0;
		} else {
			this.nullFlags[this.rowCount] = in.readInt();
		}

		this.rowCount++;
	}

	abstract void setCharacterStream(Reader v, int length) throws SQLException;

	void setShort(short v) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	void setBytes(byte[] x) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	boolean isNull(int row) throws SQLException {
		if (this.inserting) {
			// A pending insert with no value set yet counts as null.
			if (!this.insertValueSet) {
				return true;
			}

			return (this.buffer[0] == this.nullValue);
		} else if (this.updated) {
			return (this.buffer[1] == this.nullValue);
		}

		return (0 == this.nullFlags[row]);
	}


	Value getValueObject(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	Value getRowValue(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	Value getColumnValue(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}

	abstract CharArrayReader newCharReader(ADSResultSet rs, int idx, int len) throws SQLException;

	void setDouble(double v) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	byte[] getBytes2(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	/**
	 * Stores the length of the pending update value for the row.
	 *
	 * @param      row row index.
	 *
	 * @exception  SQLException if the row index is invalid.
	 */
	void commitUpdate(int row) throws SQLException {
		if (this.updated) {
			this.checkRowIndex(row);

			// An empty pending value is stored as length 0, which isNull then reports as null;
			// otherwise getByteLength supplies the length.
			if (this.isEmpty()) {
				this.nullFlags[row] = 0;
			}
			else {
				this.nullFlags[row] = getByteLength();
			}

			// Clearing the update slot and the flag makes later isNull and getPrecision calls read
			// the stored length again.
			this.buffer[1] = null;
			this.updated = false;
		}
	}


	String getString(int row) throws SQLException {
		throw new ADSException("", null, 5400);
	}


	Value getValue(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}

	abstract String readString(ADSResultSet rs, int column, int rowNumber) throws SQLException;

	BigDecimal getBigDecimal(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	void setLong(long x) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	Object getObject(int row) throws SQLException {
		throw new ADSException("", null, 5400);
	}


	Value getColumnData(int row) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	void setRowIndex(int rows) {
		// rowCount is reset so that readFrom refills from row 0. The array is replaced only when
		// it is missing or too small: with capacity 50, rows 20 keeps the array, while rows 80
		// allocates a new zeroed one.
		this.rowCount = 0;

		if ((null == this.nullFlags) || (this.nullFlags.length < rows)) {
			this.nullFlags = new int[rows];
		}
	}

	abstract Object readObject(ADSResultSet rs, int column, int rowNumber) throws SQLException;

	void setInt(int value) throws SQLException {
		throw new ADSException("", null, 5423);
	}

	abstract void setBinaryStream(InputStream v, int length) throws SQLException;

	void setBoolean(boolean b) throws SQLException {
		throw new ADSException("", null, 5423);
	}


	int getPrecision(int row) throws SQLException {
		// While isModified reports a pending value, that value's byte length is returned;
		// otherwise the stored length is returned, which is 0 for a null row.
		if (this.isModified()) {
			return this.getByteLength();
		}

		this.checkRowIndex(row);
		return this.nullFlags[row];
	}


	int getCapacity() {
		// Stays 0 until setRowIndex has allocated nullFlags.
		return (null == this.nullFlags) ? 0 : this.nullFlags.length;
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
