/*
 * Specializes IntegralColumn for 64-bit integers, with Long.MIN_VALUE marking NULL, so that value
 * cannot be stored as data. Setters convert their argument to a long and hand it to storeLong.
 * readFrom appends one row per call, and writeValue sends the staged insert or update value.
 */
package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.SQLException;

class LongColumn extends IntegralColumn {
    /**
     * Reported by isNullable; the two-argument constructor leaves it false.
     */
    boolean nullable;

    LongColumn(String columnName, short columnType)
	    throws SQLException {
	super(columnName, columnType);
	nullSentinel = Long.MIN_VALUE;
	nullable = false;
    }

    LongColumn(String columnName, short columnType, boolean nullable)
	    throws SQLException {
	super(columnName, columnType);
	nullSentinel = Long.MIN_VALUE;
	this.nullable = nullable;
    }

    int getType() {
	return TYPE_LONG;
    }

    void setByte(byte value)
	    throws SQLException {
	storeLong(value);
    }

    void setFloat(float value)
	    throws SQLException {
	// Floats are widened to double and go through the same doubleToLong conversion as setDouble.
	storeLong(doubleToLong(value));
    }

    void readFrom(AdsProtocol is)
	    throws SQLException {
    ensureCapacity();
    // A nonzero flag byte marks NULL, stored as the sentinel, and in that case no long is read.
    if(is.readByte() != 0) {
        columnValues[rowCount] = nullSentinel;
    } else {
        columnValues[rowCount] = is.readLongValue();
    }
    
    rowCount++;
    }

    void setShort(short value)
	    throws SQLException {
	storeLong(value);
    }

    int getDisplaySize() {
	// 19 is the digit count of Long.MAX_VALUE; the column size of 20 leaves one more character for
	// a minus sign.
	return 19;
    }

    void setString(String value)
	    throws SQLException {
	storeLong(stringToLong(value));
    }

    void setDouble(double value)
	    throws SQLException {
	storeLong(doubleToLong(value));
    }

    void setLong(long value)
	    throws SQLException {
	storeLong(value);
    }

    Object getObject(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return new Long(getRawLong(rowIndex));
    }

    int getColumnSize() {
	return 20;
    }

    boolean isNullable() {
	return nullable;
    }

    void setInt(int value)
	    throws SQLException {
	storeLong(value);
    }

    protected void writeValue(AdsProtocol is)
	    throws SQLException {
    // Sends the insert slot while inserting and the update slot otherwise.
    is.writeLong(inserting ? bufferValues[0] : bufferValues[1]);
    }

    void setBoolean(boolean value)
	    throws SQLException {
	storeLong(boolToByte(value));
    }

    void setBigDecimal(BigDecimal value)
	    throws SQLException {
	storeLong(bigDecimalToLong(value));
    }

}
