/*
 * Drives the fire insurance purchase screen under Robolectric against a server started fresh for
 * each test. buy fills and submits the form, then waits until the app dials the USSD payment code.
 * Each test then checks the server's fire order tables. Feeding the dial's result back with
 * receiveResult lets the app go on, and whether the order is in server.store.fire.paid decides
 * between the failure and the success path.
 */
package org.evlavio.mobileinsurance.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.Ui;
import org.evlavio.mobileinsurance.standin.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class FirePurchaseTest {

	/**
	 * Started before and stopped after every test, so the order tables read below belong to this
	 * test's own server.
	 */
	StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Fills the form, buys, and returns the USSD call the chain dials once the order is in. */
	static ShadowActivity.IntentForResult buy(FirePurchase fire) throws InterruptedException {
		Ui.type(fire, R.id.first_name, "علی");
		Ui.type(fire, R.id.last_name, "رضایی");
		Ui.type(fire, R.id.national_code, "0012345679");
		Ui.type(fire, R.id.mobile_number, "09120000001");
		Ui.tap(fire, R.id.fire_buy);
		// A one-element array, because the lambda below can only capture an effectively final
		// local; it carries the polled intent out of the wait.
		ShadowActivity.IntentForResult[] call = new ShadowActivity.IntentForResult[1];
		// Each poll takes the next started-for-result intent off the shadow's queue, so intents
		// that are not calls are dropped until the dial appears.
		Ui.until(() -> (call[0] = shadowOf(fire).getNextStartedActivityForResult()) != null
				&& Intent.ACTION_CALL.equals(call[0].intent.getAction()));
		// The # of the USSD code is percent-encoded as %23 in the tel URI.
		assertEquals("tel:*167*44%23", call[0].intent.getDataString());
		return call[0];
	}

	static String payable(Activity activity) {
		return ((TextView) activity.findViewById(R.id.payable)).getText().toString();
	}

	@Test
	public void groupsConditionsAndAnUnpaidOrderStopsAfterThePayment() throws Exception {
		FirePurchase fire = Robolectric.buildActivity(FirePurchase.class).setup().get();
		assertEquals("206/100", payable(fire));
		((Spinner) fire.findViewById(R.id.fire_groups)).setSelection(2);
		// Idling the main looper lets the selection made by setSelection reach the screen before
		// the new building value and payable amount are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("250/000/000", ((TextView) fire.findViewById(R.id.buildings)).getText().toString());
		assertEquals("358/200", payable(fire));

		Ui.tap(fire, R.id.fire_conditions);
		Intent browser = shadowOf(fire).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().endsWith("FirePolicyRules.htm"));

		ShadowActivity.IntentForResult call = buy(fire);
		String order = server.store.fire.ids.get(0);
		assertEquals("0012345679", server.store.fire.temp.get(order).get("NationalCode"));
		// Equals the spinner position 2 selected above.
		assertEquals("2", server.store.fire.temp.get(order).get("FirePolicyKind"));
		assertEquals(java.util.List.of(order), server.store.fire.log);

		// The order was never added to paid, so GetPaymentStatus_Fire answers UNPAID and nothing
		// reaches the policy table or the stored procedure.
		shadowOf(fire).receiveResult(call.intent, Activity.RESULT_OK, null);
		Ui.until(() -> fire.getString(R.string.fail).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.store.fire.policies.isEmpty());
		assertTrue(server.store.fire.procedures.isEmpty());
	}

	@Test
	public void aPaidOrderGetsItsPolicyRowAndStoredProcedure() throws Exception {
		FirePurchase fire = Robolectric.buildActivity(FirePurchase.class).setup().get();
		ShadowActivity.IntentForResult call = buy(fire);
		String order = server.store.fire.ids.get(0);
		// Marking the order paid before the dial returns makes the status answer SUCCESS, which
		// lets the policy row and the stored procedure follow.
		server.store.fire.paid.add(order);

		shadowOf(fire).receiveResult(call.intent, Activity.RESULT_OK, null);
		Ui.until(() -> fire.getString(R.string.successful).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(java.util.List.of(order), server.store.fire.policies);
		assertEquals(java.util.List.of(order), server.store.fire.procedures);
	}
}
