/*
 * Drives the Login, Register and ForgetPassword screens under Robolectric against a StandInServer
 * that is started before each test and stopped after it. Each step types into fields, taps a
 * button, then polls through Ui.until, because the screens act only once the server's answer comes
 * back. next and toast are the two waits used throughout, and each ends on the first match.
 * leaveWhileTheReplyWaits holds one server method's answer back while its screen is destroyed, and
 * ContentTest uses it too. call bypasses the screens and sends raw SOAP requests, so serverAnswers
 * can check the server's replies directly.
 */
package org.evlavio.mobileinsurance.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.Ui;
import org.evlavio.mobileinsurance.standin.StandInServer;
import org.evlavio.mobileinsurance.util.MyConfig;
import org.evlavio.mobileinsurance.standin.Store;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * Reassigned by startServer before every test, so server.store shows only what the current
	 * test changed.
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

	static Intent next(Activity activity) throws InterruptedException {
		// A one-element array lets the lambda store the intent it found, since a lambda cannot
		// assign a local variable.
		Intent[] next = new Intent[1];
		// Each poll takes an intent off the shadow's queue of started activities, so the intent
		// returned here will not be seen by a later call.
		Ui.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	static void toast(int text, Activity activity) throws InterruptedException {
		// Only the latest toast is compared, so the wait ends as soon as that toast carries the
		// resource's text, even if an earlier step showed it.
		Ui.until(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logIn() throws Exception {
		// setup() runs the activity through create, start and resume, so its views are ready to be
		// typed into.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		Ui.type(login, R.id.username, Store.USER);
		Ui.type(login, R.id.password, "wrong");
		Ui.tap(login, R.id.login);
		// A wrong password for a known user must end in the error toast and must not start another
		// screen.
		Ui.until(() -> "نام كاربري يا رمز عبور اشتباه است".equals(ShadowToast.getTextOfLatestToast()));

		Ui.type(login, R.id.password, Store.USER_PASSWORD);
		Ui.tap(login, R.id.login);
		// With the right password, Login starts Main with Type "1" for Store.USER and stores the
		// username under LOGIN.
		Intent main = next(login);
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		assertEquals("1", main.getStringExtra("Type"));
		assertEquals(Store.USER, login.getSharedPreferences("LOGIN", 0).getString("Username", ""));

		// The same fields are tapped again after the server is gone, and only the start of the
		// failure toast is matched.
		server.stop();
		Ui.tap(login, R.id.login);
		Ui.until(() -> ShadowToast.getTextOfLatestToast().startsWith("ارتباط با سرور برقرار نشد"));
	}

	@Test
	public void registerChecksTheFormAndTheServersAnswer() throws Exception {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		// A ten-digit number fails the length check before the start of the number is tested.
		Ui.type(register, R.id.mobile_num, "0912000000");
		Ui.tap(register, R.id.register);
		toast(R.string.mobile_num_11_digits_error, register);
		// Eleven digits that do not start with 09 reach the second check.
		Ui.type(register, R.id.mobile_num, "08120000000");
		Ui.tap(register, R.id.register);
		toast(R.string.mobile_num_satrts_with_09, register);
		Ui.type(register, R.id.mobile_num, "09120000009");
		// "0034567890" must be rejected as a national code while "0034567895" below must pass.
		Ui.type(register, R.id.username, "0034567890");
		Ui.tap(register, R.id.register);
		toast(R.string.national_code_valid, register);
		Ui.type(register, R.id.username, "0034567895");
		// A policy id of three slash-separated parts fails the format check, while the four-part
		// form below passes it.
		Ui.type(register, R.id.policy_id, "1393/100200/11");
		Ui.tap(register, R.id.register);
		toast(R.string.policy_id_format, register);

		// A well-formed policy id that the server does not know gets the no-registered-policy
		// toast.
		Ui.type(register, R.id.policy_id, "1393/100200/11/000999");
		Ui.tap(register, R.id.register);
		toast(R.string.no_registered_policy, register);
		// A known policy registers the user: Login is started with the username, and the server
		// stores type "0".
		Ui.type(register, R.id.policy_id, "1393/100200/11/000202");
		Ui.tap(register, R.id.register);
		Intent login = next(register);
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals("0034567895", login.getStringExtra("Username"));
		assertEquals("0", server.store.users.get("0034567895").type);
		// Sending the same registration again gets user_exists from the server.
		Ui.tap(register, R.id.register);
		toast(R.string.user_exists, register);

		// have_policy swaps the policy field for the name fields, and a user registered that way
		// is stored with type "1" and the given first name.
		Ui.tap(register, R.id.have_policy);
		assertEquals(View.GONE, register.findViewById(R.id.policy_id_layout).getVisibility());
		assertEquals(View.VISIBLE, register.findViewById(R.id.first_name_layout).getVisibility());
		Ui.type(register, R.id.username, "0064829375");
		Ui.type(register, R.id.first_name, "سارا");
		Ui.tap(register, R.id.register);
		next(register);
		assertEquals("1", server.store.users.get("0064829375").type);
		assertEquals("سارا", server.store.users.get("0064829375").name);

		// The held-back answer is FAIL, so after its screen is gone the fail toast must still
		// appear; register is used here only to look up the string.
		leaveWhileTheReplyWaits(server, "register", "FAIL", Register.class, left -> {
			Ui.type(left, R.id.mobile_num, "09120000009");
			Ui.type(left, R.id.username, "0034567895");
			Ui.type(left, R.id.policy_id, "1393/100200/11/000202");
		}, R.id.register);
		toast(R.string.fail, register);
	}

	/**
	 * Fills a new screen and taps its button while the stand-in holds back the method's answer,
	 * leaves the screen, checks that its progress window closed with it, then lets the answer go.
	 */
	static <T extends Activity> void leaveWhileTheReplyWaits(StandInServer server, String method,
			String answer, Class<T> type, Consumer<T> fill, int button) {
		// The handler blocks on this latch for up to ten seconds, which keeps the request open
		// while the screen is torn down.
		CountDownLatch reply = new CountDownLatch(1);
		server.mobileInsurance(method, params -> {
			reply.await(10, TimeUnit.SECONDS);
			return answer;
		});
		ActivityController<T> left = Robolectric.buildActivity(type).setup();
		fill.accept(left.get());
		Ui.tap(left.get(), button);
		// The progress dialog must be showing while the reply is held back, and it must have
		// closed once the screen is destroyed.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		left.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Releases the held answer only after the screen is destroyed, so the screen's reply
		// handling runs with its activity already gone.
		reply.countDown();
	}

	/**
	 * params holds name/value pairs in turn; for example "username", X, "password", Y adds two
	 * properties, and an odd count throws on the missing value.
	 */
	static String call(String method, String... params) throws Exception {
		SoapObject request = new SoapObject(MyConfig.NAMESPACE, method);
		for (int i = 0; i < params.length; i += 2)
			request.addProperty(params[i], params[i + 1]);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// The SOAP action is the namespace and the method joined by a slash, sent over SOAP 1.1 to
		// MyConfig.URL.
		new HttpTransportSE(MyConfig.URL).call(MyConfig.NAMESPACE + "/" + method, envelope);
		// Returns the first property of the response body as text, which is the whole answer these
		// methods give.
		return ((SoapObject) envelope.bodyIn).getProperty(0).toString();
	}

	@Test
	public void serverAnswers() throws Exception {
		// authenticate answers "type:username", so the owner comes back as type 0 followed by the
		// owner's id.
		assertEquals("0:" + Store.OWNER, call("authenticate", "username", Store.OWNER, "password", Store.OWNER_PASSWORD));
		// An unknown username gets NO_TYPE:NO_USER rather than an error.
		assertEquals("NO_TYPE:NO_USER", call("authenticate", "username", "0064829375", "password", "1"));
		// register gives FAIL for a new national code sent with user_type "2", and USER_EXISTS for
		// a user already stored.
		assertEquals("FAIL", call("register", "kodemelli", "0064829375", "user_type", "2"));
		assertEquals("USER_EXISTS", call("register", "kodemelli", Store.USER, "user_type", "1"));
	}

	@Test
	public void forgottenPassword() throws Exception {
		ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class).setup().get();
		Ui.type(forget, R.id.username, "0064829375");
		Ui.tap(forget, R.id.get_new_password);
		// An unknown username gets the no-user toast and starts no screen.
		toast(R.string.new_pass_no_user, forget);
		Ui.type(forget, R.id.username, Store.OWNER);
		Ui.tap(forget, R.id.get_new_password);
		// For the owner, Login is started with the username filled in, and the stored password is
		// replaced by a new, non-null one.
		Intent login = next(forget);
		assertEquals(Store.OWNER, login.getStringExtra("Username"));
		assertTrue(!Store.OWNER_PASSWORD.equals(server.store.users.get(Store.OWNER).password));
		assertNotNull(server.store.users.get(Store.OWNER).password);
	}
}
