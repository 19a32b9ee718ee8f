/*
 * Caches one column's values for the rows of a result set, along with the edit state for that
 * column. Each subclass stores up to getCapacity() rows, and rowCount counts them. The flags
 * updated, inserting and insertValueSet describe a pending edit, and isModified picks which flag
 * applies. writeHeader, writeTrailer and writeIfPresent use isModified and isEmpty to decide what
 * to put on the AdsProtocol stream, and getHeaderLength and getValueLength predict those byte
 * counts. Static helpers convert between numbers, strings, booleans and a money form held as a
 * long scaled by 10000, throwing ADSException when a value falls outside the target range.
 */
package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * An abstract class representing column data.
 */

abstract class AbstractColumn {

    /**
     * Type codes returned by getType and written as one byte by writeHeader; TYPE_BYTE further
     * down has the same value, 1, as TYPE_BOOLEAN.
     */
    static final int TYPE_CURDOUBLE = 17;

	static final int TYPE_TIMESTAMP = 14;

	static final int TYPE_INTEGER = 11;

	static final int TYPE_AUTOINC = 15;

	static final int TYPE_BINARY = 6;

	static final int TYPE_BOOLEAN = 1;

	static final int TYPE_RAW = 16;

	static final int TYPE_SHORT = 12;

	static final int TYPE_DOUBLE = 10;

	static final int TYPE_IMAGE = 7;

	static final int TYPE_LONG = 19;

	static final int TYPE_TIME = 13;

	/**
	 * Permission bits tested against the permissions field: isInsertable tests 0x0004 and
	 * isUpdatable tests 0x0002.
	 */
	static final short FLAG_READ_ONLY = 0x0001;

	static final int TYPE_CHAR = 4;

	static final short FLAG_INDEXED = 0x0004;

	static final int TYPE_MEMO = 5;

	static final short FLAG_NULLABLE = 0x0002;

	static final int TYPE_DATE = 3;

	static final int TYPE_NUMERIC = 2;

	static final int TYPE_MONEY = 18;

	protected static final int TYPE_NONE = 0;

	protected static final int FIELD_SIZE_INT = 4;

	/**
	 * Money values are whole counts of 1/10000 units, so 12.34 is held as 123400.
	 */
	protected static final int MONEY_SCALE = 10000;

	protected static final int MILLIS_PER_HOUR = 60 * 60 * 1000;

	protected static final int MILLIS_PER_MINUTE = 60 * 1000;

	protected static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

	protected final static int TYPE_BYTE = 1;

    /**
     * Pending-update flag; isModified reads it only when not inserting, and resetUpdate clears it.
     */
    boolean updated = false;

    /**
     * Insert mode, set by markInserting and cleared by clearInserting; while it is on,
     * checkRowIndex skips its bounds check and checkWritePermission tests insert permission
     * instead of update permission.
     */
    boolean inserting = false;

    boolean insertValueSet = false;

	boolean writable = true;

	/**
	 * Number of cached rows; appendRow raises it only after ensureCapacity passes, and
	 * checkRowIndex accepts indexes 0 to rowCount-1.
	 */
	int rowCount = 0;

	private short permissions;
    private String columnName;

	private int cachedFlags;

	/**
	 * Always throws, so a usable column comes only from the name-and-permissions constructor.
	 */
	public AbstractColumn() throws SQLException {
		throw new ADSException("", null, 5400);
	}

	public AbstractColumn(String name,
                          short permissions) {

		this.columnName = name;
		this.permissions = permissions;
		cachedFlags = 0;
	}

    abstract int getType();

	Date getDate(int arg0) throws SQLException {
        throw new ADSException("", null, 5423);
	}

	Date getDate(int arg0, Calendar arg1) throws SQLException {
		throw new ADSException("", null, 5423);
	}

	abstract void setByte(byte arg) throws SQLException;

	abstract void setFloat(float arg) throws SQLException;

	abstract void readFrom(AdsProtocol proto) throws SQLException;

	/**
	 * Writes a 2-byte index, a 1-byte type, a 4-byte length, then a zero int and a zero short. An
	 * empty column goes out as TYPE_NONE with length 0. A TYPE_CHAR column reports one byte more
	 * than getByteLength, which counts the zero terminator added by writeTrailer, so a 10-byte
	 * CHAR value is sent with length 11.
	 */
	void writeHeader(AdsProtocol proto, int index) throws SQLException {
		proto.writeShort((short) index);
		if (isEmpty()) {
			proto.writeByte((byte) AbstractColumn.TYPE_NONE);
			proto.writeIntValue(0);
		} else {
			proto.writeByte((byte) getType());
			int len = getByteLength();
			if (getType() == AbstractColumn.TYPE_CHAR) {
				++len;
			}
			proto.writeIntValue(len);
		}
		proto.writeIntValue(0);
		proto.writeShort((short) 0);
	}

