/*
 * Declares an empty Activity subclass with no members or overridden callbacks.
 */
package com.bralazo.wonderland.lib.share;

import android.app.Activity;

public class MainActivity extends Activity {
}
