/*
 * Mutable holder of eight strings: dokument, broj, kol, cena, rabat, datum, valuta and iznos. Its
 * only constructor is the empty one, so every field starts null and is filled by its own setter.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class KomitArt implements Serializable {

	/**
	 * Quantities, prices and dates are plain text that nothing here parses or checks, e.g. a kol
	 * of "2,5" and a cena of "abc" are stored alike.
	 */
	private String dokument, broj, kol, cena, rabat, datum, valuta, iznos;

	public KomitArt() {
	}

	public void setDokument(String dokument) {
		this.dokument = dokument;
	}

	public String getDokument() {
		return this.dokument;
	}

	public void setBroj(String broj) {
		this.broj = broj;
	}

	public String getBroj() {
		return this.broj;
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

	public void setRabat(String rabat) {
		this.rabat = rabat;
	}

	public String getRabat() {
		return this.rabat;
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

	public void setIznos(String iznos) {
		this.iznos = iznos;
	}

	public String getIznos() {
		return this.iznos;
	}

}
