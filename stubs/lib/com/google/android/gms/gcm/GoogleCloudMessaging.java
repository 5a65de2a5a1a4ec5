/*
 * Stand-in for Google Cloud Messaging's client (not served): register gives this device's
 * registration id for the sender, made up here from the package name and the sender ids, since
 * no GCM server can be reached.
 */
package com.google.android.gms.gcm;

import java.io.IOException;

import android.content.Context;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0)
			throw new IllegalArgumentException("No senderIds");
		// Never throws IOException; the real register throws it when registration with the server
		// fails.
		return "APA91b-" + Integer.toHexString((context.getPackageName() + ":"
				+ String.join(",", senderIds)).hashCode());
	}
}
