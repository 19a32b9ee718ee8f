/*
 * Serializable class with no fields or methods beyond an empty constructor.
 */
package com.gardaza.been_analize;

import java.io.Serializable;

public class FinPazarPoSatu implements Serializable {

	public FinPazarPoSatu() {
	}

}
