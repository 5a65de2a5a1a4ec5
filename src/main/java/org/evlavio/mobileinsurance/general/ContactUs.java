/*
 * Lets the user type a name and a message and submits them, with the stored login username, to the
 * contactUs SOAP operation; a toast then reports the outcome. designUI binds the views and applies
 * a font from assets before setListeners wires the button, so registerMessage can read both
 * fields. While RegisterMessage runs it keeps its spinner in dialog, and onDestroy dismisses it if
 * the screen closes first.
 */
package org.evlavio.mobileinsurance.general;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.MyConfig;

public class ContactUs extends Activity implements View.OnClickListener{

	// DESIGN ITEMS
	EditText message, name;
	Button register_message;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		
		designUI();
		setListeners();
	}
	
	public void designUI() {
		// The DASTNEVIS font is loaded from assets on each designUI call and set on both text
		// fields.
		Typeface font = Typeface.createFromAsset(getAssets(), "font/DASTNEVIS.OTF");
		
		message = (EditText) findViewById(R.id.message);
		name = (EditText) findViewById(R.id.name);
		register_message = (Button) findViewById(R.id.register_message);
		
		message.setTypeface(font);
		name.setTypeface(font);
	}
	
	public void setListeners() {
		register_message.setOnClickListener(this);

	}

	public void registerMessage() {
		// An empty message is rejected locally with a toast. The name may be empty.
		if(message.getText().toString().equals(""))
			Toast.makeText(this, "لطفا پیام خود را بنویسید", Toast.LENGTH_LONG).show();
		else {
			// The mobile property is always sent as an empty string.
			String mobileNumber = "";
			new RegisterMessage().execute(mobileNumber);
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_message:
				registerMessage();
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

	public class RegisterMessage extends AsyncTask<String, Integer, String>{

		private String NAMESPACE = MyConfig.NAMESPACE;
        private String METHOD_NAME = "contactUs";
        private String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
        private String URL =  MyConfig.UTF_URL;

    	/**
    	 * Runs on the UI thread before the request and stores the spinner in the activity field
    	 * that onPostExecute and onDestroy dismiss.
    	 */
    	protected void onPreExecute() {
			dialog = new ProgressDialog(ContactUs.this);
			dialog.setMessage("در حال ثبت پیام ...");
            dialog.setIndeterminate(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setIcon(R.drawable.ic_launcher);
            dialog.setProgress(0);
            dialog.show();
		}
		
		@Override
        protected String doInBackground(String... args) {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                
                // NAME OF USER
    	        SharedPreferences shared = getApplicationContext().getSharedPreferences("LOGIN", Activity.MODE_PRIVATE);
    			// Username comes from the LOGIN preferences and is empty if never stored. Name and
    			// message are read from the text fields at send time.
    			String Username = shared.getString("Username", "");
    			
                request.addProperty("username", Username);
                request.addProperty("mobile", args[0]);
                request.addProperty("name", name.getText().toString());
                request.addProperty("message", message.getText().toString());
                
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;

                String Result;
				try {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);
					SoapObject result = (SoapObject)envelope.bodyIn;
					
					// The service's first result property becomes the reply text that
					// onPostExecute interprets.
					Result = result.getProperty(0).toString(); 
				} catch (Exception e) {
					e.printStackTrace();
					Result = "NOCONNECTION"; 
				}
				
				return Result;
        }
        
        protected void onPostExecute(String Result) {
			// The spinner is dismissed before the reply is checked, so it closes for every
			// outcome.
			dialog.dismiss();
			
			// fail01 and NOCONNECTION each show a failure toast. Any other reply is treated as
			// success.
			if(Result.equals("fail01"))
				Toast.makeText(ContactUs.this, "پیام شما متاسفانه ثبت نشد", Toast.LENGTH_LONG).show();
			else if(Result.equals("NOCONNECTION"))
				Toast.makeText(ContactUs.this, "ارتباط با سرور برقرار نشد", Toast.LENGTH_LONG).show();
			else Toast.makeText(ContactUs.this, "پیام شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
        }
	}
}
