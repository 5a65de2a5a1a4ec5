/*
 * Presents the string options from the launching Intent as tappable rows, highlights the tapped
 * row and, on OK, returns its position to the caller under OPTION. addOption builds the rows,
 * highlightSelected repaints all of them and records result_index, and sendSelected packs that
 * index into the result Intent, whose target depends on clientClass.
 */
package org.evlavio.mobileinsurance.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.inquiry.BodyInquiry;
import org.evlavio.mobileinsurance.inquiry.ThirdPersonInquiry;

@SuppressLint("NewApi")
public class SelectBox extends Activity implements View.OnClickListener {
	Button ok;
	LinearLayout select_box;
	String clientClass;
	/**
	 * Position of the highlighted row; it stays 0 if nothing is tapped, matching the first row
	 * highlighted in onCreate.
	 */
	int result_index=0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_box);
		setFinishOnTouchOutside(false);
		select_box = (LinearLayout)findViewById(R.id.select_box);
		Bundle bundle = this.getIntent().getExtras();
		String[] options = bundle.getStringArray("options");
		clientClass = bundle.getString("clientClass");
		addOption(options);
		ok = (Button)findViewById(R.id.ok);
		ok.setText(R.string.ok);
		ok.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				sendSelected();
			}});
		 // Highlights the first row so the default matches result_index; with an empty options
		 // array getChildAt returns null, no row is highlighted and OPTION 0 is returned.
		 highlightSelected((TextView)select_box.getChildAt(0));
	}
	
	 public void addOption(String[] options) {
		 	ViewGroup.LayoutParams lp = 
				      new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
						                         ViewGroup.LayoutParams.WRAP_CONTENT);
		    int num = options.length;
	        for (int i = 0; i < num; i++) {
	        	TextView text_view = new TextView(this);
	        	// Row ids are the option indexes, starting at 0.
	        	text_view.setId(i);
	        	text_view.setText(options[i]);
	        	text_view.setLayoutParams(lp);
	        	text_view.setOnClickListener(this);
	        	text_view.setBackgroundResource(R.drawable.option_border);
    			text_view.setGravity(Gravity.RIGHT);
	        	text_view.setTextSize(20);
	        	select_box.addView(text_view);
	        }
	 }
	 
	 public void highlightSelected(TextView selected){
		 View view;
		 int count = select_box.getChildCount();
		 for(int i=0; i<count; i++){
			 view = select_box.getChildAt(i);
			 if(view instanceof TextView){
				 if(select_box.getChildAt(i).equals(selected)){
					 view.setBackgroundResource(R.drawable.selected_option_border);
					 ((TextView) view).setTextColor(Color.BLUE);
					 // The child position is stored, which equals the option index as long as
					 // select_box holds no children other than those added by addOption.
					 result_index = i;
				 }
				 else  {
					 view.setBackgroundResource(R.drawable.option_border);
					 ((TextView) view).setTextColor(Color.WHITE);
				 }
			 }
		 }
	 }
	 
	 public void sendSelected(){
		 Intent intent = new Intent();
		 // Body and ThirdPerson set the result Intent's component; any other clientClass returns a
		 // plain Intent that still carries OPTION.
		 if(clientClass.equals("Body"))
			 intent = new Intent(this, BodyInquiry.class);
		 else if(clientClass.equals("ThirdPerson"))
     		 intent = new Intent(this, ThirdPersonInquiry.class);
		 intent.putExtra("OPTION", result_index);
	     setResult(RESULT_OK, intent);
	     finish();
	 }
	 
	@Override
	public void onClick(View v) {
		if(v instanceof TextView){
			TextView selected_text_view = (TextView)v;
			highlightSelected(selected_text_view);
		}
	}
	
	/**
	 * Back is ignored, so the dialog closes through OK.
	 */
	@Override
	public void onBackPressed() {
		// nothing to do here
	}
}
