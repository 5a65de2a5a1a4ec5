/*
 * Builds a read-only text page by inflating a layout and passing its LinearLayout, with resolved
 * string resources, to AddTextToLayout helpers in a fixed order. Three title and paragraph pairs
 * (e_t and e_p) are followed by two subtitle and paragraph pairs (e_st and e_sp).
 */
package org.evlavio.mobileinsurance.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.evlavio.mobileinsurance.R;
import org.evlavio.mobileinsurance.util.AddTextToLayout;

public class Events extends Fragment {

	/**
	 * Android needs this empty public constructor to recreate the fragment.
	 */
	public Events() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_events, container,
				false);
		// All content below is passed to this layout by the helper calls, in call order.
		LinearLayout events_layout = (LinearLayout) rootView
				.findViewById(R.id.events_layout);
		AddTextToLayout.addTitle(getActivity(), events_layout,
				getString(R.string.e_t1));
		AddTextToLayout.addParagraph(getActivity(), events_layout,
				getString(R.string.e_p1));
		AddTextToLayout.addTitle(getActivity(), events_layout,
				getString(R.string.e_t2));
		AddTextToLayout.addParagraph(getActivity(), events_layout,
				getString(R.string.e_p2));
		AddTextToLayout.addTitle(getActivity(), events_layout,
				getString(R.string.e_t3));
		AddTextToLayout.addParagraph(getActivity(), events_layout,
				getString(R.string.e_p3));

		// Subtitle numbering restarts at 1 with e_st1, separate from the e_t title keys above.
		AddTextToLayout.addSubTitle(getActivity(), events_layout,
				getString(R.string.e_st1));
		AddTextToLayout.addParagraph(getActivity(), events_layout,
				getString(R.string.e_sp1));

		AddTextToLayout.addSubTitle(getActivity(), events_layout,
				getString(R.string.e_st2));
		AddTextToLayout.addParagraph(getActivity(), events_layout,
				getString(R.string.e_sp2));
		return rootView;
	}
}
