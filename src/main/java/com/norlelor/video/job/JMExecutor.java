/*
 * Executor adapter that turns each command into a job through JM.postAsync.
 */
package com.norlelor.video.job;

import java.util.concurrent.Executor;

public class JMExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        JM.postAsync(command);
    }
}
