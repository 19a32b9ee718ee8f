/*
 * Serializable holder for six string values, filled either by the full constructor or by separate
 * setters. Every value is kept as raw text, and the getters return exactly what was stored.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class TerenskaTrebovanja implements Serializable {
	
	/**
	 * rabat and rabatproc are independent strings, and ukupno is not computed from the others, so
	 * callers must keep them consistent.
	 */
	private String saradnik, brojtreb, magvred, rabat, rabatproc, ukupno;
	
	public TerenskaTrebovanja() {

    }

	/**
	 * Each argument goes through its setter, and the parameter order matches the field order, from
	 * saradnik through ukupno.
	 */
	public TerenskaTrebovanja(String saradnik, String brojtreb, String magvred, String rabat, String rabatproc, String ukupno) {
		setSaradnik(saradnik);
		setBrojtreb(brojtreb);
		setMagvred(magvred);
		setRabat(rabat);
		setRabatproc(rabatproc);
		setUkupno(ukupno);
	}
	
	public void setSaradnik(String saradnik){
		this.saradnik = saradnik;
	}
	
	public String getSaradnik(){
		return this.saradnik;
	}
	
	public void setBrojtreb(String brojtreb) {
		this.brojtreb = brojtreb;
	}
	
	public String getBrojtreb() {
		return this.brojtreb;
	}
	
	public void setMagvred(String magvred) {
		this.magvred = magvred;
	}
	
	public String getMagvred() {
		return this.magvred;
	}

	public void setRabat(String rabat) {
		this.rabat = rabat;
	}
	
	public String getRabat() {
		return this.rabat;
	}

	public void setRabatproc(String rabatproc) {
		this.rabatproc = rabatproc;
	}
	
	public String getRabatproc() {
		return this.rabatproc;
	}

	public void setUkupno(String ukupno) {
		this.ukupno = ukupno;
	}
	
	public String getUkupno() {
		return this.ukupno;
	}
}
