/*
 * Holds four text values with no declared constructor, so Java's default no-argument constructor
 * creates it with every field null and the setters fill it in; nothing is parsed or checked.
 */
package com.gardaza.been;

import java.io.Serializable;

public class ModelRobKol implements Serializable {
	
	private String rk_sifart;
	private String rk_kolod;
	private String rk_rabat;
	private String ro_naziv;
	
	public String getRk_sifart() {
		return rk_sifart;
	}

	public void setRk_sifart(String rk_sifart) {
		this.rk_sifart = rk_sifart;
	}

	public String getRk_kolod() {
		return rk_kolod;
	}

	public void setRk_kolod(String rk_kolod) {
		this.rk_kolod = rk_kolod;
	}

	public String getRk_rabat() {
		return rk_rabat;
	}

	public void setRk_rabat(String rk_rabat) {
		this.rk_rabat = rk_rabat;
	}
	
	public String getRo_naziv() {
		return ro_naziv;
	}

	public void setRo_naziv(String ro_naziv) {
		this.ro_naziv = ro_naziv;
	}

}
