/*
 * Device stand-in: the phone's SMS service ("isms"), which Robolectric's SDK 35 device lacks, so
 * SmsManager.divideMessage, which asks it for the SMS subscription, throws "Sms is not supported".
 * This one answers subscription 1 and nothing else; the messages sent are Robolectric's own
 * ShadowSmsManager records.
 */
package org.evlavio.mobileinsurance.standin;

import java.lang.reflect.Proxy;

import android.os.Binder;

import org.robolectric.shadows.ShadowServiceManager;

import com.android.internal.telephony.ISms;

public class SmsServiceStandIn {

	/** Installs the service under "isms". */
	public static void install() {
		final Binder binder = new Binder();
		ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] { ISms.class }, (proxy, method, args) -> {
					Class<?> type = method.getReturnType();
					if (method.getName().equals("asBinder"))
						return binder;
					if (method.getName().equals("getPreferredSmsSubscription"))
						return 1;
					if (type == boolean.class)
						return false;
					if (type == int.class || type == long.class)
						return type == int.class ? (Object) 0 : (Object) 0L;
					return null;
				});
		binder.attachInterface(sms, ISms.class.getName());
		ShadowServiceManager.addBinderService("isms", ISms.class, sms);
	}
}
