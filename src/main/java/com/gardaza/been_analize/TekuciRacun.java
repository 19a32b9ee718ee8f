/*
 * Serializable holder for four string values, which are stored as given with no numeric parsing.
 * No check ties saldo to duguje or potrazuje, so the caller must supply consistent text.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class TekuciRacun implements Serializable  {
	
	private String banka, duguje, potrazuje, saldo;
	
	public TekuciRacun() {

    }
	
	/**
	 * Routes the arguments through the setters in the same order as the parameters.
	 */
	public TekuciRacun(String banka, String duguje, String potrazuje, String saldo) {
		setBanka(banka);
		setDuguje(duguje);
		setPotrazuje(potrazuje);
		setSaldo(saldo);
	}
	
	public void setBanka(String banka){
		this.banka = banka;
	}
	
	public String getBanka(){
		return this.banka;
	}
	
	public void setDuguje(String duguje) {
		this.duguje = duguje;
	}
	
	public String getDuguje() {
		return this.duguje;
	}
	
	public void setPotrazuje(String potrazuje) {
		this.potrazuje = potrazuje;
	}
	
	public String getPotrazuje() {
		return this.potrazuje;
	}
	
	public void setSaldo(String saldo) {
		this.saldo = saldo;
	}
	
	public String getSaldo() {
		return this.saldo;
	}

}
