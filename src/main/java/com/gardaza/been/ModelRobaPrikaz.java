/*
 * Holds seven text values filled either through the seven-argument constructor or through setters;
 * nothing is parsed, so fields such as cena and kol keep the caller's text format.
 */
package com.gardaza.been;

import java.io.Serializable;

public class ModelRobaPrikaz implements Serializable {

	private String sifra;
	private String naziv;
	private String cena;
	private String rabat;
	private String kol;
	private String siftar;
	private String valuta;
	
	public ModelRobaPrikaz(){
	}
	
	/**
	 * Argument order puts kol before cena, the reverse of the field declarations; a call that
	 * follows the field order compiles but swaps the two values.
	 */
	public ModelRobaPrikaz(String sifra,String naziv,String kol,String cena,String rabat,String siftar,String valuta){
		this.setSifra(sifra);
		this.setNaziv(naziv);
		this.setKol(kol);
		this.setCena(cena);
		this.setRabat(rabat);
		this.setSiftar(siftar);
		this.setValuta(valuta);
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
	public String getCena() {
		return cena;
	}
	public void setCena(String cena) {
		this.cena = cena;
	}
	public String getRabat() {
		return rabat;
	}
	public void setRabat(String rabat) {
		this.rabat = rabat;
	}
	public String getKol() {
		return kol;
	}
	public void setKol(String kol) {
		this.kol = kol;
	}
	public String getSiftar() {
		return siftar;
	}
	public void setSiftar(String siftar) {
		this.siftar = siftar;
	}
	public String getValuta() {
		return valuta;
	}
	public void setValuta(String valuta) {
		this.valuta = valuta;
	}
}
