/*
 * Part of the server stand-in: its in-memory data, seeded with a policy owner (type "0") who
 * holds an active and an expired policy, and a normal user (type "1").
 */
package org.evlavio.mobileinsurance.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.evlavio.mobileinsurance.util.Utility;

public class Store {

	public static final String OWNER = "0012345679", OWNER_PASSWORD = "1234";
	public static final String USER = "0023456787", USER_PASSWORD = "5678";

	public static class User {
		public String username, password, type, name, family, mobile, email = "", address = "",
				city = "";
		/** This user's policies, as getPolicies sends each: id:begin:end:field:amount:agency. */
		public final List<String> policies = new ArrayList<String>();
	}

	public final Map<String, User> users = new ConcurrentHashMap<String, User>();

	/** Policies on record for national codes that have not registered: code -> policy ids. */
	public final Map<String, List<String>> policyHolders = new ConcurrentHashMap<String, List<String>>();

	/**
	 * Uploaded scores, each row as saveScores receives it after the Jalali day it arrived:
	 * day:user:score:type:comment.
	 */
	public final List<String> scores = new java.util.concurrent.CopyOnWriteArrayList<String>();

	/** Messages sent through contactUs, each as {username, mobile, name, message}. */
	public final List<String[]> messages = new java.util.concurrent.CopyOnWriteArrayList<String[]>();

	/** getLastVersion's answer (the app's versionCode unless a test sets a newer one). */
	public volatile int lastVersion = 1;
	/** The update apk served at CheckForUpdates' file_url; none when null. */
	public volatile byte[] updateApk;
	/** GCM registrations posted to register.php: regId -> username. */
	public final Map<String, String> gcmUsers = new ConcurrentHashMap<String, String>();
	/** The fire policy web service's tables. */
	public final FireService.Orders fire = new FireService.Orders();

	Store() {
		User owner = add(OWNER, OWNER_PASSWORD, "0", "علی", "رضایی", "09120000001");
		owner.policies.add("1393/100200/11/000101:" + jalali(-100) + ":" + jalali(265)
				+ ":آتش سوزی:5000000:نمایندگی مرکزی");
		owner.policies.add("1391/100200/11/000077:" + jalali(-500) + ":" + jalali(-135)
				+ ":بدنه خودرو:3200000:نمایندگی شمال");
		add(USER, USER_PASSWORD, "1", "مریم", "احمدی", "09120000002");
		policyHolders.put("0034567895", new ArrayList<String>(List.of("1393/100200/11/000202")));
	}

	public User add(String username, String password, String type, String name, String family,
			String mobile) {
		User user = new User();
		user.username = username;
		user.password = password;
		user.type = type;
		user.name = name;
		user.family = family;
		user.mobile = mobile;
		users.put(username, user);
		return user;
	}

	/** Today plus the given days, in Jalali yyyy/MM/dd. */
	public static String jalali(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		return Utility.GregorianToJalali(new SimpleDateFormat("yyyy/MM/dd").format(day.getTime()));
	}
}
