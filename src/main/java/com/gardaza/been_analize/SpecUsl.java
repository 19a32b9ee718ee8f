/*
 * Serializable holder for three string values, with setters and getters that store and return them
 * unchanged.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class SpecUsl implements Serializable  {
	
	private String artikal, dob, rabat;
	
	public SpecUsl() {

    }
	
	/**
	 * Passes each argument through its setter; the arguments go to the fields in declaration
	 * order.
	 */
	public SpecUsl(String artikal, String dob, String rabat) {
		setArtikal(artikal);
		setDob(dob);
		setRabat(rabat);
	}
	
	public void setArtikal(String artikal){
		this.artikal = artikal;
	}
	
	public String getArtikal(){
		return this.artikal;
	}
	
	public void setDob(String dob) {
		this.dob = dob;
	}
	
	public String getDob() {
		return this.dob;
	}
	
	public void setRabat(String rabat) {
		this.rabat = rabat;
	}
	
	public String getRabat() {
		return this.rabat;
	}
	
}
