/*
 * A Button that applies the typeface loaded from the asset path in MyConfig.FONT in each of its
 * three constructors, so it looks the same whether it is created in code or inflated from XML.
 */
package org.evlavio.mobileinsurance.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class MyButton extends Button{

	/**
	 * Instance initializers run right after super(...) returns, so fontPath is already set when
	 * createFromAsset reads it.
	 */
	String fontPath = MyConfig.FONT;
	
	public MyButton(Context context) {
		super(context);
		Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
		this.setTypeface(font);
	}

	
    public MyButton(Context context, AttributeSet attrs) {

        super(context, attrs);
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
		this.setTypeface(font);

    }

    public MyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
		this.setTypeface(font);
    }
}
