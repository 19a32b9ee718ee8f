/*
 * Serializable row of three text values, set by the three-argument constructor or the setters and
 * returned unchanged by the getters.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class ProdajaVP0C implements Serializable {

	/**
	 * All three stay null until set; kolicina is text, so no number parsing happens here.
	 */
	private String sifra, naziv, kolicina;

	public ProdajaVP0C() {
	}

	public ProdajaVP0C(String sifra, String naziv, String kolicina) {
		this.sifra = sifra;
		this.naziv = naziv;
		this.kolicina = kolicina;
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

	public void setKolicina(String kolicina) {
		this.kolicina = kolicina;
	}

	public String getKolicina() {
		return this.kolicina;
	}

}
