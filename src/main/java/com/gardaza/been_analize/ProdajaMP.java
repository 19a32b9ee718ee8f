/*
 * Holds one item row of seven strings, sifra, naziv, jm, kol, cena, vrednost and ruc, built either
 * empty or in one call.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class ProdajaMP implements Serializable {

	/**
	 * No field is derived. vrednost is stored as given, not computed from kol and cena, so the
	 * caller must keep them consistent; for example, a kol of "3" and a cena of "10" do not set
	 * vrednost to 30.
	 */
	private String sifra, naziv, jm, kol, cena, vrednost, ruc;

	public ProdajaMP() {
	}

	public ProdajaMP(String sifra, String naziv, String jm, String kol, String cena, String vrednost, String ruc) {
		this.sifra = sifra;
		this.naziv = naziv;
		this.jm = jm;
		this.kol = kol;
		this.cena = cena;
		this.vrednost = vrednost;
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

	public void setCena(String cena) {
		this.cena = cena;
	}

	public String getCena() {
		return this.cena;
	}

	public void setVrednost(String vrednost) {
		this.vrednost = vrednost;
	}

	public String getVrednost() {
		return this.vrednost;
	}

	public void setRuc(String ruc) {
		this.ruc = ruc;
	}

	public String getRuc() {
		return this.ruc;
	}

}
