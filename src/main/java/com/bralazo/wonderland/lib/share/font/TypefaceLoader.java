/*
 * Single-method contract for producing a Typeface from a context and a font name.
 */
package com.bralazo.wonderland.lib.share.font;

import android.content.Context;
import android.graphics.Typeface;

public interface TypefaceLoader {

    Typeface loadTypeface(Context context, String fontName);

}
