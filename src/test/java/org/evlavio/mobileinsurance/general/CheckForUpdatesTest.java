/*
 * Runs CheckForUpdates, which is opened with a HOW extra of "FIRST" or "FORCE", against a
 * StandInServer. Scores that were saved locally are uploaded on each check and cleared only when
 * the upload succeeds. The server's version is stored under VERSION, and only a newer server
 * version triggers a download behind a progress dialog. The downloaded bytes are not a signed app,
 * so the downloaded file must be gone afterwards.
 */
package org.evlavio.mobileinsurance.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.Ui;
import org.evlavio.mobileinsurance.personalservices.Score;
import org.evlavio.mobileinsurance.standin.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

@RunWith(RobolectricTestRunner.class)
public class CheckForUpdatesTest {

	StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	public static CheckForUpdates open(String how) {
		return Robolectric.buildActivity(CheckForUpdates.class,
				new Intent().putExtra("HOW", how)).setup().get();
	}

	/**
	 * Reads -1 when no version has been stored yet.
	 */
	static int lastVersion(Activity activity) {
		return activity.getSharedPreferences("VERSION", 0).getInt("LAST_VERSION", -1);
	}

	/**
	 * The place the download is written to on external storage.
	 */
	static File apk() {
		return new File(Environment.getExternalStorageDirectory() + "/Download/AutoInspection.apk");
	}

	@Test
	public void scoresAreUploadedAsRowsAndClearedOnlyWhenTheServerTookThem() throws Exception {
		// A plain activity that is never set up serves only as the Context for Score's
		// preferences.
		Activity app = Robolectric.buildActivity(Activity.class).get();
		Score.saveScoreInPrefrences(app, "0023456787", 10, 5, "login");
		Score.saveScoreInPrefrences(app, "0023456787", 20, 1, "invite");

		// With the server down the check still finishes, but both saved scores stay queued.
		server.stop();
		CheckForUpdates offline = open("FIRST");
		Ui.until(offline::isFinishing);
		assertEquals(2, Score.getNumOfScores(app));

		// A new server is assigned to the field, so stopServer stops this one rather than the one
		// already stopped.
		server = StandInServer.start();
		CheckForUpdates check = open("FIRST");
		Ui.until(check::isFinishing);
		assertEquals(0, Score.getNumOfScores(app));
		// Each uploaded row is Store.jalali(0), then the four saved values, joined by colons in
		// the order they were saved.
		String today = org.evlavio.mobileinsurance.standin.Store.jalali(0) + ":";
		assertEquals(java.util.List.of(today + "0023456787:10:5:login", today + "0023456787:20:1:invite"),
				server.store.scores);
	}

	@Test
	public void onlyANewerServerVersionDownloadsAndAForeignApkIsDeleted() throws Exception {
		CheckForUpdates same = open("FIRST");
		Ui.until(same::isFinishing);
		// The server's default version is stored, and no ProgressDialog appears because nothing is
		// downloaded.
		assertEquals(1, lastVersion(same));
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		// A server version below the stored one also downloads nothing.
		server.store.lastVersion = 0;
		CheckForUpdates older = open("FIRST");
		Ui.until(older::isFinishing);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		// Version 2 with unsigned bytes shows the download dialog, stores 2, and ends with no file
		// left on disk.
		server.store.lastVersion = 2;
		server.store.updateApk = "not signed like the app".getBytes();
		CheckForUpdates newer = open("FIRST");
		Ui.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Ui.until(newer::isFinishing);
		assertEquals(2, lastVersion(newer));
		assertFalse(apk().exists());
	}

	@Test
	public void forceShowsTheErrorAndTheUpdateButtonDownloads() throws Exception {
		server.store.updateApk = "not signed like the app".getBytes();
		// FORCE opens with the error and the update button shown and the progress view hidden, and
		// it waits for a tap instead of checking on its own.
		CheckForUpdates force = open("FORCE");
		assertEquals(View.VISIBLE, force.findViewById(R.id.update_error).getVisibility());
		assertEquals(View.VISIBLE, force.findViewById(R.id.update_button).getVisibility());
		assertEquals(View.GONE, force.findViewById(R.id.progress).getVisibility());

		Ui.tap(force, R.id.update_button);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Ui.until(force::isFinishing);
		assertFalse(apk().exists());
	}
}
