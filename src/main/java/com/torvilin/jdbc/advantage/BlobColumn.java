/*
 * Holds a binary column's data and hands it out as a stream, a character reader, hex text or a
 * byte array. Each read first checks the row index and the null flag. It then serves the pending
 * value, a HexCodec kept in buffer slot 0 while inserting or slot 1 otherwise, and fetches the
 * row's data from the result set only when nothing is modified. The setters pass a HexCodec built
 * from arrays, hex strings or streams to setValue, and writeValue sends those same pending bytes.
 */
package com.torvilin.jdbc.advantage;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.SQLException;

//
//  ****************************************************************************
//  *                                                                          *
//  *    BlobColumn.java                                                       *
//  *                                                                          *
//  *        Data storage class for binary columns.                            *
//  *                                                                          *
//  ****************************************************************************
//
class BlobColumn extends IndicatorColumn {

    BlobColumn(String columnName, short width)
    throws SQLException {
        super(columnName, width);
    }

    int getType() {
        return TYPE_BINARY;
    }

    AdsByteInputStream newColumn(ADSResultSet rs, int rowIndex, int colIndex)
    throws SQLException {
        checkRowIndex(rowIndex);
        if (isNull(rowIndex)) {
            return null;
        }
        // A pending change takes priority over the fetched data, so readers see the value that is
        // about to be written.
        if (isModified()) {
            return new AdsByteInputStream(getStoredBytes());
        }
        return rs.fetchBlob(colIndex, nullFlags[rowIndex]);
    }

    void setCharacterStream(Reader reader, int length)
    throws SQLException {
        if (reader == null) {
            setValue(null);
            return;
        }
        // Reads exactly length characters, and a stream that ends sooner fails with error 5440
        // instead of storing a short value. A negative length fails when the array is allocated.
        char[] charBuf = new char[length];
        int index = 0;
        try {
            while (index < length) {
                int bytesRead = reader.read(charBuf, index, length - index);
                if (bytesRead == -1) {
                    throw new ADSException(
                                    "Data not available to read from InputStream. ",
                                    null, 5440);
                }
                index += bytesRead;
            }
            // The characters are encoded with the platform default charset and stored as those
            // bytes. Unlike setString, the text is not parsed as hex.
            String hexString = new String(charBuf);
            setValue(new HexCodec(hexString.getBytes()));
        }
        catch (IOException e) {
            throw new ADSException("IO Error reading data from InputStream. " +
                    e.getMessage(), null, 5440);
        }
    }

    void setBytes(byte[] bytes)
    throws SQLException {
        HexCodec value;
        if (bytes == null) {
            value = null;
        }
        else {
            int length = bytes.length;
            // The copy keeps later changes to the caller's array from altering the pending value.
            byte[] tempBytes = new byte[length];
            System.arraycopy(bytes, 0, tempBytes, 0, length);
            value = new HexCodec(tempBytes);
        }
        setValue(value);
    }

    int getDisplaySize() {
        // No fixed width is reported because the data length is unbounded, and getColumnSize does
        // the same.
        return Integer.MAX_VALUE;
    }

    void setString(String value)
    throws SQLException {
        // Parses the text as hex, and null stores a null value.
        setValue(value == null ? null : HexCodec.parseHex(value));
    }

    // Returns a reader over the data for the specified row and column,
    // or null when there is no data.
    CharArrayReader newCharReader(ADSResultSet rs, int rowIndex, int colIndex)
    throws SQLException {
        checkRowIndex(rowIndex);
        if (isNull(rowIndex)) {
            return null;
        }
        if (isModified()) {
            // The pending bytes are decoded with the platform default charset.
            return new CharArrayReader(new String(getStoredBytes()));
        }
        AdsByteInputStream inStream = 
            rs.fetchBlob(colIndex, nullFlags[rowIndex]);
        // A missing or zero-count fetched buffer gives null here, whereas readString still
        // converts a zero-count buffer.
        if (inStream == null || inStream.getBuffer() == null || 
            inStream.getCount() == 0) {
            return null;
        }
        else {
            return new CharArrayReader(
                    new String(inStream.getBuffer(), 0, inStream.getCount()));
        }
    }

    // Returns the data for the specified row and column in Hex format.
    String readString(ADSResultSet rs, int rowIndex, int colIndex)
    throws SQLException {
        checkRowIndex(rowIndex);
        if (isNull(rowIndex)) {
            return null;
        }
        if (isModified()) {
            return HexCodec.toHex(getStoredBytes());
        }
        AdsByteInputStream inStream = 
            rs.fetchBlob(colIndex, nullFlags[rowIndex]);
        if (inStream == null || inStream.getBuffer() == null) {
            return null;
        }
        else {
            // Only the first getCount() bytes are converted, since the buffer may be longer than
            // the data.
            return HexCodec.toHexWithLength(
                    inStream.getBuffer(), inStream.getCount());
        }
    }

    int getColumnSize() {
        return Integer.MAX_VALUE;
    }

    Object readObject(ADSResultSet ars, int rowIndex, int colIndex)
    throws SQLException {
        // getObject for this column therefore yields a byte array, which is a copy when the value
        // is pending.
        return getBytes(ars, rowIndex, colIndex);
    }

    protected void writeValue(AdsProtocol protocol)
    throws SQLException {
        // Sends the pending bytes for the current mode at their full length, the same count that
        // getByteLength reports.
        byte[] bytes = getStoredBytes();
        protocol.writeBytes(bytes, bytes.length);
    }

    void setBinaryStream(InputStream in, int len)
    throws SQLException {
        if (in == null) {
            setValue(null);
            return;
        }
        // Uses the same exact-length read as setCharacterStream, but stores the bytes exactly as
        // read.
        byte[] bytes = new byte[len];
        int index = 0;
        try {
            while (index < len) {
                int size = in.read(bytes, index, len - index);
                if (size == -1) {
                    throw new ADSException(
                                    "Data not available to read from InputStream. ",
                                    null, 5440);
                }
                index += size;
            }
            setValue(new HexCodec(bytes));
        }
        catch (IOException e) {
            throw new ADSException("IO Error reading data from InputStream. " +
                    e.getMessage(), null, 5440);
        }
    }

    // getBytes for use by ResultSet.
    byte[] getBytes(ADSResultSet rs, int rowIndex, int colIndex)
    throws SQLException {
        checkRowIndex(rowIndex);
        if (isNull(rowIndex)) {
            return null;
        }
        if (isModified()) {
            int length = getStoredBytes().length;
            // Returns a copy so callers cannot change the pending value through the result.
            byte[] bytes = new byte[length];
            System.arraycopy(getStoredBytes(), 0, bytes, 0, length);
            return bytes;
        }
        AdsByteInputStream inStream = 
            rs.fetchBlob(colIndex, nullFlags[rowIndex]);
        if (inStream == null) {
            return null;
        }
        else {
            byte[] data = inStream.getBuffer();
            // For example, an 8-byte buffer with count 5 is trimmed into a new 5-byte array, while
            // a buffer that is exactly full is returned as it is.
            if (data == null || data.length == inStream.getCount()) {
                return data;
            }
            byte[] bytes = new byte[inStream.getCount()];
            System.arraycopy(data, 0, bytes, 0, bytes.length);
            return bytes;
        }
    }

    protected int getByteLength() {
        return getStoredBytes().length;
    }

    private byte[] getStoredBytes() {
        // Slot 0 holds the insert row while inserting is set, and slot 1 holds the pending update
        // otherwise.
        return inserting ? ((HexCodec)buffer[0]).bytes : 
                ((HexCodec)buffer[1]).bytes;
    }

}
