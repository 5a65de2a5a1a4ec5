/*
 * Builds a long, read-only text screen inside a fragment. It inflates a layout, finds one vertical
 * LinearLayout in it and appends styled text views one at a time through AddTextToLayout. Every
 * heading, paragraph and bullet comes from a string resource, so the content lives in resources
 * and only the structure is fixed here. Each helper call appends a new child, so the order of the
 * calls is exactly the order on screen. Three heading levels plus bullets give the section
 * nesting.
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

public class Responsibility extends Fragment{

	/**
	 * An empty public no-argument constructor is needed because the fragment framework re-creates
	 * fragments through it, for example after a configuration change.
	 */
	public Responsibility() {
	}

	/**
	 * Runs every time the view is created, so the text views are rebuilt from scratch on each
	 * call. getActivity() and getString() both need the fragment to be attached, which is the case
	 * during this callback.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view to container
		// itself. Here container only supplies layout parameters.
		View rootView = inflater.inflate(R.layout.fragment_responsibility, container, false);


		// The cast requires responsibility_layout to be a LinearLayout in the layout file. A
		// missing id gives null, which fails in the first addView inside the helpers.
		LinearLayout responsibility_layout = (LinearLayout) rootView.findViewById(R.id.responsibility_layout);

		//	 r_t : title , r_p : paragraph, r_st: subtitle or sub-subtitle, r_sp: sub paragraph

		AddTextToLayout.addTitle(getActivity(), responsibility_layout, getString(R.string.r_t1));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_p1));

		AddTextToLayout.addTitle(getActivity(), responsibility_layout, getString(R.string.r_t2));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_p2));

		// The third section is the only one with nested levels. Subtitles split it and
		// sub-subtitles split the subtitles, all at the same size and told apart only by color.
		AddTextToLayout.addTitle(getActivity(), responsibility_layout, getString(R.string.r_t3));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_p3));
		AddTextToLayout.addSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st1));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp1));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp2));

		// The two addBullet calls prefix their text with ". " and otherwise look like paragraphs,
		// so they read as a list under r_st2.
		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st2));
		AddTextToLayout.addBullet(getActivity(), responsibility_layout, getString(R.string.r_sp2_1));
		AddTextToLayout.addBullet(getActivity(), responsibility_layout, getString(R.string.r_sp2_2));

		AddTextToLayout.addSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st3));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp3));

		// From here to r_sp17 the same pattern repeats: one sub-subtitle, then one paragraph.
		// Adding an item means adding both resources and a call pair at the position where it
		// should appear.
		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st4));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp4));

		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st5));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp5));

		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st6));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp6));

		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st7));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp7));

		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st8));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp8));

		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st9));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp9));

		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st10));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp10));

		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st11));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp11));

		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st12));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp12));

		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st13));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp13));

		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st14));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp14));

		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st15));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp15));
		
		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st16));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp16));
		
		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st17));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp17));
		
		// Back to subtitle level, so r_st18 to r_st20 are siblings of r_st1 and r_st3 rather than
		// children of the sub-subtitles above.
		AddTextToLayout.addSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st18));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp18));
		
		AddTextToLayout.addSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st19));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp19));
		
		AddTextToLayout.addSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st20));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp20));
		
		// Items r_st21 to r_st24 are sub-subtitles nested under r_st20, each followed by one
		// paragraph.
		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st21));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp21));
		
		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st22));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp22));
		
		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st23));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp23));
		
		AddTextToLayout.addSubSubTitle(getActivity(), responsibility_layout, getString(R.string.r_st24));
		AddTextToLayout.addParagraph(getActivity(), responsibility_layout, getString(R.string.r_sp24));

		// Returns the inflated root, not the inner layout, so the whole hierarchy including the
		// appended children is shown.
		return rootView;
	}

}
