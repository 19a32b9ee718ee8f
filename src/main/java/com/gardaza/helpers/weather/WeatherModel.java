/*
 * Collects one weather reading as a location plus four nested holders for current conditions,
 * temperature, wind and cloud cover, each a static class with plain setters. The outer model
 * exposes them only as public fields, so callers read and write values through those fields
 * directly.
 */
package com.gardaza.helpers.weather;

public class WeatherModel {

	/**
	 * Starts null, unlike the four holders below, so a LocationModel must be assigned before its
	 * getters can be called through this field.
	 */
	public LocationModel location;
	/**
	 * Created with the model, so values can be set at once, for example model.wind.setSpeed(3.5f).
	 */
	public CurrentCondition currentCondition = new CurrentCondition();
	public Temperature temperature = new Temperature();
	public Wind wind = new Wind();
	public Clouds clouds = new Clouds();

	public static class CurrentCondition {
		private int weatherId, pressure, humidity;
		private String condition, descr, icon;

		public void setWeatherId(int weatherId) {
			this.weatherId = weatherId;
		}

		public void setCondition(String condition) {
			this.condition = condition;
		}

		public String getCondition() {
			return this.condition;
		}

		public void setDescr(String descr) {
			this.descr = descr;
		}

		public String getDescr() {
			return this.descr;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getIcon() {
			return this.icon;
		}

		public void setPressure(int pressure) {
			this.pressure = pressure;
		}

		public int getPressure() {
			return this.pressure;
		}

		public void setHumidity(int humidity) {
			this.humidity = humidity;
		}

		public int getHumidity() {
			return this.humidity;
		}
	}

	public static class Temperature {
		private float temp, minTemp, maxTemp;

		public void setTemp(float temp) {
			this.temp = temp;
		}

		public float getTemp() {
			return this.temp;
		}

		public void setMinTemp(float minTemp) {
			this.minTemp = minTemp;
		}

		public void setMaxTemp(float maxTemp) {
			this.maxTemp = maxTemp;
		}
	}

	public static class Wind {
		private float speed, deg;

		public void setSpeed(float speed) {
			this.speed = speed;
		}

		public float getSpeed() {
			return this.speed;
		}

		public void setDeg(float deg) {
			this.deg = deg;
		}
	}

	public static class Clouds {
		private int perc;

		public void setPerc(int perc) {
			this.perc = perc;
		}
	}

}
