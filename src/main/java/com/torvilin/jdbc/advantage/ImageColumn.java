/*
 * Reports the image type code and otherwise handles its data exactly as BlobColumn does.
 */
package com.torvilin.jdbc.advantage;

import java.sql.SQLException;

class ImageColumn extends BlobColumn {

    ImageColumn(String columnName, short width)
    throws SQLException {
        super(columnName, width);
    }

    int getType() {
        return TYPE_IMAGE;
    }

} // end ImageColumn
