package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.SQLException;

class LogicalColumn extends AbstractColumn
{
    // marker for a NULL value
    private final byte nullMarker;
    // stored form of false
    private final byte falseValue;
    // stored form of true
    private final byte trueValue;
    // one byte per fetched row
    private byte[] columnValues;
    // [0] value pending for insert, [1] value pending for update
    private byte[] bufferValues;

    /**
     * Both pending slots start at the -1 NULL marker, so a pending value that was never written
     * reads as NULL.
     */
    LogicalColumn(final String name,
                  final short number)
            throws SQLException
    {
        super(name, number);

        nullMarker = -1;
        falseValue = 0;
        trueValue = 1;
        columnValues = null;
        bufferValues = new byte[2];

        bufferValues[0] = -1;
        bufferValues[1] = -1;
    }

    /**
     * While inserting is set the value goes to the insert slot and insertValueSet marks it written.
     * Otherwise it goes to the update slot and updated marks it pending.
     */
    private void storeBoolean(final boolean value)
            throws SQLException
    {
        checkWritePermission();

        if (inserting) {
            bufferValues[0] = value ? (byte) 1 : (byte) 0;
            insertValueSet = true;
        }
        else {
            bufferValues[1] = value ? (byte) 1 : (byte) 0;
            updated = true;
        }
    }

    private int valueLength()
    {
        return 1;
    }

    /**
     * A pending insert value wins over a pending update, which wins over the fetched row. Any
     * non-zero byte reads as true, including the -1 marker, so callers check isNull() first.
     */
    private boolean fetchBoolean(final int index)
            throws SQLException
    {
        checkRowIndex(index);

        if (inserting) {
            return bufferValues[0] != 0;
        }
        if (updated) {
            return bufferValues[1] != 0;
        }
        return columnValues[index] != 0;
    }

    @Override
    int getType()
    {
        return TYPE_BOOLEAN;
    }

    @Override
    void setByte(final byte value)
            throws SQLException
    {
        // The numeric setters all reduce their argument to a boolean through AbstractColumn before
        // storing it.
        storeBoolean(AbstractColumn.longToBoolean((long) value));
    }

    @Override
    void setFloat(final float value)
            throws SQLException
    {
        storeBoolean(AbstractColumn.doubleToBoolean(value));
    }

    @Override
    void readFrom(final AdsProtocol stream)
            throws SQLException
    {
        // rowCount is the next row to fill and setRowIndex() resets it to 0. columnValues must have a slot for
        // every row streamed in.
        ensureCapacity();

        // a non-zero leading byte flags a NULL value, otherwise the value byte follows
        if (stream.readByte() != 0) {
            columnValues[rowCount] = -1;
        }
        else {
            columnValues[rowCount] = stream.readByte();
        }
        rowCount++;
    }

    @Override
    void setShort(final short value)
            throws SQLException
    {
        storeBoolean(AbstractColumn.longToBoolean((long) value));
    }

    @Override
    void setBytes(final byte bytes[])
            throws SQLException
    {
        // Byte-array access is refused for this column with error 5423.
        throw new ADSException("", null, 5423);
    }

    @Override
    boolean isNull(final int index)
            throws SQLException
    {
        checkRowIndex(index);

        // In insert mode a slot that was never written reports NULL whatever it holds.
        if (inserting) {
            if (!insertValueSet) {
                return true;
            }
            return bufferValues[0] == -1;
        }
        if (updated) {
            return bufferValues[1] == -1;
        }
        return columnValues[index] == -1;
    }

    @Override
    int getDisplaySize()
    {
        return 1;
    }

    @Override
    Value getValueObject(final int row)
            throws SQLException
    {
        // Checked before fetchBoolean(), because fetchBoolean() would read the -1 NULL marker as true.
        if (isNull(row)) {
            return null;
        }
        return Value.of((double) AbstractColumn.boolToByte(fetchBoolean(row)));
    }

    @Override
    void setString(final String value)
            throws SQLException
    {
        // Boolean.valueOf yields true only for "true" in any letter case. Any other text, or null,
        // stores false.
        storeBoolean(Boolean.valueOf(value));
    }

    @Override
    Value getRowValue(final int row)
            throws SQLException
    {
        if (isNull(row)) {
            return null;
        }
        return Value.of((long) AbstractColumn.boolToByte(fetchBoolean(row)));
    }

