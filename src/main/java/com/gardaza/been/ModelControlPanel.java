/*
 * Holds one row of account and activation data as seven text fields, filled through the
 * constructors or the setters, with no checks or conversion on any value. Because it is
 * Serializable and every field is a String, an instance can be written and read whole through Java
 * serialization.
 */
package com.gardaza.been;

import java.io.Serializable;

public class ModelControlPanel implements Serializable {

	private String pib;
	private String aktiviran;
	private String naziv;
	private String username;
	private String aktivan;
	private String serialkey;
	private String ime;
	
	public String getPib() {
		return pib;
	}

	public void setPib(String pib) {
		this.pib = pib;
	}

	public String getAktiviran() {
		return aktiviran;
	}

	public void setAktiviran(String aktiviran) {
		this.aktiviran = aktiviran;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAktivan() {
		return aktivan;
	}

	public void setAktivan(String aktivan) {
		this.aktivan = aktivan;
	}

	public String getSerialkey() {
		return serialkey;
	}

	public void setSerialkey(String serialkey) {
		this.serialkey = serialkey;
	}

	public String getIme() {
		return ime;
	}

	public void setIme(String ime) {
		this.ime = ime;
	}

	/**
	 * Arguments arrive in a different order from the field declarations (naziv first, pib last),
	 * so callers must match this signature rather than the field list; each value goes through its
	 * setter.
	 */
	public  ModelControlPanel(String naziv,String username,String aktivan,String serialkey,String ime,String aktiviran,String pib) {
		this.setNaziv(naziv);
		this.setUsername(username);
		this.setAktivan(aktivan);
		this.setSerialkey(serialkey);
		this.setIme(ime);
		this.setAktiviran(aktiviran);
		this.setPib(pib);
	}
	
	/**
	 * Same as the seven-argument form minus pib, which stays null until setPib is called.
	 */
	public  ModelControlPanel(String naziv,String username,String aktivan,String serialkey,String ime,String aktiviran) {
		this.setNaziv(naziv);
		this.setUsername(username);
		this.setAktivan(aktivan);
		this.setSerialkey(serialkey);
		this.setIme(ime);
		this.setAktiviran(aktiviran);
	}
	
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public ModelControlPanel() {
	}
}
