/*
 * Device stand-in: Robolectric's toasts carry no view, while a device running an app that targets
 * SDK 19 gives a text toast its platform view (a LinearLayout around the message's TextView), which
 * Utility.showToast styles. This shadow adds that view; Robolectric still records the text.
 */
package org.evlavio.mobileinsurance.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

@Implements(Toast.class)
public class TextToast extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		toast.setView(ToastPresenter.getTextToastView(context, text));
		return toast;
	}
}
