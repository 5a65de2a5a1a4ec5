/*
 * Robolectric tests of the GCM path. Each test gets a fresh StandInServer whose store records
 * registrations, and CheckForUpdates in FORCE mode decides whether NotificationService is started.
 * The second test walks the whole chain: registration, a pushed broadcast that starts the service
 * again, the notification it posts, and the activity that tapping it opens.
 */
package org.evlavio.mobileinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.evlavio.mobileinsurance.general.CheckForUpdates;
import org.evlavio.mobileinsurance.standin.StandInServer;
import org.evlavio.mobileinsurance.standin.Store;
import org.evlavio.mobileinsurance.util.MyConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

	StandInServer server;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void run(Intent service) {
		// Builds the service with create, then calls onHandleIntent directly on the test thread
		// instead of through the IntentService queue.
		Robolectric.buildService(NotificationService.class, service).create().get()
				.onHandleIntent(service);
	}

	@Test
	public void withoutPlayServicesTheDialogShowsAndNoServiceStarts() {
		Robolectric.buildActivity(CheckForUpdates.class, new Intent().putExtra("HOW", "FORCE")).setup();
		// No com.google.android.gms package is installed in this test, so the expected outcome is
		// a showing dialog and no started service.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void withPlayServicesTheDeviceRegistersAndAPushedMessageBecomesANotification() throws Exception {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// Installing a package named com.google.android.gms is what lets CheckForUpdates go on and
		// start the service.
		shadowOf(app.getPackageManager()).installPackage(gms);
		// register sends this saved username, and gcmUsers is checked for it below.
		app.getSharedPreferences("LOGIN", 0).edit().putString("Username", Store.USER).commit();

		Robolectric.buildActivity(CheckForUpdates.class, new Intent().putExtra("HOW", "FORCE")).setup();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
		run(started);
		// Exactly one registration must reach the server, stored with Store.USER as its value.
		assertEquals(1, server.store.gcmUsers.size());
		assertTrue(server.store.gcmUsers.containsValue(Store.USER));

		// A RECEIVE broadcast with the message extra must lead to a second start of
		// NotificationService.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra(MyConfig.EXTRA_MESSAGE, "تمدید بیمه نامه"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent pushed = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), pushed.getComponent().getClassName());
		run(pushed);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		// Sending the PendingIntent records a ShowNotification start, which the next line reads
		// back.
		notification.contentIntent.send();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(ShowNotification.class.getName(), tap.getComponent().getClassName());
		ShowNotification show = Robolectric.buildActivity(ShowNotification.class, tap).setup().get();
		// The shown text must equal the pushed text unchanged, carried through the MESSAGE extra.
		assertEquals("تمدید بیمه نامه", ((TextView) show.findViewById(R.id.notif)).getText().toString());
	}
}
