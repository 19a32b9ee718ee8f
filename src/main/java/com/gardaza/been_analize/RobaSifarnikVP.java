/*
 * Serializable holder of one row of nine text values: the same eight columns as RobaSifarnikMP
 * plus rezerv, filled by the nine-argument constructor or the setters.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class RobaSifarnikVP implements Serializable {

	/**
	 * All values are Strings stored exactly as passed; a field not given through the constructor
	 * or a setter remains null.
	 */
	private String sifra, naziv, barkod, jm, kol, cena, dob, proi, rezerv;

	public RobaSifarnikVP() {
	}

	/**
	 * Parameters follow the declared field order with rezerv last; all are Strings, so a
	 * misordered call still compiles.
	 */
	public RobaSifarnikVP(String sifra, String naziv, String barkod, String jm, String kol, String cena, String dob, String proi, String rezerv) {
		this.sifra = sifra;
		this.naziv = naziv;
		this.barkod = barkod;
		this.jm = jm;
		this.kol = kol;
		this.cena = cena;
		this.dob = dob;
		this.proi = proi;
		this.rezerv = rezerv;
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

	public void setBarkod(String barkod) {
		this.barkod = barkod;
	}

	public String getBarkod() {
		return this.barkod;
	}

	public void setJm(String jm) {
		this.jm = jm;
	}

	public String getJm() {
		return this.jm;
	}

	public void setKol(String kol) {
		this.kol = kol;
	}

	public String getKol() {
		return this.kol;
	}

	public void setCena(String cena) {
		this.cena = cena;
	}

	public String getCena() {
		return this.cena;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getDob() {
		return this.dob;
	}

	public void setProi(String proi) {
		this.proi = proi;
	}

	public void setRezerv(String rezerv) {
		this.rezerv = rezerv;
	}

	public String getRezerv() {
		return this.rezerv;
	}

}
