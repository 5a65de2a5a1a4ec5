/*
 * Part of the server stand-in: contactUs (stores the message; "fail01" only when it cannot) and
 * the news JSON at MyConfig.NEWS_URL with its thumbnail images.
 */
package org.evlavio.mobileinsurance.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.evlavio.mobileinsurance.util.MyConfig;
import org.json.JSONArray;
import org.json.JSONObject;

public class ContentService {

	/** Where the thumbnails are served: THUMBNAILS + n + ".png", n from 1 to NEWS.length. */
	static final String THUMBNAILS = MyConfig.NEWS_URL.replace("news.php", "news/thumb");

	/** The news: title, summary, full text. */
	static final String[][] NEWS = {
			{ "تخفیف بیمه بدنه", "تخفیف ویژه بیمه بدنه تا پایان ماه.",
					"تا پایان این ماه، بیمه بدنه خودرو با ده درصد تخفیف فروخته می‌شود. برای خرید به نزدیک‌ترین نمایندگی بروید." },
			{ "نمایندگی تازه", "نمایندگی اصفهان آغاز به کار کرد.",
					"نمایندگی اصفهان در خیابان چهارباغ آغاز به کار کرد و همه خدمات بیمه‌ای را ارائه می‌دهد." },
			{ "بیمه آتش‌سوزی منازل", "خرید اینترنتی بیمه آتش‌سوزی ممکن شد.",
					"اکنون می‌توانید بیمه آتش‌سوزی منزل خود را از بخش خرید برنامه به صورت اینترنتی بخرید." } };

	private static final Color[] COLOURS = { new Color(0x1E5AA8), new Color(0x2E7D32),
			new Color(0xC62828) };

	static void register(StandInServer server) {
		final Store store = server.store;
		server.mobileInsurance("contactUs", params -> {
			if (params.get("message") == null)
				return "fail01";
			store.messages.add(new String[] { params.get("username"), params.get("mobile"),
					params.get("name"), params.get("message") });
			return "success";
		});
		// A JSON array of {date, title, summary, text, thumbnail}, newest first.
		server.route(MyConfig.NEWS_URL, exchange -> {
			JSONArray news = new JSONArray();
			for (int i = 0; i < NEWS.length; i++) {
				JSONObject item = new JSONObject();
				try {
					item.put("date", Store.jalali(-2 * i));
					item.put("title", NEWS[i][0]);
					item.put("summary", NEWS[i][1]);
					item.put("text", NEWS[i][2]);
					item.put("thumbnail", THUMBNAILS + (i + 1) + ".png");
				} catch (Exception e) {
					throw new IOException(e);
				}
				news.put(item);
			}
			StandInServer.reply(exchange, 200, "application/json; charset=utf-8", news.toString());
		});
		for (int i = 0; i < NEWS.length; i++) {
			final byte[] png = thumbnail(COLOURS[i]);
			server.route(THUMBNAILS + (i + 1) + ".png",
					exchange -> StandInServer.reply(exchange, 200, "image/png", png));
		}
	}

	/** A 64x64 square of the colour with a white band. */
	private static byte[] thumbnail(Color colour) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, 64, 64);
		g.setColor(Color.WHITE);
		g.fillRect(8, 40, 48, 8);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
