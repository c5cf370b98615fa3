/*
 * Computes the child index at which an ad view should be inserted into a parent so that the
 * parent's children stay in ascending id order. The ad content classes call it before addView and
 * treat a negative result as index 0. The singleton holds no state, and the position lookup itself
 * is static.
 */
package com.norlelor.video.player.ui.ad.frontad;

import android.view.ViewGroup;

import com.norlelor.sdk.player.utils.LogUtils;

public class AdViewPositionManager {
    private static final String TAG = "Player/UI/AdViewPositionManager";

    private static AdViewPositionManager sInstance = null;

    private AdViewPositionManager() {

    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls still create only
     * one.
     */
    public static synchronized AdViewPositionManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdViewPositionManager();
        }
        return sInstance;
    }

    /**
     * Finds the child index at which a view with the given id is inserted so that
     * the children stay ordered by id; -1 if no position is found.
     */
    public static int getPosition(ViewGroup view, int id) {
        int i = 0;
        int count = 0;
        if (view == null) {
            i = -1;
        } else if ((count = view.getChildCount()) == 0) {
            i = 0;
        } else if (count == 1) {
            if (id > view.getChildAt(0).getId()) {
                i = 1;
            } else {
                i = 0;
            }
        } else if (count > 1) {
            // With two or more children, only the first and last ids are compared to settle the
            // ends before scanning. Example: ids 3,5,8 and id 6 gives index 2; id 9 gives 3; id 1
            // gives 0.
            int first_id = view.getChildAt(0).getId();
            int last_id = view.getChildAt(count - 1).getId();
            if (id >= first_id) {
                // Stays -1 when no child id is strictly greater. With ids 3,5,8 and id 8, id is
                // not above the last id and the scan finds nothing larger, so -1 is returned.
                i = -1;
                if (id > last_id) {
                    i = count;
                } else {
                    for (int index = 0; index < count; index++) {
                        int child_id = view.getChildAt(index).getId();
                        if (id < child_id) {
                            LogUtils.d(TAG, "i:" + index + "id:" + view.getChildAt(index).getId());
                            i = index;
                            break;
                        }
                    }
                }
            } else {
                i = 0;
            }
        } else {
            i = -1;
        }
        LogUtils.d(TAG, "getPosition position" + i + ", count=" + count + ", id=" + id);
        return i;
    }

}
