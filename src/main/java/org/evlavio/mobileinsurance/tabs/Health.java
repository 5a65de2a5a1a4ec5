/*
 * Builds a read-only text page by inflating a layout and passing its LinearLayout, with resolved
 * string resources, to AddTextToLayout helpers in a fixed order. Two title and paragraph pairs
 * come first. A third title then opens two subtitle sections. The first has three paragraphs and
 * fifteen bullets. The second consists entirely of bullets. Most of the page is bullets, so the
 * call order alone sets how the list reads.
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

public class Health extends Fragment {

	
	/**
	 * Android needs this empty public constructor to recreate the fragment.
	 */
	public Health() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_health, container,
				false);
		LinearLayout health_layout = (LinearLayout) rootView.findViewById(R.id.health_layout);

		AddTextToLayout.addTitle(getActivity(), health_layout,
				getString(R.string.h_t1));
		AddTextToLayout.addParagraph(getActivity(), health_layout,
				getString(R.string.h_p1));

		AddTextToLayout.addTitle(getActivity(), health_layout,
				getString(R.string.h_t2));
		AddTextToLayout.addParagraph(getActivity(), health_layout,
				getString(R.string.h_p2));

		// The third title has no paragraph of its own. Subtitle h_st1 follows immediately.
		AddTextToLayout.addTitle(getActivity(), health_layout,
				getString(R.string.h_t3));
		AddTextToLayout.addSubTitle(getActivity(), health_layout,
				getString(R.string.h_st1));
		// Three paragraphs in a row, h_sp1 to h_sp3. The bullet list after them uses h_sp3
		// suffixes.
		AddTextToLayout.addParagraph(getActivity(), health_layout,
				getString(R.string.h_sp1));
		AddTextToLayout.addParagraph(getActivity(), health_layout,
				getString(R.string.h_sp2));
		AddTextToLayout.addParagraph(getActivity(), health_layout,
				getString(R.string.h_sp3));
		// Fifteen bullets, h_sp3_1 to h_sp3_15, each passed as a single string with no second
		// column.
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_1));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_2));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_3));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_4));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_5));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_6));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_7));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_8));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_9));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_10));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_11));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_12));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_13));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_14));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp3_15));

		// The second subtitle section has no paragraph. Its items are all passed to addBullet,
		// including keys named like paragraphs.
		AddTextToLayout.addSubTitle(getActivity(), health_layout,
				getString(R.string.h_st2));
		// The first three bullets use the plain keys h_sp4, h_sp5 and h_sp6.
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp4));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp5));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp6));
		// Twelve bullets follow, h_sp6_1 to h_sp6_12. They continue the same flat list rather than
		// nesting under h_sp6.
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp6_1));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp6_2));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp6_3));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp6_4));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp6_5));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp6_6));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp6_7));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp6_8));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp6_9));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp6_10));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp6_11));
		AddTextToLayout.addBullet(getActivity(), health_layout,
				getString(R.string.h_sp6_12));
		
		return rootView;
	}
}
