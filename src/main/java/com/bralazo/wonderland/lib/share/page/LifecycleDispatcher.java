/*
 * Passes page visibility and activity lifecycle calls on to PageLifecycle objects. Broadcasts go
 * to the set filled by addListener. attach keeps a separate set and replays the current resumed
 * and visible state to each newly attached object. Both sets are copy-on-write, so a listener may
 * add or remove listeners during a broadcast while the loop keeps walking the snapshot it started
 * with.
 */
package com.bralazo.wonderland.lib.share.page;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * @desc 生命周期分发器
 */
public class LifecycleDispatcher {

    private Set<PageLifecycle> mListeners = new CopyOnWriteArraySet<PageLifecycle>(); // 注册的全部对象
    /**
     * attach adds only to this set, not to mListeners, so an attached object receives later
     * broadcasts only if addListener was also called for it.
     */
    private Set<PageLifecycle> mAttachedListeners = new CopyOnWriteArraySet<PageLifecycle>();// 已经
    // onattach
    // 的对象
    private boolean mPageVisible = false;

    private boolean mActivityResumed = false;


    public void attach(PageLifecycle lifecycle) {
        if (lifecycle == null) {
            return;
        }

        // 如果监听器可以attach
        if (mAttachedListeners.add(lifecycle)) {
            if (mActivityResumed) {
                lifecycle.onActivityResume();
            }
            if (mPageVisible) {
                lifecycle.onPageIn();
            }
        }
    }

    public void destroy() {
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }

        for (PageLifecycle lifecycle : mListeners) {
            lifecycle.onActivityDestroy();
        }
        mAttachedListeners.clear();
    }

    public void pageIn() {

        // The flag is set before the empty check, so a page shown with no listeners is still
        // remembered and replayed by a later attach.
        mPageVisible = true;

        if (mListeners == null || mListeners.size() == 0) {
            return;
        }

        for (PageLifecycle lifecycle : mListeners) {
            lifecycle.onPageIn();
        }

    }

    public void pageOut() {

        mPageVisible = false;

        if (mListeners == null || mListeners.size() == 0) {
            return;
        }

        for (PageLifecycle lifecycle : mListeners) {
            lifecycle.onPageOut();
        }
    }

    public void activityPause() {
        mActivityResumed = false;
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }

        for (PageLifecycle lifecycle : mListeners) {
            lifecycle.onActivityPause();
        }
    }

    public void activityResume() {
        mActivityResumed = true;

        if (mListeners == null || mListeners.size() == 0) {
            return;
        }

        for (PageLifecycle lifecycle : mListeners) {
            lifecycle.onActivityResume();
        }
    }

    public void activityStart() {

        if (mListeners == null || mListeners.size() == 0) {
            return;
        }

        for (PageLifecycle lifecycle : mListeners) {
            lifecycle.onActivityStart();
        }
    }

    public void activityStop() {

        if (mListeners == null || mListeners.size() == 0) {
            return;
        }

        for (PageLifecycle lifecycle : mListeners) {
            lifecycle.onActivityStop();
        }
    }

    public synchronized void addListener(PageLifecycle listener) {
        mListeners.add(listener);
    }

    public synchronized void removeListener(PageLifecycle listener) {
        mListeners.remove(listener);
    }

}
