/* Stand-in for ksoap2's HttpTransportSE: posts the envelope over HTTP and parses the reply into the envelope. */
package org.ksoap2.transport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class HttpTransportSE {
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] request = env.toXml().getBytes("UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(timeout);
		con.setReadTimeout(timeout);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		con.setRequestProperty("SOAPAction", soapAction);
		con.setFixedLengthStreamingMode(request.length);
		OutputStream os = con.getOutputStream();
		os.write(request);
		os.close();
		int code = con.getResponseCode();
		InputStream is = code >= 400 ? con.getErrorStream() : con.getInputStream();
		if (is == null)
			throw new Exception("HTTP " + code);
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(is);
			NodeList bodies = doc.getElementsByTagNameNS(SoapEnvelope.ENV, "Body");
			if (bodies.getLength() == 0)
				throw new Exception("HTTP " + code + ": no SOAP body");
			// A Fault reply makes this call throw a plain Exception, while ksoap2's own envelope
			// instead stores the fault as a SoapFault in bodyIn.
			env.parseBody((org.w3c.dom.Element) bodies.item(0));
		} finally {
			is.close();
			con.disconnect();
		}
	}
}
