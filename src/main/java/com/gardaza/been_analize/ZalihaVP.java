/*
 * Serializable holder for four string values, with plain getters and setters that store and return
 * them unchanged.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class ZalihaVP implements Serializable  {

  private String mag, opis, zaliha, artstanje;

  public ZalihaVP() {

  }

  /**
   * Unlike the setters, this constructor assigns the fields directly, so any logic later added to
   * a setter is not applied here.
   */
  public ZalihaVP(String mag, String opis, String zaliha, String artstanje) {
    this.mag = mag;
    this.opis = opis;
    this.zaliha = zaliha;
    this.artstanje = artstanje;
  }

  public String getMag() {
    return mag;
  }

  public void setMag(String mag) {
    this.mag = mag;
  }

  public String getOpis() {
    return opis;
  }

  public void setOpis(String opis) {
    this.opis = opis;
  }

  public String getZaliha() {
    return zaliha;
  }

  public void setZaliha(String zaliha) {
    this.zaliha = zaliha;
  }

  public String getArtstanje() {
    return artstanje;
  }

  public void setArtstanje(String artstanje) {
    this.artstanje = artstanje;
  }

}
