package com.norlelor.imageprovider.internal;

import android.content.Context;

/**
 * Loads a native library from the app's native library folder when System.loadLibrary can't.
 */
public class LibraryInstaller {

    public static void loadLibrary(Context context, String name) {
        System.load(context.getApplicationInfo().nativeLibraryDir + "/" + System.mapLibraryName(name));
    }
}
