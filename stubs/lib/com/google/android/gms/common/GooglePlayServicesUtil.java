/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (Play services is the device's host
 * program): available when package com.google.android.gms is installed on the device, else
 * SERVICE_MISSING, which is recoverable and whose error dialog is a plain AlertDialog.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil {

	public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	public static int isGooglePlayServicesAvailable(Context context) {
		// Only checks that the package is installed; the real check can also return codes such as
		// SERVICE_DISABLED or SERVICE_VERSION_UPDATE_REQUIRED.
		try {
			context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
			return ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage("Google Play services is not installed on this device.")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
