/*
 * Adds nothing to FinRealRacuni, and both constructors only delegate, so an instance can be used
 * anywhere a FinRealRacuni is expected.
 */
package com.gardaza.been_analize;

/** The same seven columns as FinRealRacuni. */
public class FinRealPredracuni extends FinRealRacuni {

	public FinRealPredracuni() {
	}

	public FinRealPredracuni(String saradnik, String broj, String magvred, String rabat, String rabatproc, String komvred, String tona) {
		super(saradnik, broj, magvred, rabat, rabatproc, komvred, tona);
	}
}
