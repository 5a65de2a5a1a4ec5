/*
 * Signs a user in against a SOAP service and opens Main with the account type and name. A name
 * saved in the "LOGIN" preferences skips the form and opens Main at once; otherwise login copies
 * the fields and Authenticate calls the service off the main thread, saving a "type:user" reply
 * before opening Main. The form also links to Register and ForgetPassword.
 */
package org.evlavio.mobileinsurance.general;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.MyButton;
import org.evlavio.mobileinsurance.util.MyConfig;
import org.evlavio.mobileinsurance.util.MyTextView;

@SuppressLint("NewApi")
public class Login extends Activity implements View.OnClickListener {

	EditText username, password;
	MyButton login;
	MyTextView register_form, forget_form;
	String Username, Password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		designUI();
		setListeners();

		// Check Shared Preferences
		SharedPreferences shared = getSharedPreferences("LOGIN", MODE_PRIVATE);
		String SharedType = shared.getString("Type", "");
		String SharedUsername = shared.getString("Username", "");

		// Any non-empty stored name opens Main with the stored type without asking for a password;
		// this screen is not finished, so it stays beneath Main.
		if (SharedUsername != null && !SharedUsername.equals("")) {
			Intent dest = new Intent(Login.this, Main.class);
			dest.putExtra("Type", SharedType);
			dest.putExtra("Username", SharedUsername);
			startActivity(dest);
		}
	}

	public void designUI() {
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		login = (MyButton) findViewById(R.id.login);
		register_form = (MyTextView) findViewById(R.id.register_form);
		forget_form = (MyTextView) findViewById(R.id.forget_form);
		// Prefills the name from the starting intent's Username extra, if any.
		try {
			username.setText(getIntent().getStringExtra("Username"));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public void setListeners() {
		login.setOnClickListener(this);
		register_form.setOnClickListener(this);
		forget_form.setOnClickListener(this);
	}

	/**
	 * Reads both fields on the main thread into the fields doInBackground then reads.
	 */
	public void login() {
		Username = username.getText().toString();
		Password = password.getText().toString();
		new Authenticate().execute("");
	}

	public void openRegisterForm() {
		Intent intent = new Intent(Login.this, Register.class);
		startActivity(intent);
	}

	public void openForgetForm() {
		Intent intent = new Intent(Login.this, ForgetPassword.class);
		startActivity(intent);
	}

	/**
	 * Logs the display language built from the current keyboard subtype's locale string.
	 */
	public void getLocale() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		InputMethodSubtype ims = imm.getCurrentInputMethodSubtype();
		String localeString = ims.getLocale();
		Locale locale = new Locale(localeString);
		String currentLanguage = locale.getDisplayLanguage();
		Log.e("currentLanguage", currentLanguage);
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
	 * Sends username and password to the service's authenticate method and turns the outcome into
	 * the reply's first property, "NULL" or "NOCONNECTION".
	 */
	public class Authenticate extends AsyncTask<String, Integer, String> {

		private String NAMESPACE = MyConfig.NAMESPACE;
		private String METHOD_NAME = "authenticate";
		/**
		 * The SOAP action is the namespace and method name joined by "/".
		 */
		private String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
		private String URL = MyConfig.URL;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(Login.this);
			dialog.setMessage("در حال اعتبارسنجي نام كاربري و كلمه عبور ...");
			dialog.setIndeterminate(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIcon(R.drawable.ic_launcher);
			dialog.setProgress(0);
			dialog.show();

		}

		protected String doInBackground(String... args) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("username", Username);
			request.addProperty("password", Password);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Switches ksoap2 to its .NET style of writing the request.
			envelope.dotNet = true;
			String reply;
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.bodyIn;
				reply = result.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
				// A NullPointerException, such as from a null body, reports "NULL", shown as bad
				// credentials; every other failure, network or parsing, reports "NOCONNECTION".
				if (e instanceof NullPointerException)
					reply = "NULL";
				else
					reply = "NOCONNECTION";
			}
			return reply;
		}

		protected void onPostExecute(String Result) {
			dialog.dismiss();
			Log.e("Result", Result);
			// "NULL" and "NO_TYPE:NO_USER" both mean rejected credentials; any other reply is
			// expected in the form "type:user".
			if (Result.equals("NULL") || Result.equals("NO_TYPE:NO_USER")){
				Toast.makeText(Login.this,"نام كاربري يا رمز عبور اشتباه است", Toast.LENGTH_LONG).show();
			}
			else if (Result.equals("NOCONNECTION")) {
				Toast.makeText(
						Login.this,
						"ارتباط با سرور برقرار نشد. لطفا مجددا "
								+ "اقدام كنيد.", Toast.LENGTH_LONG).show();
			} else {
				// A reply "admin:ali" saves Type "admin" and Username "ali"; Main gets that type
				// but the name as typed in the field.
				String[] parts = (Result.split(":"));
				SharedPreferences login = getSharedPreferences("LOGIN", MODE_PRIVATE);
				SharedPreferences.Editor editor = login.edit();
				editor.putString("Type", parts[0]);
				editor.putString("Username", parts[1]);
				editor.commit(); // commit changes
				Intent dest = new Intent(Login.this, Main.class);
				dest.putExtra("Type", parts[0]);
				dest.putExtra("Username", Username);
				startActivity(dest);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			login();
			break;
		case R.id.register_form:
			openRegisterForm();
			break;
		case R.id.forget_form:
			openForgetForm();
			break;
		}
	}
}
