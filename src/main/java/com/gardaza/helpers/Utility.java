/*
 * Formats the current moment with the given SimpleDateFormat pattern, using the default locale and
 * time zone.
 */
package com.gardaza.helpers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {

	public static String getCurrentTime(String format) {
		DateFormat sdf = new SimpleDateFormat(format);
		Date currentTime = new Date();

		return sdf.format(currentTime);
	}

}
