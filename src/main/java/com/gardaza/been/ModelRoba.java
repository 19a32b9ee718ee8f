/*
 * Describes one item as one int and twelve text fields, built through seven constructors that each
 * fill a different subset and leave the rest null, with red staying 0 unless set. Every
 * constructor goes through the setters, so where an argument lands is decided by the setter each
 * constructor calls.
 */
package com.gardaza.been;

import java.io.Serializable;

public class ModelRoba implements Serializable {
	
	/**
	 * The only numeric field; it keeps its default of 0 unless the int-first constructor or setRed
	 * sets it.
	 */
	private int red;
	private String sifra;
	private String naziv;
	private String jm;
	private String cena;
	private String zaliha;
	private String tp;
	private String pak;
	private String rabat;
	private String kol;
	private String siftar;
	private String marker;
	private String arhiva;

	public ModelRoba(){
	}

	/**
	 * Fills sifra, naziv, cena and kol only; the fourth value goes into kol, not zaliha.
	 */
	public ModelRoba(String sifra,String naziv,String cena,String kol){
		this.setSifra(sifra);
		this.setNaziv(naziv);
		this.setCena(cena);
		this.setKol(kol);
	}
	
	/**
	 * Stores the fifth value in zaliha, not kol as the four-argument form does; tp, pak, rabat and
	 * marker stay null.
	 */
	public ModelRoba(String sifra,String naziv,String jm,String cena,String zaliha) {
		this.setSifra(sifra);
		this.setNaziv(naziv);
		this.setJM(jm);
		this.setCena(cena);
		this.setZaliha(zaliha);
	}
	
	/**
	 * Same as the five-argument form, plus marker.
	 */
	public ModelRoba(String sifra,String naziv,String jm,String cena,String zaliha,String marker) {
		this.setSifra(sifra);
		this.setNaziv(naziv);
		this.setJM(jm);
		this.setCena(cena);
		this.setZaliha(zaliha);
		this.setMarker(marker);
	}
	
	/**
	 * Overload resolution picks this constructor over the String-first six-argument form only when
	 * the first argument is an int, and that value goes into red.
	 */
	public ModelRoba(int red,String naziv,String jm,String cena,String zaliha,String marker) {
		this.setRed(red);
		this.setSifra(sifra);
		this.setNaziv(naziv);
		this.setJM(jm);
		this.setCena(cena);
		this.setZaliha(zaliha);
		this.setMarker(marker);
	}

	/**
	 * Adds tp and pak through setTP and setPak, whose capitalisation differs from the field names.
	 */
	public ModelRoba(String sifra,String naziv,String jm,String cena,String zaliha,String tp,String pak) {
		this.setSifra(sifra);
		this.setNaziv(naziv);
		this.setJM(jm);
		this.setCena(cena);
		this.setZaliha(zaliha);
		this.setTP(tp);
		this.setPak(pak);
		
	}

	// the last argument is not stored
	public ModelRoba(String sifra,String naziv,String jm,String cena,String kol,String rabat,String siftar,String extra){
		this.setSifra(sifra);
		this.setNaziv(naziv);
		this.setJM(jm);
		this.setCena(cena);
		this.setKol(kol);
		this.setRabat(rabat);
		this.setSiftar(siftar);
	}
	
	public int getRed() {
		return red;
	}

	public void setRed(int red) {
		this.red = red;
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

	public String getJM() {
		return jm;
	}

	public void setJM(String jm) {
		this.jm = jm;
	}

	public String getCena() {
		return cena;
	}

	public void setCena(String cena) {
		this.cena = cena;
	}

	public String getZaliha() {
		return zaliha;
	}

	public void setZaliha(String zaliha) {
		this.zaliha = zaliha;
	}

	public String getTP() {
		return tp;
	}

	public void setTP(String tp) {
		this.tp = tp;
	}

	public String getPak() {
		return pak;
	}

	public void setPak(String pak) {
		this.pak = pak;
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

	public String getMarker() {
		return marker;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}

	public String getArhiva() {
		return arhiva;
	}

	public void setArhiva(String arhiva) {
		this.arhiva = arhiva;
	}

}
