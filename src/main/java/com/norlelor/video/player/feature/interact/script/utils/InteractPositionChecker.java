package com.norlelor.video.player.feature.interact.script.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a position (the player's, in ms) on a looper and tells each check point's listener when
 * the position reaches it: once (ONCE), or every time it comes back below and reaches it again
 * (REPEAT).
 */
public class InteractPositionChecker<T extends Comparable<T>> {
    private static final long CHECK_INTERVAL_MS = 100;
    private final IPositionProvider<T> mProvider;
    private final Handler mHandler;
    private final List<CheckPoint<T>> mCheckPoints = new ArrayList<>();
    private final Runnable mCheck = new Runnable() {
        public void run() {
            check();
        }
    };
    private boolean mRunning;

    public enum CheckType {
        ONCE,
        REPEAT
    }

    public interface IPositionProvider<T> {
        T getPosition();
    }

    public interface OnCheckPointReachListener<T> {
        void onCheckPointReach(CheckPoint checkPoint, T time);
    }

    public static class CheckPoint<T> {
        private final T mPosition;
        private final CheckType mType;
        private final OnCheckPointReachListener<T> mListener;
        private final Object mObject;
        private boolean mReached;

        CheckPoint(T position, CheckType type, OnCheckPointReachListener<T> listener, Object object) {
            mPosition = position;
            mType = type;
            mListener = listener;
            mObject = object;
        }

        public T getPosition() {
            return mPosition;
        }

        public Object getObject() {
            return mObject;
        }
    }

    public InteractPositionChecker(IPositionProvider<T> provider, Looper looper) {
        mProvider = provider;
        mHandler = new Handler(looper);
    }

    public synchronized void addCheckPoint(T position, CheckType type, OnCheckPointReachListener<T> listener, Object object) {
        mCheckPoints.add(new CheckPoint<>(position, type, listener, object));
    }

    public synchronized void start() {
        mRunning = true;
        mHandler.removeCallbacks(mCheck);
        mHandler.post(mCheck);
    }

    public synchronized void reset() {
        mRunning = false;
        mHandler.removeCallbacks(mCheck);
        mCheckPoints.clear();
    }

    private void check() {
        List<CheckPoint<T>> reached = new ArrayList<>();
        T position = mProvider.getPosition();
        synchronized (this) {
            if (!mRunning) {
                return;
            }
            for (CheckPoint<T> point : new ArrayList<>(mCheckPoints)) {
                boolean atOrPast = position.compareTo(point.mPosition) >= 0;
                if (atOrPast && !point.mReached) {
                    point.mReached = true;
                    reached.add(point);
                    if (point.mType == CheckType.ONCE) {
                        mCheckPoints.remove(point);
                    }
                } else if (!atOrPast) {
                    point.mReached = false;
                }
            }
            if (!mCheckPoints.isEmpty()) {
                mHandler.postDelayed(mCheck, CHECK_INTERVAL_MS);
            }
        }
        for (CheckPoint<T> point : reached) {
            point.mListener.onCheckPointReach(point, position);
        }
    }
}
