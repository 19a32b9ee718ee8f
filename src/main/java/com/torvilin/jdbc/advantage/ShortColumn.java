/*
 * Stores SMALLINT values as longs, with readFrom putting -32768 in place of null rows. Wider or
 * textual inputs are narrowed to the short range by AbstractColumn helpers before storeLong;
 * readFrom decodes an indicator byte and a short per row, and writeValue sends the pending value
 * as a short. getObject boxes the value as an Integer, not a Short.
 */
package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.SQLException;

//
//  ****************************************************************************
//  *                                                                          *
//  *    ShortColumn.java                                                      *
//  *                                                                          *
//  *        Data storage class for SMALLINT columns.                          *
//  *                                                                          *
//  ****************************************************************************
//
class ShortColumn extends IntegralColumn {

    ShortColumn(String columnName, short width)
        throws SQLException {
        super(columnName, width);
        nullSentinel = -32768L;
        fixedSize = 2;
    }

    int getType() {
        return TYPE_SHORT;
    }

    void setByte(byte value)
    throws SQLException {
        storeLong(value);
    }

    void setFloat(float value)
    throws SQLException {
        storeLong(AbstractColumn.doubleToShort(value));
    }

    void readFrom(AdsProtocol protocol)
    throws SQLException {
        ensureCapacity();
        int indicator = protocol.readByte();
        // Any nonzero indicator means NULL, and no value bytes are read for that row.
        if (indicator != 0) {
            columnValues[rowCount] = nullSentinel;
        }
        else {
            columnValues[rowCount] = protocol.readShortValue();
        }
        ++rowCount;
    }

    void setShort(short value)
    throws SQLException {
        storeLong(value);
    }

    int getDisplaySize() {
        // 32767 has five digits; the column size of 6 fits the minus sign of -32768.
        return 5;
    }

    void setString(String value)
    throws SQLException {
        storeLong(AbstractColumn.stringToShort(value));
    }

    void setDouble(double value)
    throws SQLException {
        storeLong(AbstractColumn.doubleToShort(value));
    }

    void setLong(long value)
    throws SQLException {
        storeLong(AbstractColumn.longToShort(value));
    }

    Object getObject(int rowIndex)
    throws SQLException {
        if (isNull(rowIndex)) {
            return null;
        }
        return new Integer(AbstractColumn.longToShort(getRawLong(rowIndex)));
    }

    int getColumnSize() {
        return 6;
    }

    void setInt(int value)
    throws SQLException {
        // An int can exceed the short range, unlike the byte and short inputs, so it goes through
        // longToShort.
        storeLong(AbstractColumn.longToShort(value));
    }

    protected void writeValue(AdsProtocol protocol)
    throws SQLException {
        // Slot 0 is the pending insert value and slot 1 the pending update value; the insert slot
        // wins whenever inserting is set.
        long value = inserting ? bufferValues[0]
                : bufferValues[1];
        protocol.writeShort((short)value);
    }

    void setBigDecimal(BigDecimal value)
    throws SQLException {
        storeLong(AbstractColumn.bigDecimalToShort(value));
    }
}
