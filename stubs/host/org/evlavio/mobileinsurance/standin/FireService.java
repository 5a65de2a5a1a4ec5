/*
 * Part of the server stand-in: the fire policy web service (MyConfig.FireWebServiceURL, answered
 * over HTTPS only) that FirePurchase's chain calls: GetNewOrderID, InsertToTempTable_Fire,
 * InsertToLogTable_Fire, GetPaymentStatus_Fire, InsertToPolicyTable_Fire and ExecuteSP_Fire. Each
 * step answers "SUCCESS" for a known order. The USSD payment happens off-line, so an order is
 * unpaid ("UNPAID") until a test marks it paid (Store.fire.paid).
 */
package org.evlavio.mobileinsurance.standin;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.evlavio.mobileinsurance.util.MyConfig;

public class FireService {

	/** The service's tables, by order id. */
	public static class Orders {
		final AtomicInteger next = new AtomicInteger(5001);
		public final List<String> ids = new CopyOnWriteArrayList<String>();
		public final Map<String, Map<String, String>> temp = new ConcurrentHashMap<String, Map<String, String>>();
		public final List<String> log = new CopyOnWriteArrayList<String>();
		public final Set<String> paid = ConcurrentHashMap.newKeySet();
		public final List<String> policies = new CopyOnWriteArrayList<String>();
		public final List<String> procedures = new CopyOnWriteArrayList<String>();
	}

	static void register(StandInServer server) {
		final Orders fire = server.store.fire;
		String url = "https://203.0.113.20/MobilePolicyWS/?WSDL";
		server.soap(url, "GetNewOrderID", params -> {
			if (!loggedIn(params))
				return "INVALID_USER";
			String id = String.valueOf(fire.next.getAndIncrement());
			fire.ids.add(id);
			return id;
		});
		server.soap(url, "InsertToTempTable_Fire", params -> {
			if (!known(params, fire))
				return "FAIL";
			fire.temp.put(params.get("OrderId"), params);
			return "SUCCESS";
		});
		server.soap(url, "InsertToLogTable_Fire", params -> {
			if (!known(params, fire))
				return "FAIL";
			fire.log.add(params.get("OrderId"));
			return "SUCCESS";
		});
		server.soap(url, "GetPaymentStatus_Fire", params ->
				known(params, fire) && fire.paid.contains(params.get("OrderId")) ? "SUCCESS" : "UNPAID");
		server.soap(url, "InsertToPolicyTable_Fire", params -> {
			String id = params.get("OrderId");
			if (!known(params, fire) || !fire.paid.contains(id) || !fire.temp.containsKey(id))
				return "FAIL";
			fire.policies.add(id);
			return "SUCCESS";
		});
		server.soap(url, "ExecuteSP_Fire", params -> {
			if (!known(params, fire) || !fire.policies.contains(params.get("OrderId")))
				return "FAIL";
			fire.procedures.add(params.get("OrderId"));
			return "SUCCESS";
		});
	}

	private static boolean loggedIn(Map<String, String> params) {
		return MyConfig.FireUsername.equals(params.get("UserName"))
				&& MyConfig.FirePassword.equals(params.get("Password"));
	}

	private static boolean known(Map<String, String> params, Orders fire) {
		return loggedIn(params) && fire.ids.contains(params.get("OrderId"));
	}
}
