/*
 * Static helpers that each build one MyJustifiedTextView per call and append it to the given
 * LinearLayout, so the caller's call order becomes the on-screen order. Every view fills the
 * parent width, wraps its height, uses the text_size dimension and has low_margin padding on all
 * four sides. The heading levels differ only in text color, while paragraphs and bullets keep the
 * view's default color. addTwoColumnBullet instead appends one horizontal row that holds two
 * equal-width views.
 */
package org.evlavio.mobileinsurance.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import org.evlavio.mobileinsurance.R;

public class AddTextToLayout {

	/**
	 * Adds a top-level heading colored with intro_title. addSubTitle and addSubSubTitle are
	 * identical apart from the color resource.
	 */
	public static void addTitle(Context context, LinearLayout layout, String title) {
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		MyJustifiedTextView text_view = new MyJustifiedTextView(context);
		
		text_view.setText(title);
		// getDimension already converts the resource to pixels for the current screen, so the size
		// is set in raw pixels to avoid scaling it a second time.
		text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size));
		text_view.setTextColor(context.getResources().getColor(R.color.intro_title));
		
		// The pixel value is truncated to an int for setPadding; for example, 7.9 becomes 7.
		int padding = (int)context.getResources().getDimension(R.dimen.low_margin);
		text_view.setPadding(padding, padding, padding, padding);
		
		text_view.setLayoutParams(lp);
		layout.addView(text_view);
	}
	
	public static void addSubTitle(Context context, LinearLayout layout, String title) {
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		MyJustifiedTextView text_view = new MyJustifiedTextView(context);
		
		text_view.setText(title);
		text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size));
		text_view.setTextColor(context.getResources().getColor(R.color.intro_subtitle));
		
		int padding = (int)context.getResources().getDimension(R.dimen.low_margin);
		text_view.setPadding(padding, padding, padding, padding);
		
		text_view.setLayoutParams(lp);
		layout.addView(text_view);
	}
	
	public static void addSubSubTitle(Context context, LinearLayout layout, String title) {
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		MyJustifiedTextView text_view = new MyJustifiedTextView(context);
		
		text_view.setText(title);
		text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size));
		text_view.setTextColor(context.getResources().getColor(R.color.intro_subsubtitle));
		
		int padding = (int)context.getResources().getDimension(R.dimen.low_margin);
		text_view.setPadding(padding, padding, padding, padding);
		
		text_view.setLayoutParams(lp);
		layout.addView(text_view);
	}
	
	/**
	 * No color is set, so the text keeps whatever default color MyJustifiedTextView has.
	 */
	public static void addParagraph(Context context, LinearLayout layout, String paragraph) {
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		MyJustifiedTextView text_view = new MyJustifiedTextView(context);
		
		text_view.setText(paragraph);
		text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size));
		
		int padding = (int)context.getResources().getDimension(R.dimen.low_margin);
		text_view.setPadding(padding, padding, padding, padding);
		
		text_view.setLayoutParams(lp);
		layout.addView(text_view);
	}

	public static void addBullet(Context context, LinearLayout layout, String bullet) {
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		MyJustifiedTextView text_view = new MyJustifiedTextView(context);
		
		// A bullet is just the text with ". " in front; its size and padding match a paragraph.
		text_view.setText(". " + bullet);
		text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size));
		
		int padding = (int)context.getResources().getDimension(R.dimen.low_margin);
		text_view.setPadding(padding, padding, padding, padding);
		
		text_view.setLayoutParams(lp);
		layout.addView(text_view);
	}
	
	/**
	 * Builds one row holding two bullet cells side by side and appends the row, not the cells, to
	 * layout.
	 */
	public static void addTwoColumnBullet(Context context, LinearLayout layout, String firstColumn, String secondColumn) {
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		// Both cells have width 0 and weight 1, so the row splits its width equally and each
		// column gets half, whatever the text length.
		LayoutParams tv_lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);

		int padding = (int)context.getResources().getDimension(R.dimen.low_margin);
		
		// A new LinearLayout is horizontal by default, which is what places the two cells next to
		// each other.
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(lp);
		
		MyJustifiedTextView second_text_view = new MyJustifiedTextView(context);
		second_text_view.setText(". " + secondColumn);
		second_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size));
		second_text_view.setPadding(padding, padding, padding, padding);
		second_text_view.setLayoutParams(tv_lp);

		MyJustifiedTextView first_text_view = new MyJustifiedTextView(context);
		first_text_view.setText(". " + firstColumn);
		first_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size));
		first_text_view.setPadding(padding, padding, padding, padding);
		first_text_view.setLayoutParams(tv_lp);
		
		// second column is added first (right-to-left layout)
		ll.addView(second_text_view);
		ll.addView(first_text_view);
		
		layout.addView(ll);
	}
}
