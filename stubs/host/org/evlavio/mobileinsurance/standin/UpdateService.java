/*
 * Part of the server stand-in: the update check (getLastVersion, the app's versionCode unless a
 * test sets Store.lastVersion), the score upload (saveScores), the update apk at CheckForUpdates'
 * file_url (when Store.updateApk is set; else 404) and the GCM registration (register.php, which
 * keeps the posted regId with its username).
 */
package org.evlavio.mobileinsurance.standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class UpdateService {

	static final String APK_URL = "http://203.0.113.10:90/MobileInsurance/dl/App.apk";

	static void register(StandInServer server) {
		final Store store = server.store;
		server.mobileInsurance("getLastVersion", params -> String.valueOf(store.lastVersion));
		server.mobileInsurance("saveScores", params -> {
			for (String row : params.get("input").split(";"))
				if (!row.isEmpty())
					store.scores.add(Store.jalali(0) + ":" + row);
			return "SUCCESS";
		});
		server.route(APK_URL, exchange -> {
			byte[] apk = store.updateApk;
			if (apk == null)
				StandInServer.reply(exchange, 404, "text/plain", "not found");
			else
				StandInServer.reply(exchange, 200, "application/vnd.android.package-archive", apk);
		});
		server.route(org.evlavio.mobileinsurance.util.MyConfig.MY_SERVER_URL, exchange -> {
			String regId = null, username = "";
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
				if (kv[0].equals("regId"))
					regId = value;
				else if (kv[0].equals("username"))
					username = value;
			}
			if (regId == null || regId.isEmpty()) {
				StandInServer.reply(exchange, 400, "text/plain", "no regId");
				return;
			}
			store.gcmUsers.put(regId, username);
			StandInServer.reply(exchange, 200, "text/plain", "OK");
		});
	}
}
