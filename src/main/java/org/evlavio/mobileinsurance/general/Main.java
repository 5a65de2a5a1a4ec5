/*
 * Home screen activity. It reads Type and Username from the launching intent, stores a starting
 * score for that user, binds eleven image buttons and sends every tap through onClick. At
 * creation, if the device is online, it opens CheckForUpdates with HOW set to FIRST. On each tap
 * it compares the installed versionCode with LAST_VERSION in the VERSION preferences. When the
 * installed build is older, it opens CheckForUpdates with HOW set to FORCE instead of navigating.
 * onWindowFocusChanged resizes every button to a square.
 */
package org.evlavio.mobileinsurance.general;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.map.Map;
import org.evlavio.mobileinsurance.personalservices.Policy;
import org.evlavio.mobileinsurance.personalservices.Profile;
import org.evlavio.mobileinsurance.personalservices.Score;
import org.evlavio.mobileinsurance.util.Utility;

public class Main extends Activity implements View.OnClickListener {

	LinearLayout root;
	/**
	 * Assigned in designUI; setListeners and onWindowFocusChanged dereference them, so designUI
	 * must run first.
	 */
	ImageButton introduction, inquiry, policy, premium, news, buy, contact,
			invite, exit, profile, map;
	/**
	 * Both come from intent extras set by Splash. Type "0" is the only value that unlocks the
	 * policy screen, and Username is forwarded to Policy, Profile and Score.
	 */
	String Type, Username;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long maxMemory = Runtime.getRuntime().maxMemory();
		// Window features must be requested before setContentView adds content, or Android throws
		// at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		Type = getIntent().getStringExtra("Type");
		Username = getIntent().getStringExtra("Username");
		// Runs on every creation of this activity, writing 0, 5 and "NO_COMMENT" through Score for
		// the current Username.
		Score.saveScoreInPrefrences(this.getApplicationContext(), Username, 0,
				5, "NO_COMMENT");
		designUI();
		setListeners();
		// HOW tells CheckForUpdates whether this is the startup check (FIRST) or the blocking one
		// from onClick (FORCE).
		if (Utility.isOnline(this)) {
			Intent next_page = new Intent(this, CheckForUpdates.class);
			next_page.putExtra("HOW", "FIRST");
			startActivity(next_page);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Widths are only known after layout, which is why this runs on focus change rather than
		// in onCreate. The introduction button's width becomes both sides of every button. For
		// example, a width of 200px gives eleven 200x200 buttons. One shared LayoutParams object
		// is applied to all of them.
		int width = introduction.getWidth();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				width);
		introduction.setLayoutParams(lp);
		inquiry.setLayoutParams(lp);
		policy.setLayoutParams(lp);
		buy.setLayoutParams(lp);
		map.setLayoutParams(lp);
		premium.setLayoutParams(lp);
		contact.setLayoutParams(lp);
		invite.setLayoutParams(lp);
		profile.setLayoutParams(lp);
		news.setLayoutParams(lp);
		exit.setLayoutParams(lp);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("requestCode", "" + requestCode);
		Log.e("resultCode", "" + resultCode);
		// Receives the result of the premium call started with request code 1000. The intent is
		// logged only for RESULT_FIRST_USER; any other code logs "no data".
		if (resultCode == Activity.RESULT_FIRST_USER) {
			Log.e("data", "" + data.toString());
		} else {
			Log.e("data", "no data");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void designUI() {
		introduction = (ImageButton) findViewById(R.id.introduction);
		inquiry = (ImageButton) findViewById(R.id.inquiry);
		policy = (ImageButton) findViewById(R.id.policy);
		buy = (ImageButton) findViewById(R.id.buy);
		map = (ImageButton) findViewById(R.id.map);
		premium = (ImageButton) findViewById(R.id.premium);
		contact = (ImageButton) findViewById(R.id.contact);
		invite = (ImageButton) findViewById(R.id.invite);
		profile = (ImageButton) findViewById(R.id.profile);
		news = (ImageButton) findViewById(R.id.news);
		exit = (ImageButton) findViewById(R.id.exit);
	}

	public void setListeners() {
		introduction.setOnClickListener(this);
		inquiry.setOnClickListener(this);
		policy.setOnClickListener(this);
		buy.setOnClickListener(this);
		map.setOnClickListener(this);
		premium.setOnClickListener(this);
		contact.setOnClickListener(this);
		invite.setOnClickListener(this);
		profile.setOnClickListener(this);
		news.setOnClickListener(this);
		exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Version gate. LAST_VERSION defaults to 0 when never stored, so any installed build
		// passes. If the installed versionCode is 12 and the stored value is 13, no button works
		// and the forced update screen opens instead.
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int version = pInfo.versionCode;
		SharedPreferences preference = getSharedPreferences("VERSION",
				MODE_PRIVATE);
		int last_version = preference.getInt("LAST_VERSION", 0);
		if (version >= last_version) {
			Intent next_page;

			switch (v.getId()) {
			case R.id.premium:
				// ACTION_CALL places the call directly instead of showing the dialer. The '#' is
				// encoded because a raw '#' in a URI starts the fragment and would be cut from the
				// number.
				next_page = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*167*44" + Uri.encode("#")));
				startActivityForResult(next_page, 1000);
				break;


			case R.id.introduction:
				next_page = new Intent(this, Introduction.class);
				startActivity(next_page);
				break;

			case R.id.inquiry:
				next_page = new Intent(this, Inquiry.class);
				startActivity(next_page);
				break;

			case R.id.policy:
				// Register sets "0" for users who registered with a policy; every other Type gets
				// a permission-error toast.
				if (Type.equals("0")) {
					next_page = new Intent(this, Policy.class);
					next_page.putExtra("Username", Username);
					startActivity(next_page);
				} else {
					Utility.showToast(this, getResources().getString(
							R.string.user_type_permission_error), 0);
				}
				break;

			case R.id.buy:
				next_page = new Intent(this, Buy.class);
				startActivity(next_page);
				break;

			case R.id.map:
				next_page = new Intent(this, Map.class);
				startActivity(next_page);
				break;

			case R.id.contact:
				next_page = new Intent(this, ContactUs.class);
				startActivity(next_page);
				break;

			case R.id.invite:
				next_page = new Intent(this, Invite.class);
				startActivity(next_page);
				break;

			case R.id.profile:
				next_page = new Intent(this, Profile.class);
				next_page.putExtra("Username", Username);
				startActivity(next_page);
				break;

			case R.id.news:
				next_page = new Intent(this, News.class);
				startActivity(next_page);
				break;

			case R.id.exit:
				// Clearing LOGIN removes the stored Type and Username that Splash checks. The next
				// launch therefore goes to Login. commit writes synchronously before the activity
				// finishes.
				SharedPreferences shared = getSharedPreferences("LOGIN",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = shared.edit();
				editor.clear();
				editor.commit();
				finish();
				this.finish();
				break;
			}
		} else {
			Intent next_page = new Intent(this, CheckForUpdates.class);
			next_page.putExtra("HOW", "FORCE");
			startActivity(next_page);
		}
	}
}
