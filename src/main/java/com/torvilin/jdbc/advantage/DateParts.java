package com.torvilin.jdbc.advantage;

import java.sql.Date;
import java.sql.SQLException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

class DateParts
{
	public int year;

	public int month;

	public int day;

	/**
	 * This method parses a character string for the year, month, and day
	 * in an ANSI date.
	 * @param dateString a string to parse
	 * @return Year, month, and day of the date
	 */

	static DateParts parseDate(String dateString)
	    throws SQLException
	{
		StringTokenizer tokenizer = new StringTokenizer(dateString, "-");
		if(tokenizer.countTokens() != 3)
			throw new ADSException("Invalid date format.", null, 5400);
		DateParts dp = new DateParts();
		try
		{
			dp.year = Integer.parseInt(tokenizer.nextToken());
			dp.month = Integer.parseInt(tokenizer.nextToken());
			dp.day = Integer.parseInt(tokenizer.nextToken());
		}
		catch(NumberFormatException exception)
		{
			throw new ADSException("Invalid date format.", null, 5400);
		}
		catch(NoSuchElementException exception)
		{
			throw new ADSException(exception.getMessage(), null, 5400);
		}
		return dp;
	}

	/**
	 * This method builds a date from numbers through a string that conforms to
	 * the ISO standard (CCYY-MM-DD)
	 * @param year          the year of the date to format
	 * @param month         the month of the date to format
	 * @param day           the day of the date to format
	 * @return the date
	 */

	static Date formatDate(int year, int month, int day)
	    throws SQLException
	{
		StringBuffer sb = new StringBuffer(10);
		sb.append("0000-00-00");
		String tempYear = Integer.toString(year);
		if(tempYear.length() <= 4)
			sb.replace(4 - tempYear.length(), 4, tempYear);
		else
			throw new ADSException("Invalid year.", null, 5400);
		String tempMonth = Integer.toString(month);
		if(tempMonth.length() <= 2)
			sb.replace(7 - tempMonth.length(), 7, tempMonth);
		else
			throw new ADSException("Invalid month.", null, 5400);
		String tempDay = Integer.toString(day);
		if(tempDay.length() <= 2)
			sb.replace(10 - tempDay.length(), 10, tempDay);
		else
			throw new ADSException("Invalid day in month.", null, 5400);

		try
		{ return Date.valueOf(sb.toString()); }
		catch(IllegalArgumentException exception)
		{ throw new ADSException(exception.getMessage(), null, 5400); }
	}
}
