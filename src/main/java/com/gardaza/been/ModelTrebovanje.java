/*
 * Holds nineteen text fields for one document record, with an empty constructor and three others
 * of six, two and nineteen arguments that fill overlapping subsets. Anything a constructor skips
 * stays null until its setter is called. Accessors for the six fields taken by the six-argument
 * constructor come first and the rest follow.
 */
package com.gardaza.been;

import java.io.Serializable;

public class ModelTrebovanje implements Serializable {
	
	private String sifdok;
	private String brojdok;
	private String status;
	private String iznos;
	private String komit;
	private String magvred;
	private String komvred;
	private String brvdok;
	private String datum;
	private String valuta;
	private String vreme;
	private String dan;
	private String prenos;
	private String napomen;
	private String obj;
	private String lice;
	private String filijala;
	/**
	 * Set only by the nineteen-argument constructor or setRabat; the shorter constructors leave it
	 * null.
	 */
	private String rabat;
	private String sifvdok;

	/**
	 * Starts with every field null.
	 */
	public ModelTrebovanje() {}
	
	/**
	 * Argument order is brojdok, komit, datum, iznos, prenos, obj, which does not follow the field
	 * declarations; the other thirteen fields, including sifdok and status, stay null.
	 */
	public ModelTrebovanje(String brojdok,String komit,String datum,String iznos,String prenos,String obj) {
		this.setBrojdok(brojdok);
		this.setKomit(komit);
		this.setDatum(datum);
		this.setIznos(iznos);
		this.setPrenos(prenos);
		this.setObj(obj);
	}

	/**
	 * Fills only datum and iznos, so each object carries just a date and an amount, and every
	 * other getter returns null.
	 */
	public ModelTrebovanje(String datum,String iznos) {
		this.setDatum(datum);
		this.setIznos(iznos);
	}
	
	/**
	 * Follows the field declarations except at the end, where sifvdok comes before rabat while the
	 * fields declare rabat first; since both are Strings, swapping them at a call site is not
	 * caught by the compiler.
	 */
	public ModelTrebovanje(String sifdok,String brojdok,String status,String iznos,String komit,String magvred,String komvred,String brvdok,String datum,String valuta,String vreme,String dan,String prenos,String napomen,String obj,String lice,String filijala,String sifvdok,String rabat) {
		this.setSifdok(sifdok);
		this.setBrojdok(brojdok);
		this.setStatus(status);
		this.setIznos(iznos);
		this.setKomit(komit);
		this.setMagvred(magvred);
		this.setKomvred(komvred);
		this.setBrvdok(brvdok);
		this.setDatum(datum);
		this.setValuta(valuta);
		this.setVreme(vreme);
		this.setDan(dan);
		this.setPrenos(prenos);
		this.setNapomen(napomen);
		this.setObj(obj);
		this.setLice(lice);
		this.setFilijala(filijala);
		this.setSifvdok(sifvdok);
		this.setRabat(rabat);
	}

	public String getBrojdok() {
		return brojdok;
	}

	public void setBrojdok(String brojdok) {
		this.brojdok = brojdok;
	}

	public String getKomit() {
		return komit;
	}

	public void setKomit(String komit) {
		this.komit = komit;
	}

	public String getDatum() {
		return datum;
	}

	public void setDatum(String datum) {
		this.datum = datum;
	}

	public String getIznos() {
		return iznos;
	}

	public void setIznos(String iznos) {
		this.iznos = iznos;
	}

	public String getPrenos() {
		return prenos;
	}

	public void setPrenos(String prenos) {
		this.prenos = prenos;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

	public String getSifdok() {
		return sifdok;
	}

	public void setSifdok(String sifdok) {
		this.sifdok = sifdok;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMagvred() {
		return magvred;
	}

	public void setMagvred(String magvred) {
		this.magvred = magvred;
	}

	public String getKomvred() {
		return komvred;
	}

	public void setKomvred(String komvred) {
		this.komvred = komvred;
	}

	public String getBrvdok() {
		return brvdok;
	}

	public void setBrvdok(String brvdok) {
		this.brvdok = brvdok;
	}

	public String getValuta() {
		return valuta;
	}

	public void setValuta(String valuta) {
		this.valuta = valuta;
	}

	public String getVreme() {
		return vreme;
	}

	public void setVreme(String vreme) {
		this.vreme = vreme;
	}

	public String getDan() {
		return dan;
	}

	public void setDan(String dan) {
		this.dan = dan;
	}

	public String getNapomen() {
		return napomen;
	}

	public void setNapomen(String napomen) {
		this.napomen = napomen;
	}

	public String getLice() {
		return lice;
	}

	public void setLice(String lice) {
		this.lice = lice;
	}

	public String getFilijala() {
		return filijala;
	}

	public void setFilijala(String filijala) {
		this.filijala = filijala;
	}

	public String getRabat() {
		return rabat;
	}

	public void setRabat(String rabat) {
		this.rabat = rabat;
	}

	public String getSifvdok() {
		return sifvdok;
	}

	public void setSifvdok(String sifvdok) {
		this.sifvdok = sifvdok;
	}
}
