/*
 * Sends one string to a SOAP inquiry service off the UI thread and passes the reply text, or a
 * fixed error string, to Result.success. doInBackground wraps the argument in a single-property
 * SOAP 1.1 request and reads the first property of the response body.
 */
package org.evlavio.mobileinsurance.util;

import android.os.AsyncTask;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebInquiry extends AsyncTask<String, Integer, String> {

    private static String SOAP_ACTION = "http://tempuri.org/inquiry";
    private static String NAMESPACE = "http://tempuri.org/";
    private static String METHOD_NAME = "inquiry";
    private static String URL = "http://203.0.113.10:90/Inquiry/InquiryService.php?WSDL";
    String[][] properties;

    @Override
    protected String doInBackground(String... p) {
        // Rebuilt on every run, and only p[0] is sent, so execute needs at least one argument.
        properties=new String[1][2];
        properties[0][0] = "input";
        properties[0][1] = p[0];

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        int propsLen = properties.length;
        for(int i=0; i<propsLen ; i++) request.addProperty(properties[i][0], properties[i][1]);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        SoapObject resSoap = null;
        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            resSoap = (SoapObject) envelope.bodyIn;
        } catch (Exception e) {
            e.printStackTrace();

        }

        // On failure the literal "ErrorMessage" reaches Result.success through the same path as a
        // real reply.
        return resSoap != null ? resSoap.getProperty(0).toString() : "ErrorMessage";
    }

    @Override
    protected void onPostExecute(String r) {
        // Exceptions from logging or Result.success are caught here, so none escape onPostExecute.
        try {
            Log.e("result",r);
            Result.success(r);
        }catch (Exception e){e.printStackTrace();}
    }
}
