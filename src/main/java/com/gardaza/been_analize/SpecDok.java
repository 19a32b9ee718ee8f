/*
 * Serializable holder for one row of six string values, filled either through the six-argument
 * constructor or one setter at a time. Nothing is parsed, checked or converted, so values that
 * look numeric stay in whatever text form the caller passed in, and each getter returns its field
 * unchanged.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class SpecDok implements Serializable {
	
	/**
	 * All six fields stay null after the no-argument constructor until their setters are called.
	 */
	private String sifdok, ukupnodok, iznos, rabat, ruc, prosek;
	
	public SpecDok() {

    }
	
	/**
	 * Each argument goes through its setter, so any rule later added to a setter also applies to
	 * this constructor.
	 */
	public SpecDok(String sifdok, String ukupnodok, String iznos, String rabat, String ruc, String prosek) {
		setSifdok(sifdok);
		setUkupnodok(ukupnodok);
		setIznos(iznos);
		setRabat(rabat);
		setRuc(ruc);
		setProsek(prosek);
	}

	public void setSifdok(String sifdok) {
		this.sifdok = sifdok;
	}
	
	public String getSifdok() {
		return this.sifdok;
	}
	
	public void setUkupnodok(String ukupnodok) {
		this.ukupnodok = ukupnodok;
	}
	
	public String getUkupnodok() {
		return this.ukupnodok;
	}
	
	public void setIznos(String iznos) {
		this.iznos = iznos;
	}

	public String getIznos() {
		return this.iznos;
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

	public void setProsek(String prosek) {
		this.prosek = prosek;
	}

	public String getProsek() {
		return this.prosek;
	}

}
