/*
 * Holds one line of item data in fourteen text fields, of which the constructor fills six, while
 * lista, sn, vreme, red and the ppr_ fields are set only through setters. The accessors for red
 * and ppr_dokument sit above the field list but behave like the others.
 */
package com.gardaza.been;

import java.io.Serializable;

public class ModelPredPr implements Serializable {
	
	public String getRed() {
		return red;
	}

	public void setRed(String red) {
		this.red = red;
	}

	public String getPpr_dokument() {
		return ppr_dokument;
	}

	public void setPpr_dokument(String ppr_dokument) {
		this.ppr_dokument = ppr_dokument;
	}

	private String sifra;
	private String naziv;
	private String kolicina;
	private String cena;
	private String jm;
	private String lista;
	private String sn;
	private String vreme;
	private String ppr_dokument;
	private String ppr_mpo;
	private String ppr_dob;
	private String ppr_brrac;
	private String red;
	private String barkod;

	/**
	 * Argument order puts cena before kolicina, unlike the field declarations; swapping them at a
	 * call site compiles without error since both are Strings. Unlike the other constructors in
	 * this package, it writes the fields directly instead of going through the setters.
	 */
	public ModelPredPr(String sifra,String naziv,String cena,String kolicina,String jm,String barkod) {
		this.sifra = sifra;
		this.naziv = naziv;
		this.kolicina = kolicina;
		this.cena = cena;
		this.jm = jm;
		this.barkod=barkod;
	}
	
	public String getSifra() {
		return sifra;
	}
	public void setSifra(String sifra) {
		this.sifra = sifra;
	}
	public String getNaziv() {
		return naziv;
	}
	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}
	public String getKolicina() {
		return kolicina;
	}
	public void setKolicina(String kolicina) {
		this.kolicina = kolicina;
	}
	public String getCena() {
		return cena;
	}
	public void setCena(String cena) {
		this.cena = cena;
	}
	public String getJm() {
		return jm;
	}
	public void setJm(String jm) {
		this.jm = jm;
	}

	public String getLista() {
		return lista;
	}

	public void setLista(String lista) {
		this.lista = lista;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getVreme() {
		return vreme;
	}

	public void setVreme(String vreme) {
		this.vreme = vreme;
	}

	public String getPpr_mpo() {
		return ppr_mpo;
	}

	public void setPpr_mpo(String ppr_mpo) {
		this.ppr_mpo = ppr_mpo;
	}

	public String getPpr_dob() {
		return ppr_dob;
	}

	public void setPpr_dob(String ppr_dob) {
		this.ppr_dob = ppr_dob;
	}

	public String getPpr_brrac() {
		return ppr_brrac;
	}

	public void setPpr_brrac(String ppr_brrac) {
		this.ppr_brrac = ppr_brrac;
	}

	public String getBarkod() {
		return barkod;
	}

	public void setBarkod(String barkod) {
		this.barkod = barkod;
	}

	/**
	 * Leaves all fields null, for objects whose values are filled later through setters.
	 */
	public ModelPredPr() {}
}
