/*
 * Holds obj, adresa, mesto and tel as strings, which all start null under the empty constructor.
 * It can also be built in one call with the four-argument constructor, whose argument order
 * matches the field order.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class MPObjekt implements Serializable {

	private String obj, adresa, mesto, tel;

	public MPObjekt() {
	}

	public MPObjekt(String obj, String adresa, String mesto, String tel) {
		this.obj = obj;
		this.adresa = adresa;
		this.mesto = mesto;
		this.tel = tel;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

	public String getObj() {
		return this.obj;
	}

	public void setAdresa(String adresa) {
		this.adresa = adresa;
	}

	public String getAdresa() {
		return this.adresa;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

	public String getMesto() {
		return this.mesto;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTel() {
		return this.tel;
	}

}
