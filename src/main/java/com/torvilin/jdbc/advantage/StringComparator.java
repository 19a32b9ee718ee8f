package com.torvilin.jdbc.advantage;

import java.util.Comparator;

/**
 * Comparator for strings.
 */
class StringComparator
	implements Comparator
{
	/**
	 * Both arguments must be Strings, else ClassCastException; ordering follows String.compareTo.
	 */
	public int compare( Object o1, Object o2 )
	{
		return( ((Comparable)(String)o1).compareTo( o2 ) );
	}
}
