package com.gardaza.been_analize;

import java.io.Serializable;

public class FinRealTerTreb implements Serializable {

	private String saradnik, broj, magvred, rabat, rabatproc, komvred, tona;

	public FinRealTerTreb() {
	}

	public FinRealTerTreb(String saradnik, String broj, String magvred, String rabat, String rabatproc, String komvred, String tona) {
		this.saradnik = saradnik;
		this.broj = broj;
		this.magvred = magvred;
		this.rabat = rabat;
		this.rabatproc = rabatproc;
		this.komvred = komvred;
		this.tona = tona;
	}

	public void setSaradnik(String saradnik) {
		this.saradnik = saradnik;
	}

	public String getSaradnik() {
		return this.saradnik;
	}

	public void setBroj(String broj) {
		this.broj = broj;
	}

	public String getBroj() {
		return this.broj;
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

	public void setKomvred(String komvred) {
		this.komvred = komvred;
	}

	public String getKomvred() {
		return this.komvred;
	}

	public void setTona(String tona) {
		this.tona = tona;
	}

	public String getTona() {
		return this.tona;
	}

}
