package com.norlelor.video.player.feature.ui.overlay;

import android.graphics.Rect;
import android.util.SparseArray;

import com.norlelor.sdk.player.utils.LogUtils;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shows and hides the views on the player by id. A view that may not share the screen with a
 * shown view and takes some of its regions is shown only when its priority is not lower; the
 * other view is then hidden. The screen is a 3 x 3 grid of regions, numbered row by row.
 */
public class PlayerViewController {
    private static final String TAG = "PlayerViewController";
    private static final int GRID = 3;
    private static final PlayerViewController sInstance = new PlayerViewController();
    private final SparseArray<IShowController> mViews = new SparseArray<>();
    private final Set<Integer> mShown = new LinkedHashSet<>();

    public static PlayerViewController getInstance() {
        return sInstance;
    }

    public synchronized void registerView(int id, IShowController view) {
        mViews.put(id, view);
    }

    public synchronized void cleanViewCallBack(int id) {
        mViews.remove(id);
        mShown.remove(id);
    }

    public void show(int id) {
        show(id, 0);
    }

    public synchronized void show(int id, int type) {
        IShowController view = mViews.get(id);
        if (view == null || !view.isNeedShow(id, null)) {
            return;
        }
        Set<Integer> conflicts = new LinkedHashSet<>();
        for (Integer shownId : new LinkedHashSet<>(mShown)) {
            IShowController shown = mViews.get(shownId);
            if (shownId == id || shown == null || view.canShowTogetherWith(id, shownId)
                    || !intersects(view.getRegion(id), shown.getRegion(shownId))) {
                continue;
            }
            if (view.getPriority(id) < shown.getPriority(shownId)) {
                LogUtils.d(TAG, "show " + id + " blocked by " + shownId);
                return;
            }
            conflicts.add(shownId);
        }
        for (Integer shownId : conflicts) {
            mShown.remove(shownId);
            mViews.get(shownId).hide(0);
        }
        mShown.add(id);
        view.show(id, null);
    }

    public void hide(int id) {
        hide(id, 0);
    }

    public synchronized void hide(int id, int type) {
        IShowController view = mViews.get(id);
        mShown.remove(id);
        if (view != null) {
            view.hide(type);
        }
    }

    /** The grid regions that a rect on a screen of the given size covers. */
    public HashSet<Integer> getRegions(Rect rect, int screenWidth, int screenHeight) {
        HashSet<Integer> regions = new HashSet<>();
        if (rect == null || rect.isEmpty() || screenWidth <= 0 || screenHeight <= 0) {
            return regions;
        }
        int left = cell(rect.left, screenWidth);
        int right = cell(rect.right - 1, screenWidth);
        int top = cell(rect.top, screenHeight);
        int bottom = cell(rect.bottom - 1, screenHeight);
        for (int row = top; row <= bottom; row++) {
            for (int column = left; column <= right; column++) {
                regions.add(row * GRID + column);
            }
        }
        return regions;
    }

    private static int cell(int position, int size) {
        return Math.max(0, Math.min(GRID - 1, position * GRID / size));
    }

    private static boolean intersects(Set<Integer> a, Set<Integer> b) {
        if (a == null || b == null) {
            return false;
        }
        for (Integer region : a) {
            if (b.contains(region)) {
                return true;
            }
        }
        return false;
    }
}
