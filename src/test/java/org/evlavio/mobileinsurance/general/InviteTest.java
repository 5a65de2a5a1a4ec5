/*
 * Tests the Invite screen, which lists phone contacts from ContactsProviderStandIn, filters them
 * by search, and collects the checked numbers in the static Invite.selectedPhoneNumbers. Inviting
 * sends one SMS per number through SmsManager and adds score rows. The contact list is also stored
 * in the CONTACTS preferences; a later visit shows that stored list at once and then stores the
 * provider's list again. start installs the contacts and SMS pieces, logs a user in, reports the
 * SIM as ready and empties the static selection before each test.
 */
package org.evlavio.mobileinsurance.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.Ui;
import org.evlavio.mobileinsurance.personalservices.Score;
import org.evlavio.mobileinsurance.standin.ContactsProviderStandIn;
import org.evlavio.mobileinsurance.standin.SmsServiceStandIn;
import org.evlavio.mobileinsurance.standin.Store;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	@Before
	public void start() {
		ContactsProviderStandIn.install();
		SmsServiceStandIn.install();
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("LOGIN", 0).edit().putString("Username", Store.USER).commit();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_READY);
		// The selection is static, so it is emptied here to keep checks from one test out of the
		// next.
		Invite.selectedPhoneNumbers.clear();
	}

	static Invite open() throws InterruptedException {
		Invite invite = (Invite) ContentTest.fromMain(R.id.invite);
		ListView list = (ListView) invite.findViewById(R.id.contact_list_view);
		// Waits until the list has an adapter and the CONTACTS preferences say the contacts were
		// stored.
		Ui.until(() -> list.getAdapter() != null && invite.getApplicationContext()
				.getSharedPreferences("CONTACTS", 0).getBoolean("IS_CONTACTS_STORED", false));
		return invite;
	}

	/**
	 * Returns each laid-out row as "name number", so a contact with two numbers gives two entries.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(ContentTest.text(list.getChildAt(i), R.id.contactName) + " "
					+ ContentTest.text(list.getChildAt(i), R.id.phoneNumber));
		return names;
	}

	@Test
	public void invitesTheCheckedContacts() throws Exception {
		Invite invite = open();
		ListView list = (ListView) invite.findViewById(R.id.contact_list_view);
		// Sorting ignores case, which puts "ali" before "Bahram", and ties on a name are ordered
		// by number.
		assertEquals(Arrays.asList("ali Rahimi 09121110003", "Bahram Karimi 09121110001",
				"Sara Moradi 02188880002", "Sara Moradi 09121110002",
				"مریم صادقی 02188880005", "مریم صادقی 09121110005"), names(list));

		// The search matches names without regard to case, so "RA" keeps Rahimi, Karimi and Moradi
		// and drops the Persian names.
		Ui.type(invite, R.id.search, "RA");
		assertEquals(Arrays.asList("ali Rahimi 09121110003", "Bahram Karimi 09121110001",
				"Sara Moradi 02188880002", "Sara Moradi 09121110002"), names(list));
		Ui.type(invite, R.id.search, "sara");
		assertEquals(2, names(list).size());
		// The second row left by "sara" is 09121110002, and ali's 09121110003 is checked after
		// clearing the search, so the selection keeps the order of the clicks.
		list.getChildAt(1).findViewById(R.id.check).performClick();
		Ui.type(invite, R.id.search, "");
		assertEquals(6, list.getAdapter().getCount());
		names(list);
		list.getChildAt(0).findViewById(R.id.check).performClick();
		assertEquals(Arrays.asList("09121110002", "09121110003"), Invite.selectedPhoneNumbers);

		// Counts the score rows before the invite, so the two new rows can be found by index.
		int scores = invite.getSharedPreferences("SCORE", 0).getInt("NUM_OF_ROWS", 0);
		Ui.tap(invite, R.id.invite_button);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The last SMS goes to the last number checked and starts with the invitation text; the
		// toast names that number.
		assertEquals("09121110003", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertTrue(sms.getLastSentMultipartTextMessageParams().getParts().get(0)
				.startsWith(invite.getString(R.string.invitation_1)));
		assertEquals("پيام به 09121110003 ارسال شد", ShadowToast.getTextOfLatestToast());
		// Two numbers add two score rows, and the first new row has "3" in its third field.
		assertEquals(scores + 2, invite.getSharedPreferences("SCORE", 0).getInt("NUM_OF_ROWS", 0));
		assertEquals("3", Score.listAllScores(invite).get(scores)[2]);
	}

	@Test
	public void contactsAreSortedByNameThenNumberAndStoredAsShown() throws Exception {
		Invite invite = open();
		ArrayList<HashMap> rows = new ArrayList<HashMap>();
		// The names and numbers are wrapped in quotes as the rows store them. Sorting gives amir,
		// "Babak & Sara", then Zahra 1 before Zahra 2.
		String[][] contacts = { { "Zahra", "2" }, { "amir", "9" }, { "Zahra", "1" }, { "Babak & Sara", "5" } };
		for (int i = 0; i < contacts.length; i++) {
			HashMap row = new HashMap();
			row.put("THIRD_COLUMN", "\"" + contacts[i][0] + "\"");
			row.put("SECOND_COLUMN", "\"" + contacts[i][1] + "\"");
			row.put("ROW", i);
			rows.add(row);
		}
		ArrayList<HashMap> sorted = invite.sortContacts(rows);
		List<String> order = new ArrayList<String>();
		for (HashMap row : sorted)
			order.add(row.get("THIRD_COLUMN") + " " + row.get("SECOND_COLUMN") + " " + row.size());
		assertEquals(Arrays.asList("\"amir\" \"9\" 2", "\"Babak & Sara\" \"5\" 2",
				"\"Zahra\" \"1\" 2", "\"Zahra\" \"2\" 2"), order);

		// Storing and reading back must give an equal list, with the "&" inside a name kept
		// intact.
		invite.storeContactsInSharedPrefs(sorted);
		assertEquals(sorted, invite.getContactsFromSharedPrefs());

		// A later visit shows the stored list at once, then stores the provider's list again.
		Invite again = open();
		// The stored four rows show at once, and the provider's six later replace them in the
		// preferences.
		assertEquals(4, ((ListView) again.findViewById(R.id.contact_list_view)).getAdapter().getCount());
		Ui.until(() -> again.getContactsFromSharedPrefs().size() == 6);
	}
}
