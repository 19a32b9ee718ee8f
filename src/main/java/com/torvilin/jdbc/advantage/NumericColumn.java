package com.torvilin.jdbc.advantage;

import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * Numeric column whose values are kept as longs scaled by 10,000.
 */
class NumericColumn extends LongColumn {

	//~ Constructors -----------------------------------------------------------

	/**
	 * Creates a new NumericColumn object.
	 *
	 * @param      columnName the name of the column.
	 * @param      columnType the type of the column.
	 */
	NumericColumn(String columnName, short columnType) throws SQLException {
		super(columnName, columnType);
	}


	//~ Methods ----------------------------------------------------------------

	int getType() {
		return 18;
	}


	void setByte(byte v) throws SQLException {
		writeMoney(intToMoney(v));
	}


	void setFloat(float v) throws SQLException {
		writeMoney(doubleToMoney(v));
	}


	void setShort(short v) throws SQLException {
		writeMoney(intToMoney(v));
	}


	int getDisplaySize() {
		return 19;
	}


	Value getValueObject(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return Value.of(getMoney(row) / 10000.0);
	}


	void setString(String v) throws SQLException {
		writeMoney(bigDecimalToMoney(parseBigDecimal(v)));
	}


	Value getRowValue(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return Value.of(moneyToLong(getMoney(row)));
	}


	void setDouble(double v) throws SQLException {
		writeMoney(doubleToMoney(v));
	}


	String getString(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return BigDecimal.valueOf(getMoney(row), 4).toString();
	}


	Value getValue(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return Value.of(moneyToByte(getMoney(row)));
	}


	BigDecimal getBigDecimal(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return BigDecimal.valueOf(getMoney(row), 4);
	}


	void setLong(long v) throws SQLException {
		writeMoney(longToMoney(v));
	}


	Object getObject(int row) throws SQLException {
		return getBigDecimal(row);
	}


	int getColumnSize() {
		return 21;
	}


	Value getColumnData(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return Value.of(moneyToInt(getMoney(row)));
	}


	void setLength(int length) throws SQLException {
		writeMoney(intToMoney(length));
	}


	void setBoolean(boolean b) throws SQLException {
		writeMoney(b ? 1L : 0L);
	}


	void setBigDecimal(BigDecimal b) throws SQLException {
		writeMoney(bigDecimalToMoney(b));
	}


	Value getCachedValue(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return Value.of(moneyToFloat(getMoney(row)));
	}


	Value getDefaultValue(int row) throws SQLException {
		if (this.isNull(row)) {
			return null;
		}

		return Value.of(moneyToShort(getMoney(row)));
	}
}
