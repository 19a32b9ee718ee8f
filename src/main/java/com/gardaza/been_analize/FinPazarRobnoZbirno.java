/*
 * Holds a five-field row of strings, objekat, ukupno, gotovina, kartica and cek, with a setter and
 * getter for each. It can be built empty and filled later, or built at once.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class FinPazarRobnoZbirno implements Serializable {

	private String objekat, ukupno, gotovina, kartica, cek;

	public FinPazarRobnoZbirno() {
	}

	/**
	 * The argument order is objekat, ukupno, gotovina, kartica, cek; because all are Strings, a
	 * swap still compiles.
	 */
	public FinPazarRobnoZbirno(String objekat, String ukupno, String gotovina, String kartica, String cek) {
		this.objekat = objekat;
		this.ukupno = ukupno;
		this.gotovina = gotovina;
		this.kartica = kartica;
		this.cek = cek;
	}

	public void setObjekat(String objekat) {
		this.objekat = objekat;
	}

	public String getObjekat() {
		return this.objekat;
	}

	public void setUkupno(String ukupno) {
		this.ukupno = ukupno;
	}

	public String getUkupno() {
		return this.ukupno;
	}

	public void setGotovina(String gotovina) {
		this.gotovina = gotovina;
	}

	public String getGotovina() {
		return this.gotovina;
	}

	public void setKartica(String kartica) {
		this.kartica = kartica;
	}

	public String getKartica() {
		return this.kartica;
	}

	public void setCek(String cek) {
		this.cek = cek;
	}

	public String getCek() {
		return this.cek;
	}

}
