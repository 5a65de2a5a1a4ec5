/*
 * Opens Main with Type and Username extras and follows what it starts. On creation it starts
 * CheckForUpdates in FIRST mode and records one score row. Its buttons open their screens; premium
 * places a phone call, policy is allowed only for type "0", and exit clears the stored username
 * and finishes. Once a higher version is stored under VERSION, taps go to CheckForUpdates in FORCE
 * mode instead.
 */
package org.evlavio.mobileinsurance.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.ShowNotification;
import org.evlavio.mobileinsurance.Ui;
import org.evlavio.mobileinsurance.map.Map;
import org.evlavio.mobileinsurance.personalservices.Policy;
import org.evlavio.mobileinsurance.personalservices.Profile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	static Main main(String type) {
		Intent intent = new Intent().putExtra("Type", type).putExtra("Username", "0023456787");
		return Robolectric.buildActivity(Main.class, intent).setup().get();
	}

	static String opened(Main main, int button) {
		Ui.tap(main, button);
		// Takes the intent started by the tap off the queue, so each call sees only its own
		// button's screen.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeMenuOpensEachScreen() {
		Main main = main("1");
		Intent check = shadowOf(main).getNextStartedActivity();
		assertEquals(CheckForUpdates.class.getName(), check.getComponent().getClassName());
		assertEquals("FIRST", check.getStringExtra("HOW"));
		assertEquals(1, main.getSharedPreferences("SCORE", 0).getInt("NUM_OF_ROWS", 0));

		assertEquals(Introduction.class.getName(), opened(main, R.id.introduction));
		assertEquals(Inquiry.class.getName(), opened(main, R.id.inquiry));
		assertEquals(Buy.class.getName(), opened(main, R.id.buy));
		assertEquals(Map.class.getName(), opened(main, R.id.map));
		assertEquals(ContactUs.class.getName(), opened(main, R.id.contact));
		assertEquals(Invite.class.getName(), opened(main, R.id.invite));
		assertEquals(News.class.getName(), opened(main, R.id.news));
		assertEquals(Profile.class.getName(), opened(main, R.id.profile));
		Ui.tap(main, R.id.premium);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// "%23" is the encoded "#" of the dialled code.
		assertEquals("tel:*167*44%23", call.getDataString());

		Ui.tap(main, R.id.policy);
		// A type "1" user gets the permission toast, while a type "0" user opens Policy.
		assertEquals(main.getString(R.string.user_type_permission_error), ShadowToast.getTextOfLatestToast());
		assertEquals(Policy.class.getName(), opened(main("0"), R.id.policy));

		// The username is stored first, so clearing it on exit can be observed.
		main.getSharedPreferences("LOGIN", 0).edit().putString("Username", "0023456787").commit();
		Ui.tap(main, R.id.exit);
		assertTrue(main.isFinishing());
		assertEquals("", main.getSharedPreferences("LOGIN", 0).getString("Username", ""));
	}

	@Test
	public void newerStoredVersionSendsEveryClickToTheForcedUpdate() {
		Main main = main("0");
		// Discards the CheckForUpdates started on creation.
		shadowOf(main).getNextStartedActivity();
		main.getSharedPreferences("VERSION", 0).edit().putInt("LAST_VERSION", 2).commit();
		// With LAST_VERSION at 2, tapping news starts CheckForUpdates in FORCE mode instead of
		// opening News.
		Ui.tap(main, R.id.news);
		Intent update = shadowOf(main).getNextStartedActivity();
		assertEquals(CheckForUpdates.class.getName(), update.getComponent().getClassName());
		assertEquals("FORCE", update.getStringExtra("HOW"));
	}

	@Test
	public void notificationShowsItsMessage() {
		ShowNotification screen = Robolectric.buildActivity(ShowNotification.class,
				new Intent().putExtra("MESSAGE", "تمدید بیمه نامه")).setup().get();
		assertEquals("تمدید بیمه نامه", ((TextView) screen.findViewById(R.id.notif)).getText().toString());
	}
}
