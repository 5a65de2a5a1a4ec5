/*
 * Stand-in for the ksoap2 library (not served by any registry): a SOAP 1.1 client over
 * HttpURLConnection. It posts the envelope and parses the reply's body element into bodyIn; an
 * HTTP error or a SOAP fault throws.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		byte[] request = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		OutputStream out = connection.getOutputStream();
		out.write(request);
		out.close();
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		byte[] reply = readAll(in);
		connection.disconnect();
		if (status >= 400 && status != 500)
			throw new IOException("HTTP request failed, HTTP status: " + status);
		Element body = firstChild(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(reply)).getDocumentElement(), "Body");
		Element content = body == null ? null : firstChild(body, null);
		if (content == null)
			throw new IOException("No SOAP body in the reply, HTTP status: " + status);
		if ("Fault".equals(localName(content))) {
			Element faultString = firstChild(content, "faultstring");
			throw new IOException("SOAP fault: "
					+ (faultString == null ? "" : faultString.getTextContent()));
		}
		envelope.bodyIn = toSoapObject(content);
	}

	private static SoapObject toSoapObject(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), localName(element));
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element child = (Element) node;
			// A leaf element is stored as a plain String of its text, where ksoap2 gives a
			// SoapPrimitive, so getProperty on the reply returns a String here.
			object.addProperty(localName(child),
					firstChild(child, null) == null ? child.getTextContent() : toSoapObject(child));
		}
		return object;
	}

	private static Element firstChild(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& (name == null || name.equals(localName((Element) node))))
				return (Element) node;
		return null;
	}

	private static String localName(Element element) {
		String name = element.getTagName();
		return name.substring(name.indexOf(':') + 1);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int read; in != null && (read = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, read);
		return bytes.toByteArray();
	}
}
