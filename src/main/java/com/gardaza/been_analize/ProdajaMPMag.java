/*
 * Holds one row of five strings, poslovnica, promet, rabat, ruc and rucproc, with a setter and
 * getter for each.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class ProdajaMPMag implements Serializable {

	/**
	 * rucproc is stored as given, not computed from ruc and promet; a ruc of "20" with a promet of
	 * "200" leaves rucproc as whatever was passed.
	 */
	private String poslovnica, promet, rabat, ruc, rucproc;

	public ProdajaMPMag() {
	}

	public ProdajaMPMag(String poslovnica, String promet, String rabat, String ruc, String rucproc) {
		this.poslovnica = poslovnica;
		this.promet = promet;
		this.rabat = rabat;
		this.ruc = ruc;
		this.rucproc = rucproc;
	}

	public void setPoslovnica(String poslovnica) {
		this.poslovnica = poslovnica;
	}

	public String getPoslovnica() {
		return this.poslovnica;
	}

	public void setPromet(String promet) {
		this.promet = promet;
	}

	public String getPromet() {
		return this.promet;
	}

	public void setRabat(String rabat) {
		this.rabat = rabat;
	}

	public String getRabat() {
		return this.rabat;
	}

	public void setRuc(String ruc) {
		this.ruc = ruc;
	}

	public String getRuc() {
		return this.ruc;
	}

	public void setRucproc(String rucproc) {
		this.rucproc = rucproc;
	}

	public String getRucproc() {
		return this.rucproc;
	}

}
