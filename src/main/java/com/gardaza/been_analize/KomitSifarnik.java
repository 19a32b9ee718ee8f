/*
 * Holds one row of five strings, sifra, naziv, mestoadresa, telefon and pib, each with a setter
 * and getter.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class KomitSifarnik implements Serializable {

	private String sifra, naziv, mestoadresa, telefon, pib;

	public KomitSifarnik() {
	}

	/**
	 * Five positional String arguments in field order. Since pib and telefon are both text,
	 * passing them swapped still compiles and stores each in the other's field.
	 */
	public KomitSifarnik(String sifra, String naziv, String mestoadresa, String telefon, String pib) {
		this.sifra = sifra;
		this.naziv = naziv;
		this.mestoadresa = mestoadresa;
		this.telefon = telefon;
		this.pib = pib;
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

	public void setMestoadresa(String mestoadresa) {
		this.mestoadresa = mestoadresa;
	}

	public String getMestoadresa() {
		return this.mestoadresa;
	}

	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

	public String getTelefon() {
		return this.telefon;
	}

	public void setPib(String pib) {
		this.pib = pib;
	}

	public String getPib() {
		return this.pib;
	}

}
