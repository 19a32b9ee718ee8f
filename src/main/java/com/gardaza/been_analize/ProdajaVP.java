/*
 * Holds one item row of nine strings, sifra through ruc. It can be built empty and filled by
 * setters, or filled at once by the nine-argument constructor.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class ProdajaVP implements Serializable {

	/**
	 * Nothing is derived here. ukupno, rabat and rabatproc are separately stored texts, so setting
	 * kol or procena leaves ukupno unchanged.
	 */
	private String sifra, naziv, jm, kol, procena, ukupno, rabat, rabatproc, ruc;

	public ProdajaVP() {
	}

	/**
	 * Nine positional String parameters in field order. rabat comes before rabatproc, and swapping
	 * them still compiles.
	 */
	public ProdajaVP(String sifra, String naziv, String jm, String kol, String procena, String ukupno, String rabat, String rabatproc, String ruc) {
		this.sifra = sifra;
		this.naziv = naziv;
		this.jm = jm;
		this.kol = kol;
		this.procena = procena;
		this.ukupno = ukupno;
		this.rabat = rabat;
		this.rabatproc = rabatproc;
		this.ruc = ruc;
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

	public void setProcena(String procena) {
		this.procena = procena;
	}

	public String getProcena() {
		return this.procena;
	}

	public void setUkupno(String ukupno) {
		this.ukupno = ukupno;
	}

	public String getUkupno() {
		return this.ukupno;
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

	public void setRuc(String ruc) {
		this.ruc = ruc;
	}

	public String getRuc() {
		return this.ruc;
	}

}
