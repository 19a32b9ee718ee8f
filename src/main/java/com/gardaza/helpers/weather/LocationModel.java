/*
 * Holds a place's latitude, longitude, country and city as plain mutable fields that are each set
 * separately; only the country and city can be read back.
 */
package com.gardaza.helpers.weather;

public class LocationModel {

	private float latitude, longitude;
	private String country, city;

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry() {
		return this.country;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return this.city;
	}

}