    @Override
    protected boolean isEmpty()
    {
        // Unlike isNull(), this does not look at insertValueSet, so an untouched insert slot still at -1
        // also counts as NULL.
        if (inserting) {
            if (bufferValues[0] == -1) {
                return true;
            }
        }
        else if (bufferValues[1] == -1) {
            return true;
        }
        return false;
    }

    @Override
    int getLength()
    {
        return 0;
    }

    @Override
    Value getColumnValue(final int row)
            throws SQLException
    {
        if (isNull(row)) {
            return null;
        }
        return Value.of(fetchBoolean(row));
    }

    @Override
    void setDouble(final double value)
            throws SQLException
    {
        storeBoolean(AbstractColumn.doubleToBoolean(value));
    }

    @Override
    byte[] getBytes2(final int row)
            throws SQLException
    {
        throw new ADSException("", null, 5423);
    }

    @Override
    void commitUpdate(final int index)
            throws SQLException
    {
        // Copies the pending update into the fetched row and clears the flag. It does nothing when
        // no update is pending.
        if (updated) {
            checkRowIndex(index);
            columnValues[index] = bufferValues[1];
            updated = false;
        }
    }

    @Override
    String getString(final int row)
            throws SQLException
    {
        if (isNull(row)) {
            return null;
        }
        return new Boolean(fetchBoolean(row)).toString();
    }

    @Override
    Value getValue(final int row)
            throws SQLException
    {
        if (isNull(row)) {
            return null;
        }
        return Value.of(AbstractColumn.boolToByte(fetchBoolean(row)));
    }

    @Override
    BigDecimal getBigDecimal(final int row)
            throws SQLException
    {
        if (isNull(row)) {
            return null;
        }
        return BigDecimal.valueOf(AbstractColumn.boolToByte(fetchBoolean(row)));
    }

    @Override
    void setLong(final long value)
            throws SQLException
    {
        storeBoolean(AbstractColumn.longToBoolean(value));
    }

    @Override
    Object getObject(final int row)
            throws SQLException
    {
        if (isNull(row)) {
            return null;
        }
        return new Boolean(fetchBoolean(row));
    }

    @Override
    void clearRow()
            throws SQLException
    {
        checkWritePermission();

        // Setting NULL is refused with error 5439 unless writable is set.
        if (!writable) {
            throw new ADSException("Column: " + getColumnName() + ".", null,
                    5439);
        }

        if (inserting) {
            bufferValues[0] = -1;
            insertValueSet = true;
        }
        else {
            bufferValues[1] = -1;
            updated = true;
        }
    }

    @Override
    int getColumnSize()
    {
        return 5;
    }

    @Override
    Value getColumnData(final int row)
            throws SQLException
    {
        if (isNull(row)) {
            return null;
        }
        return Value.of((int) AbstractColumn.boolToByte(fetchBoolean(row)));
    }

    @Override
    void setRowIndex(final int capacity)
    {
        // The buffer only grows and is never shrunk. getCapacity therefore reports the buffer length,
        // which can exceed the number of rows fetched.
        rowCount = 0;

        if (columnValues == null || columnValues.length < capacity) {
            columnValues = new byte[capacity];
        }
    }

    @Override
    void setInt(final int value)
            throws SQLException
    {
        storeBoolean(AbstractColumn.longToBoolean((long) value));
    }

    @Override
    protected void writeValue(final AdsProtocol stream)
            throws SQLException
    {
        // Writes whichever pending byte is active, which may be the -1 NULL marker.
        stream.writeByte((inserting) ? bufferValues[0] : bufferValues[1]);
    }

    @Override
    void setBoolean(final boolean value)
            throws SQLException
    {
        storeBoolean(value);
    }

    @Override
    protected int getPrecision(final int currentPrecision)
            throws SQLException
    {
        return valueLength();
    }

    @Override
    int getCapacity()
    {
        return (columnValues == null) ? 0 : columnValues.length;
    }

    @Override
    void setBigDecimal(final BigDecimal value)
            throws SQLException
    {
        storeBoolean(AbstractColumn.bigDecimalToBoolean(value));
    }

    @Override
    protected int getByteLength()
    {
        return valueLength();
    }

    @Override
    Value getCachedValue(final int row)
            throws SQLException
    {
        if (isNull(row)) {
            return null;
        }
        return Value.of((float) AbstractColumn.boolToByte(fetchBoolean(row)));
    }

    @Override
    Value getDefaultValue(final int row)
            throws SQLException
    {
        if (isNull(row)) {
            return null;
        }
        return Value.of((short) AbstractColumn.boolToByte(fetchBoolean(row)));
    }
}
