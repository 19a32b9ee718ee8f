package com.torvilin.jdbc.advantage;

import java.sql.SQLException;

class FlagColumn extends DoubleColumn2 {

    FlagColumn(String columnName, short width)
    throws SQLException {
        super(columnName, width);
    }

    int getType() {
        return 17;
    }

} // end FlagColumn
