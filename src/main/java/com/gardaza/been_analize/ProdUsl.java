/*
 * Holds three strings, proi, rabat and valuta, set by the three-argument constructor in that order
 * or later by setters. The empty constructor leaves all three null.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class ProdUsl implements Serializable {

	private String proi, rabat, valuta;

	public ProdUsl() {
	}

	public ProdUsl(String proi, String rabat, String valuta) {
		this.proi = proi;
		this.rabat = rabat;
		this.valuta = valuta;
	}

	public void setProi(String proi) {
		this.proi = proi;
	}

	public String getProi() {
		return this.proi;
	}

	public void setRabat(String rabat) {
		this.rabat = rabat;
	}

	public String getRabat() {
		return this.rabat;
	}

	public void setValuta(String valuta) {
		this.valuta = valuta;
	}

	public String getValuta() {
		return this.valuta;
	}

}
