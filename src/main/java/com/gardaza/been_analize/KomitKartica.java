/*
 * Holds one line of ten strings. The seven-argument constructor sets datum, valuta, sifdok, dug,
 * pot, saldo and sifposl, leaving opis, brojdok and iznos for their setters.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class KomitKartica implements Serializable {

	private String datum, valuta, sifdok, opis, brojdok, iznos, dug, pot, saldo, sifposl;

	public KomitKartica() {
	}

	/**
	 * This constructor is the only way to give pot and saldo a value, since neither has a setter;
	 * an instance from the empty constructor keeps both null for good. Mind the order: dug comes
	 * fourth, right after sifdok.
	 */
	public KomitKartica(String datum, String valuta, String sifdok, String dug, String pot, String saldo, String sifposl) {
		this.datum = datum;
		this.valuta = valuta;
		this.sifdok = sifdok;
		this.dug = dug;
		this.pot = pot;
		this.saldo = saldo;
		this.sifposl = sifposl;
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

	public void setSifdok(String sifdok) {
		this.sifdok = sifdok;
	}

	public String getSifdok() {
		return this.sifdok;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getOpis() {
		return this.opis;
	}

	public void setBrojdok(String brojdok) {
		this.brojdok = brojdok;
	}

	public String getBrojdok() {
		return this.brojdok;
	}

	public void setIznos(String iznos) {
		this.iznos = iznos;
	}

	public String getIznos() {
		return this.iznos;
	}

	public void setDug(String dug) {
		this.dug = dug;
	}

	public String getDug() {
		return this.dug;
	}

	public String getPot() {
		return this.pot;
	}

	public String getSaldo() {
		return this.saldo;
	}

	public void setSifposl(String sifposl) {
		this.sifposl = sifposl;
	}

	public String getSifposl() {
		return this.sifposl;
	}

}
