/*
 * Keeps NUMERIC column values as text: every setter except setBytes leads to setLong or
 * setBigDecimal, which check the text length against width before storing it with setValue.
 * Floating and string inputs become BigDecimal and are rounded half-up to the column's scale. Byte
 * arrays are refused in both directions.
 */
package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.SQLException;

//
//  ****************************************************************************
//  *                                                                          *
//  *    DecimalColumn.java                                                    *
//  *                                                                          *
//  *        Data storage class for numeric columns.                           *
//  *                                                                          *
//  ****************************************************************************
//
class DecimalColumn extends StringValueAccessor {

    DecimalColumn(String columnName, short width, int precision, int scale)
    throws SQLException {
        super(columnName, width, precision);
        this.scale = scale;
    }

    int getType() {
        return TYPE_NUMERIC;
    }

    void setByte(byte value)
    throws SQLException {
        setLong(value);
    }

    void setFloat(float value)
    throws SQLException {
        this.setBigDecimal(new BigDecimal(value));
    }

    void setShort(short value)
    throws SQLException {
        setLong(value);
    }

    void setBytes(byte[] value)
    throws SQLException {
        throw new ADSException("", null, 5423);
    }

    void setString(String value)
    throws SQLException {
        // The comparison is by reference, so only the column's own nullValue object is rejected;
        // other strings are parsed and then scaled and checked by setBigDecimal.
        if (value == nullValue) {
            throw new ADSException("Invalid value for numeric column: " +
                    getColumnName() + ".", null, 5425);
        }
        BigDecimal temp = AbstractColumn.parseBigDecimal(value);
        setBigDecimal(temp);
    }

    int getLength() {
        return scale;
    }

    Value getColumnValue(int rowIndex) throws SQLException {
        // Null rows yield null; other rows are parsed to a double and then turned into a boolean.
        return isNull(rowIndex) ? null :
           Value.of(AbstractColumn.doubleToBoolean(
                   AbstractColumn.stringToDouble(fetchString(rowIndex))));
    }

    void setDouble(double value)
    throws SQLException {
        // new BigDecimal(double) takes the exact binary value, so 2.675 with scale 2 is really
        // 2.67499999… and rounds to 2.67, not 2.68.
        setBigDecimal(new BigDecimal(value));
    }

    byte[] getBytes2(int rowIndex)
    throws SQLException {
        throw new ADSException("", null, 5423);
    }

    void setLong(long value)
    throws SQLException {
        String longString = String.valueOf(value);
        // E.g. -123 with scale 2 counts 4 characters plus 3 for the point and two fraction digits,
        // so a width of 6 is too small; the stored text stays "-123".
        int length = longString.length();
        // Room for the decimal point and the fraction digits.
        if (scale != 0) {
            length += 1 + scale;
        }
        if (length > width) {
            throw new ADSException("The numeric data is too long.", null,
                    5423);
        }
        setValue(longString);
    }

    Object getObject(int rowIndex)
    throws SQLException {
        return getBigDecimal(rowIndex);
    }

    void setInt(int value)
    throws SQLException {
        setLong(value);
    }

    void setBoolean(boolean value)
    throws SQLException {
        setLong(value ? 1 : 0);
    }

    void setBigDecimal(BigDecimal value)
    throws SQLException {
        String valueString;
        try {
            // A null argument fails here with a NullPointerException, which the catch turns into
            // an ADSException carrying its message.
            value = value.setScale(scale, BigDecimal.ROUND_HALF_UP);
            valueString = value.toString();
        }
        catch (RuntimeException rte) {
            throw new ADSException(rte.getMessage(), null, 5400);
        }
        // The limit counts sign, digits and decimal point; e.g. 12.345 with scale 2 becomes 12.35,
        // five characters.
        if (valueString.length() > width) {
            throw new ADSException("The numeric data is too long.", null,
                    5423);
        }
        setValue(valueString);
    }

    private int scale;

}
