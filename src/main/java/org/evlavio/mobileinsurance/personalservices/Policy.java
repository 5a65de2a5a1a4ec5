/*
 * Shows a user's insurance policies in two tabs, split into active and expired by each policy's
 * end date. onCreate builds the pager and action-bar tabs, then starts GetPolicies (a SOAP
 * request) or LoadFromPrefrences (the cached reply). Both parse a "today#policies" reply into the
 * static today and policies fields and then call populateList. populateList fills the two lists
 * and binds them to the tab fragments' static list views. A flag per policy id in the REMINDER
 * preferences means reminders are requested only the first time an active policy is seen.
 */
package org.evlavio.mobileinsurance.personalservices;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.tabs.ActivePolicy;
import org.evlavio.mobileinsurance.tabs.ExpiredPolicy;
import org.evlavio.mobileinsurance.tabs.adapter.PolicyPagerAdapter;
import org.evlavio.mobileinsurance.util.MyConfig;
import org.evlavio.mobileinsurance.util.Utility;

@SuppressLint("NewApi") 
public class Policy extends FragmentActivity implements ActionBar.TabListener {

	/**
	 * Both adapters are replaced with new ones on every populateList call.
	 */
	PolicyAdapter active_adapter,expired_adapter;
	private ViewPager viewPager;
	private ActionBar actionBar;
    private PolicyPagerAdapter mAdapter;
    /**
     * Tab positions match pager page indexes, because onTabSelected and onPageSelected copy the
     * position both ways.
     */
    private String[] tabs = { "بيمه نامه هاي جاري", "بيمه نامه هاي منقضي" };
    private ArrayList<HashMap> active_list;
    private ArrayList<HashMap> expired_list;

