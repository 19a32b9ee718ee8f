/*
 * Holds one line of four strings: komitent, datum, iznos and dp.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class FinIzvod implements Serializable {

	private String komitent, datum, iznos, dp;

	public FinIzvod() {
	}

	/**
	 * The String arguments are positional, so the order komitent, datum, iznos, dp must be kept;
	 * swapping datum and iznos would still compile.
	 */
	public FinIzvod(String komitent, String datum, String iznos, String dp) {
		this.komitent = komitent;
		this.datum = datum;
		this.iznos = iznos;
		this.dp = dp;
	}

	public void setKomitent(String komitent) {
		this.komitent = komitent;
	}

	public String getKomitent() {
		return this.komitent;
	}

	public void setDatum(String datum) {
		this.datum = datum;
	}

	public String getDatum() {
		return this.datum;
	}

	public void setIznos(String iznos) {
		this.iznos = iznos;
	}

	public String getIznos() {
		return this.iznos;
	}

	public void setDp(String dp) {
		this.dp = dp;
	}

	public String getDp() {
		return this.dp;
	}

}
