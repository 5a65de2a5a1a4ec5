/*
 * Shows a user's insurance policies in one list, fetched from the server each time the screen is
 * created. GetPolicies sends the SOAP request and splits the "today#policies" reply into the
 * static today and policies fields, then calls populateList. populateList parses each record into
 * a map, binds the list to PolicyAdapter, and requests expiry reminders once per policy id using
 * the REMINDER preferences. This screen keeps no offline cache and does not sort policies by date.
 */
package org.evlavio.mobileinsurance.personalservices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.MyConfig;
import org.evlavio.mobileinsurance.util.Utility;

public class Policy1 extends Activity {

	/**
	 * Replaced with a new adapter on each populateList call.
	 */
	PolicyAdapter adapter;
	ListView lview;
	private ArrayList<HashMap> list;
	EditText inputSearch;
	
	String Username;
	static ArrayList<String> selectedPhoneNumbers = new ArrayList<String>();
	/**
	 * Shared by all instances of this activity; populateList reads both fields, so GetPolicies
	 * must set them first.
	 */
	static String today="";
	static String policies="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy1);
		designUI();
		Username=getIntent().getStringExtra("Username");
		// Fetching starts right away with no connectivity check; a failure only shows a toast, and
		// the list stays unset.
		new GetPolicies().execute("");

	
	}
	
	public void designUI(){
		lview=(ListView)findViewById(R.id.policy_list_view);
	}
	
	private void populateList(){
		list=new ArrayList<HashMap>();
		// "" splits into one empty record, but the check below skips the loop, so the toast is
		// shown and an empty list is bound.
		String[] each_policy=policies.split(";");
		if(!policies.equals("")){
			for (int i=0;i<each_policy.length;i++) {
				SharedPreferences reminder;
				reminder=getSharedPreferences("REMINDER", MODE_PRIVATE);
				// Each record needs at least six colon-separated fields: id, begin date, end date,
				// field, amount, agency name. The -1 limit keeps trailing empty fields.
				String[] parts=each_policy[i].split(":", -1);
				HashMap temp=new HashMap();
				temp.put("PolicyId", parts[0]);
				temp.put("Field", parts[3]);
				temp.put("BeginDate", parts[1]);
				temp.put("EndDate", parts[2]);
				temp.put("AgencyName", parts[5]);
				temp.put("Amount", parts[4]);
				list.add(temp);
				// Every listed policy is considered for reminders, whatever its end date, but only
				// when its id has no REMINDER flag yet.
				if(!reminder.getBoolean(parts[0], false)){
					addReminderForPolicy(parts[2],parts[3],parts[0]);
				}
			}
		}
		else{
			Toast.makeText(this, "شما بيمه نامه اي نداريد", Toast.LENGTH_LONG).show();
		}
		adapter=new PolicyAdapter(this, list);
		lview.setAdapter(adapter);
		
	}
	
	/**
	 * Sets the policy's flag first, then schedules reminders for the day and the week before the
	 * Gregorian end date.
	 */
	protected void addReminderForPolicy(String jalaliExpireDate,String field, String policyId) {
		SharedPreferences reminder;
		reminder=getSharedPreferences("REMINDER", MODE_PRIVATE);
		SharedPreferences.Editor reminder_editor=reminder.edit();
	    reminder_editor.putBoolean(policyId, true);
	    reminder_editor.commit();

		String gExpireDate=Utility.JalaliToGregorian(jalaliExpireDate);
		String  gExpireDateLastDay= Utility.getGregorianLastDayOf(gExpireDate);
		String  gExpireDateLastWeek= Utility.getGregorianLastWeekOf(gExpireDate);
       Log.e("gExpireDateLastDay",gExpireDateLastDay );
       Log.e("gExpireDateLastWeek",gExpireDateLastWeek );

       String[] lastDayParts=gExpireDateLastDay.split("/");
       // The month drops by one, so "2014/03/15" becomes {2014, 2, 15}.
       int[] lastDayIntegerParts={Integer.parseInt(lastDayParts[0]), Integer.parseInt(lastDayParts[1])-1, Integer.parseInt(lastDayParts[2])};

       String[] lastWeekeParts=gExpireDateLastWeek.split("/");
       int[] lastWeekIntegerParts={Integer.parseInt(lastWeekeParts[0]), Integer.parseInt(lastWeekeParts[1])-1, Integer.parseInt(lastWeekeParts[2])};

       // The reminder texts include the policy's field and id; the first is for the day before
       // expiry and the second for the week before.
       Utility.setReminder(getApplicationContext(), lastDayIntegerParts, "تمديد بيمه نامه", "بيمه نامه "+field+" شما به شماره "+policyId+" فردا به پايان مي رسد. لطفا براي تمديد آن اقدام نماييد.\nبيمه پارسيان");
       Utility.setReminder(getApplicationContext(), lastWeekIntegerParts, "تمديد بيمه نامه", "بيمه نامه "+field+" شما به شماره "+policyId+" هفته آينده به پايان مي رسد. لطفا براي تمديد آن اقدام نماييد.\nبيمه پارسيان");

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
	 * Makes one SOAP 1.1 "getPolicies" call with the username and returns the body's first
	 * property, or "NOCONNECTION" if any exception occurs.
	 */
	public class GetPolicies extends AsyncTask<String, Integer, String>{
		
        private String NAMESPACE = MyConfig.NAMESPACE;
    	private String URL = MyConfig.URL;
    	private String METHOD_NAME = "getPolicies";
        private String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
        
		@Override
		protected void onPreExecute() {
            dialog = new ProgressDialog(Policy1.this);
            dialog.setMessage("در حال دریافت اطلاعات ...");
            dialog.setIndeterminate(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);	                
            dialog.setIcon(R.drawable.ic_launcher);
            dialog.setProgress(0);
            dialog.show();		
		}
		
		@Override
		protected String doInBackground(String... args) {
			String s;
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("username", Username);
	
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject)envelope.bodyIn;
				// An exception from the call or from this cast leads to the catch below.
				s=result.getProperty(0).toString();
			} catch (Exception e) {
				s="NOCONNECTION";
				e.printStackTrace();
				}
			return s;
		}
		@Override
		protected void onPostExecute(String Result) {
			// The dialog closes before the result is checked, on every outcome.
			dialog.dismiss();
			if (Result.equals("NOCONNECTION")) {
				Toast.makeText(Policy1.this, "ارتباط با سرور برقرار نشد. لطفا مجددا اقدام كنيد.", Toast.LENGTH_LONG).show();
			}
			else{
				Log.e("Result",Result);
				// The reply must contain '#': "D#R1;R2" gives today "D" and policies "R1;R2", and
				// "#" alone gives two empty strings, which leads to the no-policy toast.
				String[] paramlines = Result.split("#", -1);
				today=paramlines[0];
				policies=paramlines[1];
				populateList();
			}		
		}
	}

}
