/*
 * Adds nothing to FinRealRacuni; its constructors only delegate, so it holds the same seven
 * strings under its own type.
 */
package com.gardaza.been_analize;

/** The same seven columns as FinRealRacuni. */
public class FinRealTerTreb extends FinRealRacuni {

	public FinRealTerTreb() {
	}

	public FinRealTerTreb(String saradnik, String broj, String magvred, String rabat, String rabatproc, String komvred, String tona) {
		super(saradnik, broj, magvred, rabat, rabatproc, komvred, tona);
	}
}
