/*
 * Process-wide TypefaceLoader that passes each request to a delegate loader and returns null while
 * no delegate is held.
 */
package com.bralazo.wonderland.lib.share.font;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceManager implements TypefaceLoader{

    private TypefaceLoader delegate;

    public static TypefaceManager getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * The holder class creates the single instance the first time getInstance touches it, and JVM
     * class initialization makes that happen once even across threads.
     */
    public static class SingletonHolder{
        static final TypefaceManager instance = new TypefaceManager();
    }

    @Override
    public Typeface loadTypeface(Context context, String fontName) {
        if (delegate != null) {
            return delegate.loadTypeface(context, fontName);
        }
        return null;
    }
}
