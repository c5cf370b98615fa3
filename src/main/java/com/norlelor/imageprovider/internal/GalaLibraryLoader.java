/*
 * Loads a native library by name with System.loadLibrary and, if that fails to link, falls back to
 * LibraryInstaller, which needs a Context. The Context comes from the caller, from initialize, or,
 * if neither is set, from ActivityThread.currentApplication via reflection.
 */
package com.norlelor.imageprovider.internal;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.Method;

public class GalaLibraryLoader {
	
	@SuppressLint("StaticFieldLeak")
	private static Context appContext;

	private GalaLibraryLoader() {

	}

	public static void initialize(Context context) {
		// Only the application context is kept, not the passed component.
		appContext = context.getApplicationContext();
	}

	private static Context getAppContext() {
		if (appContext == null) {
			try {
				Class<?> activityThread = Class.forName("android.app.ActivityThread");
				Method currentApplication = activityThread.getDeclaredMethod("currentApplication");
				appContext = (Context) currentApplication.invoke(null);
			} catch (Exception e) {
				// Thrown when the reflective lookup fails for any reason.
				throw new IllegalStateException("GalaLibraryLoader not initialized. Call GalaLibraryLoader.initialize() "
						+ "before using library classes.", e);
			}
		}

		return appContext;
	}

	public static void loadLibrary(Context appContext, String name) {
		try {
			System.loadLibrary(name);
		} catch (UnsatisfiedLinkError e) {
			if (appContext == null) {
				// The parameter shadows the static field, so a null argument is filled from
				// initialize or reflection.
				appContext = getAppContext();
			}
		
			LibraryInstaller.loadLibrary(appContext, name);
		}
	}
}
