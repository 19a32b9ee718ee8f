/*
 * Holds timestamp column values, turning each wire value (a null-indicator byte, milliseconds
 * since midnight and a ten-character date) into a Timestamp and writing edits back as text padded
 * to 23 bytes. getString renders the row's Timestamp, and the other row getters cut or re-parse
 * that text. Setters turn their argument into a Timestamp, or null, for setValue. A pending insert
 * or update held in buffer slot 0 or 1 is read ahead of the stored row.
 */
package com.torvilin.jdbc.advantage;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

//
//  ****************************************************************************
//  *                                                                          *
//  *    DateTimeColumn.java                                                   *
//  *                                                                          *
//  *        Data storage class for timestamp columns.                         *
//  *                                                                          *
//  ****************************************************************************
//
class DateTimeColumn extends ObjectColumn {

    private final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd");
    static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Zero digits that writeValue appends to refill fraction digits left off by
     * Timestamp.toString.
     */
    private static final byte[] PAD_BYTES = "0000".getBytes();

    DateTimeColumn(String columnName, short width)
    throws SQLException {
        super(columnName, width);
        localTime = false;
    }

    DateTimeColumn(String columnName, short width, boolean localTime)
    throws SQLException {
        super(columnName, width);
        this.localTime = localTime;
    }

    /**
     * Splits milliseconds within one day by successive division, e.g. 3723045 gives 1 h, 2 min, 3
     * s and 45 ms, then joins them after the date in the text form that Timestamp.valueOf parses.
     * Values outside 0 to 86399999 are rejected before any splitting.
     */
    static String formatTime(int milisecsSince00, String date)
    throws SQLException {
        if (milisecsSince00 < 0 || milisecsSince00 >= 86400000) {
            throw new ADSException("Invalid Time value.", null, 5423);
        }
        int hours = milisecsSince00 / (60 * 60 * 1000);
        milisecsSince00 -= hours * 60 * 60 * 1000;
        int minutes = milisecsSince00 / (60 * 1000);
        milisecsSince00 -= minutes * 60 * 1000;
        int secs = milisecsSince00 / 1000;
        milisecsSince00 -= secs * 1000;
        String milisecs = AbstractColumn.formatTwoDigits(milisecsSince00);
        // Milliseconds need three digits, so a shorter result from the two-digit formatter gets
        // one leading zero.
        if (milisecs.length() < 3) {
            milisecs = "0" + milisecs;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(date).append(" ")
                .append(AbstractColumn.formatTwoDigits(hours)).append(":")
                .append(AbstractColumn.formatTwoDigits(minutes)).append(":")
                .append(AbstractColumn.formatTwoDigits(secs)).append(".")
                .append(milisecs);
        return sb.toString();
    }

    private int getFixedSize() {
        return 8;
    }

    int getType() {
        return TYPE_TIMESTAMP;
    }

    Object getObject(int rowIndex)
    throws SQLException {
        return getTimestamp(rowIndex);
    }

    Date getDate(int rowIndex)
    throws SQLException {
        if (isNull(rowIndex)) {
            return null;
        }
        // Characters 0 to 9 of the Timestamp text hold the year, month and day.
        return Date.valueOf(getString(rowIndex).substring(0, 10));
    }

    void readFrom(AdsProtocol protocol)
    throws SQLException {
        ensureCapacity();
        int indicator = protocol.readByte();
        // A nonzero indicator marks NULL and no value bytes are read; rowCount advances either
        // way, but not when formatting or parsing throws.
        if (indicator != 0) {
            values[rowCount] = nullValue;
        }
        else {
            int milisecsSince00 = protocol.readInt();
            String date = protocol.readString(10);
            try {
                String s = formatTime(milisecsSince00, date);
                values[rowCount] = Timestamp.valueOf(s);
            }
            catch (IllegalArgumentException exception) {
                throw new ADSException("Incorrect timestamp format.", null, 5400);
            }
        }
        ++rowCount;
    }

    void setDate(Date value)
    throws SQLException {
        // The date is formatted in the JVM default time zone and set to midnight.
        setValue(value == null ? null :
                Timestamp.valueOf(DATE_FORMAT.format(value) + " 00:00:00.000"));
    }

    void setTime(Time value)
    throws SQLException {
        // Time.toString yields hh:mm:ss, which is appended to the fixed date in the literal, with
        // no fraction.
        setValue(value == null ? null :
                Timestamp.valueOf("1970-01-01 " + value.toString()));
    }

    void setTimestamp(Timestamp value)
    throws SQLException {
        // valueOf on the text builds a Timestamp separate from the caller's; writeValue later
        // rounds the buffered Timestamp in place.
        setValue(value == null ? null : Timestamp.valueOf(value.toString()));
    }

    int getDisplaySize() {
        return 19;
    }

    void setString(String value)
    throws SQLException {
        setValue(value == null ? null : Timestamp.valueOf(value));
    }

    Timestamp getTimestamp(int rowIndex)
    throws SQLException {
        if (isNull(rowIndex)) {
            return null;
        }
        try {
            return Timestamp.valueOf(getString(rowIndex));
        }
        catch (IllegalArgumentException ex) {
            throw new ADSException("", null, 5400);
        }
    }

    String getString(int rowIndex)
    throws SQLException {
        if (isNull(rowIndex)) {
            return null;
        }
        return getTimestampAt(rowIndex).toString();
    }

    private Timestamp getTimestampAt(int rowIndex)
    throws SQLException {
        checkRowIndex(rowIndex);
        // An insert in progress reads slot 0, checked before an update's slot 1; otherwise the
        // fetched row value is used.
        return (Timestamp)(inserting ? buffer[0] :
                updated ? buffer[1] : values[rowIndex]);
    }

    int getColumnSize() {
        return 23;
    }

    protected void writeValue(AdsProtocol protocol)
    throws SQLException {
        Timestamp value;
        if (inserting) {
            value = (Timestamp)buffer[0];
        }
        else {
            value = (Timestamp)buffer[1];
        }
        // Round to whole milliseconds, carrying into the seconds.
        int millis = value.getNanos() / 1000000;
        // E.g. 999600000 nanoseconds give 999 ms plus 600000, which rounds up to 1000, so millis
        // becomes 0 and one second is added.
        if (value.getNanos() % 1000000 >= 500000) {
            ++millis;
            if(millis == 1000) {
                millis = 0;
                value.setTime(value.getTime() + 1000);
            }
        }
        value.setNanos(millis * 1000000);
        byte[] bytes = value.toString().getBytes();
        protocol.writeBytes(bytes, bytes.length);
        // A whole-second value prints its fraction as .0, 21 bytes in all, so two zero bytes make
        // .000 and the 23 bytes that getColumnSize and getByteLength report.
        if (bytes.length < 23) {
            protocol.writeBytes(PAD_BYTES, 23 - bytes.length);
        }
    }

    protected int getPrecision(int rowIndex)
    throws SQLException {
        return getFixedSize();
    }


    boolean isLocalTime() {
        return localTime;
    }

    Time getTime2(int rowIndex)
    throws SQLException {
        if (isNull(rowIndex)) {
            return null;
        }
        // Characters 11 to 18 of the Timestamp text are hh:mm:ss; the fraction is dropped.
        return Time.valueOf(getString(rowIndex).substring(11, 19));
    }

    protected int getByteLength() {
        return 23;
    }

    /**
     * Set only by the constructors; the two-argument one leaves it false.
     */
    boolean localTime;
}
