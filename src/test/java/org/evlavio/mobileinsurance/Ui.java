/*
 * Test helpers that act on an activity's views by id and then let Robolectric's paused main looper
 * run whatever the action posted.
 */
package org.evlavio.mobileinsurance;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

/** What the tests do as a user: type, tap, and wait for the app's background work. */
public final class Ui {

	private Ui() {
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after the click runs the tasks the click posted, so callers can assert right
		// away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms give about ten seconds before the AssertionError.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
