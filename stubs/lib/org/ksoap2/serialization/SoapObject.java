/*
 * Stand-in for the ksoap2 library (not served by any registry): a SOAP element with named
 * properties, both for the request the app builds and for the reply's body element.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	public int getPropertyCount() {
		return values.size();
	}

	public String getName() {
		return name;
	}

	/** Writes this element; .NET style puts the children in the element's own namespace. */
	public void write(StringBuilder xml, boolean dotNet) {
		xml.append("<n0:").append(name).append(" xmlns:n0=\"").append(namespace).append("\">");
		for (int i = 0; i < names.size(); i++) {
			// Properties are written without any type attributes, whereas ksoap2 by default adds
			// an xsi type to each property it serializes.
			String tag = dotNet ? "n0:" + names.get(i) : names.get(i);
			xml.append('<').append(tag).append('>');
			Object value = values.get(i);
			if (value instanceof SoapObject)
				((SoapObject) value).write(xml, dotNet);
			else if (value != null)
				xml.append(escape(value.toString()));
			xml.append("</").append(tag).append('>');
		}
		xml.append("</n0:").append(name).append('>');
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (int i = 0; i < names.size(); i++)
			text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		return text.append('}').toString();
	}
}
