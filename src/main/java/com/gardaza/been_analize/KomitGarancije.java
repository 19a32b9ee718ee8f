/*
 * Holds four strings, garan1 to garan4, each with its own setter and getter. The empty constructor
 * leaves all four null, so a getter returns null until the matching setter has run.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class KomitGarancije implements Serializable {

	private String garan1, garan2, garan3, garan4;

	public KomitGarancije() {
	}

	public void setGaran1(String garan1) {
		this.garan1 = garan1;
	}

	public void setGaran2(String garan2) {
		this.garan2 = garan2;
	}

	public void setGaran3(String garan3) {
		this.garan3 = garan3;
	}

	public void setGaran4(String garan4) {
		this.garan4 = garan4;
	}

	public String getGaran1() {
		return this.garan1;
	}

	public String getGaran2() {
		return this.garan2;
	}

	public String getGaran3() {
		return this.garan3;
	}

	public String getGaran4() {
		return this.garan4;
	}

}
