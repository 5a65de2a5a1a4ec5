/*
 * Launch screen. Each creation stores FORCE_COPY as true in the DB_FILE preferences and has
 * Utility copy the database file from the assets. A background thread then waits up to five
 * seconds, or until a touch wakes it. After that it finishes this activity and opens Main with the
 * Type and Username stored in LOGIN preferences, or Login when no username is stored.
 */
package org.evlavio.mobileinsurance.general;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.Utility;

@SuppressLint("SimpleDateFormat")
public class Splash extends Activity {

	private Thread mSplashThread;

	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// for copy db file
		SharedPreferences shared = getSharedPreferences("DB_FILE",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// commit is synchronous, so the flag is already stored when copyDbFile runs on the next
		// lines.
		editor.putBoolean("FORCE_COPY", true);
		editor.commit();
		AssetManager am = this.getAssets();
		Utility.copyDbFile(am, this.getApplicationContext());
		// end of copy db file

		final Splash splash = this;

		mSplashThread = new Thread() {
			@Override
			public void run() {
				try {
					// wait needs the monitor of the object it is called on, here the thread
					// itself. onTouchEvent locks the same mSplashThread object, so its notifyAll
					// ends the wait early.
					synchronized (this) {
						// Wait 5 seconds using wait method or until touch is
						// pressed
						wait(5000);
					}
				} catch (InterruptedException ex) {

				}
				finish();
				SharedPreferences shared = Splash.this.getSharedPreferences(
						"LOGIN", MODE_PRIVATE);
				String SharedType = shared.getString("Type", "");
				String SharedUsername = shared.getString("Username", "");
				// An empty stored username, the default when LOGIN holds nothing, means no saved
				// login.
				if (SharedUsername == null || SharedUsername.equals("")) {
					Intent intent = new Intent();
					intent.setClass(splash, Login.class);
					Splash.this.startActivity(intent);
				} else {
					// Run next activity
					Intent dest = new Intent(Splash.this, Main.class);
					dest.putExtra("Type", SharedType);
					dest.putExtra("Username", SharedUsername);
					Splash.this.startActivity(dest);
				}

			}
		};

		mSplashThread.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning false keeps any options menu from being shown.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// Only the initial press wakes the thread. A touch before the thread reaches wait is lost,
		// and the full five seconds pass. Returning true consumes every touch event.
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			synchronized (mSplashThread) {
				mSplashThread.notifyAll();
			}
		}
		return true;
	}

}
