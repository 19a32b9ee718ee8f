/*
 * Holds a column of free-length text values, keeping pending edits in two slots of the inherited
 * buffer and otherwise fetching stored bytes from the result set as a blob. storeValue writes slot
 * 0 while a row is being inserted and slot 1 when the current row is updated, and currentString
 * reads the slot picked by the same inserting flag, so every read after a change sees the pending
 * text. Readers for bytes, characters, strings and JDBC dates and times first return null for a
 * null row, then use the pending text if the column is modified, and only then ask the result set
 * for the blob. Text and bytes are converted with the platform default charset in both directions.
 */
package com.torvilin.jdbc.advantage;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A column holding string values.
 */

class MemoColumn extends IndicatorColumn {

    MemoColumn(String name, short perms) throws SQLException {
        super(name, perms);
    }

    /**
     * Every setter ends here, so the write-permission check runs before any slot changes. Slot 0
     * plus insertValueSet marks a value for a new row, and slot 1 plus updated marks a change to
     * an existing row.
     */
    private void storeValue(String arg) throws SQLException {
        checkWritePermission();
        if (inserting) {
            buffer[0] = arg;
            insertValueSet = true;
        } else {
            buffer[1] = arg;
            updated = true;
        }
    }

    int getType() {
        return TYPE_MEMO;
    }

    AdsByteInputStream newColumn(ADSResultSet result, int rowIndex,
                                 int columnIndex) throws SQLException {
        AdsByteInputStream rv;
        if (isNull(rowIndex)) {
            rv = null;
        } else if (isModified()) {
            // A pending edit is served as the default-charset bytes of the current slot, without
            // any blob fetch.
            rv = new AdsByteInputStream(currentString().getBytes());
        } else {
            // The row's null flag entry is passed along with the column index, and the stream
            // comes back as fetchBlob returns it.
            rv = result.fetchBlob(columnIndex, nullFlags[rowIndex]);
        }
        return rv;
    }

