/*
 * Carries one record of six text values, set all at once through the six-argument constructor or
 * one by one through setters; no value is parsed, so amounts and dates keep whatever format the
 * caller supplied.
 */
package com.gardaza.been;

import java.io.Serializable;

public class ModelNBS implements Serializable {
	
	private String komit;
	private String blokada;
	private String ukupno;
	private String odDat;
	private String doDat;
	private String iznos;
	
	/**
	 * Leaves all six fields null until the setters run.
	 */
	public ModelNBS(){
	}

	/**
	 * Parameters follow the field order exactly; each passes through its setter, so any logic
	 * later added to a setter also applies here.
	 */
	public ModelNBS(String komit,String blokada,String ukupno,String odDat,String doDat,String iznos) {
		
		this.setKomit(komit);
		this.setBlokada(blokada);
		this.setUkupno(ukupno);
		this.setOdDat(odDat);
		this.setDoDat(doDat);
		this.setIznos(iznos);
	}

	public void setKomit(String komit) {
		this.komit = komit;
	}

	public String getKomit() {
		return this.komit;
	}
	
	public void setBlokada(String blokada) {
		this.blokada = blokada;
	}

	public String getBlokada() {
		return this.blokada;
	}
	
	public void setUkupno(String ukupno) {
		this.ukupno = ukupno;
	}

	public String getUkupno() {
		return this.ukupno;
	}
	
	public void setOdDat(String odDat) {
		this.odDat = odDat;
	}

	public String getOdDat() {
		return this.odDat;
	}
	
	public void setDoDat(String doDat) {
		this.doDat = doDat;
	}

	public String getDoDat() {
		return this.doDat;
	}
	
	public void setIznos(String iznos) {
		this.iznos = iznos;
	}

	public String getIznos() {
		return this.iznos;
	}
}