	String Username;
	/**
	 * Holds the last parsed reply for all instances of this activity; populateList reads both
	 * fields, so they must be set before it runs.
	 */
	static String today="";
	static String policies="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);
		designUI();
		// Used both as the SOAP "username" parameter and as the cache key in POLICY_LIST.
		Username=getIntent().getStringExtra("Username");
		// Offline, the raw server reply cached under this username is shown instead, so the screen
		// repeats the last successful online load. The load starts after the first layout, once the
		// pager has made both tab fragments and their lists.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				if (Utility.isOnline(Policy.this)) {
					new GetPolicies().execute("");
				}
				else{
					new LoadFromPrefrences().execute("");
				}
			}
		});
		
	}
	
	@SuppressLint("NewApi") 
	public void designUI(){
		// Wires the tabs and the pager to each other: choosing a tab moves the page, and swiping a
		// page selects the tab.
		viewPager = (ViewPager) findViewById(R.id.policy_pager);
		actionBar = getActionBar();
        mAdapter = new PolicyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
     // add Tabs.
        for (String tab_name : tabs) {
            actionBar.addTab(actionBar.newTab().setText(tab_name)
                    .setTabListener(this));
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
        });
	}
	
	private void populateList(){
		active_list=new ArrayList<HashMap>();
		expired_list=new ArrayList<HashMap>();
		// The text is split before the check; on "" this gives one empty record, but the check
		// below skips the loop, and "EMPTY" is also treated as having no policies.
		String[] each_policy=policies.split(";");
		if(!policies.equals("")&&!policies.equals("EMPTY")){
			for (int i=0;i<each_policy.length;i++) {
				SharedPreferences reminder;
				reminder=getSharedPreferences("REMINDER", MODE_PRIVATE);
				// Each record needs at least six colon-separated fields, in the order id, begin
				// date, end date, field, amount, agency name. The -1 limit keeps trailing empty
				// fields, so "7:b:e:f:a:" still yields an empty parts[5].
				String[] parts=each_policy[i].split(":", -1);
				HashMap temp=new HashMap();
				temp.put("PolicyId", parts[0]);
				temp.put("Field", parts[3]);
				temp.put("BeginDate", parts[1]);
				temp.put("EndDate", parts[2]);
				temp.put("AgencyName", parts[5]);
				temp.put("Amount", parts[4]);
				// A policy is active only when Utility.isGreater(end date, today converted to
				// Jalali) is true; every other policy goes to the expired list.
				if(Utility.isGreater(parts[2], Utility.GregorianToJalali(today))){
					active_list.add(temp);
					// Only active policies get reminders, and only when the REMINDER flag for that
					// policy id is not yet set.
					if(!reminder.getBoolean(parts[0], false)){
						addReminderForPolicy(parts[2],parts[3],parts[0]);
					}
				}
				else{
					expired_list.add(temp);
				}
				
			}
		}
		else{
			// The adapters below are still set with the empty lists, so both tabs are cleared of
			// any earlier load.
			Toast.makeText(this, "شما بيمه نامه اي نداريد", Toast.LENGTH_LONG).show();
		}
		active_adapter=new PolicyAdapter(this, active_list);
		expired_adapter=new PolicyAdapter(this, expired_list);
		// Setting new adapters replaces whatever the tabs showed before.
		ActivePolicy.active_lview.setAdapter(active_adapter);
		ExpiredPolicy.expired_lview.setAdapter(expired_adapter);
		
	}
	/**
	 * The flag is committed before any date work, so if a conversion below throws, this policy is
	 * not tried again on later loads.
	 */
	protected void addReminderForPolicy(String jalaliExpireDate,String field, String policyId) {
		SharedPreferences reminder;
		reminder=getSharedPreferences("REMINDER", MODE_PRIVATE);
		SharedPreferences.Editor reminder_editor=reminder.edit();
	    reminder_editor.putBoolean(policyId, true);
	    reminder_editor.commit();

		// Converts the Jalali end date to Gregorian, then gets the day before and the week before.
		// Both results are split on "/" as year/month/day.
		String gExpireDate=Utility.JalaliToGregorian(jalaliExpireDate);
		String  gExpireDateLastDay= Utility.getGregorianLastDayOf(gExpireDate);
		String  gExpireDateLastWeek= Utility.getGregorianLastWeekOf(gExpireDate);
       Log.e("gExpireDateLastDay",gExpireDateLastDay );
       Log.e("gExpireDateLastWeek",gExpireDateLastWeek );

       String[] lastDayParts=gExpireDateLastDay.split("/");
       // The month is stored one lower than in the text, so "2014/03/15" becomes {2014, 2, 15}.
       int[] lastDayIntegerParts={Integer.parseInt(lastDayParts[0]), Integer.parseInt(lastDayParts[1])-1, Integer.parseInt(lastDayParts[2])};

       String[] lastWeekeParts=gExpireDateLastWeek.split("/");
       int[] lastWeekIntegerParts={Integer.parseInt(lastWeekeParts[0]), Integer.parseInt(lastWeekeParts[1])-1, Integer.parseInt(lastWeekeParts[2])};

       // Two reminders go out per policy, one for the day before expiry and one for the week
       // before, each naming the policy's field and id.
       Utility.setReminder(getApplicationContext(), lastDayIntegerParts, "تمديد بيمه نامه", "بيمه نامه "+field+" شما به شماره "+policyId+" فردا به پايان مي رسد. لطفا براي تمديد آن اقدام نماييد.\nبيمه پارسيان");
       Utility.setReminder(getApplicationContext(), lastWeekIntegerParts, "تمديد بيمه نامه", "بيمه نامه "+field+" شما به شماره "+policyId+" هفته آينده به پايان مي رسد. لطفا براي تمديد آن اقدام نماييد.\nبيمه پارسيان");

    }
	
	@Override
	@SuppressLint("NewApi") 
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
	@Override
	@SuppressLint("NewApi") 
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		 viewPager.setCurrentItem(tab.getPosition());
	}
	@Override
	@SuppressLint("NewApi") 
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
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
	 * Sends one SOAP 1.1 "getPolicies" call carrying the username and returns the body's first
	 * property as text. Any exception yields the marker "NOCONNECTION" instead.
	 */
	public class GetPolicies extends AsyncTask<String, Integer, String>{
		
        private String NAMESPACE = MyConfig.NAMESPACE;
    	private String URL = MyConfig.URL;
    	private String METHOD_NAME = "getPolicies";
        private String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
        
		@Override
		protected void onPreExecute() {
            dialog = new ProgressDialog(Policy.this);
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
			// A ksoap2 setting for .NET-style services, which changes how the request's parameters
			// are serialized.
			envelope.dotNet = true;
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// An exception from either the call or this cast ends in the catch below.
				SoapObject result = (SoapObject)envelope.bodyIn;
				s=result.getProperty(0).toString();
			} catch (Exception e) {
				s="NOCONNECTION";
				e.printStackTrace();
				}
			return s;
		}
		@Override
		protected void onPostExecute(String Result) {
			// The dialog is closed before the result is checked, so it goes away on both success
			// and failure.
			dialog.dismiss();
			if (Result.equals("NOCONNECTION")) {
				Toast.makeText(Policy.this, "ارتباط با سرور برقرار نشد. لطفا مجددا اقدام كنيد.", Toast.LENGTH_LONG).show();
			}
			else{
				// Only replies that reached the server are cached, so the offline path repeats the
				// last one that did.
				SharedPreferences shared = getSharedPreferences(
						"POLICY_LIST", MODE_PRIVATE);
				SharedPreferences.Editor editor = shared.edit();
				editor.putString(Username, Result);
				editor.commit();
				// "#" alone means no data. Otherwise "D#R1;R2" gives today "D" and policies
				// "R1;R2", and any text after a second '#' is dropped; a reply without '#' has no
				// paramlines[1].
				if(!Result.equals("#")){
					String[] paramlines = Result.split("#", -1);
					today=paramlines[0];
					policies=paramlines[1];	
				}
				else{
					today="";
					policies="";
				}
				populateList();
			}		
		}
	}
	
	/**
	 * Reads the reply cached for this username and parses it exactly as GetPolicies does. The
	 * default "#" means a user with no cache sees empty tabs and the no-policy message.
	 */
	public class LoadFromPrefrences extends AsyncTask<String, Integer, String>{
		
		@Override
		protected String doInBackground(String... args) {
			SharedPreferences shared = getSharedPreferences(
					"POLICY_LIST", MODE_PRIVATE);
			// The preference read runs on the background thread, and the parsing runs on the UI
			// thread in onPostExecute.
			return shared.getString(Username, "#");
		}
		@Override
		protected void onPostExecute(String Result) {
			if(!Result.equals("#")){
				String[] paramlines = Result.split("#", -1);
				today=paramlines[0];
				policies=paramlines[1];	
			}
			else{
				today="";
				policies="";
			}
			populateList();	
		}
	}


}
