/*
 * Stand-in for the ksoap2 library (not served by any registry): the SOAP 1.1 envelope that the
 * app's web service calls fill and read back.
 */
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;
	public boolean dotNet;
	protected final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request as a SOAP 1.1 envelope. */
	public String toXml() {
		SoapObject body = (SoapObject) bodyOut;
		// Uses the SOAP 1.1 namespace whatever the version; the real class switches to the SOAP
		// 1.2 namespace for VER12.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		body.write(xml, dotNet);
		return xml.append("</v:Body></v:Envelope>").toString();
	}
}
