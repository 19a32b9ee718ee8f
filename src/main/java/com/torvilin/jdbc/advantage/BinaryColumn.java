/*
 * Holds fixed-width binary column data for a result set, reading each row from the protocol as a
 * null flag followed by `width` bytes and keeping each row wrapped in a HexCodec. Writes are
 * staged in a two-slot buffer, slot 0 while inserting and slot 1 while updating, which getBytes
 * and writeValue read back. Setters pad or cut input to `width`, and string access goes through
 * hexadecimal text. readStream and setBytesWithLength first set `width` to the length of the
 * incoming data.
 */
package com.torvilin.jdbc.advantage;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

// A column containing binary data.
class BinaryColumn extends ObjectColumn {
	//Creates a binary column with the specified name, type, and width.
	BinaryColumn(String columnName, short type, int width)
			throws SQLException {
		super(columnName, type);
		this.width = width;
	}
	
	//Return the length of the column data fields.
	private int getLength2() {
		return width;
	}
	
	// Return the value associated with the row index.
	private byte[] getBytes(int rowIndex) throws SQLException {
		checkRowIndex(rowIndex);
		if (this.inserting ) {
			// A staged insert value takes precedence over a staged update, which takes precedence
			// over the stored row. The internal array is returned as is; getBytes2 is the path
			// that copies it.
			return ((HexCodec) this.buffer[0]).bytes;
		} else if (this.updated) {
			return ((HexCodec) this.buffer[1]).bytes;
		} else {
			return ((HexCodec) this.values[rowIndex]).bytes;
		}
	}
	
	int getType() {
		return TYPE_RAW;
	}
	
	void readFrom(AdsProtocol in)
			throws SQLException {
		ensureCapacity();
		// A nonzero flag byte marks the row as NULL, and in that case no data bytes are read for
		// it.
		if (in.readByte() != 0)
			values[rowCount] = nullValue;
		else
			values[rowCount] = new HexCodec(in.readBytes(width));
		rowCount += 1;
	}
	
	
	void readStream(java.io.InputStream stream, int length) throws SQLException {
		if(stream == null) 
			throw new ADSException("Invalid null pointer." , null, 5425);
		byte[] data = new byte[length];
		int totalBytesRead = 0;
		int bytesRead = length;
		try {
			// A single read may return fewer bytes than asked for, so the loop continues until
			// `length` bytes are gathered. An end of stream before that point fails with 5440.
			while(totalBytesRead < length) {
				bytesRead = stream.read(data, totalBytesRead, (length - totalBytesRead));
				if(bytesRead == -1)
					throw new ADSException("Data not available to read from InputStream. ", null, 5440) ;
				totalBytesRead += bytesRead;
			}
		// `width` changes only after every byte has arrived, so a failed or short read leaves the
		// column width untouched.
		width = length;
		setValue(new HexCodec(data));
		} catch (IOException e) {
			throw new ADSException("IO Error reading data from InputStream. " + e.getMessage(), null, 5440);
			
		}
	}
	void setBytes(byte[] value) throws SQLException {
		HexCodec val;
		if (value == null)
			val = null;
		else {
			// Pads or cuts to the column width: with width 4, {1,2} becomes {1,2,0,0} and a 6-byte
			// array keeps only its first 4 bytes.
			byte[] bytes = new byte[width];
			if (value.length < width) {
				System.arraycopy(value, 0, bytes, 0, value.length);
				for(int i = value.length; i < width; i += 1) {
					bytes[i] = 0;
				}
			}
			else
				System.arraycopy(value, 0, bytes, 0, width);
			val = new HexCodec(bytes);
		}
		setValue(val);
	}
	
	int getDisplaySize() {
		return getLength2();
	}
	
	void setString(String value) throws SQLException {
		byte[] bytes = new byte[getLength2()];
		// The hex text is parsed into a buffer of exactly the column width; a null string stores
		// NULL.
		setValue(value == null ? null : HexCodec.parseHexInto(value, bytes));
	}
	
	byte[] getBytes2(int rowIndex) throws SQLException {
		if (isNull(rowIndex))
			return null;
		byte result[] = new byte[width];
		// Copies `width` bytes into a new array, so callers changing the result do not alter the
		// stored or staged value.
		System.arraycopy(getBytes(rowIndex), 0, result, 0, width);
		return result;
	}
	
	String getString(int rowIndex) throws SQLException {
		if (isNull(rowIndex))
			return null;
		byte bytes[] = getBytes(rowIndex);
		return HexCodec.toHex(bytes);
	}
	
	Object getObject(int rowIndex) throws SQLException {
		return getBytes2(rowIndex);
	}
	
	int getColumnSize() {
		// Each byte shows as two hex characters, so a width of 4 gives a column size of 8.
		return 2 * getLength2();
	}
	
	protected void writeValue(AdsProtocol out) throws SQLException {
		if (this.inserting) {
			HexCodec toWrite = (HexCodec) this.buffer[0];
			// Exactly `width` bytes of the staged value are written, using the slot that matches
			// the current mode.
			out.writeBytes(toWrite.bytes, width);
		} else {
			HexCodec toWrite = (HexCodec) this.buffer[1];
			out.writeBytes(toWrite.bytes, width);
		}
	}
	
	void setBytesWithLength(byte[] value) throws SQLException{
		if(value == null)
			throw new ADSException("Invalid null pointer." , null, 5425);
		// `width` is set to the array's length before setBytes runs, so setBytes copies the array
		// whole with no padding or cutting.
		this.width = value.length;
		setBytes(value);
	}
	
	protected int getPrecision(int precision) throws SQLException {
		return getLength2();
	}
	
	protected int getByteLength() {
		return getLength2();
	}
}
