/*
 * Holds sixteen text fields for one item, filled all at once through the sixteen-argument
 * constructor or as a five-field subset through the short one. Every assignment goes through a
 * setter, and unset fields remain null. No field is converted, so quantities and prices keep
 * whatever text form the caller passed.
 */
package com.gardaza.been;

import java.io.Serializable;

public class ModelRobaTreb implements Serializable {
	
	private String sifra;
	private String naziv;
	private String jm;
	private String tip;
	private String proi;
	private String nabcena;
	private String nabrab;
	private String vpzal;
	private String minzal;
	private String kp;
	/**
	 * Its accessors are getTp and setTp, unlike ModelRoba, which uses getTP and setTP for a field
	 * of the same name.
	 */
	private String tp;
	private String katbroj;
	private String mpzal;
	private String predlog;
	private String sdi;
	private String mpcena;

	/**
	 * Leaves all sixteen fields null, to be filled by setters.
	 */
	public ModelRobaTreb() {
	}
	
	/**
	 * Parameters follow the declaration order exactly; since all sixteen are Strings, a misplaced
	 * argument still compiles, so callers must count positions carefully.
	 */
	public ModelRobaTreb(String sifra,String naziv,String jm,String tip,String proi,String nabcena,String nabrab,String vpzal,String minzal,String kp,String tp,
			String katbroj,String mpzal,String predlog,String sdi,String mpcena) {
		
		this.setSifra(sifra);
		this.setNaziv(naziv);
		this.setJm(jm);
		this.setTip(tip);
		this.setProi(proi);
		this.setNabcena(nabcena);
		this.setNabrab(nabrab);
		this.setVpzal(vpzal);
		this.setMinzal(minzal);
		this.setKp(kp);
		this.setTp(tp);
		this.setKatbroj(katbroj);
		this.setMpzal(mpzal);
		this.setPredlog(predlog);
		this.setSdi(sdi);
		this.setMpcena(mpcena);
	}
	
	/**
	 * Fills only sifra, naziv, mpzal, predlog and sdi; the other eleven fields, such as jm,
	 * nabcena and mpcena, stay null, so their getters return null on objects built this way.
	 */
	public ModelRobaTreb(String sifra,String naziv,String mpzal,String predlog,String sdi) {
		this.setSifra(sifra);
		this.setNaziv(naziv);
		this.setMpzal(mpzal);
		this.setPredlog(predlog);
		this.setSdi(sdi);
	}

	public String getSifra() {
		return sifra;
	}

	public void setSifra(String sifra) {
		this.sifra = sifra;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getJm() {
		return jm;
	}

	public void setJm(String jm) {
		this.jm = jm;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getProi() {
		return proi;
	}

	public void setProi(String proi) {
		this.proi = proi;
	}

	public String getNabcena() {
		return nabcena;
	}

	public void setNabcena(String nabcena) {
		this.nabcena = nabcena;
	}

	public String getNabrab() {
		return nabrab;
	}

	public void setNabrab(String nabrab) {
		this.nabrab = nabrab;
	}

	public String getVpzal() {
		return vpzal;
	}

	public void setVpzal(String vpzal) {
		this.vpzal = vpzal;
	}

	public String getMinzal() {
		return minzal;
	}

	public void setMinzal(String minzal) {
		this.minzal = minzal;
	}

	public String getKp() {
		return kp;
	}

	public void setKp(String kp) {
		this.kp = kp;
	}

	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public String getKatbroj() {
		return katbroj;
	}

	public void setKatbroj(String katbroj) {
		this.katbroj = katbroj;
	}

	public String getMpzal() {
		return mpzal;
	}

	public void setMpzal(String mpzal) {
		this.mpzal = mpzal;
	}

	public String getPredlog() {
		return predlog;
	}

	public void setPredlog(String predlog) {
		this.predlog = predlog;
	}

	public String getSdi() {
		return sdi;
	}

	public void setSdi(String sdi) {
		this.sdi = sdi;
	}

	public String getMpcena() {
		return mpcena;
	}

	public void setMpcena(String mpcena) {
		this.mpcena = mpcena;
	}
}
