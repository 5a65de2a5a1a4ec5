/*
 * Shows and edits a user's contact record through two SOAP calls. onCreate binds six text fields,
 * gives them a font from the app assets, reads the Username extra, and at once starts GetDetails.
 * That task fetches a colon-separated record and fills the form through setItems. The edit button
 * starts EditDetails, which sends the current field values back as separate properties to
 * MyConfig.UTF_URL rather than MyConfig.URL. Both tasks share the activity's dialog field with
 * onDestroy, and both turn any exception into "NOCONNECTION".
 */
package org.evlavio.mobileinsurance.personalservices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.MyConfig;

public class ContactDetails extends Activity implements View.OnClickListener {

	EditText first_name;
	EditText last_name;
	EditText mobile_number;
	EditText email_address;
	EditText city;
	EditText address;
	
	Button edit_details;
	
	String Username; //Passed in by the calling activity
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_details);
		//Set UI
		designUI();
		//Set Listeners
		setListeners();
		
		//Get the username passed by the calling activity
		Username = getIntent().getStringExtra("Username");

		//Send a request to the server to get user contact details
		new GetDetails().execute("");
	}
	
	public void designUI() {
		// The font is loaded from the assets on each create and set on the six text fields only,
		// not on the button.
		Typeface font = Typeface.createFromAsset(getAssets(), "font/DASTNEVIS.OTF");
		
		first_name = (EditText) findViewById(R.id.first_name);
		last_name = (EditText) findViewById(R.id.last_name);
		mobile_number = (EditText) findViewById(R.id.mobile_number);
		email_address = (EditText) findViewById(R.id.email_address);
		city = (EditText) findViewById(R.id.city);
		address = (EditText) findViewById(R.id.address);

		first_name.setTypeface(font);
		last_name.setTypeface(font);
		mobile_number.setTypeface(font);
		email_address.setTypeface(font);
		city.setTypeface(font);
		address.setTypeface(font);
		
		edit_details = (Button) findViewById(R.id.edit_details);
	}

	public void setListeners() {
		edit_details.setOnClickListener(this);
	}
	
	/**
	 * Needs at least six colon-separated parts, and onPostExecute checks that before calling. The
	 * parts go in this order: first name, last name, mobile, email, address, city. Note that
	 * address comes before city, which is not the order the fields are bound in designUI. For
	 * example, "A:B:C:D:E:F" puts "E" in address and "F" in city, and any parts after the sixth
	 * are ignored.
	 */
	public void setItems(String itemsString) {

		Log.e("itemsString", itemsString);
		
		//Keep trailing empty fields so every item has its slot
		String[] items = itemsString.split(":", -1);	
		// "A:B:C:D::" still gives six parts here, the last two empty. Without the -1 limit it
		// would give four, and items[4] would throw.
		int i = 0;
		
		first_name.setText(items[i++]);
		last_name.setText(items[i++]);
		mobile_number.setText(items[i++]);
		email_address.setText(items[i++]);
		address.setText(items[i++]);
		city.setText(items[i++]);

	}	

	// A running request's progress window, closed with the screen so that it outlives none.
	ProgressDialog dialog;

	@Override
	protected void onDestroy() {
		if (dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Fetches the details record for Username. The reply fills the form unless it is
	 * "NOCONNECTION" or holds fewer than six fields.
	 */
	public class GetDetails extends AsyncTask<String, Integer, String> {
		
		private String NAMESPACE = MyConfig.NAMESPACE;
		private String METHOD_NAME = "getContactDetails";
		/**
		 * Unlike ChangePassword, the namespace and method name are joined with no separator.
		 */
		private String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		private String URL = MyConfig.URL;
		
		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(ContactDetails.this);
			dialog.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0632\u064a\u0627\u0628\u064a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06a9\u0627\u0631\u0628\u0631\u064a");
			dialog.setIndeterminate(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIcon(R.drawable.ic_launcher);
			dialog.setProgress(0);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			//Initialize the request with the username
			request.addProperty("username", Username);
				
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			soapEnvelope.setOutputSoapObject(request);
			soapEnvelope.dotNet = true;

			String webservice_result = "";
		
			try
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				SoapObject resultsRequestSOAP = (SoapObject) soapEnvelope.bodyIn;
				webservice_result = resultsRequestSOAP.getProperty(0).toString();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				webservice_result = "NOCONNECTION";
			} 

			return webservice_result;
		}

		@Override
		protected void onPostExecute(String Result) {
			dialog.dismiss();

			// A reply without the six fields, such as an error code, is a failed load too.
			 if(Result.equals("NOCONNECTION") || Result.split(":", -1).length < 6) {
		
				Toast.makeText(ContactDetails.this, "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f. \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u0627\u0642\u062f\u0627\u0645 \u0643\u0646\u064a\u062f.", Toast.LENGTH_LONG).show();
			} 
			else {
				// Every other reply is parsed as the colon-separated record.
				setItems(Result);
			}		

		}
	}
	
	/**
	 * There is no check on the device: the fields are sent as they stand, empty ones included,
	 * even when the earlier load failed.
	 */
	public void editDetails () {
		
		new EditDetails().execute("");
	}

	public class EditDetails extends AsyncTask<String, Integer, String> {
		
		private String NAMESPACE = MyConfig.NAMESPACE;
		private String METHOD_NAME = "editContactDetails";
		private String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		/**
		 * Edits go to MyConfig.UTF_URL, while GetDetails uses MyConfig.URL.
		 */
		private String URL = MyConfig.UTF_URL;
		
		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(ContactDetails.this);
			dialog.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u0648\u064a\u0631\u0627\u064a\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06a9\u0627\u0631\u0628\u0631\u064a ...");
			dialog.setIndeterminate(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIcon(R.drawable.ic_launcher);
			dialog.setProgress(0);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// The properties go out in the same address-then-city order that setItems uses to read
			// the record.
			request.addProperty("username", Username);
			request.addProperty("name", first_name.getText().toString());
			request.addProperty("family", last_name.getText().toString());
			request.addProperty("mobile", mobile_number.getText().toString());
			request.addProperty("email", email_address.getText().toString());
			request.addProperty("address", address.getText().toString());
			request.addProperty("city", city.getText().toString());
			
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			soapEnvelope.setOutputSoapObject(request);
			soapEnvelope.dotNet = true;

			String webservice_result = "";

			try
			{
				// As in GetDetails, the first property of the reply becomes the result, and any
				// exception is turned into "NOCONNECTION".
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				SoapObject resultsRequestSOAP = (SoapObject) soapEnvelope.bodyIn;
				webservice_result = resultsRequestSOAP.getProperty(0).toString();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				webservice_result = "NOCONNECTION";
			}

			return webservice_result;
		}

		@Override
		protected void onPostExecute(String Result) {
			dialog.dismiss();

			// Only "fail01" and "NOCONNECTION" are treated as failures; every other reply is
			// reported as a successful edit.
			if(Result.equals("fail01") ) {
				Toast.makeText(ContactDetails.this,"\u0648\u064a\u0631\u0627\u064a\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06a9\u0627\u0631\u0628\u0631\u064a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f",Toast.LENGTH_LONG).show();
			}
			else if(Result.equals("NOCONNECTION") ) {
				Toast.makeText(ContactDetails.this, "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f", Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(ContactDetails.this,"\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06a9\u0627\u0631\u0628\u0631\u064a \u0628\u0627 \u0645\u0648\u0641\u0642\u064a\u062a \u0648\u064a\u0631\u0627\u064a\u0634 \u0634\u062f",Toast.LENGTH_LONG).show();
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// The edit button is the only view given this listener.
		switch(v.getId()) {
			case R.id.edit_details:
				editDetails();
			break;
		}
	}
}
