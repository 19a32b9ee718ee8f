/*
 * Holds a datum/iznos string pair, set by the two-argument constructor or by the setters. It has
 * the same fields as ModelKomitPodvalute but is a separate, unrelated type.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class KomitPodvalute implements Serializable {

	private String datum, iznos;

	public KomitPodvalute() {
	}

	public KomitPodvalute(String datum, String iznos) {
		this.datum = datum;
		this.iznos = iznos;
	}

	public void setDatum(String datum) {
		this.datum = datum;
	}

	public String getDatum() {
		return this.datum;
	}

	public void setIznos(String iznos) {
		this.iznos = iznos;
	}

	public String getIznos() {
		return this.iznos;
	}

}