    void setDate(Date arg) throws SQLException {
		throw new ADSException("", null, 5423);
	}

	void setTime(Time arg) throws SQLException {
		throw new ADSException("", null, 5423);
	}

	void setTimestamp(Timestamp arg) throws SQLException {
		throw new ADSException("", null, 5423);
	}

	abstract void setShort(short arg) throws SQLException;

	abstract void setBytes(byte[] arg) throws SQLException;

	/**
	 * Writes index, length and value only when isModified is true, and returns whether it wrote
	 * anything; an empty value is sent as length 0 with no data bytes.
	 */
	boolean writeIfPresent(AdsProtocol proto, short index) throws SQLException {
		if (isModified()) {
			proto.writeShort(index);
			if (isEmpty()) {
				proto.writeIntValue((int) 0);
			} else {
				proto.writeIntValue((int) getByteLength());
				writeValue(proto);
			}
			return true;
		}
		return false;
	}

	/**
	 * Byte count of writeHeader plus writeTrailer: 2+1+4+4+2 = 13 fixed bytes, plus the value
	 * bytes when not empty, plus one terminator byte for TYPE_CHAR; a non-empty 10-byte date
	 * column gives 23.
	 */
	int getHeaderLength() throws SQLException {
		if (isEmpty()) {
			return 2 + 1 + 4 + 4 + 2;
		} else if (getType() == AbstractColumn.TYPE_CHAR) {
            return 2 + 1 + 4 + getByteLength() + 1 + 4 + 2;
        }
		return 2 + 1 + 4 + getByteLength() + 4 + 2;
	}

	abstract boolean isNull(int arg0) throws SQLException;

	abstract int getDisplaySize();

	abstract Value getValueObject(int arg) throws SQLException;

	abstract void setString(String arg) throws SQLException;

	abstract Value getRowValue(int arg) throws SQLException;

	void markInserting() {
		inserting = true;
		insertValueSet = false;
	}

	Timestamp getTimestamp(int arg0) throws SQLException {
		throw new ADSException("", null, 5423);
	}

	protected abstract boolean isEmpty();

	String getColumnName() {
        return columnName;
	}

	/**
	 * While inserting, any index is accepted; otherwise the index must lie in 0 to rowCount-1 or
	 * ADSException is thrown.
	 */
	void checkRowIndex(int index) throws SQLException {
		if (!inserting) {
			if (index < 0 || index >= rowCount) {
				throw new ADSException("Invalid row number.", null, 5400);
			}
		}
	}

	abstract int getLength();

	abstract Value getColumnValue(int index) throws SQLException;

	abstract void setDouble(double arg) throws SQLException;

	/**
	 * Must follow writeHeader: it sends the value only when the header declared a non-empty one,
	 * and for TYPE_CHAR adds the zero byte that the header's length counted.
	 */
	void writeTrailer(AdsProtocol proto) throws SQLException {
		if (!isEmpty()) {
			writeValue(proto);
			if (getType() == AbstractColumn.TYPE_CHAR) {
				proto.writeByte((byte) 0);
			}
		}
	}

	boolean isInsertable() {
		return (permissions & FLAG_INDEXED) != 0;
	}

	abstract byte[] getBytes2(int arg0) throws SQLException;

	/**
	 * Matches writeIfPresent: 0 when unmodified, 6 bytes (index short plus length int) when empty,
	 * otherwise 6 plus getByteLength.
	 */
	int getValueLength() {
		if (!isModified()) {
			return 0;
		}
		if (isEmpty()) {
			return 2 + 4;
		}
		return 2 + 4 + getByteLength();
	}

	abstract void commitUpdate(int arg) throws SQLException;

	abstract String getString(int arg) throws SQLException;

	void resetUpdate() {
		updated = false;
	}

	abstract Value getValue(int arg) throws SQLException;

	boolean isUpdatable() {
		return (permissions & FLAG_NULLABLE) != 0;
	}

	abstract BigDecimal getBigDecimal(int arg0) throws SQLException;

