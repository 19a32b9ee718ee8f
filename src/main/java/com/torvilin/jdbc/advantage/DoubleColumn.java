/*
 * Stores 8-byte floating-point column data, keeping rows in a primitive double array and marking
 * NULL with one reserved bit pattern instead of a separate flag. readFrom appends rows from the
 * protocol. Every typed setter funnels into storeDouble, which stages the value in slot 0 of
 * bufferValues during an insert or slot 1 during an update, and commitUpdate later copies slot 1
 * into the row array. Getters read through getRawDouble, which prefers a staged value over the
 * stored row, and convert the result with helper methods.
 */
package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.SQLException;

class DoubleColumn extends AbstractColumn {
    /**
     * This raw bit pattern stands for NULL, and it is always compared through doubleToRawLongBits,
     * so only this exact pattern counts as NULL and no other double does.
     */
    private final long nullBits;
    private double columnValues[];
    private double bufferValues[];

    DoubleColumn(String columnName, short type)
	    throws SQLException {
	super(columnName, type);
	nullBits = 0x8000000000000020L;
	columnValues = null;
	// Slot 0 holds the value being inserted and slot 1 holds a pending update to the current row.
	bufferValues = new double[2];
    }

    private int getSize() {
	return 8;
    }

    int getType() {
	return TYPE_DOUBLE;
    }

    void setByte(byte value)
	    throws SQLException {
	storeDouble(value);
    }

    void setFloat(float value)
	    throws SQLException {
	storeDouble(value);
    }

    void readFrom(AdsProtocol is)
	    throws SQLException {
	ensureCapacity();
	// A nonzero flag byte stores the NULL pattern in place of a value read from the stream.
	if (is.readByte() != 0)
	    columnValues[rowCount] = Double.longBitsToDouble(nullBits);
	else
	    columnValues[rowCount] = is.readDoubleField();
	rowCount += 1;
    }

    void setShort(short value)
	    throws SQLException {
	storeDouble(value);
    }

    void setBytes(byte value[])
	    throws SQLException {
	throw new ADSException("", null, 5423);
    }

    boolean isNull(int rowIndex)
	    throws SQLException {
	checkRowIndex(rowIndex);
	// During an insert, a column that has not been assigned yet (insertValueSet false) reads as
	// NULL.
	if (inserting)
	    return insertValueSet ? Double.doubleToRawLongBits(bufferValues[0]) == nullBits
		    : true;
	if (updated)
	    return Double.doubleToRawLongBits(bufferValues[1]) == nullBits;
	else
	    return Double.doubleToRawLongBits(columnValues[rowIndex]) == nullBits;
    }

    int getDisplaySize() {
	return 15;
    }

    Value getValueObject(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return Value.of(getRawDouble(rowIndex));
    }

    void setString(String value)
	    throws SQLException {
	storeDouble(stringToDouble(value));
    }

    Value getRowValue(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return Value.of(doubleToLong(getRawDouble(rowIndex)));
    }

    void storeDouble(double value)
	    throws SQLException {
	checkWritePermission();
	// The NULL pattern itself is rejected, because storing it would make the value read back as
	// NULL.
	if (Double.doubleToRawLongBits(value) == nullBits)
	    throw new ADSException(new StringBuffer().append(
		    "Invalid value for double column: ").append(
		    getColumnName()).append(
		    ". The value is not a valid double value.").toString(),
		    null, 5425);
	if (inserting) {
	    bufferValues[0] = value;
	    insertValueSet = true;
	} else {
	    bufferValues[1] = value;
	    updated = true;
	}
    }

    /**
     * Checks only the staged slot for the current mode and never looks at stored rows.
     */
    protected boolean isEmpty() {
	if (inserting) {
	    if (Double.doubleToRawLongBits(bufferValues[0]) == nullBits)
		return true;
	} else {
	    if (Double.doubleToRawLongBits(bufferValues[1]) == nullBits)
		return true;
	}
	return false;
    }

    int getLength() {
	return 0;
    }

    Value getColumnValue(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return Value.of(doubleToBoolean(getRawDouble(rowIndex)));
    }

    void setDouble(double value)
	    throws SQLException {
	storeDouble(value);
    }

    byte[] getBytes2(int rowIndex)
	    throws SQLException {
	throw new ADSException("", null, 5423);
    }

    void commitUpdate(int rowIndex)
	    throws SQLException {
	if (updated) {
	    checkRowIndex(rowIndex);
	    // Runs only when an update is pending, so a commit with nothing staged neither touches the
	    // row nor checks the index.
	    columnValues[rowIndex] = bufferValues[1];
	    updated = false;
	}
    }

    String getString(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return Double.toString(getRawDouble(rowIndex));
    }

    Value getValue(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return Value.of(doubleToByte(getRawDouble(rowIndex)));
    }

    BigDecimal getBigDecimal(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return new BigDecimal(getRawDouble(rowIndex));
    }

    void setLong(long value)
	    throws SQLException {
	storeDouble(value);
    }

    Object getObject(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return new Double(getRawDouble(rowIndex));
    }

    void clearRow()
	    throws SQLException {
	checkWritePermission();
	if (!writable)
	    throw new ADSException(new StringBuffer().append("Column: ")
		    .append(getColumnName()).append(".").toString(), null,
		    5439);
	if (inserting) {
	    // Staging the NULL pattern and setting the mode flag makes isNull report NULL for this
	    // column.
	    bufferValues[0] = Double.longBitsToDouble(nullBits);
	    insertValueSet = true;
	} else {
	    bufferValues[1] = Double.longBitsToDouble(nullBits);
	    updated = true;
	}
    }

    int getColumnSize() {
	return 22;
    }

    Value getColumnData(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return Value.of(doubleToInt(getRawDouble(rowIndex)));
    }

    void setRowIndex(int maxIndex) {
	rowCount = 0;
	// An existing array that is large enough is reused. Resetting rowCount makes the next readFrom
	// calls overwrite the array from index 0.
	if (columnValues == null || columnValues.length < maxIndex)
	    columnValues = new double[maxIndex];
    }

    void setInt(int value)
	    throws SQLException {
	storeDouble(value);
    }

    protected void writeValue(AdsProtocol os)
	    throws SQLException {
	// Sends the staged value for the current mode: the insert slot or the update slot.
	os.writeDouble(inserting ? bufferValues[0] : bufferValues[1]);
    }

    void setBoolean(boolean value)
	    throws SQLException {
	storeDouble(boolToByte(value));
    }

    protected int getPrecision(int precision)
	    throws SQLException {
	return getSize();
    }

    double getRawDouble(int rowIndex)
	    throws SQLException {
	checkRowIndex(rowIndex);
	// While inserting, the staged value is returned no matter which row is asked for, but the
	// index is still checked first.
	if (inserting)
	    return bufferValues[0];
	if (updated)
	    return bufferValues[1];
	else
	    return columnValues[rowIndex];
    }

    int getCapacity() {
	// Returns 0 until setRowIndex first allocates the row array.
	if (columnValues == null)
	    return 0;
	else
	    return columnValues.length;
    }

    void setBigDecimal(BigDecimal value)
	    throws SQLException {
	storeDouble(bigDecimalToDouble(value));
    }

    protected int getByteLength() {
	return getSize();
    }

    Value getCachedValue(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	return Value
		.of(doubleToFloat(getRawDouble(rowIndex)));
    }

    Value getDefaultValue(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	return Value
		.of(doubleToShort(getRawDouble(rowIndex)));
    }
}
