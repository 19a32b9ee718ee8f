/*
 * Holds ten text fields of user and firm data, created through Java's default constructor with
 * every field null and filled only through setters.
 */
package com.gardaza.been;

import java.io.Serializable;

public class ModelUserData implements Serializable {

	private String username;
	private String ime;
	private String nivo;
	private String firma;
	private String adresa;
	private String mesto;
	private String tekuciracun;
	private String pib;
	private String BrSaradnika;
	private String lice;
	
	public void setLice(String lice) {
		this.lice = lice;
	}
	
	public String getLice() {
		return this.lice;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getUsername() {
		return this.username;
	}
	
	public void setNivo(String nivo) {
		this.nivo = nivo;
	}
	
	public String getNivo() {
		return this.nivo;
	}
	
	public void setIme(String ime) {
		this.ime = ime;
	}
	
	public String getIme() {
		return this.ime;
	}
	
	public String getFirma() {
		return this.firma;
	}
	public void setFirma(String firma) {
		this.firma = firma;
	}
	public String getAdresa() {
		return this.adresa;
	}
	public void setAdresa(String adresa) {
		this.adresa = adresa;
	}
	public String getMesto() {
		return this.mesto;
	}
	public void setMesto(String mesto) {
		this.mesto = mesto;
	}
	/**
	 * The lowercase t after get means JavaBeans introspection names this property tekuciracun, so
	 * tools that resolve properties by name must use that spelling.
	 */
	public String gettekuciracun() {
		return this.tekuciracun;
	}
	public void settekuciracun(String tekuciracun) {
		this.tekuciracun= tekuciracun;
	}
	public String getPib() {
		return this.pib;
	}
	public void setPib(String pib) {
		this.pib= pib;
	}
	/**
	 * The field name starts with a capital letter, but bean introspection derives the property
	 * name brSaradnika from this getter, so name-based lookups use the lowercase form.
	 */
	public String getBrSaradnika() {
		return BrSaradnika;
	}
	public void setBrSaradnika(String brSaradnika) {
		BrSaradnika = brSaradnika;
	}
	
	
}
