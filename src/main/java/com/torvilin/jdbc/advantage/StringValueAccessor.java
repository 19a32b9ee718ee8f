/*
 * Adapts a character column to the driver's typed getters and setters. Each setter turns its
 * argument into text and passes it to storeString, which cuts it to the column width and hands it
 * to setValue. Each value getter reads the row's text through fetchString and parses or converts
 * it to the requested type. Rows arrive from the protocol through readFrom, which appends to
 * values and advances rowCount. Pending edits sit in buffer, in slot 0 while inserting and slot 1
 * otherwise, and writeValue sends those bytes back.
 */
package com.torvilin.jdbc.advantage;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

class StringValueAccessor extends ObjectColumn
{
   /**
    * Set only by the four-argument constructor and read back through isPadded.
    */
   boolean padded;

   StringValueAccessor(String s, short u, int maxLength) throws SQLException
   {
      super(s, u);
      // Width is the column's maximum length in characters, and getMaxLength, getColumnSize and
      // getDisplaySize all return it.
      width = maxLength;
      padded = false;
   }

   StringValueAccessor(String s, short u, int maxLength, boolean padded)
      throws SQLException
   {
      super(s, u);
      width = maxLength;
      this.padded = padded;
   }

   boolean isPadded()
   {
      return padded;
   }

   protected int getMaxLength()
   {
      return width;
   }

   @Override
   protected int getByteLength()
   {
      // Counts the bytes of the pending value: the insert buffer while inserting, otherwise
      // the update buffer.
      return ((String) (inserting ? buffer[0] : buffer[1])).getBytes().length;
   }

   // Truncates values longer than the column before storing them.
   void storeString(String s) throws SQLException
   {
      // Null is stored as SQL NULL.
      if (s == null)
      {
         clearRow();
         return;
      }
      else if (s.length() > getMaxLength())
         s = s.substring(0, getMaxLength());
      // Truncation counts chars, not bytes. A width of 5 turns "abcdefgh" into "abcde", yet
      // getByteLength can still exceed 5 for non-ASCII text under a multi-byte default charset.
      setValue((Object) s);
   }

   String fetchString(int i) throws SQLException
   {
      checkRowIndex(i);
      // A pending insert or update wins over the stored row, so while either is active every index
      // i returns the same pending text.
      return (String) (inserting ? buffer[0] : updated ? buffer[1] : values[i]);
   }

   @Override
   int getColumnSize()
   {
      return width;
   }

   @Override
   int getDisplaySize()
   {
      return width;
   }

   @Override
   int getType()
   {
      return TYPE_CHAR;
   }

   @Override
   protected void writeValue(AdsProtocol adsprotocol) throws SQLException
   {
      // getBytes uses the platform default charset, so the bytes sent match what getByteLength
      // counted.
      byte[] bytes = ((String) (inserting ? buffer[0] : buffer[1])).getBytes();
      adsprotocol.writeBytes(bytes, bytes.length);
   }

   @Override
   void readFrom(AdsProtocol adsprotocol) throws SQLException
   {
      // Capacity must grow before writing at values[rowCount], because rowCount is the next free
      // slot.
      ensureCapacity();
      // A nonzero leading byte marks the row as null, and it is stored as nullValue.
      if (adsprotocol.readByte() != 0)
         values[rowCount] = nullValue;
      else
         values[rowCount] = adsprotocol.readErrorMessage();
      // Each call consumes one row, so reads must follow the order of rows in the stream.
      rowCount++;
   }

   @Override
   int getPrecision(int i) throws SQLException
   {
      // Precision is the character count: "abc" gives 3 and a null row gives 0.
      if (isNull(i))
         return 0;
      else
         return fetchString(i).length();
   }

   @Override
   Object getObject(int i) throws SQLException
   {
      return getString(i);
   }

   @Override
   void setLong(long l) throws SQLException
   {
      storeString(String.valueOf(l));
   }

   @Override
   Value getColumnData(int i) throws SQLException
   {
      if (isNull(i))
         return null;
      else
         return Value.of(AbstractColumn.stringToInt(fetchString(i)));
   }

   @Override
   void setDouble(double d) throws SQLException
   {
      storeString(String.valueOf(d));
   }

   @Override
   Value getDefaultValue(int i) throws SQLException
   {
      if (isNull(i))
         return null;
      else
         return Value.of(AbstractColumn.stringToShort(fetchString(i)));
   }

   @Override
   Value getColumnValue(int i) throws SQLException
   {
      if (isNull(i))
         return null;
      else
         return Value.of(Boolean.valueOf(fetchString(i).trim()).booleanValue());
   }

   @Override
   void setFloat(float f) throws SQLException
   {
      storeString(String.valueOf(f));
   }

   @Override
   void setBoolean(boolean flag) throws SQLException
   {
      storeString(String.valueOf(flag));
   }

   @Override
   BigDecimal getBigDecimal(int i) throws SQLException
   {
      if (isNull(i))
         return null;
      else
         return AbstractColumn.parseBigDecimal(fetchString(i));
   }

   @Override
   Value getCachedValue(int i) throws SQLException
   {
      if (isNull(i))
         return null;
      else
         return Value.of(AbstractColumn.stringToFloat(fetchString(i)));
   }

