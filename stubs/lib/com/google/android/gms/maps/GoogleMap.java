/*
 * Stand-in for Google Maps' GoogleMap (the renderer is not available here): markers are rows of a
 * plain view, the map type is kept and shown as the view's background colour, and tapping a marker
 * shows its info contents from the InfoWindowAdapter below the markers. Only what the app calls,
 * plus getMapType.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	private static final int[] TYPE_COLOURS = { Color.WHITE, 0xFFE8F0D8, 0xFF4A5A3A, 0xFFD8C8A0,
			0xFF7A8A5A };

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	final LinearLayout view;
	private final LinearLayout markers;
	private final FrameLayout info;
	private InfoWindowAdapter adapter;
	private int mapType = MAP_TYPE_NORMAL;

	GoogleMap(Context context) {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		markers = new LinearLayout(context);
		markers.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(markers);
		view.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		info = new FrameLayout(context);
		view.addView(info, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setMapType(MAP_TYPE_NORMAL);
	}

	public final void setMapType(int type) {
		mapType = type;
		view.setBackgroundColor(TYPE_COLOURS[type]);
	}

	public final int getMapType() {
		return mapType;
	}

	public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.adapter = adapter;
	}

	public final Marker addMarker(MarkerOptions options) {
		// A marker without a position is accepted here; the real addMarker throws
		// IllegalArgumentException when no position is set.
		final Marker marker = new Marker(options);
		TextView row = new TextView(view.getContext());
		row.setText("\u25CF " + marker.getTitle());
		row.setTextColor(Color.RED);
		row.setPadding(16, 16, 16, 16);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfoWindow(marker);
			}
		});
		markers.addView(row);
		return marker;
	}

	private void showInfoWindow(Marker marker) {
		info.removeAllViews();
		View contents = adapter == null ? null : adapter.getInfoWindow(marker);
		if (contents == null && adapter != null)
			contents = adapter.getInfoContents(marker);
		// With no adapter view, only the title shows; the real default info window also shows the
		// snippet.
		if (contents == null) {
			TextView title = new TextView(view.getContext());
			title.setText(marker.getTitle());
			contents = title;
		}
		info.addView(contents);
	}
}
