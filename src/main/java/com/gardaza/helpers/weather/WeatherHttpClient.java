/*
 * Requests the OpenWeatherMap find endpoint for a latitude and longitude with metric units and
 * cnt=7, and returns the whole response body as text, or null if anything throws.
 */
package com.gardaza.helpers.weather;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeatherHttpClient {

	private static String BASE_URL = "https://api.openweathermap.org/data/2.5/find?";

	public String getWeatherData(String lat, String lon) {
		HttpURLConnection con = null;
		InputStream is = null;

		try {
			String urlString = "lat=" + lat + "&lon=" + lon;
			con = (HttpURLConnection) (new URL(BASE_URL + urlString + "&units=metric" + "&cnt=7")).openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.setDoOutput(false);
			con.connect();

			// read the result from the server
			StringBuffer buffer = new StringBuffer();
			is = con.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			// Each line, the last included, gets \r\n appended, so the returned text ends with a
			// line break.
			while ((line = reader.readLine()) != null)
				buffer.append(line + "\r\n");

			is.close();
			con.disconnect();

			return buffer.toString();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Closing and disconnecting again, each in its own catch, ignores a null stream or
			// connection left by an early failure; on success these repeat the calls above.
			try {
				is.close();
			} catch (Throwable t) {
			}
			try {
				con.disconnect();
			} catch (Throwable t) {
			}
		}

		return null;

	}

}