	/**
	 * The mode picks which permission is needed, and each failure carries its own error code and
	 * names the column.
	 */
	void checkWritePermission() throws SQLException {
		if (inserting) {
			if (!isInsertable()) {
				throw new ADSException("Insert permission is not granted on this column: "+getColumnName(),
						null, 5437);
			}
		} else {
			if (!isUpdatable()) {
				throw new ADSException("Update permission is not granted on this column: "+getColumnName(),
						null, 5438);
			}
		}
	}

	abstract void setLong(long arg) throws SQLException;

	abstract Object getObject(int arg0) throws SQLException;

	abstract void clearRow() throws SQLException;

	abstract int getColumnSize();

	abstract Value getColumnData(int index) throws SQLException;

	abstract void setRowIndex(int index);

	abstract void setInt(int value) throws SQLException;

	protected abstract void writeValue(AdsProtocol arg) throws SQLException;

	abstract void setBoolean(boolean arg) throws SQLException;

    /**
     * While inserting, only a value set for the insert row counts as a change; otherwise the
     * updated flag decides.
     */
    boolean isModified() {
		if (inserting) {
			return insertValueSet;
		}
		return updated;
	}

	abstract int getPrecision(int index) throws SQLException;

	/**
	 * Guards the slot at index rowCount before a row is stored there.
	 */
	void ensureCapacity() throws SQLException {
		if (rowCount >= getCapacity()) {
			throw new ADSException("Column cache full.", null, 5400);
		}
	}

	void clearInserting() {
		inserting = false;
	}

	abstract int getCapacity();

	Time getTime2(int arg0) throws SQLException {
		throw new ADSException("", null, 5423);
	}

	abstract void setBigDecimal(BigDecimal arg0) throws SQLException;

	boolean isNullAllowed() {
        return writable;
	}

	protected abstract int getByteLength();

	abstract Value getCachedValue(int index) throws SQLException;

	abstract Value getDefaultValue(int index) throws SQLException;

	/**
	 * When the cache is full, ensureCapacity throws before rowCount changes.
	 */
	void appendRow() throws SQLException {
		ensureCapacity();
		++rowCount;
	}

	static byte boolToByte (boolean b) {
		return b ? (byte) 1 : (byte) 0;
	}

	/**
	 * Accepts only values within plus or minus Double.MAX_VALUE; a value in range may still be
	 * rounded by doubleValue.
	 */
	static double bigDecimalToDouble (BigDecimal v) throws SQLException	{
		if (v.compareTo(new BigDecimal(Double.MAX_VALUE)) <= 0 &&
            v.compareTo(new BigDecimal(-Double.MAX_VALUE)) >= 0) {
			return v.doubleValue();
		}
		throw new ADSException("Converting from BigDecimal to Double.", null, 5423);
	}

	/**
	 * The bounds are the long limits divided by 10000, so the product fits in a long; the cast
	 * truncates toward zero, so 1.23456 becomes 12345.
	 */
	static long doubleToMoney (double v) throws SQLException {
		if (v > Long.MAX_VALUE / MONEY_SCALE || v < Long.MIN_VALUE / MONEY_SCALE) {
			throw new ADSException("Converting from Double to Money.", null, 5423);
		}
		return (long) (v * MONEY_SCALE);
	}

