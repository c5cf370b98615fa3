/*
 * Marks an Executor as a pool; it adds no methods.
 */
package com.norlelor.video.job.thread;

import java.util.concurrent.Executor;

public interface Pool extends Executor {
}
