/*
 * Stand-in for Google Maps' MapFragment (the renderer is not available here): its view is a plain
 * list of the markers added to its GoogleMap, above a box where a tapped marker's info contents
 * show. Only what the app calls.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		map = new GoogleMap(inflater.getContext());
		return map.view;
	}

	/** The map, or null before the fragment's view exists (as with the real one). */
	public final GoogleMap getMap() {
		return map;
	}
}
