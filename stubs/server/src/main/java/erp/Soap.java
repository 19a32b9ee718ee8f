package erp;

// Stand-in for the ERP's SOAP 1.1 web service (JAX-WS style, namespace http://server/) at /Skorpio/SkorpioService.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Soap {

	/** Request values by local element name; a missing one reads as "". */
	public static class Zahtev {
		final Map<String, String> p = new LinkedHashMap<>();

		public String p(String ime) {
			return p.getOrDefault(ime, "");
		}
	}

	/** One operation: the reply is the list of &lt;return&gt; values. */
	public interface Op {
		List<String> izvrsi(Zahtev z) throws Exception;
	}

	/** Every area class registers its operations here by name. */
	public static final Map<String, Op> OPERACIJE = new HashMap<>();

	static HttpServer pokreni(int port) throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/Skorpio/SkorpioService", Soap::obradi);
		s.start();
		return s;
	}

	static void obradi(HttpExchange ex) {
		String ime = "?", odgovor;
		int kod = 200;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element telo = null;
			for (Node n = f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && "Body".equals(n.getLocalName()))
					telo = (Element) n;
			Element op = prvi(telo.getFirstChild());
			ime = op.getLocalName();
			Zahtev z = new Zahtev();
			for (Element e = prvi(op.getFirstChild()); e != null; e = prvi(e.getNextSibling()))
				z.p.put(e.getLocalName(), e.getTextContent());
			Op o = OPERACIJE.get(ime);
			if (o == null)
				throw new IllegalArgumentException("Nepoznata operacija: " + ime);
			StringBuilder b = new StringBuilder();
			for (String v : o.izvrsi(z))
				b.append("<return>").append(xml(v)).append("</return>");
			odgovor = "<ns2:" + ime + "Response xmlns:ns2=\"http://server/\">" + b + "</ns2:" + ime + "Response>";
		} catch (Exception e) {
			// Every exception becomes an S:Server fault with status 500, including a malformed
			// envelope or an unknown operation. SOAP 1.1 defines the Client faultcode for requests
			// that are badly formed or lack needed information, and this stub never sends it.
			kod = 500;
			odgovor = "<S:Fault><faultcode>S:Server</faultcode><faultstring>" + xml(String.valueOf(e)) + "</faultstring></S:Fault>";
		}
		System.out.println("SOAP " + ime + " -> " + kod);
		byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
				+ odgovor + "</S:Body></S:Envelope>").getBytes(StandardCharsets.UTF_8);
		try (OutputStream os = ex.getResponseBody()) {
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(kod, b.length);
			os.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Element prvi(Node n) {
		while (n != null && !(n instanceof Element))
			n = n.getNextSibling();
		return (Element) n;
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
