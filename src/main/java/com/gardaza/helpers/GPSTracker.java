package com.gardaza.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Device position for the weather screen: the newest last known fix of the GPS or the network
 * provider at the time it is created. Without a fix the getters throw.
 */
public class GPSTracker {

	private Location lokacija;

	public GPSTracker(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			Location l = lm.getLastKnownLocation(provider);
			if (l != null && (lokacija == null || l.getTime() > lokacija.getTime()))
				lokacija = l;
		}
	}

	public double getLatitude() {
		return lokacija.getLatitude();
	}

	public double getLongitude() {
		return lokacija.getLongitude();
	}
}
