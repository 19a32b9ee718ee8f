/* Stand-in for ksoap2's SoapSerializationEnvelope: writes the request object as a SOAP 1.1 envelope and reads
   the reply's body element into a SoapObject whose properties are the element's children, as text. */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** Replies carry no xsi:type here, so type mappings change nothing. */
	public void addMapping(String namespace, String name, Class clazz) {
	}

	public String toXml() {
		SoapObject so = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + ENV
				+ "\"><v:Header/><v:Body><n0:" + so.name + " xmlns:n0=\"" + so.namespace + "\">");
		for (int i = 0; i < so.names.size(); i++) {
			Object v = so.values.get(i);
			sb.append('<').append(so.names.get(i)).append('>').append(v == null ? "" : escape(v.toString()))
					.append("</").append(so.names.get(i)).append('>');
		}
		return sb.append("</n0:").append(so.name).append("></v:Body></v:Envelope>").toString();
	}

	/** Fills bodyIn from the Body's first element; a Fault becomes an exception. */
	public void parseBody(Element body) throws Exception {
		Element first = firstElement(body);
		if (first == null)
			throw new Exception("Empty SOAP body");
		if ("Fault".equals(first.getLocalName()))
			throw new Exception("SOAP fault: " + first.getTextContent().trim());
		SoapObject so = new SoapObject(first.getNamespaceURI(), first.getLocalName());
		for (Node n = first.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				so.addProperty(n.getLocalName(), n.getTextContent());
		bodyIn = so;
	}

	static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				return (Element) n;
		return null;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
