/*
 * Serves as the base for integer-valued columns, keeping rows as longs and treating one
 * subclass-chosen value, nullSentinel, as NULL. storeLong stages writes in bufferValues (slot 0
 * for an insert, slot 1 for an update), commitUpdate moves the update slot into columnValues, and
 * getRawLong decides which of the three to read. Getters convert the long to other types through
 * helper methods. fixedSize, 8 unless changed, supplies both the precision and the byte length.
 */
package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.SQLException;

abstract class IntegralColumn extends AbstractColumn {
    protected long columnValues[];
    protected long bufferValues[];
    /**
     * Stays at Java's default of 0 until a subclass sets it, and that value can then never be
     * stored as data.
     */
    long nullSentinel;
    int fixedSize;

    IntegralColumn(String columnName, short type)
	    throws SQLException {
	super(columnName, type);
	columnValues = null;
	bufferValues = new long[2];
	fixedSize = 8;
    }

    void setBytes(byte value[])
	    throws SQLException {
	throw new ADSException("", null, 5423);
    }

    boolean isNull(int rowIndex)
	    throws SQLException {
	checkRowIndex(rowIndex);
	if (inserting)
	    return insertValueSet ? bufferValues[0] == nullSentinel : true;
	if (updated)
	    return bufferValues[1] == nullSentinel;
	else
	    return columnValues[rowIndex] == nullSentinel;
    }

    Value getValueObject(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return Value.of((double) getRawLong(rowIndex));
    }

    Value getRowValue(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return Value.of(getRawLong(rowIndex));
    }

    protected boolean isEmpty() {
	if (inserting) {
	    if (bufferValues[0] == nullSentinel)
		return true;
	} else {
	    if (bufferValues[1] == nullSentinel)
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
	    return Value.of(longToBoolean(getRawLong(rowIndex)));
    }

    byte[] getBytes2(int rowIndex)
	    throws SQLException {
	throw new ADSException("", null, 5423);
    }

    void commitUpdate(int rowIndex)
	    throws SQLException {
	if (updated) {
	    checkRowIndex(rowIndex);
	    // Copies a pending update into the row array; when nothing is pending, no row is touched.
	    columnValues[rowIndex] = bufferValues[1];
	    updated = false;
	}
    }

    String getString(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return Long.toString(getRawLong(rowIndex));
    }

    Value getValue(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return Value.of(longToByte(getRawLong(rowIndex)));
    }

    BigDecimal getBigDecimal(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return BigDecimal.valueOf(getRawLong(rowIndex));
    }

    void clearRow()
	    throws SQLException {
	checkWritePermission();
	if (!writable)
	    throw new ADSException(new StringBuffer().append("Column: ")
		    .append(getColumnName()).append(".").toString(), null,
		    5439);
	if (inserting) {
	    // Staging the sentinel is how a column is set to NULL, and marking the slot as set makes
	    // isNull report it.
	    bufferValues[0] = nullSentinel;
	    insertValueSet = true;
	} else {
	    bufferValues[1] = nullSentinel;
	    updated = true;
	}
    }

    Value getColumnData(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	return Value.of(longToInt(getRawLong(rowIndex)));
    }

    void setRowIndex(int maxIndex) {
	rowCount = 0;
	// Keeps an existing array that is large enough and restarts row reading at index 0.
	if (columnValues == null || columnValues.length < maxIndex)
	    columnValues = new long[maxIndex];
    }

    long getRawLong(int rowIndex)
	    throws SQLException {
	checkRowIndex(rowIndex);
	if (inserting)
	    return bufferValues[0];
	if (updated)
	    return bufferValues[1];
	else
	    return columnValues[rowIndex];
    }

    void setBoolean(boolean value)
	    throws SQLException {
	storeLong(boolToByte(value));
    }

    int getPrecision(int precision) {
	return fixedSize;
    }

    void storeLong(long value)
	    throws SQLException {
	checkWritePermission();
	// A value equal to the sentinel would read back as NULL, so it is refused as out of range. In
	// LongColumn, for example, Long.MIN_VALUE cannot be stored.
	if (value == nullSentinel)
	    throw new ADSException(new StringBuffer()
		    .append("The value is out of range for column: ").append(
			    getColumnName()).append(". ").toString(), null,
		    5425);
	if (inserting) {
	    bufferValues[0] = value;
	    insertValueSet = true;
	} else {
	    bufferValues[1] = value;
	    updated = true;
	}
    }

    int getCapacity() {
	if (columnValues == null)
	    return 0;
	else
	    return columnValues.length;
    }

    protected int getByteLength() {
	return fixedSize;
    }

    Value getCachedValue(int rowIndex)
    		throws SQLException {
    	if (isNull(rowIndex))
    		return null;
    	return Value.of(longToFloat(getRawLong(rowIndex)));
        }

    Value getDefaultValue(int rowIndex)
            throws SQLException {
        if (isNull(rowIndex))
            return null;
        return Value.of(longToShort(getRawLong(rowIndex)));
    }
}
