/* Stand-in for the ksoap2 library (org.ksoap2), which no reachable registry serves: only the members the app calls. */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The body of the reply, filled by the transport's call. */
	public Object bodyIn;
	public Object bodyOut;
	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
