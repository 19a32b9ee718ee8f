/*
 * Stores money values as raw longs that count ten-thousandths, routing each typed setter through a
 * conversion helper into storeLong and each typed getter through the matching helper on
 * getRawLong. Null rows give null from every getter, and decimal reads keep four fractional
 * digits. For example, a raw value of 125000 reads as 12.5000.
 */
package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Numeric column whose values are kept as longs scaled by 10,000.
 */
class MoneyColumn extends LongColumn {

	//~ Constructors -----------------------------------------------------------

	/**
	 * Creates a new MoneyColumn object.
	 *
	 * @param      columnName the name of the column.
	 * @param      columnType the type of the column.
	 */
	MoneyColumn(String columnName, short columnType) throws SQLException {
		super(columnName, columnType);
	}


	//~ Methods ----------------------------------------------------------------

	int getType() {
		return TYPE_MONEY;
	}


	void setByte(byte v) throws SQLException {
		// Each setter first converts its argument into the scaled long with a helper, and then
		// stores it through storeLong.
		storeLong(intToMoney(v));
	}


	void setFloat(float v) throws SQLException {
		storeLong(doubleToMoney(v));
	}


	void setShort(short v) throws SQLException {
		storeLong(intToMoney(v));
	}


	int getDisplaySize() {
		return 19;
	}


	Value getValueObject(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		// The raw long is divided by 10000.0, so a raw 125000 gives the double 12.5.
		return Value.of(getRawLong(row) / 10000.0);
	}


	void setString(String v) throws SQLException {
		// The text is parsed into a BigDecimal first, and that value then takes the same path as
		// setBigDecimal.
		storeLong(bigDecimalToMoney(parseBigDecimal(v)));
	}


	Value getRowValue(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return Value.of(moneyToLong(getRawLong(row)));
	}


	void setDouble(double v) throws SQLException {
		storeLong(doubleToMoney(v));
	}


	String getString(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		// BigDecimal.valueOf with scale 4 puts the decimal point four digits from the right, so a
		// raw 125000 prints as "12.5000".
		return BigDecimal.valueOf(getRawLong(row), 4).toString();
	}


	Value getValue(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return Value.of(moneyToByte(getRawLong(row)));
	}


	BigDecimal getBigDecimal(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return BigDecimal.valueOf(getRawLong(row), 4);
	}


	void setLong(long v) throws SQLException {
		storeLong(longToMoney(v));
	}


	Object getObject(int row) throws SQLException {
		// getObject delegates to getBigDecimal, so null rows stay null and values keep scale 4.
		return getBigDecimal(row);
	}


	int getColumnSize() {
		return 21;
	}


	Value getColumnData(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return Value.of(moneyToInt(getRawLong(row)));
	}


	void setInt(int value) throws SQLException {
		storeLong(intToMoney(value));
	}


	void setBoolean(boolean b) throws SQLException {
		// true goes in as 1 and false as 0, and both pass through longToMoney like any other long.
		storeLong(longToMoney(b ? 1L : 0L));
	}


	void setBigDecimal(BigDecimal b) throws SQLException {
		storeLong(bigDecimalToMoney(b));
	}


	Value getCachedValue(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return Value.of(moneyToFloat(getRawLong(row)));
	}


	Value getDefaultValue(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return Value.of(moneyToShort(getRawLong(row)));
	}
}
