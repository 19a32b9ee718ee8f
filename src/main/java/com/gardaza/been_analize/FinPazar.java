/*
 * Holds one row of sifra, naziv, adresa and pazar as strings, filled by the four-argument
 * constructor or by setters.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class FinPazar implements Serializable {

	private String sifra, naziv, adresa, pazar;

	public FinPazar() {
	}

	/**
	 * All four parameters are Strings, so their order is the only thing tying a value to its
	 * field; the fourth argument always becomes pazar.
	 */
	public FinPazar(String sifra, String naziv, String adresa, String pazar) {
		this.sifra = sifra;
		this.naziv = naziv;
		this.adresa = adresa;
		this.pazar = pazar;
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

	public void setAdresa(String adresa) {
		this.adresa = adresa;
	}

	public String getAdresa() {
		return this.adresa;
	}

	public void setPazar(String pazar) {
		this.pazar = pazar;
	}

	public String getPazar() {
		return this.pazar;
	}

}
