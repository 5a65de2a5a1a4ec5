/*
 * Lets a user change a password: the screen reads the current password and the new one typed
 * twice, checks them on the device, then sends a SOAP changePassword call from a background task.
 * onCreate must bind the views and read the Username extra before any click, because changePass
 * and the task both read those fields. The task shares the activity's dialog field. onPreExecute
 * creates and shows it, onPostExecute dismisses it and turns the reply string into a toast, and
 * onDestroy dismisses it if the screen closes first. Any exception during the call becomes the
 * "NOCONNECTION" sentinel, so the result handler deals only with strings.
 */
package org.evlavio.mobileinsurance.personalservices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.MyConfig;

public class ChangePassword extends Activity implements View.OnClickListener {

	EditText c_password;
	EditText c_new_password;
	EditText c_re_new_password;
	Button change_password;
	
	/**
	 * Filled from the intent's "Username" extra in onCreate, and null when the caller sent no such
	 * extra; it goes out as the request's username property.
	 */
	String Username;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		//Set UI
		designUI();
		//Set Listeners
		setListeners();
		
		//Get the username passed by the calling activity
		Username = getIntent().getStringExtra("Username");
	}
	
	public void designUI() {
		c_password = (EditText) findViewById(R.id.c_password);
		c_new_password = (EditText) findViewById(R.id.c_new_password);
		c_re_new_password = (EditText) findViewById(R.id.c_re_new_password);
		change_password = (Button) findViewById(R.id.change_password);
	}

	public void setListeners() {
		change_password.setOnClickListener(this);
	}

	/**
	 * Nothing is sent unless all three fields are non-empty and both new entries match exactly
	 * under case-sensitive String.equals. There is one toast for each empty field, so a typed old
	 * password with both new fields blank shows two toasts.
	 */
	public void changePass(){
		
		String old_str = c_password.getText().toString();
		String first_new_str = c_new_password.getText().toString();
		String second_new_str = c_re_new_password.getText().toString();
		
		if(old_str.equals("") || first_new_str.equals("") || second_new_str.equals("")) {
			
			if(old_str.equals("")) {
				Toast.makeText(ChangePassword.this,"\u0644\u0637\u0641\u0627 \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u0641\u0639\u0644\u06cc \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f",Toast.LENGTH_LONG).show();
			}
			if(first_new_str.equals("")) {
				Toast.makeText(ChangePassword.this,"\u0644\u0637\u0641\u0627 \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u062c\u062f\u06cc\u062f \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f",Toast.LENGTH_LONG).show();
			}
			if(second_new_str.equals("")) {
				Toast.makeText(ChangePassword.this,"\u0644\u0637\u0641\u0627 \u062a\u06a9\u0631\u0627\u0631 \u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u062c\u062f\u06cc\u062f \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f",Toast.LENGTH_LONG).show();
			}
		}
		else if(!first_new_str.equals(second_new_str)) {
			Toast.makeText(ChangePassword.this,"\u06a9\u0644\u0645\u0647 \u0639\u0628\u0648\u0631 \u062c\u062f\u06cc\u062f \u0648 \u062a\u06a9\u0631\u0627\u0631 \u0622\u0646 \u0628\u0627 \u0647\u0645 \u0628\u0631\u0627\u0628\u0631 \u0646\u06cc\u0633\u062a\u0646\u062f",Toast.LENGTH_LONG).show();
		}
		else {
			// The "" argument is never read; doInBackground takes its values straight from the
			// fields and Username.
			new ChangePasswordTask().execute("");
		}		
	}
	
	@Override
	public void onClick(View v) {
		
		// The button is the only view given this listener, so the switch has one real case.
		switch(v.getId()) {
			
			case R.id.change_password:
				
				changePass();
				
			break;
		}
	}

	// A running request's progress window, closed with the screen so that it outlives none.
	ProgressDialog dialog;

	@Override
	protected void onDestroy() {
		if (dialog != null)
			dialog.dismiss();
		super.onDestroy();
	}

	public class ChangePasswordTask extends AsyncTask<String, Integer, String> {
	
		private String NAMESPACE = MyConfig.NAMESPACE;
		private String METHOD_NAME = "changePassword";
		/**
		 * The SOAPAction value is the namespace and method name joined by a slash.
		 */
		private String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
		private String URL = MyConfig.URL;
		
		
		@Override
		protected void onPreExecute() {
			
			// Stored in the outer field rather than a local so that onDestroy can also dismiss it.
			dialog = new ProgressDialog(ChangePassword.this);
			dialog.setMessage(getResources().getString(R.string.change_pass_wait_msg));
			dialog.setIndeterminate(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIcon(R.drawable.ic_launcher);
			dialog.setProgress(0);
			dialog.show();
		}
		
		@Override
		protected String doInBackground(String... args) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Only the first new-password entry is sent; changePass has already checked that the
			// repeat matches it.
			request.addProperty("username", Username);
			request.addProperty("oldPass",c_password.getText().toString());
			request.addProperty("newPass",c_new_password.getText().toString());
			
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			soapEnvelope.setOutputSoapObject(request);
			// With dotNet set, ksoap2 writes the request in the form that .NET web services
			// expect.
			soapEnvelope.dotNet = true;

			String webservice_result = "";
			
			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
				// The first property of the reply body is the result string; a cast or lookup
				// failure here also lands in the catch below.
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
			
			// "fail01" and "fail02" each map to their own string resource and "NOCONNECTION" to
			// the no-connection message. Any other reply, an empty one included, is reported as
			// success.
			if(Result.equals("fail01") ) {
				Toast.makeText(ChangePassword.this,getResources().getString(R.string.change_pass_fail01),Toast.LENGTH_LONG).show();
			}
			else if(Result.equals("fail02")) {
				Toast.makeText(ChangePassword.this,getResources().getString(R.string.change_pass_fail02),Toast.LENGTH_LONG).show();
			}
			else if(Result.equals("NOCONNECTION") ) {
				Toast.makeText(ChangePassword.this,getResources().getString(R.string.no_connection),Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(ChangePassword.this,getResources().getString(R.string.change_pass_success),Toast.LENGTH_LONG).show();
			}
		}
	}
}
