/*
 * Requests a new password for the typed username through the getNewPassword SOAP operation and
 * shows a toast for the reply. The username is copied into the Username field before
 * GetNewPassword starts, so the background call and the later Login launch both use the value from
 * the moment of the tap. While the request runs its progress window sits in dialog, which
 * onDestroy dismisses if the screen goes first. On SUCCESSFUL the screen opens Login with that
 * username.
 */
package org.evlavio.mobileinsurance.general;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.MyButton;
import org.evlavio.mobileinsurance.util.MyConfig;
import org.evlavio.mobileinsurance.util.Utility;

public class ForgetPassword extends Activity implements View.OnClickListener{

	// DESIGN ITEMS
	EditText username;
	MyButton get_new_password;
	
	// CONFIGURATION VALUES
	String Username;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		
		designUI();
		setListeners();
	}
	
	protected void designUI() {
		username = (EditText) findViewById(R.id.username);
		get_new_password = (MyButton) findViewById(R.id.get_new_password);
	}
	
	protected void setListeners() {
		get_new_password.setOnClickListener(this);
	}
	
	protected void getNewPassword() {
		Username = username.getText().toString();
		// The execute argument is unused, because doInBackground reads Username instead.
		new GetNewPassword().execute("");
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.get_new_password:
				getNewPassword();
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

	protected class GetNewPassword extends AsyncTask<String, Integer, String>{

		private String NAMESPACE = MyConfig.NAMESPACE;
        private String METHOD_NAME = "getNewPassword";
        private String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
        private String URL =  MyConfig.UTF_URL;

    	/**
    	 * Runs on the UI thread before the request and stores the spinner in the activity field
    	 * that onPostExecute and onDestroy dismiss.
    	 */
    	protected void onPreExecute() {
			dialog = new ProgressDialog(ForgetPassword.this);
			dialog.setMessage(getResources().getString(R.string.registering_username));
            dialog.setIndeterminate(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIcon(R.drawable.ic_launcher);
            dialog.setProgress(0);
            dialog.show();
		}
		
		@Override
        protected String doInBackground(String... arg0) {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                
                // The username is sent as typed, with no local check for an empty value.
                request.addProperty("username", Username);
                
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;

                String Result;
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);
					SoapObject result = (SoapObject)envelope.bodyIn;
					
					Result = result.getProperty(0).toString(); 
				} catch (Exception e) {
					e.printStackTrace();
					Result = "NOCONNECTION"; 
					
					// A NullPointerException maps to NULL, which onPostExecute reports with the
					// same failure text as FAIL.
					if (e instanceof NullPointerException) {
						Result = "NULL";
					}
				}
				
				return Result;
        }
        
        protected void onPostExecute(String Result) {
			// The spinner closes before the reply is examined, whatever the outcome.
			dialog.dismiss();
			
			// NULL and FAIL show new_pass_fail, NOCONNECTION shows no_connection and NO_USER shows
			// new_pass_no_user. SUCCESSFUL shows a success toast and opens Login, and any other
			// reply shows nothing.
			if(Result.equals("NULL"))
				Utility.showToast(ForgetPassword.this, getResources().getString(R.string.new_pass_fail), Toast.LENGTH_SHORT);
			else if(Result.equals("NOCONNECTION"))
				Utility.showToast(ForgetPassword.this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT);
			else if(Result.equals("FAIL"))
				Utility.showToast(ForgetPassword.this, getResources().getString(R.string.new_pass_fail), Toast.LENGTH_SHORT);
			else if(Result.equals("NO_USER"))
				Utility.showToast(ForgetPassword.this, getResources().getString(R.string.new_pass_no_user), Toast.LENGTH_SHORT);
			else if(Result.equals("SUCCESSFUL")) {
				Utility.showToast(ForgetPassword.this, getResources().getString(R.string.new_pass_successful), Toast.LENGTH_SHORT);
                // Login receives the username under the Username extra, and this screen stays on
                // the back stack because it is not finished.
                Intent intent = new Intent(ForgetPassword.this, Login.class);
        			intent.putExtra("Username", Username);
                startActivity(intent);
			}
        }
	}
}
