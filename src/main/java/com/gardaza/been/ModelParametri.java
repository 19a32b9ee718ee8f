/*
 * Pairs a parameter name with its value, both as text; with no declared constructor, Java supplies
 * an empty one and both fields start null.
 */
package com.gardaza.been;

import java.io.Serializable;

public class ModelParametri implements Serializable {
	
	private String param;
	private String vred;
	
	
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public String getVred() {
		return vred;
	}
	public void setVred(String vred) {
		this.vred = vred;
	}
	
}
