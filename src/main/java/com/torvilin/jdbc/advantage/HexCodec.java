/*
 * Converts between byte arrays and uppercase hexadecimal text. parseHex sizes a buffer from the
 * text length, skipping an optional 0x or 0X prefix, and parseHexInto fills that buffer two
 * characters per byte. toHex and toHexWithLength turn bytes back into two digits each.
 */
package com.torvilin.jdbc.advantage;

import java.sql.SQLException;

/**
 * Hex encoding and decoding of byte arrays.
 */
class HexCodec {

	static char[] HEX_DIGITS = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
		'F'
	};
	public byte[] bytes = null;

	HexCodec() throws SQLException {
		throw new ADSException("", null, 5400);
	}

	HexCodec(byte[] bytes) {
		this.bytes = bytes;
	}

	static HexCodec parseHex(String hexText) throws SQLException {
		// Odd lengths are rejected before the prefix check, so "0xABC" fails here.
		if ((hexText.length() % 2) != 0) {
			throw new ADSException(
			  "The string is not hex representation of bytes - incorrect length.",
			  null, 5423);
		}

		if ((hexText.length() >= 2) && (hexText.charAt(0) == '0') &&
		    ((hexText.charAt(1) == 'x') || (hexText.charAt(1) == 'X'))) {
			// For "0x1F2E" this gives (6 - 2) / 2 = 2 bytes.
			byte[] bytes2 = new byte[(hexText.length() - 2) / 2];

			return parseHexInto(hexText, bytes2);
		} else {
			byte[] bytes2 = new byte[hexText.length() / 2];

			return parseHexInto(hexText, bytes2);
		}
	}


	static HexCodec parseHexInto(String hexText, byte[] maxSizeArray)
	  throws SQLException {
		if ((hexText.length() % 2) != 0) {
			throw new ADSException(
			  "The string is not hex representation of bytes - incorrect length.",
			  null, 5423);
		}

		int i = 0;
		int j = 0;

		if ((hexText.length() >= 2) && (hexText.charAt(0) == '0') &&
		    ((hexText.charAt(1) == 'x') || (hexText.charAt(1) == 'X'))) {
			i = 2;
		}

		int k = i;

		try {
			// The loop stops when either the text or the array runs out, so surplus digits are
			// ignored when the array is shorter.
			while ((k < hexText.length()) && (j < maxSizeArray.length)) {
				String xs = hexText.substring(k, k + 2);

				// Two hex digits parse to at most 0xFF, and the byte cast keeps the low eight
				// bits, so "FF" becomes -1. A pair such as "G1" throws NumberFormatException,
				// which is rethrown as ADSException.
				maxSizeArray[j] = (byte)Short.parseShort(xs, 16);
				k               = k + 2;
				j++;
			}
		} catch (NumberFormatException nfe) {
			throw new ADSException(
			  new StringBuffer(
			    "The string is not hex representation of bytes. ").append(nfe
			      .getMessage()).toString(),
			  null, 5423);
		}

		// zero the rest of the array
		for (int l = j; l < maxSizeArray.length; l++) {
			// Slots past the parsed digits are zeroed when the text is shorter than the array.
			maxSizeArray[l] = 0;
		}

		HexCodec codec = new HexCodec(maxSizeArray);

		return codec;
	}

	static String toHex(byte[] bytes) {
		char[] ac = new char[bytes.length * 2];

		for (int i = 0; i < bytes.length; i++) {
			int j = bytes[i];

			// Signed bytes are moved into 0..255 so that j >>> 4 and j & 0xf index HEX_DIGITS;
			// byte -1 becomes 255 and is written as "FF".
			if (j < 0) {
				j += 256;
			}
			ac[i * 2]       = HEX_DIGITS[j >>> 4];
			ac[(i * 2) + 1] = HEX_DIGITS[j & 0xf];
		}

		return new String(ac);
	}

	/**
	 * Only the first length bytes are converted, so length must not exceed bytes.length.
	 */
	static String toHexWithLength(byte[] bytes, int length) {
		char[] ac = new char[length * 2];

		for (int i = 0; i < length; i++) {
			int j = bytes[i];

			if (j < 0) {
				j += 256;
			}
			ac[i * 2]       = HEX_DIGITS[j >>> 4];
			ac[(i * 2) + 1] = HEX_DIGITS[j & 0xf];
		}

		return new String(ac);
	}
}
