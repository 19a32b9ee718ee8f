/*
 * Serializable holder of three text values, sifra, naziv and posl; its only constructor leaves
 * them null, so each must be set through its setter.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class SifMPObjekata implements Serializable {

	private String sifra, naziv, posl;

	public SifMPObjekata() {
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

	public void setPosl(String posl) {
		this.posl = posl;
	}

}
