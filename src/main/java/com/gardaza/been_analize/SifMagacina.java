/*
 * Serializable holder of sifra, opis and fil as text; the sole constructor takes no arguments, so
 * every value arrives through a setter.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class SifMagacina implements Serializable {

	private String sifra, opis, fil;

	public SifMagacina() {
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getSifra() {
		return this.sifra;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getOpis() {
		return this.opis;
	}

	public void setFil(String fil) {
		this.fil = fil;
	}

}
