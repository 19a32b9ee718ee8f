package com.torvilin.jdbc.advantage;

import java.io.InputStream;

/**
 * Reads from the given array without copying; only the first count bytes are readable.
 */
class AdsByteInputStream extends InputStream
{
	private int position = 0;
	private int count = 0;
	private byte[] buffer = null;

	AdsByteInputStream( byte[] b )
	{
		buffer = b;
		this.count = buffer.length;
	}

	AdsByteInputStream( byte[] b, int count )
	{
		buffer = b;
		this.count = count;
	}

	int getCount()
	{
		return( count );
	}

	public int available()
	{
		return( count - position );
	}

	/**
	 * After close, read returns -1 and available returns 0.
	 */
	public void close()
	{
		buffer = null;
		count = 0;
		position = 0;
	}

	byte[] getBuffer()
	{
		return( buffer );
	}

	public int read()
	{
		if( position < count )
		{
			// Return the byte as an unsigned value
			if( buffer[position] < 0 )
				return( buffer[position++] + 256 );
			else
				return( buffer[position++] );
		}
		else
			return( -1 );
	}
}
