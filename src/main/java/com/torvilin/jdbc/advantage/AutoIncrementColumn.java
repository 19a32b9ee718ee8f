/*
 * Holds an auto-increment column's values as read from the server protocol, one per row, and
 * refuses every typed setter with an ADSException, so the column can be read but never assigned;
 * writeValue also throws instead of sending a value.
 */
package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Read-only auto increment column.
 */
class AutoIncrementColumn extends LongColumn {

	//~ Constructors -----------------------------------------------------------

	/**
	 * Creates a new AutoIncrementColumn object.
	 *
	 * @param      name column name.
	 * @param      type column type.
	 *
	 * @exception  SQLException propagated from parent.
	 */
	AutoIncrementColumn(String name, short type) throws SQLException {
		super(name, type);

		// Each value takes four bytes, the size of the unsigned int that readFrom reads for a
		// non-null row.
		this.fixedSize = 4;
	}


	//~ Methods ----------------------------------------------------------------

	int getType() {
		return TYPE_AUTOINC;
	}


	void setByte(byte v) throws SQLException {
		throw new ADSException("Auto increment column is not updatable.", null, 5438);
	}


	void setFloat(float v) throws SQLException {
		throw new ADSException("Auto increment column is not updatable.", null, 5438);
	}


	void readFrom(AdsProtocol in) throws SQLException {
		// This runs first so columnValues has a slot at index rowCount before anything is stored
		// there.
		this.ensureCapacity();

		// A non-zero flag byte marks a null row: no value follows, so only the sentinel is stored.
		// A zero flag is followed by the value itself.
		if (0 != in.readByte()) {
			this.columnValues[this.rowCount] = this.nullSentinel;
		} else {
			this.columnValues[this.rowCount] = in.readUnsignedInt();
		}

		// rowCount advances for null and non-null rows alike, which keeps row indices in stream
		// order.
		rowCount++;
	}


	void setShort(short v) throws SQLException {
		throw new ADSException("Auto increment column is not updatable.", null, 5438);
	}


	int getDisplaySize() {
		return 10;
	}


	void setString(String v) throws SQLException {
		throw new ADSException("Auto increment column is not updatable.", null, 5438);
	}


	void setDouble(double v) throws SQLException {
		throw new ADSException("Auto increment column is not updatable.", null, 5438);
	}


	void setLong(long v) throws SQLException {
		throw new ADSException("Auto increment column is not updatable.", null, 5438);
	}


	int getColumnSize() {
		return 10;
	}


	void setInt(int value) throws SQLException {
		throw new ADSException("Auto increment column is not updatable.", null, 5438);
	}
	protected void writeValue(AdsProtocol out) throws SQLException {
		throw new ADSException("", null, 5400);
	}


	void setBoolean(boolean b) throws SQLException {
		throw new ADSException("Auto increment column is not updatable.", null, 5438);
	}


	void setBigDecimal(BigDecimal b) throws SQLException {
		throw new ADSException("Auto increment column is not updatable.", null, 5438);
	}
}
