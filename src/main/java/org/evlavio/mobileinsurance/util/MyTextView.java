/*
 * TextView whose every constructor loads the typeface at MyConfig.FONT from the app's assets and
 * applies it, so views made in code and views inflated from layout XML look alike.
 */
package org.evlavio.mobileinsurance.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

	String fontPath = MyConfig.FONT;

	public MyTextView(Context context) {
		super(context);
		// Each view creates its own Typeface from assets; instances never share one.
		Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
		this.setTypeface(font);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
		this.setTypeface(font);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
		this.setTypeface(font);
	}
}
