/*
 * Wraps SmsManager to send text messages and builds broadcast receivers that turn send and
 * delivery results into toasts. sendSMS splits a long message into parts and sends them without
 * status callbacks. sendWithDeliveryReport sends one message with PendingIntents that broadcast
 * SMS_SENT and SMS_DELIVERED, which reach the receivers from makeSentReceiver and
 * makeDeliveredReceiver once a caller registers them for those actions.
 */
package org.evlavio.mobileinsurance.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;

public class SmsSender {

	public static void sendSMS(String phone, String message) {
		SmsManager smsManager = SmsManager.getDefault();
		// divideMessage splits text longer than one SMS into parts; the null PendingIntents mean
		// no sent or delivery broadcasts follow.
		ArrayList<String> parts = smsManager.divideMessage(message);
		smsManager.sendMultipartTextMessage(phone, null, parts, null, null);
	}
	
	public static void sendWithDeliveryReport(Activity activity, String phone, String message) {
		SmsManager smsManager = SmsManager.getDefault();

		Intent sent = new Intent("SMS_SENT");
		sent.putExtra("KEY", "VALUE");
		Intent deliverd = new Intent("SMS_DELIVERED");

		// Both use request code 0 but differ in action, so they remain distinct PendingIntents.
		PendingIntent piSent = PendingIntent.getBroadcast(activity, 0, sent, 0);
		PendingIntent piDelivered = PendingIntent.getBroadcast(activity, 0, deliverd, 0);

		// Unlike sendSMS, the message is sent as one text and not divided into parts.
		smsManager.sendTextMessage(phone, null, message, piSent, piDelivered);
	}
	
	public static BroadcastReceiver makeSentReceiver(final Activity activity) {
		BroadcastReceiver smsSentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Logs the KEY extra put on the SMS_SENT intent in sendWithDeliveryReport.
				Log.e("getAction()", "RESULT: "
						+ intent.getStringExtra("KEY"));
				// getResultCode holds the status the system set when firing piSent; codes not
				// listed here show no toast.
				switch (getResultCode()) {
				// SMS sent OK
				case Activity.RESULT_OK:
					Utility.showToast(activity, "\u067e\u064a\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f", 0);
					break;
				// SMS transmission failed, generic problem
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Utility.showToast(activity, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u067e\u064a\u0627\u0645\u0643", 0);
					break;
				// SMS transmission failed, no service
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Utility.showToast(activity, "\u0633\u0631\u0648\u064a\u0633 \u062a\u0644\u0641\u0646 \u0647\u0645\u0631\u0627\u0647 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f", 0);
					break;
				// SMS transmission failed, radio turned off
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Utility.showToast(activity, "\u0631\u0627\u062f\u064a\u0648 \u062e\u0627\u0645\u0648\u0634 \u0627\u0633\u062a", 0);
					break;
				// SMS transmission failed, no PDU defined
				case SmsManager.RESULT_ERROR_NULL_PDU:
					Utility.showToast(activity, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644 \u067e\u064a\u0627\u0645\u0643", 0);
					break;

				}
			}
		};
		return smsSentReceiver;
	}
	
	public static BroadcastReceiver makeDeliveredReceiver(final Activity activity) {
		BroadcastReceiver smsDeliveredReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reads the status set when piDelivered fires; codes other than RESULT_OK and
				// RESULT_CANCELED show nothing.
				switch (getResultCode()) {
				// The message was successfully delivered.
				case Activity.RESULT_OK:
					Utility.showToast(activity, "\u067e\u064a\u0627\u0645\u0643 \u062a\u062d\u0648\u064a\u0644 \u0634\u062f", 0);
					break;
				// The message could not be delivered.
				case Activity.RESULT_CANCELED:
					Utility.showToast(activity, "\u067e\u064a\u0627\u0645\u0643 \u062a\u062d\u0648\u064a\u0644 \u0646\u0634\u062f", 0);
					break;
				}
			}
		};
		return smsDeliveredReceiver;
	}
}
