package com.torvilin.jdbc.advantage;

import java.io.Reader;

/**
 * An implementation of a char array reader.
 */
class CharArrayReader extends Reader {

	//~ Instance fields --------------------------------------------------------

	private int    position = 0;  // the position of the next char to be read
	private int    count = 0;    // the number of chars in the chars array
	private char[] chars = null; // array representation of a string


	//~ Constructors -----------------------------------------------------------

	/**
	 * Instantiate a new char array reader.
	 *
	 * @param      s the string to be transformed into array and use internally.
	 */
	CharArrayReader(String s) {
		this.chars = s.toCharArray();
		this.count = chars.length;
	}

	CharArrayReader(char[] chs, int count) {
		this.chars = chs;
		this.count = count;
	}


	//~ Methods ----------------------------------------------------------------

	/**
	 * Retrieves the number of characters in the array.
	 *
	 * @return     the number of chars in the array.
	 */
	int length() {
		return count;
	}


	/**
	 * Closes the reader and release the array memory.
	 */
	public void close() {
		chars    = null;
		count    = 0;
		position = 0;
	}


	/**
	 * Convert the char array to bytes.
	 *
	 * @return     array of bytes.
	 */
	byte[] toBytes() {
		if (chars == null) {
			return null;
		}

		String s = new String(chars, 0, count);

		return s.getBytes();
	}


	/**
	 * Reads chars from the char array to the buffer.
	 *
	 * @param      buf the char array to read the chars into.
	 *
	 * @return     the number of chars read.
	 */
	public int read(char[] buf) {
		if (position < count) {
			int len = (count - position);

			if (len > buf.length) {
				len = buf.length;
			}

			System.arraycopy(chars, position, buf, 0, len);
			position += len;

			return len;
		} else {
			return -1;
		}
	}


	/**
	 * Reads chars from the array into the given array.
	 *
	 * @param      buf   the char array to read the data into.
	 * @param      index the starting position of the char array to store data.
	 * @param      len   the maximum number of chars to read from the array.
	 *
	 * @return     the number of chars read.
	 */
	public int read(char[] buf, int index, int len) {
		if (position < count) {
			if (len > (count - position)) {
				len = (count - position);
			}

			System.arraycopy(chars, position, buf, index, len);
			position += len;

			return len;
		} else {
			return -1;
		}
	}
}
