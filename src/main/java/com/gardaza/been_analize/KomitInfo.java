/*
 * Holds a single string, km_izntol, which stays null until setKm_izntol is called.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class KomitInfo implements Serializable {

	private String km_izntol;

	public KomitInfo() {
	}

	public void setKm_izntol(String km_izntol) {
		this.km_izntol = km_izntol;
	}

	public String getKm_izntol() {
		return this.km_izntol;
	}

}
