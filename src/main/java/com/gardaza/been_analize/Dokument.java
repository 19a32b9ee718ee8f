/*
 * Carries one document record as fourteen string fields, from siffil to masa, with no parsing or
 * checks. Amounts, dates and counts stay in whatever text form they were given. It can be built
 * empty and filled by setters, or filled at once by the fourteen-argument constructor.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so the runtime derives one from the
 * class shape, and any field change alters it.
 */
public class Dokument implements Serializable {

	/**
	 * Every field is a String and may be null; the empty constructor leaves all of them null.
	 */
	private String siffil, sifdok, brojdok, datum, valuta, komit, iznos, rabat, ruc, lice, ime, brstavki, mpobjekat, masa;

	public Dokument() {
	}

	/**
	 * The arguments are positional and all of type String, so the compiler cannot catch two
	 * swapped values. The order must match the field list exactly, e.g. the third argument becomes
	 * brojdok and the fourth becomes datum.
	 */
	public Dokument(String siffil, String sifdok, String brojdok, String datum, String valuta, String komit, String iznos, String rabat, String ruc, String lice, String ime, String brstavki, String mpobjekat, String masa) {
		this.siffil = siffil;
		this.sifdok = sifdok;
		this.brojdok = brojdok;
		this.datum = datum;
		this.valuta = valuta;
		this.komit = komit;
		this.iznos = iznos;
		this.rabat = rabat;
		this.ruc = ruc;
		this.lice = lice;
		this.ime = ime;
		this.brstavki = brstavki;
		this.mpobjekat = mpobjekat;
		this.masa = masa;
	}

	public void setSiffil(String siffil) {
		this.siffil = siffil;
	}

	public String getSiffil() {
		return this.siffil;
	}

	public void setSifdok(String sifdok) {
		this.sifdok = sifdok;
	}

	public String getSifdok() {
		return this.sifdok;
	}

	public void setBrojdok(String brojdok) {
		this.brojdok = brojdok;
	}

	public String getBrojdok() {
		return this.brojdok;
	}

	public void setDatum(String datum) {
		this.datum = datum;
	}

	public String getDatum() {
		return this.datum;
	}

	public void setValuta(String valuta) {
		this.valuta = valuta;
	}

	public String getValuta() {
		return this.valuta;
	}

	public void setKomit(String komit) {
		this.komit = komit;
	}

	public String getKomit() {
		return this.komit;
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

	public void setLice(String lice) {
		this.lice = lice;
	}

	public String getLice() {
		return this.lice;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	public String getIme() {
		return this.ime;
	}

	public void setBrstavki(String brstavki) {
		this.brstavki = brstavki;
	}

	public String getBrstavki() {
		return this.brstavki;
	}

	public void setMpobjekat(String mpobjekat) {
		this.mpobjekat = mpobjekat;
	}

	public String getMpobjekat() {
		return this.mpobjekat;
	}

	public void setMasa(String masa) {
		this.masa = masa;
	}

	public String getMasa() {
		return this.masa;
	}

}
