/*
 * Registration form. A toggle chooses between a policy holder (User_Type "0", with a policy id
 * field) and a normal user (User_Type "1", with first and last name fields). register() copies the
 * inputs into instance strings and validates them with Utility. It shows a toast for the first
 * failed check, or starts RegisterUser. RegisterUser sends a SOAP "register" request on a
 * background thread while a spinner is shown. It then maps the server's reply to a toast, and on
 * success opens Login with the username.
 */
package org.evlavio.mobileinsurance.general;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.MyConfig;
import org.evlavio.mobileinsurance.util.MyTextView;
import org.evlavio.mobileinsurance.util.Utility;

public class Register extends Activity implements View.OnClickListener {

	Button register;
	EditText username, mobile_num, first_name, last_name, policy_id,
			re_password, password;
	TextView first_name_title, last_name_title, policy_id_title;
	MyTextView login_form;
	/**
	 * Snapshots taken in register() on the UI thread; RegisterUser's background thread reads these
	 * rather than the EditTexts.
	 */
	String Username, Firstname, Lastname, Mobilenum, Policy_Id;
	ToggleButton have_policy;
	/**
	 * Starts as "0" to match the toggle being set checked in designUI; changeUserType updates it
	 * on each toggle click.
	 */
	String User_Type = "0";
	LinearLayout first_name_layout, last_name_layout, policy_id_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		designUI();
		setListeners();
	}

	public void designUI() {
		first_name_layout = (LinearLayout) findViewById(R.id.first_name_layout);
		last_name_layout = (LinearLayout) findViewById(R.id.last_name_layout);
		policy_id_layout = (LinearLayout) findViewById(R.id.policy_id_layout);
		have_policy = (ToggleButton) findViewById(R.id.have_policy);
		have_policy.setChecked(true);
		username = (EditText) findViewById(R.id.username);
		first_name = (EditText) findViewById(R.id.first_name);
		last_name = (EditText) findViewById(R.id.last_name);
		mobile_num = (EditText) findViewById(R.id.mobile_num);
		policy_id = (EditText) findViewById(R.id.policy_id);
		policy_id_title = (TextView) findViewById(R.id.policy_id_title);
		first_name_title = (TextView) findViewById(R.id.first_name_title);
		last_name_title = (TextView) findViewById(R.id.last_name_title);
		register = (Button) findViewById(R.id.register);
		login_form = (MyTextView) findViewById(R.id.login_form);

	}

	public void setListeners() {
		have_policy.setOnClickListener(this);
		login_form.setOnClickListener(this);
		register.setOnClickListener(this);

	}

	/**
	 * The hidden group's fields are emptied so their old text is never sent. For example,
	 * switching to a normal user sets policy_id to "", so Policy_Id goes out empty.
	 */
	protected void changeUserType(ToggleButton tb) {
		if (tb.isChecked()) {
			policy_id_layout.setEnabled(true);
			policy_id_layout.setVisibility(View.VISIBLE);
			first_name_layout.setEnabled(false);
			first_name.setText("");
			first_name_layout.setVisibility(View.GONE);
			last_name_layout.setEnabled(false);
			last_name.setText("");
			last_name_layout.setVisibility(View.GONE);
			User_Type = "0"; // 0 for policy_owner
		} else {
			policy_id_layout.setEnabled(false);
			policy_id.setText("");
			policy_id_layout.setVisibility(View.GONE);
			first_name_layout.setEnabled(true);
			first_name_layout.setVisibility(View.VISIBLE);
			last_name_layout.setEnabled(true);
			last_name_layout.setVisibility(View.VISIBLE);
			User_Type = "1"; // 1 for normal_user
		}
	}

	protected void register() {
		Username = username.getText().toString();
		Firstname = first_name.getText().toString();
		Lastname = last_name.getText().toString();
		Mobilenum = mobile_num.getText().toString();
		Policy_Id = policy_id.getText().toString();
		// Each validator returns 0 for valid; other values pick which error message is shown
		// below.
		int mobileNumValidity = Utility.isValidMobile(Mobilenum);
		int nationaCodeValidity = Utility.isValidNationalCode(Username);
		int policyIdValidity = Utility.isValidPolicyId(Policy_Id);
		// The policy id only has to be valid for User_Type "0". For example, with type "1", mobile
		// 0, national code 0 and policy id 1, the request still goes out. The single & compares
		// two plain booleans, so the result matches &&.
		if (mobileNumValidity == 0
				&& nationaCodeValidity == 0
				&& ((policyIdValidity == 0 & User_Type.equals("0")) || User_Type
						.equals("1"))) {
			new RegisterUser().execute("");
		} else if (mobileNumValidity != 0) {
			if (mobileNumValidity == 1) {
				Utility.showToast(this,
						getString(R.string.mobile_num_11_digits_error), 0);
			} else if (mobileNumValidity == 2) {
				Utility.showToast(this,
						getString(R.string.mobile_num_satrts_with_09), 0);
			}
		} else if (nationaCodeValidity != 0) {
			if (nationaCodeValidity == 1) {
				Utility.showToast(this,
						getString(R.string.national_code_10_digits), 0);
			} else if (nationaCodeValidity == 2 | nationaCodeValidity == 3) {
				Utility.showToast(this, getString(R.string.national_code_valid),
						0);
			}
		} else if (policyIdValidity == 1) {
			Utility.showToast(this, getString(R.string.policy_id_format), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.have_policy:
			changeUserType((ToggleButton) v);
			break;

		case R.id.register:
			register();
			break;

		case R.id.login_form:
			Intent intent = new Intent(this, Login.class);
			startActivity(intent);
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

	/**
	 * onPreExecute shows the dialog on the UI thread, doInBackground makes the network call, and
	 * onPostExecute dismisses the dialog and reacts to the returned string.
	 */
	public class RegisterUser extends AsyncTask<String, Integer, String> {
		private String NAMESPACE = MyConfig.NAMESPACE;
		private String METHOD_NAME = "register";
		private String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
		private String URL = MyConfig.UTF_URL;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(Register.this);
			dialog.setMessage(getResources().getString(
					R.string.registering_username));
			dialog.setIndeterminate(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIcon(R.drawable.ic_launcher);
			dialog.setProgress(0);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... arg0) {
			String Result = "";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The username field, validated above as a national code, is sent under the property
			// "kodemelli".
			request.addProperty("kodemelli", Username);
			request.addProperty("user_type", User_Type);
			request.addProperty("first_name", Firstname);
			request.addProperty("last_name", Lastname);
			request.addProperty("mobile_num", Mobilenum);
			request.addProperty("api", Integer.valueOf(Utility.getAPIVerison()));
			request.addProperty("device_name", Utility.getDeviceName());
			request.addProperty("policy_id", Policy_Id);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Switches ksoap2 to its .NET-style serialization for this service.
			envelope.dotNet = true;
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The reply's first property carries the status string that onPostExecute compares
				// against.
				SoapObject result = (SoapObject) envelope.bodyIn;
				Log.e("result", result.toString());
				Result = result.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof NullPointerException) {
					Result = "NULL";
				} else {
					Log.e("e", e.toString());
					Result = "NOCONNECTION";
				}
			}
			return Result;
		}

		/**
		 * The dialog is dismissed first so it closes for every outcome. "NULL" and "FAIL" share
		 * the same fail message, and replies not listed show nothing.
		 */
		protected void onPostExecute(String Result) {
			dialog.dismiss();
			try {
				Log.e("Result", "res: " + Result);
			} catch (Exception e) {
				Log.e("Result", e.toString());
			}
			if (Result.equals("NULL")) {
				Utility.showToast(Register.this,
						getResources().getString(R.string.fail), 0);
			} else if (Result.equals("NOCONNECTION")) {
				Utility.showToast(Register.this,
						getResources().getString(R.string.no_connection), 0);
			} else if (Result.equals("FAIL")) {
				Utility.showToast(Register.this,
						getResources().getString(R.string.fail), 0);
			} else if (Result.equals("NO_REGISTERED_POLICY")) {
				Utility.showToast(Register.this,
						getResources().getString(R.string.no_registered_policy), 0);
			} else if (Result.equals("USER_EXISTS")) {
				Utility.showToast(Register.this,
						getResources().getString(R.string.user_exists), 0);
			} else if (Result.equals("SUCCESSFUL")) {
				Utility.showToast(Register.this, getResources().getString(R.string.successful)
						+ "\n" + getResources().getString(R.string.register_comment), 0);
				// The registered username is handed to Login as an extra.
				Intent intent = new Intent(Register.this, Login.class);
				intent.putExtra("Username", Username);
				startActivity(intent);
			}
		}
	}

}
