package com.gardaza.been_analize;

/** The same five columns as ProdajaMPMag. */
public class ProdajaVPMag extends ProdajaMPMag {

	public ProdajaVPMag() {
	}

	public ProdajaVPMag(String poslovnica, String promet, String rabat, String ruc, String rucproc) {
		super(poslovnica, promet, rabat, ruc, rucproc);
	}
}
