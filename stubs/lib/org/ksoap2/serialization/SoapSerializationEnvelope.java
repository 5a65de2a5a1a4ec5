/*
 * Stand-in for the ksoap2 library (not served by any registry): the envelope the app creates for
 * every call.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}
}
