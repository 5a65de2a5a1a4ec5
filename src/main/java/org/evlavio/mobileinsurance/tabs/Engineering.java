/*
 * Builds a long read-only text page by inflating a layout and passing its LinearLayout, with
 * resolved string resources, to AddTextToLayout helpers in a fixed sequence. Three title and
 * paragraph pairs open the page. Four subtitle sections follow, using sub-subtitles, paragraphs
 * and two-column bullets. Subtitle and sub-subtitle keys share one eng_st counter, and paragraph
 * and bullet keys share one eng_sp counter, so inserting an item means choosing keys that keep
 * both sequences consistent.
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

public class Engineering extends Fragment {

	/**
	 * Android needs this empty public constructor to recreate the fragment.
	 */
	public Engineering() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_engineering,
				container, false);
		// Every helper call below targets this same layout, so its content comes from code rather
		// than from the XML.
		LinearLayout engineering_layout = (LinearLayout) rootView
				.findViewById(R.id.engineering_layout);

		AddTextToLayout.addTitle(getActivity(), engineering_layout,
				getString(R.string.eng_t1));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_p1));

		AddTextToLayout.addTitle(getActivity(), engineering_layout,
				getString(R.string.eng_t2));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_p2));

		AddTextToLayout.addTitle(getActivity(), engineering_layout,
				getString(R.string.eng_t3));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_p3));

		// The first subtitle section, eng_st1, has no paragraph of its own. Sub-subtitles eng_st2
		// to eng_st4 follow directly, each with one paragraph (eng_sp1 to eng_sp3).
		AddTextToLayout.addSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st1));
		
		AddTextToLayout.addSubSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st2));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp1));
		AddTextToLayout.addSubSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st3));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp2));
		AddTextToLayout.addSubSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st4));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp3));

		// The second subtitle section opens with eng_st5. Sub-subtitles eng_st6 to eng_st13
		// follow, each paired with one paragraph from eng_sp4 to eng_sp11.
		AddTextToLayout.addSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st5));
		AddTextToLayout.addSubSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st6));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp4));

		AddTextToLayout.addSubSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st7));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp5));

		AddTextToLayout.addSubSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st8));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp6));

		AddTextToLayout.addSubSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st9));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp7));

		AddTextToLayout.addSubSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st10));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp8));

		AddTextToLayout.addSubSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st11));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp9));

		AddTextToLayout.addSubSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st12));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp10));

		AddTextToLayout.addSubSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st13));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp11));

		// Under subtitle eng_st14, three paragraphs appear in a row (eng_sp12 to eng_sp14) with no
		// heading between them.
		AddTextToLayout.addSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st14));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp12));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp13));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp14));
		
		// The last section mixes paragraphs and two-column bullets. A paragraph, one bullet pair,
		// five more paragraphs (eng_sp16 to eng_sp20), then two bullet pairs.
		AddTextToLayout.addSubTitle(getActivity(), engineering_layout,
				getString(R.string.eng_st15));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp15));
		// Each two-column bullet takes two strings. Here they are passed in ascending key order,
		// _1 then _2, unlike the pairs in the fire page.
		AddTextToLayout.addTwoColumnBullet(getActivity(), engineering_layout,
				getString(R.string.eng_sp15_1),
				getString(R.string.eng_sp15_2));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp16));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp17));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp18));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp19));
		AddTextToLayout.addParagraph(getActivity(), engineering_layout,
				getString(R.string.eng_sp20));
		// Both trailing bullet pairs belong under the eng_sp20 paragraph: suffixes _1/_2, then
		// _3/_4.
		AddTextToLayout.addTwoColumnBullet(getActivity(), engineering_layout,
				getString(R.string.eng_sp20_1),
				getString(R.string.eng_sp20_2));
		AddTextToLayout.addTwoColumnBullet(getActivity(), engineering_layout,
				getString(R.string.eng_sp20_3),
				getString(R.string.eng_sp20_4));
		return rootView;
	}
}
