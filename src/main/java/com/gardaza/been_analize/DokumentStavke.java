/*
 * Holds one item line of a document as nine strings, sifra through vred. Two constructors fill it:
 * the nine-argument one sets every field, and the eight-argument one skips nabcena.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class DokumentStavke implements Serializable {

	/**
	 * No field is validated or converted; kol, rabat and vred hold whatever text the caller
	 * passes.
	 */
	private String sifra, naziv, jm, kol, nabcena, rabat, prodval, faktcena, vred;

	public DokumentStavke() {
	}

	public DokumentStavke(String sifra, String naziv, String jm, String kol, String nabcena, String rabat, String prodval, String faktcena, String vred) {
		this.sifra = sifra;
		this.naziv = naziv;
		this.jm = jm;
		this.kol = kol;
		this.nabcena = nabcena;
		this.rabat = rabat;
		this.prodval = prodval;
		this.faktcena = faktcena;
		this.vred = vred;
	}

	/**
	 * Leaves nabcena null. The parameter list is the nine-argument one minus nabcena, and all
	 * arguments are Strings, so an extra or missing value silently shifts every later field. For
	 * example, a nabcena value passed here would land in rabat.
	 */
	public DokumentStavke(String sifra, String naziv, String jm, String kol, String rabat, String prodval, String faktcena, String vred) {
		this.sifra = sifra;
		this.naziv = naziv;
		this.jm = jm;
		this.kol = kol;
		this.rabat = rabat;
		this.prodval = prodval;
		this.faktcena = faktcena;
		this.vred = vred;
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

	public void setNabcena(String nabcena) {
		this.nabcena = nabcena;
	}

	public String getNabcena() {
		return this.nabcena;
	}

	public void setRabat(String rabat) {
		this.rabat = rabat;
	}

	public String getRabat() {
		return this.rabat;
	}

	public void setProdval(String prodval) {
		this.prodval = prodval;
	}

	public String getProdval() {
		return this.prodval;
	}

	public void setFaktcena(String faktcena) {
		this.faktcena = faktcena;
	}

	public String getFaktcena() {
		return this.faktcena;
	}

	public void setVred(String vred) {
		this.vred = vred;
	}

	public String getVred() {
		return this.vred;
	}

}
