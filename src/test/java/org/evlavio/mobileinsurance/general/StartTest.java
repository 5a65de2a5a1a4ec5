/*
 * Follows Launcher from the launch intent past the splash screen. With no stored login it goes to
 * Login and copies agencies.db to external storage. With a stored type and username it goes to
 * Main and passes both on as extras.
 */
package org.evlavio.mobileinsurance.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.evlavio.mobileinsurance.Launcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void newUserPassesSplashToLoginAndStoredUserToMain() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Intent next = Launcher.passSplash(Launcher.launch(launch));
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		// The database is checked under external storage, at a path built from the package name.
		assertTrue(new File(Environment.getExternalStorageDirectory(),
				"data/data/org.evlavio.mobileinsurance/agencies.db").length() > 0);

		// Stores a login so that the second launch skips Login.
		app.getSharedPreferences("LOGIN", 0).edit().putString("Type", "0")
				.putString("Username", "0012345679").commit();
		next = Launcher.passSplash(Launcher.launch(launch));
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("Type"));
		assertEquals("0012345679", next.getStringExtra("Username"));
	}
}
