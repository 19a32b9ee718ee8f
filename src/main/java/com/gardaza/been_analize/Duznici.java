/*
 * Holds one debtor row as sifra, naziv and dug strings, set through the three-argument constructor
 * or the setters. The empty constructor leaves all three null.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class Duznici implements Serializable {

	private String sifra, naziv, dug;

	public Duznici() {
	}

	public Duznici(String sifra, String naziv, String dug) {
		this.sifra = sifra;
		this.naziv = naziv;
		this.dug = dug;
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

	public void setDug(String dug) {
		this.dug = dug;
	}

	public String getDug() {
		return this.dug;
	}

}
