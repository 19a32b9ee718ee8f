/*
 * Holds ten strings, each set one by one through setters after the empty constructor. Getters
 * exist only for mo_sifkom, km_naziv, mo_sifobj, rk_naziv and mo_adresa; the other five fields can
 * be written but not read back through this class.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class ModelRutKarta implements Serializable {

	/**
	 * The field names keep their underscore prefixes, and the accessors copy them, e.g. mo_sifkom
	 * pairs with setMo_sifkom and getMo_sifkom.
	 */
	private String mo_sifkom, km_naziv, mo_sifobj, mo_komerc, mo_rutakom, rk_naziv, mo_redlin, mo_redrut, mo_linprev, mo_adresa;

	public ModelRutKarta() {
	}

	public void setMo_sifkom(String mo_sifkom) {
		this.mo_sifkom = mo_sifkom;
	}

	public String getMo_sifkom() {
		return this.mo_sifkom;
	}

	public void setKm_naziv(String km_naziv) {
		this.km_naziv = km_naziv;
	}

	public String getKm_naziv() {
		return this.km_naziv;
	}

	public void setMo_sifobj(String mo_sifobj) {
		this.mo_sifobj = mo_sifobj;
	}

	public String getMo_sifobj() {
		return this.mo_sifobj;
	}

	public void setMo_komerc(String mo_komerc) {
		this.mo_komerc = mo_komerc;
	}

	public void setMo_rutakom(String mo_rutakom) {
		this.mo_rutakom = mo_rutakom;
	}

	public void setRk_naziv(String rk_naziv) {
		this.rk_naziv = rk_naziv;
	}

	public String getRk_naziv() {
		return this.rk_naziv;
	}

	public void setMo_redlin(String mo_redlin) {
		this.mo_redlin = mo_redlin;
	}

	public void setMo_redrut(String mo_redrut) {
		this.mo_redrut = mo_redrut;
	}

	public void setMo_linprev(String mo_linprev) {
		this.mo_linprev = mo_linprev;
	}

	public void setMo_adresa(String mo_adresa) {
		this.mo_adresa = mo_adresa;
	}

	public String getMo_adresa() {
		return this.mo_adresa;
	}

}
