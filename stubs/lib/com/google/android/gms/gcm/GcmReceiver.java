/*
 * Stand-in for Google Cloud Messaging's receiver (not served): takes the
 * com.google.android.c2dm.intent.RECEIVE broadcast of a pushed message and hands it, extras and
 * all, to the app's service declared for that action.
 */
package com.google.android.gms.gcm;

import java.util.List;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class GcmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent.getAction());
		service.setPackage(context.getPackageName());
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(service, 0);
		if (services == null || services.isEmpty())
			return;
		service.setComponent(new ComponentName(context.getPackageName(),
				services.get(0).serviceInfo.name));
		if (intent.getExtras() != null)
			service.putExtras(intent.getExtras());
		context.startService(service);
	}
}
