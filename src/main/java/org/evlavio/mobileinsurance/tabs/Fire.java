/*
 * Builds a read-only text page by inflating a layout and passing its LinearLayout, with resolved
 * string resources, to AddTextToLayout helpers in a fixed order. Three title and paragraph pairs
 * are followed by six subtitle sections. Some sections add two-column bullets and single bullets
 * after their paragraph. Two of those sections pass the same bullet resources.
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

public class Fire extends Fragment {

	/**
	 * Android needs this empty public constructor to recreate the fragment.
	 */
	public Fire() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_fire, container,
				false);
		LinearLayout fire_layout = (LinearLayout) rootView
				.findViewById(R.id.fire_layout);
		AddTextToLayout.addTitle(getActivity(), fire_layout,
				getString(R.string.f_t1));
		AddTextToLayout.addParagraph(getActivity(), fire_layout,
				getString(R.string.f_p1));
		AddTextToLayout.addTitle(getActivity(), fire_layout,
				getString(R.string.f_t2));
		AddTextToLayout.addParagraph(getActivity(), fire_layout,
				getString(R.string.f_p2));
		AddTextToLayout.addTitle(getActivity(), fire_layout,
				getString(R.string.f_t3));
		AddTextToLayout.addParagraph(getActivity(), fire_layout,
				getString(R.string.f_p3));

		AddTextToLayout.addSubTitle(getActivity(), fire_layout,
				getString(R.string.f_st1));
		AddTextToLayout.addParagraph(getActivity(), fire_layout,
				getString(R.string.f_sp1));
		// In every pair the even-suffixed string is passed first and the odd one second. For
		// example, f_sp1_2 comes before f_sp1_1. Swapping the arguments changes which text goes to
		// each column.
		AddTextToLayout.addTwoColumnBullet(getActivity(), fire_layout,
				getString(R.string.f_sp1_2), getString(R.string.f_sp1_1));
		AddTextToLayout.addTwoColumnBullet(getActivity(), fire_layout,
				getString(R.string.f_sp1_4), getString(R.string.f_sp1_3));
		AddTextToLayout.addTwoColumnBullet(getActivity(), fire_layout,
				getString(R.string.f_sp1_6), getString(R.string.f_sp1_5));

		AddTextToLayout.addSubTitle(getActivity(), fire_layout,
				getString(R.string.f_st2));
		AddTextToLayout.addParagraph(getActivity(), fire_layout,
				getString(R.string.f_sp2));

		AddTextToLayout.addSubTitle(getActivity(), fire_layout,
				getString(R.string.f_st3));
		AddTextToLayout.addParagraph(getActivity(), fire_layout,
				getString(R.string.f_sp3));
		// The f_st3 section lists three bullet pairs (f_sp3_2/_1, _4/_3, _6/_5), then one
		// single-column bullet with f_sp3_7.
		AddTextToLayout.addTwoColumnBullet(getActivity(), fire_layout,
				getString(R.string.f_sp3_2), getString(R.string.f_sp3_1));
		AddTextToLayout.addTwoColumnBullet(getActivity(), fire_layout,
				getString(R.string.f_sp3_4), getString(R.string.f_sp3_3));
		AddTextToLayout.addTwoColumnBullet(getActivity(), fire_layout,
				getString(R.string.f_sp3_6), getString(R.string.f_sp3_5));
		AddTextToLayout.addBullet(getActivity(), fire_layout,
				getString(R.string.f_sp3_7));

		AddTextToLayout.addSubTitle(getActivity(), fire_layout,
				getString(R.string.f_st4));
		AddTextToLayout.addParagraph(getActivity(), fire_layout,
				getString(R.string.f_sp4));

		AddTextToLayout.addSubTitle(getActivity(), fire_layout,
				getString(R.string.f_st5));
		AddTextToLayout.addParagraph(getActivity(), fire_layout,
				getString(R.string.f_sp5));
		// These four calls pass the same f_sp3 resources as the f_st3 section, so editing any of
		// those strings changes both sections.
		AddTextToLayout.addTwoColumnBullet(getActivity(), fire_layout,
				getString(R.string.f_sp3_2), getString(R.string.f_sp3_1));
		AddTextToLayout.addTwoColumnBullet(getActivity(), fire_layout,
				getString(R.string.f_sp3_4), getString(R.string.f_sp3_3));
		AddTextToLayout.addTwoColumnBullet(getActivity(), fire_layout,
				getString(R.string.f_sp3_6), getString(R.string.f_sp3_5));
		AddTextToLayout.addBullet(getActivity(), fire_layout,
				getString(R.string.f_sp3_7));

		// The last section is a plain subtitle and paragraph with no bullets.
		AddTextToLayout.addSubTitle(getActivity(), fire_layout,
				getString(R.string.f_st6));
		AddTextToLayout.addParagraph(getActivity(), fire_layout,
				getString(R.string.f_sp6));

		return rootView;
	}
}
