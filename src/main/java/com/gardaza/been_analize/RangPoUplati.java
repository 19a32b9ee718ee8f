package com.gardaza.been_analize;

import java.io.Serializable;

public class RangPoUplati implements Serializable {

	private String sifra, naziv, mesto, iznos;

	public RangPoUplati() {
	}

	public RangPoUplati(String sifra, String naziv, String mesto, String iznos) {
		this.sifra = sifra;
		this.naziv = naziv;
		this.mesto = mesto;
		this.iznos = iznos;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getSifra() {
		return this.sifra;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getNaziv() {
		return this.naziv;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

	public String getMesto() {
		return this.mesto;
	}

	public void setIznos(String iznos) {
		this.iznos = iznos;
	}

	public String getIznos() {
		return this.iznos;
	}

}
