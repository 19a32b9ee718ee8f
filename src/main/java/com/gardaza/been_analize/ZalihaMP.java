/*
 * Serializable holder for four string values. They can be set through the four-argument
 * constructor or individually with the setters.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class ZalihaMP implements Serializable  {
	
	private String radnja, mesto, zaduz, razduz;
	
	public ZalihaMP() {

    }
	
	/**
	 * The parameter order (radnja, zaduz, razduz, mesto) differs from the field order, so a caller
	 * must pass mesto last; for example new ZalihaMP(r, z, rz, m) stores m in mesto.
	 */
	public ZalihaMP(String radnja, String zaduz, String razduz, String mesto) {
		setRadnja(radnja);
		setMesto(mesto);
		setZaduz(zaduz);
		setRazduz(razduz);
	}
	
	public String getRadnja() {
		return radnja;
	}
	
	public void setRadnja(String radnja) {
		this.radnja = radnja;
	}
	
	public String getMesto() {
		return mesto;
	}
	
	public void setMesto(String mesto) {
		this.mesto = mesto;
	}
	
	public String getZaduz() {
		return zaduz;
	}
	
	public void setZaduz(String zaduz) {
		this.zaduz = zaduz;
	}
	
	public String getRazduz() {
		return razduz;
	}
	
	public void setRazduz(String razduz) {
		this.razduz = razduz;
	}
}
