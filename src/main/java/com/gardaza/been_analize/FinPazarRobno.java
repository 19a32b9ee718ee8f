/*
 * Holds one row of ten strings, objekat through reprezentacija, fixed at construction. There are
 * getters but no setters, so an instance's values cannot be changed through its methods.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class FinPazarRobno implements Serializable {

	private String objekat, ibfmop, ukupno, gotovina, kartica, cekUkupno, cekg, virman, flop, reprezentacija;

	/**
	 * Leaves all ten fields null for good, since no setter exists to fill them later.
	 */
	public FinPazarRobno() {
	}

	/**
	 * Ten positional String parameters whose order must match the field list, e.g. the sixth
	 * argument is cekUkupno and the seventh is cekg.
	 */
	public FinPazarRobno(String objekat, String ibfmop, String ukupno, String gotovina, String kartica, String cekUkupno, String cekg, String virman, String flop, String reprezentacija) {
		this.objekat = objekat;
		this.ibfmop = ibfmop;
		this.ukupno = ukupno;
		this.gotovina = gotovina;
		this.kartica = kartica;
		this.cekUkupno = cekUkupno;
		this.cekg = cekg;
		this.virman = virman;
		this.flop = flop;
		this.reprezentacija = reprezentacija;
	}

	public String getObjekat() {
		return this.objekat;
	}

	public String getIbfmop() {
		return this.ibfmop;
	}

	public String getUkupno() {
		return this.ukupno;
	}

	public String getGotovina() {
		return this.gotovina;
	}

	public String getKartica() {
		return this.kartica;
	}

	public String getCekUkupno() {
		return this.cekUkupno;
	}

	public String getCekg() {
		return this.cekg;
	}

	public String getVirman() {
		return this.virman;
	}

	public String getFlop() {
		return this.flop;
	}

	public String getReprezentacija() {
		return this.reprezentacija;
	}

}
