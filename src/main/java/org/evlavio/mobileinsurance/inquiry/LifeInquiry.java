/*
 * Collects a life-insurance inquiry from a form, checks it against age, amount and duration
 * limits, and sends it as one ';'-separated request string. onCreate loads three option arrays
 * from resources, then designUI finds, sizes and fills the views and setListeners wires clicks and
 * number formatting onto them. Tapping the date or an option field opens a picker activity under a
 * request code, and onActivityResult uses that code to write the choice back into a view and into
 * the matching index field. sendLifeInquiry later reads those index fields and the view texts,
 * then either starts the request and the Result screen or shows a toast for the first failed rule.
 */
package org.evlavio.mobileinsurance.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.JalaliCalendar;
import org.evlavio.mobileinsurance.util.MyConfig;
import org.evlavio.mobileinsurance.util.Result;
import org.evlavio.mobileinsurance.util.SelectBox;
import org.evlavio.mobileinsurance.util.Utility;
import org.evlavio.mobileinsurance.util.WebInquiry;

public class LifeInquiry extends Activity implements View.OnClickListener {

	/**
	 * Text of an amount field just before an edit, written by beforeTextChanged and read by
	 * afterTextChanged; all three amount watchers share this one field.
	 */
	String TempValue="";

	/**
	 * Positions of the current choice in the three option arrays, all starting at 0 to match the
	 * first entries that designUI shows; onActivityResult updates them and sendLifeInquiry reads
	 * them.
	 */
	int premium_payment_way_index=0;
	int premium_yearly_increase_rate_index=0;
	int decease_wealth_yearly_increase_rate_index=0;	
	
	/**
	 * Filled from resources in onCreate; onClick hands these to the picker as its options, and
	 * onActivityResult looks up the returned index in the same array.
	 */
	String[] premium_payment_way_array;
	String[] premium_yearly_increase_rate_array;
	String[] decease_wealth_yearly_increase_rate_array;
	/**
	 * Default regular premium for each payment way, indexed by the payment way option; the first
	 * four equal the minimums enforced by checkPaymentWayAndRegularPremiumRelation, and the fifth
	 * is "0" for the way that has no minimum.
	 */
	String[] regular_payments={"300,000","750,000","1,200,000","2,000,000","0"};
	
	Button inquiry_button,return_button;
	
	TextView birth_date_value,birth_date_title,premium_payment_way_title,premium_payment_way_value,
	first_premium_title,decease_wealth_yearly_increase_rate_value,decease_wealth_yearly_increase_rate_title,
	regular_payable_premium_title,policy_duration_title,basic_decease_wealth_title,
	premium_yearly_increase_rate_value,premium_yearly_increase_rate_title;

	ImageView premium_payment_way_img,birth_date_img;
	ImageView premium_yearly_increase_rate_img,decease_wealth_yearly_increase_rate_img;
	ImageView regular_payable_premium_img,first_premium_img,basic_decease_wealth_img,policy_duration_img;
	