    Date getCalendarDate(ADSResultSet result, int rowIndex, int columnIndex, Calendar cal) throws SQLException {
        String theString = readString(result, rowIndex, columnIndex);
        if (theString == null) {
            return null;
        }
        // Calendar months count from zero, so a parsed month of 3 is set as index 2. The time
        // fields and milliseconds are cleared, so the result is midnight in the caller's calendar
        // zone.
        DateParts parts = DateParts.parseDate(theString);
        cal.set(parts.year, parts.month - 1, parts.day, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return new Date(cal.getTime().getTime());
    }

    /**
     *  This method will insert the contents of the reader as a String value.
     *  It is the business of the caller to assure that the contents being
     *  passed by the reader are really a <code>String</code>.<br>
     * 
     *  Any IOExceptions thrown in this method are wrapped in an ADSException.
     */
    void setCharacterStream(Reader reader, int length) throws SQLException {
        try {
            if (reader != null) {
                // A length of 0 stores an empty string. A negative length fails at the array
                // allocation.
                char[] carry = new char[length];
                int read = 0;
                // Reader.read may return fewer characters than asked, so the loop keeps reading
                // until exactly length characters are in place. An end of stream before that point
                // ends in ADSException 5440.
                while (read < length) {
                    int len = reader.read(carry, read, length-read);
                    read += len;
                    if (len == -1) {
                        throw new ADSException("Data not available to read from InputStream. ", null, 5440);
                    }
                }
                storeValue(new String(carry));
            } else {
                storeValue(null);
            }
        } catch (IOException ioe) { throw new ADSException("IO Error reading data from InputStream. "+
                ioe.getMessage(), null, 5440); }
    }

    /**
     * No fixed width is reported for text of this kind.
     */
    int getDisplaySize() {
        return Integer.MAX_VALUE;
    }

    Time getTimeFromResult(ADSResultSet result, int rowIndex, int column) throws SQLException {
        String theString = readString(result, rowIndex, column);
        if (theString == null) {
            return null;
        }
        // Time.valueOf accepts only hh:mm:ss text and throws IllegalArgumentException for anything
        // else.
        return Time.valueOf(theString);
    }

    void setString(String arg0) throws SQLException {
        // A null argument stays null and is stored as a null pending value. Otherwise a new String
        // equal to the argument is stored.
        storeValue(arg0 == null ? null : new String(arg0));
    }

    CharArrayReader newCharReader(ADSResultSet result, int rowIndex, int columnIndex) throws SQLException {
        CharArrayReader rv;
        if (isNull(rowIndex)) {
            rv = null;
        } else if (isModified()) {
            // CharArrayReader here is built from the pending String itself.
            rv = new CharArrayReader(currentString());
        } else {
            AdsByteInputStream tempStream = result.fetchBlob(columnIndex, nullFlags[rowIndex]);
            // A missing stream, a missing buffer or a zero count all give a null reader.
            // readString instead returns an empty string when the buffer exists but the count is
            // 0.
            if (tempStream != null && tempStream.getBuffer() != null && tempStream.getCount() != 0) {
                rv = new CharArrayReader(new String(tempStream.getBuffer(), 0, tempStream.getCount()));
            } else {
                rv = null;
            }
        }
        return rv;
    }

    String readString(ADSResultSet result, int rowIndex, int columnIndex) throws SQLException {
        String rv;
        if (isNull(rowIndex)) {
            rv = null;
        } else if (isModified()) {
            // The pending text is copied into a new String before it is returned.
            rv = new String(currentString());
        } else {
            AdsByteInputStream tempStream = result.fetchBlob(columnIndex, nullFlags[rowIndex]);
            // Only the first getCount bytes of the buffer are decoded, because the buffer may be
            // larger than the data it holds.
            rv = (tempStream != null && tempStream.getBuffer() != null ?
                   new String(tempStream.getBuffer(), 0, tempStream.getCount()) :
                   null);
        }
        return rv;
    }

    int getColumnSize() {
        return Integer.MAX_VALUE;
    }

    /**
     * The JDBC object for this column type is its text, so getObject callers receive a String or
     * null.
     */
    Object readObject(ADSResultSet result, int rowIndex, int columnIndex) throws SQLException {
        return readString(result, rowIndex, columnIndex);
    }

    protected void writeValue(AdsProtocol result) throws SQLException {
        // The bytes come from the same slot that storeValue filled for the current mode. Those
        // bytes and their count are handed to the protocol writer.
        byte[] bytes = ((String) (inserting ? buffer[0] : buffer[1])).getBytes();
        result.writeBytes(bytes, bytes.length);
    }

    /**
     *  This method will insert the contents of the stream as a String value.
     *  It is the business of the caller to assure that the contents being
     *  passed by the stream are really a <code>String</code>.<br>
     * 
     *  Any IOExceptions thrown in this method are wrapped in an ADSException.
     */
    void setBinaryStream(InputStream is, int length) throws SQLException {
        try {
            // A null stream stores a null value rather than failing.
            if (is != null) {
                byte[] carry = new byte[length];
                int read = 0;
                // The bytes are read fully in the same way as setCharacterStream, then decoded as
                // text with the default charset.
                while (read < length) {
                    int len = is.read(carry, read, length-read);
                    read += len;
                    if (len == -1) {
                        throw new ADSException("Data not available to read from InputStream. ", null, 5440);
                    }
                }
                storeValue(new String(carry));
            } else {
                storeValue(null);
            }
        } catch (IOException ioe) { throw new ADSException("IO Error reading data from InputStream. "+
                ioe.getMessage(), null, 5440); }
    }

    Timestamp getTimestampFromResult(ADSResultSet result, int rowIndex, int column) throws SQLException {
        String theString = readString(result, rowIndex, column);
        if (theString == null) {
            return null;
        }
        // Timestamp.valueOf requires the yyyy-mm-dd hh:mm:ss[.f...] form.
        return Timestamp.valueOf(theString);
    }

    protected int getByteLength() {
        // The count is in encoded bytes, not characters, so non-ASCII text can report more than
        // its length. For example, a character that encodes to two bytes adds two.
        return currentString().getBytes().length;
    }

    Date getDateFromResult(ADSResultSet result, int rowIndex, int column) throws SQLException {
        String theString = readString(result, rowIndex, column);
        if (theString == null) {
            return null;
        }
        // Date.valueOf requires the yyyy-[m]m-[d]d form and throws IllegalArgumentException for
        // other text.
        return Date.valueOf(theString);
    }

    private String currentString() {
        return inserting ?
                (String) buffer[0] :
                (String) buffer[1];
    }
}

/* MemoColumn */
