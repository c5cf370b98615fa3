/*
 * Guards work posted to views. Posting counts as allowed on Android N and later, on the main
 * thread, or once the view is attached to a window.
 */
package com.bralazo.wonderland.lib.share.fragment;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

public class ViewUtils {
	 public static boolean isSafeToAnimate(@NonNull View view) {
		 return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				 || ThreadUtils.isMainThread()
				 || isAttached(view);
	 }
	
	 public static boolean isAttached(View view) {
		 if (view == null) {
			 return false;
		 }
		
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			 return view.isAttachedToWindow();
		 } else {
			 return view.getWindowToken() != null;
		 }
	 }
	
	 /**
	  * Returns false without posting when the guard fails.
	  */
	 public static boolean postIfSafe(@NonNull View view, Runnable r) {
		 return isSafeToAnimate(view) && view.post(r);
	 }
}
