/*
 * Gets the same font as MyTextView from its one-argument constructor; on API 26 and above it also
 * turns on inter-word justification, and below that the text keeps TextView's normal layout.
 */
package org.evlavio.mobileinsurance.util;

import android.content.Context;
import android.os.Build;
import android.text.Layout;

/**
 * A MyTextView for the info pages: its paragraphs are justified where the platform can (API 26+).
 */
public class MyJustifiedTextView extends MyTextView {

	public MyJustifiedTextView(Context context) {
		super(context);
		if (Build.VERSION.SDK_INT >= 26)
			setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
	}
}
