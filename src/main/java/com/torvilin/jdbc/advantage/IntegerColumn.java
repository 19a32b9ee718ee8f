/*
 * Stores INTEGER column values as longs in columnValues, and readFrom puts the minimum int value
 * there for null rows. Byte, short and int inputs are stored directly, while wider or textual
 * inputs are first narrowed to the int range by AbstractColumn helpers before storeLong. readFrom
 * decodes an indicator byte and an int per row, and writeValue sends the pending insert or update
 * value.
 */
package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.SQLException;

//
//  ****************************************************************************
//  *                                                                          *
//  *    IntegerColumn.java                                                    *
//  *                                                                          *
//  *        Data storage class for INTEGER columns.                           *
//  *                                                                          *
//  ****************************************************************************
//
class IntegerColumn extends IntegralColumn {

    IntegerColumn(String columnName, short width)
    throws SQLException {
        super(columnName, width);
        nullSentinel = -2147483648L;
        fixedSize = 4;
    }

    int getType() {
        return TYPE_INTEGER;
    }

    void setByte(byte value)
    throws SQLException {
        storeLong(value);
    }

    void setFloat(float value)
    throws SQLException {
        storeLong(AbstractColumn.doubleToInt(value));
    }

    void readFrom(AdsProtocol protocol)
    throws SQLException {
        ensureCapacity();
        int indicator = protocol.readByte();
        if (indicator != 0) {
            // Any nonzero indicator means NULL, and no value bytes are read for that row.
            columnValues[rowCount] = nullSentinel;
        }
        else {
            columnValues[rowCount] = protocol.readInt();
        }
        // rowCount advances for null and non-null rows alike, keeping indexes in read order.
        ++rowCount;
    }

    void setShort(short value)
    throws SQLException {
        storeLong(value);
    }

    int getDisplaySize() {
        // Ten digits cover 2147483647; the column size of 11 leaves room for the minus sign of
        // -2147483648.
        return 10;
    }

    void setString(String value)
    throws SQLException {
        storeLong(AbstractColumn.stringToInt(value));
    }

    void setDouble(double value)
    throws SQLException {
        storeLong(AbstractColumn.doubleToInt(value));
    }

    void setLong(long value)
    throws SQLException {
        storeLong(AbstractColumn.longToInt(value));
    }

    Object getObject(int rowIndex)
    throws SQLException {
        if (isNull(rowIndex)) {
            return null;
        }
        return new Integer(
                AbstractColumn.longToInt(getRawLong(rowIndex)));
    }

    int getColumnSize() {
        return 11;
    }

    void setInt(int value)
    throws SQLException {
        storeLong(value);
    }

    protected void writeValue(AdsProtocol protocol)
    throws SQLException {
        // Slot 0 holds a pending insert and slot 1 a pending update; the insert slot is chosen
        // whenever inserting is set.
        long value = inserting ? bufferValues[0]
                : bufferValues[1];
        protocol.writeIntValue((int)value);
    }

    void setBigDecimal(BigDecimal value)
    throws SQLException {
        storeLong(AbstractColumn.bigDecimalToInt(value));
    }
}
