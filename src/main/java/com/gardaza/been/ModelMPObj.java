/*
 * Mutable holder of a sifra/naziv pair as strings. Both fields start null and are filled only
 * through the setters.
 */
package com.gardaza.been;

import java.io.Serializable;

public class ModelMPObj implements Serializable {

	private String sifra, naziv;

	public ModelMPObj() {
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getSifra() {
		return this.sifra;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getNaziv() {
		return this.naziv;
	}

}
