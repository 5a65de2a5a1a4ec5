/*
 * Builds a read-only text page by inflating a layout and passing its LinearLayout, together with
 * resolved string resources, to AddTextToLayout helpers in a fixed sequence. Three title and
 * paragraph pairs come first, followed by two subtitle and paragraph pairs.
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

public class Auto extends Fragment {


	/**
	 * Android needs this empty public constructor to recreate the fragment.
	 */
	public Auto() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the view returned below is attached to the container by
		// the fragment machinery.
		View rootView = inflater.inflate(R.layout.fragment_auto, container,
				false);
		LinearLayout auto_layout = (LinearLayout) rootView.findViewById(R.id.auto_layout);
		
		// The order of these calls sets the order in which content is handed to the helpers.
		// getString resolves each resource while the fragment is attached.
		AddTextToLayout.addTitle(getActivity(), auto_layout, getString(R.string.a_t1));
		AddTextToLayout.addParagraph(getActivity(), auto_layout, getString(R.string.a_p1));
		AddTextToLayout.addTitle(getActivity(), auto_layout, getString(R.string.a_t2));
		AddTextToLayout.addParagraph(getActivity(), auto_layout, getString(R.string.a_p2));
		AddTextToLayout.addTitle(getActivity(), auto_layout, getString(R.string.a_t3));
		AddTextToLayout.addParagraph(getActivity(), auto_layout, getString(R.string.a_p3));
		
		// The subtitle keys (a_st) and their paragraph keys (a_sp) are numbered separately from
		// the a_t and a_p pairs above.
		AddTextToLayout.addSubTitle(getActivity(), auto_layout, getString(R.string.a_st1));
		AddTextToLayout.addParagraph(getActivity(), auto_layout, getString(R.string.a_sp1));
		
		AddTextToLayout.addSubTitle(getActivity(), auto_layout, getString(R.string.a_st2));
		AddTextToLayout.addParagraph(getActivity(), auto_layout, getString(R.string.a_sp2));
		return rootView;
	}
}
