/*
 * Part of the server stand-in: the MobileInsurance account methods (authenticate, register,
 * getNewPassword). A password it makes is "sent" by printing an SMS line.
 */
package org.evlavio.mobileinsurance.standin;

import java.security.SecureRandom;
import java.util.List;

public class Accounts {

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(StandInServer server) {
		final Store store = server.store;
		server.mobileInsurance("authenticate", params -> {
			Store.User user = store.users.get(params.get("username"));
			if (user == null || !user.password.equals(params.get("password")))
				return "NO_TYPE:NO_USER";
			return user.type + ":" + user.username;
		});
		server.mobileInsurance("register", params -> {
			String username = params.get("kodemelli"), type = params.get("user_type");
			if (store.users.containsKey(username))
				return "USER_EXISTS";
			if (!type.equals("0") && !type.equals("1"))
				return "FAIL";
			List<String> held = store.policyHolders.get(username);
			if (type.equals("0") && (held == null || !held.contains(params.get("policy_id"))))
				return "NO_REGISTERED_POLICY";
			Store.User user = store.add(username, newPassword(), type, params.get("first_name"),
					params.get("last_name"), params.get("mobile_num"));
			if (type.equals("0"))
				user.policies.add(params.get("policy_id") + ":" + Store.jalali(-30) + ":"
						+ Store.jalali(335) + ":آتش سوزی:4000000:نمایندگی مرکزی");
			sms(user);
			return "SUCCESSFUL";
		});
		server.mobileInsurance("getNewPassword", params -> {
			Store.User user = store.users.get(params.get("username"));
			if (user == null)
				return "NO_USER";
			user.password = newPassword();
			sms(user);
			return "SUCCESSFUL";
		});
	}

	private static String newPassword() {
		return String.valueOf(1000 + RANDOM.nextInt(9000));
	}

	private static void sms(Store.User user) {
		System.out.println("SMS to " + user.mobile + ": username " + user.username + ", password "
				+ user.password);
	}
}
