/*
 * Serializable holder for ten string values about one user, set and read only through the
 * accessors. No constructor is declared, so only the implicit no-argument one exists. Each field
 * stays null until its setter runs, and no value is validated or transformed.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class UserData implements Serializable {
	
	/**
	 * lozinka is kept as a plain string exactly as the setter received it.
	 */
	private String lice, username, lozinka, nivo, ime, firma, adresa, mesto, tekuciracun, pib;

	public void setLice(String lice){
		this.lice = lice;
	}
	
	public String getLice(){
		return this.lice;
	}
	
	public void setUsername(String username){
		this.username = username;
	}
	
	public String getUsername(){
		return this.username;
	}
	
	public void setLozinka(String lozinka){
		this.lozinka = lozinka;
	}
	
	public String getLozinka(){
		return this.lozinka;
	}
	
	public void setNivo(String nivo){
		this.nivo = nivo;
	}
	
	public String getNivo(){
		return this.nivo;
	}
	
	public void setIme(String ime){
		this.ime = ime;
	}
	
	public String getIme(){
		return this.ime;
	}
	
	public String getFirma() {
		return firma;
	}
	
	public void setFirma(String firma) {
		this.firma = firma;
	}
	
	public String getAdresa() {
		return adresa;
	}
	
	public void setAdresa(String adresa) {
		this.adresa = adresa;
	}
	
	public String getMesto() {
		return mesto;
	}
	
	public void setMesto(String mesto) {
		this.mesto = mesto;
	}
	
	/**
	 * The accessor name uses a lowercase t after get, so callers must use gettekuciracun as
	 * written.
	 */
	public String gettekuciracun() {
		return tekuciracun;
	}
	
	/**
	 * The mutator name uses a lowercase t after set, so callers must use settekuciracun as
	 * written.
	 */
	public void settekuciracun(String tekuciracun) {
		this.tekuciracun = tekuciracun;
	}
	
	public String getPib() {
		return pib;
	}
	
	public void setPib(String pib) {
		this.pib = pib;
	}
	
}