   @Override
   void setBytes(byte abyte0[]) throws SQLException
   {
      storeString(abyte0 != null ? new String(abyte0) : null);
   }

   @Override
   void setInt(int i) throws SQLException
   {
      storeString(String.valueOf(i));
   }

   @Override
   Value getValue(int i) throws SQLException
   {
      if (isNull(i))
         return null;
      else
         return Value.of(AbstractColumn.stringToByte(fetchString(i)));
   }

   @Override
   Value getValueObject(int i) throws SQLException
   {
      if (isNull(i))
         return null;
      else
         return Value.of(AbstractColumn.stringToDouble(fetchString(i)));
   }

   @Override
   void setString(String s) throws SQLException
   {
      // Stores a fresh copy of the caller's string.
      storeString(s != null ? new String(s) : null);
   }

   @Override
   Value getRowValue(int i) throws SQLException
   {
      if (isNull(i))
         return null;
      else
         return Value.of(AbstractColumn.stringToLong(fetchString(i)));
   }

   @Override
   String getString(int i) throws SQLException
   {
      if (isNull(i))
         return null;
      else
         return new String(fetchString(i));
   }

   @Override
   void setDate(java.sql.Date date) throws SQLException
   {
      storeString(date != null ? date.toString() : null);
   }

   @Override
   void setTime(Time time) throws SQLException
   {
      storeString(time != null ? time.toString() : null);
   }

   @Override
   Time getTime2(int i) throws SQLException
   {
      if (isNull(i))
         return null;
      else
         return Time.valueOf(fetchString(i));
   }

   @Override
   void setByte(byte byte0) throws SQLException
   {
      storeString(String.valueOf(byte0));
   }

   @Override
   java.sql.Date getDate(int i) throws SQLException
   {
      if (isNull(i))
         return null;
      else
         return java.sql.Date.valueOf(fetchString(i));
   }

   @Override
   void setShort(short word0) throws SQLException
   {
      storeString(String.valueOf(word0));
   }

   @Override
   java.sql.Date getDate(int i, Calendar calendar) throws SQLException
   {
      if (isNull(i))
         return null;
      else
      {
         DateParts dateparts = DateParts.parseDate(fetchString(i));
         // Calendar months are zero-based, so a parsed month of 3 becomes index 2. Hour, minute
         // and second are zeroed so the result is midnight in the calendar's zone.
         calendar.set(dateparts.year, dateparts.month - 1, dateparts.day, 0, 0, 0);
         // The set call above leaves milliseconds untouched, so they are cleared separately.
         calendar.set(Calendar.MILLISECOND, 0);
         return new java.sql.Date(calendar.getTime().getTime());
      }
   }

   @Override
   void setBigDecimal(BigDecimal bigdecimal) throws SQLException
   {
      storeString(bigdecimal != null ? bigdecimal.toString() : null);
   }

   @Override
   Timestamp getTimestamp(int i) throws SQLException
   {
      if (isNull(i))
         return null;
      else
         return Timestamp.valueOf(fetchString(i));
   }

   @Override
   void setTimestamp(Timestamp timestamp) throws SQLException
   {
      storeString(timestamp != null ? timestamp.toString() : null);
   }

   void setCharacterStream(Reader reader, int i)
      throws SQLException
   {
      if (reader != null)
      {
         // The requested length is capped at the column width. With a width of 10 and a length of
         // 20, only 10 chars are read and the rest of the reader is left unread.
         if (i > getMaxLength())
            i = getMaxLength();
         // A length of 0 skips the loop and stores an empty string.
         char ac[] = new char[i];
         int j = 0;
         try
         {
            for (; j < i;)
            {
               // read may return fewer chars than asked for, so the loop keeps filling from offset
               // j until all i chars are in.
               int k = reader.read(ac, j, i - j);
               // Hitting the end of the reader early raises error 5440 and stores nothing. For
               // example, a 4-char reader with a length of 6 fails.
               if (k == -1)
                  throw new ADSException("Data not available to read from InputStream. ", null, 5440);
               j += k;
            }
         }
         catch (IOException ioexception)
         {
            throw new ADSException("IO Error reading data from InputStream. " +
                                   ioexception.getMessage(), null, 5440);
         }
         storeString(new String(ac));
      }
      else
         storeString(null);
   }

   void setBinaryStream(InputStream inputstream, int i)
      throws SQLException
   {
      if (inputstream != null)
      {
         // Here the cap is in bytes. storeString then caps the decoded text again in chars.
         if (i > getMaxLength())
            i = getMaxLength();
         byte abyte0[] = new byte[i];
         int j = 0;
         try
         {
            int k;
            for (; j < i; j += k)
            {
               k = inputstream.read(abyte0, j, i - j);
               if (k == -1)
                  throw new ADSException("Data not available to read from InputStream. ", null, 5440);
            }

            // Decodes the bytes with the platform default charset. Only the j bytes actually read
            // are used, which equals i once the loop completes.
            storeString(new String(abyte0, 0, j));
         }
         catch (IOException ioexception)
         {
            throw new ADSException(
               "IO Error reading data from InputStream. " +
               ioexception.getMessage(), null, 5440);
         }
      }
      else
         storeString(null);
   }

}
