/*
 * An Activity subclass with no behavior of its own.
 */
package org.evlavio.mobileinsurance.general;

import android.app.Activity;

public class Board extends Activity{
}
