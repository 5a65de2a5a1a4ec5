/*
 * Fills a fragment with a fixed sequence of styled text views. It inflates its layout, finds
 * transport_layout and appends titles, subtitles and paragraphs from string resources through
 * AddTextToLayout, in the order they appear on screen.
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

public class Transport extends Fragment{

	/**
	 * Kept empty and public because the framework re-creates the fragment through this
	 * constructor.
	 */
	public Transport() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// container only supplies layout parameters; the framework attaches the returned view.
		View rootView = inflater.inflate(R.layout.fragment_transport, container, false);

		LinearLayout transport_layout = (LinearLayout) rootView.findViewById(R.id.transport_layout);

		// The first title owns three paragraphs, t_p1 to t_p3. Title and paragraph numbers run
		// separately, so t_t2 is followed by t_p4.
		AddTextToLayout.addTitle(getActivity(), transport_layout, getString(R.string.t_t1));
		AddTextToLayout.addParagraph(getActivity(), transport_layout, getString(R.string.t_p1));
		AddTextToLayout.addParagraph(getActivity(), transport_layout, getString(R.string.t_p2));
		AddTextToLayout.addParagraph(getActivity(), transport_layout, getString(R.string.t_p3));
		AddTextToLayout.addTitle(getActivity(), transport_layout, getString(R.string.t_t2));
		AddTextToLayout.addParagraph(getActivity(), transport_layout, getString(R.string.t_p4));
		
		// Under the third title, each subtitle t_st1 to t_st4 is paired with the sub paragraph of
		// the same number.
		AddTextToLayout.addTitle(getActivity(), transport_layout, getString(R.string.t_t3));
		AddTextToLayout.addParagraph(getActivity(), transport_layout, getString(R.string.t_p5));
		AddTextToLayout.addSubTitle(getActivity(), transport_layout, getString(R.string.t_st1));
		AddTextToLayout.addParagraph(getActivity(), transport_layout, getString(R.string.t_sp1));
		AddTextToLayout.addSubTitle(getActivity(), transport_layout, getString(R.string.t_st2));
		AddTextToLayout.addParagraph(getActivity(), transport_layout, getString(R.string.t_sp2));
		AddTextToLayout.addSubTitle(getActivity(), transport_layout, getString(R.string.t_st3));
		AddTextToLayout.addParagraph(getActivity(), transport_layout, getString(R.string.t_sp3));
		AddTextToLayout.addSubTitle(getActivity(), transport_layout, getString(R.string.t_st4));
		AddTextToLayout.addParagraph(getActivity(), transport_layout, getString(R.string.t_sp4));

		return rootView;
	}

}
