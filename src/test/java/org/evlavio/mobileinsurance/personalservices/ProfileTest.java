/*
 * Opens Profile as a normal user (Type "1", Store.USER) from Main and checks its screens against
 * the StandInServer: the score list, loading and saving contact details, changing the password and
 * the update check. The helpers reuse PolicyTest.fromMain and open, and openFrom also checks that
 * each started screen receives the username. Data a test puts in server.store stays there for
 * later opens in the same test and is gone in the next test, since each test starts its own
 * server.
 */
package org.evlavio.mobileinsurance.personalservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.Ui;
import org.evlavio.mobileinsurance.general.CheckForUpdates;
import org.evlavio.mobileinsurance.general.CheckForUpdatesTest;
import org.evlavio.mobileinsurance.general.Login;
import org.evlavio.mobileinsurance.general.Main;
import org.evlavio.mobileinsurance.standin.StandInServer;
import org.evlavio.mobileinsurance.standin.Store;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Profile as a logged-in normal user opens it from Main. */
	static Profile profile() {
		return PolicyTest.open(Profile.class, PolicyTest.fromMain("1", Store.USER, R.id.profile));
	}

	/** Taps a Profile button and opens the screen it starts. */
	static <T extends android.app.Activity> T openFrom(Profile profile, int button, Class<T> type) {
		Ui.tap(profile, button);
		// getNextStartedActivity removes the intent it returns, so each tap's intent is read once.
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(Store.USER, next.getStringExtra("Username"));
		return PolicyTest.open(type, next);
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void profileOpensItsScreens() throws Exception {
		Profile profile = profile();
		openFrom(profile, R.id.score, Score.class);
		openFrom(profile, R.id.contact_detail, ContactDetails.class);
		openFrom(profile, R.id.change_password, ChangePassword.class);
		// The update button opens no screen; its outcome is only the toast.
		Ui.tap(profile, R.id.update);
		assertEquals("نرم افزار شما بروز است", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scoresListTheUsersUploadedScores() throws Exception {
		Score score = openFrom(profile(), R.id.score, Score.class);
		ListView list = (ListView) score.findViewById(R.id.score_list_view);
		Ui.until(() -> list.getAdapter() != null);
		// The user starts with no scores, so the list is empty once loaded.
		assertEquals(0, list.getAdapter().getCount());

		server.store.scores.add(Store.jalali(-3) + ":" + Store.USER + ":10:5:NO_COMMENT");
		// The owner's score must not reach the user's list; the user's earlier score should.
		server.store.scores.add(Store.jalali(-2) + ":" + Store.OWNER + ":5:5:NO_COMMENT");
		// Main's log-in and an invitation as Invite saves it, uploaded when the app starts
		Score.saveScoreInPrefrences(score, Store.USER, 0, 3, "NO_COMMENT");
		CheckForUpdates start = CheckForUpdatesTest.open("FIRST");
		// Two scores added directly plus the two uploaded make four in the store, three of them
		// the user's.
		Ui.until(() -> start.isFinishing() && server.store.scores.size() == 4);
		score = openFrom(profile(), R.id.score, Score.class);
		ListView scores = (ListView) score.findViewById(R.id.score_list_view);
		// The user's three scores are listed oldest first: the log-in three days back, then the
		// uploaded ones dated Store.jalali(0).
		Ui.until(() -> scores.getChildCount() == 3);
		assertEquals(Store.jalali(-3), ((TextView) scores.getChildAt(0).findViewById(R.id.scoreDate)).getText().toString());
		assertEquals("ورود به برنامه", ((TextView) scores.getChildAt(0).findViewById(R.id.scoreType)).getText().toString());
		assertEquals("10", ((TextView) scores.getChildAt(0).findViewById(R.id.score)).getText().toString());
		assertEquals(Store.jalali(0), ((TextView) scores.getChildAt(2).findViewById(R.id.scoreDate)).getText().toString());
		assertEquals("دعوت از دوستان", ((TextView) scores.getChildAt(2).findViewById(R.id.scoreType)).getText().toString());
	}

	@Test
	public void contactDetailsLoadAndSave() throws Exception {
		Store.User user = server.store.users.get(Store.USER);
		user.address = "خیابان آزادی";
		user.city = "تهران";
		ContactDetails details = openFrom(profile(), R.id.contact_detail, ContactDetails.class);
		// Fields fill after the reply arrives, so the test waits for the first name before reading
		// the rest.
		Ui.until(() -> text(details, R.id.first_name).equals("مریم"));
		assertEquals("احمدی", text(details, R.id.last_name));
		assertEquals("09120000002", text(details, R.id.mobile_number));
		assertEquals("", text(details, R.id.email_address));
		assertEquals("خیابان آزادی", text(details, R.id.address));
		assertEquals("تهران", text(details, R.id.city));

		Ui.type(details, R.id.email_address, "maryam@example.com");
		Ui.type(details, R.id.city, "شیراز");
		// Only email and city were changed; reopening shows them saved and the address left as it
		// was.
		Ui.tap(details, R.id.edit_details);
		Ui.until(() -> "اطلاعات کاربري با موفقيت ويرايش شد".equals(ShadowToast.getTextOfLatestToast()));
		ContactDetails again = openFrom(profile(), R.id.contact_detail, ContactDetails.class);
		Ui.until(() -> text(again, R.id.city).equals("شیراز"));
		assertEquals("maryam@example.com", text(again, R.id.email_address));
		assertEquals("خیابان آزادی", text(again, R.id.address));

		// setItems reads name, family, mobile, email, address, city, and keeps trailing blanks.
		again.setItems("n:f:m:e::");
		assertEquals("e", text(again, R.id.email_address));
		assertEquals("", text(again, R.id.address));
		assertEquals("", text(again, R.id.city));

		// A reply that is no record, such as an error code, fills nothing and tells of the failure.
		server.mobileInsurance("getContactDetails", params -> "fail01");
		ShadowToast.reset();
		ContactDetails failed = openFrom(profile(), R.id.contact_detail, ContactDetails.class);
		// Exactly one toast tells of the failure, and the fields stay empty.
		Ui.until(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("", text(failed, R.id.first_name));
	}

	@Test
	public void changePassword() throws Exception {
		ChangePassword change = openFrom(profile(), R.id.change_password, ChangePassword.class);
		// With all three fields empty, one tap shows a toast for each field, three in all.
		Ui.tap(change, R.id.change_password);
		assertEquals(3, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("لطفا کلمه عبور فعلی خود را وارد کنید"));
		assertTrue(ShadowToast.showedToast("لطفا کلمه عبور جدید خود را وارد کنید"));
		assertTrue(ShadowToast.showedToast("لطفا تکرار کلمه عبور جدید خود را وارد کنید"));
		Ui.type(change, R.id.c_password, Store.USER_PASSWORD);
		Ui.type(change, R.id.c_new_password, "4321");
		Ui.type(change, R.id.c_re_new_password, "4322");
		// The mismatch is found before any request, so the toast shows at once without polling.
		Ui.tap(change, R.id.change_password);
		assertEquals("کلمه عبور جدید و تکرار آن با هم برابر نیستند", ShadowToast.getTextOfLatestToast());

		// A wrong current password is answered with change_pass_fail01; the new password is still
		// the 4321 typed above.
		Ui.type(change, R.id.c_password, "0000");
		Ui.type(change, R.id.c_re_new_password, "4321");
		Ui.tap(change, R.id.change_password);
		Ui.until(() -> change.getString(R.string.change_pass_fail01).equals(ShadowToast.getTextOfLatestToast()));
		Ui.type(change, R.id.c_password, Store.USER_PASSWORD);
		// A two-digit new password with the right current one is answered with change_pass_fail02.
		Ui.type(change, R.id.c_new_password, "43");
		Ui.type(change, R.id.c_re_new_password, "43");
		Ui.tap(change, R.id.change_password);
		Ui.until(() -> change.getString(R.string.change_pass_fail02).equals(ShadowToast.getTextOfLatestToast()));
		Ui.type(change, R.id.c_new_password, "4321");
		Ui.type(change, R.id.c_re_new_password, "4321");
		Ui.tap(change, R.id.change_password);
		// Polls because the answer arrives from the server on a background task.
		Ui.until(() -> change.getString(R.string.change_pass_success).equals(ShadowToast.getTextOfLatestToast()));

		// Logging in with the new password reaches Main, showing the store kept the change.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		Ui.type(login, R.id.username, Store.USER);
		Ui.type(login, R.id.password, "4321");
		Ui.tap(login, R.id.login);
		Ui.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(Main.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
