/*
 * Holds time-of-day column values as java.sql.Time objects. The protocol carries each time as an
 * int of milliseconds since midnight: readFrom formats it with formatMillis and parses the text
 * with Time.valueOf, while writeValue parses the staged Time's text into hours, minutes and
 * seconds and sends whole seconds times 1000. Setters normalise input by passing it through Time's
 * string form, and getters read the staged or stored Time through getTime.
 */
package com.torvilin.jdbc.advantage;

import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

class TimeColumn extends ObjectColumn {
    TimeColumn(String columnName, short type)
	    throws SQLException {
		super(columnName, type);
	}

    private int getSize() {
	return 4;
    }

    static String formatMillis(int millis)
	    throws SQLException {
	// Accepts 0 to 86,399,999 ms, one day minus a millisecond.
	if (millis < 0 || millis >= 86400000)
	    throw new ADSException("Invalid Time value.", null, 5423);
	int nsec = millis % 1000;
	int sec = millis / 1000;
	// Rounds to the nearest second, for example 3,723,600 ms gives 3723 s plus 600 ms, which
	// becomes 3724 s and then "01:02:04". The 86399 cap keeps 23:59:59.500 from turning into
	// 24:00:00.
	if(nsec >= 500 && sec < 86399)
		sec += 1;  // Round to nearest second, staying within the day
	int hours = sec / 3600;
	sec -= hours * 3600;
	int minutes = sec / 60;
	sec -= minutes * 60;
	return new StringBuffer().append(formatTwoDigits(hours)).append(":")
		.append(formatTwoDigits(minutes)).append(":").append(
			formatTwoDigits(sec)).toString();
    }

    private Time getTime(int rowIndex)
	    throws SQLException {
	checkRowIndex(rowIndex);
	if (inserting)
	    return (Time) buffer[0];
	if (updated)
	    return (Time) buffer[1];
	else
	    return (Time) values[rowIndex];
    }

    int getType() {
	return TYPE_TIME;
    }

    void readFrom(AdsProtocol in)
	    throws SQLException {
	ensureCapacity();
	if (in.readByte() != 0)
	    values[rowCount] = nullValue;
	else
	    try {
		// A Time.valueOf failure on the formatted text becomes ADSException 5400.
		values[rowCount] = Time.valueOf(formatMillis(in.readInt()));
	    } catch (IllegalArgumentException e) {
		throw new ADSException("Incorrect time format.", null, 5400);
	    }
	rowCount += 1;
    }

    void setTime(Time value)
	    throws SQLException {
    setValue(value == null ? null : Time.valueOf(value.toString()));
    }

    void setTimestamp(Timestamp value)
	    throws SQLException {
	// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f...", so characters 11 through 18 are
	// "hh:mm:ss"; the date and the fraction are dropped.
	setValue(value == null ? null : java.sql.Time.valueOf(value.toString().substring(11, 19)));
    }
 
    int getDisplaySize() {
	return 10;
    }

    void setString(String value) throws SQLException {
	setValue(value == null ? null :  Time.valueOf(value));
    }

    Timestamp getTimestamp(int rowIndex) throws SQLException {
	if (isNull(rowIndex))
	    return null;
	try {
	    // The time is placed on the date 1970-01-01 to build the Timestamp.
	    return Timestamp.valueOf(new StringBuffer().append(
		    "1970-01-01 ").append(getTime(rowIndex).toString())
		    .toString());
	} catch (IllegalArgumentException e) {
	    throw new ADSException("", null, 5400);
	}
    }

    String getString(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return getTime(rowIndex).toString();
    }

    Object getObject(int rowIndex)
	    throws SQLException {
	// getTime2 returns a new Time parsed from the stored value's text, not the stored object
	// itself.
	return getTime2(rowIndex);
    }

    int getColumnSize() {
	return 8;
    }

    protected void writeValue(AdsProtocol out)
	    throws SQLException {
	    String s = inserting ? ((Time) this.buffer[0]).toString() : ((Time) this.buffer[1]).toString();
    try {
        // Splits "hh:mm:ss" at its two colons, so "01:02:04" becomes 1, 2, 4 and is sent as
        // 3,724,000 ms.
        int hours = Integer.parseInt(s.substring(0, s.indexOf(':')));
        int minutes = Integer.parseInt(s.substring(s.indexOf(':') + 1, s
            .indexOf(':', s.indexOf(':') + 1)));
        int seconds = Integer.parseInt(s.substring(s.indexOf(':',
            s.indexOf(':') + 1) + 1));
        out.writeIntValue(1000 * (3600 * hours + 60 * minutes + seconds));
    } catch (NumberFormatException e) {
        throw new ADSException("", null, 5400);
    }
    }

    protected int getPrecision(int precision)
	    throws SQLException {
	return getSize();
    }

    Time getTime2(int rowIndex)
	    throws SQLException {
	if (isNull(rowIndex))
	    return null;
	else
	    return Time.valueOf(getTime(rowIndex).toString());
    }

    protected int getByteLength() {
	return 4;
    }
}
