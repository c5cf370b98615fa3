package com.bralazo.wonderland.androidN;

import android.app.Application;

import dalvik.system.PathClassLoader;

/**
 * Host stand-in: the patch of the application class loader for Android N. The app here loads all
 * of its classes from one class loader, so there is nothing to replace.
 */
public class AndroidNPatcher {
    public static void replaceClassloader(Application application, PathClassLoader classLoader) {
    }
}
