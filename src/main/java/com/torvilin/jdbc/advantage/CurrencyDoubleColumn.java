/*
 * Reports the currency-double type code and otherwise stores, reads and converts values exactly as
 * DoubleColumn does.
 */
package com.torvilin.jdbc.advantage;

import java.sql.SQLException;

class CurrencyDoubleColumn extends DoubleColumn {

    CurrencyDoubleColumn(String columnName, short width)
    throws SQLException {
        super(columnName, width);
    }

    int getType() {
        return TYPE_CURDOUBLE;
    }

} // end CurrencyDoubleColumn
