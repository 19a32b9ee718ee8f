package com.gardaza.helpers.weather;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a response from the OpenWeatherMap find endpoint. Only the first entry of "list" is used.
 */
public class JSONWeatherParser {

	/**
	 * Throws JSONException if "list" is empty or any key read below is missing. A "list" that is
	 * not an array fails the cast with ClassCastException.
	 */
	public static WeatherModel getWeather(String data) throws JSONException {
		WeatherModel weather = new WeatherModel();

		JSONObject jObj = new JSONObject(data);

		LocationModel coord = new LocationModel();

		// Get the instance of JSONArray that contains JSONObjects
		JSONArray jArr = (JSONArray) jObj.get("list");

		// Get the instance of JSONObject from JSONArray that contains the country
		JSONObject JSONLokacija = ((JSONObject) jArr.get(0)).getJSONObject("sys");
		coord.setCountry(getString("country", JSONLokacija));

		JSONObject JSONGrad = jArr.getJSONObject(0);
		coord.setCity(getString("name", JSONGrad));
		weather.location = coord;
		
		JSONObject JSONCoords = jArr.getJSONObject(0).getJSONObject("coord");
		// Coordinates are read as double and narrowed to float.
		coord.setLatitude(getFloat("lat", JSONCoords));
		coord.setLongitude(getFloat("lon", JSONCoords));
		
		Log.i("JSON", "coord: "+JSONCoords);


		JSONObject JSONLoc =  jArr.getJSONObject(0);

		JSONArray jArrWS = JSONLoc.getJSONArray("weather");
		//... Get the instance of JSONObject from JSONArray that contains
		// weather's main, id, description, icon
		JSONObject JSONWeather = jArrWS.getJSONObject(0);
		// Only the first element of the "weather" array is read.
		weather.currentCondition.setWeatherId(getInt("id", JSONWeather));
		weather.currentCondition.setDescr(getString("description", JSONWeather));
		weather.currentCondition.setCondition(getString("main", JSONWeather));
		weather.currentCondition.setIcon(getString("icon", JSONWeather));

		//... Get the instance of JSONObject from JSONArray that contains information of
		// Temperature
		JSONObject JSONTemperature = jArr.getJSONObject(0).getJSONObject("main");
		weather.currentCondition.setHumidity(getInt("humidity", JSONTemperature));
		weather.currentCondition.setPressure(getInt("pressure", JSONTemperature));
		// The units follow the request; WeatherHttpClient asks for metric, so values are in °C and
		// wind in m/s.
		weather.temperature.setMaxTemp(getFloat("temp_max", JSONTemperature));
		weather.temperature.setMinTemp(getFloat("temp_min", JSONTemperature));
		weather.temperature.setTemp(getFloat("temp", JSONTemperature));


		//... Get the instance of JSONObject from JSONArray that contains information of
		// Wind
		JSONObject JSONWind = jArr.getJSONObject(0).getJSONObject("wind");
		weather.wind.setSpeed(getFloat("speed", JSONWind));
		weather.wind.setDeg(getFloat("deg", JSONWind));

		//... Get the instance of JSONObject from JSONArray that contains information of
		// Clouds
		JSONObject JSONClouds = jArr.getJSONObject(0).getJSONObject("clouds");
		weather.clouds.setPerc(getInt("all", JSONClouds));

		return weather;
	}

	private static float getFloat(String tagName, JSONObject jObj) throws JSONException {
		// getDouble also accepts numeric strings such as "12.5".
		return (float) jObj.getDouble(tagName);
	}

	private static String getString(String tagName, JSONObject jObj) throws JSONException {
		return jObj.getString(tagName);
	}

	private static int getInt(String tagName, JSONObject jsonObject) throws JSONException {
		// getInt truncates fractional numbers, e.g. 1013.7 becomes 1013.
		return jsonObject.getInt(tagName);

	}

}
