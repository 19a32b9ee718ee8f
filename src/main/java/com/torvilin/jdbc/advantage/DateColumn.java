/*
 * Holds one date per cached row, read from and written to the protocol as 10 characters of
 * yyyy-MM-dd text. Stored rows are in values and pending edits are in buffer. getDateValue reads
 * buffer[0] while inserting, buffer[1] after an update, and otherwise the cached row. Most getters
 * format that value with dateFormat in getString and then parse the text into a Date, a Timestamp
 * or calendar fields. Each setter reduces its argument to a date-only Date before passing it to
 * setValue.
 */
package com.torvilin.jdbc.advantage;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class DateColumn extends ObjectColumn {
    static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * A SimpleDateFormat instance keeps mutable state, and every call on this column uses this one
     * instance.
     */
    final SimpleDateFormat dateFormat;

    DateColumn(String name, short perms) throws SQLException {
        super(name, perms);
        dateFormat = new SimpleDateFormat(DATE_PATTERN);
    }

    private int getWidth() {
        return FIELD_SIZE_INT;
    }

    int getType() {
        return TYPE_DATE;
    }

    Date getDate(int index) throws SQLException {
        if (isNull(index)) {
            return null;
        }
        return Date.valueOf(getString(index));
    }

    /**
     * Writes the parsed year, month and day into the caller's calendar at midnight, so the result
     * depends on that calendar's time zone; the month becomes zero-based, so a parsed 3 is stored
     * as 2.
     */
    Date getDate(int index, Calendar cal) throws SQLException {
        if (isNull(index)) {
            return null;
        }
        DateParts parts = DateParts.parseDate(getString(index));
        cal.set(parts.year, parts.month - 1, parts.day, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return new Date(cal.getTime().getTime());
    }

    /**
     * A nonzero first byte marks a null row; otherwise 10 characters are parsed. ensureCapacity
     * keeps values[rowCount] in range, and rowCount advances only after the slot has been filled.
     */
    void readFrom(AdsProtocol proto) throws SQLException {
        ensureCapacity();
        if (proto.readByte() != 0) {
            values[rowCount] = nullValue;
        } else {
            try {
                values[rowCount] = Date.valueOf(proto.readString(10));
            } catch (IllegalArgumentException e) {
                throw new ADSException("Incorrect date format.", null, 5400);
            }
        }
        ++rowCount;
    }

    /**
     * Formatting and parsing again drops the time of day from v.
     */
    void setDate(Date v) throws SQLException {
        setValue(v == null ? null : Date.valueOf(dateFormat.format(v)));
    }

    /**
     * Timestamp.toString begins with the date, so its first 10 characters are yyyy-mm-dd.
     */
    void setTimestamp(Timestamp v) throws SQLException {
        setValue(v == null ? null : Date.valueOf(v.toString().substring(0, 10)));
    }

    int getDisplaySize() {
        return 10;
    }

    void setString(String arg) throws SQLException {
        setValue(arg == null ? null : Date.valueOf(arg));
    }

    Timestamp getTimestamp(int index) throws SQLException {
        if (isNull(index)) {
            return null;
        }
        try {
            return Timestamp.valueOf(getString(index)+" 00:00:00.000");
        } catch (IllegalArgumentException e) {
            throw new ADSException(e.getMessage(), null, 5400);
        }
    }

    String getString(int index) throws SQLException {
        if (isNull(index)) {
            return null;
        }
        return dateFormat.format(getDateValue(index));
    }

    Object getObject(int index) throws SQLException {
        return getDate(index);
    }

    int getColumnSize() {
        return 10;
    }

    /**
     * Sends buffer[0] for an insert and buffer[1] for an update; the text must be exactly 10
     * bytes, so a five-digit year throws ADSException.
     */
    protected void writeValue(AdsProtocol proto) throws SQLException {
        DateFormat df = dateFormat;
        byte[] data;
        if (inserting) {
            data = df.format((Date) buffer[0]).getBytes();
        } else {
            data = df.format((Date) buffer[1]).getBytes();
        }
        if (data.length != getByteLength()) {
            throw new ADSException("", null, 5400);
        }
        proto.writeBytes(data,data.length);
    }

    int getPrecision(int index) throws SQLException {
        return getWidth();
    }

    Date getDateValue(int index) throws SQLException {
        checkRowIndex(index);
        return inserting ?
                          (Date) buffer[0] :
                          updated ?
                                   (Date) buffer[1] :
                                   (Date) values[index];
    }

    protected int getByteLength() {
        return 10;
    }

}

/* DateColumn */
