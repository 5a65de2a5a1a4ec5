/*
 * Displays the text from the launching intent's MESSAGE extra and sizes its container to a square
 * once the window has focus. onCreate binds the views in designUI before setting the text, so
 * notif is set when it is used.
 */
package org.evlavio.mobileinsurance;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.evlavio.mobileinsurance.util.Utility;

public class ShowNotification extends Activity{

	// DESIGN ITEMS
	LinearLayout main_layout;
	TextView notif;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_notification);
		
		designUI();
		
		notif.setText(getIntent().getStringExtra("MESSAGE"));
	}
	protected void designUI() {
		main_layout = (LinearLayout) findViewById(R.id.main_layout);
		notif = (TextView) findViewById(R.id.notif);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// CALCULATE THE SIZES AND SET THE DESIGN
		int width = (int) (90.0 * Utility.getWidthPixel(this) / 100.0);
		
		// Width and height both take 90% of the screen width: a 1080 px screen gives a 972 x 972
		// layout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		main_layout.setLayoutParams(lp);
		
		
	}
}
