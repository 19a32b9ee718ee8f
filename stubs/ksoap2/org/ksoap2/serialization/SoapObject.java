/* Stand-in for ksoap2's SoapObject: named, ordered properties of a request or of a reply's body element. */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public String getPropertyAsString(int index) {
		Object v = values.get(index);
		return v == null ? null : v.toString();
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}
}
