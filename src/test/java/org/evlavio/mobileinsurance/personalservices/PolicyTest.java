/*
 * Checks the owner's policy screens: Policy, with active and expired tabs in a ViewPager, and the
 * single-list Policy1, both filled from the StandInServer's getPolicies reply. A
 * CalendarProviderStandIn installed for each test records the event and reminder rows the app
 * writes for active policies, so tests can count and read them. The lists are read through static
 * ListView fields on ActivePolicy and ExpiredPolicy that only get an adapter after the reply is
 * handled, so openPolicies polls for both. The last tests call the Utility date helpers directly.
 */
package org.evlavio.mobileinsurance.personalservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.List;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.Ui;
import org.evlavio.mobileinsurance.general.Main;
import org.evlavio.mobileinsurance.standin.CalendarProviderStandIn;
import org.evlavio.mobileinsurance.standin.StandInServer;
import org.evlavio.mobileinsurance.standin.Store;
import org.evlavio.mobileinsurance.tabs.ActivePolicy;
import org.evlavio.mobileinsurance.tabs.ExpiredPolicy;
import org.evlavio.mobileinsurance.util.Utility;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

	StandInServer server;
	/**
	 * Holds the calendar rows written during one test; install runs before each test.
	 */
	CalendarProviderStandIn calendar;

	@Before
	public void start() throws Exception {
		server = StandInServer.start();
		calendar = CalendarProviderStandIn.install();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Opens Main as the logged-in user and taps one of its buttons; returns what it starts. */
	static Intent fromMain(String type, String username, int button) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class)
				.putExtra("Type", type).putExtra("Username", username);
		Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
		// Main may start activities during setup; clearing them first makes the returned intent
		// the one the button started.
		shadowOf(main).clearNextStartedActivities();
		Ui.tap(main, button);
		return shadowOf(main).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Fails early when a button starts a different screen than the test expects.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	Policy openPolicies() throws InterruptedException {
		// Type "0" with Store.OWNER opens Main as a policy owner, whose account holds policies.
		Policy policy = open(Policy.class, fromMain("0", Store.OWNER, R.id.policy));
		// Both adapters are set once the reply is handled, after setup returns, so the test waits
		// for each.
		Ui.until(() -> ActivePolicy.active_lview.getAdapter() != null
				&& ExpiredPolicy.expired_lview.getAdapter() != null);
		return policy;
	}

	@Test
	public void policies() throws Exception {
		Store.User owner = server.store.users.get(Store.OWNER);
		// with no agency name, the record's last field
		owner.policies.add("1393/100200/11/000301:" + Store.jalali(-300) + ":" + Store.jalali(0)
				+ ":عمر:900000:");
		Policy policy = openPolicies();
		ListView active = ActivePolicy.active_lview, expired = ExpiredPolicy.expired_lview;
		assertEquals(2, active.getAdapter().getCount());
		assertEquals(1, expired.getAdapter().getCount());
		assertEquals("1391/100200/11/000077",
				((java.util.HashMap) expired.getAdapter().getItem(0)).get("PolicyId"));

		// The tabs and the pager move together.
		ViewPager pager = (ViewPager) policy.findViewById(R.id.policy_pager);
		// Selecting a tab moves the pager, and moving the pager selects the tab.
		policy.getActionBar().setSelectedNavigationItem(1);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, policy.getActionBar().getSelectedNavigationIndex());

		// A tap on a row shows its details, a second tap hides them.
		Ui.until(() -> active.getChildCount() == 2);
		View row = active.getChildAt(0);
		assertEquals(View.GONE, row.findViewById(R.id.amount).getVisibility());
		// policy_row toggles the detail views such as amount and agency_name.
		row.findViewById(R.id.policy_row).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.amount).getVisibility());
		assertEquals("5000000", text(row, R.id.amount));
		row.findViewById(R.id.policy_row).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.agency_name).getVisibility());

		// Two reminders per active policy, a day and a week before its end at 08:00.
		List<ContentValues> events = calendar.rows("events");
		// Four events for two active policies, two reminders each, and one reminder row per event.
		assertEquals(4, events.size());
		assertEquals(4, calendar.rows("reminders").size());
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(events.get(0).getAsLong(CalendarContract.Events.DTSTART));
		assertEquals(8, day.get(Calendar.HOUR_OF_DAY));
		// Event 0 falls 264 days ahead and event 1 258 days ahead: one day and seven days before
		// an end 265 days from today.
		assertEquals(daysFromToday(264), date(day));
		day.setTimeInMillis(events.get(1).getAsLong(CalendarContract.Events.DTSTART));
		assertEquals(daysFromToday(258), date(day));
		assertTrue(events.get(0).getAsString(CalendarContract.Events.DESCRIPTION)
				.contains("1393/100200/11/000101"));
		// Each reminder points at its event through EVENT_ID, matched to the event's _id.
		assertEquals(String.valueOf(events.get(1).getAsLong("_id")),
				calendar.rows("reminders").get(1).getAsString(CalendarContract.Reminders.EVENT_ID));

		// Reopened offline: the stored reply, and no reminder twice.
		server.stop();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		openPolicies();
		assertEquals(2, ActivePolicy.active_lview.getAdapter().getCount());
		assertEquals(1, ExpiredPolicy.expired_lview.getAdapter().getCount());
		assertEquals(4, calendar.rows("events").size());
	}

	@Test
	public void ownerWithoutPoliciesIsToldSo() throws Exception {
		// An owner with no policies gets an empty reply, an empty list and the no-policies toast.
		server.store.users.get(Store.OWNER).policies.clear();
		openPolicies();
		assertEquals(0, ActivePolicy.active_lview.getAdapter().getCount());
		assertEquals("شما بيمه نامه اي نداريد", ShadowToast.getTextOfLatestToast());

		// A reply of the day and an empty list, for both lists, then from Policy's cache offline.
		server.mobileInsurance("getPolicies", params -> "2026/12/16#");
		ShadowToast.reset();
		ListView list = (ListView) open(Policy1.class, new Intent(RuntimeEnvironment.getApplication(),
				Policy1.class).putExtra("Username", Store.OWNER)).findViewById(R.id.policy_list_view);
		Ui.until(() -> list.getAdapter() != null);
		assertEquals("شما بيمه نامه اي نداريد", ShadowToast.getTextOfLatestToast());
		// The first pass is online with the new reply; the network is then removed, so the second
		// pass reads Policy's stored copy and must show the same toast.
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			openPolicies();
			assertEquals("شما بيمه نامه اي نداريد", ShadowToast.getTextOfLatestToast());
			shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
	}

	@Test
	public void policy1ListsEveryPolicy() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Policy1.class)
				.putExtra("Username", Store.OWNER);
		// Confirms the package resolves an activity for this intent before opening it.
		assertFalse(RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0).isEmpty());
		Policy1 policy1 = open(Policy1.class, intent);
		ListView list = (ListView) policy1.findViewById(R.id.policy_list_view);
		Ui.until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Policy1 writes the same four reminders as Policy.
		assertEquals(4, calendar.rows("events").size());
	}

	@Test
	public void aPolicyIsActiveUntilItsEndDay() {
		// isGreater(a, b) holds when a is on or after b, so a policy whose end day is today still
		// counts as active; the pairs cross month and year ends.
		assertTrue(Utility.isGreater("1394/05/10", "1394/05/10"));
		assertTrue(Utility.isGreater("1394/05/11", "1394/05/10"));
		assertTrue(Utility.isGreater("1395/01/01", "1394/12/29"));
		assertFalse(Utility.isGreater("1394/05/09", "1394/05/10"));
		assertFalse(Utility.isGreater("1394/04/31", "1394/05/01"));
		assertFalse(Utility.isGreater("1393/12/29", "1394/01/01"));
	}

	@Test
	public void remindersFallADayAndAWeekBeforeTheEnd() {
		// Converts the Jalali end to Gregorian, then steps back one day and seven days, across a
		// month start, a leap February and a year end.
		String end = Utility.JalaliToGregorian("1394/01/01");
		assertEquals("2015/03/21", end);
		assertEquals("2015/03/20", Utility.getGregorianLastDayOf(end));
		assertEquals("2015/03/14", Utility.getGregorianLastWeekOf(end));
		assertEquals("2016/02/29", Utility.getGregorianLastDayOf("2016/03/01"));
		assertEquals("2015/12/29", Utility.getGregorianLastWeekOf("2016/01/05"));
	}

	static String daysFromToday(int days) {
		// Today plus the given days, in the same unpadded form as date.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		return date(day);
	}

	static String date(Calendar day) {
		// Calendar.MONTH counts from zero, hence the +1; no part is zero-padded, matching
		// daysFromToday.
		return day.get(Calendar.YEAR) + "/" + (day.get(Calendar.MONTH) + 1) + "/"
				+ day.get(Calendar.DAY_OF_MONTH);
	}
}
