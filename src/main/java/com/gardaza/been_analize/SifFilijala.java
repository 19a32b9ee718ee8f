/*
 * Serializable holder of three text values, sifra, naziv and fokus, that starts with all of them
 * null and is filled only through the setters.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class SifFilijala implements Serializable {

	private String sifra, naziv, fokus;

	public SifFilijala() {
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

	public void setFokus(String fokus) {
		this.fokus = fokus;
	}

}
