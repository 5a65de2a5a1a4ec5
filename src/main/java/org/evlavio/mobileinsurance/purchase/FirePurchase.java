/*
 * Runs a fire-insurance purchase screen. A group spinner fills five price labels from a fixed
 * table, and the buy button starts a chain of SOAP calls to the fire web service. Each call is an
 * AsyncTask started from the previous one's onPostExecute. The first call fetches an order id into
 * CUSTOMER_CODE; then a temp-table insert and a log-row insert run, and once both report success a
 * USSD payment call is placed. Returning from that call starts the payment check, the policy
 * insert and the stored-procedure call. Bundle b holds the form for the later steps.
 */
package org.evlavio.mobileinsurance.purchase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.MyConfig;
import org.evlavio.mobileinsurance.util.MyTextView;
import org.evlavio.mobileinsurance.util.Utility;

/**
 * Serves as click listener for the buy button and the conditions text, and as item listener for
 * the group spinner; onClick tells the two clicks apart by view id.
 */
public class FirePurchase extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	ToggleButton gender;
	Spinner province, city, fire_groups;
	EditText first_name, last_name, father_name, id_number, national_code,
			birth_date, mobile_number, email, job, postal_code, tel, address;
	MyTextView buildings, furniture, premium, discount, payable;
	MyTextView fire_conditions;
	/**
	 * Holds the form snapshot taken on buy; keys are the upper-case names written in
	 * saveFirePurchaseRequestData and read back by InsertDataIntoTempTable.
	 */
	Bundle b;
	Button fire_buy;
	
	/**
	 * Order id returned by GetNewOrderID; every later web call sends it as OrderId, so it must be
	 * set before those tasks start.
	 */
	String CUSTOMER_CODE = "";
	/**
	 * Set by GetToday's onPostExecute to the service reply, which is "NULL" or "NOCONNECTION" when
	 * the call fails.
	 */
	String TODAY = "";
	
	/**
	 * Step flags set only on a "SUCCESS" reply; the temp and log flags must both be true before
	 * runUssdCode, and the others record how far the chain got.
	 */
	boolean DATA_INSERTED_INTO_TEMP=false;
	boolean ROW_CREATED_IN_LOG=false;
	boolean PAYMENT_DONE = false;
	boolean DATA_INSERTED_INTO_POLICY=false;
	boolean SP_EXECUTED=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fire_purchase);
		designUI();
		setListeners();

	}

	protected void designUI() {
		gender = (ToggleButton) findViewById(R.id.gender);
		province = (Spinner) findViewById(R.id.province);
		city = (Spinner) findViewById(R.id.city);
		fire_groups = (Spinner) findViewById(R.id.fire_groups);

		// Preselects position 7 of the province spinner; the layout's entries decide which
		// province that is.
		province.setSelection(7);
		
		first_name = (EditText) findViewById(R.id.first_name);
		last_name = (EditText) findViewById(R.id.last_name);
		father_name = (EditText) findViewById(R.id.father_name);
		id_number = (EditText) findViewById(R.id.id_number);
		national_code = (EditText) findViewById(R.id.national_code);
		birth_date = (EditText) findViewById(R.id.birth_date);
		mobile_number = (EditText) findViewById(R.id.mobile_number);
		email = (EditText) findViewById(R.id.email);
		job = (EditText) findViewById(R.id.job);

		postal_code = (EditText) findViewById(R.id.postal_code);
		tel = (EditText) findViewById(R.id.tel);
		address = (EditText) findViewById(R.id.address);
		
		// The hint shows the value of Utility.getToday() as an example entry for the birth date.
		birth_date.setHint(Utility.getToday());

		fire_buy = (Button) findViewById(R.id.fire_buy);
		
		buildings = (MyTextView) findViewById(R.id.buildings);
		furniture = (MyTextView) findViewById(R.id.furniture);
		premium = (MyTextView) findViewById(R.id.premium);
		discount = (MyTextView) findViewById(R.id.discount);
		payable = (MyTextView) findViewById(R.id.payable);
		
		fire_conditions = (MyTextView) findViewById(R.id.fire_conditions);
		// One Bundle per activity instance, so a repeated buy overwrites the same keys.
		b = new Bundle();
	}

	protected void setListeners() {
		fire_buy.setOnClickListener(this);
		province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Picking a fire group refills the price labels through onItemSelected below.
		fire_groups.setOnItemSelectedListener(this);
		fire_conditions.setOnClickListener(this);
	}

	protected void saveFirePurchaseRequestData() {
		// Stored as the string "true" or "false" from the toggle; province, city and group are
		// stored as spinner positions, not as their labels.
		b.putString("GENDER", gender.isChecked() + "");
		b.putString("FIRST_NAME", first_name.getText().toString());
		b.putString("LAST_NAME", last_name.getText().toString());
		b.putString("FATHER_NAME", father_name.getText().toString());
		b.putString("ID_NUMBER", id_number.getText().toString());
		b.putString("NATIONAL_CODE", national_code.getText().toString());
		b.putString("BIRTH_DATE", birth_date.getText().toString());
		b.putString("MOBILE_NUMBER", mobile_number.getText().toString());
		b.putString("EMAIL", email.getText().toString());
		b.putString("JOB", job.getText().toString());
		b.putString("PROVINCE", province.getSelectedItemPosition() + "");
		b.putString("CITY", city.getSelectedItemPosition() + "");
		b.putString("POSTAL_CODE", postal_code.getText().toString());
		b.putString("TEL", tel.getText().toString());
		b.putString("ADDRESS", address.getText().toString());
		b.putString("FIRE_GROUPS", fire_groups.getSelectedItemPosition() + "");

		// Started only after the Bundle is filled, because the temp-table task reads it once the
		// order id arrives.
		getCustomerCode();
	}

	protected void getCustomerCode(){
		new GetCustomerCode().execute("");
	}

	protected void getToday(){
		new GetToday().execute("");
	}
	
	protected void insertDataIntoTempTable() {
		new InsertDataIntoTempTable().execute("");
	}

	protected void createRowInLogTable(){
		new CreateRowInLogTable().execute("");	
	}
	
	protected void runUssdCode() {
		// The premium is paid by the same USSD code that Main's premium button dials.
		Intent ussd = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*167*44" + Uri.encode("#")));
		// Request code 1000 is not checked on return: onActivityResult reacts to any activity
		// result.
		startActivityForResult(ussd, 1000);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores requestCode, resultCode and data; whether the chain continues depends on the
		// server's payment status.
		checkForPaymentStatus();
	}
	
	protected void checkForPaymentStatus(){
		new CheckForPaymentStatus().execute("");
	}

	protected void insertDataIntoFirePolicyTable(){
		new InsertDataIntoFirePolicyTable().execute("");
	}
	
	protected void executeStoredProcedure(){
		new ExecuteStoredProcedure().execute("");
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		// Each position maps to building cover, furniture cover, premium, discount and payable
		// text. Payable is the premium less the 10 percent discount: for position 0, 229,000 × 0.9
		// = 206,100, shown as "206/100".
		FireGroup fg = null;
		switch (position) {
		case 0:
			fg = new FireGroup("150/000/000", "40/000/000", "229/000", "% 10",
					"206/100");
			break;
		case 1:
			fg = new FireGroup("200/000/000", "60/000/000", "313/000", "% 10",
					"281/700");
			break;
		case 2:
			fg = new FireGroup("250/000/000", "80/000/000", "398/000", "% 10",
					"358/200");
			break;
		case 3:
			fg = new FireGroup("300/000/000", "100/000/000", "482/000", "% 10",
					"433/800");
			break;
		case 4:
			fg = new FireGroup("400/000/000", "120/000/000", "627/000", "% 10",
					"564/300");
			break;
		default:
			break;
		}
		buildings.setText(fg.get("BUILDINGS"));
		furniture.setText(fg.get("FURNITURE"));
		premium.setText(fg.get("PREMIUM"));
		discount.setText(fg.get("DISCOUNT"));
		payable.setText(fg.get("PAYABLE"));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private class FireGroup {
		String buildings;
		String furniture;
		String premium;
		String discount;
		String payable;

		public FireGroup(String b, String f, String p, String d, String pa) {
			buildings = b;
			furniture = f;
			premium = p;
			discount = d;
			payable = pa;
		}

		/**
		 * Returns one of the five fields by key; any other key yields the empty string.
		 */
		public String get(String key) {
			return (key.equals("BUILDINGS")) ? buildings : (key
					.equals("FURNITURE")) ? furniture
					: (key.equals("PREMIUM")) ? premium : (key.equals("DISCOUNT")) ? discount
							: (key.equals("PAYABLE")) ? payable : "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the policy terms page in a browser through ACTION_VIEW.
		case R.id.fire_conditions:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://payment.example/firepolicy/FirePolicyRules.htm"));
			startActivity(browserIntent);
			break;
		case R.id.fire_buy:
			// Buying only snapshots the form and requests an order id; the rest of the chain
			// follows from that task's result.
			saveFirePurchaseRequestData();
			break;
		default:
			break;
		}
	}

	private class GetCustomerCode extends AsyncTask<String, Integer, String> {
		private String NAMESPACE = MyConfig.FireWebServiceNAMESPACE;
		private String METHOD_NAME = "GetNewOrderID";
		private String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
		private String URL = MyConfig.FireWebServiceURL;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("UserName", "YOUR_USERNAME");
			request.addProperty("Password", "YOUR_PASSWORD");
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);
			// Tells ksoap2 to encode the request in the style that .NET web services expect.
			envelope.dotNet = true;

			String result = null;

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION, envelope);

				// If bodyIn is null, the getProperty call throws NullPointerException, which is
				// reported as "NULL"; every other failure, including network errors, becomes
				// "NOCONNECTION".
				SoapObject response = (SoapObject) envelope.bodyIn;
				
				result = response.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof NullPointerException)
					result = "NULL";
				
				else {
					Log.e("e", e.toString());
					result = "NOCONNECTION";
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("result", result);
			// Either failure marker stops the chain after a toast and leaves CUSTOMER_CODE
			// unchanged.
			if (result.equals("NOCONNECTION") || result.equals("NULL")) {
				Utility.showToast(FirePurchase.this, getString(R.string.no_connection), 0);
				return;
			}
			CUSTOMER_CODE = result;
			// Both inserts start here. The second one to finish with both flags true places the
			// payment call, so their completion order does not matter.
			insertDataIntoTempTable();
			createRowInLogTable();
		}
	}
	
	private class GetToday extends AsyncTask<String, Integer, String> {
		private String NAMESPACE = MyConfig.NAMESPACE;
		private String METHOD_NAME = "getToday";
		private String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
		private String URL = MyConfig.URL;

		@Override
		protected String doInBackground(String... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			String result = null;

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION, envelope);

				SoapObject response = (SoapObject) envelope.bodyIn;
				
				result = response.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof NullPointerException)
					result = "NULL";
				
				else {
					Log.e("e", e.toString());
					result = "NOCONNECTION";
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Stored without checking for the failure markers.
			TODAY = result;
			Log.e("result", result);
		}
	}
	

	private class InsertDataIntoTempTable extends AsyncTask<String, Integer, String> {
		private String NAMESPACE = MyConfig.FireWebServiceNAMESPACE;
		private String METHOD_NAME = "InsertToTempTable_Fire";
		private String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
		private String URL = MyConfig.FireWebServiceURL;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("UserName", MyConfig.FireUsername);
			request.addProperty("Password", MyConfig.FirePassword);
			// Order id from GetCustomerCode; the properties sent as "" have no matching field on
			// this form.
			request.addProperty("OrderId", CUSTOMER_CODE);
			request.addProperty("AuthorityId","");
			request.addProperty("PolicyAmount","");
			request.addProperty("IssuanceDate","");
			request.addProperty("ExpireDate","");
			request.addProperty("IssuerName", b.get("FIRST_NAME"));
			request.addProperty("IssuerFamily", b.get("LAST_NAME"));
			request.addProperty("FatherName", b.get("FATHER_NAME"));
			request.addProperty("CertificId", b.get("ID_NUMBER"));
			request.addProperty("NationalCode",b.get("NATIONAL_CODE"));
			request.addProperty("BirthDate", b.get("BIRTH_DATE"));
			// The city spinner position is sent both as CityName and as IssuredCityCode.
			request.addProperty("CityName", b.get("CITY"));
			request.addProperty("PostalCode", b.get("POSTAL_CODE"));
			request.addProperty("IssuredTel", b.get("TEL"));
			request.addProperty("IssuredAddress", b.get("ADDRESS"));
			// The group spinner position, the same index that onItemSelected uses to pick the
			// price row.
			request.addProperty("FirePolicyKind", b.get("FIRE_GROUPS"));
			request.addProperty("ClientIpAddress", "");
			request.addProperty("Email", b.get("EMAIL"));
			request.addProperty("MobilePhone", b.get("MOBILE_NUMBER"));
			request.addProperty("IssuredCityCode", b.get("CITY"));
			request.addProperty("IssuredOcupation", b.get("JOB"));
			request.addProperty("CityId","");
			request.addProperty("Signer1Id","100100");
			request.addProperty("Signer2Id","100100");
			request.addProperty("RealType","");
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			String result = null;

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION, envelope);

				SoapObject response = (SoapObject) envelope.bodyIn;
				
				result = response.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof NullPointerException)
					result = "NULL";
				
				else {
					Log.e("e", e.toString());
					result = "NOCONNECTION";
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Any other reply, including the failure markers, leaves the flag false, and no
			// message is shown.
			if(result.equals("SUCCESS"))
				DATA_INSERTED_INTO_TEMP = true;
			// onPostExecute runs on the UI thread, so this check and the matching one in
			// CreateRowInLogTable cannot interleave; only the second of the two tasks to succeed
			// sees both flags set.
			if(ROW_CREATED_IN_LOG && DATA_INSERTED_INTO_TEMP)
				runUssdCode();
		}
	}
	

	private class CreateRowInLogTable extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			// Sends only the credentials and OrderId, unlike the temp-table insert, which sends
			// the whole form.
			return callFireWebService("InsertToLogTable_Fire");
		}

		@Override
		protected void onPostExecute(String result) {
			if(result.equals("SUCCESS"))
				ROW_CREATED_IN_LOG = true;
			if(ROW_CREATED_IN_LOG && DATA_INSERTED_INTO_TEMP)
				runUssdCode();
		}
	}


	private class CheckForPaymentStatus extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			return callFireWebService("GetPaymentStatus_Fire");
		}

		@Override
		protected void onPostExecute(String result) {
			// An order the payment service does not report paid stops the chain here.
			if(result.equals("SUCCESS")) {
				// The flag is only recorded; the next step is started directly after it.
				PAYMENT_DONE = true;
				insertDataIntoFirePolicyTable();
			} else
				Utility.showToast(FirePurchase.this, getString(R.string.fail), 0);
		}
	}

	private class InsertDataIntoFirePolicyTable extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			return callFireWebService("InsertToPolicyTable_Fire");
		}

		@Override
		protected void onPostExecute(String result) {
			if(result.equals("SUCCESS")) {
				DATA_INSERTED_INTO_POLICY = true;
				// A reply other than "SUCCESS" ends the chain here with no toast.
				executeStoredProcedure();
			}
		}
	}

	private class ExecuteStoredProcedure extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			return callFireWebService("ExecuteSP_Fire");
		}

		@Override
		protected void onPostExecute(String result) {
			if(result.equals("SUCCESS"))
				SP_EXECUTED = true;
			// The toast follows SP_EXECUTED, so the user sees success only when this last step
			// replies "SUCCESS".
			Utility.showToast(FirePurchase.this, getString(SP_EXECUTED ? R.string.successful : R.string.fail), 0);
		}
	}

	/**
	 * One step of the chain after the order id: calls METHOD_NAME of the fire web service for
	 * CUSTOMER_CODE and returns its reply, "NULL" or "NOCONNECTION" as the other tasks do.
	 */
	private String callFireWebService(String METHOD_NAME) {
		// Called from doInBackground, so the blocking HTTP call stays off the UI thread;
		// CUSTOMER_CODE was set on the UI thread before the calling task started.
		SoapObject request = new SoapObject(MyConfig.FireWebServiceNAMESPACE, METHOD_NAME);
		request.addProperty("UserName", MyConfig.FireUsername);
		request.addProperty("Password", MyConfig.FirePassword);
		request.addProperty("OrderId", CUSTOMER_CODE);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(MyConfig.FireWebServiceURL);
			// The SOAP action is the namespace and method name joined by "/", built the same way
			// as in the other tasks.
			androidHttpTransport.call(MyConfig.FireWebServiceNAMESPACE + "/" + METHOD_NAME, envelope);
			return ((SoapObject) envelope.bodyIn).getProperty(0).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return (e instanceof NullPointerException) ? "NULL" : "NOCONNECTION";
		}
	}
}
