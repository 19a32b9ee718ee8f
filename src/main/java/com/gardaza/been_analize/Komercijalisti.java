/*
 * Mutable holder of three strings, sifra, lice and naziv, filled through setters after the empty
 * constructor. Only sifra and naziv have getters.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class Komercijalisti implements Serializable {

	private String sifra, lice, naziv;

	public Komercijalisti() {
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getSifra() {
		return this.sifra;
	}

	public void setLice(String lice) {
		this.lice = lice;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getNaziv() {
		return this.naziv;
	}

}
