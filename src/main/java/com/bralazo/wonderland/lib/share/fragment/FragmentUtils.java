/*
 * Adds a support-library fragment to the given container view id in a new transaction and commits
 * it; the commit schedules the change rather than applying it at once.
 */
package com.bralazo.wonderland.lib.share.fragment;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * fragment for v4的相关工具
 */

public class FragmentUtils {

    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int containId) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(containId, fragment);
        ft.commit();
    }


}
