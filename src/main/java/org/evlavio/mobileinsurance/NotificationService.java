/*
 * IntentService that picks its job per intent: an intent carrying the EXTRA_MESSAGE string becomes
 * a notification, and any other intent registers with GCM and form-posts the registration id and
 * saved username to MY_SERVER_URL. The work runs on the IntentService worker thread, so the
 * blocking register and HTTP calls are allowed here. A failed registration is only logged.
 */
package org.evlavio.mobileinsurance;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import org.evlavio.mobileinsurance.util.MyConfig;

/**
 * Started plainly, registers this device with GCM and posts the registration id with the stored
 * username to MY_SERVER_URL. Started by a pushed message (extra EXTRA_MESSAGE), shows it as a
 * notification that opens ShowNotification.
 */
public class NotificationService extends IntentService {

	public NotificationService() {
		super("NotificationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Only a null message selects the registration branch; an empty string is still shown as a
		// notification.
		String message = intent.getStringExtra(MyConfig.EXTRA_MESSAGE);
		if (message != null) {
			generateNotification(this, message);
			return;
		}
		try {
			String regId = GoogleCloudMessaging.getInstance(this).register(MyConfig.GOOGLE_SENDER_ID);
			// Falls back to an empty username when no login was saved, and that empty value is
			// still sent.
			String username = getSharedPreferences("LOGIN", MODE_PRIVATE).getString("Username", "");
			register(regId, username);
		} catch (Exception e) {
			Log.e(MyConfig.TAG, "GCM registration failed: " + e);
		}
	}

	private void register(String regId, String username) throws Exception {
		// Both values are URL-encoded, so characters such as & or = in them cannot split the body
		// into extra fields.
		String body = "regId=" + URLEncoder.encode(regId, "UTF-8")
				+ "&username=" + URLEncoder.encode(username, "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(MyConfig.MY_SERVER_URL).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// Reading the response code sends the request and waits for the answer; any status other
		// than 200 becomes an exception that onHandleIntent catches and logs.
		int status = conn.getResponseCode();
		conn.disconnect();
		if (status != HttpURLConnection.HTTP_OK)
			throw new Exception("register.php answered " + status);
	}

	private static void generateNotification(Context context, String message) {
		Intent notificationIntent = new Intent(context, ShowNotification.class);
		notificationIntent.putExtra("MESSAGE", message);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap always opens the newest message.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.gcm_logo)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.getNotification();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is always 0, so each new message replaces the shown notification rather than
		// adding another.
		notificationManager.notify(0, notification);
	}
}
