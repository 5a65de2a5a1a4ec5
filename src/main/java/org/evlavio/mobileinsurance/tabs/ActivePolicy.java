/*
 * Inflates the active-policy layout and keeps its list view in a static field, so other code can
 * reach the list once the view exists.
 */
package org.evlavio.mobileinsurance.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.evlavio.mobileinsurance.R;

public class ActivePolicy extends Fragment {

	/**
	 * Null until the first onCreateView call, and overwritten by each later one, so it always
	 * holds the list from the most recently created view.
	 */
	public static ListView active_lview;
	
	public ActivePolicy() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_active_policy,
				container, false);
		active_lview = (ListView) rootView
				.findViewById(R.id.active_policy_list_view);
		return rootView;
	}
}
