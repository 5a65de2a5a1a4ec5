/*
 * Each step hands its result to the next: launch builds the splash activity, passSplash returns
 * the intent it fires, launch builds that screen, and save renders it. The server is stopped in
 * finally even when a step throws.
 */
package org.evlavio.mobileinsurance;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.evlavio.mobileinsurance.standin.CalendarProviderStandIn;
import org.evlavio.mobileinsurance.standin.ContactsProviderStandIn;
import org.evlavio.mobileinsurance.standin.SmsServiceStandIn;
import org.evlavio.mobileinsurance.standin.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * The app's start, with Robolectric as the device: starts the server stand-in, sets up the
 * device's calendar, contacts and SMS services, launches the launcher activity of the manifest as
 * the home screen would, follows it to the first screen and saves that screen as
 * target/first-screen.png. Run it with `mvn test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		CalendarProviderStandIn.install();
		ContactsProviderStandIn.install();
		SmsServiceStandIn.install();
		try {
			// getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity declared in the
			// manifest, so the test follows whatever the manifest names.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity splash = launch(launch);
			Activity first = launch(passSplash(splash));
			// The launcher.png system property overrides the output path.
			File png = new File(System.getProperty("launcher.png", "target/first-screen.png"));
			save(first, png);
			System.out.println("First screen: " + first.getClass().getSimpleName() + ", saved as "
					+ png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/** Starts the activity that the intent names, as the system would. */
	public static Activity launch(Intent intent) throws Exception {
		// The class named in the intent must be an Activity subclass, or asSubclass throws
		// ClassCastException.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs create, start, post-create, resume and visible, so the activity is fully
		// started before it is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Touches the splash screen until it ends its wait, and returns the intent it starts. */
	public static Intent passSplash(Activity splash) throws InterruptedException {
		// Up to 100 rounds of 100 ms, about ten seconds, before the test fails.
		for (int i = 0; i < 100; i++) {
			long now = SystemClock.uptimeMillis();
			// Each round sends a touch at (10,10) straight to onTouchEvent rather than through the
			// view tree.
			splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			Thread.sleep(100);
			// Sleeping lets wall-clock time pass, and idling the paused main looper then runs any
			// tasks posted to it, such as a startActivity call.
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity removes the recorded start, so each intent is seen only once.
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null)
				return next;
		}
		throw new AssertionError("Splash started nothing");
	}

	static void save(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Measured and laid out at exactly 480 by 800 pixels before drawing, so the bitmap gets a
		// sized view tree to draw.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates target/ or the chosen parent folder if it does not exist yet.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
