/*
 * Builds a read-only text page by inflating a layout and passing its LinearLayout, with resolved
 * string resources, to AddTextToLayout helpers in a fixed order. Three title and paragraph pairs
 * (l_t, l_p) are followed by six subtitle and paragraph pairs (l_st, l_sp).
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

public class Life extends Fragment {

	
	/**
	 * Android needs this empty public constructor to recreate the fragment.
	 */
	public Life() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery attaches the returned view to the
		// container.
		View rootView = inflater.inflate(R.layout.fragment_life, container,
				false);
		LinearLayout life_layout = (LinearLayout) rootView.findViewById(R.id.life_layout);
		
		// Each call resolves its resource with getString and passes it to the helper with the
		// activity context. This only works while the fragment is attached.
		AddTextToLayout.addTitle(getActivity(), life_layout, getString(R.string.l_t1));
		AddTextToLayout.addParagraph(getActivity(), life_layout, getString(R.string.l_p1));
		AddTextToLayout.addTitle(getActivity(), life_layout, getString(R.string.l_t2));
		AddTextToLayout.addParagraph(getActivity(), life_layout, getString(R.string.l_p2));
		AddTextToLayout.addTitle(getActivity(), life_layout, getString(R.string.l_t3));
		AddTextToLayout.addParagraph(getActivity(), life_layout, getString(R.string.l_p3));
		
		// The six subtitle pairs match by number, l_st1 with l_sp1 through l_st6 with l_sp6.
		// Adding a section means adding both keys.
		AddTextToLayout.addSubTitle(getActivity(), life_layout, getString(R.string.l_st1));
		AddTextToLayout.addParagraph(getActivity(), life_layout, getString(R.string.l_sp1));
		
		AddTextToLayout.addSubTitle(getActivity(), life_layout, getString(R.string.l_st2));
		AddTextToLayout.addParagraph(getActivity(), life_layout, getString(R.string.l_sp2));
		
		AddTextToLayout.addSubTitle(getActivity(), life_layout, getString(R.string.l_st3));
		AddTextToLayout.addParagraph(getActivity(), life_layout, getString(R.string.l_sp3));
		
		AddTextToLayout.addSubTitle(getActivity(), life_layout, getString(R.string.l_st4));
		AddTextToLayout.addParagraph(getActivity(), life_layout, getString(R.string.l_sp4));
		
		AddTextToLayout.addSubTitle(getActivity(), life_layout, getString(R.string.l_st5));
		AddTextToLayout.addParagraph(getActivity(), life_layout, getString(R.string.l_sp5));
		
		AddTextToLayout.addSubTitle(getActivity(), life_layout, getString(R.string.l_st6));
		AddTextToLayout.addParagraph(getActivity(), life_layout, getString(R.string.l_sp6));
		return rootView;
	}
}