	EditText policy_duration_value,basic_decease_wealth_value,regular_payable_premium_value,first_premium_value; 
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life);
		
		premium_payment_way_array=getResources().getStringArray(R.array.premium_payment_way);
		premium_yearly_increase_rate_array=getResources().getStringArray(R.array.premium_yearly_increase_rate);
		decease_wealth_yearly_increase_rate_array=getResources().getStringArray(R.array.decease_wealth_yearly_increase_rate);
		
		
		designUI();
		setListeners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {                                                               
		String JALALI_DATE="";
		int OPTION=0;

		// If no data came back, nothing in the form changes.
		if(data==null)
			return;

		// A result carries either a date or an option index. When the date extra is present,
		// OPTION stays 0; when it is absent, JALALI_DATE stays empty and OPTION defaults to 0.
		if(data.getStringExtra("JALALI_DATE")!=null)
			JALALI_DATE=data.getStringExtra("JALALI_DATE");
		else
			OPTION=data.getIntExtra("OPTION",0);

		switch(requestCode)
		{
		case 101:
			birth_date_value.setText(JALALI_DATE);
			Log.e("JALALI_DATE",JALALI_DATE);
			Log.e("AGE",""+Utility.getAgeFromBirthDate(JALALI_DATE));
			break;
		case 201:
			// The index is stored as well as the shown text because sendLifeInquiry validates and
			// encodes the payment way by position, not by label.
			premium_payment_way_value.setText(premium_payment_way_array[OPTION]);
			premium_payment_way_index=OPTION;

			// Picking a payment way also replaces the regular premium with that way's default from
			// regular_payments, so the shown amount starts at the minimum for the chosen way.
			regular_payable_premium_value.setText(regular_payments[OPTION]);
			// the last payment way has no regular premium, so the yearly increase rate is reset and locked
			if(OPTION==4)
			{
				premium_yearly_increase_rate_index=0;
				premium_yearly_increase_rate_value.setText(premium_yearly_increase_rate_array[0]);
				premium_yearly_increase_rate_value.setEnabled(false);

			}
			else
				premium_yearly_increase_rate_value.setEnabled(true);
			break;
		case 202:
			premium_yearly_increase_rate_value.setText(premium_yearly_increase_rate_array[OPTION]);	
			premium_yearly_increase_rate_index=OPTION;
			break;
		case 203:
			decease_wealth_yearly_increase_rate_value.setText(decease_wealth_yearly_increase_rate_array[OPTION]);	
			decease_wealth_yearly_increase_rate_index=OPTION;
			break;
		}

	}

	
	public void designUI()
	{
		// Text size is derived from the density and then scaled to screen width. For example, on a
		// 360-pixel-wide screen at density 1.5, the narrow-screen branch gives (int)(34/1.5*2)=45,
		// and the scaling line gives (int)(45*360/1024)=15.
		int normal_text_size=(int) ((MyConfig.normalTextSize/Utility.getDensity(this))*2.0F);
		if(Utility.getWidthPixel(this)<400.0)
			normal_text_size=(int) ((34.0F/Utility.getDensity(this))*2.0F);
		// Each size below is a value for a 1024-pixel-wide layout, scaled by the real width. At
		// width 512, views become 200 wide, icons 10 by 30, and buttons 160 wide.
		int text_size=(int)((normal_text_size*Utility.getWidthPixel(this))/1024.0);
		int view_width=(int)((400.0*Utility.getWidthPixel(this))/1024.0);
		int img_width=(int)((20.0*Utility.getWidthPixel(this))/1024.0);
		int img_height=(int)((60.0*Utility.getWidthPixel(this))/1024.0);
		int button_width=(int)((320.0*Utility.getWidthPixel(this))/1024.0);

		// One LayoutParams object is shared by every title and value view, and another by every
		// icon, so they all get the same width.
		LinearLayout.LayoutParams view_lp = new LinearLayout.LayoutParams(view_width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(img_width, img_height);
		LinearLayout.LayoutParams button_lp = new LinearLayout.LayoutParams(button_width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		
		inquiry_button=(Button) findViewById(R.id.inquiry_button);
		return_button= (Button) findViewById(R.id.return_button);
		inquiry_button.setLayoutParams(button_lp);
		return_button.setLayoutParams(button_lp);
		inquiry_button.setTextSize(text_size);
		return_button.setTextSize(text_size);
		inquiry_button.setTypeface(null,Typeface.BOLD);
		return_button.setTypeface(null,Typeface.BOLD);
		
		
		regular_payable_premium_title=(TextView) findViewById(R.id.regular_payable_premium_title);
		birth_date_value=(TextView) findViewById(R.id.birth_date_value);
		birth_date_title=(TextView) findViewById(R.id.birth_date_title);
		premium_payment_way_value=(TextView) findViewById(R.id.premium_payment_way_value);
		premium_payment_way_title=(TextView) findViewById(R.id.premium_payment_way_title);
		first_premium_title=(TextView) findViewById(R.id.first_premium_title);
		decease_wealth_yearly_increase_rate_value=(TextView) findViewById(R.id.decease_wealth_yearly_increase_rate_value);
		decease_wealth_yearly_increase_rate_title=(TextView) findViewById(R.id.decease_wealth_yearly_increase_rate_title);
		premium_yearly_increase_rate_value=(TextView) findViewById(R.id.premium_yearly_increase_rate_value);
		premium_yearly_increase_rate_title=(TextView) findViewById(R.id.premium_yearly_increase_rate_title);
		policy_duration_title=(TextView) findViewById(R.id.policy_duration_title);
		basic_decease_wealth_title=(TextView) findViewById(R.id.basic_decease_wealth_title);
		
// Grouping the text views lets one loop give them the same width, size and bold style; a view
// added to the layout must be added here to match.
TextView[] textviews={regular_payable_premium_title,
				birth_date_value,
				birth_date_title,
				premium_payment_way_value,
				premium_payment_way_title,
				first_premium_title,
				decease_wealth_yearly_increase_rate_value,
				decease_wealth_yearly_increase_rate_title,
				premium_yearly_increase_rate_value,
				premium_yearly_increase_rate_title,
				policy_duration_title,
				basic_decease_wealth_title};
		for(int i=0;i<textviews.length;i++)
		{
			textviews[i].setLayoutParams(view_lp);
			textviews[i].setTextSize(text_size);
			textviews[i].setTypeface(null, Typeface.BOLD);

		}
		
		
		regular_payable_premium_value=(EditText) findViewById(R.id.regular_payable_premium_value);
		first_premium_value=(EditText) findViewById(R.id.first_premium_value);
		policy_duration_value=(EditText) findViewById(R.id.policy_duration_value);
		basic_decease_wealth_value=(EditText) findViewById(R.id.basic_decease_wealth_value);
		
		
		EditText[] edittexts={regular_payable_premium_value,
				first_premium_value,
				policy_duration_value,
				basic_decease_wealth_value};

		for(int i=0;i<edittexts.length;i++)
		{
			edittexts[i].setLayoutParams(view_lp);
			edittexts[i].setTextSize(text_size);
			edittexts[i].setTypeface(null, Typeface.BOLD);
		}

		
		
		
		
		regular_payable_premium_img=(ImageView) findViewById(R.id.regular_payable_premium_img);
		birth_date_img=(ImageView) findViewById(R.id.birth_date_img);
		premium_payment_way_img=(ImageView) findViewById(R.id.premium_payment_way_img);
		first_premium_img=(ImageView) findViewById(R.id.first_premium_img);
		decease_wealth_yearly_increase_rate_img=(ImageView) findViewById(R.id.decease_wealth_yearly_increase_rate_img);
		premium_yearly_increase_rate_img=(ImageView) findViewById(R.id.premium_yearly_increase_rate_img);
		policy_duration_img=(ImageView) findViewById(R.id.policy_duration_img);
		basic_decease_wealth_img=(ImageView) findViewById(R.id.basic_decease_wealth_img);
		
		
		ImageView[] imageviews={regular_payable_premium_img,
						birth_date_img,
						premium_payment_way_img,
						first_premium_img,
						decease_wealth_yearly_increase_rate_img,
						premium_yearly_increase_rate_img,
						policy_duration_img,
						basic_decease_wealth_img};
		
		
		for(int i=0;i<imageviews.length;i++)
		{
			
			imageviews[i].setLayoutParams(img_lp);
		
		}
		
		
		// Initial values: the date field starts with today's date, and each option field starts
		// with entry 0, matching the index fields' starting value.
		birth_date_value.setText(Utility.getToday());
		premium_payment_way_value.setText(premium_payment_way_array[0]);
		premium_yearly_increase_rate_value.setText(premium_yearly_increase_rate_array[0]);
		decease_wealth_yearly_increase_rate_value.setText(decease_wealth_yearly_increase_rate_array[0]);
	
		
		
		
		
	}
	
	
	
	
	
	
	/**
	 * Clicks on the buttons and the date and option fields all route to onClick. The three amount
	 * fields get identical watchers that redisplay the typed number with thousands commas.
	 */
	public void setListeners()
	{
		inquiry_button.setOnClickListener(this);
		return_button.setOnClickListener(this);
		birth_date_value.setOnClickListener(this);
		
		premium_payment_way_value.setOnClickListener(this);
		
		premium_yearly_increase_rate_value.setOnClickListener(this);

		decease_wealth_yearly_increase_rate_value.setOnClickListener(this);

		regular_payable_premium_value.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {

				// setText inside afterTextChanged fires this watcher again. The loop stops once a
				// rewrite leaves the text unchanged, because beforeTextChanged then stores the
				// same string that afterTextChanged compares. Typing "1234" rewrites to the comma
				// form, runs once more, and stops when the text no longer differs.
				if(!TempValue.equals(s.toString()))
				{
					String temp_vale=Utility.removeComma(s.toString());
					regular_payable_premium_value.setText(Utility.addComma(temp_vale));
					// Rewriting the text resets the cursor, so it is moved back to the end, where
					// typing continues.
					regular_payable_premium_value.setSelection(regular_payable_premium_value.getText().length());
				}
			}
			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) {
				TempValue=s.toString();
			}
			public void onTextChanged(CharSequence s, int start, 
					int before, int count) {
			}
		});
		
		first_premium_value.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {

				if(!TempValue.equals(s.toString()))
				{
					String temp_vale=Utility.removeComma(s.toString());
					first_premium_value.setText(Utility.addComma(temp_vale));
					first_premium_value.setSelection(first_premium_value.getText().length());
				}
			}
			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) {
				TempValue=s.toString();
			}
			public void onTextChanged(CharSequence s, int start, 
					int before, int count) {
			}
		});
		
		basic_decease_wealth_value.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				
				if(!TempValue.equals(s.toString()))
				{
					String temp_vale=Utility.removeComma(s.toString());
					basic_decease_wealth_value.setText(Utility.addComma(temp_vale));
					basic_decease_wealth_value.setSelection(basic_decease_wealth_value.getText().length());
				}
			}
			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) {
				TempValue=s.toString();
			}
			public void onTextChanged(CharSequence s, int start, 
					int before, int count) {
			}
		});
	}
	
	
	/**
	 * Opens the date picker with the field's current text as the starting date. Only the birth
	 * date view has a request code; any other view would start the picker with code 0, which
	 * onActivityResult ignores.
	 */
	public void startJalaliCalendar(View v)
	{
		int requestCode = 0;
		switch(v.getId())
		{
		case R.id.birth_date_value:
			requestCode = 101;
			break;
		}

		Intent intent = new Intent(this,JalaliCalendar.class);
		intent.putExtra("SELECTED_DATE",((TextView)v).getText().toString());
		startActivityForResult(intent,requestCode);

	}
	/**
	 * Checks the basic decease wealth against an age band. Every band needs at least 10,000,000;
	 * the maximum grows from 50,000,000 for ages 0 to 3 up to 2,000,000,000 from age 21. For
	 * example, age 12 with 200,000,000 is above the 150,000,000 cap for ages 11 to 15 and fails.
	 * An empty string or a negative age gives false.
	 */
	public boolean checkBasicDeceaseWealthValueValidation(int age,String basicDeceaseWealthValue)
	{
     	boolean validation=false;
		if(!basicDeceaseWealthValue.equals(""))
		{
    		// Commas added by the formatting watcher are stripped before parsing; a long is used
    		// because the top limit is 2,000,000,000.
    		long value=Long.parseLong(Utility.removeComma(basicDeceaseWealthValue));
    	    if((age >=0 && age<=3 && value>=10000000  && value <=50000000)||
		       (age >=4 && age<=10 && value>=10000000 && value <=100000000)||
		       (age >=11 && age<=15 && value>=10000000 && value <=150000000)||
		       (age >=16 && age<=20 && value>=10000000 && value <=400000000)||
		       (age >=21 && value>=10000000 && value <=2000000000))
	    	   validation=true;
		}
		return validation;
	}
	
	/**
	 * Valid when the policy lasts at least 5 years and ends by age 71. For example, age 40 allows
	 * up to 31 years, so 30 passes and 32 fails. An empty string gives false.
	 */
	public boolean checkPolicyDurationValidation(int age,String duration)
	{
		boolean  validation=false;
		if(!duration.equals(""))
		{
			// The number is read from the policy duration field itself; sendLifeInquiry passes
			// that same field's text as the argument, so both refer to one value.
			int policy_duration_int=Integer.parseInt(policy_duration_value.getText().toString());
			if(policy_duration_int>=5 && (age + policy_duration_int) <=71)
				validation=true;
		}
		return validation;
	}
	
	/**
	 * Each of payment way indexes 0 to 3 requires a minimum regular premium of 300,000, 750,000,
	 * 1,200,000 or 2,000,000. Any other index, such as 4, only needs a non-empty value. For
	 * example, index 2 with 1,000,000 fails because it is below 1,200,000.
	 */
	public boolean checkPaymentWayAndRegularPremiumRelation(String regularPremium,int paymentIndex)
	{
    	boolean  validation=false;
		if(!regularPremium.equals(""))
		{
     		long premium=Long.parseLong(Utility.removeComma(regularPremium));
			// Each "index != k || premium >= min" term is true for every way except k, so only the
			// chosen way's minimum takes effect.
			if((paymentIndex!=0 || premium>=300000) && (paymentIndex!=1 || premium>=750000)
			&& (paymentIndex!=2 || premium>=1200000) && (paymentIndex!=3 || premium>=2000000))
				validation=true;
		}
		return  validation;
	}
	
	public void  sendLifeInquiry()
	{
	 
		// Every check is computed first and then combined, so the form is sent only when all pass.
		// Otherwise the else-if chain below shows the toast for the first failed check, in a fixed
		// order that starts with age.
		String birth_date=birth_date_value.getText().toString();
		int age=Utility.getAgeFromBirthDate(birth_date);
		boolean age_validation =false;
		// Ages from 0 to 70 inclusive are accepted; 70 is also the last age for which the 5-year
		// minimum duration still fits under 71.
		if(age>=0 && age <=70)
			 age_validation=true;
		boolean premiumRate_decWealthRate_relation=false;
		// The chosen premium rate position must be the same as or later than the decease wealth
		// rate position.
		if(premium_yearly_increase_rate_index>=decease_wealth_yearly_increase_rate_index)
			premiumRate_decWealthRate_relation=true;
		boolean wealth_percent_for_fifteen=false;
		// For ages up to 15, only the first two decease wealth rate options are allowed; from 16
		// up, any option passes.
		if(age>15 || (age <=15 && (decease_wealth_yearly_increase_rate_index==0 
				|| decease_wealth_yearly_increase_rate_index ==1)))
			wealth_percent_for_fifteen=true;
		boolean  regular_payable_premium=false;
				if(!regular_payable_premium_value.getText().toString().equals(""))
					regular_payable_premium=true;
				boolean first_premium=false;
		if(!first_premium_value.getText().toString().equals(""))
		first_premium=true;
		boolean basic_decease_wealth=false;
		if(!basic_decease_wealth_value.getText().toString().equals(""))
			basic_decease_wealth=true;
		boolean policy_duration=false;
		if(!policy_duration_value.getText().toString().equals(""))
		policy_duration=true;
	
		boolean wealth_value = checkBasicDeceaseWealthValueValidation(age, basic_decease_wealth_value
				.getText().toString());
		boolean  duration= checkPolicyDurationValidation(age, policy_duration_value.getText().toString());
		boolean payment_regPremium_relation = checkPaymentWayAndRegularPremiumRelation(regular_payable_premium_value
				.getText().toString(), premium_payment_way_index);
		
		if( payment_regPremium_relation &&
			age_validation && regular_payable_premium
				&& first_premium&& basic_decease_wealth
				&& policy_duration  && premiumRate_decWealthRate_relation 
				&& wealth_percent_for_fifteen && wealth_value && duration)
		{
		 // Maps payment way positions 0 to 3 to 1, 3, 6 and 12 for the request. Any other
		 // position, such as 4, is sent as 0.
		 int premium_pay_way=0;
			if(premium_payment_way_index==0)
				premium_pay_way=1;
			else if(premium_payment_way_index==1)
				premium_pay_way=3;
			else if(premium_payment_way_index==2)
				premium_pay_way=6;
			else if(premium_payment_way_index==3)
				premium_pay_way=12;
			
			String premium_yearly_increase_rate=premium_yearly_increase_rate_value.getText().toString();
			String decease_wealth_yearly_increase_rate=decease_wealth_yearly_increase_rate_value.getText().toString();
			// ';'-separated request, prefixed with the inquiry class "L"
			String Request="L"+";"+birth_date+";"
			+premium_pay_way+";"+Utility.removeComma(first_premium_value.getText().toString())+";"
			+Utility.removeComma(regular_payable_premium_value.getText().toString())+";"
			+premium_yearly_increase_rate+";"+Utility.removeComma(basic_decease_wealth_value.getText().toString())+";"
			+decease_wealth_yearly_increase_rate+";"+policy_duration_value.getText().toString();
			
			if(Utility.isOnline(this))
			{
				// The inquiry is started and the Result screen is opened right away with class
				// "L", without waiting for the inquiry to finish.
				new WebInquiry().execute(new String[]{Request,""});
				Intent intent = new Intent(this,Result.class);
				intent.putExtra("CLASS","L");
				startActivity(intent);	
			}
			else
				Utility.showToast(this, "\u0644\u0637\u0641\u0627 \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u0631\u0627 \u0628\u0647 \u0627\u064a\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0643\u0646\u064a\u062f", 0);

			// The request is logged whether or not the device was online.
			Log.e("\u062f\u0631\u062e\u0648\u0627\u0633\u062a",Request);
		}
		else if(!age_validation)
			Utility.showToast(this, "\u0633\u0646 \u0628\u0627\u064a\u062f \u0628\u064a\u0646 0 \u0648 70 \u0633\u0627\u0644 \u0628\u0627\u0634\u062f", 0);
		
		else if(!regular_payable_premium)
			Utility.showToast(this, "\u0645\u0628\u0644\u063a \u062d\u0642 \u0628\u064a\u0645\u0647 \u0645\u0646\u0638\u0645 \u067e\u0631\u062f\u0627\u062e\u062a\u064a \u0628\u0627\u064a\u062f \u0648\u0627\u0631\u062f \u0634\u0648\u062f", 0);
		
		else if(!first_premium)
			Utility.showToast(this, "\u0645\u0628\u0644\u063a \u062d\u0642 \u0628\u064a\u0645\u0647 \u0627\u0648\u0644\u064a\u0647 \u0628\u0627\u064a\u062f \u0648\u0627\u0631\u062f \u0634\u0648\u062f", 0);	
		
		else if(!basic_decease_wealth)
			Utility.showToast(this, "\u0633\u0631\u0645\u0627\u064a\u0647 \u067e\u0627\u064a\u0647 \u0641\u0648\u062a \u0628\u0627\u064a\u062f \u0648\u0627\u0631\u062f \u0634\u0648\u062f", 0);
		else if(!policy_duration)
			Utility.showToast(this, "\u0645\u062f\u062a \u0628\u064a\u0645\u0647 \u0646\u0627\u0645\u0647 \u0628\u0627\u064a\u062f \u0648\u0627\u0631\u062f \u0634\u0648\u062f", 0);
		
		else if(!premiumRate_decWealthRate_relation)
			Utility.showToast(this, "\u0646\u0631\u062e \u0627\u0641\u0632\u0627\u06cc\u0634 \u0633\u0627\u0644\u0627\u0646\u0647 \u0633\u0631\u0645\u0627\u06cc\u0647 \u0628\u0627\u064a\u062f \u0643\u0648\u0686\u0643\u062a\u0631 \u0645\u0633\u0627\u0648\u064a \u0646\u0631\u062e \u0627\u0641\u0632\u0627\u064a\u0634 \u0633\u0627\u0644\u0627\u0646\u0647 \u062d\u0642 \u0628\u064a\u0645\u0647 \u0628\u0627\u0634\u062f", 0);
		
		else if(!wealth_percent_for_fifteen)
			Utility.showToast(this, "\u0627\u06af\u0631 \u0633\u0646 \u0628\u06cc\u0645\u0647 \u0634\u062f\u0647 \u0628\u06cc\u0646 0 \u062a\u0627 15 \u0633\u0627\u0644 \u0628\u0627\u0634\u062f \u0646\u0631\u062e \u0627\u0641\u0632\u0627\u06cc\u0634 \u0633\u0627\u0644\u0627\u0646\u0647 \u0633\u0631\u0645\u0627\u06cc\u0647 \u0628\u0627\u064a\u062f 0 \u064a\u0627 5 \u0628\u0627\u0634\u062f", 0);
		else if(!wealth_value)
		{
			// Builds the message text from the same age bands and limits used by
			// checkBasicDeceaseWealthValueValidation. Since the age check already passed, the last
			// branch covers ages 21 to 70.
			String AGE="",MIN="",MAX="";
    		if(age >=0 && age<=3)
    		{
    			AGE="\u0628\u064a\u0646 0 \u062a\u0627 3 \u0633\u0627\u0644";
    			MIN="10,000,000";
    			MAX="50,000,000";
    		}
    		else if(age >=4 && age<=10)
    		{
    			AGE="\u0628\u064a\u0646 4 \u062a\u0627 10 \u0633\u0627\u0644";
    			MIN="10,000,000";
    			MAX="100,000,000";
    		}	
    		else if(age >=11 && age<=15)
    		{
    			AGE="\u0628\u064a\u0646 11 \u062a\u0627 15 \u0633\u0627\u0644";
    			MIN="10,000,000";
    			MAX="150,000,000";
    		}
    		else if(age >=16 && age<=20)
    		{
    			AGE="\u0628\u064a\u0646 16 \u062a\u0627 20 \u0633\u0627\u0644";
    			MIN="10,000,000";
    			MAX="400,000,000";
    		}	
    		else 
    		{
    			AGE="\u0628\u0627\u0644\u0627\u062a\u0631 \u0627\u0632 21 \u0633\u0627\u0644";
    			MIN="10,000,000";
    			MAX="2,000,000,000";
    		}	
			 
			String error="\u0627\u06af\u0631 \u0633\u0646 \u0628\u064a\u0645\u0647 \u0634\u062f\u0647 "+AGE+" \u0628\u0627\u0634\u062f\u060c \u0633\u0631\u0645\u0627\u064a\u0647 \u062d\u062f\u0627\u0642\u0644 "+MIN+" \u0648 \u062d\u062f\u0627\u0643\u062b\u0631 "+MAX+" \u0631\u064a\u0627\u0644 \u0645\u064a \u0628\u0627\u0634\u062f";
			Utility.showToast(this, error, 0);
		}
		else if(!duration)
		{
			if(policy_duration_value.getText().toString().equals(""))
				Utility.showToast(this, "\u0645\u062f\u062a \u0628\u064a\u0645\u0647 \u0646\u0627\u0645\u0647 \u0628\u0627\u064a\u062f \u0645\u0642\u062f\u0627\u0631 \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u062f", 0);
			else
			{
				// Tells apart the two ways the duration rule can fail: fewer than 5 years, or age
				// plus duration above 71.
				int policy_duration_int=Integer.parseInt(policy_duration_value.getText().toString());				
				if(policy_duration_int<5)
					Utility.showToast(this, "\u0645\u062f\u062a \u0628\u06cc\u0645\u0647 \u0646\u0627\u0645\u0647 \u062d\u062f\u0627\u0642\u0644 5 \u0633\u0627\u0644 \u0645\u06cc \u0628\u0627\u0634\u062f", 0);
				else if((policy_duration_int + age)>71)
					Utility.showToast(this, "\u0645\u062c\u0645\u0648\u0639 \u0633\u0646 \u0628\u06cc\u0645\u0647 \u0634\u062f\u0647 \u0648 \u0645\u062f\u062a \u0628\u06cc\u0645\u0647 \u0646\u0627\u0645\u0647 \u062d\u062f\u0627\u06a9\u062b\u0631 71 \u0633\u0627\u0644 \u0645\u06cc \u062a\u0648\u0627\u0646\u062f \u0628\u0627\u0634\u062f", 0);
			}

		}
		else if(!payment_regPremium_relation)
		{
			if(regular_payable_premium_value.getText().toString().equals(""))
				Utility.showToast(this, "\u0645\u0628\u0644\u063a \u062d\u0642 \u0628\u064a\u0645\u0647 \u0645\u0646\u0638\u0645 \u067e\u0631\u062f\u0627\u062e\u062a\u064a \u0628\u0627\u064a\u062f \u067e\u0631 \u0634\u0648\u062f", 0);
			else
			{
				// The minimum shown is the same figure checkPaymentWayAndRegularPremiumRelation
				// enforced for the chosen payment way.
				String min="0";
				if(premium_payment_way_index==0)
					min="300,000";
				else if(premium_payment_way_index==1)
					min="750,000";
				else if(premium_payment_way_index==2)
					min="1,200,000";
				else if(premium_payment_way_index==3)
					min="2,000,000";
				Utility.showToast(this, "\u0645\u0628\u0644\u063a \u062d\u0642 \u0628\u064a\u0645\u0647 \u0645\u0646\u0638\u0645 \u067e\u0631\u062f\u0627\u062e\u062a\u064a \u0628\u0627\u064a\u062f \u062d\u062f\u0627\u0642\u0644 "+min+" \u0631\u064a\u0627\u0644 \u0628\u0627\u0634\u062f", 0);
			}
		}
		
	}
	
	/**
	 * Opens the option picker with the given labels. The request code chosen from the tapped view
	 * tells onActivityResult which field and index the returned option belongs to.
	 */
	public void startSelectBox(View v,String[] options)
	{
		int requestCode = 0;
		switch(v.getId())
		{
		case R.id.premium_payment_way_value:
			requestCode = 201;
			break;

		case R.id.premium_yearly_increase_rate_value:
			requestCode = 202;
			break;

		case R.id.decease_wealth_yearly_increase_rate_value:
			requestCode = 203;
			break;

		}

		Intent intent = new Intent(this,SelectBox.class);
		// The picker is told which screen is calling, along with the labels to list.
		intent.putExtra("clientClass","Life");
		intent.putExtra("options", options);
		startActivityForResult(intent,requestCode);

	}
	
	@Override
	public void onClick(View v) {

		String[] options;
		switch(v.getId())
		{
		case R.id.return_button:
			finish();
			break;
		case R.id.inquiry_button:
			sendLifeInquiry();
			break;
		case R.id.birth_date_value:
			startJalaliCalendar(v);
			break;
		case R.id.premium_payment_way_value:
			// Each option field sends its own array, the same one onActivityResult later uses to
			// turn the returned index back into text.
			options=premium_payment_way_array;
			startSelectBox(v,options);
			break;
		case R.id.premium_yearly_increase_rate_value:
			options=premium_yearly_increase_rate_array;
			startSelectBox(v,options);
			break;
		case R.id.decease_wealth_yearly_increase_rate_value:
			options=decease_wealth_yearly_increase_rate_array;
			startSelectBox(v,options);
			break;

		}
	}


}
