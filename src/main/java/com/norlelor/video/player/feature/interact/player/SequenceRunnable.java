/*
 * Runs a list of runnables in order on the calling thread as one Runnable, then notifies an
 * optional listener after all of them have run.
 */
package com.norlelor.video.player.feature.interact.player;

import java.util.ArrayList;
import java.util.List;

public class SequenceRunnable implements Runnable{
    public interface OnSequenceRunnableListener {
        void OnSequenceRunnableFinished();
    }

    private List<Runnable> mRunnableList;
    private OnSequenceRunnableListener mListener;

    /**
     * Copies the given list, so later changes to the caller's list do not affect the sequence; a
     * null list gives an empty sequence.
     */
    public SequenceRunnable(List<Runnable> runnables) {
        if (runnables != null) {
            mRunnableList = new ArrayList<Runnable>(runnables);
        }else {
            mRunnableList = new ArrayList<Runnable>();
        }
    }

    public SequenceRunnable(List<Runnable> runnables, OnSequenceRunnableListener listener) {
        if (runnables != null) {
            mRunnableList = new ArrayList<Runnable>(runnables);
        }else {
            mRunnableList = new ArrayList<Runnable>();
        }
        mListener = listener;
    }

    @Override
    public void run() {
        // Null entries are skipped. A runnable that throws ends the sequence, and the listener is
        // not called. With an empty list the listener still fires.
        for (Runnable runnable : mRunnableList ) {
            if (runnable != null) {
                runnable.run();
            }
        }
        if (mListener != null) {
            mListener.OnSequenceRunnableFinished();
        }
    }
}
