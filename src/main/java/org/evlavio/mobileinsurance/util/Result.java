/*
 * Shows a result dialog that either displays a premium passed in the launching Intent at once or
 * waits up to 60 seconds for a reply handed to the static success or fail methods. Views, the
 * extras bundle and the waiting flag are static so that those methods reach the most recently
 * created screen. Waiting runs two handler chains: a one-shot timeout that calls fail, and a
 * one-second tick that counts down and reposts itself until waitingForReply turns false.
 */
package org.evlavio.mobileinsurance.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.evlavio.mobileinsurance.R;

@SuppressLint("NewApi")
public class Result extends Activity implements View.OnClickListener {
	
	/**
	 * Seconds left on the countdown; reset to 60 each time a waiting screen is created, then
	 * decremented once per tick.
	 */
	static int sec = 60;
	/**
	 * True while a reply is pending; success, fail and the close button clear it, and countDown
	 * reschedules itself only while it is set.
	 */
	static boolean waitingForReply;
	/**
	 * Extras of the creating Intent; success reads its CLASS entry to choose how the reply is laid
	 * out.
	 */
	static Bundle bundle;
	LinearLayout root;
	static ProgressBar progress;
	static TextView seconds, title0, title1, title2, title3
	              , result0, result1, result2, result3;
	Button close;
	/**
	 * mHandler carries the 60-second timeout and sHandler the countdown ticks, so clearing every
	 * sHandler message in onClick leaves the timeout to be removed by name.
	 */
	private static Handler mHandler = new Handler();
	private static Handler sHandler = new Handler();
	static Runnable mRunnable, sRunnable;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		setFinishOnTouchOutside(false);
		root = (LinearLayout)findViewById(R.id.root);
		progress = (ProgressBar)findViewById(R.id.progress);
		title0 = (TextView)findViewById(R.id.title0);
		result0 = (TextView)findViewById(R.id.result0);
		title1 = (TextView)findViewById(R.id.title1);
		result1 = (TextView)findViewById(R.id.result1);
		title2 = (TextView)findViewById(R.id.title2);
		result2 = (TextView)findViewById(R.id.result2);
		title3 = (TextView)findViewById(R.id.title3);
		result3 = (TextView)findViewById(R.id.result3);
		seconds = (TextView)findViewById(R.id.seconds);
		close = (Button)findViewById(R.id.close);
		close.setOnClickListener(this);
		// Base size is MyConfig.normalTextSize divided by screen density and doubled; screens
		// narrower than 400 px use 34 instead, and both are then scaled by width/1024 below, e.g.
		// at 360 px wide 34 * 360 / 1024.0 = 11.95, cast to 11.
		int normal_text_size = (int)(MyConfig.normalTextSize / Utility.getDensity(this) * 2.0f);
		if(Utility.getWidthPixel(this)<400)
             normal_text_size=34;		
		// The dialog takes 400/552 of the screen height and 1000/1024 of its width, so a 1024 x
		// 552 px screen gives a 1000 x 400 dialog.
		int layout_height = (int)(400 * Utility.getHeightPixel(this)/552);
		int layout_width = (int)(1000 * Utility.getWidthPixel(this)/1024);
		LinearLayout.LayoutParams layout_lp = 
				new LinearLayout.LayoutParams(layout_width, layout_height);
		int text_size = (int)(normal_text_size * Utility.getWidthPixel(this)/1024.0);
		root.setLayoutParams(layout_lp);
		seconds.setTextSize(text_size);
		title0.setTextSize(text_size);
		title1.setTextSize(text_size);
		title2.setTextSize(text_size);
		title3.setTextSize(text_size);
		result0.setTextSize(text_size);
		result1.setTextSize(text_size);
		result2.setTextSize(text_size);
		result3.setTextSize(text_size);
		close.setTextSize(text_size);
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// CLASS BLD carries its Premium in the extras, so the value is shown straight away and no
		// timer is started; any other class waits for success or fail.
		if(bundle.get("CLASS").equals("BLD")) {
			   result0.setVisibility(View.VISIBLE);
			   result0.setText(bundle.get("Premium").toString());
			   seconds.setVisibility(View.INVISIBLE);
			   progress.setVisibility(View.INVISIBLE);
			   title0.setText("\u0645\u0642\u062f\u0627\u0631 \u062d\u0642 \u0628\u064a\u0645\u0647");
		}
		else{ waitingForReply = true;
		      sec = 60;
		mRunnable = new Runnable(){
			@Override
			public void run() {
				fail();
			}
		};
		sRunnable = new Runnable(){
			@Override
			public void run() {
				countDown();
			}
		};
		// The timeout and the first tick are posted together; after 60 ticks of one second sec
		// reaches 0, around when the timeout fires.
		mHandler.postDelayed(mRunnable, 60000);
		sHandler.postDelayed(sRunnable, 1000);
		}
	}
    
	/**
	 * Cancels the pending callbacks and fills the result rows from the reply text. For CLASS L the
	 * reply holds at least four colon-separated values shown in reverse: "a:b:c:d" puts d in row
	 * 0, c in row 1, b in row 2 and a in row 3. Any other class shows the whole reply in row 0.
	 */
	public static  void success(String result){
		waitingForReply = false;
		mHandler.removeCallbacks(mRunnable);
		sHandler.removeCallbacks(sRunnable);
		progress.setVisibility(View.INVISIBLE);
		if(bundle.get("CLASS").equals("L")) {
			String[] price = result.split(":");
			title0.setText("\u067e\u06cc\u0634 \u0628\u06cc\u0646\u06cc \u0627\u0631\u0632\u0634 \u0628\u0627\u0632\u062e\u0631\u06cc\u062f \u0628\u0627 \u0633\u0648\u062f%25");
			result0.setVisibility(View.VISIBLE);
			result0.setText(Utility.addComma(price[3]) + " " + 
			                "\u0631\u064a\u0627\u0644");
		    title1.setVisibility(View.VISIBLE);
			title1.setText("\u067e\u06cc\u0634 \u0628\u06cc\u0646\u06cc \u0627\u0631\u0632\u0634 \u0628\u0627\u0632\u062e\u0631\u06cc\u062f \u0628\u0627 \u0633\u0648\u062f%20");
			result1.setVisibility(View.VISIBLE);
			result1.setText(Utility.addComma(price[2]) + " " + 
	                "\u0631\u064a\u0627\u0644");
			title2.setVisibility(View.VISIBLE);
			title2.setText("\u0627\u0631\u0632\u0634 \u0628\u0627\u0632\u062e\u0631\u06cc\u062f \u0628\u0627 \u0633\u0648\u062f \u062a\u0636\u0645\u06cc\u0646\u06cc %15");
			result2.setVisibility(View.VISIBLE);
			result2.setText(Utility.addComma(price[1]) + " " + 
	                "\u0631\u064a\u0627\u0644");
			title3.setVisibility(View.VISIBLE);
			title3.setText("\u0633\u0631\u0645\u0627\u06cc\u0647 \u0641\u0648\u062a \u0628\u0647 \u0647\u0631 \u0639\u0644\u062a");
			result3.setVisibility(View.VISIBLE);
			result3.setText(Utility.addComma(price[0]) + " " + 
	                "\u0631\u064a\u0627\u0644");
		}
		else{
		   title0.setText("\u0645\u0628\u0644\u063a \u062d\u0642 \u0628\u064a\u0645\u0647");
		   result0.setVisibility(View.VISIBLE);
		   result0.setText(Utility.addComma(result) + " " + 
		                "\u0631\u064a\u0627\u0644");
		}
	}
	
	/**
	 * Only the timeout is cancelled here. The countdown stops on its next tick because
	 * waitingForReply is now false.
	 */
	public static  void fail(){
		waitingForReply = false;
		mHandler.removeCallbacks(mRunnable);
		progress.setVisibility(View.INVISIBLE);
		title0.setText("\u0645\u062a\u0627\u0633\u0641\u0627\u0646\u0647 \u067e\u0627\u0633\u062e\u064a \u062f\u0631\u064a\u0627\u0641\u062a \u0646\u0634\u062f. \u0644\u0637\u0641\u0627 \u067e\u0633 \u0627\u0632 \u0686\u0646\u062f \u062f\u0642\u064a\u0642\u0647 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0633\u062a\u0639\u0644\u0627\u0645 \u0628\u06af\u064a\u0631\u064a\u062f");
	}
	
	/**
	 * Each tick posts a fresh Runnable, so removeCallbacks(sRunnable) does not cancel it. Stopping
	 * depends on waitingForReply.
	 */
	public static void countDown(){
		// The decrement happens before the flag is checked, so the tick that runs after a reply
		// still updates the displayed number once.
		sec -= 1;
		seconds.setText(String.valueOf(sec));
		if(waitingForReply)
		   sHandler.postDelayed(new Runnable(){
		      public void run() {
				   countDown();
			   }
		      }, 1000);
	    else {
	    	// The number is hidden only when the count ran out; an earlier reply leaves the last
	    	// value visible.
	    	if(sec==0)
	    		seconds.setVisibility(View.INVISIBLE);
	    	sHandler.removeCallbacks(sRunnable);
	    }
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.close:
			// waitingForReply is cleared before cancelling so that an already-posted tick does not
			// reschedule itself.
			waitingForReply = false;
			mHandler.removeCallbacks(mRunnable);
			// Also drops the tick already posted, which a new screen's waitingForReply would let run
			// on.
			sHandler.removeCallbacksAndMessages(null);
			finish();
			break;
		}
	}
	
	/**
	 * Back is ignored; together with setFinishOnTouchOutside(false), the close button is what
	 * dismisses the dialog.
	 */
	@Override
	public void onBackPressed() {
		// nothing to do here
	}
}
