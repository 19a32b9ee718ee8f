package com.gardaza.been_analize;

/** The same four columns as RangPoPrometu. */
public class RangPoUplati extends RangPoPrometu {

	public RangPoUplati() {
	}

	public RangPoUplati(String sifra, String naziv, String mesto, String iznos) {
		super(sifra, naziv, mesto, iznos);
	}
}
