/*
 * Serializable class with no fields, so an instance carries no data.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class ArtikalData implements Serializable {

	public ArtikalData() {
	}

}
