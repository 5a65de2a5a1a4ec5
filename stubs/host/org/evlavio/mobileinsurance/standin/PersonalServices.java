/*
 * Part of the server stand-in: the MobileInsurance methods of a logged-in user's own records
 * (getPolicies, listScores, getContactDetails, editContactDetails, changePassword).
 */
package org.evlavio.mobileinsurance.standin;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PersonalServices {

	static void register(StandInServer server) {
		final Store store = server.store;
		// today#policy;policy with today's Gregorian date; a lone "#" when there is none.
		server.mobileInsurance("getPolicies", params -> {
			Store.User user = store.users.get(params.get("username"));
			if (user == null || user.policies.isEmpty())
				return "#";
			return new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + "#"
					+ String.join(";", user.policies);
		});
		// date:type:points rows of the user's uploaded scores, each dated the day it was uploaded;
		// "NULL" when there is none.
		server.mobileInsurance("listScores", params -> {
			StringBuilder rows = new StringBuilder();
			for (String score : store.scores) {
				String[] parts = score.split(":", -1);
				if (!parts[1].equals(params.get("username")))
					continue;
				if (rows.length() > 0)
					rows.append(";");
				rows.append(parts[0] + ":" + parts[3] + ":" + parts[2]);
			}
			return rows.length() == 0 ? "NULL" : rows.toString();
		});
		server.mobileInsurance("getContactDetails", params -> {
			Store.User user = store.users.get(params.get("username"));
			return user.name + ":" + user.family + ":" + user.mobile + ":" + user.email + ":"
					+ user.address + ":" + user.city;
		});
		server.mobileInsurance("editContactDetails", params -> {
			Store.User user = store.users.get(params.get("username"));
			if (user == null)
				return "fail01";
			user.name = params.get("name");
			user.family = params.get("family");
			user.mobile = params.get("mobile");
			user.email = params.get("email");
			user.address = params.get("address");
			user.city = params.get("city");
			return "success";
		});
		// fail01: the current password is wrong; fail02: the new one is refused (shorter than
		// four characters).
		server.mobileInsurance("changePassword", params -> {
			Store.User user = store.users.get(params.get("username"));
			if (user == null || !user.password.equals(params.get("oldPass")))
				return "fail01";
			if (params.get("newPass").length() < 4)
				return "fail02";
			user.password = params.get("newPass");
			return "success";
		});
	}
}
