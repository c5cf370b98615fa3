/*
 * Tracks whether every job in a list of dependency ids has finished. taskStates keeps a 0 or 1
 * flag for each position in dependantIds, and onTaskFinished sets the flag of a finished id and
 * returns true once all flags are 1.
 */
package com.norlelor.video.job;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class JobDependentState {
    private static final String TAG = "JobDependentState";
    private int size;
    List<Integer> dependantIds;
    List<Integer> taskStates;

    /**
     * The given list is kept itself rather than copied, so addDependant appends to the caller's
     * list, which must therefore be mutable.
     */
    public JobDependentState(@NonNull List<Integer> dependantIds) {
        this.size = dependantIds.size();
        this.dependantIds = dependantIds;
        this.taskStates = new ArrayList(this.size);
        for (int i = 0; i < this.size; i++) {
            this.taskStates.add(Integer.valueOf(0));
        }
    }

    public void addDependant(int id) {
        this.taskStates.add(Integer.valueOf(0));
        this.size++;
        this.dependantIds.add(Integer.valueOf(id));
    }

    boolean onTaskFinished(@NonNull Integer id) {
        Logger.get().debug(TAG, "onTaskFinished jobId:" + id + " dependantIds:" + this.dependantIds);
        int index = -1;
        // Scans the whole list, so when an id occurs more than once only its last position gets
        // marked.
        for (int i = 0; i < this.dependantIds.size(); i++) {
            if (id.equals(this.dependantIds.get(i))) {
                index = i;
            }
        }
        if (index < 0) {
            return false;
        }
        synchronized (this) {
            if (this.taskStates.get(index) != null) {
                this.taskStates.set(index, Integer.valueOf(1));
            }
            int active = 0;
            for (Integer state : this.taskStates) {
                if (state != null && state.intValue() == 1) {
                    active++;
                }
            }
            // For example, with ids [3, 7, 9] the call that finishes the third distinct id brings
            // active to 3 and returns true. Further calls for a known id keep returning true.
            if (active == this.size) {
                return true;
            }
            return false;
        }
    }
}
