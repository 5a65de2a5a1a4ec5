/*
 * Application subclass that publishes itself through a static field set in onCreate and lazily
 * creates one Volley RequestQueue and one ImageLoader on top of that same queue; getInstance
 * returns null until onCreate has run, and every caller after that shares the same two objects.
 */
package org.evlavio.mobileinsurance;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the Volley request queue and the image loader that the screens share.
 */
public class Controller extends Application {

	private static Controller instance;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static synchronized Controller getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		if (imageLoader == null)
			imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				// Holds at most 20 bitmaps keyed by URL; LruCache's default sizeOf counts entries,
				// so adding a 21st drops the least recently used one.
				private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		return imageLoader;
	}
}
