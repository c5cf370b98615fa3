/*
 * Holds one process-wide PrivacyChecker. With none set, privacy counts as granted; otherwise the
 * checker decides on each isPrivacyGranted call.
 */
package org.velreren.android.pingback.internal;

import android.support.annotation.RestrictTo;

import org.velreren.android.pingback.privacy.PrivacyChecker;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PrivacyCheckerUtils {

    private static PrivacyChecker sChecker = null;

    public static void setPrivacyChecker(PrivacyChecker checker) {
        sChecker = checker;
    }


    public static boolean isPrivacyGranted() {
        return sChecker == null || sChecker.isPrivacyGranted();
    }

}