    /**
     * Surrounding whitespace is trimmed before parsing; a null string throws NullPointerException
     * from trim rather than ADSException.
     */
    static BigDecimal parseBigDecimal(String v) throws SQLException {
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            throw new ADSException("Malformed numeric string.", null, 5423);
        }
    }

	static boolean longToBoolean (long x) {
		return x != 0;
	}

	/**
	 * Divides by 10000 and truncates before the range check, so 1279999 gives 127 and 1280000 is
	 * rejected.
	 */
	static byte moneyToByte (long x) throws SQLException {
		if (x / MONEY_SCALE <= Byte.MAX_VALUE && x / MONEY_SCALE >= Byte.MIN_VALUE) {
            return (byte) (x/MONEY_SCALE);
        }
		throw new ADSException("Converting from Money to Byte.", null, 5423);
	}

	/**
	 * Fractions truncate toward zero, and NaN fails both comparisons and casts to 0.
	 */
	static int doubleToInt (double v) throws SQLException {
		if (v > Integer.MAX_VALUE || v < Integer.MIN_VALUE) {
			throw new ADSException("Converting from Double to Integer.", null, 5423);
		}
		return (int) v;
	}

	static int bigDecimalToInt (BigDecimal v) throws SQLException {
		if (v.compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) <= 0 &&
                v.compareTo(BigDecimal.valueOf(Integer.MIN_VALUE)) >= 0) {
            return (int) v.intValue();
        }
		throw new ADSException("Converting from BigDecimal to Integer.", null, 5423);
	}

	static byte bigDecimalToByte (BigDecimal v) throws SQLException {
		if (v.compareTo(BigDecimal.valueOf(Byte.MAX_VALUE)) <= 0 &&
			v.compareTo(BigDecimal.valueOf(Byte.MIN_VALUE)) >= 0) {
            return (byte) v.intValue();
        }
		throw new ADSException("Converting from BigDecimal to Byte.", null, 5423);
	}

	/**
	 * Every long is within float range, so the result is a possibly rounded float.
	 */
	static float longToFloat (long v) throws SQLException {
		double d = v;
		if (d <= Float.MAX_VALUE && d >= -Float.MAX_VALUE) {
            return (float) d;
        }
		throw new ADSException("Converting from Long to Float.", null, 5423);
	}

	/**
	 * Parses with Double.parseDouble, so forms such as "1e3" are accepted before the float range
	 * check.
	 */
	static float stringToFloat (String arg) throws SQLException {
		return doubleToFloat(stringToDouble(arg));
	}

	/**
	 * A parse failure becomes ADSException carrying the parser's message; a null string throws
	 * NullPointerException.
	 */
	static double stringToDouble (String arg) throws SQLException {
        try {
            return Double.parseDouble(arg);
        } catch (NumberFormatException nfe) {
            throw new ADSException(nfe.getMessage(), null, 5423);
        }
	}

	static int moneyToInt (long x) throws SQLException	{
		if (x / MONEY_SCALE <= Integer.MAX_VALUE && x / MONEY_SCALE >= Integer.MIN_VALUE) {
            return (int) (x/MONEY_SCALE);
        }
		throw new ADSException("Converting from Money to Integer.", null, 5423);
	}

	/**
	 * Parses as a double and truncates, so "12.9" gives 12 and "128" is rejected.
	 */
	static byte stringToByte (String arg) throws SQLException {
		return doubleToByte(stringToDouble(arg));
	}

	static float bigDecimalToFloat (BigDecimal v) throws SQLException {
		if (v.compareTo(new BigDecimal(Float.MAX_VALUE)) <= 0 &&
                v.compareTo(new BigDecimal(-Float.MAX_VALUE)) >= 0) {
            return (float) v.floatValue();
        }
		throw new ADSException("Converting from BigDecimal to Float.", null, 5423);
	}

	static int longToInt (long v) throws SQLException {
		if (v <= Integer.MAX_VALUE && v >= Integer.MIN_VALUE) {
            return (int) v;
        }
		throw new ADSException("Converting from Long to Integer.", null, 5423);
	}

	/**
	 * Returns x/10000 truncated toward zero, so -15000 gives -1.
	 */
	static long moneyToLong (long x) throws SQLException {
		if (x / MONEY_SCALE <= Long.MAX_VALUE && x / MONEY_SCALE >= Long.MIN_VALUE) {
            return x/MONEY_SCALE;
        }
		throw new ADSException("Converting from Money to Long.", null, 5423);
	}

	static long doubleToLong (double v) throws SQLException {
		if (v > Long.MAX_VALUE || v < Long.MIN_VALUE) {
			throw new ADSException("Converting from Double to Long.", null, 5423);
		}
		return (long) v;
	}

	static long bigDecimalToLong (BigDecimal v) throws SQLException	{
		if (v.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) <= 0 && v.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) >= 0) {
            return (long) v.longValue();
        }
		throw new ADSException("Converting from BigDecimal to Long.", null, 5423);
	}

	static boolean stringToBoolean (String arg) throws SQLException {
		return doubleToBoolean(stringToDouble(arg));
	}

	/**
	 * Divides in double arithmetic, keeping the fraction: 123400 gives 12.34.
	 */
	static float moneyToFloat (long x) throws SQLException {
		double temp = x / 10000.0;
		if (temp <= Float.MAX_VALUE && temp >= -Float.MAX_VALUE) {
            return (float) temp;
        }
		throw new ADSException("Converting from Money to Float.", null, 5423);
	}

	static byte doubleToByte (double arg) throws SQLException {
		if (arg > Byte.MAX_VALUE || arg < Byte.MIN_VALUE) {
			throw new ADSException("Converting from Double to Byte.", null, 5423);
		}
		return (byte) arg;
	}

	static byte longToByte (long v) throws SQLException	{
		if (v <= Byte.MAX_VALUE && v >= Byte.MIN_VALUE) {
            return (byte) v;
        }
		throw new ADSException("Converting from Long to Byte.", null, 5423);
	}

	/**
	 * The float product is cast without a range check; values beyond long range clamp to
	 * Long.MIN_VALUE or Long.MAX_VALUE.
	 */
	static long floatToMoney (float v) {
		return (long) (v * AbstractColumn.MONEY_SCALE);
	}

	/**
	 * The bounds are the long limits read with four decimal places; movePointRight(4) scales the
	 * value to money units and longValue drops any further digits, so 1.23456 becomes 12345.
	 */
	static long bigDecimalToMoney (BigDecimal v) throws SQLException {
		if (v.compareTo(BigDecimal.valueOf(Long.MAX_VALUE, 4)) <= 0 &&
           v.compareTo(BigDecimal.valueOf(Long.MIN_VALUE + 1, 4)) >= 0) {
            return v.movePointRight(4).longValue();
        }
		throw new ADSException("Converting from BigDecimal to Money.", null, 5423);
	}

	static short stringToShort (String arg) throws SQLException {
		return doubleToShort(stringToDouble(arg));
	}

	/**
	 * Checks against the limits divided by 10000 so the multiplication cannot overflow; 5 becomes
	 * 50000.
	 */
	static long longToMoney (long v) throws SQLException {
		if (v  <= Long.MAX_VALUE / MONEY_SCALE && v >= Long.MIN_VALUE / MONEY_SCALE) {
            return (v * MONEY_SCALE);
        }
		throw new ADSException("Converting from Long to Money.", null, 5423);
	}

	/**
	 * Parses with BigDecimal rather than double, so a value as large as Long.MAX_VALUE converts
	 * exactly; fractions are truncated by longValue.
	 */
	static long stringToLong (String arg) throws SQLException {
		return bigDecimalToLong(parseBigDecimal(arg));
	}

	static short doubleToShort (double v) throws SQLException {
		if (v > Short.MAX_VALUE || v < Short.MIN_VALUE) {
			throw new ADSException("Converting from Double to Short.", null, 5423);
		}
		return (short) v;
	}

	static short bigDecimalToShort (BigDecimal v) throws SQLException {
		if (v.compareTo(BigDecimal.valueOf(Short.MAX_VALUE)) <= 0 &&
            v.compareTo(BigDecimal.valueOf(Short.MIN_VALUE)) >= 0) {
            return (short) v.intValue();
        }
		throw new ADSException("Converting from BigDecimal to Short.", null, 5423);
	}

	/**
	 * Zero-pads single digits: 7 gives "07" and 12 gives "12".
	 */
	static String formatTwoDigits(int time) {
		return (time < 10) ? "0"+Integer.toString(time) : Integer.toString(time);
	}

	static long parseMoney(String value) throws SQLException {
		return bigDecimalToMoney(parseBigDecimal(value));
	}

	static short longToShort (long v) throws SQLException {
		if ((v <= Short.MAX_VALUE && v >= Short.MIN_VALUE)) {
            return (short) v;
        }
		throw new ADSException("Converting from Long to Short.", null, 5423);
	}

	static boolean doubleToBoolean (double x) {
		return x != 0;
	}

	/**
	 * Widens to long before multiplying, so even Integer.MAX_VALUE times 10000 fits.
	 */
	static long intToMoney (int v) {
		return ((long) v * MONEY_SCALE);
	}

	static float doubleToFloat (double v) throws SQLException {
		if (v > Float.MAX_VALUE || v < -Float.MAX_VALUE) {
			throw new ADSException("Converting from Double to Float.", null, 5423);
		}
		return (float) v;
	}

	/**
	 * Goes through double, so "3.7" gives 3.
	 */
	static int stringToInt (String arg) throws SQLException {
		return doubleToInt(stringToDouble(arg));
	}

	static short moneyToShort (long x) throws SQLException {
		if (x / MONEY_SCALE <= Short.MAX_VALUE && x / MONEY_SCALE >= Short.MIN_VALUE) {
            return (short) (x / MONEY_SCALE);
        }
		throw new ADSException("Converting from Money to Short.", null, 5423);
	}

	/**
	 * Compares by value, so 0.00 also gives false.
	 */
	static boolean bigDecimalToBoolean (BigDecimal x) {
		return x.compareTo(BigDecimal.valueOf(0)) != 0;
	}

}
