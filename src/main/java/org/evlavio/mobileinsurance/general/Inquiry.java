/*
 * Shows three image buttons, each opening one of three inquiry screens through a single click
 * handler. onCreate looks the buttons up and attaches the listener; once the window gains focus,
 * all three are resized to squares matching the middle button's measured width.
 */
package org.evlavio.mobileinsurance.general;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.inquiry.BodyInquiry;
import org.evlavio.mobileinsurance.inquiry.LifeInquiry;
import org.evlavio.mobileinsurance.inquiry.ThirdPersonInquiry;

public class Inquiry extends Activity implements View.OnClickListener {

	ImageButton life_inquiry, body_inquiry, third_person_inquiry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		setContentView(R.layout.activity_inquiry);
		designUI();
		setListeners();
	}

	/**
	 * Runs after layout, when getWidth returns a measured value, and again on each later focus
	 * change. All three buttons share one LayoutParams, so a 240-pixel-wide button gives each a
	 * 240 by 240 square.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int width = body_inquiry.getWidth(); // get width
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				width); // set width and height
		life_inquiry.setLayoutParams(lp);
		body_inquiry.setLayoutParams(lp);
		third_person_inquiry.setLayoutParams(lp);
	}

	public void designUI() {
		life_inquiry = (ImageButton) findViewById(R.id.life_inquiry);
		body_inquiry = (ImageButton) findViewById(R.id.body_inquiry);
		third_person_inquiry = (ImageButton) findViewById(R.id.third_person_inquiry);
	}

	public void setListeners() {
		life_inquiry.setOnClickListener(this);
		body_inquiry.setOnClickListener(this);
		third_person_inquiry.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent next_page = null;
		// Each button id picks its target activity.
		switch (v.getId()) {
		case R.id.life_inquiry:
			next_page = new Intent(Inquiry.this, LifeInquiry.class);
			break;
		case R.id.body_inquiry:
			next_page = new Intent(Inquiry.this, BodyInquiry.class);
			break;
		case R.id.third_person_inquiry:
			next_page = new Intent(Inquiry.this, ThirdPersonInquiry.class);
			break;
		}
		startActivity(next_page);
	}
}
