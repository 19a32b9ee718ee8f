/*
 * Mutable holder of one datum/iznos pair, both kept as plain strings. The no-argument constructor
 * leaves both null until the setters run.
 */
package com.gardaza.been;

import java.io.Serializable;

public class ModelKomitPodvalute implements Serializable {

	private String datum, iznos;

	public ModelKomitPodvalute() {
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
