/*
 * Shows a profile screen of four image buttons, where three open other screens and pass on the
 * username this screen was started with, and the fourth shows a fixed short toast. onCreate
 * inflates the layout, looks up the buttons and registers this activity as their shared click
 * listener. It then reads the stored login type and the username extra. Once the window gains
 * focus, every button is resized into a square.
 */
package org.evlavio.mobileinsurance.personalservices;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.Utility;

public class Profile extends Activity implements OnClickListener {

	/**
	 * Filled by designUI, which must run before setListeners and before onWindowFocusChanged reads
	 * the width of score.
	 */
	ImageButton score, contact_detail, change_password, update;
	String Type, Username;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		designUI();
		setListeners();

		SharedPreferences login_details = getSharedPreferences("LOGIN", MODE_PRIVATE);
		// Falls back to "1" when the "LOGIN" preferences hold no "Type" value.
		Type = login_details.getString("Type", "1");
		// Null when the launching intent carries no "Username" extra, and that null is then passed
		// on to each opened screen.
		Username = getIntent().getStringExtra ("Username");
	}

	/*
	* This method makes the buttons square, using the width of the score button.
	*/
	@Override
	public void onWindowFocusChanged (boolean hasFocus){
	    super.onWindowFocusChanged (hasFocus);
	    // getWidth reports 0 for a view that is not yet laid out, so the width is taken here
	    // rather than in onCreate.
	    int width = score.getWidth();
	    // One LayoutParams object is shared by all four buttons; a width of 200 makes each of them
	    // 200 by 200, and later focus changes repeat this with the already square width.
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
	    score.setLayoutParams(lp);
	    contact_detail.setLayoutParams(lp);
	    change_password.setLayoutParams(lp);
	    update.setLayoutParams(lp);
	}

	/*
	This method initializes UI elements of this Activity.
	*/
	public void designUI() {
		score = (ImageButton) findViewById(R.id.score);
		contact_detail = (ImageButton) findViewById(R.id.contact_detail);
		change_password = (ImageButton) findViewById(R.id.change_password);
		update = (ImageButton) findViewById(R.id.update);
	}

	/*
	This method is used to set listener of UI elements.
	*/
	public void setListeners() {
		score.setOnClickListener(this);
		contact_detail.setOnClickListener(this);
		change_password.setOnClickListener(this);
		update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent next_page;
		// Views whose id matches no case are ignored.
		switch(v.getId()) {
			case R.id.change_password:
				next_page = new Intent(Profile.this, ChangePassword.class);
				next_page.putExtra("Username", Username);
				startActivity(next_page);
				break;

			case R.id.score:
				next_page = new Intent(Profile.this, Score.class);
				next_page.putExtra("Username", Username);
				startActivity(next_page);
				break;

			case R.id.contact_detail:
				next_page = new Intent(Profile.this, ContactDetails.class);
				next_page.putExtra("Username", Username);
				startActivity(next_page);
				break;

			case R.id.update:
				// The only button that opens no screen; it shows a fixed message through
				// Utility.showToast.
				Utility.showToast(Profile.this, "نرم افزار شما بروز است", Toast.LENGTH_SHORT);
				break;
		}
	}
}
