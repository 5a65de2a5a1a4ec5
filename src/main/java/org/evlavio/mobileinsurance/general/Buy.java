/*
 * Shows three purchase buttons and opens a fixed web page for whichever one is tapped. onCreate
 * binds the buttons in designUI and then registers this activity as their shared click listener in
 * setListeners. That order matters, because setListeners uses the fields that designUI fills.
 */
package org.evlavio.mobileinsurance.general;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import org.evlavio.mobileinsurance.R;

public class Buy extends Activity implements View.OnClickListener{

	// DESING ITEMS
	Button buy_third_person, buy_fire, buy_events;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
		
		designUI();
		setListeners();
	}
	
	public void designUI() {
		buy_third_person = (Button) findViewById(R.id.buy_third_person);
		buy_fire = (Button) findViewById(R.id.buy_fire);
		buy_events = (Button) findViewById(R.id.buy_events);
	}
	
	public void setListeners() {
		buy_third_person.setOnClickListener(this);
		buy_fire.setOnClickListener(this);
		buy_events.setOnClickListener(this);
	}

	public void onClick(View v) {
		
		Intent browserIntent = null;
		
		// The clicked view's id selects which ACTION_VIEW intent is built. startActivity then lets
		// the system pick an app that can show the link.
		switch (v.getId()) {
			case R.id.buy_third_person:
				browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.third-party-shop.example/SelectInsurance.aspx?Id=1&t=1#PersonCursor"));
				break;
			case R.id.buy_fire:
				browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://payment.insurer.example/firepolicy/"));
				break;
			case R.id.buy_events:
				browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://payment.insurer.example/accident"));
				break;
	
			default:
				break;
		}
		
		startActivity(browserIntent);
	}
}
